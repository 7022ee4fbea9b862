/*
 * Serves datagrid read and save requests for a configured table through a CommonCRUDDao, as
 * CommonDaoImpl does, but without paging or a fallback query. getDataJsoncode picks a named
 * statement through getSql and always runs it unpaged, even when rows and page are sent. saveData
 * parses the posted data, saves it, and returns a Constants message string. getNextPrimaryKey
 * chooses a key source from the table info's next-key type.
 */
package org.rentevik.lfg.datagrid.dao;

import com.rentevik.common.poolman.DBUtil;
import com.rentevik.common.poolman.SQLExecutor;

import java.util.Map;

import net.sf.json.JSONObject;

import org.rentevik.lfg.datagrid.bean.TableInfoBean;
import org.rentevik.lfg.datagrid.common.Constants;
import org.rentevik.lfg.datagrid.common.DBTools;
import org.rentevik.lfg.datagrid.common.DatagridTools;
import org.rentevik.persitent.util.SQLUtil;

public class ReportDataDaoImpl implements CommonDao {
	/**
	 * Looked up by bean name for each instance and used for every query and save.
	 */
	private CommonCRUDDao commonCRUDDao = (CommonCRUDDao)DatagridTools.getBeanObject("defaultCommonCRUDDaoImpl");
	private String sqlfile = "sqls/sqlfile.xml";

	public String getDataJsoncode(Map params) {
		String tableInfoId = (String) params.get("tableInfoId");
		String sqlId = (String) params.get("sqlId");
		// SQL text is never taken from the request: only named SQL runs
		String querySql = null;
		
		//获取特性
		Map<String, String> column2AliasMap = null;
		String tableName = null;
		TableInfoBean tableInfo = DatagridTools.tableInfoConfig.getTableInfo(tableInfoId);
		String dbname = null;
		if(tableInfo!=null){
			column2AliasMap = tableInfo.getColumn2AliasMap();
			tableName = tableInfo.getTableName();
			dbname = DBTools.getDBName(tableInfo.getDbname());
		}
		//根据sqlId获取特定的查询SQL
		String sql = querySql;
		// An empty or missing named statement is not replaced by a whole-table query; whatever
		// getSql returns, null included, is passed on.
		if(sql == null || "".equals(sql)){
			sql = getSql(sqlId, tableInfo == null ? null : tableInfo.getSqlIdFromMap("querySqlId"), null, dbname);
		}
		
		DatagridTools.log(new String[]{"CommonDaoImpl.getDataJsoncode.dbname=" + dbname,
				"CommonDaoImpl.getDataJsoncode.sql=" + sql}, "info");
		
		// No offset or page size is passed, so the statement's full result is requested.
		return commonCRUDDao.doQueryJsoncode(sql, params, column2AliasMap, dbname);
	}
	

	public String saveData(Map params) {
		String data = (String) params.get("data");
		String tableInfoId = (String) params.get("tableInfoId");
		
		String jsoncode = Constants.saveSuccessMsg;
		// Both data and tableInfoId must be present, or lostParamMsg is returned; any exception
		// inside the try becomes saveErrorMsg.
		if(data != null && tableInfoId != null){
			try {
				JSONObject jsonObj = DatagridTools.json2reportData(data);
				
				TableInfoBean tableInfo = DatagridTools.tableInfoConfig.getTableInfo(tableInfoId);
				String dbname = DBTools.getDBName(tableInfo.getDbname());
				boolean b = commonCRUDDao.saveData(jsonObj, tableInfo, dbname);
				if(!b){
					jsoncode = Constants.saveErrorMsg;
				}
				
			} catch (Exception e) {
				jsoncode = Constants.saveErrorMsg;
				e.printStackTrace();
			}
		}else{
			jsoncode = Constants.lostParamMsg;
		}
		DatagridTools.log(new String[]{"CommonDaoImpl.saveData.tableInfoId=" + tableInfoId,
				"CommonDaoImpl.saveData.data=" + data}, "info");
		return jsoncode;
	}

	public String getSqlfile() {
		return sqlfile;
	}

	public void setSqlfile(String sqlfile) {
		this.sqlfile = sqlfile;
	}

	/**根据上下文，获取sql
	 * 
	 * @param requestSqlId  http请求中的sqlId
	 * @param tableInfoSqlId  相应的表格配置信息中的sqlId
	 * @param daoSqlId  所属的dao对应的sqlId
	 * @param dbname
	 * @return
	 */
	private String getSql(String requestSqlId, String tableInfoSqlId, String daoSqlId, String dbname){
		String sqlId = requestSqlId;
		// Resolution order is the request sqlId, then the table info's querySqlId, then the DAO
		// id, which callers here pass as null.
		if(sqlId == null || "".equals(sqlId)){
			sqlId = tableInfoSqlId;
			if(sqlId == null || "".equals(sqlId)){
				sqlId = daoSqlId;
			}
		}
		// The current sqlfile value is read on every call, so a setSqlfile change takes effect at
		// the next lookup.
		SQLUtil context = SQLUtil.getInstance(sqlfile);
		String sql = context.getSQL(dbname, sqlId);
		DatagridTools.log(new String[]{"CommonDaoImpl.sqlfile=" + sqlfile,
				"CommonDaoImpl.sql=" + sql}, "info");
		return sql;
	}
	
	/**获取表格的下一个主键值
	 * 
	 * @param tableInfo
	 * @return
	 * @throws Exception 
	 */
	public static Object getNextPrimaryKey(TableInfoBean tableInfo) throws Exception{
		String nextPrimaryKeyType = tableInfo == null ? null : tableInfo.getNextPrimaryKeyType();
		if(tableInfo == null || nextPrimaryKeyType == null){
			return null;
		}
		
		String dbname = DBTools.getDBName(tableInfo.getDbname());
		// There are three cases: table-info keys from DBUtil, an empty string for NPK_TYPE_MAX,
		// and otherwise a sequence query such as select SEQ_A.nextval from dual.
		if(TableInfoBean.NPK_TYPE_TABLEINFO.equals(nextPrimaryKeyType)){
			return DBUtil.getNextPrimaryKey(dbname, tableInfo.getTableName());
		}else if(TableInfoBean.NPK_TYPE_MAX.equals(nextPrimaryKeyType)){
			return "";
		}else{
			String sql = "select " + nextPrimaryKeyType + ".nextval from dual";
			return SQLExecutor.queryFieldWithDBName(dbname, sql, new Object[]{});
		}
		
	}

}

/*
 * Runs datagrid reads and writes through SQLExecutor. Queries return rows as HashMaps, and the
 * Jsoncode variants hand those rows to DatagridTools.data2json. saveData opens a transaction and
 * applies the deleted, updated and inserted lists of a change set in that order. Each list gets
 * one statement built from its first row's keys, with column names mapped through the table's
 * alias map and checked by getRealColumn. Values stay as #[key] placeholders that SQLExecutor
 * binds from each row.
 */
package org.rentevik.lfg.datagrid.dao;

import com.rentevik.common.poolman.SQLExecutor;
import com.rentevik.common.poolman.SQLParams;
import com.rentevik.orm.transaction.TransactionManager;
import com.rentevik.util.ListInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.transaction.RollbackException;

import net.sf.json.JSONObject;

import org.rentevik.lfg.datagrid.bean.TableInfoBean;
import org.rentevik.lfg.datagrid.common.DatagridTools;

public class CommonCRUDDaoImpl implements CommonCRUDDao{
	
	/**
	 * <p>Title: doQuery</p>
	 * @param sql
	 * @param params
	 * @param dbname
	 * @return List<HashMap>
	 */
	public List<HashMap> doQuery(String sql,SQLParams params,String dbname){
		List<HashMap> data = null;
		try {
			data = SQLExecutor.queryListBeanWithDBName(HashMap.class,dbname,sql,params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * <p>Title: doQuery</p>
	 * @param sql
	 * @param params
	 * @param dbname
	 * @return List<HashMap>
	 */
	public List<HashMap> doQuery(String sql,Map params,String dbname){
		List<HashMap> data = null;
		try {
			data = SQLExecutor.queryListBeanWithDBName(HashMap.class,dbname,sql,params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Paged form: offset and pagesize go to SQLExecutor, and the returned ListInfo carries the
	 * page's rows plus a total size.
	 */
	public ListInfo doQuery(String sql,Map params,String dbname,long offset,int pagesize){
		ListInfo data = null;
		try {
			data = SQLExecutor.queryListInfoBeanWithDBName(HashMap.class, dbname, sql, offset, pagesize,params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * <p>Title: doQueryJsoncode</p>
	 * @param sql
	 * @param params
	 * @param column2AliasMap
	 * @param dbname
	 * @return String
	 */
	public String doQueryJsoncode(String sql,SQLParams params,Map<String,String> column2AliasMap,String dbname){
		// Without paging, the JSON total is just the number of rows fetched.
		List data = doQuery(sql, params,dbname);
		if(data == null){
			return null;
		}
		return DatagridTools.data2json(data.size(), data, column2AliasMap);
	}
	
	/**
	 * <p>Title: doQueryJsoncode</p>
	 * @param sql
	 * @param params
	 * @param column2AliasMap
	 * @param dbname
	 * @param offset
	 * @param pagesize
	 * @return String
	 */
	public String doQueryJsoncode(String sql,Map params,Map<String,String> column2AliasMap,String dbname,long offset,int pagesize){
		// The SQL and the resulting ListInfo are printed only while the DatagridTools debug flag
		// is on.
		DatagridTools.log(new String[]{"CommonCRUDDaoImpl.doQueryJsoncode.sql=\n"+sql}, "info");
		ListInfo data = doQuery(sql, params,dbname,offset,pagesize);
		if(data == null){
			return null;
		}
		DatagridTools.log(new String[]{"CommonCRUDDaoImpl.doQueryJsoncode.data=\n"+data}, "info");
		// The total comes from getTotalSize rather than the page length, so the grid can report
		// more rows than this page holds.
		return DatagridTools.data2json(data.getTotalSize(), data.getDatas(), column2AliasMap);
	}
	
	public String doQueryJsoncode(String sql,Map params,Map<String,String> column2AliasMap,String dbname){
		List data = doQuery(sql, params,dbname);
		if(data == null){
			return null;
		}
		return DatagridTools.data2json(data.size(), data, column2AliasMap);
	}
	
	/**
	 * <p>Title: saveData</p>
	 * @param jsonObj
	 * @param tableInfo
	 * @param dbname
	 * @return boolean</p>
	 */
	public boolean saveData(JSONObject jsonObj,TableInfoBean tableInfo,String dbname){
		// All three lists are written inside one transaction. Any exception, including an invalid
		// column name or a change list that is not a List, rolls the whole save back and returns
		// false.
		TransactionManager tm = new TransactionManager();
		boolean b = false;
		try{
		    tm.begin();
		    
		    // A missing key gives null, which the do methods skip. json-lib arrays implement List
		    // and their objects implement Map, so JSON arrays of objects cast directly.
		    List<Map> updatedData = (List<Map>)jsonObj.get("updated");
			List<Map> insertedData = (List<Map>)jsonObj.get("inserted");
			List<Map> deletedData = (List<Map>)jsonObj.get("deleted");
			
		    // With this order, a row deleted and re-inserted with the same key in one save is
		    // removed before it is inserted again.
		    doDelete(deletedData,tableInfo,dbname);
		    doUpdate(updatedData,tableInfo,dbname);
		    doInsert(insertedData,tableInfo,dbname);
		    
			// b is set only after commit returns, so a failed commit also reports false.
			tm.commit();
			b = true;
		}catch(Exception e){
			try {
				// A failed rollback is printed, and the original exception is still printed and
				// false returned.
				tm.rollback();
			} catch (RollbackException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * <p>Title: doInsert</p>
	 * @param data
	 * @param tableInfo
	 * @param dbname
	 * @throws Exception
	 * @return void
	 */
	public void doInsert(List<Map> data,TableInfoBean tableInfo,String dbname) throws Exception{
		// Null or empty lists are no-ops, which guarantees data.get(0) below exists.
		if(data==null || data.size()==0)
			return;
		Map firstMapData = data.get(0);
		// The column list comes from the first row only; insertBeans then binds every row to those
		// #[key] placeholders.
		String sql = getInsertSql(firstMapData,tableInfo);
		DatagridTools.log(new String[]{"CommonCRUDDaoImpl.doInsert.sql=\n"+sql}, "info");
		SQLExecutor.insertBeans(dbname, sql, data);
	}
	
	/**
	 * <p>Title: doUpdate</p>
	 * @param data
	 * @param tableInfo
	 * @param dbname
	 * @throws Exception
	 * @return void
	 */
	public void doUpdate(List<Map> data,TableInfoBean tableInfo,String dbname) throws Exception{
		if(data==null || data.size()==0)
			return;
		Map firstMapData = data.get(0);
		// As with inserts, the SET and WHERE keys come from the first row and every row is bound
		// to the same statement.
		String sql = getUpdateSql(firstMapData,tableInfo);
		DatagridTools.log(new String[]{"CommonCRUDDaoImpl.doUpdate.sql=\n"+sql}, "info");
		SQLExecutor.updateBeans(dbname, sql, data);
	}
	
	private List<SQLParams> convertToSQLParamsList(List<Map> data) throws Exception{
		// Keeps row order: element i holds the parameters of data row i.
		List<SQLParams> paramList = new ArrayList<SQLParams>(data.size());
		for(Map dataMap:data){
			paramList.add(convertToSQLParams(dataMap));
		}
		return paramList;
	}
	
	/**
	 * <p>Title: convertToSQLParams</p>
	 * @param dataMap
	 * @return SQLParams
	 */
	private SQLParams convertToSQLParams(Map dataMap) throws Exception{
		SQLParams params = new SQLParams();
		Iterator<String> it = dataMap.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			// Every entry is added with the type "string", whatever the value's Java type.
			params.addSQLParam(key, dataMap.get(key), "string");
		}
		params.getParams();
		return params;
	}
	
	
	/**
	 * A key is matched against primaryKey after alias-to-column mapping, with the same fallback to
	 * the key itself as getRealColumn.
	 */
	private boolean isKeyColumn(String key,TableInfoBean tableInfo){	
		// Without an alias map the raw key is compared, so it must equal a primary key entry
		// exactly, case included, since List.contains uses equals.
		if(tableInfo.getAlias2ColumnMap()==null || tableInfo.getAlias2ColumnMap().size()==0){
			return tableInfo.getPrimaryKey().contains(key);
		}
		// Going through getRealColumn here also rejects a key that is not a plain name before any
		// SQL is built.
		return tableInfo.getPrimaryKey().contains(getRealColumn(key,tableInfo));
	}
	
	/**
	 * Accepts only letters, digits, underscore and dollar, so keys with spaces, quotes, dots or
	 * operators never reach the SQL text. Character.isLetterOrDigit also admits non-ASCII letters,
	 * and null or empty gives false.
	 */
	private static boolean isColumnName(String name){
		if(name==null || name.length()==0)
			return false;
		for(int i=0;i<name.length();i++){
			char c = name.charAt(i);
			if(!(Character.isLetterOrDigit(c) || c=='_' || c=='$'))
				return false;
		}
		return true;
	}
	
	private String getRealColumn(String key,TableInfoBean tableInfo){
		// The check is on the client key, which is written into the #[key] placeholder and also
		// becomes the column when it has no mapping.
		if(!isColumnName(key)){
			throw new IllegalArgumentException("Invalid column name: "+key);
		}
		if(tableInfo.getAlias2ColumnMap()==null || tableInfo.getAlias2ColumnMap().size()==0){
			return key;
		}
		String realColumn = tableInfo.getAlias2ColumnMap().get(key);
		// A missing or empty mapping falls back to the key itself; for example, with the map
		// {NAME=name} the key id stays id.
		if(realColumn==null || "".equals(realColumn)){
			realColumn = key;
		}
		return realColumn;
	}
	
	/**
	 * Primary key entries go to the WHERE clause joined by and, and all other entries to SET.
	 * Example: row {id=1, name=a}, primary key [id] and no alias map give "update T set
	 * name=#[name] where id=#[id] ".
	 */
	public String getUpdateSql(Map data,TableInfoBean tableInfo){
		StringBuffer sql = new StringBuffer();
		sql.append("update ").append(tableInfo.getTableName()).append(" set ");
		StringBuffer setStr = new StringBuffer();
		StringBuffer whereStr = new StringBuffer(" where ");
		Iterator<String> it = data.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			if(isKeyColumn(key,tableInfo)){
				whereStr.append(getRealColumn(key,tableInfo)).append("=#[").append(key).append("] and ");
			}else{
				setStr.append(getRealColumn(key,tableInfo)).append("=#[").append(key).append("],");
			}
		}
		// Drops the trailing comma of the SET list.
		sql.append(setStr.substring(0, setStr.length()-1));
		// Cutting 4 characters removes the final "and " and keeps the space before it.
		sql.append(whereStr.substring(0, whereStr.length()-4));
		return sql.toString();
	}
	
	/**
	 * Every key becomes both a column and a placeholder, in the same order; for example, row
	 * {id=1} on table T gives "insert into T ( id) values (#[id])".
	 */
	public String getInsertSql(Map data,TableInfoBean tableInfo){
		StringBuffer sql = new StringBuffer();
		sql.append("insert into ").append(tableInfo.getTableName()).append(" ( ");
		StringBuffer columnStr = new StringBuffer();
		StringBuffer valueStr = new StringBuffer(") values (");
		Iterator<String> it = data.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			columnStr.append(getRealColumn(key,tableInfo)).append(",");
			valueStr.append("#[").append(key).append("],");
		}
		sql.append(columnStr.substring(0, columnStr.length()-1));
		sql.append(valueStr.substring(0, valueStr.length()-1)).append(')');
		return sql.toString();
	}
	
	/**
	 * Only primary key entries are used and other keys are ignored, so a full row can be passed.
	 * Example: {id=1, name=a} with key [id] gives "delete from T  where id=#[id] ".
	 */
	public String getDeleteSql(Map data,TableInfoBean tableInfo){
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ").append(tableInfo.getTableName()).append(" ");
		
		StringBuffer whereStr = new StringBuffer(" where ");
		Iterator<String> it = data.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			if(isKeyColumn(key,tableInfo)){
				whereStr.append(getRealColumn(key,tableInfo)).append("=#[").append(key).append("] and ");
			}
		}
		sql.append(whereStr.substring(0, whereStr.length()-4));
		return sql.toString();
	}
	
	/**
	 * <p>Title: doDelete</p>
	 * @param data
	 * @param tableInfo
	 * @param dbname
	 * @throws Exception
	 * @return void
	 */
	public void doDelete(List<Map> data,TableInfoBean tableInfo,String dbname) throws Exception{
		if(data==null || data.size()==0)
			return;
		Map firstMapData = data.get(0);
		String sql = getDeleteSql(firstMapData,tableInfo);
		DatagridTools.log(new String[]{"CommonCRUDDaoImpl.doDelete.sql=\n"+sql}, "info");
		// One delete statement is bound against every row, each row supplying its own key values.
		SQLExecutor.deleteBeans(dbname, sql, data);
	}
	
}

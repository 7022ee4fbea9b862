/*
 * Data access contract for the datagrid, run against a named database. Queries return rows as
 * maps, as a paged ListInfo, or as a grid JSON string, and the Map and SQLParams overloads differ
 * only in how parameters are supplied. saveData applies a JSON change set of updated, inserted and
 * deleted rows to one configured table.
 */
package org.rentevik.lfg.datagrid.dao;

import com.rentevik.common.poolman.SQLParams;
import com.rentevik.util.ListInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.rentevik.lfg.datagrid.bean.TableInfoBean;

public interface CommonCRUDDao {
	public List<HashMap> doQuery(String sql,SQLParams params,String dbname);
	public List<HashMap> doQuery(String sql,Map params,String dbname);
	public String doQueryJsoncode(String sql,SQLParams params,Map<String,String> column2AliasMap,String dbname);
	public ListInfo doQuery(String sql,Map params,String dbname,long offset,int pagesize);
	public String doQueryJsoncode(String sql,Map params,Map<String,String> column2AliasMap,String dbname,long offset,int pagesize);
	public String doQueryJsoncode(String sql,Map params,Map<String,String> column2AliasMap,String dbname);
	
	public boolean saveData(JSONObject jsonObj,TableInfoBean tableInfo,String dbname);
}

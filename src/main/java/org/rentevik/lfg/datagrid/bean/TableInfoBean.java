/*
 * Serializable configuration of one table: its name, database, description, primary key columns,
 * next-key mode, named SQL ids, and the mapping between column names and client-side aliases.
 * setColumn2alias parses a comma-separated column:alias string into two inverse maps.
 * CommonCRUDDaoImpl uses the alias-to-column map to turn client keys into real column names when
 * it builds SQL.
 */
package org.rentevik.lfg.datagrid.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表信息bean
 *
 */
public class TableInfoBean implements Serializable{
	public static String NPK_TYPE_TABLEINFO="tableinfo()";
	public static String NPK_TYPE_MAX="max()";
	public static String NPK_TYPE_AUTO="auto()";
	private Map<String,String> sqlIdMap = null;
	private String dbname = null;
	private static final long serialVersionUID = 15420120393562777L;

	private String tableName = null;

	private String description = null;
	private List<String> primaryKey = null;
	/**
	 * 下一个主键值的生成方式：tableinfo()、max() 或 auto()
	 */
	private String nextPrimaryKeyType = null;
	
	/**
	 * 字段别名到字段名称的映射关系:aliasName -> columnName
	 */
	private Map<String,String> alias2ColumnMap = null;
	private Map<String,String> column2AliasMap = null;
	private String column2alias = null;
	
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public List<String> getPrimaryKey() {
		return primaryKey;
	}
	public void setPrimaryKey(List<String> primaryKey) {
		this.primaryKey = primaryKey;
	}
	public Map<String,String> getAlias2ColumnMap() {
		return alias2ColumnMap;
	}
	public void setAlias2ColumnMap(Map<String,String> alias2ColumnMap) {
		this.alias2ColumnMap = alias2ColumnMap;
	}
	
	public Map<String,String> getColumn2AliasMap() {
		return column2AliasMap;
	}
	public void setColumn2AliasMap(Map<String,String> column2AliasMap) {
		this.column2AliasMap = column2AliasMap;
	}
	
	public String getNextPrimaryKeyType() {
		return nextPrimaryKeyType;
	}
	public void setNextPrimaryKeyType(String nextPrimaryKeyType) {
		this.nextPrimaryKeyType = nextPrimaryKeyType;
	}
	public String getColumn2alias() {
		return column2alias;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public Map<String,String> getSqlIdMap() {
		return sqlIdMap;
	}
	public void setSqlIdMap(Map<String,String> sqlIdMap) {
		this.sqlIdMap = sqlIdMap;
	}

	/**
	 * Returns null both when no SQL id map is configured and when the key has no entry.
	 */
	public String getSqlIdFromMap(String key) {
		if(sqlIdMap==null)
			return null;
		return sqlIdMap.get(key);
	}
	public String getDbname() {
		return dbname;
	}
	public void setDbname(String dbname) {
		this.dbname = dbname;
	}
	/**
	 * <column2alias>id:id,roleid:roleid,accountid:accountid,accountname:accountname,accountcode:accountcode</column2alias>
	 * @param column2alias
	 */
	public void setColumn2alias(String column2alias) {
		this.column2alias = column2alias;
		// A null or empty string is stored as given and leaves both maps untouched.
		if(this.column2alias==null||"".equals(this.column2alias))
			return;
		try
		{
			// Example: "id:ID,name:NAME" yields column2AliasMap {id=ID, name=NAME} and
			// alias2ColumnMap {ID=id, NAME=name}. Parts are not trimmed, so any spaces become part
			// of the names.
			String column_alias[] = this.column2alias.split(",");
			 // Maps that already exist are kept and added to, so pairs from earlier calls remain
			 // and a repeated key keeps the last value.
			 if(column2AliasMap==null)
				 column2AliasMap = new HashMap<String,String>(column_alias.length);
			 if(alias2ColumnMap==null)
				 alias2ColumnMap = new HashMap<String,String>(column_alias.length);
			 String inf[] = null;
			 for(String str:column_alias)
			 {
				 // Only the first two colon-separated parts are used. A pair with no colon throws
				 // on inf[1]; the catch prints the table name, and pairs added before it stay in
				 // both maps.
				 inf = str.split(":");
				 column2AliasMap.put(inf[0], inf[1]);
				 alias2ColumnMap.put(inf[1], inf[0]);
			 }
		}
		catch(Exception e)
		{
			 System.out.println("error>>TableInfoBean:请检查关于表"+tableName+"的column2Alias配置项");
			e.printStackTrace();
		}
		
	}
	
	public String toString(){
		return "{tableName:"+tableName+",primaryKey:["+primaryKey.get(0)+"]}";
	}
}

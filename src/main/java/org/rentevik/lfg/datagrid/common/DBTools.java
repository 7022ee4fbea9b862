/*
 * Resolves database names and table metadata against one default pool name. Callers can change
 * that name by assigning DEFAULT_DBNAME.
 */
package org.rentevik.lfg.datagrid.common;

import com.rentevik.common.poolman.DBUtil;
import com.rentevik.common.poolman.sql.TableMetaData;

public class DBTools {
	public static String DEFAULT_DBNAME = "bspf";
	
	/**
	 * <p>Title: getTableMetaData</p>
	 * @param tableName
	 * @return TableMetaData
	 */
	public static TableMetaData getTableMetaData(String tableName){
		if(tableName == null){
			return null;
		}
		// The name is upper-cased before the lookup, and the default database is always used,
		// whatever dbname a table is configured with.
		tableName = tableName.toUpperCase();
		return DBUtil.getTableMetaData(DEFAULT_DBNAME, tableName);
	}
	
	/**
	 * <p>Title: getDBName</p>
	 * @param dbn
	 * @return String
	 */
	public static String getDBName(String dbn){
		// Null or empty names fall back to DEFAULT_DBNAME.
		if(dbn == null || "".equals(dbn)){
			return DEFAULT_DBNAME;
		}
		return dbn;
	}
}

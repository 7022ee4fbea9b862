/*
 * Stand-in (stubs/) for the maker's persistence layer: table metadata from JDBC, and the next key
 * of a table as one more than the largest value of its key column.
 */
package com.rentevik.common.poolman;

import com.rentevik.common.poolman.sql.TableMetaData;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBUtil {

	/**
	 * Null when the pool has no such table.
	 */
	public static TableMetaData getTableMetaData(String dbname, String tableName) {
		try {
			Connection con = SQLExecutor.open(dbname);
			try {
				DatabaseMetaData md = con.getMetaData();
				List<String> columns = columnNames(md.getColumns(null, null, tableName, null));
				if (columns.isEmpty())
					return null;
				return new TableMetaData(tableName, columns, columnNames(md.getPrimaryKeys(null, null, tableName)));
			} finally {
				SQLExecutor.close(con);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 1 for an empty table.
	 */
	public static Object getNextPrimaryKey(String dbname, String tableName) throws SQLException {
		TableMetaData table = getTableMetaData(dbname, tableName);
		if (table == null || table.getPrimaryKeys().isEmpty())
			throw new SQLException("No table with a key column: " + tableName);
		String max = SQLExecutor.queryFieldWithDBName(dbname,
				"select max(" + table.getPrimaryKeys().get(0) + ") from " + tableName, new Object[] {});
		return max == null ? 1L : Long.parseLong(max) + 1;
	}

	private static List<String> columnNames(ResultSet rs) throws SQLException {
		List<String> names = new ArrayList<String>();
		while (rs.next()) {
			names.add(rs.getString("COLUMN_NAME"));
		}
		rs.close();
		return names;
	}
}

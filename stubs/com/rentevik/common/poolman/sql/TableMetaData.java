/*
 * Stand-in (stubs/) for the maker's persistence layer: a table's name, columns and key columns,
 * read by DBUtil from JDBC metadata.
 */
package com.rentevik.common.poolman.sql;

import java.util.List;

public class TableMetaData {
	private final String tableName;
	private final List<String> columns;
	private final List<String> primaryKeys;

	public TableMetaData(String tableName, List<String> columns, List<String> primaryKeys) {
		this.tableName = tableName;
		this.columns = columns;
		this.primaryKeys = primaryKeys;
	}

	public String getTableName() {
		return tableName;
	}

	public List<String> getColumns() {
		return columns;
	}

	public List<String> getPrimaryKeys() {
		return primaryKeys;
	}
}

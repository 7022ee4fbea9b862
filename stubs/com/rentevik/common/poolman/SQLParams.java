/*
 * Stand-in (stubs/) for the maker's persistence layer: named values for the "#[name]" parameters
 * of a statement run by SQLExecutor.
 */
package com.rentevik.common.poolman;

import java.util.HashMap;
import java.util.Map;

public class SQLParams {
	private final Map<String, Object> params = new HashMap<String, Object>();

	/**
	 * The type is a label only; JDBC converts the value.
	 */
	public void addSQLParam(String name, Object value, String type) {
		params.put(name, value);
	}

	public Map<String, Object> getParams() {
		return params;
	}
}

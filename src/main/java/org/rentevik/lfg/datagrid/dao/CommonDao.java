package org.rentevik.lfg.datagrid.dao;

import java.util.Map;

/**
 * Map-based entry points that return their results as strings.
 */
public interface CommonDao {
	/**
	 * <p>Title: getDataJsoncode</p>
	 * @param params
	 * @return String
	 */
	public String getDataJsoncode(Map params);
	/**
	 * <p>Title: saveData</p>
	 * @param params
	 * @return String
	 */
	public String saveData(Map params);
}

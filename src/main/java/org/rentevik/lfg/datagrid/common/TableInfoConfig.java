/*
 * Holds the table configurations keyed by name, set in one piece through setTableInfoMap.
 * getTableInfo returns null until the map is set and for unknown keys.
 */
package org.rentevik.lfg.datagrid.common;

import java.util.Map;

import org.rentevik.lfg.datagrid.bean.TableInfoBean;

/**
 * 表信息配置
 *
 */
public class TableInfoConfig {
	/**
	 * 表信息的映射表
	 */
	private Map<String,TableInfoBean> tableInfoMap = null;

	public void setTableInfoMap(Map<String,TableInfoBean> tableInfoMap) {
		this.tableInfoMap = tableInfoMap;
	}
	
	/**
	 * 根据键获取关于表的信息
	 * @param key 键
	 * @return 返回关于表的bean 如果key在配置中没有找到信息，则返回null
	 */
	public TableInfoBean getTableInfo(String key){
		if(tableInfoMap==null)
			return null;
		return	tableInfoMap.get(key);
	}
	
}

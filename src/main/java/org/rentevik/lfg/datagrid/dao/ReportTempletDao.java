/*
 * Contract for loading a report template bean by its template id.
 */
package org.rentevik.lfg.datagrid.dao;

import org.rentevik.lfg.datagrid.bean.ReportTempletBean;

public interface ReportTempletDao {

	/**根据模板ID获取报表模板信息
	 * 
	 * @param templetId
	 * @return
	 */
	public ReportTempletBean getTempletInfo(String templetId);
}

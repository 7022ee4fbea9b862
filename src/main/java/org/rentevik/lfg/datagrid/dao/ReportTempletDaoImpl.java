/*
 * Loads one report template row by id from TA_REPORT_TEMPLET into a ReportTempletBean.
 */
package org.rentevik.lfg.datagrid.dao;

import com.rentevik.common.poolman.SQLExecutor;

import java.sql.SQLException;

import org.rentevik.lfg.datagrid.bean.ReportTempletBean;
import org.rentevik.lfg.datagrid.common.DBTools;

public class ReportTempletDaoImpl implements ReportTempletDao {

	public ReportTempletBean getTempletInfo(String templetId) {
		// The aliases name the result columns templetId and bindInfo; the id is bound as a
		// parameter.
		String sql = "select templet_id templetId, bind_info bindInfo from TA_REPORT_TEMPLET where templet_id=?";
		
		ReportTempletBean bean = null;
		try {
			bean = SQLExecutor.queryObjectWithDBName(
					ReportTempletBean.class, DBTools.getDBName(null), sql, new Object[]{templetId});
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		System.out.println("debug>>bean=" + bean);
		return bean;
	}

}

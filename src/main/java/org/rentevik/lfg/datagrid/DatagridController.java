package org.rentevik.lfg.datagrid;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface DatagridController {

	/**
	 * 进入编辑区
	 * @param request
	 * @param response
	 * @return
	 */
	public abstract String editer(HttpServletRequest request,
			HttpServletResponse response);

	/**
	 * 取数据
	 * @param request
	 * @param response
	 * @param params
	 * @param tableInfoId
	 * @param daoId
	 * @return
	 */
	public abstract String getData(HttpServletRequest request,
			HttpServletResponse response, Map params, String daoId,
			String tableInfoId);

	/**
	 * 保存数据
	 * @param request
	 * @param response
	 * @param params
	 * @param daoId
	 * @param tableInfoId
	 * @return
	 */
	public abstract String saveData(HttpServletRequest request,
			HttpServletResponse response, Map params, String daoId,
			String tableInfoId);

}

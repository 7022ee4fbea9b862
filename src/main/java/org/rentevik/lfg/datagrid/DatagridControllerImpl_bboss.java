/*
 * Handles the datagrid's edit, read and save requests under the .htm suffix. Reads and saves are
 * sent to a CommonDao bean picked by the daoId request parameter, falling back to the DAO looked
 * up when the controller is built. Both data handlers put the DAO's JSON text into the request
 * attribute jsoncode and return "path:tojson", so the result leaves only through that attribute.
 * The setters push the debug flag and the default pool name into static fields of DatagridTools
 * and DBTools, which are shared beyond this class.
 */
package org.rentevik.lfg.datagrid;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.rentevik.lfg.datagrid.common.DBTools;
import org.rentevik.lfg.datagrid.common.DatagridTools;
import org.rentevik.lfg.datagrid.dao.CommonDao;
import org.rentevik.util.annotations.HandlerMapping;
import org.rentevik.util.annotations.HttpMethod;
import org.rentevik.util.annotations.RequestParam;
import org.rentevik.web.servlet.handler.annotations.Controller;

/**
 * <p>
 * Title: DatagridControllerImpl_bboss.java
 * <p>Description: 控制器</p>
 */
@Controller
@HandlerMapping("/datagrid")
public class DatagridControllerImpl_bboss implements DatagridController {
	//数据操作的接口
	private CommonDao commonDao;

	private String debug = null;
	// 默认数据库连接池名称
	private String defaultDBName = "bspf";
	
	private String defaultCommonDao = "defaultCommonDaoImpl";

	public DatagridControllerImpl_bboss() {

		// Looked up once per instance; it is the fallback for every request whose daoId finds no
		// bean.
		commonDao = (CommonDao) DatagridTools.getBeanObject(defaultCommonDao);
	}

	/**
	 * A non-null daoId is tried as a bean name first. A null id or a null lookup result both
	 * return the default DAO, so a mistyped id silently uses defaultCommonDaoImpl instead of
	 * failing.
	 */
	private CommonDao getCommonDao(String daoId){
		if(daoId!=null&&""!=daoId){
			CommonDao tempDao = (CommonDao)DatagridTools.getBeanObject(daoId);
			if(tempDao==null){
				return commonDao;
			}else{
				return tempDao;
			}
		}
		return commonDao;
	}
	/**
	 *进入编辑区
	 *
	 * @return
	 */
	@HandlerMapping(value = "/editer.htm", method = { HttpMethod.GET,
			HttpMethod.POST })
	public String editer(HttpServletRequest request,
			HttpServletResponse response) {
		System.out.println("DatagridControllerImpl->editer");
		return "datagrid/demo/datagrid_editer";
	}

	/**
	 * 从持久层取得数据
	 *
	 * @param request
	 * @param response
	 * @param params
	 * @return String
	 */
	@HandlerMapping(value = "/getData.htm", method = { HttpMethod.GET,
			HttpMethod.POST })
	public String getData(HttpServletRequest request,
			HttpServletResponse response, Map params,
			@RequestParam(name = "daoId") String daoId,
			@RequestParam(name = "tableInfoId") String tableInfoId) {
		String jsoncode = null;
		// Read errors are printed and swallowed; jsoncode stays null and is still logged and
		// stored.
		try {
			jsoncode = this.getCommonDao(daoId).getDataJsoncode(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DatagridTools.log(new String[] {
				"DatagridControllerImpl.getData.params=" + params,
				"DatagridControllerImpl.saveData.tableInfoId=" + tableInfoId,
				"DatagridControllerImpl.getData.daoId=" + daoId,
				"DatagridControllerImpl.getData.jsoncode=" + jsoncode }, "info");
		request.setAttribute("jsoncode", jsoncode);
		// The same view name as saveData; what is shown depends only on the jsoncode attribute set
		// above.
		return "path:tojson";
	}

	/**
	 * 保存数据
	 *
	 * @param request
	 * @param response
	 * @param params
	 * @param tableInfoId
	 * @param daoId
	 * @return String
	 */
	@HandlerMapping(value = "/saveData.htm", method = { HttpMethod.GET,
			HttpMethod.POST })
	public String saveData(HttpServletRequest request,
			HttpServletResponse response, Map params,
			@RequestParam(name = "daoId") String daoId,
			@RequestParam(name = "tableInfoId") String tableInfoId) {
		// Exceptions from saveData are not caught, so they skip the logging and the attribute
		// below.
		String jsoncode = this.getCommonDao(daoId).saveData(params);
		DatagridTools.log(new String[] {
						"DatagridControllerImpl.saveData.tableInfoId=" + tableInfoId,
						"DatagridControllerImpl.saveData.daoId=" + daoId,
						"DatagridControllerImpl.saveData.jsoncode="+ jsoncode }, "info");
		request.setAttribute("jsoncode", jsoncode);
		return "path:tojson";
	}

	/**
	 * 从request请求中抽取parameter参数
	 *
	 * @param request
	 * @return Map
	 */
	private Map request2map(HttpServletRequest request) {
		return request.getParameterMap();
	}

	public String getDebug() {
		return debug;
	}

	public void setDebug(String debug) {
		this.debug = debug;
		DatagridTools.setDebug(debug);
	}

	public String getDefaultDBName() {
		return defaultDBName;
	}

	public void setDefaultDBName(String defaultDBName) {
		// Writes a static field, so the last controller to call this decides the pool name for
		// every DBTools user.
		this.defaultDBName = defaultDBName;
		DBTools.DEFAULT_DBNAME = defaultDBName;
	}
}

/*
 * Drives the datagrid handlers through the DispatchServlet front controller, which is started once
 * for the class. The tests check paging, the choice of SQL and DAO, saving with rollback, answers
 * to bad parameters, and which view each call forwards to. Each call goes through send, which
 * keeps the last request and response in fields so a test can read the forwarded URL or attributes
 * afterwards. All tests share one servlet and one database, so a save can change the rows a later
 * test reads. For that reason, checks on the whole table use contains, startsWith or the live
 * total rather than fixed counts.
 */
package org.rentevik.lfg.datagrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.rentevik.lfg.datagrid.common.Constants;
import org.rentevik.lfg.datagrid.common.DBTools;
import org.rentevik.lfg.datagrid.common.DatagridTools;
import org.rentevik.web.demo.SiteDemoBean;
import org.rentevik.web.servlet.DispatchServlet;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * The grid's jobs through the front controller and datagrid.xml, as web.xml joins them.
 */
public class DatagridControllerTest {
	/**
	 * Static, so the handler map that init builds in start serves every test.
	 */
	private static DispatchServlet servlet = new DispatchServlet();
	MockHttpServletRequest request;
	MockHttpServletResponse response;

	@BeforeClass
	public static void start() throws Exception {
		MockServletConfig config = new MockServletConfig("datagrid");
		// A "path:tojson" view resolves through this init-param in DispatchServlet.viewPath, which
		// is why JSON answers forward to /datagrid/page/returnJson.jsp.
		config.addInitParameter("tojson", "/datagrid/page/returnJson.jsp");
		servlet.init(config);
	}

	/**
	 * Sends a POST with name, value pairs and answers the jsoncode handed to the view.
	 */
	String send(String path, String... params) throws Exception {
		request = new MockHttpServletRequest("POST", path);
		// DispatchServlet looks a handler up by servlet path plus path info, so the whole path
		// goes into the servlet path and path info stays null.
		request.setServletPath(path);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		response = new MockHttpServletResponse();
		servlet.service(request, response);
		return (String) request.getAttribute("jsoncode");
	}

	JSONArray rows(String path, String... params) throws Exception {
		// Throws when the answer is not a JSON object with a rows array, for example when the
		// handler set no jsoncode.
		return JSONObject.fromObject(send(path, params)).getJSONArray("rows");
	}

	/**
	 * Renders the rows as "ID=name;" entries, e.g. rows with ID 1 and ID 2 give "1=...;2=...;", so
	 * one string checks both which rows came back and their order.
	 */
	String names(JSONArray rows) {
		StringBuilder names = new StringBuilder();
		for (Object row : rows) {
			names.append(((JSONObject) row).getString("ID")).append('=').append(((JSONObject) row).getString("name")).append(';');
		}
		return names.toString();
	}

	@Test
	public void getDataAnswersOnePageWithAliasesAndTheWholeTotal() throws Exception {
		int all = rows("/datagrid/getData.page", "tableInfoId", "user").size();
		// Asks for page 1 with 2 rows per page; total must still equal the size of the unpaged
		// answer, so it counts all rows, not just the page.
		JSONObject page = JSONObject.fromObject(send("/datagrid/getData.page", "tableInfoId", "user", "page", "1", "rows", "2"));
		assertEquals("/datagrid/page/returnJson.jsp", response.getForwardedUrl());
		assertEquals(all, page.getInt("total"));
		assertEquals("1=Zhang San;2=Li Si;", names(page.getJSONArray("rows")));
		// Rows are read by the lower-case keys name and email, while ID keeps its upper-case name.
		assertEquals("zhangsan@example.com", page.getJSONArray("rows").getJSONObject(0).getString("email"));
	}

	@Test
	public void getDataBindsTheNamedParameterOfTheRequestedSql() throws Exception {
		// sqlId picks the named query and the request parameter "name" is bound to it, so only the
		// row with ID 2 comes back; the .htm path reaches getData as well.
		assertEquals("2=Li Si;", names(rows("/datagrid/getData.htm", "tableInfoId", "user", "sqlId", "queryUserByName", "name", "Li Si")));
		assertEquals("/datagrid/page/returnJson.jsp", response.getForwardedUrl());
	}

	@Test
	public void getDataSelectsTheWholeTableWithoutSql() throws Exception {
		// With no SQL configured, the "templet" table answers every row of its table, here one row
		// with both of its columns.
		assertEquals("[{\"BIND_INFO\":\"user\",\"TEMPLET_ID\":\"T1\"}]", rows("/datagrid/getData.page", "tableInfoId", "templet").toString());
	}

	@Test
	public void getDataRunsNoSqlTextFromTheRequest() throws Exception {
		String sql = "select * from TA_REPORT_TEMPLET";
		// The querySql text is not run, with the default DAO or with reportDataDao: the answer
		// still starts with the user row with ID 1, not with rows of the table named in the text.
		assertTrue(names(rows("/datagrid/getData.page", "tableInfoId", "user", "querySql", sql)).startsWith("1=Zhang San;"));
		assertTrue(names(rows("/datagrid/getData.page", "tableInfoId", "user", "daoId", "reportDataDao", "querySql", sql)).startsWith("1=Zhang San;"));
	}

	@Test
	public void getDataTakesTheDaoNamedByDaoId() throws Exception {
		// ReportDataDaoImpl does not page
		JSONObject all = JSONObject.fromObject(send("/datagrid/getData.page", "tableInfoId", "user", "daoId", "reportDataDao", "page", "1", "rows", "2"));
		// Every row comes back although rows=2 was asked, so the row count equals total, and total
		// above 2 shows the page size was ignored.
		assertEquals(all.getInt("total"), all.getJSONArray("rows").size());
		assertTrue(all.getInt("total") > 2);
	}

	@Test
	public void saveDataInsertsUpdatesAndDeletesInOneCall() throws Exception {
		String data = "{\"inserted\":[{\"ID\":\"60\",\"name\":\"New\",\"email\":\"new@example.com\"}],"
				+ "\"updated\":[{\"ID\":\"3\",\"name\":\"Wang Changed\",\"email\":\"w@example.com\"}],"
				+ "\"deleted\":[{\"ID\":\"4\",\"name\":\"Zhao Liu\",\"email\":\"zhaoliu@example.com\"}]}";
		// One data parameter carries the inserted, updated and deleted lists; the answer is the
		// success message.
		assertEquals(Constants.saveSuccessMsg, send("/datagrid/saveData.page", "tableInfoId", "user", "data", data));
		String names = names(rows("/datagrid/getData.page", "tableInfoId", "user"));
		assertTrue(names, names.contains("3=Wang Changed;") && names.contains("60=New;"));
		assertFalse(names, names.contains("4="));
	}

	@Test
	public void saveDataRollsAllBackWhenOneRowFails() throws Exception {
		// ID 1 already exists, so the second insert fails; the check below expects the earlier
		// delete of row 5 and insert of row 61 to be undone as well.
		String data = "{\"deleted\":[{\"ID\":\"5\"}],\"inserted\":[{\"ID\":\"61\",\"name\":\"A\",\"email\":\"a\"},{\"ID\":\"1\",\"name\":\"B\",\"email\":\"b\"}]}";
		assertEquals(Constants.saveErrorMsg, send("/datagrid/saveData.htm", "tableInfoId", "user", "data", data));
		String names = names(rows("/datagrid/getData.htm", "tableInfoId", "user"));
		assertTrue(names, names.contains("5=Sun Qi;") && !names.contains("61="));
	}

	@Test
	public void saveDataAnswersAnErrorForBadOrMissingParameters() throws Exception {
		// A missing data parameter gives lostParamMsg. Text that is not JSON, an unknown
		// tableInfoId and a JSON array sent to reportDataDao each give saveErrorMsg.
		assertEquals(Constants.lostParamMsg, send("/datagrid/saveData.page", "tableInfoId", "user"));
		assertEquals(Constants.saveErrorMsg, send("/datagrid/saveData.page", "tableInfoId", "user", "data", "not json"));
		assertEquals(Constants.saveErrorMsg, send("/datagrid/saveData.page", "tableInfoId", "none", "data", "{}"));
		assertEquals(Constants.saveErrorMsg, send("/datagrid/saveData.page", "tableInfoId", "user", "daoId", "reportDataDao", "data", "[]"));
	}

	@Test
	public void configurationSwitchesTheDebugLogOnAndPicksThePool() {
		// Reads static settings filled in while the servlet started, so it depends on start having
		// run first.
		assertEquals("true", DatagridTools.logger.debug);
		assertEquals("bspf", DBTools.DEFAULT_DBNAME);
	}

	@Test
	public void editerForwardsToTheEditorOfItsController() throws Exception {
		send("/datagrid/editer.page", "tableInfoId", "user");
		// The same editer action forwards to a different editor for each suffix: .page goes to the
		// page folder and .htm to the demo folder.
		assertEquals("/datagrid/page/datagrid_editer.jsp", response.getForwardedUrl());
		send("/datagrid/editer.htm", "tableInfoId", "user");
		assertEquals("/datagrid/demo/datagrid_editer.jsp", response.getForwardedUrl());
	}

	@Test
	public void demoHandlersShowTheDemoBean() throws Exception {
		// Both demo paths must forward to the doTest page and put a demobeans list in the request
		// whose first entry has cnname "cnname".
		for (String path : new String[] { "/annotate/annotate.html", "/test/doTest.htm" }) {
			send(path, "param1", "x");
			assertEquals("/jsp/demo/doTest.jsp", response.getForwardedUrl());
			assertEquals("cnname", ((List<SiteDemoBean>) request.getAttribute("demobeans")).get(0).getCnname());
		}
	}
}

/*
 * Sends the grid's editor, save and read requests through Spring's DispatcherServlet. The servlet
 * is started under the name "spring" with the webapp folder as its context. The test checks the
 * forwarded views and the JSON that handlers leave in the request attribute "jsoncode". The steps
 * depend on their order: the row saved by saveData must come back from the later getData call.
 */
package org.rentevik.lfg.datagrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.rentevik.lfg.datagrid.common.Constants;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * DatagridControllerImpl_spring in Spring's DispatcherServlet with WEB-INF/spring-servlet.xml.
 */
public class DatagridControllerImplSpringTest {
	DispatcherServlet servlet = new DispatcherServlet();
	MockHttpServletResponse response;

	/**
	 * Builds a POST under the "/spring" servlet path and adds the params as name, value pairs; an
	 * odd count throws at params[i + 1]. It keeps the response in the field so the caller can
	 * check the forward, and returns the jsoncode attribute, which is null when the handler sets
	 * none.
	 */
	String send(String path, String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(servlet.getServletContext(), "POST", "/spring" + path);
		request.setServletPath("/spring");
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		response = new MockHttpServletResponse();
		servlet.service(request, response);
		return (String) request.getAttribute("jsoncode");
	}

	@Test
	public void editsTheGridUnderSpringMvc() throws Exception {
		// init must run before send, because send takes the servlet context from the config that
		// init stores.
		servlet.init(new MockServletConfig(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()), "spring"));
		send("/datagrid/editer.page", "tableInfoId", "user");
		assertEquals("/datagrid/demo/datagrid_editer.jsp", response.getForwardedUrl());
		String data = "{\"inserted\":[{\"ID\":\"80\",\"name\":\"Spring\",\"email\":\"spring@example.com\"}]}";
		assertEquals(Constants.saveSuccessMsg, send("/datagrid/saveData.page", "tableInfoId", "user", "data", data));
		assertEquals("/datagrid/page/returnJson.jsp", response.getForwardedUrl());
		String rows = send("/datagrid/getData.page", "tableInfoId", "user");
		// The expected text lists the keys as ID, email, name, not in the posted order ID, name,
		// email, so the match depends on the order in which getData writes a row's keys.
		assertTrue(rows, rows.contains("{\"ID\":\"80\",\"email\":\"spring@example.com\",\"name\":\"Spring\"}"));
	}
}

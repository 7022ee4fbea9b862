/*
 * Demo handler for "/annotate/annotate.html" that prints its bound inputs, builds one SiteDemoBean
 * with fixed values, and puts a one-element list in the request attribute demobeans. It then
 * returns a fixed JSP path.
 */
package org.rentevik.lfg.datagrid;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.rentevik.util.annotations.HandlerMapping;
import org.rentevik.util.annotations.HttpMethod;
import org.rentevik.util.annotations.RequestParam;
import org.rentevik.web.demo.SiteDemoBean;
import org.rentevik.web.servlet.ModelMap;
import org.rentevik.web.servlet.handler.annotations.Controller;

@Controller("")
public class TestAnnotateController {

	private List<SiteDemoBean> demobeans;
	/**
	 * Fixed view path returned by doTest.
	 */
	private String topage = "/jsp/demo/doTest.jsp";

	@HandlerMapping(value = "/annotate/annotate.html",method={HttpMethod.GET,HttpMethod.POST})
	public String doTest(ModelMap model, HttpServletRequest request,
			HttpServletResponse response, @RequestParam(name = "param1") String param1,TestBean testBean) {
		// testBean and param1 are only printed; they do not affect the output.
		System.out.println("debug>>testBean=" + testBean);
		System.out.println("debug>>param1=" + param1);
		SiteDemoBean bean = new SiteDemoBean();
		bean.setCnname("cnname");
		bean.setDescription("description");
		List visturls = new ArrayList();
		visturls.add("visturl");
		bean.setVisturl(visturls);
		bean.setName("name");
		// This local list shadows the demobeans field, so the getter and setter never see what
		// doTest builds.
		List<SiteDemoBean> demobeans = new ArrayList<SiteDemoBean>();
		demobeans.add(bean);
		request.setAttribute("demobeans", demobeans);
		System.out
				.println("debug>>TestController.doTest(ModelMap model, HttpServletRequest request,HttpServletResponse response)");
		return topage;
	}

	public List<SiteDemoBean> getDemobeans() {
		return demobeans;
	}

	public void setDemobeans(List<SiteDemoBean> demobeans) {
		this.demobeans = demobeans;
	}

}

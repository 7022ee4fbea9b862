/*
 * Stand-in (stubs/) for the maker's demo bean, shown by jsp/demo/doTest.jsp.
 */
package org.rentevik.web.demo;

import java.util.List;

public class SiteDemoBean {
	private String name;
	private String cnname;
	private String description;
	private List visturl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List getVisturl() {
		return visturl;
	}

	public void setVisturl(List visturl) {
		this.visturl = visturl;
	}
}

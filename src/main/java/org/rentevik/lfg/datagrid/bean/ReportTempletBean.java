/*
 * Serializable holder that pairs a template id with its bind information. toString joins the two
 * with a comma and prints null for an unset field.
 */
package org.rentevik.lfg.datagrid.bean;

import java.io.Serializable;

public class ReportTempletBean implements Serializable{

	private static final long serialVersionUID = 7446505985824685515L;
	private String templetId=null;
	private String bindInfo=null;
	public String getTempletId() {
		return templetId;
	}

	public void setTempletId(String templetId) {
		this.templetId = templetId;
	}

	public String getBindInfo() {
		return bindInfo;
	}
	
	public void setBindInfo(String bindInfo) {
		this.bindInfo = bindInfo;
	}
	public String toString(){
		return templetId+","+bindInfo;
	}
}

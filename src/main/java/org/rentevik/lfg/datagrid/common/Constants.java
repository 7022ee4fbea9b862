/*
 * Fixed JSON replies: status 0 for missing parameters or a failed save, and status 1 for a
 * successful save.
 */
package org.rentevik.lfg.datagrid.common;

/**
 * 常量定义
 *
 */
public class Constants {
	public static String lostParamMsg = "{\"status\":0,\"msg\":\"对不起！缺少参数！\"}";
	public static String saveErrorMsg = "{\"status\":0,\"msg\":\"对不起！保存失败！\"}";
	public static String saveSuccessMsg = "{\"status\":1,\"msg\":\"恭喜您！保存成功！\"}";
}

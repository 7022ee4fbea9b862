package org.rentevik.lfg.datagrid;

/**
 * 测试用的bean：TestAnnotateController.doTest 的参数
 */
public class TestBean {
}

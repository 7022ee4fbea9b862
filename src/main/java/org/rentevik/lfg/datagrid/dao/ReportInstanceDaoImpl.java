/*
 * Empty implementation of ReportInstanceDao, with no state and no methods.
 */
package org.rentevik.lfg.datagrid.dao;

public class ReportInstanceDaoImpl implements ReportInstanceDao {

}

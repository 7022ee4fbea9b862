/*
 * Declares no methods, so implementing it adds no behaviour to a class.
 */
package org.rentevik.lfg.datagrid.dao;

public interface ReportInstanceDao {
}

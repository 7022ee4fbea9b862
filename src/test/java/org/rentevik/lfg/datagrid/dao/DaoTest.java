/*
 * Tests the DAO helpers against the "bspf" pool. It covers reading templets, choosing the next key
 * by a table's configured type, and reading table metadata. It also covers building insert, update
 * and delete SQL with "#[name]" placeholders from a row and its column aliases. The helpers table
 * and row build the inputs; row keeps insertion order.
 */
package org.rentevik.lfg.datagrid.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rentevik.common.poolman.SQLExecutor;
import com.rentevik.common.poolman.sql.TableMetaData;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.rentevik.lfg.datagrid.bean.TableInfoBean;
import org.rentevik.lfg.datagrid.common.DBTools;

public class DaoTest {

	/**
	 * Builds a TableInfoBean with a single key column.
	 */
	static TableInfoBean table(String name, String key, String column2alias, String nextPrimaryKeyType) {
		TableInfoBean tableInfo = new TableInfoBean();
		tableInfo.setTableName(name);
		tableInfo.setPrimaryKey(Arrays.asList(key));
		tableInfo.setColumn2alias(column2alias);
		tableInfo.setNextPrimaryKeyType(nextPrimaryKeyType);
		return tableInfo;
	}

	/**
	 * Pairs alternate name and value; the LinkedHashMap keeps the given order of keys.
	 */
	static Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	@Test
	public void getTempletInfoReadsTheTemplet() {
		// The templet with ID T1, bound to user, prints as "T1,user"; an unknown ID gives null.
		assertEquals("T1,user", new ReportTempletDaoImpl().getTempletInfo("T1").toString());
		assertNull(new ReportTempletDaoImpl().getTempletInfo("none"));
	}

	@Test
	public void getNextPrimaryKeyFollowsTheConfiguredType() throws Exception {
		// Adds a row with ID 1000, so the max-based type gives 1001, as a Long.
		SQLExecutor.insertBeans("bspf", "insert into T_USER values (#[ID], 'K', 'k')", Collections.singletonList(row("ID", 1000)));
		assertEquals(1001L, CommonDaoImpl.getNextPrimaryKey(table("T_USER", "ID", null, TableInfoBean.NPK_TYPE_TABLEINFO)));
		// ReportDataDaoImpl answers empty text for the max-based type.
		assertEquals("", ReportDataDaoImpl.getNextPrimaryKey(table("T_USER", "ID", null, TableInfoBean.NPK_TYPE_MAX)));
		// With a sequence name as the type, each call takes the next value, so the following call,
		// through ReportDataDaoImpl, answers one more than this one.
		long next = Long.parseLong((String) CommonDaoImpl.getNextPrimaryKey(table("T_USER", "ID", null, "SEQ_USER")));
		assertEquals(String.valueOf(next + 1), ReportDataDaoImpl.getNextPrimaryKey(table("T_USER", "ID", null, "SEQ_USER")));
		// A null type gives a null key.
		assertNull(CommonDaoImpl.getNextPrimaryKey(table("T_USER", "ID", null, null)));
	}

	@Test
	public void getTableMetaDataReadsColumnsAndKeys() {
		// A lower-case name is accepted; the metadata gives the upper-case table name, its columns
		// in table order, and its key column.
		TableMetaData meta = DBTools.getTableMetaData("ta_report_templet");
		assertEquals("TA_REPORT_TEMPLET [TEMPLET_ID, BIND_INFO] [TEMPLET_ID]",
				meta.getTableName() + " " + meta.getColumns() + " " + meta.getPrimaryKeys());
		assertNull(DBTools.getTableMetaData("no_such_table"));
	}

	@Test
	public void saveSqlMapsAliasesToColumns() {
		CommonCRUDDaoImpl dao = new CommonCRUDDaoImpl();
		TableInfoBean aliased = table("T", "ID", "NAME:name", null);
		// The alias name maps to column NAME, while the placeholder keeps the row's key. The key
		// column is left out of the set list and goes into the where clause.
		assertEquals("update T set NAME=#[name] where ID=#[ID] ", dao.getUpdateSql(row("ID", 1, "name", "x"), aliased));
		assertEquals("insert into T ( ID,NAME) values (#[ID],#[name])", dao.getInsertSql(row("ID", 1, "name", "x"), aliased));
		assertEquals("delete from T  where ID=#[id] ", dao.getDeleteSql(row("id", 1, "name", "x"), table("T", "ID", "ID:id", null)));
		// Without aliases, the row keys serve as both column names and placeholders; ID stays in
		// the where clause even though it comes last in the row.
		assertEquals("update T set NAME=#[NAME] where ID=#[ID] ", dao.getUpdateSql(row("NAME", "x", "ID", 1), table("T", "ID", null, null)));
	}

	@Test(expected = IllegalArgumentException.class)
	public void saveSqlRefusesKeysThatAreNoColumnName() {
		// A row key holding SQL text is refused with IllegalArgumentException instead of being
		// written into the statement.
		new CommonCRUDDaoImpl().getInsertSql(row("ID", 1, "NAME) values (1); --", "x"), table("T", "ID", null, null));
	}
}

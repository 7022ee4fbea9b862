/*
 * Checks DatagridTools.data2json, which turns rows into a grid answer holding total and rows. Also
 * checks TableInfoBean's parsing of a "column:alias" list into maps for both directions.
 */
package org.rentevik.lfg.datagrid.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.rentevik.lfg.datagrid.bean.TableInfoBean;

public class DatagridToolsTest {

	@Test
	public void data2jsonQuotesEveryValueUnderItsAlias() {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("ID", 1);
		row.put("NAME", "say \"hi\"");
		row.put("EMAIL", null);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(row);
		// Every value is written as a quoted string, so 1 becomes "1" and null becomes "null", and
		// quotes inside a value are escaped. NAME is written under its alias name, while EMAIL,
		// which is not in the map, keeps its column name.
		assertEquals("{\"total\":7,\"rows\":[{\"ID\":\"1\",\"name\":\"say \\\"hi\\\"\",\"EMAIL\":\"null\"}]}",
				DatagridTools.data2json(7, rows, Collections.singletonMap("NAME", "name")));
		assertEquals("{\"total\":0,\"rows\":[]}", DatagridTools.data2json(0, new ArrayList<Map<String, Object>>(), null));
		// An empty list gives an empty rows array, but a null list gives null instead of JSON.
		assertNull(DatagridTools.data2json(0, null, null));
		row.put("NAME", "a\\b\nc\td");
		// A backslash, a newline and a tab survive the round trip through the JSON parser.
		assertEquals("a\\b\nc\td", JSONObject.fromObject(DatagridTools.data2json(1, rows, null)).getJSONArray("rows").getJSONObject(0).getString("NAME"));
	}

	@Test
	public void column2aliasFillsBothMapsAndKeepsPairsBeforeABadOne() {
		TableInfoBean tableInfo = new TableInfoBean();
		tableInfo.setColumn2alias("id:id,roleid:rid,broken");
		assertEquals("rid", tableInfo.getColumn2AliasMap().get("roleid"));
		assertEquals("roleid", tableInfo.getAlias2ColumnMap().get("rid"));
		// "broken" has no colon and adds no pair, yet the two pairs before it are kept.
		assertEquals(2, tableInfo.getAlias2ColumnMap().size());
	}
}

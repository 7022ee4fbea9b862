/*
 * Stand-in (stubs/) for the maker's persistence layer: one page of rows and the count of all rows.
 */
package com.rentevik.util;

import java.util.List;

public class ListInfo {
	private final List datas;
	private final long totalSize;

	public ListInfo(List datas, long totalSize) {
		this.datas = datas;
		this.totalSize = totalSize;
	}

	public List getDatas() {
		return datas;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public String toString() {
		return "{totalSize:" + totalSize + ",datas:" + datas + "}";
	}
}

/*
 * Holds paging values with plain getters and setters and no cross-checks between them.
 */
package com.mivonia.business.zt.bean;

/**
 * Paging of a list query: page number, rows per page, row offset and total row count.
 */
public class Page {
	/**
	 * Paging defaults to page 1 with 20 rows.
	 */
	private int currentPage = 1;
	private int numPerPage = 20;
	/**
	 * Not computed from currentPage; with a zero-based offset, page 3 at 20 rows needs start 40,
	 * set separately.
	 */
	private int start;
	private int totalCount;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getNumPerPage() {
		return numPerPage;
	}

	public void setNumPerPage(int numPerPage) {
		this.numPerPage = numPerPage;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}

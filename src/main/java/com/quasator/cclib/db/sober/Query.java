package com.quasator.cclib.db.sober;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One SQL statement with its parameters, bound in order to the ? placeholders.
 */
public class Query {
	private String sql;
	private List<Object> params;

	public Query(String sql, List<Object> params) {
		this.sql = sql;
		this.params = params == null ? new ArrayList<Object>() : params;
	}

	public Query(String sql, Object... params) {
		this(sql, params == null ? null : new ArrayList<Object>(Arrays.asList(params)));
	}

	/**
	 * Limits the rows read to num rows, skipping the first ones.
	 */
	public void setLimit(int first, int num) {
		this.sql = String.format("%s LIMIT %d,%d", sql, first, num);
	}

	String getSql() {
		return sql;
	}

	List<Object> getParams() {
		return params;
	}
}

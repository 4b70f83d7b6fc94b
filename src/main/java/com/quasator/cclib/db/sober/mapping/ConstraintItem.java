package com.quasator.cclib.db.sober.mapping;

/**
 * One column's place inside a named KEY or UNIQUE constraint.
 */
class ConstraintItem {
	private int index;
	private String columnName;

	ConstraintItem(int index, String columnName) {
		this.index = index;
		this.columnName = columnName;
	}

	int getIndex() {
		return index;
	}

	String getColumnName() {
		return columnName;
	}
}

package com.quasator.cclib.db.sober.mapping;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Sorts ConstraintItems by ascending index, so a composite key lists its columns in declared
 * position order.
 */
class ConstrainItemComparator implements Comparator<ConstraintItem>,Serializable{

	@Override
	public int compare(ConstraintItem o1, ConstraintItem o2) {
		return o1.getIndex() - o2.getIndex();
	}

}

/*
 * Parses a numeric string into an int, treating null or empty input as 0.
 */
package net.dravator.zwh.communits;

import android.text.TextUtils;

public class InterIsEmptyUnits {

	static InterIsEmptyUnits interIsEmptyUnits = new InterIsEmptyUnits();

	public static InterIsEmptyUnits getEmptyUnits() {
		return interIsEmptyUnits;
	}

	public int getAfterValue(String inputvalue) {

		int reulstvalue = 0;

		if (!TextUtils.isEmpty(inputvalue)) {
			// Non-numeric text such as "abc" throws NumberFormatException here, while "42" gives
			// 42.
			reulstvalue = Integer.valueOf(inputvalue);
		}

		return reulstvalue;

	}

}

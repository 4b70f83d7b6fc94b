/*
 * Result of one write: affected-row count and generated key.
 */
package com.quasator.cclib.db.sober;

class SoberWriteReturn {
	public int updateNumber;
	public int generateKey;
}

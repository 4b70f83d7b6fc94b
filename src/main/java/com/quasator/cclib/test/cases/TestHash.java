/*
 * Checks Hashlib.md5 and sha1 on the empty string against their uppercase hex digests; SHA-1 is
 * tried only after MD5 matches.
 */
package com.quasator.cclib.test.cases;

import com.quasator.cclib.crypto.Hashlib;
import com.quasator.cclib.test.TestCase;

public class TestHash extends TestCase {
	@Override
	public boolean test() {
		boolean result = false;
		
		String src = "";
		String md5 = "D41D8CD98F00B204E9800998ECF8427E";
		if (!Hashlib.md5(src).equals(md5))
		{
			print("MD5 fail");
		}
		else
		{
			String sha1 = "DA39A3EE5E6B4B0D3255BFEF95601890AFD80709";
			if (!Hashlib.sha1(src).equals(sha1))
			{
				print("SHA-1 fail");
			}
			else
			{
				result = true;
			}
		}
		
		return result;
	}
}

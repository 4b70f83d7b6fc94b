/*
 * Checks that IpUtil.ip2int and int2ip round-trip the loopback address. 127 * 16777216 + 1 =
 * 2130706433, so the first octet takes the top byte.
 */
package com.quasator.cclib.test.cases;

import com.quasator.cclib.test.TestCase;
import com.quasator.cclib.util.IpUtil;

public class TestIPUtil extends TestCase {

	@Override
	public boolean test() {
		boolean result = false;
		
		String ip = "127.0.0.1";
		int ipvalue = 2130706433;
		
		int v = IpUtil.ip2int(ip);
		if (v != ipvalue)
		{
			print("ip2int fail");
		}
		else
		{
			String ipstr = IpUtil.int2ip(v);
			if (!ipstr.equals(ip))
			{
				print("int2ip fail");
			}
			else
			{
				result = true;
			}
		}
		
		return result;
	}

}

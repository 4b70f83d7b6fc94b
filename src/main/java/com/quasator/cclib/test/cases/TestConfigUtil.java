/*
 * Loads test.properties into TestConfig and prints both lists. It returns true whatever is read,
 * so the output must be checked by eye.
 */
package com.quasator.cclib.test.cases;

import com.quasator.cclib.test.TestCase;
import com.quasator.cclib.util.ConfigUtil;

public class TestConfigUtil extends TestCase {

	@Override
	public boolean test() {
		ConfigUtil.readFromFile(TestConfig.class, "test.properties");
		
		for (String s : TestConfig.names)
		{
			System.out.println(s);
		}
		
		for (Integer i : TestConfig.numbers)
		{
			System.out.println(i);
		}
		
		return true;
	}
}

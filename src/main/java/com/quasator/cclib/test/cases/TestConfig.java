/*
 * Static lists that TestConfigUtil hands to ConfigUtil.readFromFile by class and then prints.
 */
package com.quasator.cclib.test.cases;

import java.util.ArrayList;
import java.util.List;

public class TestConfig {
	public static List<String> names = new ArrayList<String>();
	public static List<Integer> numbers = new ArrayList<Integer>();
}

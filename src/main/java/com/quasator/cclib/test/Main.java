/*
 * Runs the library's self-tests from the command line. Log4j gets its basic console setup first,
 * and then seven TestCase instances run in list order. Each prints its class name with OK or Fail,
 * and the totals are printed at the end.
 */
package com.quasator.cclib.test;

import com.quasator.cclib.test.cases.TestAES;
import com.quasator.cclib.test.cases.TestConfigUtil;
import com.quasator.cclib.test.cases.TestDES;
import com.quasator.cclib.test.cases.TestFileUtil;
import com.quasator.cclib.test.cases.TestHash;
import com.quasator.cclib.test.cases.TestIPUtil;
import com.quasator.cclib.test.cases.TestRemoteURI;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.BasicConfigurator;

public class Main {
	public static void main(String[] args)
	{
		BasicConfigurator.configure();
		
		List<TestCase> cases = new ArrayList<TestCase>();
		cases.add(new TestAES());
		cases.add(new TestDES());
		cases.add(new TestHash());
		cases.add(new TestIPUtil());
		cases.add(new TestRemoteURI());
		cases.add(new TestFileUtil());
		cases.add(new TestConfigUtil());
		
		System.out.println("cclib test");
		System.out.println("==================");
		
		int ok = 0;
		int fail = 0;
		int total = 0;
		for (TestCase tc : cases)
		{
			// Every case counts once in total and in exactly one of ok or fail, so total always
			// equals ok plus fail; a case that throws ends the whole run.
			total++;
			boolean passed = tc.test();
			if (passed)
			{
				ok++;
			}
			else
			{
				fail++;
			}
			
			String status = passed ? "OK" : "Fail";
			System.out.println(tc.getClass().getSimpleName() + " : " + status);
		}
		
		System.out.println("==================");
		System.out.println("Total: " + total);
		System.out.println("OK: " + ok);
		System.out.println("Fail: " + fail);
	}
}

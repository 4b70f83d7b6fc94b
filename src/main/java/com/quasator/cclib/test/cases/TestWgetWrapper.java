/*
 * When run from its own main, downloads one fixed URL to a local file with WgetWrapper, prints the
 * size, percent and speed, then prints OK if the return code is 0. test itself always returns
 * false.
 */
package com.quasator.cclib.test.cases;

import com.quasator.cclib.httplib.wget.WgetWrapper;
import com.quasator.cclib.test.TestCase;

import org.apache.log4j.BasicConfigurator;

public class TestWgetWrapper extends TestCase {

	@Override
	public boolean test() {
		return false;
	}
	
	public static void main(String[] args) throws InterruptedException
	{
		BasicConfigurator.configure();
		
		String url = "http://media.example/flvs/0000000000000000/2010-11-10/0000000000000000-0.flv";
		String file = "/tmp/test.flv";
		
		WgetWrapper wget = new WgetWrapper(url, file);
		wget.download();
		
		// %d%% prints the number followed by a literal percent sign.
		System.out.println(String.format("Length: %d, %d%%, %s", wget.getFileSize(), wget.getPercent(), wget.getSpeed()));
		if (wget.getReturnCode() == 0)
		{
			System.out.println("OK");
		}
		else
		{
			System.out.println("Fail");
		}
	}

}

/*
 * Checks that RemoteURI.createFromString splits an ftp URI into protocol, user, password, address,
 * port and path. The expected password keeps every @ but the last, so the last @ must end the
 * credentials.
 */
package com.quasator.cclib.test.cases;

import com.quasator.cclib.test.TestCase;
import com.quasator.cclib.util.RemoteURI;

public class TestRemoteURI extends TestCase {

	@Override
	public boolean test() {
		boolean result = false;
		
		String p = "ftp://tester:1@1@1@192.168.1.18:22/pub/aaa";
		
		RemoteURI uri = new RemoteURI();
		if (!uri.createFromString(p))
		{
			print("create fail");
		}
		
		// The else-if chain prints only the first field that does not match, and the fields after
		// it go unchecked.
		if (!uri.getProtocol().equals("ftp"))
		{
			print("protocol error");
		}
		else if (!uri.getUser().equals("tester"))
		{
			print("user error");
		}
		else if (!uri.getPwd().equals("1@1@1"))
		{
			print("password error");
		}
		else if (!uri.getAddress().equals("192.168.1.18"))
		{
			print("address error");
		}
		else if (uri.getPort() != 22)
		{
			print("port error");
		}
		else if (!uri.getPath().equals("/pub/aaa"))
		{
			print("path error");
		}
		else
		{
			result = true;
		}
		
		return result;
	}
	
}

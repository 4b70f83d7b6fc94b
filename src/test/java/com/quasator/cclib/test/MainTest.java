/*
 * Runs the self-check program test.Main with stdout captured. It expects every named check to
 * print OK and the summary to report 7 run, 7 passing and none failing.
 */
package com.quasator.cclib.test;

import static org.junit.Assert.*;

import com.quasator.cclib.Local;

import org.junit.Test;

/** The program test.Main passes all its checks. */
public class MainTest {
	@Test
	public void allChecksPass() throws Exception {
		String out = Local.stdout(new Local.Program() {
			public void run() throws Exception {
				Main.main(new String[0]);
			}
		});
		assertTrue(out, out.contains("TestAES : OK\nTestDES : OK\nTestHash : OK\nTestIPUtil : OK\nTestRemoteURI : OK\nTestFileUtil : OK\n"));
		// TestConfigUtil is checked on its own, not as part of the consecutive block above.
		assertTrue(out, out.contains("TestConfigUtil : OK\n"));
		assertTrue(out, out.endsWith("Total: 7\nOK: 7\nFail: 0\n"));
	}
}

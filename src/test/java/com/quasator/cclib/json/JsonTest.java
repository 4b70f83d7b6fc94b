/*
 * Runs json.test.Main with stdout captured and checks its printed JSON: one object, then a list of
 * two objects, then the fields of the parsed objects. A truncated document must fail with
 * JsonException.
 */
package com.quasator.cclib.json;

import static org.junit.Assert.*;

import com.quasator.cclib.Local;
import com.quasator.cclib.json.test.JsonTestPojo;
import com.quasator.cclib.json.test.Main;

import org.junit.Test;

/** JsonHandler and the program json.test.Main. */
public class JsonTest {
	@Test
	public void mainPrintsBothWays() throws Exception {
		String out = Local.stdout(new Local.Program() {
			public void run() throws Exception {
				Main.main(new String[0]);
			}
		});
		assertTrue(out, out.startsWith("{\"age\":12,\"name\":\"abc\",\"title\":\"Mr\"}\n"
				+ "[{\"age\":12,\"name\":\"abc\",\"title\":\"Mr\"},{\"age\":14,\"name\":\"视频\",\"title\":\"Mrs\"}]\n"
				+ "Age: 12\nName: abc\nTitle: null\n"));
		// Only the start and the end of the output are checked; the lines in between are left
		// free.
		assertTrue(out, out.endsWith("Age: 14\nName: 视频\nTitle: null\n"));
	}

	@Test(expected = JsonException.class)
	public void badJsonFails() throws Exception {
		JsonHandler.parseObject("{\"age\":", JsonTestPojo.class);
	}
}

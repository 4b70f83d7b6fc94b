/*
 * Checks the Inspector that InspectManager picks on this Linux host against independent readings.
 * Memory is compared with /proc/meminfo, free disk space with java.io.File, and MySQL connections
 * are counted with a good and a bad password.
 */
package com.quasator.cclib.inspect;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** LinuxInspector on this machine. */
public class LinuxInspectorTest {
	@Test
	public void readsThisHost() throws Exception {
		Inspector inspector = InspectManager.getInspector();
		assertTrue(inspector instanceof LinuxInspector);

		// "available/total" in KiB, total as /proc/meminfo gives it
		String[] memory = inspector.getMemoryStatus().split("/");
		long total = Long.parseLong(memory[1]);
		// The (?s) flag lets .* run to the end of the file, so this takes the number on the first
		// line only if that line is MemTotal.
		String memTotal = new String(Files.readAllBytes(Paths.get("/proc/meminfo")), "UTF-8").replaceAll("(?s)^MemTotal:\\s+(\\d+).*", "$1");
		assertEquals(Long.parseLong(memTotal), total);
		long available = Long.parseLong(memory[0]);
		assertTrue(available > 0 && available <= total);

		assertTrue(inspector.getCPULoad() >= 0);
		// Shifting right by 30 turns bytes into GiB; the delta of 1 absorbs rounding and any
		// change between the two reads.
		assertEquals(new File("/tmp").getFreeSpace() >> 30, inspector.getFreeDiskSize("/tmp"), 1);
		assertTrue(inspector.getMySQLConnectionNumber("mysqladmin", "cclib", "cclib") >= 1);
		assertNull(inspector.getMySQLConnectionNumber("mysqladmin", "cclib", "wrong"));
	}
}

/*
 * Exercises the pools defined in proxool.properties and then proxool-down.properties through
 * ProxoolManager, with ProxoolInspector reporting on all of them. Pools with a backup still hand
 * out connections; a pool without one throws.
 */
package com.quasator.cclib.proxool;

import static org.junit.Assert.*;

import com.quasator.cclib.proxool.inspector.ProxoolInspector;

import example.controller.NoteController;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.Test;

/** The pools of proxool.properties, their backups and the inspector. */
public class ProxoolTest {
	@Test
	public void poolsBackupsAndStatus() throws Exception {
		ProxoolProvider main = NoteController.pool();
		assertTrue(main.hasBackup());
		// The connection is held open so the active count for main is at least 1 when read.
		Connection held = main.getConnection();
		assertTrue(held.isValid(2));
		assertTrue(ProxoolInspector.getActiveConn("main") >= 1);
		held.close();
		assertTrue(ProxoolInspector.hasAlias("main_bak"));
		assertTrue(ProxoolInspector.showStatus(), ProxoolInspector.showStatus().contains("database main maxConn:20 "));
		assertTrue(ProxoolInspector.allAlive());

		// Loading a second file adds the pools down and lone alongside main.
		ProxoolManager.init("proxool-down.properties");
		ProxoolProvider down = ProxoolManager.getProvider("down");
		assertTrue(down.hasBackup());
		Connection c = down.getConnection();
		assertTrue(c.isValid(2));
		c.close();
		assertFalse(ProxoolManager.getProvider("lone").hasBackup());
		try {
			ProxoolManager.getProvider("lone").getConnection();
			fail();
		} catch (SQLException expected) {
		}
		// No provider is registered under the name down_bak even though down has a backup.
		assertNull(ProxoolManager.getProvider("down_bak"));
		// allAlive turns false once the second file's pools are loaded.
		assertFalse(ProxoolInspector.allAlive());
	}
}

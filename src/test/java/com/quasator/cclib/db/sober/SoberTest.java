/*
 * Integration tests for Sober against MariaDB, through the example application's Note entity and
 * pool. Setup makes sure the note table exists, and each test tags its rows with a nanoTime string
 * so its counts and deletes touch only its own rows. The tests cover key write-back on insert, raw
 * batch, count, sum and paged reads, all-or-nothing transactions, refusal to map partial rows or
 * unmapped classes, and the CREATE TABLE text built from field annotations, including the Pair
 * entity below.
 */
package com.quasator.cclib.db.sober;

import static org.junit.Assert.*;

import com.quasator.cclib.db.sober.annotation.Constraint;
import com.quasator.cclib.db.sober.annotation.Entity;

import example.controller.NoteController;
import example.entity.Note;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Sober on MariaDB, through the example's Note entity and pool. */
public class SoberTest {
	private static Sober sober;

	@BeforeClass
	public static void connect() throws Exception {
		sober = new Sober("example.entity", NoteController.pool());
		// The generated text is CREATE TABLE IF NOT EXISTS (checked in createTableText), so setup
		// is harmless when the table already exists.
		sober.write(sober.getCreateTableString(Note.class));
	}

	private static Note note(String text) {
		Note n = new Note();
		n.setText(text);
		n.setCreated(new Date());
		return n;
	}

	@Test
	public void insertWritesKeyBackThenLoadAndDelete() throws Exception {
		String text = "sober-" + System.nanoTime();
		Note n = note(text);
		sober.insert(n);
		// The note has no id until insert fills it from the database's generated key.
		assertNotNull(n.getId());
		Note loaded = sober.load(Note.class, n.getId());
		assertEquals(text, loaded.getText());
		assertNotNull(loaded.getCreated());
		sober.delete(loaded);
		// After delete, loading the same id gives null rather than throwing.
		assertNull(sober.load(Note.class, n.getId()));
	}

	@Test
	public void batchCountSumReadLimitWrite() throws Exception {
		String tag = "raw-" + System.nanoTime() + "-";
		// Each row is its own parameter list, one value per placeholder.
		List<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
		for (String s : new String[] { "a", "b", "c" }) {
			rows.add(new ArrayList<Object>(Arrays.asList((Object) (tag + s))));
		}
		assertEquals(3, sober.batch("INSERT INTO note (text) VALUES (?)", rows).length);
		assertEquals(3, sober.count("SELECT COUNT(*) FROM note WHERE text LIKE ?", tag + "%"));
		// a DOUBLE counts and a BIGINT sums
		assertEquals(1, sober.count("SELECT 1.5e0"));
		assertEquals(3, sober.sum("SELECT COUNT(*) FROM note WHERE text LIKE ?", tag + "%").intValue());
		List<Note> all = sober.read("SELECT * FROM note WHERE text LIKE ? ORDER BY id", tag + "%").toObjects(Note.class);
		// The ids come through toObjects, so this checks both row mapping and sum against a
		// computed SUM.
		assertEquals(all.get(0).getId() + all.get(1).getId() + all.get(2).getId(),
				sober.sum("SELECT SUM(id) FROM note WHERE text LIKE ?", tag + "%").intValue());
		// Ordered by id with both limit values 1, the page holds exactly the second row, b.
		List<Note> second = sober.readLimit("SELECT * FROM note WHERE text LIKE ? ORDER BY id", 1, 1, tag + "%").toObjects(Note.class);
		assertEquals(1, second.size());
		assertEquals(tag + "b", second.get(0).getText());
		assertEquals(3, sober.write("DELETE FROM note WHERE text LIKE ?", tag + "%"));
		assertEquals(0, sober.count("SELECT COUNT(*) FROM note WHERE text LIKE ?", tag + "%"));
	}

	@Test
	public void transactionsAreAllOrNothing() throws Exception {
		String tag = "tx-" + System.nanoTime();
		try {
			// The second query hits a table that does not exist, so the whole list must roll back;
			// the count below shows the first insert left nothing.
			sober.transactionQuery(Arrays.asList(new Query("INSERT INTO note (text) VALUES (?)", tag),
					new Query("INSERT INTO no_such_table VALUES (1)")));
			fail();
		} catch (SoberException expected) {
		}
		assertEquals(0, sober.count("SELECT COUNT(*) FROM note WHERE text = ?", tag));
		sober.transactionObject(Arrays.asList((Object) note(tag), note(tag)), null);
		// Two deleted rows show both objects of the transaction were committed.
		assertEquals(2, sober.write("DELETE FROM note WHERE text = ?", tag));
	}

	@Test
	public void rowsMapOnlyOntoFullyMappedClasses() throws Exception {
		Note n = note("partial-" + System.nanoTime());
		sober.insert(n);
		try {
			// Selecting only id cannot fill Note's other fields, so toObjects throws instead of
			// returning half-filled notes.
			sober.read("SELECT id FROM note WHERE id = ?", n.getId()).toObjects(Note.class);
			fail();
		} catch (SoberException expected) {
		} finally {
			// Removes the inserted note whether or not the check passed.
			sober.delete(n);
		}
		try {
			sober.read("SELECT 1 AS x").toObjects(String.class);
			fail();
		} catch (SoberException expected) {
		}
		// nor is an object of no mapped class written
		try {
			sober.insert(new Date());
			fail();
		} catch (SoberException expected) {
		}
	}

	@Test
	public void createTableText() throws Exception {
		String note = sober.getCreateTableString(Note.class);
		assertTrue(note, note.startsWith("CREATE TABLE IF NOT EXISTS note ("));
		assertTrue(note, note.contains("  `id` INT NOT NULL AUTO_INCREMENT,\n  `text` VARCHAR(100) NOT NULL,\n  `created` DATETIME,\n  PRIMARY KEY (`id`)"));
		assertTrue(note, note.endsWith(") ENGINE=InnoDB DEFAULT CHARSET=utf8;\n"));
		// A null pool is enough here, since building the text needs no connection.
		String pair = new Sober("com.quasator.cclib.db.sober", null).getCreateTableString(Pair.class);
		// a carries key 1@ab and b carries 0@ab, giving KEY ab (b, a): the number before @ is the
		// column's place in the index, the text after it the index name.
		assertTrue(pair, pair.contains("  KEY `ab` (`b`,`a`)"));
		assertTrue(pair, pair.contains("  UNIQUE `u` (`a`)"));
		// The primitive fields n and d come out as INT and DOUBLE with no NOT NULL.
		assertTrue(pair, pair.contains("  `n` INT,") && pair.contains("  `d` DOUBLE,"));
	}
}

/** Columns in a composite key, listed against their positions. */
@Entity
class Pair {
	private Integer id;
	@Constraint(key = "1@ab", unique = "0@u")
	private String a;
	@Constraint(key = "0@ab")
	private String b;
	private int n;
	private double d;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getA() { return a; }
	public void setA(String a) { this.a = a; }
	public String getB() { return b; }
	public void setB(String b) { this.b = b; }
	public int getN() { return n; }
	public void setN(int n) { this.n = n; }
	public double getD() { return d; }
	public void setD(double d) { this.d = d; }
}

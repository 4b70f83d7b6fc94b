/*
 * Drives the example notes app through the Naga dispatcher over HTTP. It covers redirects,
 * cookies, views, JSON, status XML, 404 and 500 answers, refused input and UTF-8 form bodies. Each
 * note it adds is deleted again by the id taken from the lastNote cookie.
 */
package com.quasator.cclib.naga;

import static org.junit.Assert.*;

import com.quasator.cclib.Local;
import com.quasator.cclib.naga.core.ServletDispatcher;

import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/** The Naga dispatcher in Jetty, through the example's controller and processors. */
public class NagaTest {
	@Test
	public void controllersViewsProcessorsAndCookies() throws Exception {
		String base = Local.example();
		// The nanoTime suffix makes the note unique, so the checks find this run's note among
		// notes left by earlier runs.
		String tag = "naga" + System.nanoTime();
		HttpURLConnection add = Local.open(base + "/notes/add?text=" + tag);
		// A successful add answers 302 to /notes and sets lastNote to the new note's numeric id.
		assertEquals(302, add.getResponseCode());
		assertEquals(base + "/notes", add.getHeaderField("Location"));
		assertTrue(add.getHeaderField("Set-Cookie"), add.getHeaderField("Set-Cookie").matches("lastNote=\\d+.*"));
		assertTrue(Local.get(base + "/notes").contains("<li>" + tag + " <a href=\"notes/delete?id="));
		assertTrue(Local.get(base + "/notes.json").contains("\"text\":\"" + tag + "\""));
		assertTrue(Local.get(base + "/notes/count").matches("\\d+"));
		String status = Local.get(base + "/status");
		assertTrue(status, status.startsWith("<?xml") && status.contains("database main maxConn:20"));
		assertEquals(404, Local.open(base + "/notes/none").getResponseCode());
		// a controller's own error is logged, then answered with 500
		StringWriter log = new StringWriter();
		// The appender must be attached before the failing request to capture what the dispatcher
		// logs. The id "none" cannot be parsed as a number.
		Logger.getLogger(ServletDispatcher.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		assertEquals(500, Local.open(base + "/notes/delete?id=none").getResponseCode());
		assertTrue(log.toString(), log.toString().contains("NumberFormatException"));

		// An empty text is refused with a plain body and no cookie, so no note id comes back.
		HttpURLConnection refused = Local.open(base + "/notes/add?text=");
		assertEquals("text missing", Local.body(refused));
		assertNull(refused.getHeaderField("Set-Cookie"));
		// Calling getResponseCode forces the delete request to be sent; its answer is not checked
		// here.
		Local.open(base + "/notes/delete?id=" + add.getHeaderField("Set-Cookie").replaceAll("lastNote=(\\d+).*", "$1")).getResponseCode();
	}

	@Test
	public void formBodiesAreReadAsUtf8() throws Exception {
		String base = Local.example();
		// Chinese characters in a POSTed form check that the body is decoded as UTF-8 rather than
		// a single-byte charset.
		String text = "视频" + System.nanoTime();
		HttpURLConnection post = Local.open(base + "/notes/add");
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = post.getOutputStream();
		out.write(("text=" + java.net.URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
		out.close();
		assertEquals(302, post.getResponseCode());
		String id = post.getHeaderField("Set-Cookie").replaceAll("lastNote=(\\d+).*", "$1");
		// The JSON entry must carry the same id as the cookie, followed by the exact text.
		assertTrue(Local.get(base + "/notes.json").contains("{\"id\":" + id + ",\"text\":\"" + text + "\""));
		assertEquals(302, Local.open(base + "/notes/delete?id=" + id).getResponseCode());
		assertFalse(Local.get(base + "/notes.json").contains(text));
	}
}

/*
 * Test helpers that run HTTP servers on this machine and read their replies. example() starts one
 * shared example server on first use, serve() starts a new Jetty server on each call with the
 * given servlets, open, body and get fetch a URL without following redirects, and stdout captures
 * what a piece of code prints.
 */
package com.quasator.cclib;

import example.ExampleServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.servlet.http.HttpServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Servers on this machine for the tests: the example web application, or given servlets.
 */
public class Local {
	private static Server example;

	/** The example's base URL; it is started once. */
	public static synchronized String example() throws Exception {
		// The class lock makes concurrent callers share one server instead of each starting their
		// own.
		if (example == null) {
			example = ExampleServer.start(0);
		}
		return "http://localhost:" + ExampleServer.port(example);
	}

	/** Serves each servlet at its path ("/a", servletA, "/b", servletB, ...); gives the base URL. */
	public static String serve(Object... pathsAndServlets) throws Exception {
		// Port 0 lets the system pick a free port; the URL is then built from the port read back
		// from the started server.
		Server server = new Server(new InetSocketAddress("localhost", 0));
		ServletContextHandler context = new ServletContextHandler();
		for (int i = 0; i < pathsAndServlets.length; i += 2) {
			// Arguments are taken in pairs, path then servlet; an odd count fails on the last path
			// with an index error, and wrong types fail the casts.
			context.addServlet(new ServletHolder((HttpServlet) pathsAndServlets[i + 1]), (String) pathsAndServlets[i]);
		}
		server.setHandler(context);
		server.start();
		return "http://localhost:" + ExampleServer.port(server);
	}

	public static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so a test sees the 3xx status itself.
		c.setInstanceFollowRedirects(false);
		return c;
	}

	public static String body(HttpURLConnection c) throws IOException {
		// Statuses of 400 and up carry their body in the error stream, so that is read instead.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		// Decoded as UTF-8 whatever charset the reply declares.
		return out.toString("UTF-8");
	}

	public static String get(String url) throws IOException {
		return body(open(url));
	}

	public interface Program {
		void run() throws Exception;
	}

	/** What the program prints on System.out. */
	public static String stdout(Program p) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			p.run();
		} finally {
			// Restored in finally, so a program that throws does not leave System.out redirected;
			// its exception propagates and the captured text is discarded.
			System.setOut(old);
		}
		return buf.toString("UTF-8");
	}
}

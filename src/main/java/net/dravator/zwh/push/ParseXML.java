package net.dravator.zwh.push;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fetches the push reply and runs a SAX handler over it.
 */
public class ParseXML {

	/**
	 * The body of a GET of url, or null when the request fails or the status is not 200.
	 */
	public InputStream getFile(String url, Context context) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(30 * 1000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A reply that is not well-formed XML leaves the handler as far as it got.
	 */
	public void parseXml(DefaultHandler handler, InputSource source) {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(source, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

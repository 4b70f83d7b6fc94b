package net.dravator.zwh.push;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the push reply, for example
 * {@code <push><content>text</content><progid>12</progid></push>}: content is the notification
 * text (empty when nothing is new) and progid the news item it opens.
 */
public class ZwhParseMessageXML extends DefaultHandler {

	public static String content = "";

	public static String progid = "";

	private StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = localName == null || localName.length() == 0 ? qName : localName;
		if ("content".equalsIgnoreCase(name)) {
			content = text.toString().trim();
		} else if ("progid".equalsIgnoreCase(name)) {
			progid = text.toString().trim();
		}
		text.setLength(0);
	}
}

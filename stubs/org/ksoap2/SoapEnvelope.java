// Stand-in for ksoap2's org.ksoap2.SoapEnvelope (ksoap2 is not served here): a SOAP 1.1 envelope that
// writes the Header from headerOut and reads a reply, turning a SOAP Fault into an IOException.
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public Element[] headerOut;
	public Object bodyOut;
	public Object bodyIn;

	/** Only SOAP 1.1 (VER11) is written and read. */
	public SoapEnvelope(int version) {
	}

	public void write(XmlSerializer w) throws IOException {
		w.setPrefix("i", XSI);
		w.setPrefix("v", ENV);
		w.startTag(ENV, "Envelope");
		if (headerOut != null) {
			w.startTag(ENV, "Header");
			for (Element e : headerOut)
				e.write(w);
			w.endTag(ENV, "Header");
		}
		w.startTag(ENV, "Body");
		writeBody(w);
		w.endTag(ENV, "Body");
		w.endTag(ENV, "Envelope");
	}

	/** Reads a reply envelope; the parser stands before the document, with namespaces on. */
	public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
		p.nextTag();
		p.require(XmlPullParser.START_TAG, ENV, "Envelope");
		p.nextTag();
		if ("Header".equals(p.getName()) && ENV.equals(p.getNamespace())) {
			skip(p);
			p.nextTag();
		}
		p.require(XmlPullParser.START_TAG, ENV, "Body");
		bodyIn = null;
		if (p.nextTag() != XmlPullParser.START_TAG)
			return;
		if ("Fault".equals(p.getName()) && ENV.equals(p.getNamespace())) {
			String code = null, text = null;
			while (p.nextTag() == XmlPullParser.START_TAG) {
				if ("faultcode".equals(p.getName()))
					code = p.nextText();
				else if ("faultstring".equals(p.getName()))
					text = p.nextText();
				else
					skip(p);
			}
			throw new IOException("SOAP fault " + code + ": " + text);
		}
		parseBody(p);
	}

	/** Skips the element the parser stands on, with all it holds. */
	protected static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
		for (int depth = 1; depth > 0;) {
			int t = p.next();
			if (t == XmlPullParser.START_TAG)
				depth++;
			else if (t == XmlPullParser.END_TAG)
				depth--;
			else if (t == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("unexpected end of reply", p, null);
		}
	}

	protected abstract void writeBody(XmlSerializer w) throws IOException;

	/** Reads the first element of the Body, on whose start tag the parser stands. */
	protected abstract void parseBody(XmlPullParser p) throws IOException, XmlPullParserException;
}

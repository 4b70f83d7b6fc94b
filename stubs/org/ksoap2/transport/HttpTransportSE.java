// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (ksoap2 is not served here): a SOAP 1.1
// client that writes the envelope with kxml2, POSTs it with the SOAPAction header over the connection a
// subclass supplies through getServiceConnection(), and reads the reply (or the error body) back into
// the envelope.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class HttpTransportSE {
	protected String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** The connection to url that call() sends the request over. */
	protected abstract ServiceConnection getServiceConnection() throws IOException;

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer w = new KXmlSerializer();
		w.setOutput(bos, "UTF-8");
		envelope.write(w);
		w.flush();

		ServiceConnection connection = getServiceConnection();
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestMethod("POST");
		connection.connect();
		try {
			OutputStream os = connection.openOutputStream();
			os.write(bos.toByteArray());
			os.close();
			InputStream is;
			try {
				is = connection.openInputStream();
			} catch (IOException e) {
				// A SOAP fault comes back with status 500: its envelope is in the error body.
				is = connection.getErrorStream();
				if (is == null)
					throw e;
			}
			try {
				XmlPullParser p = new KXmlParser();
				p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				p.setInput(is, null);
				envelope.parse(p);
			} finally {
				is.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}

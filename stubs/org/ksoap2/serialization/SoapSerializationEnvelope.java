// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is not served here):
// writes the request SoapObject as the method element with one child per property (.NET style, in the
// method's namespace, when dotNet is set) and reads the reply's response element into SoapPrimitives.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first value of the reply's response element (its {Method}Result text), or null. */
	public Object getResponse() {
		SoapObject response = (SoapObject) bodyIn;
		return response == null || response.values.isEmpty() ? null : response.values.get(0);
	}

	@Override
	protected void writeBody(XmlSerializer w) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		// .NET reads the parameters in the method's namespace; otherwise they are unqualified.
		String childNs = dotNet ? request.namespace : "";
		if (dotNet)
			w.setPrefix("", request.namespace);
		w.startTag(request.namespace, request.name);
		for (int i = 0; i < request.names.size(); i++) {
			Object value = request.values.get(i);
			w.startTag(childNs, request.names.get(i));
			if (value == null)
				w.attribute(XSI, "nil", "true");
			else
				w.text(value.toString());
			w.endTag(childNs, request.names.get(i));
		}
		w.endTag(request.namespace, request.name);
	}

	@Override
	protected void parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
		SoapObject response = new SoapObject(p.getNamespace(), p.getName());
		while (p.nextTag() == XmlPullParser.START_TAG) {
			String name = p.getName();
			boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
			String text = p.nextText();
			response.addProperty(name, nil ? null : new SoapPrimitive(text));
		}
		bodyIn = response;
	}
}

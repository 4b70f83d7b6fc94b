// Stand-in for ksoap2's org.ksoap2.transport.ServiceConnection (ksoap2 is not served here): the HTTP
// connection HttpTransportSE sends a SOAP request over; the project's ServiceConnectionSE implements it.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ServiceConnection {
	void connect() throws IOException;

	void disconnect();

	void setRequestProperty(String key, String value);

	void setRequestMethod(String requestMethod) throws IOException;

	OutputStream openOutputStream() throws IOException;

	InputStream openInputStream() throws IOException;

	InputStream getErrorStream();
}

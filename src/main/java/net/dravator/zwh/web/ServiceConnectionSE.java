/*
 * Adapts an HttpURLConnection to ksoap2's ServiceConnection interface, so a SOAP transport can
 * send requests through it. Most methods pass straight through to the connection. setHttpHead also
 * copies a parameter object's getter values into HTTP request headers.
 */
package net.dravator.zwh.web;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.transport.ServiceConnection;

/**
 * 修改SoapHeader与httpHead重复
 */
public class ServiceConnectionSE implements ServiceConnection {

	private HttpURLConnection connection;

	/**
	 * Opens the connection object without connecting. Caching is off, and both output and input
	 * are enabled so a request body can be written and a response read.
	 */
	public ServiceConnectionSE(String url) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
	}

	public void connect() throws IOException {
		connection.connect();
	}

	public void disconnect() {
		connection.disconnect();
	}

	public void setRequestProperty(String key, String soapAction) {
		connection.setRequestProperty(key, soapAction);
	}

	public void setRequestMethod(String requestMethod) throws IOException {
		connection.setRequestMethod(requestMethod);
	}

	public OutputStream openOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	public InputStream openInputStream() throws IOException {
		return connection.getInputStream();
	}

	public InputStream getErrorStream() {
		return connection.getErrorStream();
	}

	public void setConnectionTimeOut(int timeout) {
		connection.setConnectTimeout(timeout);
	}

	/**
	 * For each declared field of the object, except fields named mContext or paramEntity, the
	 * matching getter is called. A non-null result becomes a header named after the field. Any
	 * exception stops the loop, so later fields get no header.
	 */
	public void setHttpHead(Object ClassName) {
		Field[] field;
		try {
			Class c = ClassName.getClass();
			field = c.getDeclaredFields();
			for (Field f : field) {
				if ("mContext".equals(f.getName()) || "paramEntity".equals(f.getName()))
					continue;
				Object v = invokeMethod(ClassName, f.getName(), null);
				// A header already on the connection is never overwritten, so values set earlier
				// through setRequestProperty win over the object's fields.
				if (v != null && TextUtils.isEmpty(connection.getRequestProperty(f.getName()))) {
					connection.setRequestProperty(f.getName(), v.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Object invokeMethod(Object owner, String methodName, Object[] args) throws Exception {
		Class ownerClass = owner.getClass();
		// Capitalises only the first character, so field strOs resolves to getStrOs and
		// intDisplay_Width to getIntDisplay_Width.
		String s = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
		Method method = null;
		try {
			method = ownerClass.getMethod("get" + s);

		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
			// A missing getter yields null, so no header is sent for that field.
			return null;
		}
		return method.invoke(owner);
	}
}

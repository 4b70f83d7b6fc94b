// Stand-in for ksoap2's org.ksoap2.serialization.SoapPrimitive (ksoap2 is not served here): the text
// value of a reply element.
package org.ksoap2.serialization;

public class SoapPrimitive {
	final String value;

	SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}

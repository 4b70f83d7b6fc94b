/*
 * Builds the XML replies shared by the servlets. Each public method wraps one fixed code in a
 * result element under a response root, so deny() carries -3 and succeed() carries 1.
 */
package com.quasator.cclib.servlet.util;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;

public class ServletReturn {
	
	public static final int INVALID = -1;
	public static final int DUPLICATED = -2;
	public static final int DENY = -3;
	public static final int SUCCEED = 1;
	public static final int FAIL = 0;
	
	private static String createReturnedXMLString(int result)
	{
		Document doc = DocumentHelper.createDocument();
		// result + "" turns the int into its decimal text, so the negative codes keep their minus
		// sign.
		doc.addElement("response").addElement("result").setText(result + "");
		return doc.asXML();
	}
	
	public static String invalid()
	{
		return createReturnedXMLString(INVALID);
	}
	
	public static String duplicated()
	{
		return createReturnedXMLString(DUPLICATED);
	}
	
	public static String succeed()
	{
		return createReturnedXMLString(SUCCEED);
	}
	
	public static String fail()
	{
		return createReturnedXMLString(FAIL);
	}
	
	public static String deny()
	{
		return createReturnedXMLString(DENY);
	}
}

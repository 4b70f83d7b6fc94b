/*
 * Returns the MD5 of a file named by the path request parameter, limited to files under the
 * configured root folder. doGet passes the parameter to getMD5, which rejects a missing path or
 * one outside root. Otherwise it wraps the hex digest from Hashlib in an md5 element, and a null
 * digest also gives the invalid reply.
 */
package com.quasator.cclib.servlet;

import com.quasator.cclib.crypto.Hashlib;
import com.quasator.cclib.servlet.util.ServletReturn;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Md5sum extends HttpServlet {
	/**
	 * The folder whose files may be hashed: the init parameter "root". Without it no path is
	 * allowed.
	 */
	private String root;

	public void init() {
		root = getInitParameter("root");
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();

		String path = request.getParameter("path");
		String responseXML = getMD5(path);

		out.print(responseXML);
		out.flush();
		out.close();
	}

	private String getMD5(String path) {
		String result;
		if (path == null || !inRoot(new File(path))) {
			result = ServletReturn.invalid();
		} else {
			String md5str = Hashlib.md5(new File(path));
			if (md5str == null) {
				result = ServletReturn.invalid();
			} else {
				Document doc = DocumentHelper.createDocument();
				Element elem = doc.addElement("md5");
				elem.setText(md5str);

				result = doc.asXML();
			}
		}

		return result;
	}

	private boolean inRoot(File file) {
		try {
			// The canonical forms resolve .. and symbolic links before the check, and
			// Path.startsWith compares whole name elements. With root /srv/files,
			// /srv/files/../etc/x becomes /srv/etc/x and is rejected, and /srv/filesX is not
			// inside either; an IOException counts as outside.
			return root != null && file.getCanonicalFile().toPath().startsWith(new File(root).getCanonicalFile().toPath());
		} catch (IOException e) {
			return false;
		}
	}
}

/*
 * Reports free disk space as XML for a location given by the disk request parameter. getStatus
 * asks InspectManager for the current Inspector and starts from a default location chosen by
 * whether it is a LinuxInspector. The parameter, when present, overrides that default, and the
 * size from getFreeDiskSize is wrapped in node/item with index 0 and name free_disk_space.
 * Inspection errors become the invalid reply.
 */
package com.quasator.cclib.servlet;

import com.quasator.cclib.inspect.InspectException;
import com.quasator.cclib.inspect.InspectManager;
import com.quasator.cclib.inspect.Inspector;
import com.quasator.cclib.inspect.LinuxInspector;
import com.quasator.cclib.servlet.util.ServletReturn;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class StatusEye extends HttpServlet {
	private static Logger logger = Logger.getLogger(StatusEye.class);

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();

		String disk = request.getParameter("disk");
		String responseXML = getStatus(disk);

		out.print(responseXML);
		out.flush();
		out.close();
	}

	private String getStatus(String disk) {
		String result;
		try {
			Inspector inspector = InspectManager.getInspector();
			
			String diskPlace;
			if (inspector instanceof LinuxInspector)
			{
				diskPlace = "/srv";
			}
			else
			{
				diskPlace = "h:/";
			}
			// Any non-null value replaces the default unchecked, an empty string included.
			if (disk != null)
			{
				diskPlace = disk;
			}

			Integer diskFreeSpace = inspector.getFreeDiskSize(diskPlace);

			Document doc = DocumentHelper.createDocument();
			Element item = doc.addElement("node").addElement("item");
			item.addElement("index").setText("0");
			item.addElement("name").setText("free_disk_space");
			item.addElement("value").setText(diskFreeSpace.toString());

			result = doc.asXML();
		} catch (NullPointerException e) {
			// Reached, among other cases, when getFreeDiskSize returns null and toString fails on
			// it, or when no inspector is returned; both give the invalid reply.
			logger.error("Null pointer. ", e);
			result = ServletReturn.invalid();
		} catch (InspectException e) {
			logger.error("", e);
			result = ServletReturn.invalid();
		}

		return result;
	}
}

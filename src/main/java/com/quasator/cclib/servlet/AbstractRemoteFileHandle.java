/*
 * Runs one file operation on a source and a destination path for a single allowed caller, and
 * answers with an XML result code. doGet hands the request to process, which checks it in order:
 * the client IP must equal getAllowIp, the query string must pass the salted hash and time check,
 * and both src and dst must be present. Only then are the two values URL-decoded and passed to
 * handle, whose boolean picks the succeed or fail reply. Each earlier rejection yields deny or
 * invalid instead.
 */
package com.quasator.cclib.servlet;

import com.quasator.cclib.httplib.QueryStringUtil;
import com.quasator.cclib.servlet.util.ServletReturn;
import com.quasator.cclib.util.IpUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public abstract class AbstractRemoteFileHandle extends HttpServlet {
	private static Logger logger = Logger
			.getLogger(AbstractRemoteFileHandle.class);

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();

		String responseXML = process(request);

		out.print(responseXML);
		out.flush();
		out.close();
	}

	private String process(HttpServletRequest request) throws UnsupportedEncodingException {
		String result;
		String ip = IpUtil.getIpAddr(request);
		if (ip == null) {
			result = ServletReturn.deny();
		} else {
			// Plain string equality, so only one exact address is accepted, and a null from
			// getAllowIp denies every caller.
			if (!ip.equals(getAllowIp())) {
				result = ServletReturn.deny();
			} else {
				String queryString = request.getQueryString();
				if (!QueryStringUtil.validateHashedQueryString(queryString,
						getSalt(), getTimeTolerate())) {
					result = ServletReturn.invalid();
				} else {
					Map<String, String> paramMap = QueryStringUtil
							.createQueryMap(queryString);

					logger.info(queryString);

					String src = paramMap.get("src");
					if (src == null)
					{
						logger.error("no src.");
						result = ServletReturn.invalid();
					}
					else
					{
						String dst = paramMap.get("dst");
						if (dst == null)
						{
							logger.error("no dst.");
							result = ServletReturn.invalid();
						}
						else
						{
							// the query's values are URL-encoded
							if (!handle(URLDecoder.decode(src, "UTF-8"), URLDecoder.decode(dst, "UTF-8")))
							{
								// src and dst are logged in their still-encoded form, not as
								// handle received them.
								logger.error(String.format("%s fail. %s %s", getName(), src, dst));
								result = ServletReturn.fail();
							}
							else
							{
								logger.info(String.format("Successfully %s: %s %s", getName(), src, dst));
								result = ServletReturn.succeed();
							}
						}
					}
				}
			}
		}

		return result;
	}
	
	protected abstract String getSalt();
	protected abstract int getTimeTolerate();
	protected abstract String getAllowIp();
	/**
	 * Gets the decoded values: URLDecoder also turns + into a space, so a src of a+b%2Fc arrives
	 * as a b/c.
	 */
	protected abstract boolean handle(String src, String dst);
	protected abstract String getName();
}

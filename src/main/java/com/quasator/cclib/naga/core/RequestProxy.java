package com.quasator.cclib.naga.core;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * The request as controllers see it: a body whose encoding the client didn't name is read in
 * the given charset.
 */
public class RequestProxy {
    private static Logger logger = Logger.getLogger(RequestProxy.class);
    private HttpServletRequest request;

    private RequestProxy(HttpServletRequest request) {
        this.request = request;
    }

    public static RequestProxy getProxy(HttpServletRequest request, String charset) {
        if (request.getCharacterEncoding() == null) {
            try {
                request.setCharacterEncoding(charset);
            } catch (UnsupportedEncodingException e) {
                logger.error("[Naga] charset " + charset, e);
            }
        }
        return new RequestProxy(request);
    }

    public HttpServletRequest getInstance() {
        return request;
    }
}

/*
 * Renders a dom4j document as the response body after BaseView's render step.
 */
package com.quasator.cclib.naga.view;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;

/**
 * Writes the document as XML.
 */
public class XMLView extends BaseView implements View {
    private Document document;

    protected XMLView(Document document) {
        this.document = document;
    }

    public void render(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        super.render(request, response);
        // Set before getWriter, so the writer encodes the XML in UTF-8, matching the declared
        // charset.
        response.setContentType("text/xml;charset=UTF-8");
        PrintWriter out = response.getWriter();
        // asXML builds the whole document as one string before any of it is written.
        out.write(document.asXML());
        out.flush();
    }
}

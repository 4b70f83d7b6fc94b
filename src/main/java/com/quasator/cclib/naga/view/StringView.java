/*
 * Renders its stored text as the response body after BaseView's render step.
 */
package com.quasator.cclib.naga.view;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes the text as HTML.
 */
public class StringView extends BaseView implements View {
    private String content;

    protected StringView(String content) {
        this.content = content;
    }

    public void render(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        super.render(request, response);
        // The content type has to be set before getWriter, or the writer would not use UTF-8.
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.write(content);
        // flush pushes the text out now.
        out.flush();
    }
}

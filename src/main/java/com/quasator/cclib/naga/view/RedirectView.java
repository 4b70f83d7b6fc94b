/*
 * Renders by running BaseView's render and then sending a redirect to the stored uri.
 */
package com.quasator.cclib.naga.view;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Redirects the browser; a uri starting with "/" is inside this web application.
 */
public class RedirectView extends BaseView implements View {
    private String uri;

    protected RedirectView(String uri) {
        this.uri = uri;
    }

    public void render(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        super.render(request, response);
        // The context path is prefixed only for "/" paths: under "/app", "/notes" becomes
        // "/app/notes"; other uris go as given.
        response.sendRedirect(uri.startsWith("/") ? request.getContextPath() + uri : uri);
    }
}

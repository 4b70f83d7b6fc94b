/*
 * A view with no body: rendering only adds any cookies set on it and writes nothing else to the
 * response.
 */
package com.quasator.cclib.naga.view;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PlainView extends BaseView implements View {

    public void render(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        super.render(request, response);
    }
}

/*
 * Shared base for the views: it holds an optional cookie array and adds each cookie to the
 * response on render; subclasses call super.render first, so cookies go out before any body or
 * forward.
 */
package com.quasator.cclib.naga.view;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

abstract class BaseView implements View {
    protected Cookie[] cookies;

    public void setCookies(Cookie[] cookies) {
        this.cookies = cookies;
    }

    public void render(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Without setCookies the array stays null and nothing is added.
        if ( this.cookies == null ) {
            return;
        }
        for (Cookie c : cookies) {
            response.addCookie(c);
        }
    }
}

/*
 * Contract for every Naga view; in the base implementation setCookies must be called before render
 * for the cookies to reach the response.
 */
package com.quasator.cclib.naga.view;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * Naga视图
 */
public interface View {
    public void setCookies(Cookie[] cookies);

    public void render(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;
}

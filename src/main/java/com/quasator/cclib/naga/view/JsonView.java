/*
 * Renders an arbitrary bean as a JSON response body after the base class has added any cookies;
 * JsonHandler serializes the bean, and the text goes through the response writer, which is then
 * closed.
 */
package com.quasator.cclib.naga.view;

import com.quasator.cclib.json.JsonException;
import com.quasator.cclib.json.JsonHandler;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * JSON视图
 * 将结果渲染成JSON
 *
 */
public class JsonView extends BaseView implements View {
    private Object bean;

    /**
     * Protected, so code outside this package obtains the view through the Naga factory.
     */
    protected JsonView(Object bean) {
        this.bean = bean;
    }

    public void render(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        super.render(request, response);
        // The content type with its charset is set before getWriter so that the writer encodes in
        // UTF-8.
        response.setContentType("application/json;charset=UTF-8");
        PrintWriter out = response.getWriter();
        // If serialization throws, the error is passed on as a ServletException and nothing
        // is written.
        String jsonOutput;
        try {
            jsonOutput = JsonHandler.toJson(bean);
        } catch (JsonException e) {
            throw new ServletException(e);
        }
        out.write(jsonOutput);
        out.flush();
        out.close();
    }
}

/*
 * Renders a JSP template: after adding cookies, it copies each model entry into a request
 * attribute and forwards the request to the template path under Config.TEMPLATE_DIR.
 */
package com.quasator.cclib.naga.view;

import com.quasator.cclib.naga.init.Config;
import com.quasator.cclib.util.FilepathUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JstlView extends BaseView implements View {
    private String templateName;
    private Map<?, ?> model;

    protected JstlView(String templateName) {
        this.templateName = templateName;
    }

    protected JstlView(String templateName, Map<?, ?> model) {
        this.templateName = templateName;
        this.model = model;
    }

    public void render(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        super.render(request, response);
        response.setContentType("text/html;charset=UTF-8");
        // Example: templateName "user/list.jsp" formats to "/WEB-INF/jsp//user/list.jsp", and the
        // result of FilepathUtil.regularPath on that string is what gets dispatched.
        String jspPath = FilepathUtil.regularPath(String.format("/%s/%s", Config.TEMPLATE_DIR, templateName));
        // With the one-argument constructor the model is null, and the template receives no extra
        // attributes.
        if (this.model != null) {
            for (Iterator<?> it = model.entrySet().iterator(); it.hasNext();) {
                java.util.Map.Entry<?, ?> entry = (java.util.Map.Entry<?, ?>) it.next();
                // Keys are cast to String, so a non-String key throws ClassCastException partway
                // through, after earlier entries are already set.
                request.setAttribute((String) entry.getKey(), entry.getValue());
            }
        }
        // 返回JSP
        request.getRequestDispatcher(jspPath).forward(request, response);
    }
}

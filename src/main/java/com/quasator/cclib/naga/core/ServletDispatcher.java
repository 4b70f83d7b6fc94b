/*
 * Front servlet that routes every GET and POST to a Controller by URI. init fills a static map
 * from MappingScanner over the configured packages. Each request strips the context path, looks up
 * the Controller, wraps the request through RequestProxy with UTF-8, and renders the returned
 * View. Exceptions become HTTP error statuses instead of propagating.
 */
package com.quasator.cclib.naga.core;

import com.quasator.cclib.db.sober.SoberException;
import com.quasator.cclib.naga.init.Config;
import com.quasator.cclib.naga.init.MappingScanner;
import com.quasator.cclib.naga.view.View;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.ws.http.HTTPException;

import org.apache.log4j.Logger;

/**
 * 前端控制器
 */
public class ServletDispatcher extends HttpServlet {
    /**
     * 将映射统一起来(M的思想)
     */
    private static Map<String, Controller> controllerMapping = new HashMap<String, Controller>();
    private Logger logger = Logger.getLogger(this.getClass());

    @Override
    public void init() {
        logger.info("[Naga] init naga mvc dispatcher");
        try {
            // The map is static, so this replaces it for every instance of the servlet.
            controllerMapping = MappingScanner.scan(Config.CONTROLLER_PACKAGES, Config.PROCESSOR_PACKAGES);
        } catch (InstantiationException e) {
            logger.error("[Naga] scan error!", e);
            // A scan failure stops the whole JVM, not just this servlet.
            System.exit(1);
        } catch (IllegalAccessException e) {
            logger.error("[Naga] scan error!", e);
            System.exit(1);
        }
    }

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) {
        try {
            // With context "/app" and URI "/app/user/list", the key is "/user/list". getRequestURI
            // carries no query string, so keys match on the path only.
            String uri = request.getRequestURI().substring(request.getContextPath().length());
            // An unmapped URI gives null, which is reported to the client as 404.
            Controller controller = controllerMapping.get(uri);
            if (controller == null) {
                throw new HTTPException(404);
            }
            // The wrapped request, not the original, goes to both the controller and the view.
            HttpServletRequest proxyRequest = RequestProxy.getProxy(request, "UTF-8").getInstance();
            View view = controller.process(proxyRequest);
            // A null View from the controller throws NullPointerException here, which the catch
            // turns into 500.
            view.render(proxyRequest, response);
        } catch (Exception e) {
            try {
                // An IOException from sending the error is dropped.
                handleException(e, response);
            } catch (IOException e1) {
                // do nothing
            }
        }
    }

    private void handleException(Exception e, HttpServletResponse response) throws IOException {
        // HTTPException keeps its status, such as Controller's 404. Everything else is logged and
        // becomes 500.
        if (e instanceof HTTPException) {
            HTTPException httpException = (HTTPException)e;
            response.sendError(httpException.getStatusCode());
        } else if (e instanceof SoberException) {
            logger.error("[Naga] SoberException", e);
            response.sendError(500);
        } else {
            logger.error("[Naga] Exception", e);
            response.sendError(500);
        }
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        this.doGet(request, response);
    }
}

/*
 * Binds one target object and reflective method to an optional preprocessor and postprocessor, and
 * runs them in that order for a request.
 */
package com.quasator.cclib.naga.core;

import com.quasator.cclib.naga.view.PlainView;
import com.quasator.cclib.naga.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.http.HTTPException;

/**
 * 将Controller再次抽象(M的思想)
 */
public class Controller {
    private Object controllerBean;
    private Method controllerMethod;
    private PreprocessorInterface preprocessor;
    private PostprocessorInterface postprocessor;

    public Controller(Object controllerBean, Method method, PreprocessorInterface preprocessor,
            PostprocessorInterface postprocessor) {
        this.controllerBean = controllerBean;
        this.controllerMethod = method;
        this.preprocessor = preprocessor;
        this.postprocessor = postprocessor;
    }

    public View process(HttpServletRequest request)
            throws HTTPException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // A missing bean surfaces to the caller as HTTP 404.
        if (controllerBean == null) {
            throw new HTTPException(404);
        }
        View view = null;
        if (preprocessor != null) {
            // A PlainView from the preprocessor is not kept, because the method's result replaces
            // it.
            view = preprocessor.process(request);
            // Only a PlainView lets the request go on to the controller method
            if (!(view instanceof PlainView)) {
                return view;
            }
        }
        // The method must accept the request as its one argument and return a View, and any
        // exception it throws arrives wrapped in InvocationTargetException.
        view = (View) controllerMethod.invoke(controllerBean, request);
        if (postprocessor != null) {
            // The postprocessor may replace the view.
            view = postprocessor.process(request, view);
        }

        return view;
    }
}

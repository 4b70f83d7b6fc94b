/*
 * Hook run before the controller; any non-PlainView result ends the request.
 */
package com.quasator.cclib.naga.core;

import com.quasator.cclib.naga.view.View;

import javax.servlet.http.HttpServletRequest;

public interface PreprocessorInterface {
    public View process(HttpServletRequest request);
}

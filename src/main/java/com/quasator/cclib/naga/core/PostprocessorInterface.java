/*
 * Hook given the request and the controller's View, returning the View to use.
 */
package com.quasator.cclib.naga.core;

import com.quasator.cclib.naga.view.View;

import javax.servlet.http.HttpServletRequest;

public interface PostprocessorInterface {
    public View process(HttpServletRequest request, View view);
}

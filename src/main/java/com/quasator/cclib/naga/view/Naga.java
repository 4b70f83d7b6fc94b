/*
 * Static factory for the views: JsonView and JstlView have protected constructors, so code outside
 * this package creates them through these methods, and the private constructor prevents
 * instantiating the factory.
 */
package com.quasator.cclib.naga.view;

import java.util.Map;

import org.dom4j.Document;

public class Naga {
    private Naga() {
    }

    public static StringView createStringView(String content) {
        return new StringView(content);
    }

    public static XMLView createXMLView(Document document) {
        return new XMLView(document);
    }

    public static JstlView createJstlView(String viewPath, Map<?, ?> model) {
        return new JstlView(viewPath, model);
    }

    public static RedirectView createRedirectView(String uri) {
        return new RedirectView(uri);
    }

    public static JsonView createJsonView(Object bean) {
        return new JsonView(bean);
    }
    
    public static PlainView createPlainView() {
        return new PlainView();
    }
}

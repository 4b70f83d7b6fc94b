/*
 * Class annotation, kept at run time for reflection, that gives a postprocessor a required name.
 */
package com.quasator.cclib.naga.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Postprocessor {
    String name();
}

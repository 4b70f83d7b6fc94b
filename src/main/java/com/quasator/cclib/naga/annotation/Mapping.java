/*
 * Method annotation, kept at run time for reflection, giving a uri and optional pre and post names
 * that default to empty strings.
 */
package com.quasator.cclib.naga.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Mapping {
    String uri() default "";

    String pre() default "";

    String post() default "";

}

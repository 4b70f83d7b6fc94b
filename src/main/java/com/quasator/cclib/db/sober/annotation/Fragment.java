/*
 * Marker annotation with no members for types, kept at runtime so reflection can detect it.
 */
package com.quasator.cclib.db.sober.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value=ElementType.TYPE)
@Retention(value=RetentionPolicy.RUNTIME)
public @interface Fragment {
}

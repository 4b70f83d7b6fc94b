/*
 * Runtime field annotation whose key and unique entries EntityDesp parses as "index@keyName" to
 * group columns into named KEY and UNIQUE clauses; the default "" entry is skipped.
 */
package com.quasator.cclib.db.sober.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value=ElementType.FIELD)
@Retention(value=RetentionPolicy.RUNTIME)
public @interface Constraint {
	public String[] index() default {""};
	public String[] key() default {""};
	public String[] unique() default {""};
}

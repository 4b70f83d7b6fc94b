/*
 * Runtime type annotation giving EntityDesp the table name (empty means the class's simple name)
 * and the engine and charset of its CREATE TABLE statement.
 */
package com.quasator.cclib.db.sober.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value=ElementType.TYPE)
@Retention(value=RetentionPolicy.RUNTIME)
public @interface Table {
	public String name() default "";
	public String engine() default "InnoDB";
	public String charset() default "utf8";
}

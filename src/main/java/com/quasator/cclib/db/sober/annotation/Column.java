/*
 * Runtime field annotation that ColumnDesp reads for a column's name, VARCHAR length, NOT NULL,
 * DEFAULT text and AUTO_INCREMENT; an empty name or init means unset.
 */
package com.quasator.cclib.db.sober.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value=ElementType.FIELD)
@Retention(value=RetentionPolicy.RUNTIME)
public @interface Column {
	public String name() default "";
	public int maxLength() default 200;
	
	public boolean notNull() default false;
	public String init() default "";
	public boolean autoIncrement() default false;
}

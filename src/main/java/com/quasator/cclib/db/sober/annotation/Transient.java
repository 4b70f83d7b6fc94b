/*
 * Field marker: when ColumnDesp.createFrom builds an entity, it skips fields carrying this
 * annotation.
 */
package com.quasator.cclib.db.sober.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value=ElementType.FIELD)
@Retention(value=RetentionPolicy.RUNTIME)
public @interface Transient {

}

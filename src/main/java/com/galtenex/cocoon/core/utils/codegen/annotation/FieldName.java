/*
 * Runtime-retained field annotation with one required string; since it is named value,
 * @FieldName("...") shorthand works.
 */
package com.galtenex.cocoon.core.utils.codegen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface FieldName {
	String value();
}

/*
 * Runtime-retained field annotation with a required type string and an optional default value that
 * is empty unless given.
 */
package com.galtenex.cocoon.core.utils.codegen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ComboBoxDict {
	String type();

	String defaultValue() default "";
}

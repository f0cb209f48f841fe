/*
 * Runtime-retained field annotation holding an inline array of TextValue pairs, empty by default,
 * plus an optional default value string.
 */
package com.galtenex.cocoon.core.utils.codegen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ComboBoxLocal {
	TextValue[] data() default {};

	String defaultValue() default "";
}

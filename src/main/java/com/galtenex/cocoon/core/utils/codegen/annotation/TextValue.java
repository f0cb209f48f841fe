/*
 * Required text and value string pair, also used as the element type of ComboBoxLocal's data
 * array.
 */
package com.galtenex.cocoon.core.utils.codegen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE })
public @interface TextValue {
	String text();

	String value();
}

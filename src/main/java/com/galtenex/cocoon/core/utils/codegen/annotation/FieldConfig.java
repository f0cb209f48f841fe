/*
 * Runtime-retained field annotation grouping per-field settings: editable, blank and read-only
 * flags, input type, default value, length limits with their messages, and integer bounds.
 */
package com.galtenex.cocoon.core.utils.codegen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldConfig {
	boolean editable() default true;

	boolean allowBlank() default true;

	String blankText() default "";

	String defaultValue() default "";

	// Both length limits default to -1, below any real length, and the value bounds default to the
	// full int range.
	int maxLength() default -1;

	String maxLengthText() default "";

	String inputType() default "text";

	boolean readOnly() default false;

	int minLength() default -1;

	String minLengthText() default "";

	int maxValue() default Integer.MAX_VALUE;

	int minValue() default Integer.MIN_VALUE;
}

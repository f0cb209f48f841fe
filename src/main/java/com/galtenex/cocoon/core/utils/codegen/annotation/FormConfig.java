/*
 * Runtime-retained annotation for types, such as classes, holding one flag, singleColumn, which
 * stays false unless set.
 */
package com.galtenex.cocoon.core.utils.codegen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface FormConfig {
	boolean singleColumn() default false;
}

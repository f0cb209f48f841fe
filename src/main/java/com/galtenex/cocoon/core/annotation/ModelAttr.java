/*
 * Runtime-retained field annotation holding one optional string value, empty by default, readable
 * through reflection.
 */
package com.galtenex.cocoon.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ModelAttr {

	public String value() default "";

}

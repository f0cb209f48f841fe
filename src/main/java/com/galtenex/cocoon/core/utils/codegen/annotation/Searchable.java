/*
 * Runtime-retained field annotation whose advSearch flag defaults to false, so a bare @Searchable
 * leaves it off.
 */
package com.galtenex.cocoon.core.utils.codegen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 支持高级查询
 * 
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Searchable {
	boolean advSearch() default false;
}

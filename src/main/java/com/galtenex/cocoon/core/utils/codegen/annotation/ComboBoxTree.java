/*
 * Runtime-retained field annotation with two required strings, an id and a URL, which every use
 * must supply.
 */
package com.galtenex.cocoon.core.utils.codegen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ComboBoxTree {
	String comboTreeId();

	String comboTreeUrl();

}

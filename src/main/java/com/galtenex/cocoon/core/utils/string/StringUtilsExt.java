/*
 * Trims whitespace in place from an object's String fields, reading them reflectively across its
 * class hierarchy.
 */
package com.galtenex.cocoon.core.utils.string;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 字符串工具扩展
 */
public final class StringUtilsExt {

	private StringUtilsExt(){}

	/**
	 * 去掉对象(含父类)所有字符串属性的首尾空白
	 */
	public static void trimObject(Object obj) {
		if (obj == null) {
			return;
		}
		// Stops before Object, so private fields inherited from any superclass are trimmed too.
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Only the declared type is checked, so an Object-typed field that holds a String
				// is skipped, as are static and final fields.
				if (field.getType() != String.class || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
					continue;
				}
				try {
					field.setAccessible(true);
					String value = (String) field.get(obj);
					if (value != null) {
						// Example: " a b " becomes "a b"; null values are left as they are.
						field.set(obj, value.trim());
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

}

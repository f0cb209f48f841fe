/*
 * Looks up a field by name on an object's class or the nearest superclass that declares it, and
 * returns null for a null object or when no class matches.
 */
package com.galtenex.cocoon.core.utils.object;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public final class ReflectionUtils {

	private ReflectionUtils(){}

	/**
	 * 取对象(含父类)声明的属性, 不存在返回null
	 */
	public static Field getDeclaredField(Object obj, String name) {
		if (obj == null) {
			return null;
		}
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// 继续查找父类
			}
		}
		return null;
	}

}

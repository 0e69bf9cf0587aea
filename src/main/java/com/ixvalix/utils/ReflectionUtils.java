package com.ixvalix.utils;

import java.lang.reflect.Method;

/**
 * Calls a method by name, also one that is not public, looking it up through the class and its
 * super classes.
 */
public class ReflectionUtils {

	public static Object invokeMethod(Object target, String name, Class[] parameterTypes, Object[] args)
			throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method.invoke(target, args);
			} catch (NoSuchMethodException e) {
				// look in the super class
			}
		}
		throw new NoSuchMethodException(name);
	}
}

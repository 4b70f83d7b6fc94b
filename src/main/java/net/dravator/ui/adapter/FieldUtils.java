package net.dravator.ui.adapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FieldUtils {

	/**
	 * The public getter of a field: "get" plus the name with its first letter in upper case
	 * (HeadImg → getHeadImg, uid → getUid), or "is…" for a boolean field.
	 */
	public static Method getFieldGetMethod(Class<?> cls, Field f) throws NoSuchMethodException {
		String name = f.getName();
		String suffix = name.substring(0, 1).toUpperCase() + name.substring(1);
		if (f.getType() == boolean.class) {
			try {
				return cls.getMethod("is" + suffix);
			} catch (NoSuchMethodException e) {
				// falls back to get…
			}
		}
		return cls.getMethod("get" + suffix);
	}
}

/*
 * Reflection helpers. getMethod finds a public method by name whose parameters accept the given
 * argument classes (a parameter accepts its own class, subclasses and implementations, and a
 * primitive accepts its wrapper; a null class matches any non-primitive parameter); among several
 * it takes the most specific one. Field access by name uses the field as declared in the class or
 * a superclass and does not lift access checks, so a private field gives IllegalAccessException;
 * access through a Field object does lift them.
 */
package ext.base.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class BcReflectUtil {

	private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<Class<?>, Class<?>>();
	static {
		WRAPPERS.put(boolean.class, Boolean.class);
		WRAPPERS.put(byte.class, Byte.class);
		WRAPPERS.put(char.class, Character.class);
		WRAPPERS.put(short.class, Short.class);
		WRAPPERS.put(int.class, Integer.class);
		WRAPPERS.put(long.class, Long.class);
		WRAPPERS.put(float.class, Float.class);
		WRAPPERS.put(double.class, Double.class);
	}

	private BcReflectUtil() {
	}

	//----------------------------------------
	// 生成
	/**
	 * 引数なしのコンストラクタで生成する（public でなくてもよい）。
	 */
	public static <T> T getInstance(Class<T> clazz) throws Exception {
		Constructor<T> constructor = clazz.getDeclaredConstructor();
		if (!constructor.canAccess(null)) {
			constructor.setAccessible(true);
		}
		try {
			return constructor.newInstance();
		} catch (InvocationTargetException ex) {
			throw unwrap(ex);
		}
	}

	//----------------------------------------
	// メソッド
	/**
	 * 名前が name で、 引数の型 parameterTypes を受け取れる public メソッド。 無ければ null。
	 */
	public static Method getMethod(Class clazz, String name, Class[] parameterTypes) {
		Class[] types = parameterTypes == null ? new Class[0] : parameterTypes;
		try {
			return clazz.getMethod(name, types);
		} catch (NoSuchMethodException ex) {
			// 代入可能な型で探す
		}
		Method best = null;
		for (Method method : clazz.getMethods()) {
			if (!method.getName().equals(name)) {
				continue;
			}
			Class<?>[] params = method.getParameterTypes();
			if (params.length != types.length) {
				continue;
			}
			if (!isAssignable(params, types)) {
				continue;
			}
			if (best == null || isAssignable(best.getParameterTypes(), params)) {
				// params の方が best より特定的
				best = method;
			}
		}
		return best;
	}

	private static boolean isAssignable(Class<?>[] params, Class[] types) {
		for (int i = 0; i < params.length; i++) {
			if (!isAssignable(params[i], types[i])) {
				return false;
			}
		}
		return true;
	}

	private static boolean isAssignable(Class<?> param, Class<?> type) {
		if (type == null) {
			return !param.isPrimitive();
		}
		if (param.isPrimitive()) {
			return WRAPPERS.get(param) == type || param == type;
		}
		return param.isAssignableFrom(type);
	}

	/**
	 * target の引数なしの public メソッドを呼ぶ。
	 */
	public static Object invokeMethod(String methodName, Object target) throws Exception {
		Method method = target.getClass().getMethod(methodName);
		return invoke(method, target);
	}

	/**
	 * クラス className の引数なしの static メソッドを呼ぶ。
	 */
	public static Object invokeMethod(String className, String methodName) throws Exception {
		Class<?> clazz = Class.forName(className);
		Method method = clazz.getMethod(methodName);
		if (!Modifier.isStatic(method.getModifiers())) {
			throw new NoSuchMethodException("not static: " + className + "." + methodName);
		}
		return invoke(method, null);
	}

	/**
	 * Cloneable な object の clone() を呼ぶ。
	 */
	public static Object invokeCloneMethod(Object object) throws Exception {
		Method method = object.getClass().getMethod("clone");
		if (!method.canAccess(object)) {
			method.setAccessible(true);
		}
		return invoke(method, object);
	}

	private static Object invoke(Method method, Object target, Object... args) throws Exception {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException ex) {
			throw unwrap(ex);
		}
	}

	private static Exception unwrap(InvocationTargetException ex) {
		Throwable cause = ex.getCause();
		if (cause instanceof Exception) {
			return (Exception) cause;
		}
		if (cause instanceof Error) {
			throw (Error) cause;
		}
		return ex;
	}

	/**
	 * "userId" → "getUserId"
	 */
	public static String toGetterMethod(String fieldName) {
		return "get" + capitalize(fieldName);
	}

	/**
	 * "userId" → "setUserId"
	 */
	public static String toSetterMethod(String fieldName) {
		return "set" + capitalize(fieldName);
	}

	private static String capitalize(String name) {
		if (name == null || name.isEmpty()) {
			return name;
		}
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * getXxx（または boolean の isXxx）で引数が無く戻り値のあるメソッドか。 getClass は除く。
	 */
	public static boolean isGetterMethod(Method method) {
		if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers())) {
			return false;
		}
		String name = method.getName();
		Class<?> returnType = method.getReturnType();
		if (name.startsWith("get") && name.length() > 3 && returnType != void.class) {
			return !name.equals("getClass");
		}
		return name.startsWith("is") && name.length() > 2 && (returnType == boolean.class || returnType == Boolean.class);
	}

	//----------------------------------------
	// フィールド
	/**
	 * clazz かその上位クラスに宣言されたフィールド。 無ければ null。
	 */
	public static Field getField(Class clazz, String fieldName) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(fieldName);
			} catch (NoSuchFieldException ex) {
				// 上位クラスを探す
			}
		}
		return null;
	}

	private static Field getFieldOrThrow(Class clazz, String fieldName) throws NoSuchFieldException {
		Field field = getField(clazz, fieldName);
		if (field == null) {
			throw new NoSuchFieldException(clazz.getName() + "." + fieldName);
		}
		return field;
	}

	/**
	 * 名前でフィールドの値を読む（アクセス制限はそのまま）。
	 */
	public static Object getFieldValue(String fieldName, Object target) throws Exception {
		return getFieldOrThrow(target.getClass(), fieldName).get(target);
	}

	/**
	 * 名前でフィールドに書く（アクセス制限はそのまま）。
	 */
	public static void setFieldValue(String fieldName, Object target, Object value) throws Exception {
		getFieldOrThrow(target.getClass(), fieldName).set(target, value);
	}

	public static Object getFieldValue(Field field, Object target) throws Exception {
		if (!field.canAccess(Modifier.isStatic(field.getModifiers()) ? null : target)) {
			field.setAccessible(true);
		}
		return field.get(target);
	}

	public static void setFieldValue(Field field, Object target, Object value) throws Exception {
		if (!field.canAccess(Modifier.isStatic(field.getModifiers()) ? null : target)) {
			field.setAccessible(true);
		}
		field.set(target, value);
	}
}

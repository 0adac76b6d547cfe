/*
 * Provides reflection helpers. They map between wrapper and primitive Class objects, give a
 * zero-like default for either, test byte arrays and assignability, look up enum constants by
 * ordinal or name, and build class-file and package path names. getDefaultValue depends on
 * isWrapper and toPrimitiveType, so all three must cover the same eight types.
 */
package ext.base.core;

import java.util.ArrayList;
import java.util.List;

/**
 * java特有の機能、よく使うものをまとめた便利ツールです。
 */
public final class BcLangUtil {	

	private BcLangUtil() {
		
	}
	
	/**
	 * @param clazz .
	 * @return .
	 * @throws Exception .
	 */
	public static boolean isWrapper(final Class clazz) throws Exception {
		// The wrapper classes are final, so isAssignableFrom here is true only for the wrapper
		// itself. Primitive classes such as int.class give false.
		if (Integer.class.isAssignableFrom(clazz)) {
			return true;
		}
		if (Short.class.isAssignableFrom(clazz)) {
			return true;
		}
		if (Long.class.isAssignableFrom(clazz)) {
			return true;
		}
		if (Byte.class.isAssignableFrom(clazz)) {
			return true;
		}
		if (Double.class.isAssignableFrom(clazz)) {
			return true;
		}
		if (Float.class.isAssignableFrom(clazz)) {
			return true;
		}
		if (Character.class.isAssignableFrom(clazz)) {
			return true;
		}
		if (Boolean.class.isAssignableFrom(clazz)) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param clazz .
	 * @return .
	 * @throws Exception .
	 */
	public static Class toPrimitiveType(final Class clazz) throws Exception {
		// Covers the same eight types as isWrapper. Any other class, including int.class, throws.
		if (Integer.class.isAssignableFrom(clazz)) {
			return Integer.TYPE;
		}
		if (Short.class.isAssignableFrom(clazz)) {
			return Short.TYPE;
		}
		if (Long.class.isAssignableFrom(clazz)) {
			return Long.TYPE;
		}
		if (Byte.class.isAssignableFrom(clazz)) {
			return Byte.TYPE;
		}
		if (Double.class.isAssignableFrom(clazz)) {
			return Double.TYPE;
		}
		if (Float.class.isAssignableFrom(clazz)) {
			return Float.TYPE;
		}
		if (Character.class.isAssignableFrom(clazz)) {
			return Character.TYPE;
		}
		if (Boolean.class.isAssignableFrom(clazz)) {
			return Boolean.TYPE;
		}
		throw new Exception(clazz.getName() + " does not change to primitive.");
	}
	
	/**
	 * @param clazz .
	 * @return .
	 * @throws Exception .
	 */
	public static Class toWrapperClass(final Class clazz) throws Exception {
		// This is the inverse of toPrimitiveType, compared by identity against the TYPE constants.
		// Wrapper classes and void.class fall through and throw.
		if (clazz == Integer.TYPE) {
			return Integer.class;
		} else if (clazz == Short.TYPE) {
			return Short.class;
		} else if (clazz == Long.TYPE) {
			return Long.class;
		} else if (clazz == Byte.TYPE) {
			return Byte.class;
		} else if (clazz == Double.TYPE) {
			return Double.class;
		} else if (clazz == Float.TYPE) {
			return Float.class;
		} else if (clazz == Character.TYPE) {
			return Character.class;
		} else if (clazz == Boolean.TYPE) {
			return Boolean.class;
		}
		throw new Exception(clazz.getName() + " does not change to wrapper class.");
	}

	/**
	 * @param clazz .
	 * @param obj .
	 * @return .
	 * @throws Exception .
	 */
	public static boolean isAssignableFrom(final Class clazz, final Object obj) throws Exception {
		// A null obj gives false rather than an exception.
		if (obj == null) {
			return false;
		}
		return clazz.isAssignableFrom(obj.getClass());
	}
	
	/**
	 * @param clazz .
	 * @return .
	 * @throws Exception .
	 */
	public static boolean isByteArray(final Class clazz) throws Exception {
		if (clazz.isArray()) {
			// True for both byte[] and Byte[].
			return Byte.TYPE == clazz.getComponentType() || Byte.class.isAssignableFrom(clazz.getComponentType());
		} else {
			return false;
		}
	}
	
	/**
	 * @param clazz .
	 * @return .
	 * @throws Exception .
	 */
	public static Object getDefaultValue(final Class clazz) throws Exception {
		Class pClazz = clazz;
		Object value = null;
		// Wrappers are first mapped to primitives, so Integer.class and int.class both give 0. A
		// class outside the eight, such as String, throws.
		if (BcLangUtil.isWrapper(pClazz)) {
			pClazz = BcLangUtil.toPrimitiveType(pClazz);
		}
		if (pClazz == Integer.TYPE) {
			value = Integer.valueOf(0);
		} else if (pClazz == Short.TYPE) {
			value = Short.valueOf((short) 0);
		} else if (pClazz == Long.TYPE) {
			value = Long.valueOf(0L);
		} else if (pClazz == Byte.TYPE) {
			value = Byte.valueOf((byte) 0);
		} else if (pClazz == Double.TYPE) {
			value = Double.valueOf(0.0);
		} else if (pClazz == Float.TYPE) {
			value = Float.valueOf((float) 0.0);
		} else if (pClazz == Character.TYPE) {
			value = Character.valueOf('\u0000');
		} else if (pClazz == Boolean.TYPE) {
			value = Boolean.valueOf(false);
		} else {
			throw new Exception("Not suported. class=" + pClazz.getName());
		}
		return value;
	}
	
	/**
	 * @param enumClass .
	 * @param ordinal .
	 * @return .
	 */
	public static <E extends Enum<E>> E getByOrdinal(final Class<E> enumClass, final int ordinal) {
		final Enum[] elements = enumClass.getEnumConstants();
		// An ordinal outside 0 to count−1 throws ArrayIndexOutOfBoundsException.
		return (E) elements[ordinal];
	}
	
	/**
	 * @param enumClass .
	 * @param name .
	 * @return .
	 */
	public static <E extends Enum<E>> E getByName(final Class<E> enumClass, final String name) {
		// Searches linearly by exact, case-sensitive name. No match, or a null name, gives null
		// instead of the exception Enum.valueOf would throw.
		for (final Enum element : enumClass.getEnumConstants()) {
			if (element.name().equals(name)) {
				return (E) element;
			}
		}
		return null;
	}
	
	/**
	 * @param enumClass .
	 * @return the List
	 * @throws Exception .
	 */
	public static <E extends Enum<E>> List<E> toEnumList(final Class<E> enumClass) throws Exception {
		final List<E> enumList = new ArrayList<>();
		// Constants are added in declaration order.
		for (final E element : enumClass.getEnumConstants()) {
			enumList.add(element);
		}
		return enumList;
	}
	
	/**
	 * @param clazz .
	 * @return .
	 */
	public static String toClassFileName(final Class clazz) {
		// getSimpleName drops the package and any enclosing class, so java.lang.String gives
		// "String.class".
		return clazz.getSimpleName() + "." + "class";
	}
	
	/**
	 * @param aPackage .
	 * @return .
	 */
	public static String toPath(final Package aPackage) {
		// Dots become slashes and a trailing slash is added: java.util gives "java/util/".
		return aPackage.getName().replaceAll("\\.", "/") + "/";
	}
}

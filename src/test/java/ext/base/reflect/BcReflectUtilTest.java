/*
 * Checks that getMethod finds a public method by name and argument classes. It accepts parameter
 * types the argument class is assignable to, matches primitive parameters from wrapper classes,
 * finds static methods, and gives null when nothing fits.
 */
package ext.base.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

class BcReflectUtilTest {

	/**
	 * Rmo has two overlapping put overloads, a method with a primitive parameter and a static
	 * method.
	 */
	public static class Rmo {
		public String put(Object key, Collection<?> values) {
			return "object-collection";
		}

		public String put(String key, List<?> values) {
			return "string-list";
		}

		public int count(int n) {
			return n + 1;
		}

		public static String hello(CharSequence name) {
			return "hello " + name;
		}
	}

	@Test
	void getMethodMatchesArgumentClassesByAssignability() throws Exception {
		// 引数の実行時クラス (RmiRmoInvoker は args[i].getClass() を渡す)
		Method method = BcReflectUtil.getMethod(Rmo.class, "put", new Class[] { String.class, ArrayList.class });
		// Both put overloads accept a String and an ArrayList, and the String, List one is
		// expected as the closer fit.
		assertEquals("string-list", method.invoke(new Rmo(), "k", new ArrayList<Object>()));

		// An Integer key does not fit String, so only the Object, Collection overload matches.
		method = BcReflectUtil.getMethod(Rmo.class, "put", new Class[] { Integer.class, ArrayList.class });
		assertEquals("object-collection", method.invoke(new Rmo(), 1, new ArrayList<Object>()));

		method = BcReflectUtil.getMethod(Rmo.class, "count", new Class[] { Integer.class });
		assertEquals(3, method.invoke(new Rmo(), 2));

		method = BcReflectUtil.getMethod(Rmo.class, "hello", new Class[] { StringBuilder.class });
		assertEquals("hello x", method.invoke(null, new StringBuilder("x")));
	}

	@Test
	void getMethodGivesNullWhenNothingFits() {
		// A String second argument fits neither Collection nor List.
		assertNull(BcReflectUtil.getMethod(Rmo.class, "put", new Class[] { String.class, String.class }));
		assertNull(BcReflectUtil.getMethod(Rmo.class, "missing", new Class[0]));
	}
}

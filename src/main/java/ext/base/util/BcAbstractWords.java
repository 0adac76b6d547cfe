/*
 * Base of the word classes. A subclass holds one public field per word, initialised with the
 * English text; localeChanged switches the fields to the language of the given locale: for a
 * Japanese locale it calls setJapanese, which the subclass overrides to assign its Japanese words,
 * and for any other locale it puts back the English texts the fields started with.
 */
package ext.base.util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Locale;

/**
 * 単語クラスの基底クラスです.
 * <p>
 * サブクラスは単語ごとに public フィールドを持ち、既定値は英語です。
 * {@link #localeChanged(Locale)} はロケールの言語に応じて各フィールドを切り替えます。
 */
public abstract class BcAbstractWords implements Serializable {

	private static final long serialVersionUID = 1L;

	/** フィールドの既定値（最初に言語を切り替える前の値） */
	private transient Map<Field, Object> defaultValueMap;

	/**
	 * ロケールの変更に応じて単語を切り替えます.
	 * 日本語のロケールなら {@link #setJapanese()} を呼び出し、
	 * その他のロケールではフィールドを既定値（英語）に戻します。
	 *
	 * @param locale ロケール
	 * @throws Exception
	 */
	public void localeChanged(Locale locale) throws Exception {
		if (locale == null) {
			return;
		}
		if (defaultValueMap == null) {
			defaultValueMap = saveDefaultValues();
		}
		if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
			setJapanese();
		} else {
			for (Map.Entry<Field, Object> entry : defaultValueMap.entrySet()) {
				entry.getKey().set(this, copy(entry.getValue()));
			}
		}
	}

	/**
	 * 単語を日本語に設定します.
	 * 既定では何もしません。サブクラスが自身の単語を設定します。
	 *
	 * @throws Exception
	 */
	public void setJapanese() throws Exception {
		// 既定の単語のみを持つ場合は何もしない
	}

	/**
	 * public なインスタンスフィールドの現在の値を保存します.
	 */
	private Map<Field, Object> saveDefaultValues() throws Exception {
		Map<Field, Object> map = new LinkedHashMap<Field, Object>();
		for (Class<?> cls = getClass(); cls != null && cls != BcAbstractWords.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
					continue;
				}
				field.setAccessible(true);
				map.put(field, copy(field.get(this)));
			}
		}
		return map;
	}

	/**
	 * 配列は複製します（setJapanese が要素を書き換えても既定値が残るように）.
	 */
	private static Object copy(Object value) {
		if (value != null && value.getClass().isArray()) {
			int length = Array.getLength(value);
			Object array = Array.newInstance(value.getClass().getComponentType(), length);
			System.arraycopy(value, 0, array, 0, length);
			return array;
		}
		return value;
	}
}

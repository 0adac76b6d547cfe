/*
 * Joins and splits personal names. A name is stored as its parts (family, given, middle) joined by
 * one full-width space: margeName joins the non-empty parts, divideName splits at half- or
 * full-width spaces and always gives at least three parts (missing ones empty), reformName
 * rewrites a name into the stored form ("山田  太郎" becomes "山田　太郎").
 */
package ext.libx.person.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 個人の氏名のユーティリティです.
 */
public final class PsnPersonUtil {

	/** 氏名の区切り（全角スペース） */
	public static final String NAME_SEPARATOR = "　";

	private PsnPersonUtil() {
	}

	/**
	 * 氏名の要素を連結します. 空の要素は除き、全角スペースで区切ります。
	 *
	 * @param names 氏名の要素（姓、名、ミドルネーム）
	 * @return 氏名
	 */
	public static String margeName(String... names) {
		StringBuilder sb = new StringBuilder();
		if (names == null) {
			return sb.toString();
		}
		for (String name : names) {
			String str = trimSpace(name);
			if (str.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(NAME_SEPARATOR);
			}
			sb.append(str);
		}
		return sb.toString();
	}

	/**
	 * 氏名を要素に分割します. 半角・全角スペースで区切り、要素が3つに満たない場合は空文字列で補います。
	 *
	 * @param name 氏名
	 * @return 要素のリスト（姓、名、ミドルネーム、…）
	 */
	public static List<String> divideName(CharSequence name) {
		List<String> list = new ArrayList<String>();
		if (name != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < name.length(); i++) {
				char c = name.charAt(i);
				if (isSpace(c)) {
					if (sb.length() > 0) {
						list.add(sb.toString());
						sb.setLength(0);
					}
				} else {
					sb.append(c);
				}
			}
			if (sb.length() > 0) {
				list.add(sb.toString());
			}
		}
		while (list.size() < 3) {
			list.add("");
		}
		return list;
	}

	/**
	 * 氏名を整形します. 前後の空白を除き、要素の間を全角スペース1つにします。
	 *
	 * @param name 氏名
	 * @return 整形した氏名。null の場合は空文字列
	 */
	public static String reformName(String name) {
		List<String> list = divideName(name);
		return margeName(list.toArray(new String[0]));
	}

	private static boolean isSpace(char c) {
		return c == ' ' || c == '　' || c == '\t' || Character.isSpaceChar(c);
	}

	private static String trimSpace(String str) {
		if (str == null) {
			return "";
		}
		int start = 0;
		int end = str.length();
		while (start < end && isSpace(str.charAt(start))) {
			start++;
		}
		while (end > start && isSpace(str.charAt(end - 1))) {
			end--;
		}
		return str.substring(start, end);
	}
}

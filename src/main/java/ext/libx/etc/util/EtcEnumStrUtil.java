/*
 * An enumeration string lists ids in one text column, each id wrapped in parentheses and the
 * elements joined by commas, e.g. "(3),(12)" (edut_lecture.enterprise_ids, rdwk worker item ids).
 * The parentheses keep "(1)" from matching inside "(12)", so a search for rows whose list contains
 * an id is a LIKE '%(id)%' condition. toElement wraps one value, valueCollectionToEnum joins
 * several, toValueList/toIdList take them apart again, and createWhereCondition builds the
 * condition that matches a row whose list holds any of the given elements.
 */
package ext.libx.etc.util;

import ext.base.core.BcStringUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.context.SqlContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列挙文字列のユーティリティ
 */
public final class EtcEnumStrUtil {

	/** 要素の区切り */
	public static final String DELIMITER = ",";

	/** 要素の開始 */
	public static final String ELEMENT_START = "(";

	/** 要素の終了 */
	public static final String ELEMENT_END = ")";

	private EtcEnumStrUtil() {
	}

	/**
	 * 値を列挙文字列の要素にします(例: 3 → "(3)")。
	 */
	public static String toElement(Object value) {
		return new StringBuilder(ELEMENT_START).append(value).append(ELEMENT_END).toString();
	}

	/**
	 * 値のコレクションを列挙文字列にします(例: [3, 12] → "(3),(12)")。
	 */
	public static String valueCollectionToEnum(Collection<?> valueCollection) {
		StringBuilder sb = new StringBuilder();
		if (valueCollection == null) {
			return sb.toString();
		}
		for (Object value : valueCollection) {
			if (sb.length() > 0) {
				sb.append(DELIMITER);
			}
			sb.append(toElement(value));
		}
		return sb.toString();
	}

	/**
	 * 列挙文字列を要素の値(括弧を除いた文字列)のリストにします。 空要素は除きます。
	 */
	public static List<String> toValueList(String enumStr) {
		List<String> valueList = new ArrayList<String>();
		List<String> elementList = BcStringUtil.stringTokenize(enumStr, DELIMITER, false, true);
		for (String element : elementList) {
			String value = toValue(element);
			if (!BcStringUtil.isEmpty(value)) {
				valueList.add(value);
			}
		}
		return valueList;
	}

	/**
	 * 列挙文字列をIDのリストにします。 数値でない要素は除きます。
	 */
	public static List<Integer> toIdList(String enumStr) {
		List<Integer> idList = new ArrayList<Integer>();
		for (String value : toValueList(enumStr)) {
			try {
				idList.add(Integer.valueOf(value.trim()));
			} catch (NumberFormatException ex) {
				// 数値でない要素は対象外
			}
		}
		return idList;
	}

	/**
	 * 要素から括弧を除きます(括弧の無い要素はそのまま)。
	 */
	protected static String toValue(String element) {
		if (element == null) {
			return null;
		}
		String value = element.trim();
		if (value.startsWith(ELEMENT_START) && value.endsWith(ELEMENT_END) && value.length() >= 2) {
			value = value.substring(1, value.length() - 1);
		}
		return value;
	}

	/**
	 * 列挙文字列の列が、指定の要素のいずれかを含む行の条件を作ります。<br>
	 * 例: ("a", "enterprise_ids", "(3),(5)") → "(a.enterprise_ids LIKE '%(3)%' OR a.enterprise_ids LIKE '%(5)%')"
	 *
	 * @param sqlContext SQLコンテキスト
	 * @param tableName テーブル名または別名(空の場合は付けない)
	 * @param columnName 列名
	 * @param enumStr 列挙文字列
	 * @return 条件(要素が無い場合は空文字列)
	 */
	public static String createWhereCondition(SqlContext sqlContext, String tableName, String columnName, String enumStr) throws Exception {
		List<String> valueList = toValueList(enumStr);
		if (valueList.isEmpty()) {
			return "";
		}
		String tableColumnName = columnName;
		if (!BcStringUtil.isEmpty(tableName)) {
			tableColumnName = tableName + "." + columnName;
		}
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < valueList.size(); i++) {
			if (i > 0) {
				sb.append(" OR ");
			}
			sb.append(tableColumnName)
					.append(sqlContext.toCondition_string(SqlConstants.PatternMatch.partialMatch, true, toElement(valueList.get(i))));
		}
		sb.append(")");
		return sb.toString();
	}
}

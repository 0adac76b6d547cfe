/*
 * Builds view names by appending a fixed suffix to a table name. The name is not checked, so a
 * null table name yields "null__v1".
 */
package ext.scf.common;

/**
 * scf 共通定数
 */
public final class ScfConstants {

	/** ビュー名の接尾辞 */
	public static final String VIEW_SUFFIX = "__v1";

	/** 旧形式のビュー名の接尾辞 */
	public static final String VIEW_SUFFIX_OLD = "__vv";

	private ScfConstants() {
	}

	/** テーブル名からビュー名を作る(例: mdcu_interview → mdcu_interview__v1) */
	public static String toValidViewName(String tableName) {
		return tableName + VIEW_SUFFIX;
	}

	/** テーブル名から旧形式のビュー名を作る(例: rdex_evaluation → rdex_evaluation__vv) */
	public static String toValidViewName_OLD(String tableName) {
		return tableName + VIEW_SUFFIX_OLD;
	}
}

/*
 * Marker methods that write a fixed warning through BcLogUtil.warning and return true, so a call
 * can sit inside a condition or an assert without changing the result. improvement() passes a
 * default text to improvement(Object). unexpected() always throws a checked Exception instead of
 * logging.
 */
package ext.base.util;

import ext.base.log.BcLogUtil;

/**
 * 開発中・廃止・一時的対応などの目印として警告ログを出力する看板メソッドを提供するユーティリティクラスです.<br>
 */
public final class BcCommonUtil {
	// コンストラクタを外部から生成できないようにするもの.
	private BcCommonUtil() {}

	/**
	 * 開発中の看板です<br>
	 * true
	 *
	 */
	public static boolean development() {
		BcLogUtil.warning("開発中!");
		// Because the method returns true, "assert BcCommonUtil.development();" logs only when
		// assertions are enabled and never fails.
		return true;
	}

	/**
	 * 廃止扱いの看板です.<br>
	 * true
	 *
	 */
	public static boolean abolition() {
		BcLogUtil.warning("廃止!");
		return true;
	}

	/**
	 * 一時的対応の看板です.<br>
	 * true
	 *
	 */
	public static boolean temporary() {
		BcLogUtil.warning("一時的対応!");
		return true;
	}

	/**
	 * テスト用の看板です<br>
	 * true
	 *
	 */
	public static boolean test() {
		BcLogUtil.warning("テスト中!");
		return true;
	}

	/**
	 * 継ぎ足しですが?ちゃんと作って!の看板です.<br>
	 * true
	 *
	 */
	public static boolean improvement(Object obj) {
		// Any object can be passed and is handed to the warning log as is.
		BcLogUtil.warning(obj);
		return true;
	}

	/**
	 * 継ぎ足しですが?ちゃんと作って!の看板です.<br>
	 * true
	 *
	 */
	public static boolean improvement() {
		return BcCommonUtil.improvement("要改修!");
	}

	/**
	 * 仕様確認！凄く重要な場合は確認してもらう看板です.<br>
	 * true
	 *
	 */
	public static boolean confirmation() {
		BcLogUtil.warning("仕様確認!");
		return true;
	}

	/**
	 *
	 * 想定外の場合は基本まずいのでExceptionを流します.<br>
	 *
	 * @throws Exception
	 *
	 */
	public static void unexpected(String msg) throws Exception {
		// The message is used unchanged, and the no-argument overload supplies a default text.
		throw new Exception(msg);
	}

	/**
	 *
	 * 想定外の場合は基本まずいのでExceptionを流します.<br>
	 *
	 * @throws Exception
	 *
	 */
	public static void unexpected() throws Exception {
		BcCommonUtil.unexpected("想定外!");
	}

}

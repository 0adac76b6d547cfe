/*
 * Holds library-wide constants: identity strings, unsigned maxima, a three-state existence code,
 * the base charset and run-time flags. The unsigned maxima are 2^8−1, 2^16−1 and 2^32−1, each held
 * in the next wider signed type. The existence codes use -1 for not set. baseCharset is resolved
 * from baseCharsetName when the class loads. DEBUG, MAINTENANCE and DEVELOPMENT are non-final and
 * start false.
 */
package ext.base.core;

import java.nio.charset.Charset;

/**
 * ライブラリ共通の定数を提供します。<br>
 */
public final class BcConstants{
	
	private BcConstants() {
		
	}
	
	/** ライブラリ名 */
	public static String LIB_NAME = "Ardbeg";

	/** ライブラリ バーション */
	public static String LIB_VERSION_CODE = "3.28";

	/** 版権表記 */
	public static final String COPYRIGHT = "Copyright(c) 2022 Example Co.,Ltd. All rights reserved.";

	/** 変数に相当する符号なし桁数 最大値  */
	public static final short UNSIGNED_CHAR_MAX = 255;
	
	/** 変数に相当する符号なし桁数 最大値  */
	public static final int UNSIGNED_SHORT_MAX = 65535;
	
	/** 変数に相当する符号なし桁数 最大値  */
	public static final long UNSIGNED_INT_MAX = 4294967295L;
	
	/** 存在のつくりによる値 Not Exsitence */
	public static final short EXISTENCE_false = 0;
	
	/** 存在のつくりによる値 Exsitence */
	public static final short EXISTENCE_true = 1;
	
	/** 存在のつくりによる値 NOT SET */
	public static final short EXISTENCE_null = -1;
		
	/**
	 * ベースの文字セット名
	 */
	public static final String baseCharsetName = "UTF-8";

	/** ベースの文字セット */
	public static Charset baseCharset = Charset.forName(baseCharsetName);
		
	/** 一部 Library 共通のログレベル Debug */
	public static boolean DEBUG = false;

	/** メンテナンス状態 */
	public static boolean MAINTENANCE = false;
	
	/** 開発中 状態 */
	public static boolean DEVELOPMENT = false;


}

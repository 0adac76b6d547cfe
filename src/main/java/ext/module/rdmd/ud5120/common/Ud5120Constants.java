/*
 * Holds the fixed values shared by the reader module: a device name, result codes, message-id
 * prefixes, frame control values, the format codes that open each message, dose unit labels, table
 * names, file paths, and sample messages for running the parser without a device. Ud5120Parser
 * takes DOSIMETER_CODE_LENGTH for the reading layout and tags every decoded dose with one of the
 * DOSE_UNIT_ strings. The sample fields are public and non-final, so their getters return whatever
 * value the field holds at call time.
 */
package ext.module.rdmd.ud5120.common;

import ext.lib.comm.CommSerialParameters;

/**
 * ud5120に関する定数。
 * 
 */
public final class Ud5120Constants {
	// 機器に関する解説
	public static String getDeviceName() {
		return "UD-5120PGL";
	}

	/** DBに取り込み後のEJB結果コード。基準値。 */
	public static final int EJBRES_base = 83000;
	/** 測定データが作成または更新されたことを表す結果コード。 */
	public static final String EJBRES_measurementDataUpdated = "830001";

	// モード別 電文プレフィックス 対 Reader。
	public static final String MNID_prefix = "mdUd5120:";
	/**
	 * Message ids are the shared prefix plus a four-digit suffix, so this evaluates to
	 * "mdUd5120:1010" and the next line to "mdUd5120:1020"; changing MNID_prefix changes both.
	 */
	public static final String MNID_calList = MNID_prefix + "1010";
	public static final String MNID_measurementList = MNID_prefix + "1020";

	public static CommSerialParameters createDefaultSerialParameters() {
		// UD-5120PGL: 9600 bps, 8 data bits, 1 stop bit, no parity, no flow control on the
		// first serial port of the system (Ud716Menu uses these for the UD-716P as well (one serial_port.xml)).
		// (CommSerialParameters' defaults)
		return new CommSerialParameters();
	}

	// common数値
	public static final int STX = 0x02;
	public static final int ETX = 0x03;
	public static final int ACK = 0x06;
	public static final int NAK = 0x0F;
	public static final int DC4 = 0x0E; // "DC4"
	public static final String rs232cACK = "D205";
	public static final String rs232cNAK = "D205";
	public static final String rs232cDC4 = "D205";
	public static final String growACK = "D105";

	public static final boolean isBccEven = true; // BCCが偶数であれば真。

	// e.g.
	// "2	3 5 0"	< requested parameter
	// "D205"	< ACK
	// "2	P1550108DMS-377B   TTSP3960681510107011011111730036  2D757 983"  <
	// parameters
	// "D105"
	// "2	3 5 0"
	// "D205"
	// "2	G1454 525     31422 0 0 0"
	/** 線量計コード長 */
	public static final int DOSIMETER_CODE_LENGTH = 3;
	/** Calibration format code */
	public static final String FORMAT_CODE_cal = "1";
	/** Measurement format code */
	public static final String FORMAT_CODE_reading = "2";
	/** Growth format code */
	public static final String FORMAT_CODE_grow = "G";
	/** Parameter format code */
	public static final String FORMAT_CODE_parameter = "P";
	/**
	 * A single space, distinct from FORMAT_CODE_parameter, so it matches a message whose first
	 * character is blank.
	 */
	public static final String FORMAT_CODE_parameter2 = " ";
	public static final String FORMAT_CODE_elementCoeficient = "E";

	/** 線量の単位。 */
	public static final String DOSE_UNIT_Sv = "Sv";
	/**
	 * parse2BytePack picks uSv for exponent digits 0 and 7, mSv for 1 to 3 and Sv for 4 and 5.
	 */
	public static final String DOSE_UNIT_mSv = "mSv";
	public static final String DOSE_UNIT_uSv = "uSv";

	/** DB永続化 テーブル名。 */
	public static final String TBNM_cal = "rdmd_ud5120_cal";
	/** DB永続化 テーブル名。 */
	public static final String TBNM_reading = "rdmd_ud5120_reading";

	/** ログ書き込み先。 */
	public static String connectionLog = "${ROOT}log/conn.log";
	/** シリアルポート設定ファイルのパス。 */
	public static String serialPortConfigPath = "${ROOT}config/serial_port.xml";

	/**
	 * Private so the class serves only as a holder of static members and cannot be instantiated
	 * from outside.
	 */
	private Ud5120Constants() {
	}

	// 動作確認用に試料のデータを入れておく。
	public static String calSample = "1550148    030227  126200001027562422  000039  4F6F    ";

	/**
	 * Returns the current value of the public, non-final calSample field, which is the same text
	 * used as the example in parseCal's documentation; the declared Exception is never thrown by
	 * this body.
	 */
	public static String getCalSample() throws Exception {
		return calSample;
	}

	/**
	 * テスト動作のために使う、サンプルデータ１。
	 * <p/>
	 * フォーマットコード G で始まる。
	 * 
	 */
	public static String growSample01 = "G1048 011     029333 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 2 3 24 103 87 124 79 281 323 279 312 358 468 509 566 598 639 765 859 931 1112 1254 1321 1449 1640 1815 1910 2106 2114 2244 2464 2322 2682 2860 2956 2953 3113 3224 3316 3310 3401 3795 3605 3542 3473 3340 3305 3597 3535 3338 3510 3503 3405 3252 3015 3249 3149 3047 2972 2972 2805 2892 2620 2514 2413 2432 2340 2142 2192 2069 2240 2024 1751 1851 1821 1614 1622 1668 1472 1519 1381 1407 1317 1227 1148 1225 1106 1104 979 994 918 854 877 855 808 780 751 685 735 717 704 644 633 520 534 698 568 545 491 517 467 456 506 405 405 391 441 445 341 337 339 347 342 379 356 354 286 325 347 335 279 298 401 232 274 292 286 259 233 186 274 275 263 209 176 289 215 272 285 232 268 272 225 275 247 254 257 284 239 190 200 222 170 191 208 186 211 229 254 223 238 213 241 225 237 194 162 185 213 220 239 189 192 157 199 157 167 218 215 217 174 174 214 185 174 176 185 174 179 209 229 163 151 245 244 242 157 185 221 201 179 136 133 240 215 217 187 209 156 144 207 192 220 203 244 231 182 ";

	/**
	 * Returns growSample01 as it stands, a G-format message whose values are each followed by a
	 * space.
	 */
	public static String getGrowSample() throws Exception {
		return growSample01;
	}

	/**
	 * テスト動作のために使う、サンプルデータ１。
	 * <p/>
	 * フォーマットコード 2 で始まる。
	 * 
	 */
	public static String measuredSample01 = "2550116 03103022701102930000026610005614211015 4F6F 011";

	/**
	 * Unlike the other two sample getters, this one declares no checked exception.
	 */
	public static String getReadingSample1() {
		return measuredSample01;
	}

}

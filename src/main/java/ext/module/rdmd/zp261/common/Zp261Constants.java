/*
 * Holds ZP-261 protocol constants and decodes one received record into Zp261Data. The record is
 * ASCII text made of fixed-width fields separated by single spaces. parseData reads the fields in
 * order through one shared position cursor. It splits each of the four dose fields into a value
 * and a unit with getNumber and getUnit. getSampleData builds a record in the same layout.
 */
package ext.module.rdmd.zp261.common;

import ext.base.core.BcBitUtil;
import ext.base.core.BcByteUtil;
import ext.base.core.BcInteger;
import ext.base.core.BcNumberUtil;
import ext.lib.comm.CommSerialParameters;
import ext.module.easy.common.ZdelConstants;
import ext.module.rdmd.zp261.model.Zp261Data;

import java.util.BitSet;

public final class Zp261Constants {

	private Zp261Constants() {
	}

	public static String encode = "SJIS";

	public static final int STX = 0x02;
	public static final int ETX = 0x03;
	public static final int ACK = 0x06;
	public static final int NAK = 0x15;
	public static final int DC4 = 0x14;
	public static final int CR = 0x0D;
	public static final int LF = 0x0A;

	//送り文字
	public static final String rs232cACK = "D205";
	public static final String rs232cNAK = "D205";
	public static final String rs232cDC4 = "D205";
	public static final String growACK = "D105";

	public static final boolean isBccEven = true;

	public static final String DOSE_UNIT = "mSv";
	public static final int DOSIMETER_CODE_LENGTH = 4;

	public static String getDeviceName() {
		return "ZP-261";
	}
	
    /** デフォルトシリアルポートパラメータ */
    public static CommSerialParameters getDefaultSerialParameters() {
        // ZP-261P: 9600 bps, 8 data bits, 1 stop bit, no parity, no flow control on the
        // first serial port of the system (STX/ETX/BCC frames with an 8-bit BCC byte).
        // (CommSerialParameters' defaults)
        return new CommSerialParameters();
    }

	// システム定義マスタ キー
    public static final int SPK_baseId = ZdelConstants.getBaseId(Zp261Constants.class);
	public static final int SPK_dt_Zp141p_evaluation_generationMode = SPK_baseId + 100; // 合成放射線量の算出
	public static final int SPK_dt_Zp141p_doseCalculation_generateAbdomen = SPK_baseId + 110; // 合成放射線量を算出する部位

	public static final String LPK_VALIDLY_MINIMUM_VALUE = "validlyMinimumValue"; // 有効最小値の設定キー
	
	/**
	 * パース。
	 * 
	 * @param byteArray byteデータ配列
	 * @param data Zp261Data
	 */
	public static void parseData(final byte[] byteArray, final Zp261Data data) throws Exception {

		// Cursor shared by every read: the code adds 1 only for each separator space, so it relies
		// on getAsString to move it past the bytes it reads. The last field, alarmFlag, starts at
		// offset 53, so byteArray needs at least 55 bytes.
		final BcInteger arrayPos = new BcInteger(0);

		// メーカー/型式コード 4byte
		data.makerCode = BcByteUtil.getAsString(byteArray, arrayPos, 4);
		arrayPos.value++; // スペース1byte をスキップ。

		// パリティビット 1byte
		data.parity = BcByteUtil.getAsString(byteArray, arrayPos, 1);
		arrayPos.value++; // スペース1byte をスキップ。

		// システムビット 1byte
		data.systemBit = BcByteUtil.getAsString(byteArray, arrayPos, 1);
		arrayPos.value++; // スペース1byte をスキップ。

		// 領域コード 2byte
		data.domainCode = BcByteUtil.getAsString(byteArray, arrayPos, 2);
		arrayPos.value++; // スペース1byte をスキップ。

		// 品種コード 2byte
		data.productCode = BcByteUtil.getAsString(byteArray, arrayPos, 2);
		arrayPos.value++; // スペース1byte をスキップ。

		// APD Code 4byte
		data.apdCode = BcByteUtil.getAsString(byteArray, arrayPos, 4);
		arrayPos.value++; // スペース1byte をスキップ。

		// 線量台帳 6byte
		data.doseSummary = BcByteUtil.getAsString(byteArray, arrayPos, 6);
		// The raw 6-character text is kept alongside its decoded number and unit; the same pattern
		// repeats for the other three dose fields.
		data.doseSummaryNum = getNumber(data.doseSummary);
		data.doseSummaryUnit = getUnit(data.doseSummary);
		arrayPos.value++; // スペース1byte をスキップ。

		// Wearer最大線量 6byte
		data.doseMax = BcByteUtil.getAsString(byteArray, arrayPos, 6);
		data.doseMaxNum = getNumber(data.doseMax);
		data.doseMaxUnit = getUnit(data.doseMax);
		arrayPos.value++; // スペース1byte をスキップ。

		// WearerDose設定値 6byte
		data.doseConfig = BcByteUtil.getAsString(byteArray, arrayPos, 6);
		data.doseConfigNum = getNumber(data.doseConfig);
		data.doseConfigUnit = getUnit(data.doseConfig);
		arrayPos.value++; // スペース1byte をスキップ。

		// WearerDose設定値 Per 6byte
		data.doseConfigPer = BcByteUtil.getAsString(byteArray, arrayPos, 6);
		data.doseConfigPerNum = getNumber(data.doseConfigPer);
		data.doseConfigPerUnit = getUnit(data.doseConfigPer);
		arrayPos.value++; // スペース1byte をスキップ。

		// Setup Time 4byte
		data.setupTime = BcByteUtil.getAsString(byteArray, arrayPos, 4);
		arrayPos.value++; // スペース1byte をスキップ。

		// Alarm Flag 2byte
		data.alarmFlag = BcByteUtil.getAsString(byteArray, arrayPos, 2);

	}

	/**
	 * 線量取得。
	 */
	public static double getNumber(final String argStr) throws Exception {

		// argStr needs at least 6 characters: the first two are read as a hex status byte, the
		// last four as a decimal count.
		final int intVal = BcNumberUtil.parseInteger(argStr.substring(2, 6));
		final int statusByte = BcNumberUtil.parseInt(argStr.substring(0, 2), 16);

		final BitSet bitSet = new BitSet(8);

		BcBitUtil.toBitSet(statusByte, bitSet);

		// 下位2ビットを指数として取得。
		final BitSet maskBitSet = new BitSet(8);
		maskBitSet.set(0);
		maskBitSet.set(1);
		bitSet.and(maskBitSet);
		// Only the low two bits survive the mask, so pow is 0 to 3. For the sample "831111": 0x83
		// = 131, its low bits 11 give 3, and 1111 × 10^-3 = 1.111.
		final int pow = BcBitUtil.toInt(bitSet);

		final double num = intVal * Math.pow(10, -pow);
		return num;
	}

	public static String getUnit(final String argStr) throws Exception {
		final BitSet bitSet = new BitSet(8);
		// Tests bit 7 of the hex status byte held in the first two characters, as getNumber reads
		// it; the sample status "83" (0x83) gives mSv.
		BcBitUtil.toBitSet(BcNumberUtil.parseInt(argStr.substring(0, 2), 16), bitSet);

		String unit = null;

		if (bitSet.get(7)) {
			unit = "mSv";
		} else {
			unit = "Sv";
		}
		return unit;
	}

	/** 受信データサンプル */
	public static String getSampleData() {

		// Builds 12 fields with a space after each, 56 characters in all; parseData never reads
		// the trailing space.
		final StringBuilder buf = new StringBuilder(512);

		final String blank = " ";

		buf.append("2002"); // メーカー/型式コード 4byte

		buf.append(blank);

		buf.append("0"); // パリティビット 1byte

		buf.append(blank);

		buf.append("0"); // システムビット 1byte

		buf.append(blank);

		buf.append("00"); // 領域コード 2byte

		buf.append(blank);

		buf.append("00"); // 品種コード 2byte

		buf.append(blank);

		buf.append("1234"); // APD Code 4byte

		buf.append(blank);

		// Each dose field is a two-character hex status followed by four digits, the form
		// getNumber expects.
		buf.append("83" + "1111"); // 線量台帳 6byte

		buf.append(blank);

		buf.append("83" + "2222"); // Wearer最大線量 6byte

		buf.append(blank);

		buf.append("83" + "3333"); // WearerDose設定値 6byte

		buf.append(blank);

		buf.append("83" + "4444"); // WearerDose設定値 Per 6byte

		buf.append(blank);

		buf.append("0001"); // Setup Time 4byte

		buf.append(blank);

		buf.append("99"); // Alarm Flag 2byte

		buf.append(blank);

		return buf.toString();
	}

}

/*
 * Decodes fixed-width character messages from the reader into model objects. Each parse method
 * creates one BcInteger cursor pos and reads fields in order through BcByteUtil calls that share
 * it, so the order and widths of those calls fix the message layout. A field that is not needed is
 * still read so that later fields line up. Dose fields are four-character packs that
 * parse2BytePack turns into a display value, a unit and a microsievert value. parseReading and
 * parseGrow also write the dosimeter code they read into the caller's RdmdDosimeter, which changes
 * that object as a side effect.
 */
package ext.module.rdmd.ud5120.common;

import ext.base.core.BcByteUtil;
import ext.base.core.BcInteger;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.ud5120.model.Ud5120Cal;
import ext.module.rdmd.ud5120.model.Ud5120Dose;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud5120.model.Ud5120Reading;

import java.math.BigDecimal;

/**
 * 線量値のparseを行う
 * 
 */
public final class Ud5120Parser {

	private Ud5120Parser() {
	}

	/**
	 * Reads only the first character, using a fresh cursor at 0, so the result can be compared
	 * with the FORMAT_CODE_ constants in Ud5120Constants.
	 */
	public static String getFormatCode(byte[] byteArray) throws Exception {
		BcInteger pos = new BcInteger(0);
		return BcByteUtil.getAsString(byteArray, pos, 1);
	}

	/**
	 * 電文をcalに混入させる。
	 * 
	 * @param bytes
	 *            e.g."1550148    030227  126200001027562422  000039  4F6F    " etc
	 */
	public static void parseCal(byte[] bytes, Ud5120Cal cal) throws Exception {
		// The widths read below add up to 55 characters (1+2+2+2+1+3+6+2+4+4+4+3+3+2+6+2+4+4), and
		// the results go into the caller's cal rather than into a new object.
		BcInteger pos = new BcInteger(0);

		String tmpStr;

		/* ------ OPERATION-MODE ------ */
		/* 電文フォーマットコード */
		tmpStr = BcByteUtil.getAsString(bytes, pos, 1);
		/* 電文データ長 */
		tmpStr = BcByteUtil.getAsString(bytes, pos, 2);

		/* リーダ番号 */
		cal.readerNo = BcByteUtil.getAsStringShort(bytes, pos, 2);
		/* 電文番号 */
		cal.messageNo = BcByteUtil.getAsStringShort(bytes, pos, 2);
		/* 動作モード */
		cal.operationMode = BcByteUtil.getAsString(bytes, pos, 1);
		/* 管理番号 */
		BcByteUtil.getAsString(bytes, pos, 3);

		/* ------ SAMPLE-INFO ------ */
		/* 測定日時 */
		cal.readingDateTime = BcTimeUtil.toCalendar(BcByteUtil.getAsString(bytes, pos, 6));
		/* 試料ID */
		BcByteUtil.getAsString(bytes, pos, 2);

		/* ------ READING-INFO ------ */
		/* 線量 */
		Ud5120Dose dose = parse2BytePack(BcByteUtil.getAsString(bytes, pos,
				4));
		// Each dose pack fills three cal fields: display text, unit label and microsievert value;
		// for an over-range pack the unit and microsievert value are null.
		cal.exposureAverage = dose.exposure;
		cal.exposureAverageUnit = dose.exposureUnit;
		cal.exposureAverageUsv = dose.exposureUsv;
		/* BG線量 */
		dose = parse2BytePack(BcByteUtil.getAsString(bytes, pos, 4));
		cal.bgExposureAverage = dose.exposure;
		cal.bgExposureUnit = dose.exposureUnit;
		cal.bgExposureUsv = dose.exposureUsv;
		/* 感度係数 */
		cal.sensitivityCoefficient = BcByteUtil.getAsStringDouble(bytes, pos, 4);
		/* ﾎﾄﾏﾙ高圧V */
		cal.hotomaruVoltage = BcByteUtil.getAsStringDouble(bytes, pos, 3);
		/* ｳﾞｪﾝﾄ部温度 */
		cal.heaterTemperature = BcByteUtil.getAsStringDouble(bytes, pos, 3);
		/* 積算時間(未使用) */
		BcByteUtil.getAsString(bytes, pos, 2);

		/* ------ COMMAND-RESULT ------ */
		/* 積算回数 */
		tmpStr = BcByteUtil.getAsString(bytes, pos, 6);
		// Integer.parseInt accepts no blanks or non-digit characters apart from a leading sign, so
		// a count field that is not a plain integer throws NumberFormatException and leaves cal
		// partly filled.
		cal.readingCount = Integer.parseInt(tmpStr);
		/* 次積算回数(未使用) */
		BcByteUtil.getAsString(bytes, pos, 2);
		/* ﾘｰﾀﾞ機能 */
		cal.readerFunction = BcByteUtil.getAsString(bytes, pos, 4);
		/* ﾏﾈｰｼﾞｬﾌﾟﾛｸﾞﾗﾑVer. */
		BcByteUtil.getAsString(bytes, pos, 4);
	}

	/**
	 * 任意で Ud5120Reading の BaseEntity 領域を作成する。
	 * 
	 * @param bytes
	 * @param dosimeter
	 * @return
	 * @throws Exception
	 */
	public static Ud5120Reading parseReading(byte[] bytes,
			RdmdDosimeter dosimeter) throws Exception {
		// Builds a new reading on each call. The widths below also sum to 55 characters, but the
		// layout differs from parseCal: it has a two-character management number, an element type
		// id, a dosimeter code, two adjustment coefficients, an A/B mode and a reading sequence.
		Ud5120Reading reading = new Ud5120Reading();
		BcInteger pos = new BcInteger(0);

		/* ------ OPERATION-MODE ------ */
		/* 電文フォーマットコード */
		BcByteUtil.getAsString(bytes, pos, 1);
		/* 電文データ長 */
		BcByteUtil.getAsString(bytes, pos, 2);
		/* リーダ番号 */
		reading.readerNo = BcByteUtil.getAsStringShort(bytes, pos, 2);
		/* 電文番号 */
		reading.messageNo = BcByteUtil.getAsStringShort(bytes, pos, 2);
		/* 動作モード */
		reading.operationMode = BcByteUtil.getAsString(bytes, pos, 1);
		/* 管理番号 */
		reading.managementNo = BcByteUtil.getAsStringShort(bytes, pos, 2);
		/* 素子種別ID */
		reading.elementTypeId = BcByteUtil.getAsStringShort(bytes, pos, 1);

		/* ------ SAMPLE-INFO ------ */
		/* 測定日時 */
		reading.readingDateTime = BcTimeUtil.toCalendar(BcByteUtil.getAsString(bytes, pos,
				6));
		/* 線量計コード */
		dosimeter.code = BcByteUtil.getAsString(bytes, pos,
				Ud5120Constants.DOSIMETER_CODE_LENGTH);
		// Copies the code just stored on the caller's dosimeter, so both objects carry the same
		// string; a null dosimeter would already have thrown NullPointerException on the
		// assignment above.
		reading.dosimeterCode = dosimeter.code;

		/* ------ ELEMENT-INFO ------ */
		/* 線量 */
		Ud5120Dose dose = parse2BytePack(BcByteUtil.getAsString(bytes, pos,
				4));
		reading.exposure = dose.exposure;
		reading.exposureUnit = dose.exposureUnit;
		reading.exposureUsv = dose.exposureUsv;
		/* BG線量 */
		dose = parse2BytePack(BcByteUtil.getAsString(bytes, pos, 4));
		reading.bgExposure = dose.exposure;
		reading.bgExposureUnit = dose.exposureUnit;
		reading.bgExposureUsv = dose.exposureUsv;
		/* 素子別換算係数 */
		reading.elementAdjustCoeficient = BcByteUtil.getAsStringDouble(bytes,
				pos, 4);
		/* 出力補正係数 */
		reading.outputAdjustCoeficient = BcByteUtil.getAsStringDouble(bytes,
				pos, 4);
		/* ﾎﾄﾏﾙ高圧V */
		reading.hotomaruVoltage = BcByteUtil.getAsStringDouble(bytes, pos, 3);
		/* ｳﾞｪﾝﾄ部温度 */
		reading.heaterTemperature = BcByteUtil.getAsStringDouble(bytes, pos, 3);
		/* 感度係数 */
		reading.sensitivityCoefficient = BcByteUtil.getAsStringDouble(bytes,
				pos, 4);
		/* モード区分(A/B) */
		reading.abMode = BcByteUtil.getAsString(bytes, pos, 1);

		/* ------ COMMAND-RESULT ------ */
		/* ﾘｰﾀﾞ機能 */
		reading.readerFunction = BcByteUtil.getAsString(bytes, pos, 4);
		/* ﾏﾈｰｼﾞｬﾌﾟﾛｸﾞﾗﾑVer */
		BcByteUtil.getAsString(bytes, pos, 1);
		/* 読取SEQ */
		reading.readingSeq = BcByteUtil.getAsStringShort(bytes, pos, 3);

		return reading;
	}

	/**
	 * 
	 * @param bytes
	 * @param dosimeter
	 *            読み取った線量計コードを設定する
	 * @return
	 * @throws Exception
	 */
	public static Ud5120Grow parseGrow(byte[] bytes, RdmdDosimeter dosimeter)
			throws Exception {
		// The header read before the values is 20 characters: format code 1, length 4, curve
		// source 1, dosimeter code 7, element number 1, four skipped characters, and sampling time
		// 2.
		Ud5120Grow grow = new Ud5120Grow();

		BcInteger pos = new BcInteger(0);

		/* 電文フォーマットコード */
		BcByteUtil.getAsString(bytes, pos, 1);
		/* 電文データ長 */
		BcByteUtil.getAsString(bytes, pos, 4);
		/* 計測モード */
		grow.curveSource = BcByteUtil.getAsString(bytes, pos, 1);

		/* 線量計コード */
		String tmpDosimeterCode = BcStringUtil.trim(
				BcByteUtil.getAsString(bytes, pos, 7));

		// The code is trimmed here, unlike in parseReading, so padding around the seven characters
		// does not reach the caller's dosimeter.
		dosimeter.code = tmpDosimeterCode;
		/* サンプル情報 */
		String tmpEelementNo = BcStringUtil.trim(BcByteUtil.getAsString(bytes, pos, 1));
		// A blank element-number character maps to 0 instead of being parsed.
		if (BcStringUtil.isEmpty(tmpEelementNo)) {
			grow.elementNo = 0;
		} else {
			grow.elementNo = BcNumberUtil.parseShort(tmpEelementNo).shortValue();
		}
		/* スペース？ */
		BcByteUtil.getAsString(bytes, pos, 4);
		/* 読取時間 */
		grow.samplingTime = BcByteUtil.getAsStringShort(bytes, pos, 2);
		/* 読取データ: スペース区切りの値をカンマ区切りにまとめる */
		StringBuilder valuesBuf = new StringBuilder();
		// Cleared and reused for each token instead of allocating a new builder per value.
		StringBuilder tmpBuf = new StringBuilder(); // 消費効率に配慮して
		boolean flg1 = false; // データ末尾に達したら true
		boolean flg2 = false; // 区切りのスペースを読んだら true
		char char_;
		// Each outer pass collects one space-terminated token, so at most 256 tokens are taken;
		// consecutive spaces each end a pass with an empty token, which still counts toward the
		// 256.
		for (int i = 0; i < 256; i++) {
			tmpBuf.delete(0, tmpBuf.length());
			flg2 = false;
			do {
				// The cursor is advanced before each read, and running past the end of bytes sets
				// flg1, which ends both loops.
				++pos.value;
				if (pos.value >= bytes.length) {
					flg1 = true;
					break;
				}
				char_ = (char) bytes[pos.value];
				switch (char_) {
				case ' ':
					// Hands the collected token to appendExceptEmpty with a comma separator.
					BcStringUtil.appendExceptEmpty(valuesBuf,
							',', tmpBuf);
					flg2 = true;
					break;
				default:
					tmpBuf.append(char_);
					break;
				}
			} while (!flg2);
			if (flg1) {
				BcStringUtil.appendExceptEmpty(valuesBuf, ',', tmpBuf);
				break;
			}
		}
		grow.values = valuesBuf.toString();

		return grow;
	}

	/**
	 * Decodes a four-character dose pack in which the first character is an exponent digit and the
	 * next three are significant digits. The exponent chooses how far the point moves and which
	 * unit is reported, and for every case except 6 exposureUsv equals the displayed value
	 * converted to microsieverts. A string shorter than four characters makes substring throw
	 * StringIndexOutOfBoundsException, and digits that BigDecimal cannot parse throw
	 * NumberFormatException.
	 */
	public static Ud5120Dose parse2BytePack(String source) throws Exception {
		// 1桁目: 指数, 続く3桁: 有効数字
		String sFormat = source.substring(0, 1); // "1st digit"
		String dTemp = source.substring(1, 4); // "following 3 bytes"
		int e = BcNumberUtil.parseInteger(sFormat);
		// 有効数字と指数 Acro for Exponent Significance
		BigDecimal bigDecimal_as = new BigDecimal(dTemp);
		Ud5120Dose ret = new Ud5120Dose();
		switch (e) {
		case 0:
			ret.exposure = bigDecimal_as.movePointLeft(0).toString();
			ret.exposureUnit = Ud5120Constants.DOSE_UNIT_uSv;
			ret.exposureUsv = bigDecimal_as.doubleValue() * Math.pow(10,  e);
			break;
		case 1:
			// Example: "1234" gives exponent 1 and digits 234, so exposure is "2.34" mSv and
			// exposureUsv is 234 × 10 = 2340.0, the same amount in microsieverts.
			ret.exposure = bigDecimal_as.movePointLeft(2).toString();
			ret.exposureUnit = Ud5120Constants.DOSE_UNIT_mSv;
			ret.exposureUsv = bigDecimal_as.doubleValue() * Math.pow(10,  e);
			break;
		case 2:
			ret.exposure = bigDecimal_as.movePointLeft(1).toString();
			ret.exposureUnit = Ud5120Constants.DOSE_UNIT_mSv;
			ret.exposureUsv = bigDecimal_as.doubleValue() * Math.pow(10,  e);
			break;
		case 3:
			ret.exposure = bigDecimal_as.movePointLeft(0).toString();
			ret.exposureUnit = Ud5120Constants.DOSE_UNIT_mSv;
			ret.exposureUsv = bigDecimal_as.doubleValue() * Math.pow(10,  e);
			break;
		case 4:
			ret.exposure = bigDecimal_as.movePointLeft(2).toString();
			ret.exposureUnit = Ud5120Constants.DOSE_UNIT_Sv;
			ret.exposureUsv = bigDecimal_as.doubleValue() * Math.pow(10,  e);
			break;
		case 5:
			// Example: "5234" gives "23.4" Sv and 234 × 10^5 = 23,400,000 microsieverts.
			ret.exposure = bigDecimal_as.movePointLeft(1).toString();
			ret.exposureUnit = Ud5120Constants.DOSE_UNIT_Sv;
			ret.exposureUsv = bigDecimal_as.doubleValue() * Math.pow(10,  e);
			break;
		case 6:
			// Exponent 6 marks an over-range reading, so only the text "over" is set; both the
			// unit and the microsievert value are null, and callers must handle that.
			ret.exposure = "over";
			ret.exposureUnit = null;
			ret.exposureUsv = null;
			break;
		case 7:
			ret.exposure = bigDecimal_as.movePointLeft(1).toString();
			ret.exposureUnit = Ud5120Constants.DOSE_UNIT_uSv;
			// Exponent 7 does not follow the 10^e rule: "7234" gives "23.4" uSv and 234 × 0.1 =
			// 23.4.
			ret.exposureUsv = bigDecimal_as.doubleValue() * Math.pow(10,  - 1);
			break;
		default:
			// Any exponent other than 0 to 7 ends the parse with an exception that names the
			// value.
			throw new Exception("error e=" + e);
		}
		return ret;
	}
}

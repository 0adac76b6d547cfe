/*
 * Decodes fixed-layout text telegrams from the reader into model objects: parseCal fills a
 * Ud716Cal, parseReading fills a Ud716Reading plus the dosimeter code, and parseGrow builds a
 * Ud5120Grow from a space-separated value list. Each method walks the byte array with one
 * BcInteger cursor starting at zero, so fields must be read in telegram order, and skipped fields
 * must still be read to keep later offsets right. Dose fields share parse2BytePack, which turns a
 * four-character code into a display value, a unit and a microsievert amount.
 */
package ext.module.rdmd.ud716.common;

import ext.base.core.BcByteUtil;
import ext.base.core.BcInteger;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud716.model.Ud716Cal;
import ext.module.rdmd.ud716.model.Ud716Exposure;
import ext.module.rdmd.ud716.model.Ud716Reading;

import java.math.BigDecimal;

/**
 * Panasonic UD-716データパーザー
 */
public final class Ud716Parser {

	/**
	 * コンストラクタ
	 */
	private Ud716Parser() {
	}

	/**
	 * フォーマットコードを取得します。
	 *
	 * @param bytes
	 *            byte[]
	 * @return String
	 * @throws Exception
	 */
	public static String getFormatCode(final byte[] bytes) throws Exception {
		// Uses its own cursor at zero, so the result is always the first character, whatever was
		// parsed before.
		BcInteger pos = new BcInteger(0);
		return BcByteUtil.getAsString(bytes, pos, 1);
	}

	/**
	 * CAL情報をパースします。
	 *
	 * @param bytes
	 *            byte[]
	 * @param cal
	 *            出力データ
	 * @throws Exception
	 */
	public static void parseCal(final byte[] bytes, final Ud716Cal cal) throws Exception {
		//データ転送起動信号
		BcInteger pos = new BcInteger(0);
		// The start signal and the two-character format number are read only to advance the
		// cursor; tmpStr is overwritten without being used.
		String tmpStr = BcByteUtil.getAsString(bytes, pos, 1);

		//フォーマット番号
		tmpStr = BcByteUtil.getAsString(bytes, pos, 2);

		// These two characters are the reader number parsed just below; the skipped reads above
		// must stay before this one to keep the offset.
		tmpStr = BcByteUtil.getAsString(bytes, pos, 2);

		//読取器種号
		cal.readerNo = BcNumberUtil.parseShort(tmpStr);

		//電文番号
		tmpStr = BcByteUtil.getAsString(bytes, pos, 2);
		cal.messageNo = BcNumberUtil.parseShort(tmpStr);

		//現在の操作モード
		cal.operationMode = BcByteUtil.getAsString(bytes, pos, 1);

		//読取日付・時刻
		tmpStr = BcByteUtil.getAsString(bytes, pos, 6);
		// Six characters hold the reading date and time; the element number after it is read only
		// to move past it.
		cal.readingDateTime = BcTimeUtil.toCalendar(tmpStr);

		//エレメント番号（何もしない）
		tmpStr = BcByteUtil.getAsString(bytes, pos, 2);

		//換算線量
		Ud716Exposure dose = parse2BytePack(BcByteUtil.getAsString(bytes, pos, 4));
		// Four-character dose pack decoded by parse2BytePack; an exponent digit outside 0 to 6
		// throws here and aborts the whole parse.
		cal.exposure = dose.exposure;
		cal.exposureUnit = dose.exposureUnit;
		cal.exposureUsv = dose.exposureUsv;

		//バックグランド換算線量
		dose = parse2BytePack(BcByteUtil.getAsString(bytes, pos, 4));
		// The background dose reuses the dose variable, whose fields were already copied into cal,
		// so reusing it loses nothing.
		cal.bgExposure = dose.exposure;
		cal.bgExposureUnit = dose.exposureUnit;
		cal.bgExposureUsv = dose.exposureUsv;

		//素子別補正係数
		cal.sensitivityCoefficient = BcByteUtil.getAsStringDouble(bytes, pos, 4);

		//ホトマル印可
		cal.hotomaruVoltage = BcByteUtil.getAsStringDouble(bytes, pos, 3);

		//ランプ入力電圧
		cal.lampVoltage = BcByteUtil.getAsStringDouble(bytes, pos, 3);

		//ランプ発光回数
		tmpStr = BcByteUtil.getAsString(bytes, pos, 8);
		// Integer.parseInt throws NumberFormatException if the eight characters are not all
		// digits, for example when padded with spaces, and cal is then left partly filled.
		cal.lampFlashCount = Integer.parseInt(tmpStr);

		//読取比較（何もしない）
		BcByteUtil.getAsString(bytes, pos, 2);

		//読取累積回数
		cal.readerFunction = BcByteUtil.getAsString(bytes, pos, 4);

		//マーク
		cal.mark = BcByteUtil.getAsString(bytes, pos, 1);

		//１cm2に換算する係数（Ｍcmまたはチャンネル値÷カウント値）
		cal.pCounterConversion = BcByteUtil.getAsString(bytes, pos, 4);

		//１mrに換算する係数（Ｍｒまたはチャンネル値÷ｆ）
		cal.fCounterConversion = BcByteUtil.getAsString(bytes, pos, 4);

		//エラーコード１
		cal.errorCode1 = BcByteUtil.getAsString(bytes, pos, 2);

		//エラーコード２
		cal.errorCode2 = BcByteUtil.getAsString(bytes, pos, 2);

		//エラーコード３
		cal.errorCode3 = BcByteUtil.getAsString(bytes, pos, 2);

		//エラーコード４
		cal.errorCode4 = BcByteUtil.getAsString(bytes, pos, 2);
	}

	/**
	 * 読取情報をパースします。
	 *
	 * @param bytes
	 *            byte[]
	 * @param dosimeter
	 *            出力データ(線量計)
	 * @param reading
	 *            出力データ（読取）
	 * @throws Exception
	 */
	public static void parseReading(final byte[]bytes, final RdmdDosimeter dosimeter, final Ud716Reading reading) throws Exception {
		// Start signal (one character) and format number (two characters) are read only to reach
		// the reader number at offset 3, the same layout parseCal uses.
		BcInteger pos = new BcInteger(0);
		BcByteUtil.getAsString(bytes, pos, 1);
		BcByteUtil.getAsString(bytes, pos, 2);

		//読取器種号
		reading.readerNo = BcByteUtil.getAsStringShort(bytes, pos, 2);

		//電文番号
		reading.messageNo =  BcByteUtil.getAsStringShort(bytes, pos, 2);

		//現在の操作モード
		reading.operationMode = BcByteUtil.getAsString(bytes, pos, 1);

		//スロット番号
		reading.slotNo =  BcByteUtil.getAsStringShort(bytes, pos, 2);

		//線量計種別
		reading.dosimeterType = BcByteUtil.getAsString(bytes, pos, 1);

		//Eランク
		reading.eRank = BcByteUtil.getAsString(bytes, pos, 1);

		//Cランク
		reading.cRank = BcByteUtil.getAsString(bytes, pos, 1);

		//線量計ID
		dosimeter.code = BcByteUtil.getAsString(bytes, pos, 7);

		// Four element doses follow back to back, 16 characters in all; reading.doses must already
		// hold at least four slots or the store throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 4; i++) {
			//素子別線量
			Ud716Exposure dose = parse2BytePack(BcByteUtil.getAsString(bytes, pos, 4));
			reading.doses[i] = dose;
		}

		//ダークカウント
		reading.dark = BcByteUtil.getAsStringDouble(bytes, pos, 3);

		//リファレンスエレメント
		reading.referenceElement = BcByteUtil.getAsStringDouble(bytes, pos, 3);

		//素子別補正係数
		reading.sensitivityCoefficient = BcByteUtil.getAsStringDouble(bytes, pos, 4);

		//P-Fフラグ
		reading.pfFlag = BcByteUtil.getAsString(bytes, pos, 1);

		//マーク
		reading.mark = BcByteUtil.getAsString(bytes, pos, 1);

		//読取連番
		reading.readingSeq = BcByteUtil.getAsStringShort(bytes, pos, 3);

		//エラーコード１
		reading.errorCode1 = BcByteUtil.getAsString(bytes, pos, 2);

		//エラーコード２
		reading.errorCode2 = BcByteUtil.getAsString(bytes, pos, 2);

		//エラーコード３
		reading.errorCode3 = BcByteUtil.getAsString(bytes, pos, 2);

		//エラーコード４
		reading.errorCode4 = BcByteUtil.getAsString(bytes, pos, 2);
	}

	/**
	 * グロー情報をパースします。
	 *
	 * @param bytes
	 *            byte[]
	 * @param dosimeter
	 *            出力データ(線量計)
	 * @return Ud5120Grow グロー情報
	 * @throws Exception
	 */
	public static Ud5120Grow parseGrow(final byte[] bytes, final RdmdDosimeter dosimeter) throws Exception {
		// Besides the returned object, dosimeter.code is written as a side effect.
		Ud5120Grow grow = new Ud5120Grow();		//出力データ（グロ情報）

		//データ転送起動信号
		BcInteger offset = new BcInteger(0);
		String tmpStr = BcByteUtil.getAsString(bytes, offset, 1);

		//（無視する）フォーマット番号等
		tmpStr = BcByteUtil.getAsString(bytes, offset, 4);

		//グロー曲線固定
		grow.curveSource = BcByteUtil.getAsString(bytes, offset, 1);

		//線量計ID
		dosimeter.code = BcByteUtil.getAsString(bytes, offset, 7);

		//エレメント数
		tmpStr = BcByteUtil.getAsString(bytes, offset, 1);
		// One-character element count; parseInt throws for a non-digit.
		grow.elementNo = Integer.parseInt(tmpStr);

		//（無視する）アッパーコード
		tmpStr = BcByteUtil.getAsString(bytes, offset, 4);

		//サンプリング時間(B)
		tmpStr = BcByteUtil.getAsString(bytes, offset, 2);
		// Sampling time is two characters after four skipped ones; it is stored but not used by
		// the value loop below.
		grow.samplingTime = Integer.parseInt(tmpStr);

		//グロー曲線
		StringBuilder valuesBuf = new StringBuilder();
		// tmpBuf collects the characters of one value and is cleared on each pass, while valuesBuf
		// accumulates the comma-joined result.
		StringBuilder tmpBuf = new StringBuilder();
		boolean endOfData = false;		//データ終端
		boolean segmentDone = false;	//１つのグロ値処理完了
		char ch;
		// At most 256 values are taken; the inner loop ends a value at each space and the outer
		// loop stops early once the array runs out, so value characters 12, a space, 34, a space
		// give 12,34.
		for (int i = 0; i < 256; i++) {
			//１つのグロ値
			tmpBuf.delete(0, tmpBuf.length());

			//グロー値切り出し
			segmentDone = false;
			do {
				//１バイト読み取り
				offset.value++;
				// The cursor is advanced before each read, so this bound check must come before
				// indexing bytes.
				if (offset.value >= bytes.length) {
					//データ終端
					BcStringUtil.appendExceptEmpty(valuesBuf, ',', tmpBuf);
					endOfData = true;
					break;
				}
				// Each byte is widened to a char directly, so only single-byte characters map one
				// to one.
				ch = (char) (bytes[offset.value]);
				switch (ch) {
				case '\u0020':	//区切り（スペース）
					//区切りに達したら、リストへ追加（空のデータは追加しない）
					BcStringUtil.appendExceptEmpty(valuesBuf, ',', tmpBuf);

					//１グロ値切り出し完了
					segmentDone = true;
					break;
				default:
					//それ以外は文字列に追加
					tmpBuf.append(ch);
					break;
				}
			} while (!segmentDone);

			// endOfData is needed to leave the outer loop as well, since the inner break only
			// leaves the do-while.
			if (endOfData) {
				//終端に達したら終わり
				break;
			}
		}

		//コンマ区切りの文字列に変換して出力データに設定
		grow.values = valuesBuf.toString();

		return grow;
	}

	/**
	 * 2ﾊﾞｲﾄﾊﾟｯｸを変換します。
	 *
	 * @param _2bytePack 4文字文字列
	 * @return Ud716Exposure 線量
	 * @throws Exception
	 */
	public static Ud716Exposure parse2BytePack(String _2bytePack) throws Exception {
		// The input must be at least four characters or substring throws; the first is an exponent
		// digit and the next three a mantissa held as an exact BigDecimal.
		int e = BcNumberUtil.parseInteger(_2bytePack.substring(0, 1));	//0=uSv,1-3=mSv,4-6=Sv
		BigDecimal bigDec = new BigDecimal(_2bytePack.substring(1, 4));

		Ud716Exposure dose = new Ud716Exposure();

		// Each case sets exposureUsv to mantissa times ten to the e and shifts the display point
		// to match the unit; for example 1234 gives 2.34 mSv and 2340.0 uSv, and 5234 gives 23.4
		// Sv and 23400000.0 uSv.
		switch (e) {
		case 0:
			dose.exposure = bigDec.movePointLeft(0).toString();
			dose.exposureUnit = "uSv";
			dose.exposureUsv = bigDec.doubleValue() * Math.pow(10, e);
			break;
		case 1:
			dose.exposure = bigDec.movePointLeft(2).toString();
			dose.exposureUnit = "mSv";
			dose.exposureUsv = bigDec.doubleValue() * Math.pow(10, e);
			break;
		case 2:
			dose.exposure = bigDec.movePointLeft(1).toString();
			dose.exposureUnit = "mSv";
			dose.exposureUsv = bigDec.doubleValue() * Math.pow(10, e);
			break;
		case 3:
			dose.exposure = bigDec.movePointLeft(0).toString();
			dose.exposureUnit = "mSv";
			dose.exposureUsv = bigDec.doubleValue() * Math.pow(10, e);
			break;
		case 4:
			dose.exposure = bigDec.movePointLeft(2).toString();
			dose.exposureUnit = "Sv";
			dose.exposureUsv = bigDec.doubleValue() * Math.pow(10, e);
			break;
		case 5:
			dose.exposure = bigDec.movePointLeft(1).toString();
			dose.exposureUnit = "Sv";
			dose.exposureUsv = bigDec.doubleValue() * Math.pow(10, e);
			break;
		case 6:
			dose.exposure = bigDec.movePointLeft(0).toString();
			dose.exposureUnit = "Sv";
			dose.exposureUsv = bigDec.doubleValue() * Math.pow(10, e);
			break;
		default:
			// Any exponent outside 0 to 6 ends the parse with a plain Exception naming the value.
			throw new Exception("error e=" + e);
		}

		return dose;
	}
}

/*
 * Decodes fixed-width received byte messages into the Zp5130 bean objects and writes those beans
 * to the debug log. Every parse method takes the same byte array and a mutable BcInteger cursor
 * and reads its fields strictly in sequence, so call order and field widths must match the message
 * layout. Because the cursor is shared, a body can be parsed right after its header by passing on
 * the same cursor. parseDosimeterUse and parseAllSettingInformation both delegate per-dosimeter
 * fields to parseDosimeterCommon, whose mode decides how many bytes are consumed. Block reads take
 * binary 4-byte values through parseBlockRead_value, and each print method mirrors its parse
 * method.
 */
package ext.module.rdmd.zp5130.common;

import ext.base.core.BcByteUtil;
import ext.base.core.BcInteger;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

/**
 * Zp5130のヘッダ、明細部データを読込みJavaBeanに変換する。
 */
public class Zp5130Parser extends Thread {
	/**
	 * Single shared instance created lazily by getInstance; the parser holds no per-message
	 * fields, so all calls can share it.
	 */
	private static Zp5130Parser instance;
	private Zp5130Parser(){}
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Zp5130Parser getInstance(){
		if (instance == null){
			instance = new Zp5130Parser();
		}
		return instance;
	}

	/**
	 * ヘッダ読込処理。
	 *
	 * @param byteArray 受信byte配列
	 * @param offSet 処理位置
	 * @param header ヘッダJavaBeanオブジェクト
	 * @throws Exception 例外エラー
	 */
	public void parseHeader(byte[] byteArray, BcInteger offSet, Zp5130Header header) throws Exception{
		// The header takes 24 bytes in this order: command 3, data size 5, send date 8, send time
		// 6, host number 2; detaSize and hostNo are digit text converted to int.
		header.command = BcByteUtil.getAsString(byteArray, offSet, 3, null);
		header.detaSize = BcByteUtil.getAsStringInt(byteArray, offSet, 5, null);
		header.sendDate = BcByteUtil.getAsString(byteArray, offSet, 8, null);
		header.sendTime = BcByteUtil.getAsString(byteArray, offSet, 6, null);
		header.hostNo = BcByteUtil.getAsStringInt(byteArray, offSet, 2, null);
	}

	/**
	 * ヘッダ情報をログへ出力する。
	 *
	 * @param resHeader ヘッダJavaBeanオブジェクト
	 */
	public void printHeader(Zp5130Header resHeader){
		BcLogUtil.debug("resHeader.command=" + resHeader.command);
		BcLogUtil.debug("resHeader.detaSize=" + resHeader.detaSize);
		BcLogUtil.debug("resHeader.sendDate=" + resHeader.sendDate);
		BcLogUtil.debug("resHeader.sendTime=" + resHeader.sendTime);
		BcLogUtil.debug("resHeader.hostNo=" + resHeader.hostNo);
	}

	/**
	 * 使用可否通知処理。
	 *
	 * @param byteArray 受信byte配列
	 * @param offSet 処理位置
	 * @param zpDosiEvent 使用可否通知JavaBeanオブジェクト
	 * @throws Exception 例外エラー
	 */
	public void parseDosimeterUse(byte[] byteArray, BcInteger offSet, Zp5130DosimeterEvent zpDosiEvent) throws Exception{
		// The one-byte mode read from the message selects the layout used by parseDosimeterCommon;
		// a value other than 1, 2, 3 or 99 makes that method read only the pocket and dosimeter
		// numbers.
		zpDosiEvent.mode = BcByteUtil.getAsStringInt(byteArray, offSet, 1, null);
		parseDosimeterCommon(byteArray, offSet, zpDosiEvent.zpDosiCom, zpDosiEvent.mode);
	}

	/**
	 * 使用可否通知情報をログへ出力する。
	 *
	 * @param zpDosiEvent 使用可否通知JavaBeanオブジェクト
	 */
	public void printDosimeterUse(Zp5130DosimeterEvent zpDosiEvent){
		BcLogUtil.debug("zpDosiEvent.mode=" + zpDosiEvent.mode);
		printDosimeterCommon(zpDosiEvent.zpDosiCom);
	}

	/**
	 * 全設定情報通知処理。
	 *
	 * @param byteArray 受信byte配列
	 * @param offSet 処理位置
	 * @param zpAllSettingInfo 全設定情報通知JavaBeanオブジェクト
	 * @throws Exception 例外エラー
	 */
	public void parseAllSettingInformation(byte[] byteArray, BcInteger offSet, Zp5130AllSettingInformation zpAllSettingInfo) throws Exception{
		// Three digits give the entry count, 0 to 999; zero leaves the list empty and consumes
		// nothing further.
		zpAllSettingInfo.settingoDosiCount = BcByteUtil.getAsStringInt(byteArray, offSet, 3, null);
		for (int i=0; i<zpAllSettingInfo.settingoDosiCount; i++){
			Zp5130DosimeterCommon zpDosiCom = new Zp5130DosimeterCommon();
			// Every entry uses mode 99, so each consumes exactly 153 bytes: 11 for the two
			// numbers, 140 for the common fields and 2 for the work count.
			parseDosimeterCommon(byteArray, offSet, zpDosiCom, 99);
			zpAllSettingInfo.addDosimeterCommon(zpDosiCom);
		}
	}

	/**
	 * 全設定情報通知情報をログへ出力する。
	 *
	 * @param zpAllSettingInfo 全設定情報通知JavaBeanオブジェクト
	 */
	public void printAllSettingInformation(Zp5130AllSettingInformation zpAllSettingInfo){
		BcLogUtil.debug("zpAllSettingInfo.settingoDosiCount=" + zpAllSettingInfo.settingoDosiCount);
		// Relies on settingoDosiCount matching the number of entries added during parsing, since
		// getDosimeterCommon is indexed up to that count.
		for (int i=0; i<zpAllSettingInfo.settingoDosiCount; i++){
			printDosimeterCommon(zpAllSettingInfo.getDosimeterCommon(i));
		}
	}

	/**
	 * 情報通知共通処理。
	 *
	 * @param byteArray 受信byte配列
	 * @param offSet 処理位置
	 * @param zpDosiCom 情報通知共通JavaBeanオブジェクト
	 * @param mode 処理モード(1:使用可否通知 2:動作要求その１情報通知 3:動作要求その２情報通知 99:全設定情報)
	 * @throws Exception 例外エラー
	 */
	public void parseDosimeterCommon(byte[] byteArray, BcInteger offSet, Zp5130DosimeterCommon zpDosiCom, int mode) throws Exception{
		String tmpStr = null;
		Calendar tmpCal = null;
		// Pocket number (3 bytes) and dosimeter number (8 bytes) are read for every mode,
		// including unlisted ones.
		zpDosiCom.pocketNo = BcByteUtil.getAsString(byteArray, offSet, 3, null);
		zpDosiCom.dosimeterNo = BcByteUtil.getAsString(byteArray, offSet, 8, null);

		switch (mode){
		case 1: 	// 使用可否通知
		case 2: 	// 動作要求その１情報通知
		case 3: 	// 動作要求その２情報通知
		case 99: 	// 全設定情報
			// These 140 bytes are read only for the listed modes; dropping a mode from this case
			// list would shift every later field for that mode.
			zpDosiCom.programVer =BcByteUtil.getAsString(byteArray, offSet, 4, null);
			// Date fields are trimmed first; an all-blank field leaves the bean field unchanged,
			// otherwise the yyyyMMdd text is reformatted as yyyy/MM/dd.
			tmpStr = BcStringUtil.trim(BcByteUtil.getAsString(byteArray, offSet, 8, null));
			if (!BcStringUtil.isEmpty(tmpStr)){
				tmpCal = BcTimeUtil.toCalendar(tmpStr, "yyyyMMdd");
				zpDosiCom.proofreadedDate = BcTimeUtil.toString(tmpCal, "yyyy/MM/dd");
			}
			tmpStr = BcStringUtil.trim(BcByteUtil.getAsString(byteArray, offSet, 8, null));
			if (!BcStringUtil.isEmpty(tmpStr)){
				tmpCal = BcTimeUtil.toCalendar(tmpStr, "yyyyMMdd");
				zpDosiCom.batteryChengedDate = BcTimeUtil.toString(tmpCal, "yyyy/MM/dd");
			}
			zpDosiCom.batteryChargeCount = BcByteUtil.getAsStringInt(byteArray, offSet, 5, null);
			zpDosiCom.useCount = BcByteUtil.getAsStringInt(byteArray, offSet, 5, null);
			zpDosiCom.useedTimeSummary = BcByteUtil.getAsStringInt(byteArray, offSet, 10, null);
			// Each dose total is 10 characters turned into a three-decimal string by doseToSystem.
			zpDosiCom.gammaRaysSum = doseToSystem(BcByteUtil.getAsString(byteArray, offSet, 10, null));
			zpDosiCom.betaRaySum = doseToSystem(BcByteUtil.getAsString(byteArray, offSet, 10, null));
			zpDosiCom.neutronRaySum = doseToSystem(BcByteUtil.getAsString(byteArray, offSet, 10, null));
			zpDosiCom.dosimeterStatus = BcByteUtil.getAsString(byteArray, offSet, 2, null);
			zpDosiCom.gatewayStatus = BcByteUtil.getAsString(byteArray, offSet, 2, null);
			zpDosiCom.warningInformation = BcByteUtil.getAsString(byteArray, offSet, 12, null);
			zpDosiCom.newWarningStatus = BcByteUtil.getAsString(byteArray, offSet, 1, null);
			tmpStr = BcStringUtil.trim(BcByteUtil.getAsString(byteArray, offSet, 8, null));
			if (!BcStringUtil.isEmpty(tmpStr)){
				tmpCal = BcTimeUtil.toCalendar(tmpStr, "yyyyMMdd");
				zpDosiCom.returnedDate = BcTimeUtil.toString(tmpCal, "yyyy/MM/dd");
			}
			tmpStr = BcStringUtil.trim(BcByteUtil.getAsString(byteArray, offSet, 6, null));
			if (!BcStringUtil.isEmpty(tmpStr)){
				// Times go from HHmmss to HH:mm:ss, for example 093005 becomes 09:30:05.
				tmpCal = BcTimeUtil.toCalendar(tmpStr, "HHmmss");
				zpDosiCom.returnedTime = BcTimeUtil.toString(tmpCal, "HH:mm:ss");
			}
			zpDosiCom.entryExitClass = BcByteUtil.getAsString(byteArray, offSet, 1, null);
			zpDosiCom.idNo = BcStringUtil.trim(BcByteUtil.getAsString(byteArray, offSet, 10, null));
			tmpStr = BcStringUtil.trim(BcByteUtil.getAsString(byteArray, offSet, 8, null));
			if (!BcStringUtil.isEmpty(tmpStr)){
				tmpCal = BcTimeUtil.toCalendar(tmpStr, "yyyyMMdd");
				zpDosiCom.entryDate = BcTimeUtil.toString(tmpCal, "yyyy/MM/dd");
			}
			tmpStr = BcStringUtil.trim(BcByteUtil.getAsString(byteArray, offSet, 6, null));
			if (!BcStringUtil.isEmpty(tmpStr)){
				tmpCal = BcTimeUtil.toCalendar(tmpStr, "HHmmss");
				zpDosiCom.entryTime = BcTimeUtil.toString(tmpCal, "HH:mm:ss");
			}
			tmpStr = BcStringUtil.trim(BcByteUtil.getAsString(byteArray, offSet, 8, null));
			if (!BcStringUtil.isEmpty(tmpStr)){
				tmpCal = BcTimeUtil.toCalendar(tmpStr, "yyyyMMdd");
				zpDosiCom.exitDate = BcTimeUtil.toString(tmpCal, "yyyy/MM/dd");
			}
			tmpStr = BcStringUtil.trim(BcByteUtil.getAsString(byteArray, offSet, 6, null));
			if (!BcStringUtil.isEmpty(tmpStr)){
				tmpCal = BcTimeUtil.toCalendar(tmpStr, "HHmmss");
				zpDosiCom.exitTime = BcTimeUtil.toString(tmpCal, "HH:mm:ss");
			}
			break;
		default:
			// 無し
			break;
		}

		// The second switch handles the tail after the common fields, which differs by mode.
		switch (mode){
		case 2: 	// 動作要求その１情報通知
		case 3: 	// 動作要求その２情報通知
			// 作業件数と作業番号一覧
			zpDosiCom.workCount = BcByteUtil.getAsStringInt(byteArray, offSet, 2, null);
			for (int i=0; i<zpDosiCom.workCount; i++){
				tmpStr = BcByteUtil.getAsString(byteArray, offSet, 10, null);
				zpDosiCom.workkNoList.add(tmpStr);
			}
			break;
		case 99: 	// 全設定情報
			// 作業件数のみ読み、作業番号一覧は読まない
			zpDosiCom.workCount = BcByteUtil.getAsStringInt(byteArray, offSet, 2, null);
			break;
		default:
			// 無し
			break;
		}
	}

	/**
	 * 線量文字列を小数点以下3桁の文字列に変換する。
	 * @param src 入力文字列
	 * @return 変換後文字列(空、または"1999999999"の場合は空文字)
	 * @throws Exception 例外エラー
	 */
	private static String doseToSystem(String src) throws Exception{
		// Returns empty text for an empty input and for the value 1999999999; any other input must
		// be at least 10 characters or substring throws.
		String resStr = "";
		if (BcStringUtil.isEmpty(src)){
			return resStr;
		}
		if (src.equals("1999999999")){
			return resStr;
		}
		// The first 7 characters become the integer part, losing leading zeros through
		// parseInteger, and characters 7 to 9 the fraction: 0001234567 gives 1234.567.
		resStr = BcNumberUtil.parseInteger(src.substring(0, 7)) + "." + src.substring(7, 10);
		return resStr;
	}

	/**
	 * 情報通知共通処理をログへ出力する。
	 *
	 * @param zpDosiCom 情報通知共通JavaBeanオブジェクト
	 */
	public void printDosimeterCommon(Zp5130DosimeterCommon zpDosiCom){
		// Logs each field on its own debug line; workkNoList is not logged.
		BcLogUtil.debug("zpDosiCom.pocketNo=" + zpDosiCom.pocketNo);
		BcLogUtil.debug("zpDosiCom.dosimeterNo=" + zpDosiCom.dosimeterNo);
		BcLogUtil.debug("zpDosiCom.programVer=" + zpDosiCom.programVer);
		BcLogUtil.debug("zpDosiCom.proofreadedDate=" + zpDosiCom.proofreadedDate);
		BcLogUtil.debug("zpDosiCom.batteryChengedDate=" + zpDosiCom.batteryChengedDate);
		BcLogUtil.debug("zpDosiCom.batteryChargeCount=" + zpDosiCom.batteryChargeCount);
		BcLogUtil.debug("zpDosiCom.useCount=" + zpDosiCom.useCount);
		BcLogUtil.debug("zpDosiCom.useedTimeSummary=" + zpDosiCom.useedTimeSummary);
		BcLogUtil.debug("zpDosiCom.gammaRaysSum=" + zpDosiCom.gammaRaysSum);
		BcLogUtil.debug("zpDosiCom.betaRaySum=" + zpDosiCom.betaRaySum);
		BcLogUtil.debug("zpDosiCom.neutronRaySum=" + zpDosiCom.neutronRaySum);
		BcLogUtil.debug("zpDosiCom.dosimeterStatus=" + zpDosiCom.dosimeterStatus);
		BcLogUtil.debug("zpDosiCom.entryExitStatus=" + zpDosiCom.gatewayStatus);
		BcLogUtil.debug("zpDosiCom.warningInformation=" + zpDosiCom.warningInformation);
		BcLogUtil.debug("zpDosiCom.newWarningStatus=" + zpDosiCom.newWarningStatus);
		BcLogUtil.debug("zpDosiCom.returnedDate=" + zpDosiCom.returnedDate);
		BcLogUtil.debug("zpDosiCom.returnedTime=" + zpDosiCom.returnedTime);
		BcLogUtil.debug("zpDosiCom.entryExitClass=" + zpDosiCom.entryExitClass);
		BcLogUtil.debug("zpDosiCom.idNo=" + zpDosiCom.idNo);
		BcLogUtil.debug("zpDosiCom.entryDate=" + zpDosiCom.entryDate);
		BcLogUtil.debug("zpDosiCom.entryTime=" + zpDosiCom.entryTime);
		BcLogUtil.debug("zpDosiCom.exitDate=" + zpDosiCom.exitDate);
		BcLogUtil.debug("zpDosiCom.exitTime=" + zpDosiCom.exitTime);
		BcLogUtil.debug("zpDosiCom.workCount=" + zpDosiCom.workCount);
	}

	/**
	 * ブロック読込処理。
	 *
	 * @param byteArray 受信byte配列
	 * @param offSet 処理位置
	 * @param dosimeterBlock ブロック読込JavaBeanオブジェクト
	 * @throws Exception 例外エラー
	 */
	public void parseBlockRead(byte[] byteArray, BcInteger offSet, Zp5130DosimeterBlock dosimeterBlock) throws Exception{
		// The 18-byte prefix (status 1, pocket 3, dosimeter 8, start and end block 3 each) is
		// always read.
		dosimeterBlock.status = BcByteUtil.getAsString(byteArray, offSet, 1, null);
		dosimeterBlock.pocketNo = BcByteUtil.getAsString(byteArray, offSet, 3, null);
		dosimeterBlock.dosimeterNo = BcByteUtil.getAsString(byteArray, offSet, 8, null);
		dosimeterBlock.startBlockNo = BcByteUtil.getAsString(byteArray, offSet, 3, null);
		dosimeterBlock.endBlockNo = BcByteUtil.getAsString(byteArray, offSet, 3, null);

		// Any status other than 0 stops here, leaving the remaining bean fields unset and the
		// cursor just after the prefix.
		if (!BcStringUtil.equals(dosimeterBlock.status, "0")){
			return;
		}
		dosimeterBlock.reserv01 =  BcByteUtil.getAsString(byteArray, offSet, 8, null);
		// Nine 4-byte binary values follow in gamma, beta, neutron order, three each, 36 bytes in
		// all.
		dosimeterBlock.gammaRay1 = parseBlockRead_value(byteArray, offSet);
		dosimeterBlock.gammaRay2 = parseBlockRead_value(byteArray, offSet);
		dosimeterBlock.gammaRay3 = parseBlockRead_value(byteArray, offSet);

		dosimeterBlock.betaRay1 = parseBlockRead_value(byteArray, offSet);
		dosimeterBlock.betaRay2 = parseBlockRead_value(byteArray, offSet);
		dosimeterBlock.betaRay3 = parseBlockRead_value(byteArray, offSet);

		dosimeterBlock.neutronRay1 = parseBlockRead_value(byteArray, offSet);
		dosimeterBlock.neutronRay2 = parseBlockRead_value(byteArray, offSet);
		dosimeterBlock.neutronRay3 = parseBlockRead_value(byteArray, offSet);

		// Closing text fields of 3, 3, 4 and 10 bytes; a status 0 block thus takes 18 + 8 + 36 +
		// 20 = 82 bytes.
		dosimeterBlock.value1 = BcByteUtil.getAsString(byteArray, offSet, 3, null);
		dosimeterBlock.value2 = BcByteUtil.getAsString(byteArray, offSet, 3, null);
		dosimeterBlock.value3 = BcByteUtil.getAsString(byteArray, offSet, 4, null);
		dosimeterBlock.value4 = BcByteUtil.getAsString(byteArray, offSet, 10, null);
	}

	/**
	 * ブロック読込処理の読込値を読む。
	 * 4バイトを反転して整数とし、1/1000倍した値を返す。
	 *
	 * @param byteArray 受信バイト配列
	 * @param offSet 処理位置
	 * @return 読込値
	 * @throws Exception 例外エラー
	 */
	public double parseBlockRead_value(byte[] byteArray, BcInteger offSet) throws Exception{
		byte[] valueBytes = new byte[4];
		for (int i=0; i<4; i++){
			// Copies 4 bytes and advances the shared cursor by one per byte; with fewer than 4
			// bytes left this throws ArrayIndexOutOfBoundsException after a partial advance.
			valueBytes[i] = byteArray[offSet.value];
			offSet.value ++;
		}
		// Reversing turns the low-byte-first order into the big-endian order that BigInteger
		// expects.
		valueBytes = BcByteUtil.reverse(valueBytes);
		// The value is signed two's complement: hex 39 30 00 00 gives 12345, and FF FF FF FF gives
		// -1.
		BigInteger bigInteger = new BigInteger(valueBytes);
		BigDecimal bigDecimal = new BigDecimal(bigInteger.longValue());
		// Shifts three decimal places, so 12345 becomes 12.345 and -1 becomes -0.001.
		bigDecimal = bigDecimal.movePointLeft(3);
		return bigDecimal.doubleValue();
	}
}

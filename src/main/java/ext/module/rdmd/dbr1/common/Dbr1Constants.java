/*
 * Holds the settings and parsers for a dosimeter reader: domain property keys built from a class
 * base id, calculation mode codes, local property keys and values for minimum-value and rounding
 * handling, and the text encoding. The three parse methods decode a reply with that encoding,
 * split it on spaces and copy tokens into a Dbr1Data by position. Each parser matches one reply
 * layout: space-separated labels, colon-joined labels, or colon-joined labels with an extra
 * neutron reading.
 */
package ext.module.rdmd.dbr1.common;

import ext.base.core.BcStringUtil;
import ext.lib.comm.CommSerialParameters;
import ext.module.easy.common.ZdelConstants;
import ext.module.rdmd.dbr1.model.Dbr1Data;

import java.util.ArrayList;

public class Dbr1Constants {

	/**
	 * 機器のブランドと型番を返します。
	 */
	public static String getDeviceName() {
		// Returns a fixed brand and model string.
		return "RADOS DBR-1";
	}
	
	/**
	 * Domain property keys are offsets from this class's base id: +100 for generation mode and
	 * +110 for abdomen generation.
	 */
	public static final int SPK_baseId = ZdelConstants.getBaseId(Dbr1Constants.class);
	public static final int SPK_dt_dis1_evaluation_generationMode = SPK_baseId + 100;
	public static final int SPK_dt_dis1_doseCalculation_generateAbdomen = SPK_baseId + 110;

	private Dbr1Constants() {
	}

	/**
	 * 線量計算モードです。
	 */
	public static final int DIS_CALCULATION_MODE_general = 1;
	public static final int DIS_CALCULATION_MODE_beta = 21;

	public static CommSerialParameters getDefaultSerialParameters() {
		// DBR-1: 9600 bps, 8 data bits, 1 stop bit, no parity, no flow control on the
		// first serial port of the system (the readings carry SJIS text (μSv), so eight data bits).
		// (CommSerialParameters' defaults)
		return new CommSerialParameters();
	}

	/**
	 * ローカルプロパティーのキーです。
	 */
	public static final String LPK_deviceCoeficient = "deviceCoeficient";
	
	// バックグラウンド
	public static final String LPK_BACKGROUND_PER_30_DAYS = "background.per30Days";

	public static final String LPK_DEEP_VALIDLY_MINIMUM_VALUE 		= "deepValue.validlyMinimumValue";
	public static final String LPK_SHALLOW_VALIDLY_MINIMUM_VALUE 	= "shallowValue.validlyMinimumValue";


	/**
	 * 有効最小値を下回る値の処理方法です。
	 * <ul>
	 * <li>0を与える
	 * <li>minimum valueを与える
	 * <li>Validly minimum valueを与える
	 * <li>round
	 * </ul>
	 */
	public static final String LPK_VALIDLY_MINIMUM_VALUE_DISPOSE_MODE = "validlyMinimumValue.disposeMode";
	public static final String LPV_DISPOSE_MODE_setZero = "setZero";
	public static final String LPV_DISPOSE_MODE_setMinimumCode = "setMinimumCode";
	public static final String LPV_DISPOSE_MODE_setValidlyMinimumValue = "setValidlyMinimumValue";
	public static final String LPV_DISPOSE_MODE_round = "round";

	
	public static final String LPK_ROUND_MODE = "round.mode";

	public static final String LPV_ROUND_MODE_up = "round.up";
	public static final String LPV_ROUND_MODE_down = "round.down";
	public static final String LPV_ROUND_MODE_halfUp = "round.halfUp";



	public static final String LPK_ROUND_SCALE = "round.scale";


	/**
	 * Charset used by every parser to turn the received bytes into text before splitting.
	 */
	public static String encode = "SJIS";
	
	//<Non spaces>
	public static String nonNSpace =
			"DIS 83701312 11.06.1999 13:34:06 D 3 μSv S 2 μSv";
	/**
	 * Token positions follow the sample above: 1 serial, 2 date, 3 time, 5 and 6 deep value and
	 * unit, 8 and 9 shallow value and unit; labels at 0, 4 and 7 are skipped.
	 */
	public static void parseWithoutNSpace(byte[] byteArray, Dbr1Data data) throws Exception{
		ArrayList tk = new ArrayList();
		// A reply with fewer tokens than the highest index read makes ArrayList.get throw
		// IndexOutOfBoundsException.
		BcStringUtil.stringTokenize(new String(byteArray,encode), " ", false, true, tk);
		data.serialNo        = (String)tk.get(1);
		data.radosDateStr    = (String)tk.get(2);
		data.radosTimeStr    = (String)tk.get(3);
		// With the sample, token 5 is "3" and token 8 is "2", stored as strings without
		// conversion.
		data.deep            = (String)tk.get(5);
		data.deepUnit        = (String)tk.get(6);
		data.shallow         = (String)tk.get(8);
		data.shallowUnit     = (String)tk.get(9);
	}
	
	//<Non colon>
	public static String nonNColon =
			"DIS:83701312 11.06.1999 13:34:06 D:3 μSv S:2 μSv";
	public static void parseWithoutNColon(byte[] byteArray, Dbr1Data data) throws Exception{
		ArrayList tk = new ArrayList();
		BcStringUtil.stringTokenize(new String(byteArray,encode), " ", false, true, tk);
		data.serialNo        = (String)tk.get(0);
		// Strips the label prefix from the joined token; the same is done for "D:" and "S:", so
		// "D:3" becomes "3".
		data.serialNo = BcStringUtil.replace(data.serialNo, "DIS:", "").toString();
		data.radosDateStr    = (String)tk.get(1);
		data.radosTimeStr    = (String)tk.get(2);
		data.deep            = (String)tk.get(3);
		data.deep = BcStringUtil.replace(data.deep, "D:", "").toString();
		data.deepUnit        = (String)tk.get(4);
		data.shallow         = (String)tk.get(5);
		data.shallow = BcStringUtil.replace(data.shallow, "S:", "").toString();
		data.shallowUnit     = (String)tk.get(6);
	}
	
	//<With N>
	public static void parseWithN(byte[] byteArray, Dbr1Data data) throws Exception{
		ArrayList tk = new ArrayList();
		BcStringUtil.stringTokenize(new String(byteArray,encode), " ", false, true, tk);
		data.serialNo        = (String)tk.get(0);
		data.serialNo = BcStringUtil.replace(data.serialNo, "DIS:", "").toString();
		data.radosDateStr    = (String)tk.get(1);
		data.radosTimeStr    = (String)tk.get(2);
		data.neutron         = (String)tk.get(3);
		data.neutron = BcStringUtil.replace(data.neutron, "N:", "").toString();
		data.neutronUnit     = (String)tk.get(4);
		data.deep            = (String)tk.get(5);
		data.deep = BcStringUtil.replace(data.deep, "D:", "").toString();
		data.deepUnit        = (String)tk.get(6);
		data.shallow         = (String)tk.get(7);
		data.shallow = BcStringUtil.replace(data.shallow, "S:", "").toString();
		data.shallowUnit     = (String)tk.get(8);
	}
	
}

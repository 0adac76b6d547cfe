/*
 * Writes an RdexMeasurement into child text elements of a given XML node and reads part of it
 * back. createMeasurementElement emits the two date-times, the dosimeter type and wearing-position
 * IDs and twelve dose values. parseMeasurement reads back only the two dates and the two IDs, so
 * dose values do not survive a round trip through this class. Both methods use the same tag
 * constants and the same "yyyy/MM/dd HH:mm:ss" date pattern, so the written and parsed text
 * formats stay in step.
 */
package ext.module.rdex.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.xml.BcXmlUtil;
import ext.module.rdex.model.RdexMeasurement;

import org.w3c.dom.Node;

/**
 * RdexXmlのXMLファイル定義クラスです。
 */
public class RdexXml {

	/** 測定結果データ追加ノード */
	public static final String TAG_addMeasurement = "addMeasurement";
	/** 測定データノード */
	public static final String TAG_measurement = "measurement";
	/** 測定開始日時ノード */
	public static final String TAG_startDateTime = "startDateTime";
	/** 測定終了日時ノード */
	public static final String TAG_endDateTime = "endDateTime";
	/** 線量計種別IDノード */
	public static final String TAG_dosimeterTypeId = "dosimeterTypeId";
	/** 装着位置IDノード */
	public static final String TAG_wearingPositionId = "wearingPositionid";
	/** 1cm線量当量_X線-ガンマ線ノード */
	public static final String TAG_h1XGamma = "h1XGamma";
	/** 1cm線量当量_ベータ線ノード */
	public static final String TAG_h1Beta = "h1Beta";
	/** 1cm線量当量_熱中性子線ノード */
	public static final String TAG_h1Nth = "h1Nth";
	/** 1cm線量当量_中速中性子線ノード */
	public static final String TAG_h1Nf = "h1Nf";
	/** 3mm線量当量_X線-ガンマ線ノード */
	public static final String TAG_h3XGamma = "h3XGamma";
	/** 3mm線量当量_ベータ線ノード */
	public static final String TAG_h3Beta = "h3Beta";
	/** 3mm線量当量_熱中性子線ノード */
	public static final String TAG_h3Nth = "h3Nth";
	/** 3mm線量当量_中速中性子線ノード */
	public static final String TAG_h3Nf = "h3Nf";
	/** 7mm線量当量_X線-ガンマ線ノード */
	public static final String TAG_h7XGamma = "h7XGamma";
	/** 7mm線量当量_ベータ線ノード */
	public static final String TAG_h7Beta = "h7Beta";
	/** 7mm線量当量_熱中性子線ノード */
	public static final String TAG_h7Nth = "h7Nth";
	/** 7mm線量当量_中速中性子線ノード */
	public static final String TAG_h7Nf = "h7Nf";
	/** グローバルドメインコードノード */
	public static final String TAG_globalDomainCode = "globalDomainCode";

	/**
	 * 生成されたオブジェクトを初期化します。
	 */
	private RdexXml() {
		// Do nothing.
	}

	// -------------------------------------------------------------------------------
	// measurement
	// -------------------------------------------------------------------------------

	/**
	 * measurementノードを作成します。
	 * 
	 * @param baseNode
	 *            格納ノード
	 * @param measurement
	 *            測定データ
	 */
	public static void createMeasurementElement(Node baseNode, RdexMeasurement measurement) throws Exception {
		// One variable holds each formatted date in turn, just before it is written to its own
		// tag.
		String dateText;
		// startDateTime
		dateText = BcTimeUtil.toString(measurement.startDate, "yyyy/MM/dd HH:mm:ss");
		BcXmlUtil.setTextValue(baseNode, TAG_startDateTime, dateText);
		// endDateTime
		dateText = BcTimeUtil.toString(BcTimeUtil.toCalendar(measurement.endDate), "yyyy/MM/dd HH:mm:ss");
		// endDate passes through BcTimeUtil.toCalendar before formatting, while startDate is
		// handed to toString directly, so the two fields are formatted from differently shaped
		// values.
		BcXmlUtil.setTextValue(baseNode, TAG_endDateTime, dateText);

		// The IDs are handed to setTextValue as they are, with no formatting step.
		BcXmlUtil.setTextValue(baseNode, TAG_dosimeterTypeId, measurement.dosimeterTypeId);
		BcXmlUtil.setTextValue(baseNode, TAG_wearingPositionId, measurement.wearingPositionId);
		// doses is read as [depth][radiation]: first index 0, 1, 2 for the h1, h3 and h7 tags,
		// second index 0 to 3 for XGamma, Beta, Nth and Nf. Every one of the twelve cells must be
		// non-null, or get_mSv_text fails here.
		BcXmlUtil.setTextValue(baseNode, TAG_h1XGamma, measurement.doses[0][0].get_mSv_text());
		BcXmlUtil.setTextValue(baseNode, TAG_h1Beta, measurement.doses[0][1].get_mSv_text());
		BcXmlUtil.setTextValue(baseNode, TAG_h1Nth, measurement.doses[0][2].get_mSv_text());
		BcXmlUtil.setTextValue(baseNode, TAG_h1Nf, measurement.doses[0][3].get_mSv_text());
		// Row 1 of doses feeds the h3 tags in the same radiation order as row 0.
		BcXmlUtil.setTextValue(baseNode, TAG_h3XGamma, measurement.doses[1][0].get_mSv_text());
		BcXmlUtil.setTextValue(baseNode, TAG_h3Beta, measurement.doses[1][1].get_mSv_text());
		BcXmlUtil.setTextValue(baseNode, TAG_h3Nth, measurement.doses[1][2].get_mSv_text());
		BcXmlUtil.setTextValue(baseNode, TAG_h3Nf, measurement.doses[1][3].get_mSv_text());
		// Row 2 of doses feeds the h7 tags, which completes the 3 by 4 layout.
		BcXmlUtil.setTextValue(baseNode, TAG_h7XGamma, measurement.doses[2][0].get_mSv_text());
		BcXmlUtil.setTextValue(baseNode, TAG_h7Beta, measurement.doses[2][1].get_mSv_text());
		BcXmlUtil.setTextValue(baseNode, TAG_h7Nth, measurement.doses[2][2].get_mSv_text());
		BcXmlUtil.setTextValue(baseNode, TAG_h7Nf, measurement.doses[2][3].get_mSv_text());
	}

	/**
	 * measurementノードを構文解析します。
	 * 
	 * @param baseNode
	 *            格納ノード
	 * @param measurement
	 *            測定データ
	 */
	public static void parseMeasurement(Node baseNode, RdexMeasurement measurement) throws Exception {
		// Each tag's text is parsed with the same pattern the writer uses; text in any other
		// layout goes to BcTimeUtil.toCalendar unchanged.
		String dateText;
		// startDateTime
		dateText = BcXmlUtil.getTextValue(baseNode, TAG_startDateTime);
		// The parsed calendar is passed through BcTimeUtil.toYyyyMMdd before it is stored, so
		// startDate ends up in that form rather than as the calendar itself.
		measurement.startDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toCalendar(dateText, "yyyy/MM/dd HH:mm:ss"));
		// endDateTime
		dateText = BcXmlUtil.getTextValue(baseNode, TAG_endDateTime);
		measurement.endDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toCalendar(dateText, "yyyy/MM/dd HH:mm:ss"));

		// -1 is passed as the fallback to BcNumberUtil.parseInt for both IDs, so an absent or
		// non-numeric tag leaves the field at -1 instead of throwing.
		measurement.dosimeterTypeId = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(baseNode, TAG_dosimeterTypeId), -1);
		measurement.wearingPositionId = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(baseNode, TAG_wearingPositionId),
				-1);
	}

}

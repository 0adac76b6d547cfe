/*
 * Builds an XML document that lists every item an MSDS contains, regardless of template. The
 * document holds a metaData block with tag version "1.0", a store timestamp and language "ja",
 * followed by an msdsAttribute element. Under msdsAttribute, defaultTrans adds one maItem per node
 * of msds.treeNodeHashtable, giving its id, its item name and its JIS description attribute code.
 * A single shared instance is created on the first getInstance call.
 */
package ext.module.sbab.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.module.mqsv.common.MqsvConstants;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNode;
import ext.module.sbab.model.SbabSubsAttr;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * msds_item.xml です。テンプレートに関係なく、MSDS に含まれる項目の一覧表としてのXMLを生成します。
 */
public class SbabMsdsItemXml {

// ==========================================================================
// Fields
// --------------------------------------------------------------------------
	private static SbabMsdsItemXml instance;

// ==========================================================================
// Constructors
// --------------------------------------------------------------------------
	private SbabMsdsItemXml() {
	}

// ==========================================================================
// Methods
// --------------------------------------------------------------------------
	/**
	 * 唯一のインスタンスを返します。
	 *
	 * @return SbabMsdsItemXml
	 */
	public static SbabMsdsItemXml getInstance() {
		// Lazily creates the shared instance on the first call; later calls return the same
		// object.
		if (instance == null) {
			instance = new SbabMsdsItemXml();
		}
		return instance;
	}

	/**
	 * MSDS 中の項目の一覧を表す XML 文書を作成します。
	 *
	 * @param subsAttr サブスタンス属性
	 * @param msds MSDS
	 * @return msds_item.xml に対する Document
	 * @throws Exception 変換時にエラーが発生した場合にスローされます。
	 */
	@SuppressWarnings("unchecked")
	public Document createXmlDocument(
			SbabSubsAttr subsAttr,
			SbabMsds msds)
			throws Exception {

		Calendar calendar = BcTimeUtil.createCalendar();

		//
		// Create root.
		//
		Document domDoc = BcXmlUtil.createDocument("root");

		Element rootElem = domDoc.createElement("msdsItems");
		domDoc.appendChild(rootElem);
		Element elemL1 = null;
		Element elemL2 = null;

		elemL1 = domDoc.createElement("metaData");
		rootElem.appendChild(elemL1);

		elemL2 = domDoc.createElement("tagVersion");
		elemL2.appendChild(domDoc.createTextNode("1.0"));
		elemL1.appendChild(elemL2);

		// createTimeElement receives the metaData element as an argument, and the element it
		// returns is appended under metaData as storeDate in millisecond format.
		elemL2 = MqsvConstants.createTimeElement(elemL1, "storeDate", calendar, "yyyy/MM/dd HH:mm:ss.SSS");
		elemL1.appendChild(elemL2);

		elemL2 = domDoc.createElement("language");
		elemL2.appendChild(domDoc.createTextNode("ja"));
		elemL1.appendChild(elemL2);

		elemL1 = domDoc.createElement("msdsAttribute");
		rootElem.appendChild(elemL1);

		// msds.treeNodeHashtable の各ノードは順不同のため、キーを取得
		Enumeration e = msds.treeNodeHashtable.keys();
		// The hashtable's key order is arbitrary, so the keys are copied into a list to be sorted
		// before output, which keeps repeated runs producing the same element order.
		ArrayList<String> keyList = new ArrayList<String>();

		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			keyList.add(key);
		}
		// keys の順序は不定のため、ソートして出力順を揃える

		// SbabMsdsNode に保持される属性値を出力
		String[] keyArray = SbabUtil.toStringArray(keyList);
		// The sort compares strings, so numeric keys are ordered by character: "10" comes before
		// "9".
		Arrays.sort(keyArray);	// キーの昇順ソート

		for (int i = 0; i < keyArray.length; i++) {
			// Each key is parsed back to an int attribute class id to look up its node, so a
			// non-numeric key would fail here.
			int attributeClassId = BcNumberUtil.parseInteger(keyArray[i]);
			SbabMsdsNode maNode = msds.getMsdsNode(attributeClassId);
			defaultTrans(maNode, domDoc, elemL1);
		}

		return domDoc;
	}

	/**
	 * 形式のレイアウトに従って MA の属性を処理します。
	 *
	 * @param maNode MA ノード
	 * @param domDoc XML 文書
	 * @param parentElem 親要素
	 * @throws Exception 処理に失敗した場合にスローされます。
	 */
	protected void defaultTrans(
			SbabMsdsNode maNode,
			Document domDoc,
			Element parentElem)
			throws Exception {

		// maItem の生成
		Element elemL1 = domDoc.createElement("maItem");
		parentElem.appendChild(elemL1);

		// maItem の属性
		elemL1.setAttribute("id", Integer.toString(maNode.msdsItemId));
		// The item name is looked up by msdsItemId; the shown code does not show what the true
		// flag selects.
		elemL1.setAttribute("name", SbabConstants.getMsdsItemName(maNode.msdsItemId, true));

		String descriptionAttribute =
				SbabConstants.toJisDescriptionAttributeCode(
						SbabConstants.getJisDescriptionAttributeId(maNode.msdsItemId));
		// Converts the item's JIS description attribute id into its code string and stores it as
		// the descriptionAttribute attribute of maItem.
		elemL1.setAttribute("descriptionAttribute", descriptionAttribute);
	}

// ==========================================================================
// Main method
// --------------------------------------------------------------------------
	/**
	 * 実行テスト用のメインメソッドです。
	 *
	 * @param args アプリケーション引数
	 */
	public static void main(String[] args) {
		try {
			SbabSubsAttr subsAttr = new SbabSubsAttr();
			// With no nodes, msdsAttribute is written without any maItem children, which exercises
			// only the metadata part.
			SbabMsds msds = new SbabMsds(); // 空の SbabMsds (MA なし)を生成
			Document domDoc = SbabMsdsItemXml.getInstance().createXmlDocument(subsAttr, msds);

			File file = new File("c:\\temp\\msds_item.xml");
			BcXmlUtil.output(domDoc, file, true);
		} catch (Exception ex) {
			// Failures are only passed to the debug log, so a run that writes no file shows no
			// other sign of the error.
			BcLogUtil.debug(ex);
		}
	}

}

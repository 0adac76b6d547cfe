/*
 * Shared pieces of the XML message service: the response document a receiver sends back, and time
 * elements written in a given pattern.
 */
package ext.module.mqsv.common;

import ext.base.xml.BcXmlUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MqsvConstants {

	/** Encoding of the messages on the wire and in the spool files. */
	public static final String ENCODING = "SJIS";

	/**
	 * Makes a response document, <respons><status>status</status></respons>; the receiver adds the
	 * messageId of the message it answers.
	 */
	public static Document createRespons(String status) throws Exception {
		Document xmlDoc = BcXmlUtil.createDocument("respons");
		BcXmlUtil.setTextValue(xmlDoc.getDocumentElement(), "status", status);
		return xmlDoc;
	}

	/**
	 * Makes an element named tagName in the document of parentElem, holding the time formatted with
	 * pattern, or nothing when calendar is null. The caller appends it where it belongs.
	 */
	public static Element createTimeElement(Element parentElem, String tagName, Calendar calendar, String pattern) {
		Element elem = parentElem.getOwnerDocument().createElement(tagName);
		if (calendar != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			elem.appendChild(parentElem.getOwnerDocument().createTextNode(dateFormat.format(calendar.getTime())));
		}
		return elem;
	}
}

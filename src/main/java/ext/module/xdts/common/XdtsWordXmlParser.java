/*
 * SAX handler that reads a words XML file as XdtsWordXmlCreator writes it,
 * <words><word code="c"><value lang="l">text</value><note>text</note></word></words>, into
 * wordList, one EtcWord per word element in file order. A word without a value element has no
 * language and no value; text is taken as written, with surrounding blanks removed.
 */
package ext.module.xdts.common;

import ext.libx.etc.model.EtcWord;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XdtsWordXmlParser extends DefaultHandler {

	public List<EtcWord> wordList = new ArrayList<EtcWord>();

	EtcWord word;
	StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		text.setLength(0);
		if ("word".equals(qName)) {
			word = new EtcWord();
			word.code = attributes.getValue("code");
		} else if ("value".equals(qName) && word != null) {
			word.lang = attributes.getValue("lang");
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if ("word".equals(qName)) {
			wordList.add(word);
			word = null;
		} else if ("value".equals(qName) && word != null) {
			word.value = text.toString().trim();
		} else if ("note".equals(qName) && word != null) {
			word.note = text.toString().trim();
		}
		text.setLength(0);
	}
}

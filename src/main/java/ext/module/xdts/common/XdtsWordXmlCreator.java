/*
 * Writes a collection of EtcWord entries to a UTF-8 XML file: createXml builds a DOM through
 * createXml_L2, which adds a root words element and one word child per entry through createXml_L3,
 * then passes the document to BcXmlUtil.output. The result looks like <words><word code="c"><value
 * lang="l">text</value><note>text</note></word></words>, with value and note left out when empty.
 */
package ext.module.xdts.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.libx.etc.model.EtcWord;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 単語一覧をxmlで出力.
 */
public class XdtsWordXmlCreator{
  File destFile;
  
  public void createXml(Collection<EtcWord> wordCollection,File destFile) throws Exception {
    this.destFile = destFile;
    Document xmlDoc = createXml_L2(wordCollection);
    
    BcXmlUtil.output(xmlDoc,destFile,true,"UTF-8");
  }
  
  protected Document createXml_L2(Collection<EtcWord> wordCollection) throws Exception {
    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
    Document xmlDoc = documentBuilder.newDocument();
    
    Element rootElem = xmlDoc.createElement("words");
    xmlDoc.appendChild(rootElem);
    
    Iterator<EtcWord> iterator = wordCollection.iterator();
    int cnt = 0;
    while(iterator.hasNext()) {
      cnt ++;
      // Logs progress on every hundredth word, so a 250-word collection logs cnt=100 and cnt=200.
      if((cnt % 100) == 0) {
        BcLogUtil.info("cnt=" + cnt);
      }
      EtcWord word = iterator.next();
      createXml_L3(rootElem,word);
    }
    return xmlDoc;
  }

  protected void createXml_L3(Element rootElem,EtcWord word) throws Exception {
      Element wordElem = BcXmlUtil.addElement(rootElem, "word");
      wordElem.setAttribute("code",word.code);
      
      if(!BcStringUtil.isEmpty(word.value)) {
          Element valueElem = BcXmlUtil.addElement(wordElem, "value");
          // The lang attribute is written only along with a non-empty value, so a word without a
          // value records no language.
          valueElem.setAttribute("lang",word.lang);
          BcXmlUtil.setTextValue(valueElem,word.value);
      }
      
      if(!BcStringUtil.isEmpty(word.note)) {
          Element noteElem = BcXmlUtil.addElement(wordElem, "note");
          BcXmlUtil.setTextValue(noteElem,word.note);
      }
  }
}

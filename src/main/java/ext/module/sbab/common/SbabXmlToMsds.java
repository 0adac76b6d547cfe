/*
 * Converts a parsed DOM document whose root is msdsAttributes into form data held by an existing
 * SbabMsds and SbabSubsAttr. The walk goes root, then each msdsAttribute child, then that child's
 * maItem and editionNo children. An editionNo sets the edition number on the substance attributes.
 * Each maItem is matched by its id attribute to a node already present in the SbabMsds, and that
 * node's msdsItemId decides how its element children are read. packData is called once, after the
 * whole tree has been applied.
 */
package ext.module.sbab.common;

import ext.base.core.BcNumberUtil;
import ext.base.util.BcISO;
import ext.base.xml.BcXmlUtil;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNode;
import ext.module.sbab.model.SbabMsdsNodeGeneralName;
import ext.module.sbab.model.SbabMsdsNodeIngredient;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.model.SbabSubsAttrIngredient;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML→DataModel
 *
 */
public class SbabXmlToMsds
{
    /**
     * Created on the first getInstance call; the class keeps no other fields, so every method
     * works only on the arguments it is given.
     */
    private static SbabXmlToMsds instance;

    private SbabXmlToMsds()
    {
    }

    /**
     * 
     * @return SbabXmlToMsds
     */
    public static SbabXmlToMsds getInstance()
    {
        if (instance == null) {
            instance = new SbabXmlToMsds();
        }
        return instance;
    }

    /**
     * DocumentBuilder.parse()で得られたドキュメントオブジェクトから、帳票データを生成します。
     * @param domDoc XMLDocument
     * @param subsAttr 物質属性
     * @param msds 帳票データ
     * @exception java.lang.Exception
     */
    public void createDataModel(Document domDoc, SbabSubsAttr subsAttr, SbabMsds msds) throws Exception
    {
        Element rootElem = domDoc.getDocumentElement();
        String name = rootElem.getNodeName();
        // Any other root name stops the conversion before subsAttr or msds is touched.
        if (name.equals("msdsAttributes") == false) {
            throw new Exception("not supported domNode:name=" + name);
        }
        trans1(rootElem, subsAttr, msds);
        // Runs only after every maItem has been applied; if any step above throws, packData is
        // never called.
        msds.packData();
    }

    /**
     * <msdsAttributes>の直近下要素まで遡る、主処理
     * @param domNode
     * @param subsAttr subsAttr
     * @param msds msds
     * @exception java.lang.Exception
     */
    protected void trans1(Node domNode, SbabSubsAttr subsAttr, SbabMsds msds) throws Exception
    {
        NodeList domNodeList = domNode.getChildNodes();
        for (int i = 0; i < domNodeList.getLength(); i++) {
            Node domNode2 = domNodeList.item(i);
            // Only children named msdsAttribute are followed; whitespace text nodes and other
            // names are skipped.
            if (domNode2.getNodeName().equals("msdsAttribute") == true) {
                trans2(domNode2, subsAttr, msds);
            }
        }
    }

    /**
     * <msdsAttribute>の直近下要素まで遡る、主処理
     * @param domNode
     * @param subsAttr
     * @param msds
     * @exception java.lang.Exception
     */
    protected void trans2(Node domNode, SbabSubsAttr subsAttr, SbabMsds msds) throws Exception
    {
        NodeList domNodeList = domNode.getChildNodes();
        for (int i = 0; i < domNodeList.getLength(); i++) {
            Node domNode2 = domNodeList.item(i);
            if (domNode2.getNodeName().equals("maItem") == true) {
                transMaNode(domNode2, subsAttr, msds);
            }
            else if (domNode2.getNodeName().equals("editionNo") == true) {
                // When the element has no value the default "-1" is used, so editionNo becomes -1.
                // With several editionNo children, the last one wins.
                String value = BcXmlUtil.getValue(domNode2, 3, "-1");
                subsAttr.editionNo = BcNumberUtil.parseInteger(value);
            }
        }
    }

    /**
     * c:<maItem>
     * @param domNode
     * @param subsAttr subsAttr
     * @param msds msds
     * @exception java.lang.Exception
     */
    protected void transMaNode(Node domNode, SbabSubsAttr subsAttr, SbabMsds msds) throws Exception
    {
        // A missing id attribute falls back to "-1". If getMsdsNode returns null for the id, the
        // whole conversion aborts, so every maItem id must already exist in msds.
        int attributeClassId = BcNumberUtil.parseInteger(BcXmlUtil.getAttribute(domNode, "id", "-1"));
        SbabMsdsNode msdsNode = msds.getMsdsNode(attributeClassId);
        if (msdsNode == null) {
            throw new Exception("msdsNode is null");
        }

        NodeList domNodeList = domNode.getChildNodes();
        for (int i = 0; i < domNodeList.getLength(); i++) {
            Node domNode2 = domNodeList.item(i);
            // The branch is chosen by the looked-up node's msdsItemId, not by the XML. The casts
            // require the node for 202020 to be a SbabMsdsNodeGeneralName and the node for 202050
            // a SbabMsdsNodeIngredient; otherwise a ClassCastException is thrown.
            switch (msdsNode.msdsItemId) {
            case 202020:
                if (domNode2.getNodeName().equals("element") == true) {
                    generalNameTrans(domNode2, (SbabMsdsNodeGeneralName) msdsNode);
                }
                break;
            case 202050:
                if (domNode2.getNodeName().equals("element") == true) {
                    subsAttrIngredientTrans(domNode2, (SbabMsdsNodeIngredient) msdsNode);
                }
                break;
            default: 
                if (domNode2.getNodeName().equals("element") == true) {
                    transDefaultMaNode(domNode2, msdsNode);
                }
                break;
            }
        }
    }

    /**
     * c:<element>
     * @param domNode
     * @param maNode
     * @exception java.lang.Exception
     */
    protected void transDefaultMaNode(Node domNode, SbabMsdsNode maNode) throws Exception
    {
        // A missing title or value is passed as null. Each element adds one entry with 0 as the
        // first argument, in document order.
        String title = BcXmlUtil.getAttribute(domNode, "title", null);
        String value = BcXmlUtil.getValue(domNode, 3, null);
        maNode.addData(0, title, value);
    }

    /**
     * c:<element>
     * @param domNode
     * @param msdsNode
     * @exception java.lang.Exception
     */
    protected void generalNameTrans(Node domNode, SbabMsdsNodeGeneralName msdsNode) throws Exception
    {
        // A missing language attribute gives "", which matches neither code, so the element is
        // ignored. A later element in the same language overwrites the earlier name.
        String lang = BcXmlUtil.getAttribute(domNode, "language", "");
        String value = BcXmlUtil.getValue(domNode, 3, null);
        if (BcISO.ISO_639_1.English.code.equals(lang)) {
            msdsNode.nameEn = value;
        }
        else if (BcISO.ISO_639_1.Japanese.code.equals(lang)) {
            msdsNode.nameJp = value;
        }
    }

    /**
     * c:<element>
     * @param domNode
     * @param msdsNode
     * @exception java.lang.Exception
     */
    protected void subsAttrIngredientTrans(Node domNode, SbabMsdsNodeIngredient msdsNode) throws Exception
    {
        // Each element gets a fresh ingredient. Of the child names recognised below, only
        // containProportion and remark are copied, each defaulting to "" when empty; the others
        // are deliberately ignored. A repeated child overwrites the earlier value.
        SbabSubsAttrIngredient subsAttrIngredient = new SbabSubsAttrIngredient();

        NodeList domNodeList = domNode.getChildNodes();
        for (int i = 0; i < domNodeList.getLength(); i++) {
            Node domNode2 = domNodeList.item(i);
            if (domNode2.getNodeName().equals("casNo") == true) {
                // void
            }
            else if (domNode2.getNodeName().equals("chemiNameJp") == true) {
                // void
            }
            else if (domNode2.getNodeName().equals("chemiNameEn") == true) {
                // void
            }
            else if (domNode2.getNodeName().equals("anotherName") == true) {
                // void
            }
            else if (domNode2.getNodeName().equals("containProportion") == true) {
                subsAttrIngredient.containProportion = BcXmlUtil.getValue(domNode2, 3, "");
            }
            else if (domNode2.getNodeName().equals("chemiFormula") == true) {
                // void
            }
            else if (domNode2.getNodeName().equals("kashinhouNo") == true) {
                // void
            }
            else if (domNode2.getNodeName().equals("annneihouNo") == true) {
                // void
            }
            else if (domNode2.getNodeName().equals("remark") == true) {
                subsAttrIngredient.note = BcXmlUtil.getValue(domNode2, 3, "");
            }
        }
        // The ingredient is appended even when no child was recognised, so every element yields
        // exactly one list entry.
        msdsNode.subsAttrIngredientList.add(subsAttrIngredient);
    }
}

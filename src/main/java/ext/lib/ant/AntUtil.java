/*
 * Reads an Ant build file held as a DOM: getPropertyValue gives the value of a
 * <property name="…" value="…"/> (or location="…") declared at the top level of the project.
 */
package ext.lib.ant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Ant のユーティリティ
 */
public class AntUtil {

	/**
	 * プロジェクト直下の property の値を返します。無ければ null。
	 */
	public static String getPropertyValue(Document antDom, String name) {
		NodeList children = antDom.getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE || !"property".equals(node.getNodeName())) {
				continue;
			}
			Element property = (Element) node;
			if (!name.equals(property.getAttribute("name"))) {
				continue;
			}
			if (property.hasAttribute("value")) {
				return property.getAttribute("value");
			}
			if (property.hasAttribute("location")) {
				return property.getAttribute("location");
			}
			return property.getTextContent();
		}
		return null;
	}
}

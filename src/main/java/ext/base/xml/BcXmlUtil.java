/*
 * Reads, builds, queries, edits and writes W3C DOM documents through static helpers. Every parse
 * path turns its input into a stream and feeds one builder that has external entity and DTD
 * loading switched off. Every write path goes through one Transformer-based output method. Lookups
 * take slash-separated paths of child tag names, resolved one level at a time by first-match
 * search, and the editing helpers reuse that resolution to find or create the elements they
 * change. When a Document itself is passed as the base node, most helpers redirect to its root
 * element, so paths are read relative to the root.
 */
package ext.base.xml;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcObjectConvertor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class BcXmlUtil {

	/**
	 * Holds only static helpers; the private constructor stops instances from being made.
	 */
	private BcXmlUtil() {
	}

	public static final String EXTENTION_xml = "xml";
	/**
	 * The xml extension with BcStringUtil.DOT_STR in front, for building or matching file names.
	 */
	public static final String EXTENTION_dot_xml = BcStringUtil.DOT_STR + EXTENTION_xml;

	/**
	 * Serialises the whole tree into os without closing the stream, so the caller keeps ownership
	 * of it. Indenting adds line breaks and a two-space indent. An empty encoding falls back to
	 * UTF-8, and the chosen encoding is used for both the bytes and the XML declaration.
	 */
	public static void output(Document dom, OutputStream os, boolean indenting, String encoding) throws Exception {
		Source source = new DOMSource(dom);// 待处理的对象；javax.xml.transform定义了处理它的源的抽象表现（representations）

		// 确定输出位置站
		StreamResult streamResult = new StreamResult(os);

		// A new factory and transformer are made on every call, so no transformer is shared
		// between calls or threads.
		TransformerFactory transFactory = TransformerFactory.newInstance();

		// 创建Transformer对象,用它进行转换。

		Transformer transformer = transFactory.newTransformer();

		transformer.setOutputProperty(OutputKeys.METHOD, "xml");

		if (indenting) {
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "2");
		}
		if (BcStringUtil.isEmpty(encoding)) {
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		} else {
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
		}
		transformer.transform(source, streamResult); // 将已绑定的源转换为指定的结果。
	}

	public static void output(Document dom, OutputStream os, boolean indenting) throws Exception {
		output(dom, os, indenting, null);
	}

	/**
	 * Replaces any existing file and creates missing parent directories before writing.
	 */
	public static void output(Document dom, File file, boolean indenting, String encoding) throws Exception {
		BcFileUtil.deleteIfExists(file);
		BcFileUtil.makeParent(file);

		// Append mode does no harm here because the old file was just deleted. The stream is
		// closed in finally whether or not serialising fails.
		FileOutputStream os = new FileOutputStream(file, true);
		try {
			output(dom, os, indenting, encoding);
		} catch (Exception ex) {
			throw ex;
		} finally {
			os.close();
		}
	}

	public static void output(Document dom, File file, boolean indenting) throws Exception {
		output(dom, file, indenting, null);
	}

	/**
	 * Parse XML source, and return a DOM document.
	 * 
	 * @param inputSource
	 *            XML source.
	 * @return the parsed Document.
	 */
	public static Document createDocument(InputSource inputSource) throws Exception {
		// A fresh factory is made per parse, so the feature settings below apply only to this
		// builder.
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		// external entities and DTDs are not loaded
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// With XInclude off, include elements stay ordinary elements and nothing outside the input
		// is read.
		documentBuilderFactory.setXIncludeAware(false);

		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

		Document dom = documentBuilder.parse(inputSource);

		return dom;
	}

	public static Document createDocument(InputStream is) throws Exception {
		InputSource inputSource = new InputSource(is);
		return BcXmlUtil.createDocument(inputSource);
	}

	public static Document createDocument(File file) throws Exception {
		// try-with-resources closes the file stream after parsing, even when parsing throws.
		try (FileInputStream is = new FileInputStream(file)) {
			return BcXmlUtil.createDocument(is);
		}
	}

	/**
	 * Create a new DOM document with a root element of the given name; "root" names the document
	 * node itself, and the document is returned empty for the caller's own root element.
	 * 
	 * @param rootTagName
	 *            tag name of the root element.
	 * @return the new Document.
	 */
	public static Document createDocument(String rootTagName) throws Exception {
		// Nothing is parsed here, so a plain factory is enough.
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

		Document document = documentBuilder.newDocument();

		// "root" names the document node itself: callers append their own root element
		if ("root".equals(rootTagName)) {
			return document;
		}

		Element rootElem = document.createElement(rootTagName);

		document.appendChild(rootElem);

		return document;
	}

	public static Document createDocument(CharSequence charSequence, String encoding) throws Exception {
		byte[] bytes = null;
		// An empty encoding uses the platform default charset for the bytes. The parser then works
		// out the encoding from the bytes and any XML declaration, so that declaration should
		// agree with the charset used here.
		if (BcStringUtil.isEmpty(encoding)) {
			bytes = charSequence.toString().getBytes();
		} else {
			bytes = charSequence.toString().getBytes(encoding);
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		return createDocument(bais);
	}

	public static Document getOwnerDocument(Node domNode) {
		Document dom = domNode.getOwnerDocument();
		// A Document has no owner document, so for the Document node itself the node is returned.
		if ((dom == null) && (domNode.getNodeType() == Node.DOCUMENT_NODE)) {
			dom = (Document) domNode;
		}

		return dom;
	}

	/**
	 * Resolves path to its first match, then returns that node and all same-named siblings in
	 * document order. For <root><item/><x/><item/></root> and path "item" from root, both item
	 * elements come back. A path that matches nothing gives an empty list, never null.
	 */
	public static List<Node> getNodeList(Node baseNode, String path) {
		List<Node> nodeList = new ArrayList();

		// 获取本节点
		Node tmpNode = getNode(baseNode, path);
		if (tmpNode == null) {
			return nodeList;
		}

		// 获取父节点
		Node parent = tmpNode.getParentNode();
		// A top-level match has the Document as its parent, and the sibling scan then runs over
		// the root element's children instead.
		if (parent.getNodeType() == Node.DOCUMENT_NODE) {
			parent = getOwnerDocument(parent).getDocumentElement();
		}

		for (int i = 0; i < parent.getChildNodes().getLength(); i++) {
			Node node = parent.getChildNodes().item(i);
			if (node.getNodeName().equals(tmpNode.getNodeName())) {
				nodeList.add(node);
			}
		}

		return nodeList;
	}

	/**
	 * Collects only direct children of one DOM node type, for example Node.ELEMENT_NODE, skipping
	 * text and comments; grandchildren are not searched.
	 */
	public static List<Node> getNodeList(Node baseNode, short nodeType) {
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}

		List<Node> nodeList = new ArrayList();
		for (int i = 0; i < baseNode.getChildNodes().getLength(); i++) {
			Node node = baseNode.getChildNodes().item(i);
			if (node.getNodeType() == nodeType) {
				nodeList.add(node);
			}
		}
		return nodeList;
	}

	/**
	 * Scans only direct children and returns the first whose node name equals tagName exactly, or
	 * null if there is none.
	 */
	public static Node getFirstNode(Node baseNode, String tagName) {
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}

		NodeList nodeList = baseNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeName().equals(tagName)) {
				return node;
			}
		}

		return null;
	}

	public static Node getFirstNode(Node baseNode, short nodeType) {
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}
		for (int i = 0; i < baseNode.getChildNodes().getLength(); i++) {
			Node node = baseNode.getChildNodes().item(i);
			if (node.getNodeType() == nodeType) {
				return node;
			}
		}

		return null;
	}

	/**
	 * Walks path one segment per recursion: "a/b/c" finds the first a child, then its first b,
	 * then its first c. An empty path returns baseNode itself, so a trailing slash as in "a/"
	 * yields a. With doseCreate, each missing segment is created as a new element appended to its
	 * parent, so the result is null only when doseCreate is false and a segment is missing.
	 */
	public static Node getNode(Node baseNode, String path, boolean doseCreate) {
		if (BcStringUtil.isEmpty(path)) {
			return baseNode;
		}

		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}

		Node node = null;
		int sepPos = path.indexOf("/");
		if (sepPos >= 0) {
			String tagName = path.substring(0, sepPos);
			Node child = getFirstNode(baseNode, tagName);
			if (child != null) {
				node = getNode(child, path.substring(sepPos + 1), doseCreate);
			} else {
				if (doseCreate) {
					child = baseNode.getOwnerDocument().createElement(tagName);
					baseNode.appendChild(child);
					node = getNode(child, path.substring(sepPos + 1), doseCreate);
				} else {
					node = null;
				}
			}
		} else {
			String tagName = path;
			node = getFirstNode(baseNode, tagName);
			if ((node == null) && doseCreate) {
				node = baseNode.getOwnerDocument().createElement(tagName);
				baseNode.appendChild(node);
			}

		}

		return node;
	}

	public static Node getNode(Node baseNode, String path) {
		return getNode(baseNode, path, false);
	}

	/**
	 * Unlike getNode, always appends a new leaf element even if one of that name exists, while
	 * reusing the first existing element for every intermediate segment. Calling it twice with
	 * "items/item" gives one items element holding two item elements. The path must not be null.
	 */
	public static Element addElement(Node baseNode, String path) {
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}

		Element element = null;
		int sepPos = path.indexOf("/");
		if (sepPos >= 0) {
			String tagName = path.substring(0, sepPos);
			Node child = getFirstNode(baseNode, tagName);
			if (child == null) {
				child = baseNode.getOwnerDocument().createElement(tagName);
				baseNode.appendChild(child);
			}
			element = addElement(child, path.substring(sepPos + 1));
		} else {
			String tagName = path;
			element = baseNode.getOwnerDocument().createElement(tagName);
			baseNode.appendChild(element);
		}

		return element;
	}

	/**
	 * Removes every direct child whose node name equals tagName, while deeper descendants stay. A
	 * Document is redirected to its root element, so the root itself is never removed.
	 */
	public static void deleteChild(Node baseNode, String tagName) {
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}

		// the node list is live, so walk it backwards while removing
		NodeList nodeList = baseNode.getChildNodes();
		for (int i = nodeList.getLength() - 1; i >= 0; i--) {
			Node node = nodeList.item(i);
			if (node.getNodeName().equals(tagName)) {
				baseNode.removeChild(node);
			}
		}
	}

	public static void deleteChild(Node baseNode, short nodeType) {
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}

		NodeList nodeList = baseNode.getChildNodes();
		// Walking from the end keeps the lower indices valid while children are removed.
		for (int i = nodeList.getLength() - 1; i >= 0; i--) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == nodeType) {
				baseNode.removeChild(node);
			}
		}
	}

	/**
	 * Clears every child, including text and comments, and leaves the node's attributes untouched.
	 */
	public static void deleteAllChild(Node baseNode) {
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}

		NodeList nodeList = baseNode.getChildNodes();
		for (int i = nodeList.getLength() - 1; i >= 0; i--) {
			Node node = nodeList.item(i);
			baseNode.removeChild(node);
		}
	}

	public static void deleteNode(List<Node> nodeList) {
		// Nodes that are already detached have no parent and are skipped, so a list with
		// duplicates or a repeat call does not throw.
		for (int i = 0; i < nodeList.size(); i++) {
			Node node = nodeList.get(i);
			Node parentNode = node.getParentNode();
			if (parentNode != null) {
				parentNode.removeChild(node);
			}
		}
	}

	/**
	 * Replaces the node's direct text children with one new text node, appended after any
	 * remaining element children, and returns that text node. A null value still leaves an empty
	 * text node, so the element is present but blank. Other values are turned into a String
	 * through BcObjectConvertor.
	 */
	public static Node setTextValue(Node node, Object value) throws Exception {
		deleteChild(node, Node.TEXT_NODE);
		Node newNode = null;

		if (value != null) {
			String valueStr = (String) BcObjectConvertor.objectConvert(value, String.class);
			newNode = node.getOwnerDocument().createTextNode(valueStr);
		} else {
			newNode = node.getOwnerDocument().createTextNode("");
		}
		node.appendChild(newNode);

		return newNode;
	}

	/**
	 * Creates any missing elements along path before setting the text, so the target always exists
	 * afterwards.
	 */
	public static Node setTextValue(Node baseNode, String path, Object value) throws Exception {
		Node node = getNode(baseNode, path, true);

		String valueStr = (String) BcObjectConvertor.objectConvert(value, String.class);

		return setTextValue(node, valueStr);
	}

	/**
	 * Always adds a new element at the end of path, so repeated calls build a run of sibling
	 * elements, each with its own text.
	 */
	public static Node addTextValue(Node baseNode, String path, Object value) throws Exception {
		Node newNode = addElement(baseNode, path);
		setTextValue(newNode, value);
		return newNode;
	}

	/**
	 * Falls back to defaultValue only when the attribute is absent; a present but empty attribute
	 * returns an empty string.
	 */
	public static String getAttribute(Node node, String itemName, String defaultValue) throws Exception {
		String resStr = null;
		Attr attr = (Attr) node.getAttributes().getNamedItem(itemName);
		if (attr != null) {
			resStr = attr.getNodeValue();
		}

		if (resStr != null) {
			return resStr;
		}

		return defaultValue;
	}

	public static String getAttribute(Node node, String itemName) throws Exception {
		return getAttribute(node, itemName, null);
	}

	/**
	 * Reads only the first direct child of nodeType, so for <a>x<b/>y</a> the text result is "x".
	 * If there is no such child, or its value is null, defaultValue is returned.
	 */
	public static String getValue(Node node, int nodeType, String defaultValue) {
		String resStr = null;
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node child = nodeList.item(i);
			if (child.getNodeType() == nodeType) {
				resStr = child.getNodeValue();
				break;
			}
		}

		if (resStr != null) {
			return resStr;
		}

		return defaultValue;
	}

	public static String getValue(Node node, int nodeType) {
		return getValue(node, nodeType, null);
	}

	/**
	 * A path that matches nothing returns defaultValue and creates no elements.
	 */
	public static String getValue(Node baseNode, String path, int nodeType, String defaultValue) {
		Node node = getNode(baseNode, path, false);
		if (node != null) {
			return getValue(node, nodeType, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public static String getTextValue(Node domNode, String path, String defaultValue) {
		return getValue(domNode, path, Node.TEXT_NODE, defaultValue);
	}

	public static String getTextValue(Node domNode, String path) {
		return getValue(domNode, path, Node.TEXT_NODE, null);
	}

	public static String getTextValue(Node domNode) {
		return getValue(domNode, null, Node.TEXT_NODE, null);
	}

	public static byte[] toByteArray(Document dom, String encodingChar, boolean indenting) throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// An empty encoding writes UTF-8, and the bytes include the XML declaration.
		output(dom, os, indenting, encodingChar);
		return os.toByteArray();
	}

	public static StringBuilder toStringBuilder(Document dom, String encodingChar, boolean indenting) throws Exception {
		byte[] byteArray = toByteArray(dom, encodingChar, indenting);
		// Decodes with the same encoding used to write, so the characters round-trip unchanged.
		return new StringBuilder(new String(byteArray, BcStringUtil.isEmpty(encodingChar) ? "UTF-8" : encodingChar));
	}

	public static Document toDocument(String xmlText, String encodingChar) throws Exception {
		// The string is encoded with encodingChar before parsing, so encodingChar should match any
		// encoding declared inside xmlText.
		ByteArrayInputStream is = new ByteArrayInputStream(xmlText.getBytes(encodingChar));
		Document dom = createDocument(is);
		return dom;
	}

	public static Document toDocument(String xmlText) throws Exception {
		// Gets the bytes in the platform default charset.
		ByteArrayInputStream is = new ByteArrayInputStream(xmlText.getBytes());
		Document dom = createDocument(is);
		return dom;
	}

	/**
	 * Prints the indented document to System.out rather than through BcLogUtil; output does not
	 * close the stream.
	 */
	public static void log(Document dom) throws Exception {
		OutputStream os = System.out;
		output(dom, os, true);
	}

	/**
	 * Logs the node's name, its value and each attribute. When doChiled is set, it then recurses
	 * depth-first into every child, including text and comment nodes. Only elements carry an
	 * attribute map, so other node types log just their name and value.
	 */
	public static void log(Node node, boolean doChiled) {
		BcLogUtil.info("node.getNodeName()=" + node.getNodeName());
		BcLogUtil.info("node.getNodeValue()=" + node.getNodeValue());
		NamedNodeMap namedNodeMap = node.getAttributes();
		if (namedNodeMap != null) {
			for (int j = 0; j < namedNodeMap.getLength(); j++) {
				Attr attr = (Attr) namedNodeMap.item(j);
				BcLogUtil.info("attr.getName()=" + attr.getName());
				BcLogUtil.info("attr.getValue()=" + attr.getValue());
			}
		}

		if (doChiled) {
			NodeList nodeList = node.getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node child = nodeList.item(i);
				log(child, doChiled);
			}
		}
	}
}

/*
 * Reads the local configuration document and copies recognized settings onto the shared Mec
 * instance. parse requires the root element to be named config and passes each direct child to
 * parseNode, which acts only on recentDir and ignores other nodes.
 */
package ext.mmsl.client;

import ext.base.xml.BcXmlUtil;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 設定ファイルの書式を解析する
 */
public class MecConfiger
{
	public MecConfiger()
	{
	}

	/**
	 * 設定ファイルを解析する
	 * 
	 * @param domDoc
	 *            設定文書のDOM
	 * @throws Exception
	 */
	public void parse(Document domDoc) throws Exception
	{
		Node rootNode = domDoc.getDocumentElement();
		// ルートタグ名をチェック
		if (rootNode.getNodeName().equals("config"))
		{
			NodeList nodeList = rootNode.getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				Node node = nodeList.item(i);
				parseNode(node);
			}
		}
		else
		{
			// Any other root name stops setup with an exception.
			throw (new Exception("unknown root tag"));
		}
	}

	/**
	 * ノードを解析する
	 * 
	 * @param node 対応するノード
	 * @throws Exception
	 */
	protected void parseNode(Node node) throws Exception
	{
		Mec mec = Mec.getInstance();
		if (node.getNodeName().equals("recentDir"))
		{
			String tetxValue = BcXmlUtil.getValue(node, 3, "");
			mec.recentDir = new File(tetxValue);
		}
	}

}

/*
 * Stateless static helpers: flatten a DOM document into a table keyed by path, walk a tree model,
 * build dated MSDS file paths and convert lists to String arrays.
 */
package ext.module.sbab.common;

import ext.base.io.BcFileUtil;
import ext.lib.tree.BcTreeNode;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNode;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import nlc.lib.tree.LbTreeModel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class SbabUtil
{
	private SbabUtil() {
	}


	/**
	 * Starts at the document element and its siblings. Keys are slash paths of node names, and
	 * text nodes end in "#text", so the text of <a><b>x</b></a> is stored under "a/b/#text".
	 * Hashtable.put replaces earlier entries, so when several nodes share a path only the last in
	 * document order remains.
	 */
	static public Hashtable toHashtable( Document doc )
	{
		Hashtable hashtable = new Hashtable();
        for(Node node = doc.getDocumentElement(); node != null; node = node.getNextSibling())
        {
        	toHashtable(node, hashtable);
        }
        return hashtable;
	}


	
	static private void toHashtable(Node paNode, Hashtable hashtable)
    {
        switch(paNode.getNodeType())
        {
        case Node.TEXT_NODE:
            hashtable.put(getPath(paNode), paNode);
            break;

        case Node.ELEMENT_NODE:
            hashtable.put(getPath(paNode), paNode);
            break;
        }
        for(Node node = paNode.getFirstChild(); node != null; node = node.getNextSibling())
        {
        	toHashtable(node, hashtable);
        }
    }

    // slash-separated path of element names from the root down to the node
    private static String getPath(Node reefNode)
    {
    	String retStr = reefNode.getNodeName();

    	Node node = reefNode;
    	while( true ) {
    		node = node.getParentNode();
    		if( node == null ) {
    			break;
    		}
    		// Only element ancestors are prepended. The Document node ends the walk without adding
    		// its name.
    		switch( node.getNodeType() )
            {
            case Node.ELEMENT_NODE:
	            retStr = node.getNodeName() + "/" + retStr;
	            break;
            }
    	}
        return retStr;
    }




	static public Hashtable toHashtable( LbTreeModel treeModel ) throws Exception
	{
		Hashtable hashtable = new Hashtable();

		BcTreeNode rootTreeNode = (BcTreeNode)treeModel.getRoot();
		transTreeNode( rootTreeNode, hashtable );

		return hashtable;
	}

	/**
	 * Recurses depth-first over all descendants. Every child must be an SbabMsdsNode, or the cast
	 * throws.
	 */
	static private void transTreeNode( BcTreeNode parentTreeNode, Hashtable hashtable ) throws Exception
	{
		for( int i=0; i < parentTreeNode.getChildCount(); i ++ ) {
			SbabMsdsNode treeNode = (SbabMsdsNode)parentTreeNode.getChildAt( i );
			hashtable.put( SbabMsds.createKey( treeNode.msdsItemId, -1 ), treeNode );
			transTreeNode( treeNode, hashtable );
		}
	}
	



	static public String createFilePath( File dir, String name, int editionNo, String fileSuffix ) throws Exception {

		String editionStr = null;
		// An edition of 0 or below gets the in-edit label. Example: dir "/out", name "abc",
		// edition 2 and suffix "xml" give "/out/msds_abc_第2版_", then the BcFileUtil timestamp,
		// then ".xml".
		if( editionNo <= 0 ) {
			editionStr = "編集中";
		}
		else {
			editionStr = "第" + editionNo + "版";
		}

		String filePath = dir.getPath() + "/" + "msds_" + name + "_" + editionStr + "_" + BcFileUtil.createYyyyMMddHHmmss() + "." + fileSuffix;
		return filePath;
	}
	

	static public String[] toStringArray( List strList ) throws Exception
	{
		// A null list returns null rather than an empty array. A non-String element throws
		// ClassCastException.
		if( strList == null ) { 
			return null;
		}

		String[] strArray = new String[ strList.size() ]; 
		for( int i=0; i < strList.size(); i ++ ) {
			strArray[i] = (String)strList.get(i);
		}
		return strArray;
	}


}

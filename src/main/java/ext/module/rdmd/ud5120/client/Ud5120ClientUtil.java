/*
 * Reads and writes the device's serial settings file, an XML file at
 * Ud5120Constants.serialPortConfigPath resolved through AfbApplication.toReal. Saving builds a
 * <device> root that holds the serial port nodes from CommSerialUtil plus one <property key value>
 * element per entry of the device's props, then writes the document out. Loading requires the file
 * to exist, parses it with BcXmlUtil and hands the DOM to getSerialParameters_L2, which turns
 * <serialPort> children of the root into a CommSerialParameters. One instance, created eagerly and
 * holding no fields, is shared through getInstance.
 */
package ext.module.rdmd.ud5120.client;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.util.BcInputValidator;
import ext.base.xml.BcXmlUtil;
import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.CommSerialUtil;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.ud5120.common.Ud5120Constants;

import java.io.File;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Ud5120ClientUtil
{
	/**
	 * Created when the class is initialized, so getInstance never returns null.
	 */
	private static Ud5120ClientUtil instance = new Ud5120ClientUtil();
	
	private Ud5120ClientUtil()
	{
	}
	
	public static Ud5120ClientUtil getInstance()
	{
		return instance;
	}
	
	/**
	 * シリアル・パラメータとその他のパラメータを保存します。
	 * @param serialParameters
	 * @param serialDevice
	 * @throws Exception
	 */
	public void saveSerialProperties( CommSerialParameters serialParameters, RdmdSerialDevice serialDevice ) throws Exception
	{
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder= documentBuilderFactory.newDocumentBuilder();
	    
	    // A fresh empty document is built on every save, so each write fully replaces the file's
	    // contents.
	    Document dom = documentBuilder.newDocument();
	    //Root
	    Element rootElem = dom.createElement( "device" );
	    dom.appendChild( rootElem );
	    
	    //Create the <serialPort> node
	    CommSerialUtil.createSerialPortNodes( serialParameters, rootElem );
	    
	    //<property key="key1" value="value1" />
	    Enumeration keyEnum = serialDevice.props.keys();
	    // Writes one <property> element per key, in the enumeration order of props. getProperty
	    // falls back to an empty string, so the value attribute is always set.
	    while( keyEnum.hasMoreElements() )
	    {
	    	String key = (String)keyEnum.nextElement();
	    	String value = serialDevice.props.getProperty( key, "" );
	    	Element elem = BcXmlUtil.addElement( rootElem, "property" );
	    	elem.setAttribute("key", key );
	    	elem.setAttribute("value", value );
	    }
	    
	    String path = Ud5120Constants.serialPortConfigPath;
	    // The relative config path is resolved to a real path, and the result is logged before
	    // writing.
	    File destFile = new File( AfbApplication.getInstance().toReal( path ) );
	    BcLogUtil.debug(  "destFile=" + destFile.getPath() );
	    //XMLファイルに出力します。
	    BcXmlUtil.output( dom, destFile, true );
	}
	
	/**
	 * 通信設定ファイルからシリアル・パラメータを取得します。
	 * @return
	 * @throws Exception
	 */
	public CommSerialParameters getSerialParameters() throws Exception
	{
		//シリアル・ポートの設定
		File serialPortConFile = new File( AfbApplication.getInstance().toReal( Ud5120Constants.serialPortConfigPath ) );
	    CommSerialParameters serialParameters = null;
	    // A missing file is reported with BcInputValidator's not-exists message instead of being
	    // parsed.
	    if( !serialPortConFile.exists() )
	    {
	    	BcInputValidator inputValidator = new BcInputValidator();
	    	String msg = inputValidator.notExists( RdmdWords.getInstance().通信設定ファイル );
	    	throw new Exception( msg );
	    }
	    
	    // Any read or parse failure is logged and then rethrown as a new Exception. Its message
	    // joins the file's label, a fixed note and the original message, and the original
	    // exception is not attached as the cause.
	    try
	    {
	        Document dom = BcXmlUtil.createDocument( serialPortConFile );
	        serialParameters = this.getSerialParameters_L2( dom );
	    }
	    catch( Exception ex )
	    {
	    	BcLogUtil.error( ex );
	    	String msg = RdmdWords.getInstance().通信設定ファイル + "の解析で例外が発生しました。" + "\n" + ex.getMessage();
	    	throw new Exception( msg );
	    }
	    return serialParameters;
	}
	
	protected CommSerialParameters getSerialParameters_L2( Document dom ) throws Exception
    {
    	// Stays null when the root has no <serialPort> child, and the caller then returns that
    	// null.
    	CommSerialParameters serialParameters = null;
        Element rootElement = dom.getDocumentElement();
        NodeList domNodeList = rootElement.getChildNodes();
        //ルート要素の子ノードから<serialPort>を探すループ
        for( int i = 0; i < domNodeList.getLength(); i++ ) 
        {
        	Node domNode2 = domNodeList.item(i);
        	BcLogUtil.debug(  "domNode2.getNodeName()=" + domNode2.getNodeName() );
        	// Only direct children of the root are checked. If there are several <serialPort>
        	// elements, each one replaces the previous object, so the last one wins.
        	if( domNode2.getNodeName().equals("serialPort") )
        	{
        		serialParameters = new CommSerialParameters();
        		CommSerialUtil.parseSerialPort( domNode2, serialParameters );
        	}
        }
        return serialParameters;
    }
}

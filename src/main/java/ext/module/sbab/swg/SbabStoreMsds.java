/*
 * Parses a text file at a fixed path as Shift-JIS encoded XML into a DOM document, and holds two
 * Properties maps. run registers a line-feed to CR-LF replacement, and saveIndexProperties writes
 * indexProp to index.txt in the application data folder. A failed save is logged and shown in a
 * dialog instead of being thrown.
 */
package ext.module.sbab.swg;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.module.easy.swg.EasyDesktop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/** MSDSのデータをDBに格納するクラスです。
 */
public class SbabStoreMsds {
	Properties replaceProp = new Properties();
	Properties indexProp  = new Properties();

	/** XMLファイルをパースします。 */
	public Document storeXML() throws Exception{
		// The input location is a fixed absolute path, so storeXML reads only that one file.
		String filePath = "d:\\msds_dev\\data\\ss01001.txt";
		File xmlFile = new File(filePath);
		FileInputStream is = new FileInputStream(xmlFile);
		try {
			InputSource inputSource = new InputSource(is);
			// Setting the encoding on the InputSource tells the parser how to decode the byte stream.
			inputSource.setEncoding("SJIS");
			Document doc = BcXmlUtil.createDocument(inputSource);
			return doc;
		}
		finally {
			is.close();
		}
	}

	public void run(){
		// Maps a bare line feed to CR-LF in replaceProp.
		replaceProp.put("\n", "\r\n");	//改行文字有り
	}

	/** index.txt を保存します。 */
	public void saveIndexProperties() throws Exception {
		// toReal expands the ${ROOT} placeholder to a real folder before the file name is
		// appended.
		String filePath = AfbApplication.getInstance().toReal(
			"${ROOT}data/")+"index.txt";
		try {
			FileOutputStream os = new FileOutputStream(filePath);
			try {
				indexProp.store(os, null);
			}
			finally {
				os.close();
			}
		}
		catch(Exception ex) {
			// Failures are logged and shown to the user but not rethrown, so callers never see a
			// save error despite the throws clause.
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(
				EasyDesktop.getInstance().getMainFrame(),
				ex.getMessage(), BcWords.getInstance().exception,
				JOptionPane.ERROR_MESSAGE);
		}
	}
	
}

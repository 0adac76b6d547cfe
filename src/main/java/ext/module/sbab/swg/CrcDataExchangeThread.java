/*
 * Converts every source file into an XML file on a background thread that starts as soon as the
 * object is constructed. The run reads the source path, the destination path and the subdirectory
 * check box straight from the parent's components. It walks the source recursively, and for each
 * plain file it builds a tree, converts it into the shared attribute and MSDS objects, copies the
 * names into the MSDS's chemical-name node, turns the MSDS into a DOM document and writes it beside
 * the destination path. When an exception occurs, the
 * rest of the walk stops and the error is shown in a message dialog.
 */
package ext.module.sbab.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcUpdateEventHandler;
import ext.base.xml.BcXmlUtil;
import ext.module.sbab.common.SbabIaSourceToTree;
import ext.module.sbab.common.SbabIaTreeToMsds;
import ext.module.sbab.common.SbabMsdsToXml;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNodeGeneralName;
import ext.module.sbab.model.SbabSubsAttr;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JOptionPane;

import nlc.lib.tree.LbTreeModel;

import org.w3c.dom.Document;

/**
 * Executing the data exchange
 *
 *
 */
class CrcDataExchangeThread implements Runnable {

	SbabDataExchange pa;
	private SbabIaSourceToTree iaSourceToTree = new SbabIaSourceToTree();
	private SbabIaTreeToMsds iaTreeToMsds = new SbabIaTreeToMsds();

	private Properties replaceProp = new Properties();

	BcUpdateEventHandler statusMon;

	/**
	 * コンストラクタ
	 *
	 * @param pa 親
	 * @param statusMon ステータスモニタ
	 */
	public CrcDataExchangeThread(SbabDataExchange pa, BcUpdateEventHandler statusMon) throws Exception {
		this.pa = pa;
		this.statusMon = statusMon;

		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * スレッドの実行 runメソッドをオーバーライドする
	 */
	public void run() {
		try {
			replaceProp.put("\n", "\r\n");

			tmp2(new File(pa.filePathField1.getText()), new File(pa.filePathField2.getText()));
			// Reached only if every file converted; after an exception the parent is never
			// advanced from here.
			pa.nextStep();
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
			JOptionPane.showMessageDialog(pa.dialog, ex, "error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The same two instances are cleared and passed to the converter for every file handled by
	 * this thread.
	 */
	SbabSubsAttr subsAttr = new SbabSubsAttr();
	SbabMsds msds = new SbabMsds();

	final void tmp2(File fromFile, File toDirFile) throws Exception {
		// A destination that exists but is not a directory aborts the walk; a missing one is
		// created, parents included.
		if (toDirFile.exists()) {
			if (!toDirFile.isDirectory())
				throw new Exception(toDirFile.getPath() + " はディレクトリではありません。");
		} else {
			toDirFile.mkdirs();
		}

		if (fromFile.isDirectory()) {// もし、これがフォルダなら、
			// その子ファイルリストを取得して再帰。
			String[] fileList = fromFile.list();
			if (fileList == null) {
				BcLogUtil.debug(fromFile.getPath() + " を読み込めません。");
				return;
			}
			for (int i = 0; i < fileList.length; i++) {
				// Subdirectories are walked either way; the check box only decides whether each
				// directory's name is added to the destination. For example, source /a/b holding
				// c.txt with destination /out gives /out/b/c.xml when checked and /out/c.xml when
				// not.
				if (pa.subDirEnableCheckBox.isSelected())
					tmp2(new File(fromFile.getPath() + "/" + fileList[i]), new File(toDirFile.getPath() + "/" + fromFile.getName()));
				else
					tmp2(new File(fromFile.getPath() + "/" + fileList[i]), toDirFile);
			}
			return;
		}

		// ###########################################
		//
		// フォルダ以外

		BcLogUtil.debug("fromFile.getPath()=" + fromFile.getPath());

		// Parses the source file into a tree that the converter below reads.
		LbTreeModel iaTree = iaSourceToTree.toTree(fromFile);

		// 変換 (ファイルごとに空の属性とMSDSへ)
		subsAttr.clear();
		msds.clear();
		ArrayList casNoList = new ArrayList();
		iaTreeToMsds.convert(iaTree, subsAttr, msds, casNoList);
		// 名称は物質属性に読まれるので、化学名ノードへ写す (CAS No. は変換がノード 202080 へ入れる)
		SbabMsdsNodeGeneralName nameNode = (SbabMsdsNodeGeneralName) msds.getMsdsNode(202020);
		nameNode.nameJp = subsAttr.chemiNameJp;
		nameNode.nameEn = subsAttr.chemiNameEn;

		Document domDoc = SbabMsdsToXml.getInstance().createXmlDocument(subsAttr, msds);
		// 拡張子の末尾3文字を xml に置き換えた出力先
		String outputFilePath = toDirFile.getPath() + "/" + fromFile.getName();
		// The last three characters are cut whatever the extension is: "Data.TXT" becomes
		// "data.xml", while "a.json" becomes "a.jxml".
		outputFilePath = outputFilePath.substring(0, outputFilePath.length() - 3);
		outputFilePath += "xml";
		// Lowercasing covers the file name only, not the destination directories.
		outputFilePath = toDirFile.getPath() + "/" + outputFilePath.substring(toDirFile.getPath().length() + 1).toLowerCase();
		File outputFile = new File(outputFilePath);

		BcXmlUtil.output(domDoc, outputFile, false);
	}

}

/*
 * Builds the ZP144 branch of the application menu tree and routes a chosen menu entry to its
 * screen. createMenu attaches one top node under the given root with two groups: one holds the
 * reading and list entries, the other holds the dosimeter settings, communication settings and
 * backup entries. menuSelected compares the chosen context against the same ScfMenuContext fields
 * that were placed in the nodes, so a tree built by one instance must be answered by that same
 * instance. The backup entry is handled here by copying the database file into a new timestamped
 * folder.
 */
package ext.module.rdmd.zp144.swg;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileCopier;
import ext.base.io.BcFileUtil;
import ext.base.util.BcWords;
import ext.lib.tree.BcTreeNode;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.zp144.common.Zp144Words;
import ext.scf4.model.ScfMenuContext;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

public class RdmdZp144Menu {
	/**
	 * The contexts are created once per instance. menuSelected tells choices apart by comparing
	 * hashCode with these exact fields, so they must be the objects that createMenu puts into the
	 * nodes.
	 */
	ScfMenuContext menu_01 = new ScfMenuContext(Zp144Words.getInstance().Panasonic_ZP144);
	ScfMenuContext menu_01_01 = new ScfMenuContext("データ受信・管理");
	ScfMenuContext menu_01_01_01 = new ScfMenuContext(RdmdWords.getInstance().測定データ読取);
	ScfMenuContext menu_01_01_02 = new ScfMenuContext(RdmdWords.getInstance().測定データリスト);
	ScfMenuContext menu_01_02 = new ScfMenuContext("設定・保守");
	ScfMenuContext menu_01_02_01 = new ScfMenuContext(RdmdWords.getInstance().線量計設定);
	ScfMenuContext menu_01_02_02 = new ScfMenuContext(RdmdWords.getInstance().通信設定);
	ScfMenuContext menu_01_02_03 = new ScfMenuContext("データバックアップ");

	public RdmdZp144Menu() throws Exception {
		super();
	}
	/**
	 * Adds one top node with two group nodes under rootNode, in the order the add calls run; each
	 * group is attached to its parent before its own children are added.
	 */
	public void createMenu(BcTreeNode rootNode) throws Exception {

		BcTreeNode treeNode_01 = new BcTreeNode(menu_01);
		rootNode.add(treeNode_01);
		{
			BcTreeNode treeNode_01_01 = new BcTreeNode(menu_01_01);
			treeNode_01.add(treeNode_01_01);
			{
				BcTreeNode treeNode_01_01_01 = new BcTreeNode(menu_01_01_01);
				treeNode_01_01.add(treeNode_01_01_01);

				BcTreeNode treeNode_01_01_02 = new BcTreeNode(menu_01_01_02);
				treeNode_01_01.add(treeNode_01_01_02);

			}

			BcTreeNode treeNode_01_02 = new BcTreeNode(menu_01_02);
			treeNode_01.add(treeNode_01_02);
			{
				BcTreeNode treeNode_01_02_01 = new BcTreeNode(menu_01_02_01);
				treeNode_01_02.add(treeNode_01_02_01);

				BcTreeNode treeNode_01_02_02 = new BcTreeNode(menu_01_02_02);
				treeNode_01_02.add(treeNode_01_02_02);

				BcTreeNode treeNode_01_02_03 = new BcTreeNode(menu_01_02_03);
				treeNode_01_02.add(treeNode_01_02_03);

			}

		}
	}

	public void menuSelected(ScfMenuContext menuContext, Component parentCompo) throws Exception {

		// A selection that matches none of the five leaf entries, such as a group node, falls
		// through every branch and does nothing.
		if (menuContext.hashCode() == menu_01_01_01.hashCode()) {
			RdmdZp144ReadingDataPanel readingPanel = new RdmdZp144ReadingDataPanel();
			// Unlike the other entries, the reading screen opens its own frame without using
			// parentCompo.
			readingPanel.showAsFrame();

		} else if (menuContext.hashCode() == menu_01_01_02.hashCode()) {
			RdmdZp144ReadingDataListPanel zp144ReadingDataListPanel = new RdmdZp144ReadingDataListPanel();
			zp144ReadingDataListPanel.showAsFrame(parentCompo);

		} else if (menuContext.hashCode() == menu_01_02_01.hashCode()) {
			RdmdZp144DosimeterSettingPanel zp144DosimeterSettingPanel = new RdmdZp144DosimeterSettingPanel();
			zp144DosimeterSettingPanel.showAsDialog(parentCompo);

		} else if (menuContext.hashCode() == menu_01_02_02.hashCode()) {
			RdmdZp144SerialPortPanel zp144SerialPortPanel = new RdmdZp144SerialPortPanel();
			zp144SerialPortPanel.showAsDialog(parentCompo);

		} else if (menuContext.hashCode() == menu_01_02_03.hashCode()) {
			databaseBackup(parentCompo);

		}
	}

	/**
	 * Asks for confirmation and returns quietly on any answer but Yes, including closing the
	 * dialog; otherwise it copies badman.mdb from the data folder into a new folder under the
	 * root.
	 */
	protected void databaseBackup(Component parentCompo) throws Exception {

		String msg = "データベースのバックアップを実行しますか？";
		if (JOptionPane.showConfirmDialog(parentCompo, msg, BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}

		File dir1 = new File(AfbApplication.getInstance().toReal("${ROOT}data/"));
		File dataFile = new File(dir1, "badman.mdb");
		// The folder name comes from BcFileUtil.createYyyyMMddHHmmss(), so each backup goes to its
		// own folder under the root, and doOverwrite lets the copy replace any file already at
		// destFile.
		File destDir = new File(AfbApplication.getInstance().toReal("${ROOT}") + "badabase_backup/" + BcFileUtil.createYyyyMMddHHmmss());
		File destFile = new File(destDir, "badman.mdb");
		BcFileCopier fileCopier = new BcFileCopier();
		fileCopier.doOverwrite = true;
		fileCopier.doCopy(dataFile, destFile);

		// Reports the full path of the copy so the user can find it.
		msg = "データベースのバックアップを完了しました。" + "\n" + "出力先:" + destFile.getPath();
		JOptionPane.showMessageDialog(parentCompo, msg);

	}
}

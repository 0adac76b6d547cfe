/*
 * A modal tree picker for MSDS items. The constructor fills a tree from SbabConstants and expands
 * its first branch. showAsDialog wraps the panel in a dialog and blocks; a double-click, or the
 * select button, stores the chosen node's msdsItemId and closes the window. The result is kept in resDataId, which is reset
 * to -1 each time the dialog is shown, so cancel or close reports -1. Every exit goes through
 * close, which disposes the dialog and lets showAsDialog return.
 */
package ext.module.sbab.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTreeView;
import ext.lib.swg.SwgUtil;
import ext.lib.tree.BcTreeNode;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabMsdsNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

import nlc.lib.tree.LbTreeModel;

/**
 * MSDS項目選択パネル
 */
public class SbabMsdsItemSelectPanel extends SwgPanel
{
	protected JPanel basePanel = new JPanel();

	// 制御系コンポーネント
	protected JPanel controlPanel = new JPanel();
	protected JPanel centerPanel = new JPanel();
	JButton selectButton = new JButton(BcWords.getInstance().select);
	JButton cancelSelectButton = new JButton(BcWords.getInstance().selectCancel);
	JButton closeButton = new JButton(BcWords.getInstance().close);
	SbabMsdsNode maNodeRoot;
	LbTreeModel treeModel;
	SwgTreeView treeView;
	JScrollPane treeScrollPane = new JScrollPane();

	boolean mouseEventFlag = true;

	/**
	 * Dialog created by showAsDialog; close disposes it and clears this reference, so close needs
	 * a dialog that is showing.
	 */
	protected Window window;

	/**
	 * Node chosen by the last double-click; resTreeNode2 is the node from the latest collapse, and
	 * a double-click uses it in preference to the node under the pointer.
	 */
	protected BcTreeNode resTreeNode;
	protected BcTreeNode resTreeNode2;
	/**
	 * Id returned by showAsDialog; -1 means no choice.
	 */
	protected int resDataId;

	/**
	 *	コンストラクタ
	 */
	public SbabMsdsItemSelectPanel() throws Exception
	{
		setLayout(new BorderLayout());
		add(basePanel, BorderLayout.CENTER);

		// 制御系コンポーネントの作成
		basePanel.setLayout(new BorderLayout());

		controlPanel.setLayout(new FlowLayout());
		controlPanel.setPreferredSize(new Dimension(10, 44));
		basePanel.add(controlPanel, BorderLayout.SOUTH);

		basePanel.add(centerPanel, BorderLayout.CENTER);

		selectButton.addActionListener(actionListener);
		selectButton.setEnabled(false);
		controlPanel.add(selectButton, -1);
		cancelSelectButton.addActionListener(actionListener);
		controlPanel.add(cancelSelectButton, -1);
		closeButton.addActionListener(actionListener);
		controlPanel.add(closeButton, -1);

		// 中心系コンポーネントの作成
		centerPanel.setLayout(new GridLayout());
		centerPanel.add(treeScrollPane);

		// The root is built with id 0 and then filled in place by createMsdsTree; the tree model
		// was given the same root object before the fill.
		maNodeRoot = SbabConstants.createMsdsChildNode(0);
		treeModel = new LbTreeModel(maNodeRoot);

		// 全展開ツリーの場合

		SbabConstants.createMsdsTree(maNodeRoot);

		treeView = new SwgTreeView(treeModel);
		treeView.addTreeWillExpandListener(new TreeWillExpandListener(){
			public void treeWillExpand(TreeExpansionEvent ev) { treeWillExpandedAction(ev); }
			public void treeWillCollapse(TreeExpansionEvent ev) { treeWillCollapsedAction(ev); }
		});
		treeView.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent ev) { mouseClickedEvent(ev); }
		});
		treeScrollPane.getViewport().add(treeView);

		// デフォルト動作の設定
		SbabMsdsNode maNodeJisRoot = (SbabMsdsNode)maNodeRoot.getChildAt(0);
		// Expands the root's first child when the panel opens, which requires the built tree to
		// have at least one child.
		TreePath treePath = new TreePath(treeModel.getPathToRoot(maNodeJisRoot));
		treeView.expandPath(treePath);
	}

	/**
	 * イベント処理（override用）
	 * @param ev
	 * @throws Exception
	 */
	public void actionPerformed2(ActionEvent ev) throws Exception
	{
		super.actionPerformed2(ev);

		if( ev.getSource() == selectButton ) {
			// 選択されている項目を返して閉じる
			resDataId = ((SbabMsdsNode)treeView.getSelectionPath().getLastPathComponent()).msdsItemId;
			this.close();
		} else if( ev.getSource() == cancelSelectButton ) {
			// Cancel forces the result to -1, while close keeps whatever resDataId already holds.
			resDataId = -1;
			this.close();
		} else if( ev.getSource() == closeButton ) {
			this.close();
		}
	}

	protected void treeWillExpandedAction(TreeExpansionEvent ev) {
		TreePath selectedPath = ev.getPath();

		if (selectedPath == null) return;
		BcTreeNode selectedNode = (BcTreeNode) selectedPath.getLastPathComponent();
		if (selectedNode == null) return;
	}

	protected void treeWillCollapsedAction(TreeExpansionEvent ev) {
		TreePath selectedPath = ev.getPath();

		if (selectedPath == null) return;
		BcTreeNode selectedNode = (BcTreeNode) selectedPath.getLastPathComponent();
		if (selectedNode == null) return;
		// Recorded for mouseClickedEvent: the next double-click returns this node, and any single
		// click clears it.
		resTreeNode2 = selectedNode;
	}

	/**
	 * マウスイベント処理
	 * @param ev
	 */
	protected void mouseClickedEvent(MouseEvent ev) {
		// Starts disabled and is re-enabled when the click lands on a node; a click on empty space
		// also clears the tree selection.
		selectButton.setEnabled(false);

		TreePath selectedPath;
		BcTreeNode treeNode;

		selectedPath = treeView.getPathForLocation(ev.getX(), ev.getY());
		if( selectedPath != null ) {
			treeNode = (BcTreeNode) selectedPath.getLastPathComponent();
			selectButton.setEnabled(true);
			if( treeNode.transId > 0 ) {
				selectButton.setEnabled(true);
			}
		} else {
			clearSelection();
		}

		// ダブルクリックの場合
		if( ev.getClickCount() != 2 ) {
			resTreeNode2 = null;
			return;		// ダブルクリック以外は無視
		}

		if( resTreeNode2 == null ) {
			// With no recorded collapsed node and nothing under the pointer, the double-click is
			// ignored and the dialog stays open.
			if (selectedPath == null) return;
			resTreeNode = (BcTreeNode) selectedPath.getLastPathComponent();
		} else {
			resTreeNode = resTreeNode2;
		}

		// 2クリック以上の場合の挙動
		resDataId = ((SbabMsdsNode)resTreeNode).msdsItemId;

		// この画面を閉じる
		this.close();
	}

	/**
	 * クリア選択処理
	 */
	public void clearSelection() {
		treeView.clearSelection();
		selectButton.setEnabled(false);
	}

	/**
	 * 画面を閉じる
	 */
	public void close() {
		// Disposing the modal dialog ends the blocking setVisible call in showAsDialog.
		window.dispose();
		window = null;
	}

	/**
	 * ダイアログ形式で表示する
	 * @return
	 */
	public int showAsDialog(Component ownerCompo) {
		// Reset first, so a dialog closed without a double-click reports -1.
		resDataId = -1;

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;

		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// Modal, so setVisible below blocks until close disposes the dialog, and only then is
		// resDataId returned.
		dialog.setModal(true);
		dialog.setResizable(false);

		dialog.setTitle(SbabWords.getInstance().MSDS項目 + "の選択");

		// The title-bar close is routed to close() instead of Swing's default, so every exit
		// follows the same path.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				close();
			}
		});

		// The dialog is 480 wide and the screen height minus 64 high, placed 20 pixels from the
		// right edge and the top. On a 1920x1080 screen that gives 480x1016 at x 1420, y 20.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		dialog.setSize(480, dim.height - 64);
		dialog.setLocation(dim.width - 480 - 20, 20);
		dialog.setVisible(true);

		return resDataId;
	}
}

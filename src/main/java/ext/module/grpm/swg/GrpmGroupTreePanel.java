/*
 * Shows the groups of one group class as a lazily loaded tree inside a modal dialog, used either
 * to maintain groups or to pick one and return its id. showAsDialog calls init, which builds the
 * layout and buttons for the mode and loads the root's children. It then blocks until close
 * disposes the window. Children come from a remote getChildList call in setDummy. A child that has
 * children of its own gets a single placeholder node with id -1, and expanding that child swaps
 * the placeholder for the real children. Mouse, button and expansion handlers share the
 * selectedPath and resDataId fields.
 */
package ext.module.grpm.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTreeView;
import ext.lib.swg.SwgUtil;
import ext.lib.tree.BcTreeNode;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.rmo.GrpmGroupRMO;
import ext.scf.client.ScfClientContainer;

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
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

import nlc.lib.tree.LbTreeModel;

/**
 * A node's transId holds the group id, 0 for the root and -1 for a placeholder; open and delete
 * are only offered for ids above 0.
 */
public class GrpmGroupTreePanel extends SwgPanel {
	final JPanel basePanel = new JPanel();

	final JPanel controlPanel = new JPanel();

	final JPanel centerPanel = new JPanel();

	BcTreeNode rootTreeNode;

	LbTreeModel treeModel;

	SwgTreeView treeView;

	SwgButton addButton = new SwgButton(BcWords.getInstance().add, new ImageIcon(AwtImageHelper
			.getImage_icon("z_add16.gif")));

	SwgButton openButton = new SwgButton(BcWords.getInstance().open, new ImageIcon(
			AwtImageHelper.getImage_icon("z_open16.gif")));

	SwgButton deleteButton = new SwgButton(BcWords.getInstance().delete, new ImageIcon(
			AwtImageHelper.getImage_icon("z_delete16.gif")));

	SwgButton cancelSelectButton = new SwgButton("選択解除");

	SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

	/**
	 * Mode values passed to init and showAsDialog; MAINTENANCE shows the add, open and delete
	 * buttons, and both select modes show cancel-selection and close.
	 */
	public static final int MAINTENANCE = 11;

	public static final int SELECT_WITH_ROOT = 21;

	public static final int SELECT_WITHOUT_ROOT = 22;

	/**
	 * Stays -1 until init runs, so no switch branch matches before that.
	 */
	int mode = -1;

	int groupClassId;

	int selectedDataId;

	/**
	 * Value returned by showAsDialog: it starts as the dataId passed in, so closing without a
	 * choice returns that id unchanged. A double click in a select mode sets it to the clicked
	 * node's id, and cancel-selection sets it to -1.
	 */
	int resDataId;

	/**
	 * Set by expand and collapse events and read by mouseClickedEvent before it looks up the path
	 * under the pointer.
	 */
	TreePath selectedPath;

	/**
	 * Only assigned in showAsDialog, so close works only after that method has run.
	 */
	Window window;

	public GrpmGroupTreePanel() throws Exception {
		addButton.addActionListener(actionListener);
		addButton.setEnabled(false);
		openButton.addActionListener(actionListener);
		openButton.setEnabled(false);
		deleteButton.addActionListener(actionListener);
		deleteButton.setEnabled(false);
		cancelSelectButton.addActionListener(actionListener);
		closeButton.addActionListener(actionListener);
	}

	protected void init(int mode, int groupClassId, int dataId) throws Exception {
		this.mode = mode;
		this.groupClassId = groupClassId;
		resDataId = dataId;
		// The root is built with id 0, so setDummy on the root asks for the top-level groups.
		rootTreeNode = new BcTreeNode(GrpmWords.getInstance().getGroupClassName(groupClassId) + "ルート", 0);

		treeModel = new LbTreeModel(rootTreeNode);
		treeView = new SwgTreeView(treeModel);

		basePanel.setLayout(new BorderLayout());
		controlPanel.setLayout(new FlowLayout());
		// Only the 44-pixel height matters here; BorderLayout.SOUTH stretches the width.
		controlPanel.setPreferredSize(new Dimension(10, 44));
		basePanel.add(controlPanel, BorderLayout.SOUTH);
		basePanel.add(centerPanel, BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(basePanel, BorderLayout.CENTER);
		setTreeView();
		switch (mode) {
		case MAINTENANCE:
			controlPanel.removeAll();
			controlPanel.add(addButton);
			controlPanel.add(openButton);
			controlPanel.add(deleteButton);
			controlPanel.add(closeButton);
			treeView.setRootVisible(true);
			try {
				setDummy(rootTreeNode, rootTreeNode.transId);
				treeView.expandPath(new TreePath(rootTreeNode));
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			break;
		case SELECT_WITH_ROOT:
		case SELECT_WITHOUT_ROOT:
			treeView.setRootVisible(mode != SELECT_WITHOUT_ROOT);
			if (mode == SELECT_WITHOUT_ROOT) {
				treeView.setShowsRootHandles(true);
			}
			controlPanel.removeAll();
			controlPanel.add(cancelSelectButton);
			// Cancel-selection is only enabled when a previous selection (dataId above 0) exists
			// to clear.
			cancelSelectButton.setEnabled(dataId > 0);
			controlPanel.add(closeButton);
			try {
				setDummy(rootTreeNode, rootTreeNode.transId);
				treeView.expandPath(new TreePath(rootTreeNode));
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			break;
		}
	}

	/**
	 * アクション
	 */
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		String menuName = null;
		if (ev.getSource() == addButton) {
			addGroup();
		} else if (ev.getSource() == openButton) {
			openGroup();
		} else if (ev.getSource() == deleteButton) {
			deleteGroup();
		} else if (ev.getSource() == cancelSelectButton) {
			resDataId = -1;
			close();
		} else if (ev.getSource() == closeButton) {
			close();
		}
	}

	public void setTreeView() {
		treeView.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent ev) {
				mouseClickedEvent(ev);
			}
		});
		treeView.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent ev) {
				treeWillExpandedAction(ev);
			}
			public void treeWillCollapse(TreeExpansionEvent ev) {
				treeWillCollapsedAction(ev);
			}
		});

		JScrollPane treeScrollPane = new JScrollPane(treeView);
		centerPanel.removeAll();
		centerPanel.setLayout(new GridLayout());
		// ツリーパネルを配置
		centerPanel.add(treeScrollPane);
	}

	protected void treeWillExpandedAction(TreeExpansionEvent ev) {
		selectedPath = ev.getPath();
		if (selectedPath == null) {
			return;
		}
		BcTreeNode selectedNode = (BcTreeNode) selectedPath.getLastPathComponent();
		// A node that has never been expanded holds exactly one child with a negative id. A node
		// that is already loaded has real ids, or a different child count, and is left alone.
		if (selectedNode.getChildCount() == 1) {
			BcTreeNode tmpTreeNode = (BcTreeNode) selectedNode.getChildAt(0);
			if (tmpTreeNode.transId < 0) {
				// The placeholder is removed before loading; setDummy also clears all children, so
				// reopening never duplicates nodes.
				selectedNode.remove(tmpTreeNode);
				try {
					setDummy(selectedNode, selectedNode.transId);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
					selectedNode.removeAllChildren();
					selectedNode.add(tmpTreeNode);
					JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	protected void treeWillCollapsedAction(TreeExpansionEvent ev) {
		selectedPath = ev.getPath();
		if (selectedPath == null) {
			return;
		}
		BcTreeNode selectedNode = (BcTreeNode) selectedPath.getLastPathComponent();
	}

	protected void mouseClickedEvent(MouseEvent ev) {
		// All three buttons are turned off first and then turned back on only for a valid target,
		// so clicking empty space leaves them disabled.
		addButton.setEnabled(false);
		openButton.setEnabled(false);
		deleteButton.setEnabled(false);
		// If an expand or collapse just stored a path, that path is used instead of the one under
		// the pointer.
		if (selectedPath == null) {
			selectedPath = treeView.getPathForLocation(ev.getX(), ev.getY());
		}
		BcTreeNode selectedNode = null;
		if (selectedPath != null) {
			selectedNode = (BcTreeNode) selectedPath.getLastPathComponent();
			addButton.setEnabled(true);
			// The root (id 0) can only receive children; it cannot be opened or deleted.
			if (selectedNode.transId > 0) {
				openButton.setEnabled(true);
				deleteButton.setEnabled(true);
			}
			selectedDataId = selectedNode.transId;
		} else {
			clearSelection();
			return;
		}
		// A single click only updates the buttons and resets selectedPath, so the next click looks
		// up the path under the pointer again.
		if (ev.getClickCount() != 2) {
			selectedPath = null;
			return;
		}
		selectedPath = null;
		switch (mode) {
		case MAINTENANCE:
			openGroup();
			break;
		case SELECT_WITH_ROOT:
		case SELECT_WITHOUT_ROOT:
			resDataId = selectedDataId;
			close();
			break;
		}
	}

	public void clearSelection() {
		treeView.clearSelection();
		addButton.setEnabled(false);
		openButton.setEnabled(false);
		deleteButton.setEnabled(false);
	}

	/**
	 * 子ノードを取得し、子を持つノードにはダミーノードを設定
	 */
	protected void setDummy(BcTreeNode treeNode, int groupId) throws Exception {
		// Any existing children, including a placeholder, are removed before the reload.
		treeNode.removeAllChildren();
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(GrpmGroupRMO.class.getName());
		rmiReq.setMethodName("getChildList");
		rmiReq.addData(groupClassId);
		rmiReq.addData(groupId);
		try {
			RmiRespons rmiRes = ScfClientContainer.getInstance()
					.getAgent().invoke(rmiReq);
			List childList = (List) rmiRes.getData();
			for (int i = 0; i < childList.size(); i++) {
				GrpmGroup group = (GrpmGroup) childList.get(i);
				BcTreeNode childTreeNode = new BcTreeNode(group.code + ":"
						+ group.name, group.getDataId());
				treeNode.add(childTreeNode);
				// One placeholder is enough to make the tree draw an expand handle;
				// treeWillExpandedAction later replaces it with the real children.
				if (group.childCount > 0) {
					childTreeNode.add(new BcTreeNode("dummy", -1));
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * ノードを追加
	 */
	protected BcTreeNode addNode(BcTreeNode treeNode, BcTreeNode parentNode, boolean shouldBeVisible) {
		if (parentNode == null) {
			// ルートノードの下に追加
			parentNode = rootTreeNode;
		}
		// Inserting through the model notifies the view; appending at getChildCount puts the node
		// last.
		treeModel.insertNodeInto(treeNode, parentNode, parentNode.getChildCount());
		if (shouldBeVisible) {
			treeView.expandPath(new TreePath(parentNode.getPath()));
			treeView.scrollPathToVisible(new TreePath(treeNode.getPath()));
		}
		return treeNode;
	}

	/**
	 * グループ新規登録
	 */
	public void addGroup() {
		TreePath selectedPath = treeView.getSelectionPath();
		if (selectedPath == null) {
			return;
		}
		BcTreeNode selectedNode = (BcTreeNode) selectedPath.getLastPathComponent();
		// 登録下位階層の上位の親ノードの取得
		BcTreeNode parentNode = (BcTreeNode) selectedNode.getParent();
		if (parentNode == null) {
			// ルートノードを設定
			parentNode = rootTreeNode;
		}
		// The selected node becomes the parent of the new group, so selecting the root creates a
		// top-level group (parent id 0).
		int parentGroupId = selectedNode.transId;
		try {
			// Passing -1 as the last argument opens the dialog for a new group; a null result
			// means nothing was saved and the tree is left unchanged.
			GrpmGroup group = new GrpmGroupPanel().showAsDialog(groupClassId, parentGroupId, -1, this);
			if (group != null) {
				if (selectedNode.getChildCount() == 1
						&& ((BcTreeNode) selectedNode.getChildAt(0)).transId < 0) {
					treeView.expandPath(new TreePath(selectedNode.getPath()));
				} else {
					BcTreeNode treeNode = new BcTreeNode(group.code + ":" + group.name, group.getDataId());
					addNode(treeNode, selectedNode, true);
				}
				clearSelection();
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	/**
	 * グループ詳細編集.
	 */
	public void openGroup() {
		TreePath selectedPath = treeView.getSelectionPath();
		if (selectedPath == null) {
			return;
		}
		BcTreeNode selectedNode = (BcTreeNode) selectedPath.getLastPathComponent();
		if (selectedNode == null) {
			return;
		}
		BcTreeNode parentNode = (BcTreeNode) selectedNode.getParent();
		// The root has no parent, so it cannot be edited here.
		if (parentNode == null) {
			return;
		}
		int groupId = selectedNode.transId;
		try {
			GrpmGroup group = new GrpmGroupPanel().showAsDialog(groupClassId, -1, groupId, this);
			if (group != null) {
				// The index is taken before removal so that, if the parent did not change, the
				// node is reinserted at the same position.
				int nodeIndex = parentNode.getIndex(selectedNode);
				clearSelection();
				treeModel.removeNodeFromParent(selectedNode);
				// The edit may have moved the group, so the new parent is looked up by id. If that
				// parent is not loaded in the tree, the node is only removed from view.
				BcTreeNode parentNode2 = getTreeNodeById(rootTreeNode, group.getParentId());
				if (parentNode2 != null) {
					BcTreeNode newTreeNode = new BcTreeNode(group.code + ":" + group.name, group.getDataId());
					// The rebuilt node gets its children loaded right away, so it does not need a
					// placeholder.
					setDummy(newTreeNode, group.getDataId());
					if (parentNode == parentNode2) {
						treeModel.insertNodeInto(newTreeNode, parentNode, nodeIndex);
					} else {
						// 親が変更された場合は、新しい親の末尾に追加
						addNode(newTreeNode, parentNode2, true);
					}
				}
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * グループの削除.
	 */
	protected void deleteGroup() {
		TreePath selectedPath = treeView.getSelectionPath();
		if (selectedPath == null) {
			return;
		}
		BcTreeNode selectedNode = (BcTreeNode) selectedPath.getLastPathComponent();
		if (selectedNode == null) {
			return;
		}
		BcTreeNode parentNode = (BcTreeNode) selectedNode.getParent();
		if (parentNode == null) {
			return;
		}
		String msg = selectedNode.getUserObject() + " 以下の全てのノードが削除されます。削除を実行しますか。";
		if (JOptionPane.showConfirmDialog(this, msg, BcWords.getInstance().confirm,
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			// The node leaves the tree only if the server reports at least one deleted id.
			if (deleteGroup(selectedNode.transId)) {
				treeModel.removeNodeFromParent(selectedNode);
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * グループの削除.
	 */
	protected boolean deleteGroup(int groupId) throws Exception {
		boolean resBool = false;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(GrpmGroupRMO.class.getName());
		rmiReq.setMethodName("deleteGroup");
		rmiReq.addData(groupClassId);
		rmiReq.addData(groupId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// An empty list means nothing was deleted, for example because the group no longer
		// existed; the user is told and false is returned.
		List<Integer> dataIdList = (List) rmiRes.getData();
		if (dataIdList.size() > 0) {
			return true;
		}
		String msg = "削除を完了できませんでした。既に他のクライアントから削除された可能性があります。";
		JOptionPane.showMessageDialog(this, msg, BcWords.getInstance().information,
				JOptionPane.INFORMATION_MESSAGE);
		return false;
	}
	/**
	 * グループIDよりツリーノードを取得します.
	 */
	public BcTreeNode getTreeNodeById(BcTreeNode treeNode, int groupId) {
		// Depth-first search that checks the node itself, then each child and its subtree in
		// order, and returns the first match or null. Only loaded nodes are searched.
		if (treeNode.transId == groupId) {
			return treeNode;
		}
		BcTreeNode resNode = null;
		for (int i = 0; i < treeNode.getChildCount(); i++) {
			BcTreeNode tmpTreeNode = (BcTreeNode) treeNode.getChildAt(i);
			if (tmpTreeNode.transId == groupId) {
				resNode = tmpTreeNode;
				break;
			} else {
				resNode = getTreeNodeById(tmpTreeNode, groupId);
				if (resNode != null) {
					break;
				}
			}
		}
		return resNode;
	}

	public void close() {
		window.dispose();
	}

	/**
	 * ダイアログの設定
	 */
	public int showAsDialog(int mode, int groupClassId, int dataId, Component ownerCompo)
			throws Exception {
		init(mode, groupClassId, dataId);
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// Because the dialog is modal, setVisible below blocks until close disposes it, and only
		// then is resDataId returned.
		dialog.setModal(true);
		dialog.setResizable(true);
		// The window close button goes through close, so it takes the same path as the close
		// button.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				close();
			}
		});
		window = dialog;
		switch (mode) {
		case MAINTENANCE:
			dialog.setTitle(GrpmWords.getInstance().getGroupClassName(groupClassId) + "の編集");
			SwgUtil.setCenter(dialog, 780, 540);
			break;
		case SELECT_WITH_ROOT:
		case SELECT_WITHOUT_ROOT:
			dialog.setTitle(GrpmWords.getInstance().getGroupClassName(groupClassId) + "の選択");
			// In select mode the dialog is a tall strip at the right edge. On a 1920x1080 screen
			// it is 480x1016 pixels at x=1420, y=20.
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			dialog.setSize(480, dim.height - 64);
			dialog.setLocation(dim.width - 480 - 20, 20);
			break;
		}
		dialog.setVisible(true);
		return resDataId;
	}
}

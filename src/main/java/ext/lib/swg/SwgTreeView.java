/*
 * Extends the Swing tree with a right-click popup menu, theme-aware cell colours and helpers that
 * measure and expand the visible hierarchy. Every constructor hands its arguments to JTree and
 * then runs init(), which wires the mouse and motion listeners and builds the add and delete menu
 * items. Mouse events go through mouseEvent(): on a popup trigger it calls the
 * setPopupMenuAttribute() hook and then shows popupMenu at the pointer. Both menu items share one
 * listener, which forwards to actionPerformedEvent(). Subclasses customise behaviour by overriding
 * these protected hooks.
 */
package ext.lib.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SwgTreeView extends JTree implements Serializable {
	private static final long serialVersionUID = 1286293505320985942L;

	/**
	 * Last pointer x in tree coordinates. Only mouseMoved writes it, so movement while a button is
	 * held down does not update it.
	 */
	protected int mouseX;

	protected int mouseY;

	/**
	 * アクションリスナー
	 */
	protected ActionListener2 actionListener = new ActionListener2();

	/**
	 * Forwards every action to actionPerformedEvent() so that subclasses override that method
	 * instead of registering listeners. It is Serializable so the actionListener field can be
	 * serialized along with the tree.
	 */
	protected class ActionListener2 implements ActionListener, Serializable {
		@Override
		public void actionPerformed(ActionEvent ev) {
			actionPerformedEvent(ev);
		}
	}

	/**
	 * ポップアップメニュー
	 */
	protected JPopupMenu popupMenu = new JPopupMenu();

	/**
	 * 追加メニュー
	 */
	protected SwgMenuItem addMenu;

	/**
	 * 削除メニュー
	 */
	protected SwgMenuItem deleteMenu;

	/**
	 * JTree's constructors call updateUI() before this class's field initializers and init() run,
	 * so the overridden updateUI() must not depend on these fields.
	 */
	public SwgTreeView() throws Exception {
		super();
		init();
	}

	public SwgTreeView(
		Hashtable hashtable)
		throws Exception {
		super(hashtable);
		init();
	}

	public SwgTreeView(
		Object[] value)
		throws Exception {
		super(value);
		init();
	}

	public SwgTreeView(
		TreeModel newModel)
		throws Exception {
		super(newModel);
		init();
	}


	public SwgTreeView(
		TreeNode root)
		throws Exception {
		super(root);
		init();
	}

	public SwgTreeView(
		TreeNode root,
		boolean asksAllowsChildren)
		throws Exception {
		super(root,asksAllowsChildren);
		init();
	}

	public SwgTreeView(
		Vector value)
		throws Exception {
		super(value);
		init();
	}


	/**
	 * 初期化を行う
	 */
	protected void init() throws Exception {
		//マウスリスナーを設定する
		addMouseListener( new MouseAdapter() {
			/**
			 * マウスExited
			 */
			public void mouseExited(MouseEvent ev) { mouseEvent(ev); }
			/**
			 * マウスPressed
			 */
			public void mousePressed(MouseEvent ev) { mouseEvent(ev); }
			/**
			 * マウスReleased
			 */
			public void mouseReleased(MouseEvent ev) { mouseEvent(ev); }
			/**
			 * マウスクリック
			 */
			public void mouseClicked(MouseEvent ev) {
				mouseEvent(ev);
			}
		});
		//マウスモーションリスナーを設定する
		addMouseMotionListener( new MouseMotionAdapter() {
			/**
			 * マウスが動いたとき
			 */
			public void mouseMoved(MouseEvent ev) {
				//位置を退避
				mouseX = ev.getX();
				mouseY = ev.getY();
			}
		});

		//追加メニュー
		addMenu = new SwgMenuItem(
			BcWords.getInstance().add,
			new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
		// Both items share one listener instance, so actionPerformedEvent() has to tell them apart
		// by event source.
		addMenu.addActionListener( actionListener );
		//削除メニュー
		deleteMenu = new SwgMenuItem(
			BcWords.getInstance().delete,
			new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
		deleteMenu.addActionListener( actionListener );
	}

	/**
	 * アクションイベント
	 */
	protected void actionPerformedEvent(ActionEvent ev) {
		// The source is compared by reference with addMenu; any other source, including
		// deleteMenu, takes the else branch.
		if ( ev.getSource() == addMenu) {
			//追加
		} else {
			ev.getSource();
		}
	}




	/**
	 *マウスイベント
	 */
	protected void mouseEvent(MouseEvent ev) {
		// The popup trigger arrives on press on some platforms and on release on others, which is
		// why pressed, released, clicked and exited events all route here. The hook runs before
		// show() so that items can be adjusted first.
		if (ev.isPopupTrigger()) {
			//ポップアップメニュー属性を設定
			setPopupMenuAttribute();
			// Coordinates are relative to this tree because the tree is passed as the invoker.
			popupMenu.show( this
				,ev.getX() ,ev.getY());
			return;
			}

		// Presses, releases and clicks that are not popup triggers end here with no further
		// action.
		switch( ev.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			return;
		case MouseEvent.MOUSE_RELEASED:
			return;
		case MouseEvent.MOUSE_CLICKED:
			return;
		}
	}

	/**
	 *ポップアップメニュー属性を設定
	 */
	protected void setPopupMenuAttribute(){
	}

	/**
	 * UIが変更された
	 */
	@Override
	public void updateUI() {
		// super.updateUI() may install a new renderer from the look and feel, so the colours are
		// reapplied on every look-and-feel change. Unselected rows then take the tree's own
		// background and foreground. Renderers that are not DefaultTreeCellRenderer are left as
		// they are.
		super.updateUI();

		//背景をデフォルトの色にする
		TreeCellRenderer cellRenderer = getCellRenderer();
		if ( cellRenderer instanceof DefaultTreeCellRenderer ) {
			DefaultTreeCellRenderer defaultTreeCellRenderer = (DefaultTreeCellRenderer)cellRenderer;
			defaultTreeCellRenderer.setBackgroundNonSelectionColor(
				getBackground() );
			defaultTreeCellRenderer.setTextNonSelectionColor(
				getForeground() );
		}

	}

	/**
	 * ツリーのパスの深さの最大を調べる
	 */
	public int getPathCountMax() {
		// Only rows currently visible are scanned, since getRowCount() excludes collapsed
		// descendants. Path counts include the root: a visible root with an expanded child that
		// shows a grandchild gives 3. An empty tree gives 0.
		int resvalue = 0;
		for ( int i = 0; i < getRowCount(); i++ ) {
			TreePath treePath = getPathForRow( i );
			if ( treePath.getPathCount() > resvalue ) {
				resvalue = treePath.getPathCount();
			}
		}
		return resvalue;
	}

	/**
	 * ツリーの子ノードを展開する
	 */
	public void expandChilds(TreeNode treeNode, boolean isExpand) {
		// The model must be a DefaultTreeModel, otherwise the cast throws ClassCastException.
		// getPathToRoot() builds the path from the root down to treeNode.
		TreePath treePath = new TreePath(((DefaultTreeModel)getModel()).getPathToRoot(treeNode));
		if ( isExpand ) {
			expandPath(treePath);
			// Expansion recurses depth-first through every descendant. Collapsing acts only on the
			// given node's path and does not visit its children.
			for ( int i=0; i<treeNode.getChildCount() ; i++ ) {
				TreeNode treeNode2 = treeNode.getChildAt(i);
				expandChilds(treeNode2,isExpand);
			}
		} else {
			collapsePath(treePath);
		}
	}

}

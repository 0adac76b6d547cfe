/*
 * Builds a Swing editor for an MSDS model, with a tree on the left that shows the model's tree
 * and, on the right, one editor component per node stacked at absolute positions. setDataModel
 * must be called first. It walks the tree depth-first through setComponent, placing each component
 * at an x indented by tree level and a y accumulated in yPoi, and records node-to-component pairs
 * in msdsNodeHashtable. That map is the shared state: storeDataModel walks the same tree to write
 * each component back, mouse events use it to scroll, and the add and delete menu actions shift
 * every component below the change by the inserted or removed height. checkJIsSpec walks the tree
 * on its own and collects messages for empty values.
 */
package ext.module.sbab.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTreeView;
import ext.lib.tree.BcTreeNode;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNode;
import ext.module.sbab.model.SbabMsdsNodeCategory;
import ext.module.sbab.model.SbabMsdsNodeGeneralName;
import ext.module.sbab.model.SbabMsdsNodeIngredient;
import ext.module.sbab.model.SbabMsdsNodeIngredientClass;
import ext.module.sbab.model.SbabMsdsNodeText;
import ext.module.sbab.model.SbabMsdsNodeTextList;
import ext.module.sbab.model.SbabSubsAttr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

public class SbabMsdsPanel extends SwgPanel {
	/** 補足情報属性 */
	public SbabSubsAttr subsAttr;
	/** MSDS */
	public SbabMsds msds;
	/** ツリーパス名をキーにツリーノードをもつハッシュテーブル */
	public Hashtable treeHashtable;
	/** スプリットパネル */
	public JSplitPane splitPanel = new JSplitPane();
	/** ツリーのビュー */
	public SwgTreeView treeView;
	/** 編集パネル */
	public JPanel editPanel = new JPanel(null);
	/** 編集パネルのスクロールパネル */
	public JScrollPane editScrollPane = new JScrollPane();
	/** デフォルトのフォント名称 */
	public String defaultFontName = "Dialog";
	/** ボタンパネル */
	public JPanel southPanel = new JPanel();
	// =====================================================================
	// ポップアップメニュー用の変数
	// =====================================================================
	/** ポップアップメニューの定義 */
	JPopupMenu popupMenu = new JPopupMenu();
	/** 要素の追加メニュー */
	JMenuItem addElementMenuItem = new JMenuItem("要素の追加");
	/** 要素の削除メニュー */
	JMenuItem deleteElementMenuItem = new JMenuItem("削除");
	/** 使用しているXPointの値 */
	public int xPoi = -1;
	/** 使用しているYPointの値 */
	public int yPoi = 8;
	/** パネルのタイトル */
	public String title = "";
	/** データベースとの連携をサポートするか[true:サポートする] */
	public boolean isDatabaseSupported = false;
	/** フレーズの選択をサポートするか[true:サポートする] */
	public static boolean isPhraseSupprted;
	/** データ領域のx1の指定。これが左側にあるマージンになる */
	int x1 = 8;
	/** カテゴリーのインデント欄のサイズ */
	int indent = 20;
	/** MSDSノードをキーにMSDSコンポーネントをもつハッシュテーブル */
	public Hashtable msdsNodeHashtable = new Hashtable();
	/** 選択されたMSDSノード */
	private SbabMsdsNode selectedMsdsNode;
	/**
	 * データモデルをセットします。
	 * 
	 * @param subsAttr 補足情報属性
	 * @param msds MSDS
	 */
	public void setDataModel(SbabSubsAttr subsAttr, SbabMsds msds) throws Exception {
		this.subsAttr = subsAttr;
		this.msds = msds;
		// Swing's removeAll drops every child, so a repeated call rebuilds the layout instead of
		// stacking a second set of panels.
		super.removeAll();
		super.setLayout(new BorderLayout());
		// ==============================================
		// ボタンパネルを設定
		// ==============================================
		southPanel.setPreferredSize(new Dimension(0, 48));
		super.add(southPanel, BorderLayout.SOUTH);
		super.add(splitPanel, BorderLayout.CENTER);
		// Panel title is the MSDS word, the attribute id, and the model's text for item 201090 in
		// full-width parentheses.
		title = SbabWords.getInstance().MSDS + ":" + subsAttr.id + "（" + msds.getText(201090) + "）";
		// ==============================================
		// ツリーと編集部を設定
		treeView = new SwgTreeView(msds.treeModel);
		JScrollPane scrollPane = new JScrollPane(treeView);
		scrollPane.setPreferredSize(new Dimension(220, 400));
		splitPanel.add(scrollPane, JSplitPane.LEFT);
		// Clears the map so components from a previous model are not kept or stored.
		msdsNodeHashtable.clear();
		editPanel.removeAll();
		yPoi = 8;
		// Starts from the root's children; the root itself never gets a component or a map entry.
		setComponent((SbabMsdsNode)msds.treeModel.getRoot());
		// Must run after setComponent, because only then does yPoi hold the bottom of the last
		// component; the extra 40 px lets the scroll pane reach past it.
		editPanel.setPreferredSize(new Dimension(800, yPoi + 40));
		editScrollPane.getViewport().add(editPanel);
		splitPanel.add(editScrollPane, JSplitPane.RIGHT);
		splitPanel.setDividerSize(4);
		splitPanel.setDividerLocation(220);
		// ==============================================
		// ツリーのイベントの制定
		treeView.addMouseListener(new MouseAdapter() {
			// All three events are routed to mouseEvent because Swing reports the popup trigger on
			// press on some platforms and on release on others.
			public void mousePressed(MouseEvent ev) {
				mouseEvent(ev);
			}
			public void mouseReleased(MouseEvent ev) {
				mouseEvent(ev);
			}
			public void mouseClicked(MouseEvent ev) {
				mouseEvent(ev);
			}
		});
		// ==============================================
		// ポップアップメニューの制定
		
		// 要素の追加メニュー
		addElementMenuItem.removeActionListener(actionListener);
		addElementMenuItem.addActionListener(actionListener);
		popupMenu.add(addElementMenuItem);
		// 削除メニュー
		deleteElementMenuItem.removeActionListener(actionListener);
		deleteElementMenuItem.addActionListener(actionListener);
		popupMenu.add(deleteElementMenuItem);
		// ==============================================
		SbabMsdsNode maNodeJisRoot = msds.getMsdsNode(200000);
		// ツリーのパスを展開
		TreePath treePath = new TreePath(msds.treeModel.getPathToRoot(maNodeJisRoot));
		treeView.expandPath(treePath);
		// ==============================================
		// スクロールバーの設定
		setScrollBar((SbabMsdsNode)msds.treeModel.getRoot());
	}
	/**
	 * ツリーのパス名称を取得する。
	 *
	 * @param treeNode ツリーノード
	 */
	public String getTreePathName(BcTreeNode treeNode) throws Exception {
		// Skips the root (index 0) by reading userObj[i + 1], and joins item names with "/" for
		// every index after the first; a root with children A then B gives "nameA/nameB".
		StringBuilder sb = new StringBuilder();
		Object[] userObj = treeNode.getUserObjectPath();
		for (int i = 0; i < userObj.length - 1; i++) {
			SbabMsdsNode msdsNode = (SbabMsdsNode)userObj[i + 1];
			if (msdsNode != null) {
				if (i > 0) {
					sb.append("/");
				}
				sb.append(SbabConstants.getMsdsItemName(msdsNode.msdsItemId, true));
			}
		}
		return sb.toString();
	}
	/**
	 * 区分コンポーネントを設定します。
	 * 
	 * @param parentSiMsdsNode 親MSDSノード
	 */
	protected void setComponent(SbabMsdsNode parentSiMsdsNode) throws Exception{
		// Pre-order recursion: a node is laid out before its children, so components appear top to
		// bottom in tree order.
		for (int i = 0; i < parentSiMsdsNode.getChildCount(); i++) {
			SbabMsdsNode msdsNode = (SbabMsdsNode)parentSiMsdsNode.getChildAt(i);
			
			// A node with no data gets a blank entry so its component has a value to display and
			// store.
			if(msdsNode.getDataCount() == 0) {
				msdsNode.createBlank();
			}
			
			SbabMsdsComponent msdsCompo = null;
			// A node matching none of these types gets no component and no map entry, but its
			// children are still visited by the recursion below.
			if (msdsNode instanceof SbabMsdsNodeCategory) {
				msdsCompo = new SbabMsdsCategoryComponent((SbabMsdsNodeCategory)msdsNode);
			} else if (msdsNode instanceof SbabMsdsNodeGeneralName) {
				msdsCompo = new SbabMsdsGeneralNameComponent((SbabMsdsNodeGeneralName)msdsNode);
			} else if (msdsNode instanceof SbabMsdsNodeIngredientClass) {
				msdsCompo = new SbabMsdsIngredientClassComponent((SbabMsdsNodeIngredientClass)msdsNode);
			} else if (msdsNode instanceof SbabMsdsNodeIngredient) {
				msdsCompo = new SbabMsdsIngredientComponent((SbabMsdsNodeIngredient)msdsNode, subsAttr.id, isDatabaseSupported);
			} else if (msdsNode instanceof SbabMsdsNodeTextList) {
				msdsCompo = new SbabMsdsTextListComponent((SbabMsdsNodeTextList)msdsNode);
			} else if (msdsNode instanceof SbabMsdsNodeText) {
				msdsCompo = new SbabMsdsTextComponent((SbabMsdsNodeText)msdsNode);
			}
			if (msdsCompo != null) {
				// A child of the root (level 1) lands at x = 8; a level-3 node lands at 8 + 2 * 20
				// = 48.
				xPoi = x1 + ((msdsNode.getLevel() - 1) * indent);
				msdsCompo.setComponent(editPanel, xPoi, yPoi);
				// Moves the cursor below this component, so a component at y 100 with height 30
				// leaves yPoi at 130 for the next one.
				yPoi += msdsCompo.getHeight();
				msdsNodeHashtable.put(msdsNode, msdsCompo);
			}
			
			// For items 201120 and 201130 the field is editable only when database support is off.
			switch (msdsNode.msdsItemId) {
			case 201120:
			case 201130:
				msdsCompo.setEditable(!isDatabaseSupported); 
				break;}
			setComponent(msdsNode);
		}
	}
	/**
	 * データモデルに保存します。
	 */
	public void storeDataModel() throws Exception {
		// Missing models are replaced with new empty ones before the walk; packData runs only
		// after every component has written its value.
		if (subsAttr == null) {
			subsAttr = new SbabSubsAttr();
		}
		if (msds == null) {
			msds = new SbabMsds();
		}
		storeDataModel2((SbabMsdsNode)msds.treeModel.getRoot());
		msds.packData();
	}
	/**
	 * データモデルに保存します。
	 * 
	 * @param parentSiMsdsNode 親MSDSノード
	 */
	protected void storeDataModel2(SbabMsdsNode parentSiMsdsNode) {
		// Mirrors setComponent's traversal, so each node's component stores its value into that
		// node, parents before children.
		for (int i = 0; i < parentSiMsdsNode.getChildCount(); i++) {
			SbabMsdsNode msdsNode = (SbabMsdsNode)parentSiMsdsNode.getChildAt(i);
			SbabMsdsComponent msdsCompo = (SbabMsdsComponent)msdsNodeHashtable.get(msdsNode);
			if (msdsCompo != null) {
				msdsCompo.storeComponentValue();
			}
			storeDataModel2(msdsNode);
		}
	}
	
	public SbabMsdsNode getMsdsItem(String treePath) {
		// Returns the user object of the tree node stored under that key in treeHashtable.
		BcTreeNode treeNode = (BcTreeNode)treeHashtable.get(treePath);
		return (SbabMsdsNode)treeNode.getUserObject();
	}
	
	// ========================================================================
	// 以下、便利メソッド
	// ========================================================================
	/**
	 * 色を取得します。
	 * 
	 * @param itemClass 項目クラス
	 * @return 色
	 */
	
	public Color getColor(int itemClass) {
		// Yields Color.darkGray for every itemClass, both in the listed cases and by default.
		Color color = Color.darkGray;
		switch (itemClass) {
		case 11:
			color = Color.darkGray;
			break;
		case 21:
			color = Color.darkGray;
			break;
		case 31:
			color = Color.darkGray;
			break;
		case 41:
			color = Color.darkGray;
			break;
		}
		return color;
	}
	/**
	 * マウスイベントハンドラです。
	 * 
	 * @param ev イベント
	 */
	
	public void mouseEvent(MouseEvent ev) {
		// getPathForLocation gives null when the point is not on a tree row, so clicks on empty
		// space change nothing.
		TreePath treePath = treeView.getPathForLocation(ev.getX(), ev.getY());
		if (treePath == null) {
			return;
		}

		selectedMsdsNode = (SbabMsdsNode)treePath.getLastPathComponent();
		if (selectedMsdsNode == null) {
			return;
		}
		
		// 項目の追加・削除の活性化を制御
		addElementMenuItem.setEnabled(false);
		deleteElementMenuItem.setEnabled(false);
		if (selectedMsdsNode instanceof SbabMsdsNodeCategory) {
			SbabMsdsNodeCategory msdsNode = (SbabMsdsNodeCategory)selectedMsdsNode;
			addElementMenuItem.setEnabled(msdsNode.chiledEnabled);
		} else if (selectedMsdsNode instanceof SbabMsdsNodeText) {
			SbabMsdsNodeText msdsNode = (SbabMsdsNodeText)selectedMsdsNode;
			// Text nodes created through the add menu carry item id -1, so they pass this test.
			deleteElementMenuItem.setEnabled(msdsNode.msdsItemId <= 0);
		}

		// The popup shows only on the platform's trigger event, but the scroll below happens on
		// every press, release and click on a row.
		if (ev.isPopupTrigger()) {
			popupMenu.show(treeView, ev.getX(), ev.getY());
		}
		SbabMsdsComponent msdsCompo = (SbabMsdsComponent)msdsNodeHashtable.get(selectedMsdsNode);
		if (msdsCompo != null) {
			// Scrolls so the component's top sits 20 px below the top of the visible area.
			editScrollPane.getVerticalScrollBar().setValue(msdsCompo.getYPoint() - 20);
		}
	}
	/**
	 * アクションが発生すると呼び出されます。
	 * 
	 * @param ev イベント
	 */
	
	public void actionPerformed2(ActionEvent ev) throws Exception {
		// The superclass handles the event first; only the two menu items are handled here.
		super.actionPerformed2(ev);
		// -------------------------------------------------------------
		// 要素の追加メニューが選択された
		if (ev.getSource() == addElementMenuItem) {
			// ----------------------------------------------------------
			// カテゴリーが選択された
			if (selectedMsdsNode instanceof SbabMsdsNodeCategory) {
				SbabMsdsNodeCategory msdsNodeCategory = (SbabMsdsNodeCategory)selectedMsdsNode;
				SbabMsdsComponent msdsCompo2 = null;
				// --------------------------------------------------------
				// 最後配下の末端要素を取得
				if (msdsNodeCategory.getChildCount() > 0) {
					// The new element goes after the category's last direct child, or directly
					// after the category when it has none; a last child at y 300 with height 30
					// gives an insert point of 330.
					SbabMsdsNodeText msdsNodeText2 = (SbabMsdsNodeText)msdsNodeCategory.getChildAt(msdsNodeCategory.getChildCount() - 1);
					msdsCompo2 = (SbabMsdsComponent)msdsNodeHashtable.get(msdsNodeText2);
				} else {
					msdsCompo2 = (SbabMsdsComponent)msdsNodeHashtable.get(msdsNodeCategory);
				}
				// 挿入位置となるy座標
				int insertYPoint = msdsCompo2.getYPoint() + msdsCompo2.getHeight();
				// --------------------------------------------------------
				// MSDSノードを追加
				SbabMsdsNodeText msdsNodeText = new SbabMsdsNodeText(-1, msdsNodeCategory.msdsItemId);
				msds.treeModel.insertNodeInto(msdsNodeText, msdsNodeCategory, msdsNodeCategory.getChildCount());
				SbabMsdsTextComponent msdsTextComponent = new SbabMsdsTextComponent(msdsNodeText);
				// Laid out on a throwaway panel first so its height is known for resizing
				// editPanel and shifting the others; it is placed on editPanel later.
				msdsTextComponent.setComponent(new JPanel(), xPoi, insertYPoint);
				Dimension sizeDim = new Dimension((int)editPanel.getSize().getWidth(), (int)editPanel.getSize().getHeight() + msdsTextComponent.getHeight());
				editPanel.setPreferredSize(sizeDim);
				editPanel.setSize(sizeDim);
				// --------------------------------------------------------
				// insertYPoint以降の位置に有るコンポーネントを押し下げる
				Iterator iterator = msdsNodeHashtable.values().iterator();
				while (iterator.hasNext()) {
					msdsCompo2 = (SbabMsdsComponent)iterator.next();
					if (msdsCompo2.getYPoint() >= insertYPoint) {
						msdsCompo2.setComponent(editPanel, msdsCompo2.getXPoint(), msdsCompo2.getYPoint() + msdsTextComponent.getHeight());
					}
				}
				// Recomputes x from the new node's level, which also updates the shared xPoi.
				xPoi = x1 + ((msdsNodeText.getLevel() - 1) * indent);
				msdsTextComponent.setComponent(editPanel, xPoi, insertYPoint);
				msdsNodeHashtable.put(msdsNodeText, msdsTextComponent);
				editPanel.validate();
				editScrollPane.getVerticalScrollBar().setValue(msdsTextComponent.getYPoint() - 20);
				return;
			}
		} else if (ev.getSource() == deleteElementMenuItem) {
			// The node leaves the tree model before its component is destroyed and unmapped; the
			// removed component's y and height then drive the upward shift.
			msds.treeModel.removeNodeFromParent(selectedMsdsNode);
			SbabMsdsComponent msdsCompo = (SbabMsdsComponent)msdsNodeHashtable.get(selectedMsdsNode);
			msdsCompo.destructComponent();
			msdsNodeHashtable.remove(selectedMsdsNode);
			int tagetYPoint = msdsCompo.getYPoint();
			int moveHeight = msdsCompo.getHeight();
			// ------------------------------------------------------------
			// tagetYPoint以降の位置に有るコンポーネントを浮かし上げる
			Iterator iterator = msdsNodeHashtable.values().iterator();
			while (iterator.hasNext()) {
				SbabMsdsComponent msdsCompo2 = (SbabMsdsComponent)iterator.next();
				// Every component at or below the removed one's top moves up by its height; with a
				// removed height of 30, one at y 360 moves to 330.
				if (msdsCompo2.getYPoint() >= tagetYPoint) {
					msdsCompo2.setComponent(editPanel, msdsCompo2.getXPoint(), msdsCompo2.getYPoint() - moveHeight);
				}
			}
			// The panel shrinks by the same height so the scroll range matches the remaining
			// components.
			Dimension sizeDim = new Dimension((int)editPanel.getSize().getWidth(), (int)editPanel.getSize().getHeight() - moveHeight);
			editPanel.setPreferredSize(sizeDim);
			editPanel.setSize(sizeDim);
			return;
		}
	}
	/**
	 * JIS Z7250: SDS記述属性が空かどうか確認します。
	 * 
	 * @param parentSiMsdsNode 親MSDSノード
	 * @param msgList メッセージを追加するリスト
	 */
	
	public void checkJIsSpec(SbabMsdsNode parentSiMsdsNode, List msgList) throws Exception {
		// Recurses through every descendant; only nodes whose description attribute id is 11 or 21
		// are checked, and only their first value (index 0).
		for (int i = 0; i < parentSiMsdsNode.getChildCount(); i++) {
			SbabMsdsNode msdsNode = (SbabMsdsNode)parentSiMsdsNode.getChildAt(i);
			
			String value = null;
			switch (SbabConstants.getJisDescriptionAttributeId(msdsNode.msdsItemId)) {
			
			case 11:
			case 21:
				value = msdsNode.getValue(0);
				if (BcStringUtil.isEmpty(value)) {
					// Each message quotes the item name, then the attribute code and its meaning,
					// both derived from the same attribute id.
					msgList.add(
							"「"
								+ SbabConstants.getMsdsItemName(msdsNode.msdsItemId, true)
								+ "」は JIS Z7250 記述属性 [" 
								+ SbabConstants.toJisDescriptionAttributeCode(SbabConstants.getJisDescriptionAttributeId(msdsNode.msdsItemId))
								+ "] であり、" 
								+ SbabConstants.getJisDescriptionAttributeMeaning(SbabConstants.getJisDescriptionAttributeId(msdsNode.msdsItemId))
					);
				}
				
				break;
			}
			checkJIsSpec(msdsNode, msgList);
		}
	}
	/**
	 * スクロールバーの設定
	 */
	public void setScrollBar(SbabMsdsNode parentMsdsTreeNode) {
		// Visits every node below parentMsdsTreeNode depth-first, children in index order.
		for (int i = 0; i < parentMsdsTreeNode.getChildCount(); i++) {
			SbabMsdsNode msdsNode = (SbabMsdsNode)parentMsdsTreeNode.getChildAt(i);
			setScrollBar(msdsNode);
		}
	}
}

/*
 * Shows areas as a lazily loaded tree inside a modal dialog, either for editing (MAINTENANCE) or
 * for picking one area whose id showAsDialog returns. showAsDialog calls init, which builds the
 * buttons and tree, then blocks in setVisible until close disposes the dialog. Children of a node
 * are fetched over RMI by setDummy; a node that has children gets a single placeholder child with
 * transId -1, which treeWillExpandedAction swaps for the real children on first expand. Mouse
 * clicks enable the buttons and set resDataId, and add, open and delete go through EntpAreaPanel
 * or EntpGeneralStub before updating treeModel.
 */
package ext.module.entp.swg;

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
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpArea;
import ext.module.entp.rmo.EntpAreaRMO;
import ext.module.entp.stub.EntpGeneralStub;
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
import javax.swing.WindowConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

import nlc.lib.tree.LbTreeModel;

/**
 * 区域の編集・選択パネル
 */
public class EntpAreaTreePanel extends SwgPanel {
  // -- グローバル変数
  //
  final JPanel basePanel = new JPanel();
  final JPanel controlPanel = new JPanel();
  final JPanel centerPanel = new JPanel();

  /**
   * Created in init; rootTreeNode has transId 0, which is also the area id sent to the server to
   * load the top level.
   */
  BcTreeNode rootTreeNode;
  LbTreeModel treeModel;
  SwgTreeView treeView;

  SwgButton addButton = new SwgButton(BcWords.getInstance().add, new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
  SwgButton openButton = new SwgButton(BcWords.getInstance().open, new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
  SwgButton deleteButton = new SwgButton(BcWords.getInstance().delete, new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
  SwgButton cancelSelectButton = new SwgButton("選択解除");
  SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

  // -- 動作
  //
  public static final int MAINTENANCE = 11; // グループの編集 モード
  public static final int SELECT_WITH_ROOT = 21; // グループの選択 モード（ルートを含む）
  public static final int SELECT_WITHOUT_ROOT = 22; // グループの選択 モード（ルートを含まない）

  /**
   * Stays -1 until init stores a mode; any value other than the three constants leaves the control
   * panel empty and makes double clicks do nothing.
   */
  int mode = -1;
  /**
   * Value returned by showAsDialog: -1 after init or the cancel button, otherwise the transId of
   * the last node double-clicked; it is 0 when the root is picked.
   */
  int resDataId; //<-- 返り値 dataId

  /**
   * Set by the expand and collapse listeners to the node last expanded or collapsed, and reset to
   * null on every single click.
   */
  BcTreeNode tmpTreeNode;

  //作業ウインドウ
  Window window;

  // -----------------------------------------------------------------------
  /** コンストラクタ */
  public EntpAreaTreePanel() throws Exception {
  }

  /** 初期化 */
  public void init(int mode, int dataId) throws Exception {
    this.mode = mode;
    // Reset here so that closing without a double click returns -1.
    this.resDataId = -1; //返り値 dataId

    // -- イベントの追加
    //
    addButton.addActionListener(this.actionListener);
    // The three edit buttons start disabled; mouseClickedEvent enables them once a node is
    // clicked.
    addButton.setEnabled(false);
    openButton.addActionListener(this.actionListener);
    openButton.setEnabled(false);
    deleteButton.addActionListener(this.actionListener);
    deleteButton.setEnabled(false);
    cancelSelectButton.addActionListener(this.actionListener);
    closeButton.addActionListener(this.actionListener);

    // -- ツリーの生成
    //
    rootTreeNode = new BcTreeNode(EntpWords.getInstance().区域 + "ルート", 0);
    treeModel = new LbTreeModel(rootTreeNode);
    treeView = new SwgTreeView(treeModel);

    // -- パネルレイアウト
    //
    this.basePanel.setLayout(new BorderLayout());
    this.controlPanel.setLayout(new FlowLayout());
    this.controlPanel.setPreferredSize(new Dimension(10, 44));
    this.basePanel.add(controlPanel, BorderLayout.SOUTH);
    this.basePanel.add(centerPanel, BorderLayout.CENTER);

    this.setLayout(new BorderLayout());
    this.add(basePanel, BorderLayout.CENTER);
    // Needs treeView from the lines above; attaches the expand and mouse listeners and puts the
    // tree in a scroll pane inside centerPanel.
    setTreeView();

    // -- ツリーのセット
    //
    switch (mode) {
    // 区域ツリーを編集モード
    case MAINTENANCE:
      // Edit mode shows add, open, delete and close, while select mode shows only cancel-selection
      // and close.
      controlPanel.removeAll();
      controlPanel.add(addButton);
      controlPanel.add(openButton);
      controlPanel.add(deleteButton);
      controlPanel.add(closeButton);

      treeView.setRootVisible(true);

      // ルートをダミー追加
      try {
        // Loads the top-level areas under id 0 and expands the root so they show at once; a
        // failure is only logged and leaves an empty tree.
        setDummy(rootTreeNode, rootTreeNode.transId);

        TreePath treePath = new TreePath(rootTreeNode);
        treeView.expandPath(treePath);

      } catch (Exception ex) {
        // ログ出力
        BcLogUtil.error(ex);
      }

      break;

    // 区域ツリーを選択モード
    case SELECT_WITH_ROOT:
    // Both select modes are handled the same way here, except that the root is hidden (and cannot
    // be picked) in SELECT_WITHOUT_ROOT.
    case SELECT_WITHOUT_ROOT:
      treeView.setRootVisible(mode != SELECT_WITHOUT_ROOT);
      if (mode == SELECT_WITHOUT_ROOT) {
        treeView.setShowsRootHandles(true);
      }

      // ボタンの準備
      {
        // Cancel-selection is enabled only when the caller passed a dataId above 0; 0 or -1 leaves
        // it greyed out.
        controlPanel.removeAll();

        // 選択解除ボタン
        controlPanel.add(cancelSelectButton);
        // 選択解除ボタンを有効化
        cancelSelectButton.setEnabled(dataId > 0);

        // 閉じるボタンを追加
        controlPanel.add(closeButton);
      }

      // ルートをダミー追加
      try {
        setDummy(rootTreeNode, rootTreeNode.transId);

        TreePath treePath = new TreePath(rootTreeNode);
        treeView.expandPath(treePath);

      } catch (Exception ex) {
        // ログ出力
        BcLogUtil.error(ex);
      }

      break;

    default:
      break;

    }
  }

  /** コントローラーを実行する */
  @Override
  public void actionPerformed2(ActionEvent ev) throws Exception {
    super.actionPerformed2(ev);

    String menuName = null;

    if (ev.getSource() == addButton) {
      // グループを追加（新規登録）
      addGroup();

    } else if (ev.getSource() == openButton) {
      // 指定したグループを開く
      openGroup();

    } else if (ev.getSource() == deleteButton) {
      // 指定したグループを削除
      deleteGroup();

    } else if (ev.getSource() == cancelSelectButton) {
      // Clearing the result before close makes showAsDialog return -1.
      this.resDataId = -1;

      close();
    } else if (ev.getSource() == closeButton) {

      close();

    }
  }

  /** ツリー表示 */
  public void setTreeView() {

    // ツリーリスナ
    treeView.addTreeWillExpandListener(new TreeWillExpandListener() {
      @Override
      public void treeWillExpand(TreeExpansionEvent ev) {
        // Delegates so the lazy loading in treeWillExpandedAction runs before the tree shows the
        // node's children.
        EntpAreaTreePanel.this.treeWillExpandedAction(ev);
      }

      @Override
      public void treeWillCollapse(TreeExpansionEvent ev) {
        EntpAreaTreePanel.this.treeWillCollapsedAction(ev);
      }
    });

    // マウスリスナ
    treeView.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent ev) {
        EntpAreaTreePanel.this.mouseClickedEvent(ev);
      }
    });

    // スクロールペインの付加
    JScrollPane treeScrollPane = new JScrollPane(treeView);

    // Cleared first so only this scroll pane sits in centerPanel; GridLayout makes it fill the
    // panel.
    centerPanel.removeAll();
    centerPanel.setLayout(new GridLayout());
    centerPanel.add(treeScrollPane);
  }

  // -----------------------------------------------------------------------
  // 共通のメソッド
  //
  /** ツリーを展開した時の処理 */
  protected void treeWillExpandedAction(TreeExpansionEvent ev) {

    TreePath selectedPath = ev.getPath();

    if (selectedPath == null) {
      return; // 選択パスが未定義の場合
    }

    BcTreeNode selectedNode = (BcTreeNode) selectedPath.getLastPathComponent();

    if (selectedNode == null) {
      return; // 選択ノードが未定義の場合
    }

    // 変数に保持
    tmpTreeNode = selectedNode;

    // 展開時に、1つのダミーを追加した場合に、そのノードの代わりに、全子ノードを追加
    {
      // A lone child with a negative transId is the placeholder from setDummy and is replaced by
      // the real children fetched for this node's id. A node with several children or one real
      // child is left alone, so each node loads once. If the fetch fails the placeholder is put
      // back, so the next expand tries again.
      if (selectedNode.getChildCount() == 1) {
        BcTreeNode tmpTreeNode = (BcTreeNode) selectedNode.getChildAt(0);

        if (tmpTreeNode.transId < 0) { // DummyのID＝-1の場合の処理
          selectedNode.remove(tmpTreeNode);

          try {
            // 選択ノードの子ノードをDBから検索して、ノードに追加
            setDummy(selectedNode, selectedNode.transId);
          } catch (Exception ex) {
            BcLogUtil.error(ex);
            selectedNode.removeAllChildren();
            selectedNode.add(tmpTreeNode);

            // 警告メッセージを表示
            JOptionPane.showMessageDialog(EntpAreaTreePanel.this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    }
  }

  /** ツリーを縮小した時の処理 */
  protected void treeWillCollapsedAction(TreeExpansionEvent ev) {
    // Only records the node in tmpTreeNode.
    TreePath selectedPath = ev.getPath();
    if (selectedPath == null) {
      return; // 選択パスが未定義の場合
    }

    BcTreeNode selectedNode = (BcTreeNode) selectedPath.getLastPathComponent();
    if (selectedNode == null) {
      return; // 選択ノードが未定義の場合
    }

    // 変数に保持
    tmpTreeNode = selectedNode;

  }

  /** マウスのクリックを処理 */
  protected void mouseClickedEvent(MouseEvent ev) {

    // Buttons are recomputed from scratch on every click.
    addButton.setEnabled(false);
    openButton.setEnabled(false);
    deleteButton.setEnabled(false);

    TreePath selectedPath = treeView.getPathForLocation(ev.getX(), ev.getY());

    if (selectedPath != null) {
      BcTreeNode treeNode = (BcTreeNode) selectedPath.getLastPathComponent();
      addButton.setEnabled(true);

      // Open and delete need a stored area, so they stay disabled for the root (transId 0) and
      // placeholders (-1); add is allowed on any node, the root included.
      if (treeNode.transId > 0) {
        openButton.setEnabled(true);
        deleteButton.setEnabled(true);
      }

    } else {
      // A click outside any row clears the selection and leaves all three buttons disabled.
      clearSelection(); // ツリーを未選択状態にする
    }

    // ダブルクリックイベントを検出
    if (ev.getClickCount() != 2) {
      tmpTreeNode = null;;
      return; // ダブルクリック以外
    }

    // resDataId takes the double-clicked node, also when the double click expanded or collapsed
    // it (the root, or any area with children, is picked that way); a double click outside a row
    // changes nothing.
    if (selectedPath == null) {
      return; // 選択パスが未定義の場合
    }

    BcTreeNode resTreeNode = (BcTreeNode) selectedPath.getLastPathComponent();

    resDataId = resTreeNode.transId;

    // In edit mode the double-clicked node is opened through the current selection; in both select
    // modes the dialog closes and showAsDialog returns resDataId.
    switch (mode) {
    case MAINTENANCE:
      // 選択したグループを編集
      openGroup();
      break;

    case SELECT_WITH_ROOT:
    case SELECT_WITHOUT_ROOT:

      close();
      break;

    default:
      break;
    }

  }

  /** ツリーを未選択状態 */
  public void clearSelection() {
    treeView.clearSelection(); // ツリーを未選択状態にする

    addButton.setEnabled(false);
    openButton.setEnabled(false);
    deleteButton.setEnabled(false);
  }

  /** 子ノードをダミー設定する */
  protected void setDummy(BcTreeNode treeNode, int areaId) throws Exception {
    // Replaces the node's children with the server's list for areaId, editing the node directly
    // rather than through treeModel.
    treeNode.removeAllChildren(); //先ず、子ノードを削除

    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(EntpAreaRMO.class.getName());
    rmiReq.setMethodName("areaChildList");
    rmiReq.addData(areaId);
    RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

    // The response is read in order: a count, then for each child its id, code, name and a
    // has-children flag; any other reading order would misalign every later field. A count of 0
    // leaves the node childless.
    int dataCount = rmiRes.getDataAsNumber().intValue();

    for (int i = 0; i < dataCount; i++) {
      int childGroupId = rmiRes.getDataAsNumber().intValue();
      String code = rmiRes.getDataAsString();
      String name = rmiRes.getDataAsString();
      boolean hasChild = rmiRes.getDataAsBoolean();

      // The label is code:name, e.g. code A01 and name North give "A01:North".
      BcTreeNode childTreeNode = new BcTreeNode(code + ":" + name, childGroupId);

      treeNode.add(childTreeNode);

      // Only children that have children of their own get one placeholder with transId -1, so the
      // tree draws an expand handle without loading the grandchildren yet.
      if (hasChild) {
        //ダミーを追加
        childTreeNode.add(new BcTreeNode("dummy", -1));
      }
    }
  }

  /** ツリーにノードを追加 */
  protected BcTreeNode addNode(BcTreeNode treeNode, BcTreeNode parentNode, boolean shouldBeVisible) {
    if (parentNode == null) {
      parentNode = rootTreeNode;
    }

    // Inserted through treeModel so the view is notified, always as the last child.
    treeModel.insertNodeInto(treeNode, parentNode, parentNode.getChildCount());

    if (shouldBeVisible) {
      // Expands the parent and scrolls so the new node is in view.
      treeView.expandPath(new TreePath(parentNode.getPath()));
      treeView.scrollPathToVisible(new TreePath(treeNode.getPath()));
    }

    return treeNode;
  }

  // -----------------------------------------------------------------------
  // 「編集」モードの処理
  //

  /** 選択ノードの子ノードにグループを追加（新規登録） */
  public void addGroup() {
    // 選択パスを準備
    TreePath selectedPath = treeView.getSelectionPath();

    if (selectedPath == null) {
      return; // 選択パスが未定義の場合
    }
    BcTreeNode selectedNode = (BcTreeNode) selectedPath.getLastPathComponent();

    BcTreeNode parentNode = (BcTreeNode) selectedNode.getParent();

    if (parentNode == null) {
      parentNode = rootTreeNode;
    }

    // 親区域のIDを保持---------------------
    int parentAreaId = selectedNode.transId;

    // The selected node becomes the parent: its transId (0 for the root) goes to EntpAreaPanel
    // with -1 as the area id, and a non-null result is appended under the selected node without a
    // placeholder, or loaded with its siblings by expanding when the node still holds only the
    // placeholder, before the selection is cleared.
    try {
      // 区域編集パネルを開く（新規登録モード）
      EntpArea area = new EntpAreaPanel().showAsDialog(parentAreaId, -1, EntpAreaTreePanel.this);

      if (area != null) {
        BcTreeNode treeNode = new BcTreeNode(area.code + ":" + area.name, area.getDataId());

        // ツリーにノードを追加
        if (selectedNode.getChildCount() == 1 && ((BcTreeNode) selectedNode.getChildAt(0)).transId < 0) {
          treeView.expandPath(new TreePath(selectedNode.getPath()));
        } else {
          treeNode = addNode(treeNode, selectedNode, true);
        }

        // ツリーの選択を解除
        clearSelection();
      }

    } catch (Exception ex) {
      BcLogUtil.error(ex);
    }
  }

  /** 区域を開く */
  public void openGroup() {
    // 選択パスを準備
    TreePath totalPath = treeView.getSelectionPath();

    if (totalPath == null) {
      return; // 選択パスが未定義の場合
    }

    // 選択ノードを返す
    BcTreeNode selectedNode = (BcTreeNode) totalPath.getLastPathComponent();

    if (selectedNode == null) {
      return; // 選択ノードが未定義の場合
    }

    // 親ノードを返す
    BcTreeNode parentNode = (BcTreeNode) selectedNode.getParent();

    // The root has no parent, so it cannot be opened.
    if (parentNode == null) {
      return;
    }

    // 区域ID
    int areaId = selectedNode.transId;

    // EntpAreaPanel gets -1 as the parent and the id to edit; a null result leaves the tree
    // untouched.
    try {
      // 区域編集パネルを開く（編集モード）
      EntpArea area = new EntpAreaPanel().showAsDialog(-1, areaId, this);

      // The index is taken before removal so the node can return to the same place.
      if (area != null) {
        // 選択されているノードのインデックスを返す
        int nodeIndex = parentNode.getIndex(selectedNode);

        // ツリーを未選択状態にする
        clearSelection();

        // ツリーから選択ノードを削除
        treeModel.removeNodeFromParent(selectedNode);

        // 区域の親区域のノードを返す
        BcTreeNode parentNode2 = getTreeNodeById(rootTreeNode, area.getParentId());

        // The parent is looked up by the area's parent id among loaded nodes only, so if that
        // parent was never loaded the edited node is not put back. The rebuilt node reloads its
        // direct children and comes back collapsed. Example: an area at index 2 under id 5 whose
        // parent stays 5 returns to index 2; if its parent became 7, it is appended under node 7
        // and scrolled into view.
        if (parentNode2 != null) {
          // ----------------------------------------
          BcTreeNode newTreeNode = new BcTreeNode(area.code + ":" + area.name, area.getDataId());
          // ----------------------------------------

          // 該当ノードの子ノードにダミーノードを追加（子ノードが存在する場合に、+が追加される）
          setDummy(newTreeNode, area.getDataId());

          if (parentNode == parentNode2) {
            treeModel.insertNodeInto(newTreeNode, parentNode, nodeIndex);

          } else {
            addNode(newTreeNode, parentNode2, true);
          }
        }
      }

    } catch (Exception ex) {
      BcLogUtil.error(ex);

      // エラーメッセージを表示
      JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
    }
  }

  /** 区域を削除 */
  protected void deleteGroup() {
    // 選択パスを準備
    TreePath selectedPath = treeView.getSelectionPath();
    if (selectedPath == null) {
      return; // 選択パスが未定義の場合
    }

    // 選択ノードを返す
    BcTreeNode selectedNode = (BcTreeNode) selectedPath.getLastPathComponent();
    if (selectedNode == null) {
      return; // 選択ノードが未定義の場合
    }

    // 親ノードを返す
    BcTreeNode parentNode = (BcTreeNode) selectedNode.getParent();
    // The root has no parent, so it cannot be deleted.
    if (parentNode == null) {
      return;
    }

    // 確認メッセージ
    String msg = selectedNode.getUserObject() + " 以下の全てのノードが削除されます。削除を実行しますか。";

    // showConfirmDialog returns 0 for Yes; any other answer, including closing the dialog, aborts.
    if (JOptionPane.showConfirmDialog(EntpAreaTreePanel.this, msg, BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != 0) {
      return;
    }

    // The node leaves the tree only when the server reports at least one deleted id; an empty list
    // leaves it in place.
    try {
      // 選択ノードとその子ノードを削除
      List<Integer> deletedIdList = EntpGeneralStub.getInstance().deleteArea(selectedNode.transId);

      // 選択ノードを削除
      if (deletedIdList.size() > 0) {
        treeModel.removeNodeFromParent(selectedNode);
      }
    } catch (Exception ex) {
      BcLogUtil.error(ex);

      // 警告メッセージを表示
      JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
    }
  }

  /** 区域IDによりツリーノードを返す */
  public BcTreeNode getTreeNodeById(BcTreeNode treeNode, int areaId) {
    // 該当ノード自身の場合
    if (treeNode.transId == areaId) {
      return treeNode;
    }

    // Depth-first over loaded nodes only, returning the first match or null; areaId 0 returns the
    // root, and children still behind a placeholder are never searched.
    BcTreeNode resNode = null;

    // 子ノードを探す
    for (int i = 0; i < treeNode.getChildCount(); i++) {
      BcTreeNode tmpTreeNode = (BcTreeNode) treeNode.getChildAt(i);

      if (tmpTreeNode.transId == areaId) {
        resNode = tmpTreeNode;
        break;
      }

      resNode = getTreeNodeById(tmpTreeNode, areaId);

      if (resNode != null) {
        break;
      }
    }
    return resNode;
  }

  // -----------------------------------------------------------------------
  /** 区域の子ノードが存在の有無を返す */
  private boolean hasChild(int areaId) throws Exception {
    // Asks the server for the child count of areaId and reports whether it is above 0.
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(EntpAreaRMO.class.getName());
    rmiReq.setMethodName("getChildCount");
    rmiReq.addData(areaId);
    RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

    int childCount = rmiRes.getDataAsNumber().intValue();

    if (childCount > 0) {
      return true;
    }

    return false;
  }

  /** ウィンドウを閉じる */
  @Override
  public void close() {
    // ウィンドウを閉じる
    this.window.dispose();
  }

  // -----------------------------------------------------------------------
  /**
   * ダイアログボックスを表示する
   */
  public int showAsDialog(int mode, int dataId, Component ownerCompo) throws Exception {
    // パネル初期化
    this.init(mode, dataId);

    // 子ダイアログ生成
    JDialog dialog = SwgUtil.createDialog(ownerCompo);
    // init has already run, so the panel is fully built when it is added.
    dialog.getContentPane().add(this, BorderLayout.CENTER);
    dialog.setModal(true);
    dialog.setResizable(false);
    // Closing the window does nothing by itself; the listener routes it through close, which
    // disposes the dialog and leaves resDataId as it is.
    dialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
    dialog.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent ev) {
        EntpAreaTreePanel.this.close();
      }
    });

    // 作業ウインドウ取得
    this.window = dialog;

    // window is assigned above, before setVisible, because close needs it while the modal dialog
    // is open.
    switch (mode) {
    case MAINTENANCE:
      dialog.setTitle(EntpWords.getInstance().区域 + "の" + "編集");
      SwgUtil.setCenter(dialog, 580.0, 440.0);
      break;

    case SELECT_WITH_ROOT:
    case SELECT_WITHOUT_ROOT:
      dialog.setTitle(EntpWords.getInstance().区域 + "の" + "選択");

      // Select mode docks a tall dialog at the right edge: on a 1920x1080 screen it is 480x1016 at
      // x=1420, y=20.
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

      dialog.setSize(480, dim.height - 64);
      dialog.setLocation(dim.width - 480 - 20, 20);

      break;

    default:
      break;
    }

    // ダイアログ表示
    dialog.setVisible(true); // ここでダイアログが完了するまで待つ

    // Reached only after the modal dialog is disposed, so resDataId holds the final pick or -1.
    return resDataId;
  }
}

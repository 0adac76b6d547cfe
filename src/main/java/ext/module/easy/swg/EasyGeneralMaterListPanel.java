/*
 * Swing list panel that shows the rows of the general-master table named by tableName and lets the
 * user open, add, delete or close. Rows are loaded through the request built by getLoadRequest,
 * which calls generalList on EasyGeneralMasterRMO with the table name. The four buttons are
 * registered with the inherited actionListener, so their clicks arrive in actionPerformed2. Open
 * and add show EasyGeneralMasterPanel as a dialog, and delete asks for confirmation before calling
 * the stub. After a successful edit, add or delete, the list is reloaded with the request last
 * passed to doLoad, so doLoad must have run once before any button reloads. tableName must be set
 * before loading, because it is sent with every request.
 */
package ext.module.easy.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.easy.model.EasyGeneralMaster;
import ext.module.easy.rmo.EasyGeneralMasterRMO;
import ext.module.easy.stub.EasyGeneralMasterStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 「一般マスタ」リスト表パネルクラスです。
 */
public class EasyGeneralMaterListPanel extends IswgLoadableTablePanel {

	//==============================================================
	// フィールド定義
	//--------------------------------------------------------------
    private static final long serialVersionUID = 2781596291621482539L;

    /**
     * Name of the table whose rows are listed. It is sent with the load request, the edit dialog
     * and the delete call, and stays null until setTableName is called.
     */
    private String tableName;
    
	/**
	 * Request from the most recent doLoad, kept so a reload after an edit, add or delete runs the
	 * same query again. It stays null until the first doLoad.
	 */
	protected RmiRequest rmiReq;
    
    //==============================================================
    // コンポーネント定義
    //--------------------------------------------------------------

    protected SwgButton openButton = new SwgButton(BcWords.getInstance().amendment,
    		new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
    protected SwgButton addButton = new SwgButton(BcWords.getInstance().add,
    		new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
    protected SwgButton deleteButton = new SwgButton(BcWords.getInstance().delete,
    		new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
    /**
     * Unlike the other three buttons, close has a label only and no icon.
     */
    protected SwgButton closeButton = new SwgButton(BcWords.getInstance().close);
	

    //==============================================================
    // メソッド定義
    //--------------------------------------------------------------
	/**
     * コンストラクタです。
     * @throws Exception 例外
     */
    public EasyGeneralMaterListPanel() throws Exception {
    	setVisualSaveEnavled(true);
    	
    	// Each button is wired to the shared inherited listener, which routes clicks to
    	// actionPerformed2, where ev.getSource() tells the buttons apart.
    	openButton.addActionListener(actionListener);
    	tableControlPanel.addControl3(openButton);
    	addButton.addActionListener(actionListener);
    	tableControlPanel.addControl3(addButton);
    	deleteButton.addActionListener(actionListener);
    	tableControlPanel.addControl3(deleteButton);

    	tableControlPanel.addControl3(closeButton);
    	closeButton.addActionListener(actionListener);
	}
    
	/**
	 * @return tableName
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @param tableName セットする tableName
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}


    //==============================================================
    // メソッド
    //--------------------------------------------------------------
	@Override
	public void doLoad(RmiRequest rmiReq) throws Exception {
		// The superclass performs the load first, and then the request is stored for later
		// reloads.
		super.doLoad(rmiReq);
		this.rmiReq = rmiReq;
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// The superclass handles the event first, and then the source is compared by identity
		// against each button field.
		super.actionPerformed2(ev);

		SwgTableView tableView = getTableView();
       	if (ev.getSource() == openButton) { 
       		// 確認、変更
       		List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getIdColumnIndex(), true);
       		if (dataIdList.size() > 0) {
       			// Only the first selected id is used. tableSelectionChanged enables open and
       			// delete only when exactly one row is selected, so normally there is just one id.
       			int dataId = dataIdList.get(0);
   				EasyGeneralMasterPanel generalMasterPanel = new EasyGeneralMasterPanel();
   				// A null result skips the reload, so the list is refreshed only when the dialog
   				// returns a record.
   				EasyGeneralMaster generalMaster = generalMasterPanel.showAsDialog(getTableName(), dataId, this);
           		if (generalMaster != null) 
           			doLoad(rmiReq);
       		}
       	} else if (ev.getSource() == addButton) { 
       		// 追加
			EasyGeneralMasterPanel generalMasterPanel = new EasyGeneralMasterPanel();
			// -1 is passed instead of a row id for the add case. The null check and reload then
			// work the same way as in the open branch.
			EasyGeneralMaster generalMaster = generalMasterPanel.showAsDialog(getTableName(), -1, this);
       		if (generalMaster != null) 
       			doLoad(rmiReq);
       	} else if (ev.getSource() == deleteButton) { 
       		// 削除する。
       		List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getIdColumnIndex(), true);
       		if (dataIdList.size() > 0) {
       			if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", 
           				BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
       				int dataId = dataIdList.get(0);
       				// The row is deleted by table name and id. When the returned count is 0, the
       				// list is left as it is and no reload happens.
       				int deleteCount =EasyGeneralMasterStub.getInstance().deleteGeneralMaster(getTableName(), dataId);
       				if (deleteCount > 0)
       					doLoad(rmiReq); // 再検索
       			}
       		}
       	} else if (ev.getSource() == closeButton) { 
       		// Closing only removes this panel from its container; see close below.
       		close();
       	}

	}


	@Override
	public void close() {
		// The panel must have a parent when this runs. If it has none, getParent returns null and
		// this line throws a NullPointerException.
		getParent().remove(this);
	}

	

	//==============================================================
	// パブリックメソッド

	//--------------------------------------------------------------
	// テーブル読込処理
	
	/**
	 * テーブルデータの読込が開始されたときに呼び出されるメソッドです。
	 */
	@Override
	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
		// Unlike the other load and table overrides, this one does not call super.
		setPogressIndicator();
	    tableControlPanel.setControlEnabled3(true);
	}
	
	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);
		// Intermediate events fired while the selection is still changing are ignored, so the
		// buttons update only once for the final selection.
		if (ev.getValueIsAdjusting() == true) return;
		
		// Both buttons are disabled first and re-enabled only for exactly one row. With zero or
		// several rows selected, they stay disabled.
		openButton.setEnabled(false);
		deleteButton.setEnabled(false);
		SwgTableView tableView = getTableView();
		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length == 1) {
			openButton.setEnabled(true);
			deleteButton.setEnabled(true);
		}
	}

	@Override
	protected void tableMouseReleased(MouseEvent ev) throws Exception {
		super.tableMouseReleased(ev);
		// A popup trigger ends handling here, and nothing else is done for it.
		if (ev.isPopupTrigger()) { 
			// ポップアップ処理
			return;
		}
		
	}

	@Override
	protected void tableMouseClicked(MouseEvent ev) throws Exception {
		super.tableMouseClicked(ev);
		// Every click count other than two returns at once; single and triple clicks are ignored.
		if (ev.getClickCount() != 2) 
			return; // ダブルクリック以外の場合
		
		SwgTableView tableView = getTableView();
		int idx = tableView.rowAtPoint(ev.getPoint());
		int dataId = -1;
		
		// ユーザー操作
		if (dataId == -1) return;
		
	}
	
	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		super.tableLoadFinished(tableLoadTask, eod);
		// After each load, open stays disabled until a row is selected again, and add is enabled.
		openButton.setEnabled(false);
		addButton.setEnabled(true);
		
	}
	
	//--------------------------------------------------------------
	// テーブル共通設定
	/**
	 * データＩＤを表示しているテーブル列のインデックスを取得します。
	 * @return データＩＤ列のインデックス
	 */
	public int getIdColumnIndex() throws Exception {
		// The data id is always read from column 0 of the view.
		return 0;
	}

	public RmiRequest getLoadRequest() throws Exception { 
		// A new request is built on each call: the class name, the method name "generalList" and
		// one data item, the table name, which is null if setTableName has not run.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EasyGeneralMasterRMO.class.getName());
		rmiReq.setMethodName("generalList");
		rmiReq.addData(getTableName());
		return rmiReq;
	}

}

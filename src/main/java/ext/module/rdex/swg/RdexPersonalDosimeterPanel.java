/*
 * Shows the dosimeters registered to the current person in a read-only table and lets the user add
 * or delete entries. The table is built lazily: componentShownFirst calls init, which creates the
 * scroll pane, and then loadData, which starts an asynchronous server load through RmiTableLoader.
 * This panel receives the loader's callbacks and acts only on column-model creation. The ok button
 * works as add and opens an entry dialog. The cancel button works as delete and removes the single
 * selected row on the server. Both reload the whole table after a success.
 */
package ext.module.rdex.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableView;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.swg.PsniPersonAtributePanel;
import ext.module.rdex.model.RdexPersonalDosimeter;
import ext.module.rdex.rmo.RdexPersonalDosimeterRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoadEventHandler;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//========================================================================
/**
 * <PRE>
 * 【クラス概要】
 *   個人線量計の画面
 * 
 * </PRE>
 */
public class RdexPersonalDosimeterPanel extends PsniPersonAtributePanel implements RmiTableLoadEventHandler {
	//---------------------------------------------------------------------
	private static final long serialVersionUID = -4302018555006513013L;

	/**
	 * コンポーネントの一回目の show
	 */
	int                            	componentShownCnt;

	/**
	 * テーブルカラムモデル
	 */
	BcTableColumnModel             	tableColumnModel;

	/**
	 * テーブルモデル
	 */
	BcTableModel                   	tableModel;

	/**
	 * テーブルコンテキスト
	 */
	BcTableContext                 	tableContext;

	/**
	 * テーブルビュー
	 */
	SwgTableView                   	tableView;

	/**
	 * テーブルスクロールペイン
	 */
	JScrollPane                    	tableScrollPane;

	/**
	 * テーブルローダー
	 */
	RmiTableLoader                 	tableLoader;
	
	/**
	 * ListSelectionListener
	 */
	protected ListSelectionListener listSelectionListener = new ListSelectionListener() {
		// Kept in a field so that loadData can detach the same listener instance from the old view
		// before it builds a new one.
		public void valueChanged(ListSelectionEvent ev) {
			tableSelectionChanged(ev);
		}
	};

	
	//---------------------------------------------------------------------
	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public RdexPersonalDosimeterPanel() throws Exception {
		setAtributeName("個人線量計");
	}
	//---------------------------------------------------------------------
	/**
	 * 初期化
	 * @throws Exception
	 */
	protected void init() throws Exception {
		// Buttons and the scroll pane are set up here rather than in the constructor, so they
		// exist only after the first show.
		setBorderSize(40,80,20,20);
		setOkButton(BcWords.getInstance().add);
		setCancelButton(BcWords.getInstance().delete);

		tableScrollPane = new JScrollPane();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tableScrollPane, BorderLayout.CENTER);
	}
	
	//---------------------------------------------------------------------
	/**
	 * 表示されたときの動作（自動付加）
	 * @throws Exception
	 */
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		super.componentShownFirst(ev);
		// init must run before loadData, because loadData uses the scroll pane that init creates.
		init();
		loadData();
	}

	//---------------------------------------------------------------------
	/**
	 * 個人情報の設定（オーバーライドの場合あり）
	 * @throws Exception
	 */
	public void setPerson(PsniPersonWrapper person) throws Exception {
		super.setPerson(person);
	}
	
	//---------------------------------------------------------------------
	/**
	 * データの読み込み(オーバーライドの場合あり)
	 * @throws Exception
	 */
	protected void loadData() throws Exception {
		if (tableLoader == null) {
			// The loader is created on the first load only and registers this panel as its event
			// handler.
			tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
			tableLoader.addTableLoadEventHandler(this);
		} else {
			// On a reload, the running loader thread is suspended before a new load starts on the
			// same loader.
			tableLoader.suspendThread();
		}
		
		if (tableView != null) {
			// Detaching first keeps the discarded view from sending selection events to
			// tableSelectionChanged.
			tableView.removeListSelectionListener(listSelectionListener);
			tableModel = null;
			tableColumnModel = null;
			tableContext = null;
			tableView = null;
		}
		
		tableScrollPane.getViewport().removeAll();
		tableModel = new BcTableModel();
		// tableColumnModelCreated works on this field, so it must belong to the model that is
		// passed to loadTable below.
		tableColumnModel = tableModel.getTableColumnModel();
		tableContext = new BcTableContext();
	
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexPersonalDosimeterRMO.class.getName());
		rmiReq.setMethodName("dosimeterListPersonal");			
		// The server method receives only the data ID of the current person.
		rmiReq.addData(getPerson().personBasic.getDataId());
		
		// The view is created right after the load starts, on the same model objects, and shows
		// rows as the loader fills them.
		tableLoader.loadTable(tableModel, tableContext, rmiReq);
		
		// TableViewの作成
		tableView = new SwgTableView(tableModel, tableColumnModel);
		tableView.addListSelectionListener(listSelectionListener);
		
		tableScrollPane.getViewport().removeAll();
		tableScrollPane.getViewport().add(tableView);
		validate();

		// A fresh view has no selection, so delete stays disabled until tableSelectionChanged sees
		// exactly one row.
		cancelButton.setEnabled(false);
		setDataLoadFlag(true);
	}

	//---------------------------------------------------------------------
	/**
	 * テーブルのロードが開始された時の処理
	 * @throws Exception
	 */
	public void tableLoadStarted() throws Exception {
	}

	//---------------------------------------------------------------------
	/**
	 * テーブルカラムリストの取得
	 * @throws Exception
	 */
	public void tableColumnListReceived(List<BcTableColumn> tableColumnList) throws Exception {
	}

	//---------------------------------------------------------------------
	/**
	 * テーブルカラムモデルの作成
	 * @throws Exception
	 */
	public void tableColumnModelCreated() throws Exception {
		// Every column is made read-only, including the hidden ones.
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn(i);
			tableColumn.isEditable = false;
		}
		
		BcTableColumn tableColumn = null;
		
		// Columns missing from the result come back as null and are skipped. The hidden ID columns
		// stay in the model, so cancelButtonAction can still read their values.
		tableColumn = tableColumnModel.getColumn("rdex_personal_dosimeter.person_id");
		if (tableColumn != null) {
			tableColumn.setVisible(false);
		}
		
		tableColumn = tableColumnModel.getColumn("entp_enterprise.id");
		if (tableColumn != null) {
			tableColumn.setVisible(false);
		}
		
		tableColumn = tableColumnModel.getColumn("rdex_personal_dosimeter.class_id");
		if (tableColumn != null) {
			tableColumn.setVisible(false);
		}

		tableColumn = tableColumnModel.getColumn("rdex_personal_dosimeter.seq");
		if (tableColumn != null) {
			tableColumn.setVisible(false);
		}
}

	//---------------------------------------------------------------------
	/**
	 * テーブルコンテキストの取得
	 * @throws Exception
	 */
	public void tableContextReceived(BcTableContext tableContext) throws Exception {
	}

	//---------------------------------------------------------------------
	/**
	 * 行数の取得
	 * @throws Exception
	 */
	public void rowCountReceived(long rowCount) throws Exception {
	}

	//---------------------------------------------------------------------
	/**
	 * ロード件数の更新
	 * @throws Exception
	 */
	public void loadedRowSizeChanged(long rowCount, long loadedRowCount) throws Exception {
	}

	//---------------------------------------------------------------------
	/**
	 * テーブルのロードが完了した時の処理
	 * @throws Exception
	 */
	public void tableLoadFinished(boolean eod) throws Exception {
	}

	//---------------------------------------------------------------------
	/**
	 * エラー発生時の処理
	 * @throws Exception
	 */
	public void exceptionHandl(Throwable exp) throws Exception {
		BcLogUtil.error(exp);
		JOptionPane.showMessageDialog(this, exp.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
	}
	
	//---------------------------------------------------------------------
	/**
	 * ListSelectionEventの処理
	 * @param ev
	 */
	public void tableSelectionChanged(ListSelectionEvent ev) {
		
		// Delete is disabled first on every event, so it ends up enabled only for a single
		// selected row. Two or more selected rows leave it disabled.
		cancelButton.setEnabled(false);
		
		// 選択されている行のインデックス配列
		int rowViewIdxs[] = tableView.getSelectedRows();
		if (rowViewIdxs.length == 0) {
			return;
		}
		
		// [削除]のEnable制御
		if (rowViewIdxs.length==1) {
			cancelButton.setEnabled(true);
		}
	}

	//---------------------------------------------------------------------
	/**
	 * [追加]ボタンを押したときの動作（自動付加）
	 */
	@Override
	protected void okButtonAction() {
		try {
			RdexPersonalDosimeterEntryPanel dosimeterEntryPanel = new RdexPersonalDosimeterEntryPanel();
			// Reloads only when the entry dialog returns true. A false result leaves the table as
			// it is.
			if (dosimeterEntryPanel.showAsDialog(getPerson().personBasic.getDataId(), this)) {
				loadData();
			}
		} catch (Exception e) {
			BcLogUtil.error(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	//---------------------------------------------------------------------
	/**
	 * [削除]ボタンを押したときの動作（自動付加）
	 * @throws Exception
	 */
	@Override
	protected void cancelButtonAction() throws Exception {

		// 選択されている行のインデックス配列
		int rowViewIdxs[] = tableView.getSelectedRows();
		// Only the first selected row is used below, and the selection handler allows delete only
		// for exactly one row.
		if (rowViewIdxs.length <= 0) {
			return;
		}
		
		// The result 0 is the YES answer, so No or closing the confirm dialog aborts the delete.
		if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != 0) {
			return;
		}

		RdexPersonalDosimeter personalDosimeter = new RdexPersonalDosimeter();
		
		personalDosimeter.personId = getPerson().personBasic.getDataId();
		
		// 事業所ID
		int columnViewIdx	= tableColumnModel.getIndexByTableColumnName("entp_enterprise.id");
		// The enterprise ID, class ID and code are read from the selected row by looking up each
		// column's index by name. The two ID columns are hidden but still present in the model.
		personalDosimeter.enterpriseId = (Integer)tableView.getValueAt(rowViewIdxs[0], columnViewIdx);
		
		// 種別ID
		columnViewIdx	= tableColumnModel.getIndexByTableColumnName("rdex_personal_dosimeter.class_id");
		personalDosimeter.classId = (Integer)tableView.getValueAt(rowViewIdxs[0], columnViewIdx);

		// コード
		columnViewIdx	= tableColumnModel.getIndexByTableColumnName("rdex_personal_dosimeter.code");
		String strVal = (String)tableView.getValueAt(rowViewIdxs[0], columnViewIdx);
		personalDosimeter.code = strVal;
		
		// The server method takes a list of dosimeters, so the single entry is wrapped in a
		// one-element list.
		List<RdexPersonalDosimeter> personalDosimeterList = new ArrayList<RdexPersonalDosimeter>();
		personalDosimeterList.add(personalDosimeter);
		
		// リクエストの生成
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexPersonalDosimeterRMO.class.getName());
		rmiReq.setMethodName("deletePersonalDosimeter");			
		rmiReq.addData(personalDosimeterList);
		
		try {
			// サーバー処理の実行
			ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			// The table is reloaded only after a successful server call. A failure is logged and
			// shown, and the old rows stay.
			loadData();
		} catch (Exception e) {
			BcLogUtil.error(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	//---------------------------------------------------------------------
	/**
	 * 終了(オーバーライドの必要あり)
	 * @throws Exception
	 */
	@Override
	public void close() throws Exception {
		super.close();
		tableColumnModel = null;
		tableModel = null;
		tableContext = null;
		tableView = null;
		tableScrollPane = null;		
		// The loader is destroyed after the parent close and after the table references are
		// cleared.
		if (tableLoader != null) tableLoader.desturuct();
	}
		
}

/*
 * Lists the occupation history of the person from getPerson() in a table. The rows come from
 * PsniOccupationHistoryRMO's occupationHistoryList method, called with that person's data ID. The
 * base panel's OK, cancel and previous buttons are relabelled as add, open and delete. Add, open
 * and double-click show PsniOccupationHistoryEditPanel and reload the table only when the dialog
 * reports a save. Delete asks for confirmation, removes the record through PsniGeneralSutb and
 * always reloads.
 */
package ext.module.psni.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.module.psni.common.PsniWords;
import ext.module.psni.rmo.PsniOccupationHistoryRMO;
import ext.module.psni.stub.PsniGeneralSutb;

import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * 業務歴の一覧表示パネルです。
 */
public class PsniOccupationHistoryPanel extends PsniAbstractAtributeListPanel{

	/** シリアルバージョン UID */
	private static final long serialVersionUID = 716345573477569861L;
		
	/**
	 * コンストラクタ
	 */
	public PsniOccupationHistoryPanel() throws Exception{
		
		// ボタンを設定します。
		setOkButton(BcWords.getInstance().add);
		setCancelButton(BcWords.getInstance().open);
		// Open and delete start disabled. tableSelectionChanged enables them only while exactly
		// one row is selected.
		cancelButton.setEnabled(false);
		setPreviousButton(BcWords.getInstance().delete);
		previousButton.setEnabled(false);
		
		// 属性名を設定します。
		setAtributeName(PsniWords.getInstance().業務歴);
	}
	
	/**
	 * 最初に表示された時のイベントメソッドです。
	 * このクラスでは、データロードを行います。
	 */
	public void componentShownFirst(ComponentEvent ev) throws Exception{
		super.componentShownFirst(ev);
		
		if(getDataLoadFlag()){
			return;
		}
		
		// テーブルの読み込み
		loadTable();
	}

	/**
	 * テーブル選択変更イベントです。
	 */
	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) {
		
		// レコードが選ばれているか確認します。
		cancelButton.setEnabled(false);
		// Both buttons are disabled first, so an empty or multiple selection leaves them off.
		// Selecting three rows gives a length of 3, and both stay disabled.
		previousButton.setEnabled(false);
		int[] rowViewIdxs = tableView.getSelectedRows();
		if(rowViewIdxs.length == 0){
			return;
		}
		
		// 単数と複数による有効、無効の判断をします。
		if (rowViewIdxs.length == 1){
			cancelButton.setEnabled(true);
			previousButton.setEnabled(true);
		}

	}

	/**
	 * テーブルのマウス クリックイベントです。
	 */
	@Override
	protected void tableMouseClicked(MouseEvent ev) {

		// ダブル・クリック以外は処理を終わります。
		if (ev.getClickCount() != 2){
			return;
		}
		
		// ダブル・クリックされた位置のIDを取得します。
		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		// rowAtPoint gives -1 when the double-click lands below the last row, so nothing opens.
		if (rowViewIdx < 0){
			return;
		}
		// The ID column is found by its name rather than a fixed index. getValueAt takes view
		// indices for both the row and the column.
		int columnViewIdx = tableColumnModel.getIndexByTableColumnName("psni_occupation_history.id");
		Number dataId = (Number)tableView.getValueAt(rowViewIdx, columnViewIdx);

		// 編集画面を表示します。
		try{
			PsniOccupationHistoryEditPanel occupationHistoryEditPanel = new PsniOccupationHistoryEditPanel();
			// An existing ID is passed, so the edit panel loads that record and does not use the
			// person ID.
			boolean update = occupationHistoryEditPanel.showAsDialog(dataId.intValue(), getPerson().personBasic.getDataId(),this);
			if( update == true){
				loadTable();
			}
		}catch(Exception ex){
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,JOptionPane.ERROR_MESSAGE);
		}
	}
	

	/**
	 * データ取得のリクエストを生成します。
	 */
	public RmiRequest getLoadRequest() throws Exception{
		
		// リクエスト オブジェクトを生成する。
		RmiRequest rmiReq = new RmiRequest();
		
		// リクエスト オブジェクトにRMOを設定する。
		rmiReq.setClassName(PsniOccupationHistoryRMO.class.getName());
		
		// リクエスト オブジェクトにメソッド名を設定する。
		rmiReq.setMethodName("occupationHistoryList");
		
		// 個人IDを渡す。
		rmiReq.addData(getPerson().personBasic.getDataId());
		
		// リクエスト オブジェクトを返す。
		return rmiReq;

	}
	
	/**
	 * 「追加」ボタンが押下された時の処理をします。
	 */
	protected void okButtonAction (){
		
		try{
			// 編集画面を表示します。
			PsniOccupationHistoryEditPanel occupationHistoryEditPanel = new PsniOccupationHistoryEditPanel();
			// An ID of -1 makes the edit panel build a new record tied to the current person's ID.
			boolean update = occupationHistoryEditPanel.showAsDialog(-1,getPerson().personBasic.getDataId(), this);
			if( update == true){
				loadTable();
			}
		}catch(Exception ex){
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	/**
	 * 「開く」ボタンが押下された時の処理です。
	 */
	protected void cancelButtonAction () throws Exception{
		
		// 選択状態を取得します。
		int rowViewIdxs[] = tableView.getSelectedRows();
		if(rowViewIdxs.length <= 0){
			return;
		}
		
		// データIDを取得します。
		int columnViewIdx = tableColumnModel.getIndexByTableColumnName("psni_occupation_history.id");
		// Only the first selected row is opened. The selection handler enables this button only
		// for a single selection.
		Number dataId = (Number)tableView.getValueAt(rowViewIdxs[0], columnViewIdx);
			
		// 業務歴の編集画面を表示します。
		PsniOccupationHistoryEditPanel occupationHistoryEditPanel = new PsniOccupationHistoryEditPanel();
		// The -1 person ID has no effect here, because a positive history ID makes init load the
		// stored record with its own person.
		boolean update = occupationHistoryEditPanel.showAsDialog(dataId.intValue(),-1,this);
		if( update == true){
			loadTable();
		}
	}	

	/**
	 * 「削除」ボタンが押下された時の処理をします。
	 */
	protected void previousButtonAction () throws Exception{

		// 選択状態を取得します。
		int rowViewIdxs[] = tableView.getSelectedRows();
		if(rowViewIdxs.length <= 0){
			return;
		}
		
		// 確認をします。
		if(JOptionPane.showConfirmDialog(this,"削除を実行しますか？",
			BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION ){
			return;
		}

		// 削除します。
		int columnViewIdx = tableColumnModel.getIndexByTableColumnName("psni_occupation_history.id");
		Number dataId = (Number)tableView.getValueAt(rowViewIdxs[0], columnViewIdx);
		// Unlike the add and double-click handlers, this method catches no exceptions, so a failed
		// delete is thrown to the caller before the reload.
		PsniGeneralSutb.getInstance().deleteOccupationHistory(dataId.intValue());

		// 表示します。
		loadTable();
		return;
	}	
}

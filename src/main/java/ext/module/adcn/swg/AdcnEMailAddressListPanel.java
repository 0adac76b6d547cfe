/*
 * Lists one person's e-mail addresses and lets the user add, open or delete them, with the
 * inherited OK, cancel and previous buttons serving as add, open and delete. Rows are fetched
 * through getLoadRequest using the person ID. Every action identifies its row by the hidden
 * adcn_email.id column. Add and open show a modal AdcnEMailAddressPanel and reload only when it
 * reports a save, while delete confirms, calls the remote object and always reloads.
 */
package ext.module.adcn.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.module.adcn.rmo.AdcnEMailAddressRMO;
import ext.module.psni.common.PsniWords;
import ext.module.psni.swg.PsniAbstractAtributeListPanel;
import ext.scf.client.ScfClientContainer;

import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * Ｅメールアドレス一覧パネルクラス
 */
public class AdcnEMailAddressListPanel extends PsniAbstractAtributeListPanel {
	private static final long serialVersionUID = -3031367482358605384L;

	////////////////////////////////////////////////////////////////////////////
	// コンストラクター

	/**
	 * コンストラクター
	 * @throws Exception 処理例外
	 */
	public AdcnEMailAddressListPanel() throws Exception {
		super();
		
		setBorderSize(10, 40, 10, 10);
		setBorderTitle(PsniWords.getInstance().Ｅメールアドレス, -1);

		setOkButton(BcWords.getInstance().add);
		setCancelButton(BcWords.getInstance().open);
		// Open and delete both start disabled, and tableSelectionChanged enables them once exactly
		// one row is selected.
		cancelButton.setEnabled(false);
		setPreviousButton(BcWords.getInstance().delete);
		previousButton.setEnabled(false);

	}

	////////////////////////////////////////////////////////////////////////////
	// java.awt.Componentインターフェースメソッド

	/**
	 * 最初の表示イベント処理メソッド
	 * @param ev イベントオブジェクト
	 * @throws Exception 処理例外
	 */	
	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		super.componentShownFirst(ev);

		// Loads once, and only for a person with a positive ID; unlike the button actions, a load
		// failure here is not caught and propagates to the caller.
		if (!getDataLoadFlag()) {
			if (getPerson().personBasic.getDataId() > 0) {
				loadTable();
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	// テーブル イベント処理

	/**
	 * テーブル選択変更イベント処理メソッド
	 * @param ev 選択変更イベント
	 */
	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) {
		// Both buttons are cleared first, so a multi-row selection, for example two rows, leaves
		// them disabled.
		cancelButton.setEnabled(false);
		previousButton.setEnabled(false);
		
		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length == 0) {
			return;
		}
		
		if (rowViewIdxs.length == 1) {
			cancelButton.setEnabled(true);
			previousButton.setEnabled(true);
		}
	}

	/**
	 * テーブルマウス クリックイベント処理メソッド
	 * @param ev マウスイベント
	 */
	@Override
	protected void tableMouseClicked(MouseEvent ev) {
		// Only a double-click opens the row under the pointer.
		if (ev.getClickCount() != 2) {
			return;
		}
		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		if (rowViewIdx < 0) {
			return;
		}
		int columnViewIdx = tableColumnModel
				.getIndexByTableColumnName("adcn_email.id");
		Number dataId = (Number) tableView.getValueAt(rowViewIdx,
				columnViewIdx);
		try {
			AdcnEMailAddressPanel eMailAddressPanel = new AdcnEMailAddressPanel();
			// Blocks until the dialog closes; a true result means a save happened, so the table is
			// reloaded.
			boolean update = eMailAddressPanel.showAsDialog(
					getPerson().personBasic.getDataId(), dataId.intValue(),
					this);
			if (update) {
				loadTable();
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this,
					ex.getMessage(),
					BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * テーブルデータ読み込みリクエストメソッド
	 * @return リクエストオブジェクト
	 * @throws Exception 処理例外
	 */
	@Override
	public RmiRequest getLoadRequest() throws Exception {
		// Only builds the request, with the person ID as its single argument; it is not sent here.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(AdcnEMailAddressRMO.class.getName());
		rmiReq.setMethodName("getEMailAddressListPersonal");
		rmiReq.addData(getPerson().personBasic.getDataId());
		return rmiReq;
	}

	/**
	 * テーブルカラムモデル生成後処理メソッド
	 * @throws Exception 処理例外
	 */
	@Override
	public void tableColumnModelCreated() throws Exception {
		super.tableColumnModelCreated();

		BcTableColumn tableColumn = null;
		// Key columns are hidden from view, and the null checks skip any column the result does
		// not contain.
		tableColumn = tableColumnModel.getColumn("adcn_email.id");
		if (tableColumn != null) {
			tableColumn.setVisible(false);
		}
		tableColumn = tableColumnModel.getColumn("adcn_email.person_id");
		if (tableColumn != null) {
			tableColumn.setVisible(false);
		}
		tableColumn = tableColumnModel.getColumn("adcn_email.SEQ");
		if (tableColumn != null) {
			tableColumn.setVisible(false);
		}
		
	}
	
	////////////////////////////////////////////////////////////////////////////
	// ボタン アクション

	/**
	 * 追加処理メソッド
	 */
	@Override
	protected void okButtonAction() {
		try {
			AdcnEMailAddressPanel eMailAddressPanel = new AdcnEMailAddressPanel();
			// A dataId of -1 tells the editor to start a new record rather than load one.
			boolean update = eMailAddressPanel.showAsDialog(
					getPerson().personBasic.getDataId(), -1, this);
			if (update) {
				loadTable();
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this,
					ex.getMessage(),
					BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 編集処理メソッド
	 */
	@Override
	protected void cancelButtonAction() {
		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length <= 0) {
			return;
		}
		int columnViewIdx = tableColumnModel
				.getIndexByTableColumnName("adcn_email.id");
		// Only the first selected row is opened; the button is enabled only for a single
		// selection.
		Number dataId = (Number) tableView.getValueAt(rowViewIdxs[0],
				columnViewIdx);
		try {
			AdcnEMailAddressPanel eMailAddressPanel = new AdcnEMailAddressPanel();
			boolean update = eMailAddressPanel.showAsDialog(
					getPerson().personBasic.getDataId(), dataId.intValue(),
					this);
			if (update) {
				loadTable();
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this,
					ex.getMessage(),
					BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 削除処理メソッド
	 * @throws Exception 処理例外
	 */
	@Override
	protected void previousButtonAction() throws Exception {
		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length <= 0) {
			return;
		}
		// Any answer but Yes cancels the delete.
		if (JOptionPane.showConfirmDialog(
				this,
				"削除を実行しますか？", BcWords.getInstance().confirm,
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		int columnViewIdx = tableColumnModel
				.getIndexByTableColumnName("adcn_email.id");
		Number dataId = (Number) tableView.getValueAt(rowViewIdxs[0],
				columnViewIdx);

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(AdcnEMailAddressRMO.class.getName());
		rmiReq.setMethodName("deleteEMailAddress");
		rmiReq.addData(dataId.intValue());
		// Remote failures propagate from this method; after a successful delete the table is
		// reloaded.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		loadTable();
	}

}

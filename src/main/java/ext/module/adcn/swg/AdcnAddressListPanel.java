/*
 * Lists one person's postal addresses in a table and lets the user add, open or delete them,
 * reusing the inherited OK, cancel and previous buttons as add, open and delete. The rows are
 * fetched through the request built by getLoadRequest, and the first showing triggers that load
 * once. Add and open both hand off to a modal AdcnAddressPanel dialog and reload the table only
 * when it reports a save. Delete calls the remote address object directly and always reloads.
 * Every action identifies its row by the hidden adcn_address.id column.
 */
package ext.module.adcn.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.module.adcn.rmo.AdcnAddressRMO;
import ext.module.psni.common.PsniWords;
import ext.module.psni.swg.PsniAbstractAtributeListPanel;
import ext.scf.client.ScfClientContainer;

import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * 住所一覧パネルクラス
 */
public class AdcnAddressListPanel extends PsniAbstractAtributeListPanel {
	private static final long serialVersionUID = 7319768973045167512L;
	
	////////////////////////////////////////////////////////////////////////////
	// コンストラクター

	/**
	 * コンストラクター
	 * @throws Exception 処理例外
	 */
	public AdcnAddressListPanel() throws Exception {
		super();
		
		setBorderSize(10, 40, 10, 10);
		setBorderTitle(PsniWords.getInstance().住所);

		// The inherited buttons are relabelled: OK adds, cancel opens the selected row and
		// previous deletes it, and the *ButtonAction overrides below carry out those meanings.
		setOkButton(BcWords.getInstance().add);
		setCancelButton(BcWords.getInstance().open);
		// Open starts enabled and delete disabled; tableSelectionChanged resets both as soon as
		// the selection changes.
		cancelButton.setEnabled(true);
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

		// Loads only if nothing is loaded yet and the person already has a positive ID; a person
		// with ID 0 or less has no addresses to fetch.
		if (!getDataLoadFlag()) {
			if (getPerson().personBasic.getDataId() > 0) {
				try {
					loadTable();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
					JOptionPane.showMessageDialog(this,
							ex.getMessage(), BcWords.getInstance().exception,
							JOptionPane.ERROR_MESSAGE);
				}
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
		// Both row actions are disabled first, so they end up enabled only when exactly one row is
		// selected; selecting three rows, for example, leaves open and delete disabled.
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
		// Only a double-click opens a row; single clicks just change the selection.
		if (ev.getClickCount() != 2) {
			return;
		}
		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		if (rowViewIdx < 0) {
			return;
		}
		// The ID column is hidden in tableColumnModelCreated, yet its value is still read here by
		// name to pick the record to open.
		int columnViewIdx = tableColumnModel
				.getIndexByTableColumnName("adcn_address.id");
		Number dataId = (Number) tableView.getValueAt(rowViewIdx,
				columnViewIdx);

		try {
			AdcnAddressPanel addressPanel = new AdcnAddressPanel();
			// showAsDialog blocks until the modal dialog closes and returns true only after a
			// successful save, so the table reloads only when something changed.
			boolean update = addressPanel.showAsDialog(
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
		// Only builds the request, naming the remote object's class and method with the person ID
		// as its single argument; nothing is sent here.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(AdcnAddressRMO.class.getName());
		rmiReq.setMethodName("getAddressListPersonal");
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
		// Internal key columns are hidden from the user; the null checks skip any column the
		// result does not contain.
		tableColumn = tableColumnModel.getColumn("adcn_address.id");
		if (tableColumn != null) {
			tableColumn.setVisible(false);
		}
		tableColumn = tableColumnModel.getColumn("adcn_address.person_id");
		if (tableColumn != null) {
			tableColumn.setVisible(false);
		}
		tableColumn = tableColumnModel.getColumn("adcn_address.seq");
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
			AdcnAddressPanel addressPanel = new AdcnAddressPanel();
			// A dataId of -1 makes the dialog start a new address instead of loading one.
			boolean update = addressPanel.showAsDialog(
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
				.getIndexByTableColumnName("adcn_address.id");
		// Uses the first selected row; tableSelectionChanged enables this button only for a single
		// selection.
		Number dataId = (Number) tableView.getValueAt(rowViewIdxs[0],
				columnViewIdx);

		try {
			AdcnAddressPanel addressPanel = new AdcnAddressPanel();
			boolean update = addressPanel.showAsDialog(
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
		// Any answer other than Yes, including closing the confirmation, cancels the delete.
		if (JOptionPane.showConfirmDialog(
				this,
				"削除を実行しますか？", BcWords.getInstance().confirm,
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}

		int columnViewIdx = tableColumnModel
				.getIndexByTableColumnName("adcn_address.id");
		Number dataId = (Number) tableView.getValueAt(rowViewIdxs[0],
				columnViewIdx);

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(AdcnAddressRMO.class.getName());
		rmiReq.setMethodName("deleteAddress");
		rmiReq.addData(dataId.intValue());
		// A failing remote call propagates to the caller, since this method declares Exception; on
		// success the table is reloaded so the deleted row disappears.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		loadTable();
	}

}

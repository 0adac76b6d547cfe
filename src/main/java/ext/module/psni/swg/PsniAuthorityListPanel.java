/*
 * Shows all authorities in a table and lets the user add, open or delete one, or close the panel.
 * The constructor builds one RmiRequest for PsniAuthorityListRMO's "authorityList" and keeps it in
 * rmiReq, and every later change reloads the table by passing that same request to doLoad. After
 * each load the open and delete buttons are disabled. They come back only when exactly one row
 * other than ID 201 is selected. Adding and editing both go through the modal
 * PsniAuthorityPanel.showAsDialog, and the list is reloaded only when that call reports a save.
 */
package ext.module.psni.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.psni.rmo.PsniAuthorityListRMO;
import ext.module.psni.rmo.PsniAuthorityRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * 権限一覧表示パネル。
 */
public class PsniAuthorityListPanel extends IswgLoadableTablePanel {
	
	/**
	 * actionPerformed2 tells the buttons apart by comparing the event source with these fields, so
	 * each button must be the same instance that gets registered in the constructor.
	 */
	SwgButton addButton = new SwgButton(
			BcWords.getInstance().add, new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
	SwgButton openButton = new SwgButton(
			BcWords.getInstance().open, new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
	SwgButton deleteButton = new SwgButton(
			BcWords.getInstance().delete, new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
	SwgButton closeButton = new SwgButton(BcWords.getInstance().close);
	
	/**
	 * The list request, reused for every reload. deleteAuthority declares a local of the same
	 * name, so it reaches this field as this.rmiReq.
	 */
	RmiRequest rmiReq;
	
	/**
	 * コンストラクタ。
	 * 
	 * @throws Exception
	 */
	public PsniAuthorityListPanel() throws Exception {
		
		addButton.addActionListener(actionListener);
		tableControlPanel.addControl3(addButton);
		openButton.addActionListener(actionListener);
		tableControlPanel.addControl3(openButton);
		deleteButton.addActionListener(actionListener);
		tableControlPanel.addControl3(deleteButton);
		closeButton.addActionListener(actionListener);
		tableControlPanel.addControl3(closeButton);

		//----------------------------------------------------------------------
		
		// テーブルの内容を設定します。
		rmiReq = new RmiRequest();
		rmiReq.setClassName(PsniAuthorityListRMO.class.getName());
		rmiReq.setMethodName("authorityList");
		// The first load starts only after the request is complete. When it finishes,
		// tableLoadFinished leaves open and delete disabled until a row is selected.
		doLoad(rmiReq);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// The superclass handler runs first for every event. The branches below act only on this
		// panel's own buttons.
		super.actionPerformed2(ev);
		SwgTableView tableView = getTableView();
		if (ev.getSource() == addButton) {

			// 権限の追加を行います。
			PsniAuthorityPanel authorityPanel = new PsniAuthorityPanel();
			// An ID of -1 makes the editor create a new authority. The dialog is modal, so this
			// returns only after it closes, and it returns true only after a successful save.
			if (authorityPanel.showAsDialog(-1, this))
				doLoad(rmiReq); // リストを更新します。
		} else if (ev.getSource() == openButton) {

			// 権限の設定をします。
			List valList = SwgTableViewUtil.getSelectedValueList(tableView,
					getTableModel().getTableColumnModel().getIndexByTableColumnName("psni_authority.id"), true);
			// With nothing selected nothing happens. With several rows selected only the first ID
			// is used.
			if (valList.size() == 0) return;
			// The cast assumes the "psni_authority.id" column holds Integer values.
			int authorityId = (Integer) valList.get(0);
			PsniAuthorityPanel authorityPanel = new PsniAuthorityPanel();
			if (authorityPanel.showAsDialog(authorityId, this))
				doLoad(rmiReq); // リストを更新します。
		} else if (ev.getSource() == deleteButton) {

			// 権限の削除をします。
			List valList = SwgTableViewUtil.getSelectedValueList(tableView,
					getTableModel().getTableColumnModel().getIndexByTableColumnName("psni_authority.id"), true);
			if (valList.size() == 0) return;
			int authorityId = (Integer) valList.get(0);
			// ID 201 is refused with a warning before any confirmation. The selection handler also
			// keeps the button disabled for that ID.
			if (authorityId == 201) {
				JOptionPane.showMessageDialog(this,
						"スーパユーザの権限は編集できません。",
						BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Only a YES answer deletes. NO or closing the confirmation dialog leaves the data
			// untouched.
			if (JOptionPane.showConfirmDialog(this,
					"削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				deleteAuthority(authorityId);
			}
		} else if (ev.getSource() == closeButton) {

			// パネルを閉じます。
			close();
			// After close(), the panel removes itself from its parent container so it leaves the
			// enclosing layout.
			Container container = getParent();
			container.remove(this);
		}
		
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		super.tableLoadFinished(tableLoadTask, eod);
		// Each reload clears the selection state, so both row-dependent buttons start out
		// disabled.
		openButton.setEnabled(false);
		deleteButton.setEnabled(false);
	}
	
	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);
		
		// Events fired while the selection is still being dragged are skipped, so the buttons
		// update once, when the selection settles.
		if (ev.getValueIsAdjusting())
			return;
		
		// The buttons are disabled first and then enabled only in the single-row case. For
		// example, selecting two rows leaves both disabled.
		openButton.setEnabled(false);
		deleteButton.setEnabled(false);

		SwgTableView tableView = getTableView();
		List valList = SwgTableViewUtil.getSelectedValueList(tableView,
				getTableModel().getTableColumnModel().getIndexByTableColumnName("psni_authority.id"), false);
		if (valList.size() > 0 && valList.size() == 1) {
			int authorityId = (Integer) valList.get(0);
			// A lone selected row with ID 201 keeps both buttons disabled.
			openButton.setEnabled(authorityId != 201);
			deleteButton.setEnabled(authorityId != 201);
		}
		
	}

	@Override
	protected void tableMouseClicked(MouseEvent ev) throws Exception {
		super.tableMouseClicked(ev);
		// Single clicks are left to the superclass, and only a double click opens the editor.
		if (ev.getClickCount() != 2)
			return;
		
		SwgTableView tableView = getTableView();

		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		// 行の無い位置でのクリックは無視します。
		if (rowViewIdx < 0)
			return;
		int idColmnIndex = getTableModel().getTableColumnModel().getIndexByTableColumnName("psni_authority.id");
		// The view row index from rowAtPoint is used directly with getValueAt. Reading the value
		// through Number avoids depending on the exact numeric type.
		int authorityId = ((Number) tableView.getValueAt(rowViewIdx, idColmnIndex)).intValue();
		
		// 権限の設定をします。
		if (authorityId > 0 && authorityId != 201) {
			PsniAuthorityPanel authorityPanel = new PsniAuthorityPanel();
			if (authorityPanel.showAsDialog(authorityId, this))
				doLoad(rmiReq); // リストを更新します。
		}

	}

	/**
	 * 権限を削除します。<br>
	 * 
	 * @param authorityId 削除する権限ID。
	 * @throws Exception
	 */
	protected void deleteAuthority(int authorityId) throws Exception {
		// The deletion request is sent first, and only then is the list reloaded with the panel's
		// list request.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(PsniAuthorityRMO.class.getName());
		rmiReq.setMethodName("deleteAuthority");
		rmiReq.addData(authorityId);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		doLoad(this.rmiReq);
	}

}

/*
 * Lists substance attribute records in a loadable table and lets the user add a new one, open the
 * selected one, or close the list. The three buttons share the inherited action listener, and
 * actionPerformed2 tells them apart by event source. The open button is enabled only while exactly
 * one row is selected and the table has an sbab_subs_attr.id column. Both the open button and a
 * double-click go through openSubstanceAttribute, which shows the edit dialog for that row's ID.
 * Adding a record opens the same dialog with -1, which it treats as a new record.
 */
package ext.module.sbab.swg;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcPermissionException;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.sbab.common.SbabWords;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class SbabSubsAttrListPanel extends IswgLoadableTablePanel
{

	/**
	 * Button captions are built from the shared word table, so they follow whatever label it holds
	 * for a substance attribute.
	 */
	SwgButton addButton = new SwgButton(SbabWords.getInstance().物質属性 + "の追加", new ImageIcon(
			AwtImageHelper.getImage_icon("z_add16.gif")));
	SwgButton openButton = new SwgButton(SbabWords.getInstance().物質属性 + "を開く", new ImageIcon(
			AwtImageHelper.getImage_icon("z_open16.gif")));
	SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

	public SbabSubsAttrListPanel() throws Exception
	{
		// All three buttons feed the same inherited listener; the order of addControl3 calls sets
		// their order in the control panel.
		addButton.addActionListener(actionListener);
		tableControlPanel.addControl3(addButton);

		openButton.addActionListener(actionListener);
		tableControlPanel.addControl3(openButton);

		closeButton.addActionListener(actionListener);
		tableControlPanel.addControl3(closeButton);
	}

	protected void actionPerformed2(ActionEvent ev) throws Exception
	{
		super.actionPerformed2(ev);

		if (ev.getSource() == addButton)
		{
			// Passing -1 makes the dialog's init take its new-record path, because any ID of zero
			// or below creates a fresh object instead of fetching one.
			new SbabSubsAttrPanel().showAsDialog(-1, this);
		}
		else if (ev.getSource() == openButton)
		{
			openSubstanceAttribute();
		}
		else if (ev.getSource() == closeButton)
		{
			// Closing releases the panel's own resources first, then detaches it from its parent
			// container, so the list disappears from whatever screen hosted it.
			close();
			Container container = this.getParent();
			container.remove(this);
		}

	}

	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception
	{
		super.tableLoadFinished(tableLoadTask, eod);

		// A reload clears any earlier selection, so the open button is turned off until
		// tableSelectionChanged finds a single selected row again.
		openButton.setEnabled(false);

		BcTableColumn tableColumn = null;
		BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();

		// 物質属性ID
		tableColumn = tableColumnModel.getColumn("sbab_subs_attr.id");
	}

	/**
	 * テーブルの行選択変更
	 * 
	 * @param ev
	 * @throws Exception
	 */
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception
	{
		super.tableSelectionChanged(ev);

		// Intermediate events fire while a drag selection is still changing; only the final one is
		// acted on.
		if (ev.getValueIsAdjusting())
			return;

		// The button is turned off first and enabled again only when every check below passes, so
		// two or more selected rows, or no rows, leave it disabled.
		openButton.setEnabled(false);

		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();
		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length > 0)
		{
			if (rowViewIdxs.length == 1)
			{
				int columnIndex = tableColumnModel
						.getIndexByTableColumnName("sbab_subs_attr.id");
				// A negative index means the loaded table has no ID column, and opening would then
				// have no ID to read.
				if (columnIndex >= 0)
					openButton.setEnabled(true);
			}
		}

	}

	/**
	 * テーブルのダブルクリック時に、修正ダイアログを表示
	 * 
	 * @param ev
	 * @throws Exception
	 */
	protected void tableMouseClicked(MouseEvent ev) throws Exception
	{
		super.tableMouseClicked(ev);

		// Single clicks only change the selection; exactly two clicks open the record, and three
		// or more are ignored.
		if (ev.getClickCount() != 2)
			return;

		openSubstanceAttribute();
	}

	/*************************************************************************************************************
	 * 編集時のアクション
	 * 
	 ************************************************************************************************************/

	/**
	 * 物質属性を開く
	 * 
	 * @throws Exception
	 */
	public void openSubstanceAttribute() throws Exception
	{
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();
		// Reads the sbab_subs_attr.id values of the selected rows; only the first is used, so with
		// several rows selected the topmost one opens.
		List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel
				.getIndexByTableColumnName("sbab_subs_attr.id"), true);
		if (dataIdList.isEmpty())
			return;
		Integer subAttrId = dataIdList.get(0);
		try
		{
			new SbabSubsAttrPanel().showAsDialog(subAttrId, this);
		}
		catch (BcPermissionException ex)
		{
			// A permission failure is shown as a warning, and any other failure while loading or
			// showing the dialog is shown as an error; neither is rethrown to the caller.
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
	}

}

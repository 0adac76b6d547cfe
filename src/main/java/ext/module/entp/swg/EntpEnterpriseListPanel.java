/*
 * Lists enterprises in a loadable table with Add, Open, Delete and Close buttons. The constructor
 * builds one request for EntpEnterpriseRMO's enterpriseList and loads with it. The same request is
 * reused to reload after every add, every open and every successful delete. Open and Delete are
 * disabled after each load and are re-enabled by selection events only while at least one row is
 * selected. Add and Open show EntpEnterprisePanel as a modal dialog, so the reload runs once that
 * dialog has closed.
 */
package ext.module.entp.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.entp.rmo.EntpEnterpriseRMO;
import ext.module.entp.stub.EntpEnterpriseStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class EntpEnterpriseListPanel
extends IswgLoadableTablePanel
{
	SwgButton addButton = new SwgButton(BcWords.getInstance().add); 
	SwgButton openButton = new SwgButton(BcWords.getInstance().open,new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
	SwgButton deleteButton = new SwgButton(BcWords.getInstance().delete,new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
	SwgButton closeButton = new SwgButton(BcWords.getInstance().close);
	
	RmiRequest rmiReq;
	
	//////////////////////////////////////////////////////////////////////

	public EntpEnterpriseListPanel()
	throws Exception
	{
		// Every button shares the inherited actionListener; actionPerformed2 tells them apart by
		// event source.
		this.addButton.addActionListener(this.actionListener);
		this.tableControlPanel.addControl3(this.addButton);
		this.openButton.addActionListener(this.actionListener);
		this.tableControlPanel.addControl3(this.openButton);
		this.deleteButton.addActionListener(this.actionListener);
		this.tableControlPanel.addControl3(this.deleteButton);
		this.closeButton.addActionListener(this.actionListener);
		this.tableControlPanel.addControl3(this.closeButton);

		this.rmiReq = new RmiRequest();
		this.rmiReq.setClassName(EntpEnterpriseRMO.class.getName());
		this.rmiReq.setMethodName("enterpriseList");
		this.doLoad(this.rmiReq);
	}
	
	//////////////////////////////////////////////////////////////////////
	
	protected void actionPerformed2(ActionEvent ev) throws Exception
	{
		// The superclass handles the event first, before these button branches run.
		super.actionPerformed2(ev);
		
		SwgTableView tableView = this.getTableView();
		BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();
		
		if (ev.getSource() == this.addButton) {
			EntpEnterprisePanel enterprisePanel = new EntpEnterprisePanel();
			// An id of -1 makes the dialog start from a new, empty enterprise instead of fetching
			// one.
			enterprisePanel.showAsDialog(-1,this);
			this.doLoad(this.rmiReq);
		}
		else if (ev.getSource() == this.openButton) {
			// Reads the id column of the selected rows; only the first id is opened, even when
			// several rows are selected.
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("entp_enterprise.id"), true);
			if (dataIdList.size() > 0) {
				int dataId = dataIdList.get(0);
				EntpEnterprisePanel enterprisePanel = new EntpEnterprisePanel();
				enterprisePanel.showAsDialog(dataId,this);
				this.doLoad(this.rmiReq);
			}
		}
		else if (ev.getSource() == this.deleteButton) {
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("entp_enterprise.id"), true);
			if (dataIdList.size() > 0) {
				// As with Open, only the first selected id is deleted.
				int dataId = dataIdList.get(0);
				
				// 確認
				if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					int cnt = EntpEnterpriseStub.getInstance().deleteEnterprise(dataId);
					// Reloads only when the stub reports at least one deleted row; a count of 0
					// leaves the table as it is.
					if (cnt > 0) this.doLoad(this.rmiReq);
				}
			}
		}
		else if (ev.getSource() == this.closeButton) {
			this.close();
			Container container = this.getParent();
			container.remove(this);
		}
	}
	
	//////////////////////////////////////////////////////////////////////
	
	public void tableLoadFinished(ScfTableLoadTask loadTask, boolean eod)
	throws Exception
	{
		// The superclass finishes the load first. The row buttons are then disabled, so they wait
		// for a new selection event before acting on a row.
		super.tableLoadFinished(loadTask, eod);
		
		// ボタン変更
		this.openButton.setEnabled(false);
		this.deleteButton.setEnabled(false);
	}

	//////////////////////////////////////////////////////////////////////
	
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception
	{
		super.tableSelectionChanged(ev);
		// Skips intermediate events while a selection is still being adjusted, so the button state
		// is set once the selection settles.
		if (ev.getValueIsAdjusting()) return;
		
		// ボタン変更
		this.openButton.setEnabled(false);
		this.deleteButton.setEnabled(false);
		
		// Both buttons were just disabled and are re-enabled only if at least one row is selected,
		// so an empty selection always leaves them off.
		SwgTableView tableView = this.getTableView();
		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length == 0) return;
		
		// ボタン変更
		this.openButton.setEnabled(true);
		this.deleteButton.setEnabled(true);
	}
	
	//////////////////////////////////////////////////////////////////////
	
	protected void tableMouseClicked(MouseEvent ev)	throws Exception
	{
		super.tableMouseClicked(ev);
		
		if (ev.getClickCount() != 2) return;

		SwgTableView tableView = this.getTableView();
		BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();
		
		// Reads the id from the id column of the row under the pointer; ids of 0 or below are
		// ignored.
		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		int idColmnIndex = tableColumnModel.getIndexByTableColumnName("entp_enterprise.id");
		
		int defineIndexId = ((Number)tableView.getValueAt(rowViewIdx, idColmnIndex)).intValue();
		if (defineIndexId <= 0) return;

		EntpEnterprisePanel enterprisePanel = new EntpEnterprisePanel();
		enterprisePanel.showAsDialog(defineIndexId,this);
		this.doLoad(this.rmiReq);
	}
	
	//////////////////////////////////////////////////////////////////////
}

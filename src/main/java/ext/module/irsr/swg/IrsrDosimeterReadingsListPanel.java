/*
 * Lists dosimeter readings in a loadable table panel and lets the user close it. setCondition
 * builds a remote request naming McstGeneralRMO and its dosimeterReadingsList method with the
 * given condition, and doLoad fills the table from the reply. The close button closes the panel
 * and then removes it from its parent container, so the panel must already have been added to one.
 */
package ext.module.irsr.swg;

import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.module.mcst.model.McstDosimeterReadingsCondition;
import ext.module.mcst.rmo.McstGeneralRMO;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.event.ListSelectionEvent;

public class IrsrDosimeterReadingsListPanel extends IswgLoadableTablePanel {
	SwgButton closeButton = new SwgButton(BcWords.getInstance().close);
	
	public IrsrDosimeterReadingsListPanel() throws Exception {
		closeButton.addActionListener(actionListener);
		tableControlPanel.addControl3(closeButton);
	}
	
	/**
	 * アクションイベント・ハンドラ
	 */
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// The superclass handles its own controls first; only the close button is handled here.
		super.actionPerformed2(ev);
		
		if(ev.getSource() == closeButton) {
			close();
			Container container = getParent();
			// Removal from the parent container is what takes the list off screen after close.
			container.remove(this);
		}
	}

	/**
	 * 一覧データ読み込み完成のイベント・ハンドラ
	 */
	public void  tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		super.tableLoadFinished(tableLoadTask, eod);
	}
	
	/**
	 * 選択が変更されたときに、このメソッドを実行する!
	 */
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);
		
		// Intermediate events are skipped while a selection is still changing, as is an empty
		// selection below.
		if(ev.getValueIsAdjusting()) {
			return;
		}
		
		SwgTableView tableView= getTableView();
		int[] rowViewIdxs = tableView.getSelectedRows();
		if(rowViewIdxs.length == 0) {
			return;
		}
		
		
	}
	
	/**
	 * 条件設定
	 */
	public void setCondition(McstDosimeterReadingsCondition condition) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(McstGeneralRMO.class.getName());
		rmiReq.setMethodName("dosimeterReadingsList");
		// The condition object is the only data sent with the request.
		rmiReq.addData(condition);
		doLoad(rmiReq);
	}
}

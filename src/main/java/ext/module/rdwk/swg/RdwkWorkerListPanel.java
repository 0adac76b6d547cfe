/*
 * Shows a person list inherited from PsniAbstractPersonListPanel and adds one of two button
 * groups, chosen by the menu id given to init. The application group works on ids in the
 * rdwk_worker_application.id column and the worker group on the rdwk_worker.id column.
 * actionPerformed2 reads the selected ids through the column model, then opens a dialog, confirms
 * and calls a delete stub, or sends an RmiRequest to build a document. tableLoadFinished disables
 * every added button, and tableSelectionChanged enables them again by selection count and the
 * current user's isUserAdmin flag. init must run after construction, because buttons are only
 * wired there.
 */
package ext.module.rdwk.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.dcmn.stub.DcmnGeneralStub;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.psni.model.PsniAuthority;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniAbstractPersonListPanel;
import ext.module.rdwk.common.RdwkWords;
import ext.module.rdwk.rmo.RdwkWorkerApplicationReportRMO;
import ext.module.rdwk.rmo.RdwkWorkerNoticeRMO;
import ext.module.rdwk.stub.RdwkWorkerApplicationStub;
import ext.module.rdwk.stub.RdwkWorkerStub;
import ext.scf3.client.ScfTableLoadTask;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class RdwkWorkerListPanel extends PsniAbstractPersonListPanel {
	/**
	 * Application-group buttons, attached only when init gets rdst1110; they are fields so
	 * actionPerformed2 can match the event source by identity.
	 */
	SwgButton openWorkerAppButton = new SwgButton(RdwkWords.getInstance().従事者登録申請 + "を開く", new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
	SwgButton deleteWorkerAppButton = new SwgButton(RdwkWords.getInstance().従事者登録申請 + "の削除", new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
	SwgButton judgeWorkerAppButton = new SwgButton(RdwkWords.getInstance().従事者登録申請 + "の判定");
	SwgButton printWorkerAppButton = new SwgButton(RdwkWords.getInstance().従事者登録申請書 + "の印刷", new ImageIcon(AwtImageHelper.getImage_icon("z_print16.gif")));
	
	/**
	 * Worker-group buttons, attached only when init gets rdst1120.
	 */
	SwgButton openWorkerButton = new SwgButton(RdwkWords.getInstance().従事者登録 + "を開く", new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
	SwgButton deleteWorkerButton = new SwgButton(RdwkWords.getInstance().従事者登録 + "の削除", new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
	SwgButton renewalWorkerEntryButton = new SwgButton(RdwkWords.getInstance().従事者登録 + "の取消、更新");
	SwgButton printWorkerNoticeButton = new SwgButton(RdwkWords.getInstance().従事者登録通知書 + "の印刷", new ImageIcon(AwtImageHelper.getImage_icon("z_print16.gif")));
	
	String menuId;
	
	/**
	 * Does nothing; all wiring is done in init.
	 */
	public RdwkWorkerListPanel() throws Exception{
	}
	
	/**
	 * Person buttons are set before the chosen group and the close button after it; a menu id
	 * matching neither value adds no group, and a null id fails at equals.
	 */
	public void init(String menuId) throws Exception{
		this.menuId = menuId;
		
		setAboutPersonButtonSet();
		
		if(menuId.equals("rdst1110")){
			// Every button shares the same actionListener, so actionPerformed2 tells them apart by
			// comparing the event source with these fields.
			openWorkerAppButton.addActionListener(actionListener);
			tableControlPanel.addControl3(openWorkerAppButton);
			
			deleteWorkerAppButton.addActionListener(actionListener);
			tableControlPanel.addControl3(deleteWorkerAppButton);

			judgeWorkerAppButton.addActionListener(actionListener);
			tableControlPanel.addControl3(judgeWorkerAppButton);
			
			printWorkerAppButton.addActionListener(actionListener);
			tableControlPanel.addControl3(printWorkerAppButton);
		}
		else if(menuId.equals("rdst1120")){
			openWorkerButton.addActionListener(actionListener);
			tableControlPanel.addControl3(openWorkerButton);

			deleteWorkerButton.addActionListener(actionListener);
			tableControlPanel.addControl3(deleteWorkerButton);
			
			renewalWorkerEntryButton.addActionListener(actionListener);
			tableControlPanel.addControl3(renewalWorkerEntryButton);
			
			printWorkerNoticeButton.addActionListener(actionListener);
			tableControlPanel.addControl3(printWorkerNoticeButton);
		}
		setCloseButton();
	}
	
	protected void actionPerformed2(ActionEvent ev) throws Exception{
		// The superclass handles its own buttons first; the event sources are distinct, so at most
		// one branch below runs.
		super.actionPerformed2(ev);
		
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel)tableView.getColumnModel();
		
		if(ev.getSource() == openWorkerAppButton){
			// Only the first selected id is used, which matches the button being enabled just for
			// a single selected row.
			List<Integer> valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker_application.id"), true);
			if(valList.size() > 0){
				int staffAppId = valList.get(0);
				RdwkWorkerPanel rdwkWorkerPanel = new RdwkWorkerPanel();
				// The panel is opened with menu id rdst1010 for an application; the worker branch
				// below uses rdst1030 for the same panel class.
				rdwkWorkerPanel.showAsDialog("rdst1010", staffAppId, null, this);
			}
		}
		else if(ev.getSource() == deleteWorkerAppButton){
			List<Integer> valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker_application.id"), true);
			if(valList.size() > 0){
				int staffAppId = valList.get(0);
				// The delete runs only on YES; choosing NO or closing the dialog leaves the record
				// alone.
				if(JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
					deleteWorkerAppplication(staffAppId);
				}
			}
		}
		else if(ev.getSource() == judgeWorkerAppButton){
			List<Integer> valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker_application.id"), true);
			if(valList.size() > 0){
				// The whole id list is passed, so several applications can be judged in one
				// dialog.
				RdwkWorkerApplicationJudjePanel applicationJudjePanel = new RdwkWorkerApplicationJudjePanel();
				applicationJudjePanel.showAsDialog(valList, this);
			}
		}
		else if(ev.getSource() == printWorkerAppButton){
			// The print method reads the selection itself, so nothing is passed here.
			printWorkerApplication();
		}
		else if(ev.getSource() == openWorkerButton){
			List<Integer> valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker.id"), true);
			if(valList.size() > 0){
				int staffId = valList.get(0);
				RdwkWorkerPanel rdwkWorkerPanel = new RdwkWorkerPanel();
				rdwkWorkerPanel.showAsDialog("rdst1030", staffId, null, this);
			}
		}
		else if(ev.getSource() == deleteWorkerButton){
			List<Integer> valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker.id"), true);
			if(valList.size() > 0){
				int staffId = valList.get(0);
				if(JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
					deleteWorker(staffId);
				}
			}
		}
		else if(ev.getSource() == renewalWorkerEntryButton){
			List<Integer> valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker.id"), true);
			if(valList.size() > 0){
				// Like the judge dialog, the renewal dialog receives every selected worker id.
				RdwkWorkerRenewalPanel staffRenewalEntryPanel = new RdwkWorkerRenewalPanel();
				staffRenewalEntryPanel.showAsDialog(valList, this);
			}
		}
		else if(ev.getSource() == printWorkerNoticeButton){
			printWorkerEntriedNotice();
		}
	}
	
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception{
		super.tableLoadFinished(tableLoadTask, eod);
		
		// After every load all group buttons start disabled, and only a later selection change
		// turns them back on.
		openWorkerAppButton.setEnabled(false);
		deleteWorkerAppButton.setEnabled(false);
		judgeWorkerAppButton.setEnabled(false);
		printWorkerAppButton.setEnabled(false);
		
		openWorkerButton.setEnabled(false);
		deleteWorkerButton.setEnabled(false);
		renewalWorkerEntryButton.setEnabled(false);
		printWorkerNoticeButton.setEnabled(false);
	}
	
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception{
		super.tableSelectionChanged(ev);
		
		// Events fired while the selection is still being dragged are ignored, so the buttons are
		// reset once the selection settles.
		if(ev.getValueIsAdjusting()){
			return;
		}
		
		// Everything is reset first, then enabled below by rule, so a button left out of both
		// rules stays off.
		openWorkerAppButton.setEnabled(false);
		deleteWorkerAppButton.setEnabled(false);
		judgeWorkerAppButton.setEnabled(false);
		printWorkerAppButton.setEnabled(false);
		
		openWorkerButton.setEnabled(false);
		deleteWorkerButton.setEnabled(false);
		renewalWorkerEntryButton.setEnabled(false);
		printWorkerNoticeButton.setEnabled(false);
		
		SwgTableView tableView = getTableView();
		int[] rowViewIdxs = tableView.getSelectedRows();
		if(rowViewIdxs.length == 0){
			return;
		}

		// The user's authority is looked up only once at least one row is selected.
		PsniAuthority authority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority();
		boolean hasAuthority = authority.isUserAdmin;
		
		// Judge and renewal accept any non-empty selection but need admin rights; with three rows
		// selected by an admin these two are on and every single-row button stays off.
		if(rowViewIdxs.length > 0){
			judgeWorkerAppButton.setEnabled(hasAuthority);
			renewalWorkerEntryButton.setEnabled(hasAuthority);
		}
		
		// Exactly one row enables open and print for every user, while both deletes also need
		// admin rights.
		if(rowViewIdxs.length == 1){
			openWorkerAppButton.setEnabled(true);
			printWorkerAppButton.setEnabled(true);
			printWorkerNoticeButton.setEnabled(true);
			
			openWorkerButton.setEnabled(true);
			deleteWorkerAppButton.setEnabled(hasAuthority);
			deleteWorkerButton.setEnabled(hasAuthority);
		}
	}
	
	protected void deleteWorkerAppplication(int staffAppId) throws Exception{
		// The charge enterprise id from PsniGeneralSutb is sent together with the application id.
		List deletedList = RdwkWorkerApplicationStub.getInstance().deleteWorkerApplication(staffAppId, PsniGeneralSutb.getInstance().getChargeEnterpriseId());
		deletedList.size();
	}
	
	protected void printWorkerApplication() throws Exception{
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel)tableView.getColumnModel();
		// An empty selection ends the method before any request is built.
		List staffAppIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker_application.id"), true);
		if(staffAppIdList.size() == 0){
			return;
		}
	
		// The request names RdwkWorkerApplicationReportRMO and its createDocument method; the
		// replace properties and then the id list form its data, in that order.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkWorkerApplicationReportRMO.class.getName());
		rmiReq.setMethodName("createDocument");
		rmiReq.addData(DcmnClientModule.getInstance().getReplaceProperties().clone());
		rmiReq.addData(staffAppIdList);
		// The application-form word is passed as the document title, with this panel as the third
		// argument.
		DcmnGeneralStub.getInstance().createDocument(rmiReq, RdwkWords.getInstance().従事者登録申請書, this);
	}
	
	protected void deleteWorker(int staffId) throws Exception{
		// Like the application delete, the worker delete sends the charge enterprise id with the
		// worker id.
		List deletedList = RdwkWorkerStub.getInstance().deleteWorker(staffId, PsniGeneralSutb.getInstance().getChargeEnterpriseId());
		deletedList.size();
	}
	
	protected void printWorkerEntriedNotice() throws Exception{
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel)tableView.getColumnModel();
		// Reads the selected worker ids again, so the notice covers the same single selected row
		// that enabled the button.
		List staffIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker.id"), true);
		if(staffIdList.size() == 0){
			return;
		}
	
		RmiRequest rmiReq = new RmiRequest();
		// Builds the same two-part request as printWorkerApplication, but targets
		// RdwkWorkerNoticeRMO and uses the notice word as the title.
		rmiReq.setClassName(RdwkWorkerNoticeRMO.class.getName());
		rmiReq.setMethodName("createDocument");
		rmiReq.addData(DcmnClientModule.getInstance().getReplaceProperties().clone());
		rmiReq.addData(staffIdList);
		DcmnGeneralStub.getInstance().createDocument(rmiReq, RdwkWords.getInstance().従事者登録通知書, this);
	}
	
	/**
	 * Adds nothing to the superclass close.
	 */
	public void close() throws Exception{
		super.close();
	}
}

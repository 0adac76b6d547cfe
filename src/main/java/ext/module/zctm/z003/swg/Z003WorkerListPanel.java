/*
 * Lists persons with their worker-registration data and offers actions on the selected rows. The
 * menu id passed to init decides which four action buttons appear: application actions for
 * "rdst1110", registration actions for "rdst1120". actionPerformed2 dispatches each button: open
 * and delete use only the first selected id, judge and renewal take every selected id, and the
 * print methods build their own document requests. tableLoadFinished and tableSelectionChanged
 * keep the enabled state of the buttons in step with the selection and the current user's admin
 * authority. Buttons are wired only in init, so it must run before the panel is used.
 */
package ext.module.zctm.z003.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.dcmn.stub.DcmnGeneralStub;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniAbstractPersonListPanel;
import ext.module.rdwk.common.RdwkWords;
import ext.module.rdwk.rmo.RdwkWorkerApplicationReportRMO;
import ext.module.rdwk.rmo.RdwkWorkerNoticeRMO;
import ext.module.rdwk.stub.RdwkWorkerApplicationStub;
import ext.module.rdwk.stub.RdwkWorkerStub;
import ext.module.rdwk.swg.RdwkWorkerApplicationJudjePanel;
import ext.module.rdwk.swg.RdwkWorkerPanel;
import ext.module.rdwk.swg.RdwkWorkerRenewalPanel;
import ext.scf3.client.ScfTableLoadTask;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class Z003WorkerListPanel extends PsniAbstractPersonListPanel {

	private static final long serialVersionUID = 3423304446742453005L;

	/**
	 * Application buttons act on the rdwk_worker_application.id column of the selected rows.
	 */
	SwgButton openWorkerAppButton = new SwgButton(RdwkWords.getInstance().従事者登録申請 + "を開く", new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
	SwgButton deleteWorkerAppButton = new SwgButton(RdwkWords.getInstance().従事者登録申請 + "の削除", new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
	
	SwgButton judgeWorkerAppButton = new SwgButton(RdwkWords.getInstance().従事者登録申請 + "の判定");
	SwgButton printWorkerAppButton = new SwgButton(RdwkWords.getInstance().従事者登録申請書 + "の印刷", new ImageIcon(AwtImageHelper.getImage_icon("z_print16.gif")));

	/**
	 * Registration buttons act on the rdwk_worker.id column of the selected rows.
	 */
	SwgButton openWorkerButton = new SwgButton(RdwkWords.getInstance().従事者登録 + "を開く", new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
	SwgButton deleteWorkerButton = new SwgButton(RdwkWords.getInstance().従事者登録 + "の削除", new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
	SwgButton renewalWorkerEntryButton = new SwgButton(RdwkWords.getInstance().従事者登録 + "の取消、更新");
	SwgButton printWorkerNoticeButton = new SwgButton(RdwkWords.getInstance().従事者登録通知書 + "の印刷", new ImageIcon(AwtImageHelper.getImage_icon("z_print16.gif")));

	String menuId;

	public Z003WorkerListPanel() throws Exception {
	}

	public void init(String menuId) throws Exception {
		this.menuId = menuId;

		setAboutPersonButtonSet();

		// Any other menu id adds none of the eight buttons, leaving only what
		// setAboutPersonButtonSet and setCloseButton add.
		if (menuId.equals("rdst1110")) {
			openWorkerAppButton.addActionListener(actionListener);
			tableControlPanel.addControl3(openWorkerAppButton);

			deleteWorkerAppButton.addActionListener(actionListener);
			tableControlPanel.addControl3(deleteWorkerAppButton);

			judgeWorkerAppButton.addActionListener(actionListener);
			tableControlPanel.addControl3(judgeWorkerAppButton);

			printWorkerAppButton.addActionListener(actionListener);
			tableControlPanel.addControl3(printWorkerAppButton);
		} else if (menuId.equals("rdst1120")) {
			openWorkerButton.addActionListener(actionListener);
			tableControlPanel.addControl3(openWorkerButton);

			deleteWorkerButton.addActionListener(actionListener);
			tableControlPanel.addControl3(deleteWorkerButton);

			renewalWorkerEntryButton.addActionListener(actionListener);
			tableControlPanel.addControl3(renewalWorkerEntryButton);

			printWorkerNoticeButton.addActionListener(actionListener);
			tableControlPanel.addControl3(printWorkerNoticeButton);
		}

		// The close button is added after the action buttons.
		setCloseButton();
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		SwgTableView tableView = getTableView();

		// The cast requires the table's column model to be a BcTableColumnModel; id columns are
		// then found by name rather than by a fixed position.
		BcTableColumnModel tableColumnModel = (BcTableColumnModel) tableView.getColumnModel();

		if (ev.getSource() == openWorkerAppButton) {
			// Collects the id column values of the selected rows; open uses only the first, which
			// matches the single-row enabling in tableSelectionChanged.
			List valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker_application.id"), true);

			if (valList.size() > 0) {
				// The cast unboxes the cell value, so the id column has to hold Integer values.
				int staffAppId = (Integer) valList.get(0);

				RdwkWorkerPanel staffEntryPanel = new RdwkWorkerPanel();
				// Opens the application in a dialog with menu id "rdst1010", while registrations
				// below use "rdst1030".
				staffEntryPanel.showAsDialog("rdst1010", staffAppId, null, this);
			}
		}
		else if (ev.getSource() == deleteWorkerAppButton) {
			List valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker_application.id"), true);

			if (valList.size() > 0) {
				int staffAppId = (Integer) valList.get(0);

				// Deletion runs only on a Yes answer; No or closing the dialog returns a different
				// option and leaves the row alone.
				if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					deleteWorkerAppplication(staffAppId);
				}
			}
		}
		else if (ev.getSource() == judgeWorkerAppButton) {
			List valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker_application.id"), true);

			if (valList.size() > 0) {
				RdwkWorkerApplicationJudjePanel applicationJudjePanel = new RdwkWorkerApplicationJudjePanel();
				// Judging receives the whole id list, so several selected applications go to the
				// dialog together.
				applicationJudjePanel.showAsDialog(valList, this);
			}
		}
		else if (ev.getSource() == printWorkerAppButton) {
			printWorkerApplication();
		}
		else if (ev.getSource() == openWorkerButton) {
			List valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker.id"), true);

			if (valList.size() > 0) {
				int staffId = (Integer) valList.get(0);

				RdwkWorkerPanel staffEntryPanel = new RdwkWorkerPanel();
				staffEntryPanel.showAsDialog("rdst1030", staffId, null, this);
			}
		}
		else if (ev.getSource() == deleteWorkerButton) {
			List valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker.id"), true);

			if (valList.size() > 0) {
				int staffId = (Integer) valList.get(0);

				if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					deleteWorker(staffId);
				}
			}
		}
		else if (ev.getSource() == renewalWorkerEntryButton) {
			List valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker.id"), true);

			if (valList.size() > 0) {
				RdwkWorkerRenewalPanel staffRenewalEntryPanel = new RdwkWorkerRenewalPanel();
				// Renewal likewise receives every selected registration id.
				staffRenewalEntryPanel.showAsDialog(valList, this);
			}
		}
		else if (ev.getSource() == printWorkerNoticeButton) {
			printWorkerEntriedNotice();
		}
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		super.tableLoadFinished(tableLoadTask, eod);

		// After a load every action starts disabled and is re-enabled only through a selection
		// change.
		openWorkerAppButton.setEnabled(false);
		deleteWorkerAppButton.setEnabled(false);
		judgeWorkerAppButton.setEnabled(false);
		printWorkerAppButton.setEnabled(false);

		openWorkerButton.setEnabled(false);
		deleteWorkerButton.setEnabled(false);
		renewalWorkerEntryButton.setEnabled(false);
		printWorkerNoticeButton.setEnabled(false);
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);

		if (ev.getValueIsAdjusting()) {
			return;
		}

		// Every button is first disabled and then re-enabled by selection count. With one row
		// selected by a non-admin, both open buttons and both print buttons are enabled. With
		// three rows selected by an admin, only judge and renewal are enabled.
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

		if (rowViewIdxs.length == 0) {
			return;
		}

		boolean hasAuthority;
		
		if (rowViewIdxs.length > 0) {
			// Authority is read from the current user on each selection change, not kept between
			// calls.
			hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
			
			judgeWorkerAppButton.setEnabled(hasAuthority);
			renewalWorkerEntryButton.setEnabled(hasAuthority);
		}

		// Open, delete and print need exactly one selected row; delete also needs admin authority.
		if (rowViewIdxs.length == 1) {
			openWorkerAppButton.setEnabled(true);
			printWorkerAppButton.setEnabled(true);
			printWorkerNoticeButton.setEnabled(true);

			openWorkerButton.setEnabled(true);

			hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
			deleteWorkerAppButton.setEnabled(hasAuthority);

			hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
			deleteWorkerButton.setEnabled(hasAuthority);
		}
	}

	/**
	 * 従事者登録申請の削除
	 */
	protected void deleteWorkerAppplication(int staffAppId) throws Exception {
		// The charge enterprise id from PsniGeneralSutb is sent along with the application id.
		List deletedList = RdwkWorkerApplicationStub.getInstance().deleteWorkerApplication(staffAppId, PsniGeneralSutb.getInstance().getChargeEnterpriseId());
		deletedList.size();
	}

	/**
	 * 従事者登録申請の印刷
	 */
	protected void printWorkerApplication() throws Exception {
		SwgTableView tableView = getTableView();

		BcTableColumnModel tableColumnModel = (BcTableColumnModel) tableView.getColumnModel();

		// Printing reads the selection itself and does nothing when no row is selected.
		List staffAppIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker_application.id"), true);

		if (staffAppIdList.size() == 0) {
			return;
		}

		RmiRequest rmiReq = new RmiRequest();

		rmiReq.setClassName(RdwkWorkerApplicationReportRMO.class.getName());
		rmiReq.setMethodName("createDocument");

		// The request data is the copy returned by clone() of the replace properties, followed by
		// the list of application ids.
		rmiReq.addData(DcmnClientModule.getInstance().getReplaceProperties().clone());
		rmiReq.addData(staffAppIdList);

		// createDocument receives the request, the document title word and this panel.
		DcmnGeneralStub.getInstance().createDocument(rmiReq, RdwkWords.getInstance().従事者登録申請書, this);
	}

	/**
	 * 従事者登録の削除
	 */
	protected void deleteWorker(int staffId) throws Exception {
		List deletedList = RdwkWorkerStub.getInstance().deleteWorker(staffId, PsniGeneralSutb.getInstance().getChargeEnterpriseId());
		deletedList.size();
	}

	/**
	 * 従事者登録通知書の印刷
	 */
	protected void printWorkerEntriedNotice() throws Exception {
		SwgTableView tableView = getTableView();

		BcTableColumnModel tableColumnModel = (BcTableColumnModel) tableView.getColumnModel();

		// Same steps as application printing, but with registration ids and RdwkWorkerNoticeRMO.
		List staffIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdwk_worker.id"), true);

		if (staffIdList.size() == 0) {
			return;
		}

		RmiRequest rmiReq = new RmiRequest();

		rmiReq.setClassName(RdwkWorkerNoticeRMO.class.getName());
		rmiReq.setMethodName("createDocument");

		rmiReq.addData(DcmnClientModule.getInstance().getReplaceProperties().clone());
		rmiReq.addData(staffIdList);

		DcmnGeneralStub.getInstance().createDocument(rmiReq, RdwkWords.getInstance().従事者登録通知書, this);
	}

	@Override
	public void close() throws Exception {
		// Adds nothing to the inherited close.
		super.close();
	}

}

/*
 * Person-list panel for lectures that, depending on the menu id, offers either lecture
 * add/open/delete and attendee editing or completion-certificate printing. The inherited list
 * panel drives it through init, doLoad, actionPerformed2, tableLoadFinished,
 * tableSelectionChanged, tableMouseClicked and close. Every registered EdutGuiEventHandler is
 * consulted at each stage: it contributes controls, receives unmatched actions, has its menus
 * enabled or disabled with the buttons, and is destructed on close. doLoad keeps the last request
 * so that a delete can reload the same listing.
 */
package ext.module.edut.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.dcmn.swg.DcmnDocumentClientHelper;
import ext.module.edut.common.EdutConstants;
import ext.module.edut.common.EdutWords;
import ext.module.edut.rmo.EdutCompletionCertificateRMO;
import ext.module.edut.stub.EdutGenralStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniAbstractPersonListPanel;
import ext.scf3.client.ScfTableLoadTask;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class EdutLectureListPanel extends PsniAbstractPersonListPanel
{
	SwgButton addLectureButton = new SwgButton(EdutWords.getInstance().講習会 + "の追加", new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
	SwgButton openLectureButton = new SwgButton(EdutWords.getInstance().講習会 + "を開く", new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
	SwgButton deleteLectureButton = new SwgButton(EdutWords.getInstance().講習会 + "の削除", new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
	SwgButton addAttendanceButton = new SwgButton(EdutWords.getInstance().受講者 + "の編集");
	SwgButton printLecturedProofButton = new SwgButton(EdutWords.getInstance().教育訓練修了証明書 + "の印刷");

	/**
	 * Last request passed to doLoad, reused after a delete to reload the table with the same
	 * query; it stays null until doLoad has run.
	 */
	RmiRequest rmiReq;

	public EdutLectureListPanel() throws Exception
	{

	}

	public void init(String menuId, String title) throws Exception
	{
		// Only "edut1011" gets the lecture buttons and handler controls, and only "edut1030" gets
		// the person buttons and print button; any other id gets just the close button.
		if (BcStringUtil.equals(menuId, "edut1011"))
		{
			this.addLectureButton.addActionListener(this.actionListener);
			this.tableControlPanel.addControl3(this.addLectureButton);

			this.openLectureButton.addActionListener(this.actionListener);
			this.tableControlPanel.addControl3(this.openLectureButton);

			this.deleteLectureButton.addActionListener(this.actionListener);
			this.tableControlPanel.addControl3(this.deleteLectureButton);

			this.addAttendanceButton.addActionListener(this.actionListener);
			this.tableControlPanel.addControl3(this.addAttendanceButton);

			// Handlers are copied to an array on each use and iterated in list order, so controls
			// appear in registration order after the built-in buttons.
			EdutGuiEventHandler[] guiEventHandlers = EdutClientModule.getInstance().guiEventHandlerList.toArray(new EdutGuiEventHandler[0]);
			for (int i = 0; i < guiEventHandlers.length; i++)
			{
				JComponent[] component = guiEventHandlers[i].createControls(this, this.actionListener);
				for (int j = 0; j < component.length; j++)
				{
					this.tableControlPanel.addControl3(component[j]);
				}
			}

		}
		else if (BcStringUtil.equals(menuId, "edut1030"))
		{
			setAboutPersonButtonSet();

			this.printLecturedProofButton.addActionListener(this.actionListener);
			this.tableControlPanel.addControl3(this.printLecturedProofButton);
		}

		setCloseButton();

		// The add button is enabled for user admins or when the PMK_lectureAdd property compares
		// equal to true. This runs for every menu id, including menus where the button was never
		// placed.
		boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
		hasAuthority = hasAuthority || BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(EdutConstants.PMK_lectureAdd), true);
		
		this.addLectureButton.setEnabled(hasAuthority);
	}

	@Override
	public void doLoad(RmiRequest rmiReq) throws Exception
	{
		// The superclass load runs first and the request is stored afterwards.
		super.doLoad(rmiReq);

		this.rmiReq = rmiReq;
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception
	{
		// The superclass handles its own buttons first; the chain below then matches this panel's
		// buttons by identity and passes anything else to the handlers.
		super.actionPerformed2(ev);

		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel) tableView.getColumnModel();

		if (ev.getSource() == this.addLectureButton)
		{
			EdutLecturePanel lecturePanel = new EdutLecturePanel();
			lecturePanel.showAsDialog(-1, this);
		}
		else if (ev.getSource() == this.openLectureButton)
		{
			List valueList = SwgTableViewUtil.getSelectedValueList(tableView,
					tableColumnModel.getIndexByTableColumnName("edut_lecture.id"), true);
			if (valueList.size() > 0)
			{
				// Only the first selected lecture id is opened, even if several rows are selected.
				int lectureId = (Integer) valueList.get(0);
				EdutLecturePanel lecturePanel = new EdutLecturePanel();
				lecturePanel.showAsDialog(lectureId, this);
			}
		}
		else if (ev.getSource() == this.deleteLectureButton)
		{
			List valueList = SwgTableViewUtil.getSelectedValueList(tableView,
					tableColumnModel.getIndexByTableColumnName("edut_lecture.id"), true);

			if (valueList.size() > 0)
			{
				// 削除確認画面を表示(はい／いいえ)
				if (JOptionPane.showConfirmDialog(
						this,
						"削除を実行しますか？",
						BcWords.getInstance().confirm,
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				{
					// The whole list of selected ids goes in one call together with the charge
					// enterprise id. The table is then reloaded with the stored request, which
					// runs tableLoadFinished and disables the row buttons again.
					EdutGenralStub.getInstance().deleteLecture(valueList, PsniGeneralSutb.getInstance().getChargeEnterpriseId());

					doLoad(this.rmiReq);
				}
			}
		}
		else if (ev.getSource() == this.addAttendanceButton)
		{
			List valueList = SwgTableViewUtil.getSelectedValueList(tableView,
					tableColumnModel.getIndexByTableColumnName("edut_lecture.id"), true);
			if (valueList.size() > 0)
			{
				// Attendee editing also requires a selected value in the "edut_lecture.code"
				// column; if that returns nothing, no dialog opens.
				List valueList2 = SwgTableViewUtil.getSelectedValueList(tableView,
						tableColumnModel.getIndexByTableColumnName("edut_lecture.code"), true);
				if (valueList2.size() > 0)
				{
					int lectureId = (Integer) valueList.get(0);
					EdutAttendanceEditPanel attendanceEditPanel = new EdutAttendanceEditPanel();
					attendanceEditPanel.showAsDialog(lectureId, this);
				}
			}
		}
		else if (ev.getSource() == this.printLecturedProofButton)
		{
			printLecturedProof();
		}
		else
		{
			EdutGuiEventHandler[] guiEventHandlers = EdutClientModule.getInstance().guiEventHandlerList.toArray(new EdutGuiEventHandler[0]);
			for (int i = 0; i < guiEventHandlers.length; i++)
			{
				// Every handler receives the unmatched event and the table view; each handler
				// decides for itself whether the event concerns it.
				guiEventHandlers[i].actionPerformed(ev, tableView);
			}
		}
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception
	{
		super.tableLoadFinished(tableLoadTask, eod);

		// After every load the row-dependent buttons and handler menus start disabled and wait for
		// a selection event to enable them.
		this.openLectureButton.setEnabled(false);
		this.deleteLectureButton.setEnabled(false);
		this.addAttendanceButton.setEnabled(false);

		setEnabledMenu(false);
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception
	{
		super.tableSelectionChanged(ev);

		// Intermediate events during a drag are skipped so the buttons are recomputed once per
		// finished selection.
		if (ev.getValueIsAdjusting())
		{
			return;
		}

		this.openLectureButton.setEnabled(false);
		this.deleteLectureButton.setEnabled(false);
		this.addAttendanceButton.setEnabled(false);
		setEnabledMenu(false);

		SwgTableView tableView = getTableView();

		int[] rowViewIdxs = tableView.getSelectedRows();

		// Only a single selected row enables the row buttons; with none or several selected they
		// stay disabled from the reset above.
		if ((rowViewIdxs.length > 0) && (rowViewIdxs.length == 1))
		{

			this.openLectureButton.setEnabled(true);
			this.addAttendanceButton.setEnabled(true);
			setEnabledMenu(true);

			// Delete depends on user admin or the PMK_lectureUpdate property, not the add
			// permission used in init.
			boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
			hasAuthority = hasAuthority || BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(EdutConstants.PMK_lectureUpdate), true);

			this.deleteLectureButton.setEnabled(hasAuthority);
			
		}

	}

	@Override
	protected void tableMouseClicked(MouseEvent ev) throws Exception
	{
		super.tableMouseClicked(ev);

		// Single clicks fall through to the superclass only; a double click opens the lecture.
		if (ev.getClickCount() != 2)
		{
			return;
		}

		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel) tableView.getColumnModel();

		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		int columnViewIdx = tableColumnModel.getIndexByTableColumnName("edut_lecture.id");
		// rowAtPoint gives -1 when the click is below the last row, and the column lookup gives a
		// negative index when the id column is absent, so neither case opens a dialog.
		if (rowViewIdx >= 0 && columnViewIdx >= 0)
		{
			int lectureId = (Integer) tableView.getValueAt(rowViewIdx, columnViewIdx);

			new EdutLecturePanel().showAsDialog(lectureId, this);
		}
	}

	protected void printLecturedProof() throws Exception
	{
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel) tableView.getColumnModel();
		// Certificates are keyed by "edut_attendance.id", the column of the "edut1030" listing,
		// and all selected ids go into a single document request.
		List valueList = SwgTableViewUtil.getSelectedValueList(tableView,
				tableColumnModel.getIndexByTableColumnName("edut_attendance.id"), true);
		if (valueList.size() == 0)
		{
			return;
		}

		// The local request shadows the field, so the stored load request is left untouched. The
		// data order is the cloned replace properties first and the id list second, matching the
		// createDocument call named below.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EdutCompletionCertificateRMO.class.getName());
		rmiReq.setMethodName("createDocument");
		rmiReq.addData(DcmnClientModule.getInstance().getReplaceProperties().clone());
		rmiReq.addData(valueList);

		DcmnDocumentClientHelper documentClientHelper = new DcmnDocumentClientHelper();
		documentClientHelper.sendRequestAndLunchExcel(rmiReq, EdutWords.getInstance().教育訓練修了証明書 + "を作成中", this);
	}

	@Override
	public void close() throws Exception
	{
		super.close();

		// Each handler is destructed in its own try block, so one failure is logged and the
		// remaining handlers still run.
		EdutGuiEventHandler[] guiEventHandlers = EdutClientModule.getInstance().guiEventHandlerList.toArray(new EdutGuiEventHandler[0]);
		for (int i = 0; i < guiEventHandlers.length; i++)
		{
			try
			{
				guiEventHandlers[i].destruct(this);
			}
			catch (Exception ex)
			{
				BcLogUtil.error(ex);
			}
		}

	}

	/**
	 * Enables or disables the menus contributed by the registered GUI event handlers.
	 * @param isEnabled whether the menus are enabled
	 */
	public void setEnabledMenu(boolean isEnabled)
	{
		// メニュー
		EdutGuiEventHandler[] guiEventHandlers = EdutClientModule.getInstance().guiEventHandlerList.toArray(new EdutGuiEventHandler[0]);
		// Failures are caught per handler so that a failing menu update cannot interrupt selection
		// handling or loading.
		for (int i = 0; i < guiEventHandlers.length; i++)
		{
			try
			{
				guiEventHandlers[i].setEnabledMenu(this, isEnabled);
			}
			catch (Exception ex)
			{
				BcLogUtil.error(ex);
			}
		}
	}
}

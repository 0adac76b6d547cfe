/*
 * Builds a modal dialog form that either edits a worker registration application or a worker
 * registration record, depending on the menu id string passed to showAsDialog. showAsDialog calls
 * init, which lays out three stacked panels (id and enterprise on top, five item selection lists
 * in the middle, dates and note at the bottom). It then fills the item lists from master tables
 * for the chosen enterprise and loads an existing record when dataId is positive. OK validates the
 * form and writes it back into the shared workerApplication or worker object, which is sent
 * through the matching stub for the whole person id list; in judgment mode, OK instead opens a
 * separate judgment dialog. close disposes the window that showAsDialog stores, so close only
 * works after showAsDialog has run.
 */
package ext.module.rdwk.swg;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableModel;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgDateTimeField;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.psni.model.PsniAuthority;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.common.RdwkWords;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.rdwk.model.RdwkWorkerApplication;
import ext.module.rdwk.stub.RdwkMasterTableStub;
import ext.module.rdwk.stub.RdwkWorkerApplicationStub;
import ext.module.rdwk.stub.RdwkWorkerStub;
import ext.scf4.swg.HswgItemSelectionPanel;
import ext.scf8.swg.KswgMasterControlEventHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class RdwkWorkerPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = 5434309323860009320L;

	SwgPanel panel1 = new SwgPanel();
	/**
	 * Shows the id of a loaded record and is made non-editable in both layouts; nothing writes to
	 * it for a new record, so it keeps its initial text.
	 */
	SwgNumberField idField = new SwgNumberField(-1, 0, false, "-1");
	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();

	SwgPanel panel2 = new SwgPanel();
	/**
	 * One selection panel per item index 0 to 4; index i pairs with
	 * RdwkConstants.toItemTableName(i) and with itemIds[i] of both models, so the count 5 must
	 * agree across the constructor, both layouts and every store and load loop.
	 */
	HswgItemSelectionPanel[] itemSelectionPanels;

	SwgPanel panel3 = new SwgPanel();
	SwgDateTimeField applicateDateTimeField = new SwgDateTimeField(2);
	SwgDateField startDateField = new SwgDateField();
	SwgDateField endDateField = new SwgDateField();

	SwgTextArea noteArea = new SwgTextArea();
	SwgComboBox registrationClassCombo = new SwgComboBox();

	SwgButton rejectAppButton = new SwgButton("申請を却下");

	/**
	 * Only one of these two is used per dialog: workerApplication for rdst1010 and rdst1020,
	 * worker for rdst1030; each is created in init for a new record or replaced by the matching
	 * load method.
	 */
	RdwkWorkerApplication workerApplication;
	RdwkWorker worker;

	String menuId;
	/**
	 * A value of zero or below means a new record; a positive value is the id passed to the stub's
	 * get method.
	 */
	int dataId = -1;
	/**
	 * With exactly one id, that id is copied into the new model's personId; with several, only the
	 * count appears in the title, and the whole list is passed to the put call.
	 */
	List<Integer> personIdList;
	String frameTitle = null;

	/**
	 * Set only at the end of showAsDialog and disposed by close.
	 */
	Window window;

	public RdwkWorkerPanel() throws Exception {
		super();

		setBorderSize(4, 40, 8, 8);

		// The selection panels are created here, before init, so that either layout method can
		// attach them and setMasterTable can fill them.
		itemSelectionPanels = new HswgItemSelectionPanel[5];
		for (int i = 0; i < 5; i++) {
			itemSelectionPanels[i] = new HswgItemSelectionPanel(2);
		}

		// Combo entries follow the order of workerRegistrationClassIds; storeWorker and loadWorker
		// translate between combo index and class id purely by position (index 0, 1, 2 to id 1, 2,
		// 3).
		for (int i = 0; i < RdwkConstants.workerRegistrationClassIds.length; i++) {
			String registryClassName = RdwkWords.getInstance()
					.getWorkerRegistrationClassName(
							RdwkConstants.workerRegistrationClassIds[i]);
			registrationClassCombo.addItem(registryClassName);
		}

	}

	protected void init(String menuId, int dataId, List<Integer> personIdList)
			throws Exception {
		this.menuId = menuId;
		this.dataId = dataId;
		this.personIdList = personIdList;

		String title = null;
		final PsniAuthority authority = PsniGeneralSutb.getInstance()
				.getCurrentUser().getAuthority();
		final boolean hasAuthority = authority.isUserAdmin;

		// Reloads the five item lists whenever the enterprise control reports a change, so the
		// choices always belong to the current enterprise; the handler cannot throw, so failures
		// are logged instead.
		enterpriseControl.addEventHandler(new KswgMasterControlEventHandler() {
			@Override
			public void updated(Object src) {
				try {
					setMasterTable();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});

		if (menuId.equals("rdst1010")) {
			title = RdwkWords.getInstance().従事者登録申請;
			setComponent1();
			setMasterTable();
			setLine();
			setOkButton(BcWords.getInstance().completion);
			setCancelButton(BcWords.getInstance().cancel);

			// New application: for example, three person ids give the title suffix " 追加 (対象人数 : 3
			// 名)". An empty list also takes the else branch and shows 0.
			if (dataId <= 0) {
				frameTitle = title + " 追加";

				workerApplication = new RdwkWorkerApplication();
				if (personIdList.size() == 1) {
					workerApplication.personId = personIdList.get(0);
					frameTitle += " ";
				} else {
					frameTitle += " (対象人数 : " + personIdList.size() + " 名)";
				}
			} else {
				loadWorkerApplication();
				frameTitle = title;

				// Non-admin users see an existing record read-only; the cancel button is
				// re-enabled afterwards so the dialog can still be closed.
				if (!hasAuthority) {
					SwgUtil.setEditable(this, false);
					cancelButton.setEnabled(true);
				}
			}
		} else if (menuId.equals("rdst1020")) {
			// Judgment mode always loads an existing application by dataId and has no branch for a
			// new one.
			title = RdwkWords.getInstance().従事者登録申請 + "の判定";
			setComponent1();
			setMasterTable();
			setLine();
			setOkButton(RdwkWords.getInstance().承認);
			southPanel.add(rejectAppButton);
			rejectAppButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ev) {
				}
			});
			setCancelButton(BcWords.getInstance().cancel);

			loadWorkerApplication();
			frameTitle = title;
		} else if (menuId.equals("rdst1030")) {
			// Worker mode uses the second layout, which has start date, end date and registration
			// class fields instead of the application date and time.
			title = RdwkWords.getInstance().従事者登録;
			setComponent2();
			setMasterTable();
			setLine();
			setOkButton(BcWords.getInstance().completion);
			setCancelButton(BcWords.getInstance().cancel);

			if (dataId <= 0) {
				worker = new RdwkWorker();
				if (personIdList.size() == 1) {
					worker.personId = personIdList.get(0);
					frameTitle = title + " ";
				} else {
					frameTitle = title + " (対象人数 : " + personIdList.size() + " 名)";
				}
			} else {
				loadWorker();
				frameTitle = title;

				if (!hasAuthority) {
					SwgUtil.setEditable(this, false);
					cancelButton.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Places components at absolute positions with SwgUtil.setLocation. Each top row starts
	 * rowHeight/4 down and advances by rowHeight2 + rowGap; for example, rowHeight 24, rowHeight2
	 * 28 and rowGap 4 put the id row at y 6 and the enterprise row at y 38. Labels fill x 0 to
	 * 100, and fields start at 100 + colGap.
	 */
	protected void setComponent1() throws Exception {
		centerPanel.setLayout(new BorderLayout());

		panel1.setPreferredSize(new Dimension(0, 60));
		centerPanel.add(panel1, BorderLayout.NORTH);

		final int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		final int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		final int rowGap = SwgUtil.getRowGap(getFont());
		final int colGap = SwgUtil.getColGap(getFont());
		final int c1x = 0;
		final int c1w = 100;
		final int c2x = c1x + c1w + colGap;
		int ly = 0;

		ly = rowHeight / 4;

		SwgUtil.setLocation(panel1, new JLabel(
				RdwkWords.getInstance().従事者登録申請ID, JLabel.RIGHT), c1x, ly, c1w,
				rowHeight2);
		idField.setEditable(false);
		SwgUtil.setLocation(panel1, idField, c2x, ly, 60, rowHeight2);
		ly += rowHeight2 + rowGap;

		SwgUtil.setLocation(panel1, new JLabel(
				EntpWords.getInstance().enterprise, JLabel.RIGHT), c1x, ly, c1w,
				rowHeight2);
		SwgUtil.setLocation(panel1, enterpriseControl, c2x, ly, 320, rowHeight2);
		ly += rowHeight2 + rowGap;

		centerPanel.add(panel2, BorderLayout.CENTER);
		// Five rows of equal height, each a titled box wrapping one selection panel.
		panel2.setLayout(new GridLayout(5, 1));

		for (int i = 0; i < 5; i++) {
			SwgPanel tmpPanel = new SwgPanel();
			tmpPanel.setBorderTitle(RdwkWords.getInstance().getItemName(i));
			tmpPanel.setLayout(new GridLayout());
			tmpPanel.add(itemSelectionPanels[i]);
			panel2.add(tmpPanel);
		}

		panel3.setPreferredSize(new Dimension(0, 120));
		centerPanel.add(panel3, BorderLayout.SOUTH);

		// The bottom panel has its own coordinate space, so row positions start again from 8.
		ly = 8;

		SwgUtil.setLocation(panel3, new JLabel("申請日時", JLabel.RIGHT), c1x, ly,
				c1w, rowHeight);
		SwgUtil.setLocation(panel3, applicateDateTimeField, c2x, ly, -1,
				rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(panel3, new JLabel(BcWords.getInstance().note,
				JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(panel3, noteArea, c2x, ly, 600, rowHeight * 2);
	}

	/**
	 * Same top and middle panels as setComponent1; only the bottom panel differs, with both dates
	 * on one row, then the class combo and a narrower note area.
	 */
	protected void setComponent2() throws Exception {
		centerPanel.setLayout(new BorderLayout());

		panel1.setPreferredSize(new Dimension(0, 60));
		centerPanel.add(panel1, BorderLayout.NORTH);

		final int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		final int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		final int rowGap = SwgUtil.getRowGap(getFont());
		final int colGap = SwgUtil.getColGap(getFont());
		final int c1x = 0;
		final int c1w = 100;
		final int c2x = c1x + c1w + colGap;
		int ly = 0;

		ly = rowHeight / 4;

		SwgUtil.setLocation(panel1, new JLabel(
				RdwkWords.getInstance().従事者登録ID, JLabel.RIGHT), c1x, ly, c1w,
				rowHeight2);
		idField.setEditable(false);
		SwgUtil.setLocation(panel1, idField, c2x, ly, 60, rowHeight2);
		ly += rowHeight2 + rowGap;

		SwgUtil.setLocation(panel1, new JLabel(
				EntpWords.getInstance().enterprise, JLabel.RIGHT), c1x, ly, c1w,
				rowHeight2);
		SwgUtil.setLocation(panel1, enterpriseControl, c2x, ly, 320, rowHeight2);
		ly += rowHeight2 + rowGap;

		centerPanel.add(panel2, BorderLayout.CENTER);
		panel2.setLayout(new GridLayout(5, 1));

		for (int i = 0; i < 5; i++) {
			SwgPanel tmpPanel = new SwgPanel();
			tmpPanel.setBorderTitle(RdwkWords.getInstance().getItemName(i));
			tmpPanel.setLayout(new GridLayout());
			tmpPanel.add(itemSelectionPanels[i]);
			panel2.add(tmpPanel);
		}

		panel3.setPreferredSize(new Dimension(0, 120));
		centerPanel.add(panel3, BorderLayout.SOUTH);

		ly = 8;

		SwgUtil.setLocation(panel3, new JLabel(RdwkWords.getInstance().登録日,
				JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(panel3, startDateField, c2x, ly, -1, rowHeight);

		SwgUtil.setLocation(panel3, new JLabel(RdwkWords.getInstance().取消日,
				JLabel.RIGHT), c1x + 180, ly, 80, rowHeight);
		// The end-date field starts right of its 80-wide label at x 180; for example, colGap 8
		// gives x 268.
		SwgUtil.setLocation(panel3, endDateField, c1x + 180 + 80 + colGap, ly,
				-1, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(panel3, new JLabel(
				RdwkWords.getInstance().従事者登録区分, JLabel.RIGHT), c1x, ly, c1w,
				rowHeight);
		SwgUtil.setLocation(panel3, registrationClassCombo, c2x, ly, 100,
				rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(panel3, new JLabel(BcWords.getInstance().note,
				JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(panel3, noteArea, c2x, ly, 400, rowHeight * 2);
	}

	/**
	 * Without a positive enterprise id this returns early and leaves the lists unchanged.
	 * Otherwise each list gets that enterprise's master table for item i and displays the column
	 * "<table>.name_short".
	 */
	protected void setMasterTable() throws Exception {
		int enterpriseId = enterpriseControl.getEnterpriseId();
		BcLogUtil.debug("setMasterTable:enterpriseId=" + enterpriseId);
		if (enterpriseId <= 0) {
			return;
		}
		for (int i = 0; i < 5; i++) {
			String tableName = RdwkConstants.toItemTableName(i);
			BcTableModel tableModel = RdwkMasterTableStub.getInstance()
					.getMasterTable(tableName, enterpriseId);
			HswgItemSelectionPanel itemSelectionPanel = itemSelectionPanels[i];
			itemSelectionPanel.setTableModel(tableModel, tableName
					+ ".name_short");
			// The table model is replaced after the panel may already be visible, so the panel is
			// laid out, validated and repainted again.
			itemSelectionPanel.doLayout();
			itemSelectionPanels[i].validate();
			itemSelectionPanel.repaint();
		}
	}

	/**
	 * Copies the form into workerApplication, which init has already set to either a new or a
	 * loaded object, then stores it for every person id.
	 */
	protected void storeWorkerApplication() throws Exception {
		workerApplication.enterpriseId = enterpriseControl.getEnterpriseId();
		for (int i = 0; i < 5; i++) {
			String tableColumnName = RdwkConstants.toItemTableName(i) + ".id";
			HswgItemSelectionPanel itemSelectionPanel = itemSelectionPanels[i];
			// Each selection is read as a string from the "<table>.id" column of that item's
			// master table.
			workerApplication.itemIds[i] = itemSelectionPanel
					.getSelectedString2(tableColumnName);
		}

		workerApplication.applicationDate = BcTimeUtil
				.toYyyyMMdd(applicateDateTimeField.getCalendar());
		workerApplication.applicationTime = BcTimeUtil
				.toHHmm(applicateDateTimeField.getCalendar());

		// Only a new application is given status 0 and worker id -1; an existing one keeps the
		// values it was loaded with.
		if (workerApplication.getDataId() <= 0) {
			workerApplication.statusId = 0;
			workerApplication.workerId = -1;
		}

		workerApplication.note = noteArea.getText();

		RdwkWorkerApplicationStub.getInstance().putWorkerApplication(
				workerApplication, personIdList);
	}

	/**
	 * Mirrors storeWorkerApplication field by field: it fetches the application by dataId and
	 * pushes each value into its control.
	 */
	protected void loadWorkerApplication() throws Exception {
		workerApplication = RdwkWorkerApplicationStub.getInstance()
				.getWorkerApplication(dataId);

		idField.setText(Integer.toString(workerApplication.getDataId()));
		enterpriseControl.setDataId(workerApplication.enterpriseId);
		for (int i = 0; i < 5; i++) {
			String columnName = RdwkConstants.toItemTableName(i) + ".id";
			itemSelectionPanels[i].setSelected(columnName,
					workerApplication.itemIds[i]);
		}
		noteArea.setText(workerApplication.note);
		// The stored date and time strings are combined into one calendar for the date-time field.
		applicateDateTimeField.setCalendar(BcTimeUtil.toCalendar(
				workerApplication.applicationDate,
				workerApplication.applicationTime));
	}

	protected void storeWorker() throws Exception {
		worker.enterpriseId = enterpriseControl.getEnterpriseId();
		for (int i = 0; i < 5; i++) {
			String tabbleColumnName = RdwkConstants.toItemTableName(i) + ".id";
			worker.itemIds[i] = itemSelectionPanels[i]
					.getSelectedString2(tabbleColumnName);
		}

		worker.startDate = BcTimeUtil
				.toYyyyMMdd(startDateField.getCalendar());
		worker.endDate = BcTimeUtil.toYyyyMMdd(endDateField.getCalendar());
		worker.note = noteArea.getText();
		// Example: selected index 1 stores class id 2; no selection (index -1) stores -1.
		switch (registrationClassCombo.getSelectedIndex()) {
		case 0:
			worker.registrationClassId = 1;
			break;
		case 1:
			worker.registrationClassId = 2;
			break;
		case 2:
			worker.registrationClassId = 3;
			break;
		default:
			worker.registrationClassId = -1;
			break;
		}

		RdwkWorkerStub.getInstance().putWorker(worker, personIdList);
	}

	protected void loadWorker() throws Exception {
		worker = RdwkWorkerStub.getInstance().getWorker(dataId);

		idField.setValue(worker.getDataId());
		enterpriseControl.setDataId(worker.enterpriseId);
		for (int i = 0; i < 5; i++) {
			String columnName = RdwkConstants.toItemTableName(i) + ".id";
			itemSelectionPanels[i].setSelected(columnName, worker.itemIds[i]);
		}
		startDateField.setCalendar(BcTimeUtil.toCalendar(worker.startDate));
		endDateField.setCalendar(BcTimeUtil.toCalendar(worker.endDate));
		noteArea.setText(worker.note);

		// Reverse mapping: id 2 selects index 1 and id 3 selects index 2; any other value,
		// including 1 and -1, selects index 0.
		switch (worker.registrationClassId) {
		case 2:
			registrationClassCombo.setSelectedIndex(1);
			break;
		case 3:
			registrationClassCombo.setSelectedIndex(2);
			break;
		default:
			registrationClassCombo.setSelectedIndex(0);
			break;
		}
	}

	@Override
	protected void okButtonAction() throws Exception {
		// Every branch starts with the enterprise check, but only the rdst1010 and rdst1030
		// branches show the collected messages.
		List msgList = new ArrayList();

		if (enterpriseControl.getEnterpriseId() <= 0) {
			msgList.add(EntpWords.getInstance().enterprise + "を設定して下さい。");
		}

		if (menuId.equals("rdst1010")) {
			if (msgList.size() > 0) {
				JOptionPane.showMessageDialog(this, SwgUtil
						.createMessageComponent(null, msgList),
						BcWords.getInstance().warning,
						JOptionPane.WARNING_MESSAGE);
				// Returning here keeps the dialog open with the user's input so it can be
				// corrected.
				return;
			}
			storeWorkerApplication();
			close();
		} else if (menuId.equals("rdst1020")) {
			// Passes a one-element list holding this application's id to the judgment dialog; this
			// dialog closes once showAsDialog returns.
			List workerApplicationIdList = new ArrayList();
			workerApplicationIdList.add(workerApplication.getDataId());
			RdwkWorkerApplicationJudjePanel applicationJudjePanel = new RdwkWorkerApplicationJudjePanel();
			applicationJudjePanel.showAsDialog(workerApplicationIdList, this);
			close();
		} else if (menuId.equals("rdst1030")) {
			// The start date is checked with the flag false and the end date with true; each
			// failure adds a message under its field label to msgList.
			BcDataCheckUtil.checkDate(startDateField.getText(), false,
					RdwkWords.getInstance().登録日, msgList);
			BcDataCheckUtil.checkDate(endDateField.getText(), true,
					RdwkWords.getInstance().取消日, msgList);

			if (msgList.size() > 0) {
				JOptionPane.showMessageDialog(this, SwgUtil
						.createMessageComponent(null, msgList),
						BcWords.getInstance().warning,
						JOptionPane.WARNING_MESSAGE);
				return;
			}

			// The store runs before close, so if it throws, the dialog stays open.
			storeWorker();
			close();
		}

	}

	@Override
	protected void cancelButtonAction() throws Exception {
		close();
	}

	/**
	 * Besides the base close, this disposes the dialog that showAsDialog stored in window.
	 */
	@Override
	public void close() throws Exception {
		super.close();
		window.dispose();
	}

	/**
	 * Calls init before building the dialog, because frameTitle is only known after init.
	 */
	public void showAsDialog(String menuId, int dataId,
			List<Integer> personIdList, Component ownerCompo) throws Exception {

		init(menuId, dataId, personIdList);

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// Modal, so setVisible at the end blocks until the dialog is disposed by close.
		dialog.setModal(true);
		dialog.setResizable(false);
		// The window's close control is routed through cancelButtonAction, so it follows the same
		// close path as the cancel button.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});

		dialog.setTitle(frameTitle);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		window = dialog;

		// Sizes the dialog to 840 by 680 and centers it before showing it.
		SwgUtil.setCenter(window, 840, 680);
		window.setVisible(true);
	}

}

/*
 * Edits one summary dose record in a modal dialog. showAsDialog loads the record through
 * RdexSummaryDoseStub. setData fills the period, dose, count and note fields from the clone held
 * in summaryDose2, and the dialog then blocks until the user picks OK or cancel. OK copies the
 * fields back, saves them through putSummaryDose and keeps the returned record. Cancel clears
 * summaryDose2, so the caller receives null.
 */
package ext.module.rdex.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.model.RdexSummaryDose;
import ext.module.rdex.stub.RdexSummaryDoseStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;

import nlc.module.rdex.common.RdexWords2;

class RdexDoseSummaryPanel_bak extends SwgDecoratePanel {
	private static final long serialVersionUID = -8818116089045132355L;

	SwgPeriodPanel periodPanel = new SwgPeriodPanel(1);
	RdexDoseField doseField = new RdexDoseField("m", 2);
	SwgNumberField minCountField = new SwgNumberField(-1, 0, true, null);
	SwgTextArea noteTextArea = new SwgTextArea();

	/**
	 * summaryDose1 is the record as loaded; summaryDose2 is the working object that the fields
	 * edit and that showAsDialog returns.
	 */
	RdexSummaryDose summaryDose1;
	RdexSummaryDose summaryDose2;

	Window window;

	public RdexDoseSummaryPanel_bak() throws Exception {
		setComponent();
		setLine();
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
	}

	/**
	 * Each row's top is 8 + (rowHeight + rowGap) * n, so with 20 and 2 the four rows start at 8,
	 * 30, 52 and 74 pixels, and fields begin at x 116, right of the 100-pixel label column.
	 */
	protected void setComponent() throws Exception {
		int rowHeight = 20;
		int rowGap = 2;
		int c1x = 8;
		int c1w = 100;
		int c2x = c1x + c1w + 8;
		{ // 積算期間
			int lY = 8;
			SwgUtil.setLocation(centerPanel, new JLabel(BcStringUtil.marge2(RdexWords2.getInstance().積算期間), JLabel.TRAILING), c1x, lY, c1w, rowHeight);
			SwgUtil.setLocation(centerPanel, periodPanel, c2x, lY, -1, rowHeight);
		}
		{ // 被ばく線量
			int lY = 8 + rowHeight + rowGap;
			SwgUtil.setLocation(centerPanel, new JLabel("被ばく線量", JLabel.TRAILING), c1x, lY, c1w, rowHeight);
			SwgUtil.setLocation(centerPanel, doseField, c2x, lY, 60, rowHeight);
			SwgUtil.setLocation(centerPanel, new JLabel("(mSv)"), c2x + 68, lY, 80, rowHeight);
		}
		{ // 検出限界未満回数
			int lY = 8 + (rowHeight + rowGap) * 2;
			SwgUtil.setLocation(centerPanel, new JLabel("検出限界未満回数", JLabel.TRAILING), c1x, lY, c1w, rowHeight);
			SwgUtil.setLocation(centerPanel, minCountField, c2x, lY, 40, rowHeight);
		}
		{ // 備考
			int lY = 8 + (rowHeight + rowGap) * 3;
			noteTextArea.setLineWrap(true);
			SwgUtil.setLocation(centerPanel, new JLabel("備考", JLabel.TRAILING), c1x, lY, c1w, rowHeight);
			SwgUtil.setLocation(centerPanel, noteTextArea, c2x, lY, 360, 40);
		}
	}

	/**
	 * storeData later writes to summaryDose2, the object BcCloneUtil.createClone returns, not to
	 * the summaryDose1 argument.
	 */
	protected void setData(RdexSummaryDose summaryDose1) throws Exception {
		summaryDose2 = BcCloneUtil.createClone(summaryDose1);

		periodPanel.dateTimeField1.dateField.setYyyyMMdd(summaryDose2.startDate);
		periodPanel.dateTimeField2.dateField.setYyyyMMdd(summaryDose2.endDate);

		doseField.setValue(summaryDose2.dose.uSv, 0);
		minCountField.setValue(summaryDose2.dose.minCnt);

		noteTextArea.setText(summaryDose2.note);
	}

	protected void setData(int summaryDoseId) throws Exception {
		summaryDose1 = RdexSummaryDoseStub.getInstance().getSummaryDose(summaryDoseId);
		// Fails before any field is touched when the stub finds no record for the id.
		if (summaryDose1 == null) {
			String msg = "該当するデータが存在しません。";
			throw new Exception(msg);
		}
		setData(summaryDose1);
	}

	protected void storeData() throws Exception {
		summaryDose2.startDate = periodPanel.dateTimeField1.dateField.getYyyyMMdd();
		summaryDose2.endDate = periodPanel.dateTimeField2.dateField.getYyyyMMdd();
		summaryDose2.dose.uSv = doseField.getDoseValue().uSv;
		summaryDose2.dose.minCnt = minCountField.getBigDecimal().intValue();
		summaryDose2.note = noteTextArea.getText();
	}

	/**
	 * Fields are stored before the put, and summaryDose2 takes the put's result so the caller sees
	 * the saved record; if either step throws, close is skipped and the dialog stays open.
	 */
	protected void okButtonAction() throws Exception {
		super.okButtonAction();
		storeData();
		summaryDose2 = RdexSummaryDoseStub.getInstance().putSummaryDose(summaryDose2);
		close();
	}

	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		summaryDose2 = null;
		close();
	}

	/**
	 * window is set only in showAsDialog, so close needs the panel to have been shown through that
	 * method.
	 */
	public void close() {
		window.dispose();
	}

	public RdexSummaryDose showAsDialog(int summaryDoseId, Component ownerCompo) throws Exception {
		// Only ids above zero load a record; otherwise the fields keep their initial contents.
		if (summaryDoseId > 0) {
			setData(summaryDoseId);
		}

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The frame's close box is routed through the cancel button's action, so it clears
		// summaryDose2 and disposes the dialog exactly as Cancel does.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		window = dialog;

		dialog.setTitle(BcStringUtil.marge2(RdexWords2.getInstance().積算線量));
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		SwgUtil.setCenter(dialog, 580, 300);

		// The dialog is modal, so setVisible returns only after close disposes it, and
		// summaryDose2 then holds the result.
		dialog.setVisible(true);
		return summaryDose2;
	}


}

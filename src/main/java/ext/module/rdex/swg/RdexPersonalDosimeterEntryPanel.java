/*
 * Runs a modal dialog that registers a personal dosimeter for one person from an enterprise, one
 * of two dosimeter classes and a code. showAsDialog stores the person id and blocks until the
 * dialog is disposed. It returns resBool, which becomes true only when OK passes validation and
 * storeData completes. Saving goes through RdexGeneralStub.putPersonalDosimeter. A failed save
 * leaves the dialog open and shows the exception message.
 */
package ext.module.rdex.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexPersonalDosimeter;
import ext.module.rdex.stub.RdexGeneralStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class RdexPersonalDosimeterEntryPanel extends SwgDecoratePanel {

	/**
	 * Set by showAsDialog before the dialog opens, then copied into the record by storeData.
	 */
	int personId;

	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();
	SwgComboBox dosimeterClassCombo = new SwgComboBox();
	SwgTextField dosimeterCodeField = new SwgTextField();

	/**
	 * Reset to false on every showAsDialog call and set true only after a successful store.
	 */
	boolean resBool;
	/**
	 * Set by showAsDialog; close disposes it, so close needs showAsDialog to have run first.
	 */
	Window window;

	public RdexPersonalDosimeterEntryPanel() throws Exception {

		setBorderSize(16, 40, 0, 0);

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		// Item order matters: storeData maps index 0 to class id 11 and any other index to 21.
		dosimeterClassCombo.addItem(RdexWords.getInstance().長瀬ランダウア);
		dosimeterClassCombo.addItem(RdexWords.getInstance().千代田テクノル);

		setComponent();

	}
	/**
	 * Lays out three absolutely placed rows, each with a right-aligned label 120 wide and a field
	 * starting at 120 plus colGap. The first row sits at rowHeight, and each row moves ly down by
	 * its height plus rowGap. For example, rowHeight 24 and rowGap 6 place the rows at y 24, 54
	 * and 84.
	 */
	protected void setComponent() throws Exception {

		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		double h, w;

		JLabel label;

		int lx, ly;

		lx = 0;
		ly = rowHeight;
		double labelWidth = 120;
		double fieldLeft = lx + labelWidth + colGap;

		w = labelWidth;
		h = 24;
		label = new JLabel(EntpWords.getInstance().enterprise, SwingConstants.RIGHT);
		SwgUtil.setLocation(centerPanel, label, lx, ly, w, h);

		w = 360;
		h = 24;
		SwgUtil.setLocation(centerPanel, enterpriseControl, fieldLeft, ly, w, h);

		ly += (h + rowGap);

		w = labelWidth;
		h = 24;
		label = new JLabel("クラス", SwingConstants.RIGHT);
		SwgUtil.setLocation(centerPanel, label, lx, ly, w, h);

		w = 140;
		h = rowHeight;
		SwgUtil.setLocation(centerPanel, dosimeterClassCombo, fieldLeft, ly, w, h);

		ly += (h + rowGap);

		w = labelWidth;
		h = 24;
		label = new JLabel(RdexWords.getInstance().線量計コード, SwingConstants.RIGHT);
		SwgUtil.setLocation(centerPanel, label, lx, ly, w, h);

		w = 120;
		h = rowHeight;
		SwgUtil.setLocation(centerPanel, dosimeterCodeField, fieldLeft, ly, w, h);

	}
	/**
	 * An enterprise id of zero or less counts as none chosen; the code text is checked through
	 * BcDataCheckUtil.textNotNullable with the code label.
	 */
	protected void setCheckDataMessage(List msgList) {

		if(enterpriseControl.getEnterpriseId() <= 0) {
			msgList.add(EntpWords.getInstance().enterprise + "を設定して下さい。");
		}
		BcDataCheckUtil.textNotNullable(dosimeterCodeField.getText(), RdexWords.getInstance().線量計コード, msgList);

	}
	protected void storeData() throws Exception {

		RdexPersonalDosimeter personalDosimeter = new RdexPersonalDosimeter();
		personalDosimeter.personId = personId;
		personalDosimeter.enterpriseId = enterpriseControl.getEnterpriseId();
		// Index 0 stores 11; index 1, or any other index, stores 21.
		if(dosimeterClassCombo.getSelectedIndex() == 0) {
			personalDosimeter.classId = 11;
		} else {
			personalDosimeter.classId = 21;
		}
		personalDosimeter.code = dosimeterCodeField.getText();

		RdexGeneralStub.getInstance().putPersonalDosimeter(personalDosimeter);

	}
	protected void okButtonAction() throws Exception {

		List msgList = new ArrayList();
		setCheckDataMessage(msgList);

		// Any message stops the save and keeps the dialog open with the warnings listed.
		if (msgList.size() > 0) {

			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList),
					BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;

		}
		try {
			storeData();
			// resBool is set only after storeData returns, so an exception leaves it false and the
			// dialog open.
			resBool = true;
			close();
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}

	}
	protected void cancelButtonAction() throws Exception {

		close();

	}
	public void close() throws Exception {
		super.close();
		// Disposing the modal dialog lets the setVisible call in showAsDialog return.
		window.dispose();
	}
	public boolean showAsDialog(int personId, Component ownerCompo) throws Exception {

		this.personId = personId;
		resBool = false;

		JDialog dialog = SwgUtil.createDialog(ownerCompo);

		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The frame close control is routed to cancelButtonAction, so closing that way returns
		// false.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});

		dialog.setTitle(RdexWords.getInstance().線量計コード + "追加");

		window = dialog;

		SwgUtil.setCenter(window, 540, 240);

		// Blocks here because the dialog is modal; resBool is read only after close disposes the
		// window.
		window.setVisible(true);

		return resBool;

	}

}

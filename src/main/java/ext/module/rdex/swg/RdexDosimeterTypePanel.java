/*
 * Creates or edits one dosimeter type record in a modal dialog and reports whether it was saved.
 * showAsDialog resets resBool, then init adds the OK and cancel buttons, either loads the record
 * through RdexGeneralStub or starts a new RdexDosimeterType, and lays out the fields. On OK, code
 * and name must be filled. storeData then copies every field into dosimeterType and saves it with
 * putDosimeterType. Only after that is resBool set true and the dialog closed.
 */
package ext.module.rdex.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDosimeterType;
import ext.module.rdex.stub.RdexGeneralStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class RdexDosimeterTypePanel extends SwgDecoratePanel {


	/*--　COMPONENT　--*/

	SwgNumberField idField = new SwgNumberField(-1, 0, false, "-1");
	SwgNumberField classIdField = new SwgNumberField(-1, 0, false, "-1");
	SwgTextField codeField = new SwgTextField();
	SwgTextField vendorCodeField = new SwgTextField();
	SwgTextField nameField = new SwgTextField();
	SwgNumberField priorityField = new SwgNumberField(-1, 0, false, "-1");
	SwgTextField noteField = new SwgTextField();

	/**
	 * The record being edited; init creates or loads it and storeData fills and saves it.
	 */
	RdexDosimeterType dosimeterType;

	/*--　FLAG　--*/

	boolean resBool;

	/**
	 * Set in showAsDialog before the dialog is shown; close disposes it, so close needs the panel
	 * to have been shown through that method.
	 */
	Window window;

	/*--　CONSTRUCTOR　--*/

	public RdexDosimeterTypePanel() throws Exception {
		super();

		setBorderSize(16, 40, 0, 0);
	}

	/*--　METHOD　--*/

	protected void init(int dosimeterTypeId) throws Exception {

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		// Ids of zero or less start a new, empty record; others are loaded from the stub.
		if (dosimeterTypeId <= 0) {
			dosimeterType = new RdexDosimeterType();
		} else {
			loadData(dosimeterTypeId);
		}
		setComponent();
	}

	/**
	 * Rows are spaced from font metrics. Row n, counting from 1, starts at rowHeight * n + rowGap
	 * * (n - 1), so with rowHeight 22 and rowGap 4 the third row starts at 74. Labels right-align
	 * in an 80-pixel column, and fields start colGap to its right.
	 */
	protected void setComponent() {

		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0;
		int c1w = 80;
		int c2x = c1x + c1w + colGap;

		{ // ID
			int ly = rowHeight;
			SwgUtil.setLocation(centerPanel, new JLabel("ID", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
			// ID and class ID are shown but not editable, so storeData writes back whatever text
			// these fields hold.
			idField.setEditable(false);
			SwgUtil.setLocation(centerPanel, idField, c2x, ly, 60, rowHeight);
		}
		{ // クラスID
			int ly = rowHeight * 2 + rowGap;
			SwgUtil.setLocation(centerPanel, new JLabel("クラスID", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
			classIdField.setEditable(false);
			SwgUtil.setLocation(centerPanel, classIdField, c2x, ly, 60, rowHeight);
		}
		{ // rdex_dosimeter_type.name
			int ly = rowHeight * 3 + rowGap * 2;
			SwgUtil.setLocation(centerPanel, new JLabel("名称", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(centerPanel, nameField, c2x, ly, 200, rowHeight);
		}
		{ // コード
			int ly = rowHeight * 4 + rowGap * 3;
			SwgUtil.setLocation(centerPanel, new JLabel("コード", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(centerPanel, codeField, c2x, ly, 100, rowHeight);
		}
		{ // ベンダコード
			int ly = rowHeight * 5 + rowGap * 4;
			SwgUtil.setLocation(centerPanel, new JLabel("ベンダコード", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(centerPanel, vendorCodeField, c2x, ly, 100, rowHeight);
		}
		{ // 優先順位
			int ly = rowHeight * 6 + rowGap * 5;
			SwgUtil.setLocation(centerPanel, new JLabel("優先順位", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(centerPanel, priorityField, c2x, ly, 60, rowHeight);
		}
		{ // 備考
			int ly = rowHeight * 7 + rowGap * 6;
			SwgUtil.setLocation(centerPanel, new JLabel(BcWords.getInstance().note, JLabel.TRAILING), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(centerPanel, noteField, c2x, ly, 360, rowHeight);
		}
	}

	protected void storeData() throws Exception {
		// Numbers are parsed back from field text with BcNumberUtil.parseInteger; the put at the
		// end is the only point where this panel writes through the stub.
		dosimeterType.setDataId(BcNumberUtil.parseInteger(idField.getText()));
		dosimeterType.classId = BcNumberUtil.parseInteger(classIdField.getText());
		dosimeterType.code01 = codeField.getText();
		dosimeterType.vendorCode = vendorCodeField.getText();
		dosimeterType.name = nameField.getText();
		dosimeterType.priority = BcNumberUtil.parseInteger(priorityField.getText());
		dosimeterType.note = noteField.getText();

		RdexGeneralStub.getInstance().putDosimeterType(dosimeterType);
	}

	protected void loadData(int dosimeterTypeId) throws Exception {

		dosimeterType = RdexGeneralStub.getInstance().getDosimeterType(dosimeterTypeId);

		idField.setText(Integer.toString(dosimeterType.getDataId()));
		classIdField.setText(Integer.toString(dosimeterType.classId));
		codeField.setText(dosimeterType.code01);
		vendorCodeField.setText(dosimeterType.vendorCode);
		nameField.setText(dosimeterType.name);
		priorityField.setText(Integer.toString(dosimeterType.priority));
		noteField.setText(dosimeterType.note);

	}

	protected void okButtonAction() throws Exception {

		{
			// An empty code or name adds one message each. All messages are shown in a single
			// warning, and the dialog stays open with nothing saved.
			ArrayList msgList = new ArrayList();
			BcDataCheckUtil.textNotNullable(codeField.getText(), "コード", msgList);
			BcDataCheckUtil.textNotNullable(nameField.getText(), "名称", msgList);
			if (msgList.size() > 0) {
				JOptionPane.showMessageDialog(this,
						SwgUtil.createMessageComponent(null, msgList),
						BcWords.getInstance().warning,
						JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		// A failed save is logged and its message shown, leaving resBool false and the dialog open
		// so the user can retry.
		try {
			storeData();
			resBool = true;
			close();

		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this,
					ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		close();
	}

	public void close() throws Exception {
		super.close();
		window.dispose();
	}

	public boolean showAsDialog(int dosimeterTypeId, Component ownerCompo) throws Exception {
		resBool = false;

		init(dosimeterTypeId);

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// Closing from the window frame is routed through the cancel button's action, so it
		// behaves like Cancel and leaves resBool false.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		dialog.setTitle(RdexWords.getInstance().線量計種別 + "（ユーザ定義）");

		window = dialog;

		SwgUtil.setCenter(dialog, 480, 320);

		// The dialog is modal, so setVisible blocks until close disposes it, and resBool already
		// reflects OK or cancel when returned.
		dialog.setVisible(true);

		return resBool;
	}




}

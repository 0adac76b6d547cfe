/*
 * Modal form for creating or editing one area. showAsDialog calls init to fill the fields, using
 * an existing area from getArea or a new EntpArea when areaId <= 0. It then places the panel in a
 * modal dialog, blocks until that dialog is closed, and returns the area field. OK validates the
 * input, copies the fields into the area, saves it with putArea and closes the dialog. Cancel or
 * closing the window sets the area to null, so the caller receives null. close depends on the
 * window set in showAsDialog.
 */
package ext.module.entp.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpArea;
import ext.module.entp.stub.EntpGeneralStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class EntpAreaPanel extends SwgDecoratePanel {
	private static final long serialVersionUID = 519860474480202986L;

	protected SwgNumberField parentIdField = new SwgNumberField(-1, 0, false, "-1");
	protected SwgTextField parentNameField = new SwgTextField();
	protected SwgNumberField idField = new SwgNumberField(-1, 0, false, "-1");
	protected SwgTextField codeField = new SwgTextField();
	protected SwgTextField nameField = new SwgTextField();
	protected SwgTextField nameShortField = new SwgTextField();
	protected SwgComboBox classComboBox = new SwgComboBox();
	protected SwgTextField noteField = new SwgTextField();

	/**
	 * The object being edited, which showAsDialog returns. It is null after a cancel.
	 */
	protected EntpArea area;
	/**
	 * Only assigned when the area has a parent id greater than 0.
	 */
	protected EntpArea parentArea;
	/**
	 * Assigned in showAsDialog; close cannot be used before that.
	 */
	protected Window window;

	public EntpAreaPanel() throws Exception {
		setBorderSize(20, 40, 0, 0);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		// Only the parent name and the ID are read-only. The parent ID field stays editable, and
		// its text becomes the parent id on save.
		parentNameField.setEditable(false);
		idField.setEditable(false);

		// Combo index i holds class i+1. init and okButtonAction both rely on this order; for
		// example class 3 maps to index 2.
		classComboBox.addItem(EntpWords.getInstance().getAreaClassName(1));
		classComboBox.addItem(EntpWords.getInstance().getAreaClassName(2));
		classComboBox.addItem(EntpWords.getInstance().getAreaClassName(3));
		classComboBox.addItem(EntpWords.getInstance().getAreaClassName(4));

		setComponent();
		SwgUtil.setCenter(this, 480, 320);
	}

	protected void init(int parentAreaId, int areaId) throws Exception {
		// An areaId of 0 or less means a new area, and its ID field shows whatever getDataId
		// returns for a fresh EntpArea.
		if (areaId <= 0) {
			area = new EntpArea();
			idField.setText(Integer.toString(area.getDataId()));
		} else {
			area = EntpGeneralStub.getInstance().getArea(areaId);
			idField.setText(Integer.toString(area.getDataId()));
			codeField.setText(area.code);
			nameField.setText(area.name);
			nameShortField.setText(area.nameShort);
			// A class id outside 1..4 leaves the combo's current selection unchanged, so saving
			// writes the class that selection maps to.
			switch (area.getNodeClassId()) {
			case 1:
				classComboBox.setSelectedIndex(0);
				break;
			case 2:
				classComboBox.setSelectedIndex(1);
				break;
			case 3:
				classComboBox.setSelectedIndex(2);
				break;
			case 4:
				classComboBox.setSelectedIndex(3);
				break;
			}
			noteField.setText(area.note);

			// When editing, the parentAreaId argument is ignored and the stored parent is used
			// instead.
			parentAreaId = area.getParentId();
		}

		// Zero or less is shown as root with id "0", so saving stores a parent id of 0.
		if (parentAreaId <= 0) {
			parentIdField.setText("0");
			parentNameField.setText("ルート");
		} else {
			parentArea = EntpGeneralStub.getInstance().getArea(parentAreaId);
			parentIdField.setText(Integer.toString(parentArea.getDataId()));
			parentNameField.setText(parentArea.name);
		}
	}

	protected void setComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		// Labels sit in an 80-pixel column at x 0, and fields start after the label plus colGap.
		// Each row moves down by rowHeight + rowGap. For example, with a height of 20 and a gap of
		// 5, the rows fall at 20 and 45, and then at 95.
		int c1x = 0;
		int c1w = 80;
		int c2x = c1x + c1w + colGap;
		int ly = rowHeight;

		SwgUtil.setLocation(centerPanel, new JLabel("親ノードID", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, parentIdField, c2x, ly, 60, rowHeight);

		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("親ノード名", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, parentNameField, c2x, ly, 240, rowHeight);

		ly += rowHeight + rowGap;
		// The second step leaves an empty row between the parent fields and the area's own fields.
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("ID", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, idField, c2x, ly, 60, rowHeight);

		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("コード", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, codeField, c2x, ly, 120, rowHeight);

		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("名称", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, nameField, c2x, ly, 240, rowHeight);

		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("略称", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, nameShortField, c2x, ly, 100, rowHeight);

		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("区分", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, classComboBox, c2x, ly, 100, rowHeight);

		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("備考x", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, noteField, c2x, ly, 300, rowHeight);
	}

	protected void okButtonAction() throws Exception {
		// All three checks run before any return, so the warning lists every missing field at
		// once. Returning early keeps the dialog open.
		ArrayList<String> msgList = new ArrayList<String>();
		BcDataCheckUtil.textNotNullable(codeField.getText(), "コード", msgList);
		BcDataCheckUtil.textNotNullable(nameField.getText(), "名称", msgList);
		BcDataCheckUtil.textNotNullable(nameShortField.getText(), "略称", msgList);
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList),
					BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		try {
			area.setParentId(BcNumberUtil.parseInteger(parentIdField.getText()));
			area.code = codeField.getText();
			area.name = nameField.getText();
			area.nameShort = nameShortField.getText();
			// This is the inverse of the index mapping used in init.
			switch (classComboBox.getSelectedIndex()) {
			case 0:
				area.setNodeClassId(1);
				break;
			case 1:
				area.setNodeClassId(2);
				break;
			case 2:
				area.setNodeClassId(3);
				break;
			case 3:
				area.setNodeClassId(4);
				break;
			}
			area.note = noteField.getText();

			// ### Put ###
			EntpGeneralStub.getInstance().putArea(area);

			// The dialog closes only after putArea succeeds. On an exception the error is logged
			// and shown, the dialog stays open, and the area keeps the values already copied into
			// it.
			close();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void cancelButtonAction() {
		// Clearing the area makes showAsDialog return null for a cancel.
		this.area = null;
		this.close();
	}

	public void close() {
		window.dispose();
	}

	public EntpArea showAsDialog(int parentAreaId, int areaId, Component ownerCompo) throws Exception {
		// init runs before any dialog exists, so a failing getArea throws to the caller without
		// showing a window.
		init(parentAreaId, areaId);

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// With DO_NOTHING_ON_CLOSE and this listener, closing the window goes through
		// cancelButtonAction and so also returns null.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				cancelButtonAction();
			}
		});
		dialog.setTitle(EntpWords.getInstance().区域);

		// window must be set before setVisible. The modal setVisible blocks, and the buttons call
		// close while it is blocked.
		window = dialog;
		SwgUtil.setCenter(dialog, 540, 340);
		dialog.setVisible(true);
		// Reached only after the dialog is disposed. The value is the edited area on OK and null
		// on cancel.
		return area;
	}

}

/*
 * Modal editor for one master item. showAsDialog loads an existing item by id, or starts a new
 * one, and copies it into the fields. It then blocks on a modal dialog. OK copies the fields back
 * into the item, saves it through the stub and records the server's copy as the result. Cancel and
 * the window close button just dispose of the dialog. The result is null unless OK completed.
 */
package ext.module.rdwk.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.rdwk.model.RdwkItem;
import ext.module.rdwk.stub.RdwkMasterTableStub;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class RdwkItemPanel extends SwgDecoratePanel {
	protected SwgTextField codeField = new SwgTextField();
	protected SwgTextField nameField = new SwgTextField();
	protected SwgTextField nameShortField = new SwgTextField();
	protected SwgNumberField enterpriseIdField = new SwgNumberField(-1, 0, false, "-1");

	protected int itemClassId;
	/**
	 * The object being edited; storeData writes into it in place before it is sent.
	 */
	protected RdwkItem item;
	/**
	 * Cleared at the start of every showAsDialog and set only by a successful OK, so a cancelled
	 * dialog returns null.
	 */
	protected RdwkItem resItem;
	/**
	 * Assigned in showAsDialog; close disposes this dialog, so close relies on showAsDialog having
	 * run first.
	 */
	private Window window;

	public RdwkItemPanel() throws Exception {
		setBorderSize(10, 32, 8, 8);
		setLine();
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		setComponent();
	}

	/**
	 * Absolute layout with one label and field per row, labels right-aligned (alignment 4 is
	 * SwingConstants.RIGHT). The field column starts at c2x = 4 + 100 + colGap. Each row advances
	 * ly by its height plus rowGap; the code row uses the browse-button height.
	 */
	protected void setComponent() throws Exception {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 4;
		int c1w = 100;
		int c2x = c1x + c1w + colGap;
		int c2w = 80;
		int ly = 4;
		JLabel label = null;
		label = new JLabel("コード", 4);
		SwgUtil.setLocation(centerPanel, label, c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(centerPanel, codeField, c2x, ly, 40.0, rowHeight2);
		ly += rowHeight2 + rowGap;
		label = new JLabel("名称", 4);
		SwgUtil.setLocation(centerPanel, label, c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, nameField, c2x, ly, 320.0, rowHeight);
		ly += rowHeight + rowGap;
		label = new JLabel("略称", 4);
		SwgUtil.setLocation(centerPanel, label, c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, nameShortField, c2x, ly, 120.0, rowHeight);
		ly += rowHeight + rowGap;
		label = new JLabel("事業所ID", 4);
		SwgUtil.setLocation(centerPanel, label, c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, enterpriseIdField, c2x, ly, 40.0, rowHeight);
	}

	/**
	 * Expects a non-null item; a null item would fail on the first field read.
	 */
	public void setData(RdwkItem item) {
		this.item = item;
		codeField.setText(item.code);
		nameField.setText(item.name);
		nameShortField.setText(item.nameShort);
		enterpriseIdField.setValue(item.enterpriseId);
	}

	public void storeData() {
		item.code = codeField.getText();
		item.name = nameField.getText();
		item.nameShort = nameShortField.getText();
		// The number field's value is narrowed with intValue, so any fraction is dropped.
		item.enterpriseId = enterpriseIdField.getBigDecimal().intValue();
	}

	protected void okButtonAction() throws Exception {
		List<Integer> targetPeronIdList = new ArrayList<>();
		// Fields must be stored into the item before it is sent, or the server would receive the
		// values loaded at open time.
		storeData();
		this.item = RdwkMasterTableStub.getInstance().putItem(this.itemClassId, this.item);
		// The server's returned item replaces the local one and becomes the dialog's result.
		this.resItem = this.item;
		close();
	}

	protected void cancelButtonAction() throws Exception {
		close();
	}

	public void close() {
		this.window.dispose();
	}

	public RdwkItem showAsDialog(int itemClassId, int itemId, Component ownerCompo) throws Exception {
		this.itemClassId = itemClassId;
		this.resItem = null;
		RdwkItem item = null;
		// Only ids above 0 are fetched; -1 or 0 start a blank item.
		if (itemId > 0) {
			item = RdwkMasterTableStub.getInstance().getItem(itemClassId, itemId);
		} else {
			item = new RdwkItem();
		}

		this.setData(item);
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, "Center");
		dialog.setModal(true);
		dialog.setResizable(false);
		// Close operation 0 is DO_NOTHING_ON_CLOSE, so the window's close button does not dispose
		// the dialog by itself; the listener below routes it through cancel handling instead.
		dialog.setDefaultCloseOperation(0);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				// Event id 1001 is ACTION_PERFORMED, with the cancel button as source, so closing
				// the window behaves like pressing cancel.
				RdwkItemPanel.this.actionPerformed1(new ActionEvent(RdwkItemPanel.this.cancelButton, 1001, null));
			}
		});
		// Must be set before setVisible, because a modal dialog blocks there and OK or cancel call
		// close while it is still showing.
		this.window = dialog;
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		SwgUtil.setCenter(dialog, 480.0, 280.0);
		dialog.setVisible(true);
		// Reached only after the modal dialog is disposed, so resItem already reflects OK or
		// cancel.
		return this.resItem;
	}
}

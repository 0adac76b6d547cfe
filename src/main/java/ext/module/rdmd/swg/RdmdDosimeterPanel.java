/*
 * Edits one dosimeter record in a modal dialog: a read-only ID field and a type control sit in the
 * north panel, and the center panel holds an attribute editor chosen by the selected type.
 * showAsDialog may first load the record through RdmdDosimeterStub. Changing the type rebuilds the
 * editor and copies any loaded record into it. On OK the input is checked, the type and attributes
 * are written back into the same RdmdDosimeter object, the object is saved through the stub, and
 * the window is disposed.
 */
package ext.module.rdmd.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWarningException;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.swg.RdexDosimeterTypeControl;
import ext.module.rdmd.dbr1.swg.MdDbr1cDosimeterDisPanel;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.stub.RdmdDosimeterStub;
import ext.module.rdmd.ud5120.swg.Z_MdUd5120DosimeterTldPanel;
import ext.module.rdmd.ud716.swg.MdUd716DosimeterPanel;
import ext.module.rdmd.zp261.swg.MdZp261cDosimeterZp141Panel;
import ext.module.rdmd.zp5130.swg.MdZp5130DosimeterZp1460Panel;
import ext.scf8.swg.KswgMasterControlEventHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class RdmdDosimeterPanel extends SwgDecoratePanel{

	SwgTextField idField = new SwgTextField();
	RdexDosimeterTypeControl dosimeterTypeControl = new RdexDosimeterTypeControl();
	/**
	 * Current type-specific editor. It stays null until a type change picks one, and a new
	 * instance replaces it on every matching change.
	 */
	RdmdDosimeterAttributePanel abstractDosimeterAttributePanel;

	int dosimeterId;
	/**
	 * Record being edited. loadData sets it for an existing ID; otherwise it stays null until
	 * storeData creates a new one on OK.
	 */
	RdmdDosimeter dosimeter;

	/**
	 * Dialog hosting this panel. Only showAsDialog sets it, so close does nothing before then.
	 */
	Window window;


	public RdmdDosimeterPanel() throws Exception {
		setBorderSize(80, 40, 8, 8);
		setLine();
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		idField.setEditable(false);
		// Type changes arrive through this handler. Exceptions from the rebuild are only logged,
		// and the center panel stays as it was because the swap happens last.
		dosimeterTypeControl.addEventHandler(new KswgMasterControlEventHandler() {
			public void updated(Object src) {
				try {
					dosimeterTypeChenged();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});

		setComponent();
	}

	protected void setComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int browsButtonHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0;
		int c1w = 140;
		// The value column starts after the 140-pixel label column plus the font-derived gap; with
		// a gap of 4 the fields start at x 144.
		int c2x = c1x + c1w + colGap;

		int ly = 16;

		SwgUtil.setLocation(northPanel, new JLabel(RdexWords.getInstance().線量計ID, SwingConstants.RIGHT), c1x, ly, c1w, 24d);
		SwgUtil.setLocation(northPanel, idField, c2x, ly, 80d, rowHeight);
		// Advances one row so the type control sits directly below the ID field.
		ly += (rowHeight + rowGap);

		SwgUtil.setLocation(northPanel, new JLabel(RdexWords.getInstance().線量計種別, SwingConstants.RIGHT), c1x, ly, c1w, 24d);
		SwgUtil.setLocation(northPanel, dosimeterTypeControl, c2x, ly, 340d, browsButtonHeight);
	}


	public void dosimeterTypeChenged() throws Exception {

		// 211 and 212 share one editor class, and any ID from 300 to 315 inclusive gets the same
		// editor; for example, 307 builds a new MdUd716DosimeterPanel. In the default branch, IDs
		// outside 300 to 315 leave the current editor in place.
		switch (dosimeterTypeControl.getDosimeterTypeId()) {
		case 101:// SII_DBR-1C
			abstractDosimeterAttributePanel = new MdDbr1cDosimeterDisPanel();
			break;
		case 211:
		case 212:
			abstractDosimeterAttributePanel = new MdZp261cDosimeterZp141Panel();
			break;
		case 221:// ZP-5130
			abstractDosimeterAttributePanel = new MdZp5130DosimeterZp1460Panel();
			break;
		case 241:// UD-5120 TLD
			abstractDosimeterAttributePanel = new Z_MdUd5120DosimeterTldPanel();
			break;
		default:
			if(dosimeterTypeControl.getDosimeterTypeId() >= 300 && dosimeterTypeControl.getDosimeterTypeId() <= 315){
				abstractDosimeterAttributePanel = new MdUd716DosimeterPanel();
				break;
			}
		}
		// Only a loaded or previously saved record is pushed into the new editor; a new dosimeter
		// starts with whatever the editor shows initially.
		if (dosimeter != null){
			abstractDosimeterAttributePanel.setData(dosimeter);
		}

		// Clearing the panel and resetting BorderLayout each time leaves exactly one editor
		// filling the center; validate lays it out again immediately.
		centerPanel.removeAll();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(abstractDosimeterAttributePanel, BorderLayout.CENTER);
		centerPanel.validate();
	}


	protected void okButtonAction()throws Exception {
		ArrayList msgList = new ArrayList();
		// A negative ID means no type is chosen, and the message names the type label.
		if(dosimeterTypeControl.getDosimeterTypeId() < 0 ){
			msgList.add(RdexWords.getInstance().線量計種別 + "が設定されていません。");
		}
		if(abstractDosimeterAttributePanel != null){
			abstractDosimeterAttributePanel.getCheckMessage(msgList);
		}
		// Any message keeps the dialog open and shows every message together in one warning.
		if(msgList.size() > 0){
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		try{
			// close runs only when storeData completes, so a failed save leaves the dialog open.
			// Warning exceptions are shown as warnings and anything else as an error.
			storeData();
			close();
		}catch(BcWarningException ex){
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
		}catch(Exception ex){
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void cancelButtonAction() {
		close();
	}


	protected void storeData()throws Exception {
		// No loaded record means a new dosimeter is being created.
		if(dosimeter == null){
			dosimeter = new RdmdDosimeter();
		}

		dosimeter.typeId = dosimeterTypeControl.getDosimeterTypeId();
	    // The type is set first, then the editor copies its fields into the same object, and the
	    // whole object goes to the stub.
	    if(abstractDosimeterAttributePanel != null){
	    	abstractDosimeterAttributePanel.getData(dosimeter);
	    }
	    RdmdDosimeterStub.getInstance().putDosimeter(dosimeter);
	}

	protected void loadData(int dosimeterId) throws Exception {
		dosimeter = RdmdDosimeterStub.getInstance().getDosimeter(dosimeterId);
		if (dosimeter != null) {
			idField.setText(Integer.toString(dosimeter.getDataId()));
			// dosimeter is assigned before the type is set, so any type-change handling already
			// sees the loaded record.
			dosimeterTypeControl.setDataId(dosimeter.typeId);
		}
	}



	public void close() {
		if(window != null){
			window.dispose();
		}
	}

    public void showAsDialog(int dosimeterId, Component ownerCompo)throws Exception{
    	this.dosimeterId = dosimeterId;
    	// IDs of zero or less open an empty form for a new dosimeter.
    	if(dosimeterId > 0){
    		loadData(dosimeterId);
    	}
    	JDialog dialog = SwgUtil.createDialog(ownerCompo);
    	dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setResizable(true);
		dialog.setModal(true);
		dialog.setTitle(RdexWords.getInstance().線量計);
		dialog.pack();
		// pack sizes the dialog, then setCenter places it at 640 by 420. Because the dialog is
		// modal, setVisible blocks until close disposes it.
		window = dialog;
		SwgUtil.setCenter(window, 640d, 420d);
    	window.setVisible(true);

    }
}

/*
 * Lets the user pick one measurement device type from a fixed list in a modal dialog and returns
 * its type ID. The constructor fills the combo box with device names in the same order as
 * deviceTypeIdList, so a combo index maps directly to a type ID. select shows the dialog, blocks
 * until the window is disposed, then returns selectedDeviceId.
 */
package ext.module.rdmd.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.common.RdmdConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

class RdmdMeasurementDeviceSelectPanel extends SwgDecoratePanel{

	private static final long serialVersionUID = 8431281620702940028L;

	List<Integer> deviceTypeIdList = new ArrayList();
	SwgComboBox deviceCombo = new SwgComboBox();

	/**
	 * Stays -1 unless OK is pressed, which tells the caller that nothing was chosen.
	 */
	int selectedDeviceId = -1;

	Window window;

	public RdmdMeasurementDeviceSelectPanel() throws Exception {

		setBorderSize(24, 48, 8, 8);
		setOkButton(BcWords.getInstance().select);
		setCancelButton(BcWords.getInstance().cancel);
		selectedDeviceId = -1;

		deviceTypeIdList.add(Integer.valueOf(51001));
		deviceTypeIdList.add(Integer.valueOf(51002));
		deviceTypeIdList.add(Integer.valueOf(52101));
		deviceTypeIdList.add(Integer.valueOf(52201));
		deviceTypeIdList.add(Integer.valueOf(52301));
		deviceTypeIdList.add(Integer.valueOf(52501));
		// Names are added in list order, keeping combo index i paired with deviceTypeIdList entry
		// i.
		for(int i = 0; i<deviceTypeIdList.size(); i++){
			int deviceTypeId = deviceTypeIdList.get(i).intValue();
			deviceCombo.addItem(RdmdConstants.getDeviceName(deviceTypeId));
		}

		setComponent();
	}


	protected void setComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);

		int c1w = 120;
		int c1x = 0;
		int c2x = c1x + c1w + 4;

		int ly = 16;

		SwgUtil.setLocation(centerPanel, new JLabel(RdexWords.getInstance().線量計測定デバイス, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, deviceCombo, c2x, ly, 220d, rowHeight);
	}

	@Override
	protected void okButtonAction() {
		// The combo index picks the type ID at the same position; for example, the third entry
		// yields 52101.
		selectedDeviceId = deviceTypeIdList.get(deviceCombo.getSelectedIndex()).intValue();
		close();
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		close();
	}

	public void close() {
		window.dispose();
	}


	public int select(Component ownerCompo)throws Exception{


    	JDialog dialog = SwgUtil.createDialog(ownerCompo);
    	// window is assigned before the dialog is shown because the button handlers dispose it
    	// through close.
    	window = dialog;
    	dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setResizable(true);
		dialog.setModal(true);
		// The close box does not dispose the window directly. Closing is handed to
		// actionPerformed1 as a Cancel-button event, as if Cancel were pressed.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent ev){
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});


		dialog.setTitle(RdexWords.getInstance().線量計測定デバイス +"の選択");
		SwgUtil.setCenter(dialog, 400d, 200d);

		// Because the dialog is modal, this blocks until the window is disposed; -1 comes back
		// when OK was never pressed.
		dialog.setVisible(true);

		return selectedDeviceId;
	}

}

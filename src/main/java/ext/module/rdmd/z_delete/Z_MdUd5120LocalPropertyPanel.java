/*
 * Property panel that edits one serial device's port settings through an embedded
 * CommSerialPortPanel placed in the inherited centerPanel. setDefault fills in the standard Ud5120
 * serial parameters, getDevice copies the panel's settings into a new RdmdSerialDevice, and
 * setDevice loads an existing device's settings back into the panel.
 */
package ext.module.rdmd.z_delete;

import ext.lib.comm.swg.CommSerialPortPanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.swg.RdmdAbstractMeasurementDevicePropertyPanel;
import ext.module.rdmd.swg.RdmdMeasuremrntDevicePropertyPanel;
import ext.module.rdmd.ud5120.common.Ud5120Constants;

import java.util.List;

public class Z_MdUd5120LocalPropertyPanel extends RdmdAbstractMeasurementDevicePropertyPanel {
	private static final long serialVersionUID = 153574469582292529L;

	CommSerialPortPanel serialPortPanel = new CommSerialPortPanel();

	public Z_MdUd5120LocalPropertyPanel(int deviceTypeId, RdmdMeasuremrntDevicePropertyPanel pa) throws Exception {
		super(deviceTypeId, pa);

		setComponent();
	}

	protected void setComponent() {
		int c1X = 8;
		int ly = 16;

		SwgUtil.setLocation(this.centerPanel, this.serialPortPanel, c1X, ly, 240, 190);
	}

	@Override
	public void setDefault() {
		this.validCheckBox.setSelected(true);
		this.serialPortPanel.setSerialParameters(Ud5120Constants.createDefaultSerialParameters());
	}

	@Override
	public void setCheckMessage(List msgList) {
	}

	@Override
	public RdmdSerialDevice getDevice() throws Exception {
		RdmdSerialDevice serialDevice = new RdmdSerialDevice();

		// The new device's own parameter object is handed to the panel, and that is how the edited
		// values reach the returned device.
		this.serialPortPanel.getSerialParameters(serialDevice.getSerialParameters());

		return serialDevice;
	}

	public void setDevice(RdmdSerialDevice serialDevice) throws Exception {
		this.serialPortPanel.setSerialParameters(serialDevice.getSerialParameters());
	}
}

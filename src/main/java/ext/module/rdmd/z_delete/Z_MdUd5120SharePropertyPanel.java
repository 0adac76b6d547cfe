/*
 * Shared-settings page for the Ud5120 device that takes the device name as its title and serves as
 * its own component. storeData writes a newly built ZScfIntProperties, with nothing put into it,
 * through the domain property stub; loadData and the check do nothing.
 */
package ext.module.rdmd.z_delete;

import ext.app.easyg2.swg.EscDataControl;
import ext.lib.swg.SwgPanel;
import ext.module.rdmd.ud5120.common.Ud5120Constants;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.Component;
import java.util.List;

public class Z_MdUd5120SharePropertyPanel extends SwgPanel implements EscDataControl {

	public Z_MdUd5120SharePropertyPanel() {
		setComponent();
	}

	protected void setComponent() {
	}

	@Override
	public String getTitle() {
		return Ud5120Constants.getDeviceName();
	}

	@Override
	public void getCheckMessage(List msgList) {

	}

	@Override
	public void storeData() throws Exception {
		ZScfIntProperties intProps = new ZScfIntProperties();

		ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);
	}

	@Override
	public void loadData() throws Exception {

	}

	@Override
	public Component getComponent() {
		return this;
	}
}

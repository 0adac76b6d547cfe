/*
 * Shows a user's name in a read-only, 20-column text field, labelled from BcWords and placed in a
 * flow pane with no top margin. setUser keeps the given user and copies its name into the field,
 * so it needs a non-null user.
 */
package ext.module.apcm.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.rmi.model.RmiUser;

public class ApcmUserInfoPane extends FxDecoratePane {
	FxFlowPane centerPane = new FxFlowPane(21);
	FxLabel userNameLabel = new FxLabel(BcWords.getInstance().userName);
	FxTextField userNameField = new FxTextField();
	RmiUser user;

	public ApcmUserInfoPane() throws Exception {
		centerPane.topMargin = 0;
		userNameField.setPrefColumnCount(20);
		userNameField.setEditable(false);
		FxNodeUnit nodeUnit = new FxNodeUnit(userNameLabel, userNameField);
		centerPane.addNodeUnit(nodeUnit);
		setCenter(centerPane);

		ext.lib.fx.util.FxUtil.defaultInitialize(this);
	}

	public void setUser(RmiUser user) throws Exception {
		this.user = user;
		userNameField.setText(user.getUserName());
	}
}

/*
 * Form pane that shows the fields of an XdtsProfile and lays them out according to the mode passed
 * at construction. setProfile copies a profile into the fields and keeps the reference, and
 * storeData copies all seven field texts back into that profile or into a given one. Edit and
 * destination modes share one builder and differ in the group and note rows, the preferred height
 * and the browse button. In destination mode the name field is read-only, and the browse button
 * opens XdtsProfileSelectPane; a profile chosen there replaces the whole form through setProfile.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxPasswordField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;

import javafx.event.ActionEvent;

public class XdtsDatasourcePane extends FxBorderPane {

	/**
	 * Edit and destination both use setComponant_edit, and the two display modes use their own
	 * builders. Any other value adds no rows, so centerPane stays empty.
	 */
	public static final int MODE_edit = 1; // データソースを設定する
	public static final int MODE_destination = 2; // 出力先を設定する

	public static final int MODE_display = 31; // 表示専用
	public static final int MODE_displaySimple = 32; // 表示専用 簡易

	/**
	 * Read again inside setComponant_edit to choose the browse button, the extra rows and the
	 * preferred size.
	 */
	protected int mode;

	FxFlowPane centerPane = new FxFlowPane(11);

	FxTextField nameTextField = new FxTextField();
	FxTextField driverTextField = new FxTextField();
	FxTextField urlTextField = new FxTextField();
	FxTextField userTextField = new FxTextField();
	FxPasswordField passwordField = new FxPasswordField();
	FxTextField groupTextField = new FxTextField();
	FxTextField noteTextField = new FxTextField();

	/**
	 * Wired to the handler and placed on screen only in MODE_destination.
	 */
	FxButton browsButton = new FxButton("", FxImageHelper.createImageView_icon("z_find16.gif"));

	/**
	 * Set by setProfile or by the browse result; storeData() without an argument writes into this
	 * object, so it must be non-null by then.
	 */
	XdtsProfile profile;

	public XdtsDatasourcePane(int mode) throws Exception {

		this.mode = mode;

		setCenter(centerPane);

		switch (mode) {

		case MODE_edit:
			setComponant_edit();
			break;

		case MODE_destination:
			setComponant_edit();
			break;

		case MODE_display:

			setComponant_display();
			break;

		case MODE_displaySimple:
			setComponant_display_simple();
			break;
		}

		FxUtil.defaultInitialize(this);
	}

	protected void setComponant_edit() throws Exception {

		// [name]
		nameTextField.setPrefColumnCount(40);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().profileName), nameTextField);

		if (mode == MODE_destination) {

			// The inherited actionEventHandler routes the click to actionPerformed, which matches
			// on the event source.
			browsButton.setOnAction(actionEventHandler);
			nodeUnit.addRightNodes(browsButton);

			// In this mode the name changes only by picking a profile through the browse button.
			nameTextField.setEditable(false);
		}

		centerPane.addNodeUnit(nodeUnit);

		// [driver]
		driverTextField.setPrefColumnCount(60);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().driver), driverTextField);
		centerPane.addNodeUnit(nodeUnit);

		// [url]
		urlTextField.setPrefColumnCount(60);
		nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().jdbcUrl), urlTextField);
		centerPane.addNodeUnit(nodeUnit);

		// [user]
		userTextField.setPrefColumnCount(20);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().user), userTextField);
		centerPane.addNodeUnit(nodeUnit);

		// [password]
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().password), passwordField);
		nodeUnit.arrangement = 1;
		centerPane.addNodeUnit(nodeUnit);

		// Group and note are added only in edit mode, so edit has seven rows and destination five.
		if (mode == MODE_edit) {

			// [group]
			groupTextField.setPrefColumnCount(20);
			nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().group), groupTextField);
			centerPane.addNodeUnit(nodeUnit);

			// [note]
			noteTextField.setPrefColumnCount(60);
			nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().note), noteTextField);
			centerPane.addNodeUnit(nodeUnit);
		}

		// Edit mode asks for a height of 160 for its seven rows, and destination asks for 120 for
		// its five.
		if (mode == MODE_edit) {
			setPrefSize(560, 160);
		}

		if (mode == MODE_destination) {
			setPrefSize(560, 120);
		}
	}

	protected void setComponant_display() throws Exception {

		FxNodeUnit nodeUnit;

		// [name]
		nameTextField.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().profileName), nameTextField);
		centerPane.addNodeUnit(nodeUnit);

		// [url]
		urlTextField.setPrefColumnCount(60);
		nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().jdbcUrl), urlTextField);
		centerPane.addNodeUnit(nodeUnit);

		// [user]
		userTextField.setPrefColumnCount(20);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().user), userTextField);
		{
			// [group]
			groupTextField.setPrefColumnCount(20);
			// Group sits to the right of user on the same row, so the display layout has four
			// rows.
			nodeUnit.addRightNodes(new FxLabel(BcWords.getInstance().group), groupTextField);
		}
		centerPane.addNodeUnit(nodeUnit);

		// [note]
		noteTextField.setPrefColumnCount(60);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().note), noteTextField);
		centerPane.addNodeUnit(nodeUnit);

		setPrefSize(560, 146);
	}

	protected void setComponant_display_simple() throws Exception {

		FxNodeUnit nodeUnit;

		// [name]
		nameTextField.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().profileName), nameTextField);
		centerPane.addNodeUnit(nodeUnit);

		// [url]
		urlTextField.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().jdbcUrl), urlTextField);
		centerPane.addNodeUnit(nodeUnit);

		// [user]
		userTextField.setPrefColumnCount(20);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().user), userTextField);
		centerPane.addNodeUnit(nodeUnit);

		// Tall enough for the three rows, so the user row does not flow into a second column.
		setPrefSize(560, 110);
	}

	public XdtsProfile getProfile() throws Exception {
		return profile;
	}

	public void setProfile(XdtsProfile profile) throws Exception {

		this.profile = profile;

		// Null clears every field, including fields that the current mode never put on screen.
		if (profile == null) {

			nameTextField.setText(null);
			driverTextField.setText(null);
			urlTextField.setText(null);
			userTextField.setText(null);
			passwordField.setText(null);
			groupTextField.setText(null);
			noteTextField.setText(null);

		} else {

			// All seven fields are filled whatever the mode, so in a display mode the driver and
			// password are set even though they are not shown.
			nameTextField.setText(profile.name);
			driverTextField.setText(profile.driver);
			urlTextField.setText(profile.url);
			userTextField.setText(profile.user);
			passwordField.setText(profile.password);
			groupTextField.setText(profile.group);
			noteTextField.setText(profile.note);
		}
	}

	/**
	 * Reads every field regardless of mode. Fields that are off screen still hold what setProfile
	 * put there, so those values are written back unchanged. A null profile throws a
	 * NullPointerException on the first assignment.
	 */
	public void storeData(XdtsProfile profile) throws Exception {

		profile.name = nameTextField.getText();
		profile.driver = driverTextField.getText();
		profile.url = urlTextField.getText();
		profile.user = userTextField.getText();
		profile.password = passwordField.getText();
		profile.group = groupTextField.getText();
		profile.note = noteTextField.getText();
	}

	/**
	 * Writes into the profile held by this pane, which is the last one passed to setProfile or
	 * picked by browsing.
	 */
	public void storeData() throws Exception {
		storeData(profile);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == browsButton) {

			XdtsProfileSelectPane profileSelectPane = new XdtsProfileSelectPane();

			// Blocks until the selector closes, and returns null when it closes without a choice.
			XdtsProfile selectedProfile = profileSelectPane.show(getScene().getWindow());

			if (selectedProfile != null) {
				// Replaces the held reference as well, so a later storeData() writes into the
				// selected profile object rather than the earlier one.
				setProfile(selectedProfile);
			}
		}
	}
}

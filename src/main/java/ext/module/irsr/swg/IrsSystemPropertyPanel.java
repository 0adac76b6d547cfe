/*
 * Swing editor for the module's system properties. setComponent places a module-enabled checkbox
 * and DB user and password fields at fixed positions. setProperty fills them from a
 * ZScfIntProperties, and storeProperty writes them back under the IrsConstants keys. getTitle and
 * getComponent let the host show the panel, and evaluatePropertyValue adds no messages.
 */
package ext.module.irsr.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgCheckBox;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.irsr.common.IrsConstants;
import ext.module.irsr.common.IrsWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * プロパティ。
 * システム・プロパティ
 *
 */
public class IrsSystemPropertyPanel extends SwgPanel implements IswgIntPropertyEditor {

	// 有効チェックボックス
	SwgCheckBox moduleEnabledCheckBox = new SwgCheckBox();

	// microStar
	SwgTextField dbUserField = new SwgTextField();
	SwgTextField dbPasswordField = new SwgTextField();

	public IrsSystemPropertyPanel() throws Exception {
		setComponent();
	}

	protected void setComponent() {

		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		// Labels take a fixed 120-pixel first column, and the inputs start one column gap to its
		// right.
		int c1x = 0;
		int c1w = 120;
		int c2x = c1x + c1w + colGap;

		int ly = rowHeight;
		SwgUtil.setLocation(this, new JLabel("モジュール有効", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, moduleEnabledCheckBox, c2x, ly, 40D, rowHeight);

		// These two steps leave an empty row between the checkbox and the DB fields. For example,
		// with rowHeight 20 and rowGap 5, the checkbox row is at y 20, DB User at 70 and DB
		// Password at 95.
		ly += rowHeight + rowGap;
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this, new JLabel("DB User", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, dbUserField, c2x, ly, 200D, rowHeight);

		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this, new JLabel("DB Password", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, dbPasswordField, c2x, ly, 200D, rowHeight);
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public String getTitle() {
		return IrsWords.getInstance().IRS連携;
	}

	@Override
	public void evaluatePropertyValue(@SuppressWarnings("rawtypes") List msgList) {
	}

	@Override
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		// The checkbox is stored as the text "true" or "false".
		intProps.put(IrsConstants.SPK_moduleEnabled, String.valueOf(moduleEnabledCheckBox.isSelected()));
		intProps.put(IrsConstants.SPK_dbUser, dbUserField.getText());
		intProps.put(IrsConstants.SPK_dbPassword, dbPasswordField.getText());
	}

	@Override
	public void setProperty(ZScfIntProperties intProps) throws Exception {

		String propVal = intProps.get(IrsConstants.SPK_moduleEnabled);
		// A missing value parses as false, so the checkbox ends up unchecked.
		moduleEnabledCheckBox.setSelected(Boolean.parseBoolean(propVal));

		propVal = intProps.get(IrsConstants.SPK_dbUser);
		// When BcStringUtil.isEmpty reports the value empty, the field keeps its current text
		// instead of being cleared.
		if (!BcStringUtil.isEmpty(propVal)) {
			dbUserField.setText(propVal);
		}

		propVal = intProps.get(IrsConstants.SPK_dbPassword);
		if (!BcStringUtil.isEmpty(propVal)) {
			dbPasswordField.setText(propVal);
		}
	}
}

/*
 * Editor page for a single integer-keyed system property, shown as one checkbox through the
 * IswgIntPropertyEditor contract. setProperty reads key 10 from ZScfIntProperties into the
 * checkbox, and storeProperty writes the checkbox state back under the same key as text.
 */
package ext.module.gwio.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.gwio.common.GwioWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class GwioSystemPropertyPanel extends SwgPanel implements IswgIntPropertyEditor {

	protected JCheckBox moduleEnabledCheckBox;
	
	public GwioSystemPropertyPanel() {

		this.moduleEnabledCheckBox = new JCheckBox();

		this.setComponent();
	}

	/**
	 * One row: a 240-pixel right-aligned label column, then the checkbox at c2x.
	 */
	protected void setComponent() {

		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);

		SwgUtil.getRowGap(this.getFont());

		int colGap = SwgUtil.getColGap(this.getFont());

		int c1x = 0, c1w = 240;

		int c2x = c1x + c1w + colGap;

		int ly = rowHeight;

		SwgUtil.setLocation(this, new JLabel(GwioWords.getInstance().入退管理 + "有効", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.moduleEnabledCheckBox, c2x, ly, 40, rowHeight);
	}

	@Override
	public String getTitle() {

		return "システムプロパティ";
	}

	/**
	 * No checks are made, so no messages are ever added.
	 */
	@Override
	public void evaluatePropertyValue(final List msgList) {
	}

	/**
	 * Stored as the text "true" or "false" from String.valueOf.
	 */
	@Override
	public void storeProperty(final ZScfIntProperties intProps) throws Exception {

		// プロパティキー 10 : モジュール有効
		intProps.put(10, String.valueOf(this.moduleEnabledCheckBox.isSelected()));
	}

	/**
	 * Boolean.parseBoolean yields false for a missing (null) value or any text other than "true",
	 * so the checkbox then starts unchecked.
	 */
	@Override
	public void setProperty(final ZScfIntProperties intProps) throws Exception {

		// プロパティキー 10 : モジュール有効
		this.moduleEnabledCheckBox.setSelected(Boolean.parseBoolean(intProps.get(10)));
	}

	@Override
	public Component getComponent() {

		return this;
	}
}

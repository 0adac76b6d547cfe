/*
 * Edits a single authority flag through one labelled check box, kept in the integer-keyed property
 * set under PsniConstants.PMK_PERSON_UPDATE as the text "true" or "false".
 */
package ext.module.psni.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 権限名: 個人情報の権限プロパティを編集するコンポーネントです。
 */
@SuppressWarnings("rawtypes")
class PscAuthorityPanel01 extends SwgPanel implements IswgIntPropertyEditor {

	JCheckBox updatePersonCheckBox = new JCheckBox();

	/**
	 * Form 作成
	 */
	public PscAuthorityPanel01() {
		setComponent();
	}

	/**
	 * Uses the same grid as the other authority panels: label at x 8 and 180 wide, box at x 196,
	 * first row at y 8; here the box is only 80 wide.
	 */
	protected void setComponent() {
		int rowHeight = 20;
		int rowGap = 4;
		int c1x = 8;
		int c1w = 180;
		int c2x = c1x + c1w + 8;
		int lY = 8;
		SwgUtil.setLocation(this, new JLabel(PsniWords.getInstance().個人情報 + "の追加・修正", SwingConstants.RIGHT), c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(this, updatePersonCheckBox, c2x, lY, 80.0, rowHeight);
		lY += rowHeight + rowGap;
	}

	@Override
	public String getTitle() {
		return PsniWords.getInstance().個人情報管理;
	}

	@Override
	public void evaluatePropertyValue(List msgList) {
	}

	@Override
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		intProps.put(Integer.valueOf(PsniConstants.PMK_PERSON_UPDATE), String.valueOf(updatePersonCheckBox.isSelected()));
	}

	@Override
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		// A key that is absent or holds anything but "true" (case ignored) clears the box, so a
		// fresh property set shows the box unchecked.
		updatePersonCheckBox.setSelected(Boolean.parseBoolean(intProps.get(Integer.valueOf(PsniConstants.PMK_PERSON_UPDATE))));
	}

	@Override
	public Component getComponent() {
		return this;
	}
}

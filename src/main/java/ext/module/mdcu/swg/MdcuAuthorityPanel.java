/*
 * Edits five on/off permission properties for the examination module as a column of labelled check
 * boxes. storeProperty writes each box as the string "true" or "false" under its MdcuConstants
 * key, and setProperty reads the same keys back, so the two methods must keep matching keys. The
 * panel returns itself as the editor component and reports no validation messages.
 */
package ext.module.mdcu.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.mdcu.common.MdcuConstants;
import ext.module.mdcu.common.MdcuWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class MdcuAuthorityPanel extends SwgPanel implements IswgIntPropertyEditor {

	/**
	 * Each box maps one-to-one to a property key in storeProperty and setProperty, so adding a box
	 * means adding it to both methods and to the layout.
	 */
	JCheckBox menuCheckBox = new JCheckBox();

	JCheckBox addMedicalCheckBox = new JCheckBox();

	JCheckBox updateMedicalCheckBox = new JCheckBox();

	JCheckBox eyeTestAddAtWebCheckBox = new JCheckBox();

	JCheckBox skinTestAddAtWebCheckBox = new JCheckBox();

	public MdcuAuthorityPanel() {
		setComponent();
	}

	void setComponent() {
		int h = SwgUtil.getTextFieldHeight(getFont(), null);
		int rGap = SwgUtil.getRowGap(getFont());
		int cGap = SwgUtil.getColGap(getFont());
		int c1x = 8;
		int c1w = 180;
		int c2x = c1x + c1w + cGap;
		int y = 8;
		SwgUtil.setLocation(this, new JLabel("メニュー有効", JLabel.RIGHT), c1x, y, c1w, h);
		SwgUtil.setLocation(this, menuCheckBox, c2x, y, 80, h);
		// Each row moves down by one field height plus the row gap; with h = 20 and a gap of 4,
		// the rows sit at y = 8, 32, 56, 80 and 104.
		y = y + h + rGap;
		SwgUtil.setLocation(this, new JLabel(MdcuWords.getInstance().健康診断結果 + "の追加", JLabel.RIGHT), c1x, y, c1w, h);
		SwgUtil.setLocation(this, addMedicalCheckBox, c2x, y, 80, h);
		y = y + h + rGap;
		SwgUtil.setLocation(this, new JLabel(MdcuWords.getInstance().健康診断結果 + "の修正・削除", JLabel.RIGHT), c1x, y, c1w, h);
		SwgUtil.setLocation(this, updateMedicalCheckBox, c2x, y, 80, h);
		y = y + h + rGap;
		SwgUtil.setLocation(this, new JLabel(MdcuWords.getInstance().眼検査結果 + "の追加（WEB）", JLabel.RIGHT), c1x, y, c1w, h);
		SwgUtil.setLocation(this, eyeTestAddAtWebCheckBox, c2x, y, 80, h);
		y = y + h + rGap;
		SwgUtil.setLocation(this, new JLabel(MdcuWords.getInstance().皮膚検査結果 + "の追加（WEB）", JLabel.RIGHT), c1x, y, c1w, h);
		SwgUtil.setLocation(this, skinTestAddAtWebCheckBox, c2x, y, 80, h);
	}

	@Override
	public String getTitle() {
		return MdcuWords.getInstance().健康診断管理;
	}

	@Override
	public void evaluatePropertyValue(List aMsgList) {
	}

	@Override
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		intProps.put(MdcuConstants.PMK_MEDICAL_MENU, String.valueOf(menuCheckBox.isSelected()));
		intProps.put(MdcuConstants.PMK_MEDICAL_ADD, String.valueOf(addMedicalCheckBox.isSelected()));
		intProps.put(MdcuConstants.PMK_MEDICAL_UPDATE, String.valueOf(updateMedicalCheckBox.isSelected()));
		intProps.put(MdcuConstants.PMK_eyeTestAddAtWeb, String.valueOf(eyeTestAddAtWebCheckBox.isSelected()));
		intProps.put(MdcuConstants.PMK_skinTestAddAtWeb, String.valueOf(skinTestAddAtWebCheckBox.isSelected()));
	}

	@Override
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		// Boolean.valueOf yields true only for "true" in any letter case, so a missing key or null
		// value clears the box, and a value that is not a String fails the cast.
		menuCheckBox.setSelected(Boolean.valueOf(intProps.get(MdcuConstants.PMK_MEDICAL_MENU)));
		addMedicalCheckBox.setSelected(Boolean.valueOf(intProps.get(MdcuConstants.PMK_MEDICAL_ADD)));
		updateMedicalCheckBox.setSelected(Boolean.valueOf(intProps.get(MdcuConstants.PMK_MEDICAL_UPDATE)));
		eyeTestAddAtWebCheckBox.setSelected(Boolean.valueOf(intProps.get(MdcuConstants.PMK_eyeTestAddAtWeb)));
		skinTestAddAtWebCheckBox.setSelected(Boolean.valueOf(intProps.get(MdcuConstants.PMK_skinTestAddAtWeb)));
	}

	@Override
	public Component getComponent() {
		return this;
	}
}

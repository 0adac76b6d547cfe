/*
 * Edits four boolean authority flags as labelled check boxes, each keyed by one of the PMK_WEB_
 * constants in PsniConstants. setProperty fills the boxes from the property set, and storeProperty
 * writes them back as "true" or "false" under the same keys. Adding a flag means adding a field, a
 * row in setComponent and a matching line in both methods. No validation is done, and the panel
 * returns itself as the editor component.
 */
package ext.module.psni.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniConstants;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 権限名: WEBサービスの権限プロパティを編集するコンポーネントです。
 */
@SuppressWarnings("rawtypes")
class PscAuthorityPanel06 extends SwgPanel implements IswgIntPropertyEditor {

	JCheckBox referenceDoseCheckBox = new JCheckBox();
	JCheckBox referenceMedicalTestCheckBox = new JCheckBox();
	JCheckBox webKnmghiverCheckBox = new JCheckBox();
	JCheckBox downloadClientCheckBox = new JCheckBox();

	/**
	 * Form 作成
	 */
	public PscAuthorityPanel06() {
		setComponent();
	}

	/**
	 * Rows are 24 pixels apart (20 high plus a 4 pixel gap), giving y 8, 32, 56 and 80. Labels sit
	 * right-aligned in a 180-wide column at x 8, and the boxes are at x 196 and 80 wide.
	 */
	protected void setComponent() {
		int rowHeight = 20;
		int rowGap = 4;
		int c1x = 8;
		int c1w = 180;
		int c2x = c1x + c1w + 8;
		int lY = 8;
		SwgUtil.setLocation(this, new JLabel("被ばく情報照会", SwingConstants.RIGHT), c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(this, referenceDoseCheckBox, c2x, lY, 80.0, rowHeight);
		lY += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("健診結果照会", SwingConstants.RIGHT), c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(this, referenceMedicalTestCheckBox, c2x, lY, 80.0, rowHeight);
		lY += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("WEB アーカイバ", SwingConstants.RIGHT), c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(this, webKnmghiverCheckBox, c2x, lY, 80.0, rowHeight);
		lY += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("EASY Client ダウンロード", SwingConstants.RIGHT), c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(this, downloadClientCheckBox, c2x, lY, 80.0, rowHeight);
	}

	@Override
	public String getTitle() {
		return "ＷＥＢサービス";
	}

	@Override
	public void evaluatePropertyValue(List msgList) {
	}

	@Override
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		// Keys and boxes are paired in the same order as in setProperty; a mismatch would silently
		// save one flag under another flag's key.
		intProps.put(Integer.valueOf(PsniConstants.PMK_WEB_USERS_DOSE_REFERENCE), String.valueOf(referenceDoseCheckBox.isSelected()));
		intProps.put(Integer.valueOf(PsniConstants.PMK_WEB_USERS_MEDICAL_REFERENCE), String.valueOf(referenceMedicalTestCheckBox.isSelected()));
		intProps.put(Integer.valueOf(PsniConstants.PMK_WEB_ARCHIVER), String.valueOf(webKnmghiverCheckBox.isSelected()));
		intProps.put(Integer.valueOf(PsniConstants.PMK_WEB_DOWNLOAD_CLIENT), String.valueOf(downloadClientCheckBox.isSelected()));
	}

	@Override
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		// Unset or non-"true" values leave a box unchecked, because Boolean.parseBoolean treats
		// null and any other text as false.
		referenceDoseCheckBox.setSelected(Boolean.parseBoolean(intProps.get(Integer.valueOf(PsniConstants.PMK_WEB_USERS_DOSE_REFERENCE))));
		referenceMedicalTestCheckBox.setSelected(Boolean.parseBoolean(intProps.get(Integer.valueOf(PsniConstants.PMK_WEB_USERS_MEDICAL_REFERENCE))));
		webKnmghiverCheckBox.setSelected(Boolean.parseBoolean(intProps.get(Integer.valueOf(PsniConstants.PMK_WEB_ARCHIVER))));
		downloadClientCheckBox.setSelected(Boolean.parseBoolean(intProps.get(Integer.valueOf(PsniConstants.PMK_WEB_DOWNLOAD_CLIENT))));
	}

	@Override
	public Component getComponent() {
		return this;
	}
}

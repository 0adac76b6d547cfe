/*
 * Edits five boolean authority settings as rows of labelled check boxes and converts them to and
 * from an integer-keyed property set. setProperty reads each PsniConstants key into its check box,
 * and storeProperty writes every box back under the same key as the text "true" or "false". The
 * two methods must therefore pair each box with the same key. The panel is itself the editor
 * component returned by getComponent, and evaluatePropertyValue adds no messages, so every
 * combination of boxes is accepted.
 */
package ext.module.psni.swg;

import ext.base.util.BcWords;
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
 * 権限名: 基本項目の権限プロパティを編集するコンポーネントです。
 */
@SuppressWarnings("rawtypes")
class PscAuthorityPanel00 extends SwgPanel implements IswgIntPropertyEditor {
	private static final long serialVersionUID = -1865584067367312129L;

	/**
	 * Each check box holds one authority flag; its selected state is the only state kept between
	 * setProperty and storeProperty.
	 */
	JCheckBox accountChangeCheckBox = new JCheckBox();
	JCheckBox passwordsChangeCheckBox = new JCheckBox();
	JCheckBox importMenuCheckBox = new JCheckBox();
	JCheckBox masterTableMenuCheckBox = new JCheckBox();
	JCheckBox maintenanceMenuCheckBox = new JCheckBox();

	/**
	 * Form 作成
	 */
	public PscAuthorityPanel00() throws Exception {
		setComponent();
	}

	/**
	 * Lays out label and check box rows with absolute coordinates: labels are right-aligned in a
	 * column at x 8 that is 180 wide, and boxes start at c2x = 8 + 180 + 8 = 196, so each box sits
	 * 8 pixels right of its label.
	 */
	protected void setComponent() {
		int rowHeight = 20;
		int rowGap = 4;
		int c1x = 8;
		int c1w = 180;
		int c2x = c1x + c1w + 8;
		int lY = 8;
		SwgUtil.setLocation(this, new JLabel(PsniWords.getInstance().アカウント + "の変更", SwingConstants.RIGHT), c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(this, accountChangeCheckBox, c2x, lY, 480.0, rowHeight);
		// Each row advances by rowHeight + rowGap = 24, so the rows land at y 8, 32, 56, 80 and
		// 104.
		lY += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().password + "の変更", SwingConstants.RIGHT), c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(this, passwordsChangeCheckBox, c2x, lY, 480.0, rowHeight);
		lY += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("インポートメニュー", SwingConstants.RIGHT), c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(this, importMenuCheckBox, c2x, lY, 480.0, rowHeight);
		lY += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("マスタテーブルメニュー", SwingConstants.RIGHT), c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(this, masterTableMenuCheckBox, c2x, lY, 480.0, rowHeight);
		lY += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("保守メニュー", SwingConstants.RIGHT), c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(this, maintenanceMenuCheckBox, c2x, lY, 480.0, rowHeight);
		lY += rowHeight + rowGap;
	}

	@Override
	public String getTitle() {
		return "基本項目";
	}

	@Override
	public void evaluatePropertyValue(List msgList) {
	}

	@Override
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		// String.valueOf gives exactly "true" or "false", which is the text Boolean.parseBoolean
		// in setProperty reads back.
		intProps.put(Integer.valueOf(PsniConstants.PMK_ACCOUNT_CHANGE), String.valueOf(accountChangeCheckBox.isSelected()));
		intProps.put(Integer.valueOf(PsniConstants.PMK_PASSWORD_CHANGE), String.valueOf(passwordsChangeCheckBox.isSelected()));
		intProps.put(Integer.valueOf(PsniConstants.PMK_importMenu), String.valueOf(importMenuCheckBox.isSelected()));
		intProps.put(Integer.valueOf(PsniConstants.PMK_masterTableMenu), String.valueOf(masterTableMenuCheckBox.isSelected()));
		intProps.put(Integer.valueOf(PsniConstants.PMK_maintenanceMenu), String.valueOf(maintenanceMenuCheckBox.isSelected()));
	}

	@Override
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		// Boolean.parseBoolean returns true only for "true" in any letter case, so a missing key
		// (null) or any other text leaves the box cleared.
		accountChangeCheckBox.setSelected(Boolean.parseBoolean(intProps.get(Integer.valueOf(PsniConstants.PMK_ACCOUNT_CHANGE))));
		passwordsChangeCheckBox.setSelected(Boolean.parseBoolean(intProps.get(Integer.valueOf(PsniConstants.PMK_PASSWORD_CHANGE))));
		importMenuCheckBox.setSelected(Boolean.parseBoolean(intProps.get(Integer.valueOf(PsniConstants.PMK_importMenu))));
		masterTableMenuCheckBox.setSelected(Boolean.parseBoolean(intProps.get(Integer.valueOf(PsniConstants.PMK_masterTableMenu))));
		maintenanceMenuCheckBox.setSelected(Boolean.parseBoolean(intProps.get(Integer.valueOf(PsniConstants.PMK_maintenanceMenu))));
	}

	@Override
	public Component getComponent() {
		return this;
	}
}

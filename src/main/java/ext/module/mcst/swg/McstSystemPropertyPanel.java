/*
 * Builds a settings panel with one checkbox and two text fields placed at absolute coordinates,
 * and copies their values to and from a ZScfIntProperties store under three McstConstants keys.
 * The constructor lays out the widgets once. The host then calls setProperty to fill them and
 * storeProperty to write them back, and getComponent hands out the panel itself.
 */
package ext.module.mcst.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgCheckBox;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.mcst.common.McstConstants;
import ext.module.mcst.common.McstWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

public class McstSystemPropertyPanel extends SwgPanel implements IswgIntPropertyEditor {
	
	SwgCheckBox moduleEnabledCheckBox = new SwgCheckBox();
	SwgTextField dbUserField = new SwgTextField();
	JPasswordField dbPasswordField = new JPasswordField();

	/**
	 * コンストラクタ
	 */
	public McstSystemPropertyPanel() throws Exception {
		setComponent();
	}

	protected void setComponent() {
		// 縦方向配置
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		// 列間隙
		int colGap = SwgUtil.getColGap(getFont());

		// 横方向配置
		int c1x = 0;
		int c1w = 120;
		// The input column starts after the fixed 120-pixel label column plus the font-based gap;
		// with colGap 8, inputs sit at x = 128.
		int c2x = c1x + c1w + colGap;

		// 設定値
		int ly = rowHeight;

		// モジュール有効？
		SwgUtil.setLocation(this, new JLabel("モジュール有効", JLabel.RIGHT), c1x, ly, c1w, rowHeight); // ラベル
		SwgUtil.setLocation(this, moduleEnabledCheckBox, c2x, ly, 40.0, rowHeight);
		// Each row advances y by its height plus the gap, and a second advance below leaves one
		// empty row; with rowHeight 20 and rowGap 4, the rows fall at y = 20, 68 and 92.
		ly += rowHeight + rowGap;

		// 空行
		ly += rowHeight + rowGap;
		// DBユーザ
		SwgUtil.setLocation(this, new JLabel("DB User", JLabel.RIGHT), c1x, ly, c1w, rowHeight); // ラベル
		SwgUtil.setLocation(this, dbUserField, c2x, ly, 200.0, rowHeight);
		ly += rowHeight + rowGap;
		// DBパスワード
		SwgUtil.setLocation(this, new JLabel("DB Password", JLabel.RIGHT), c1x, ly, c1w, rowHeight); // ラベル
		SwgUtil.setLocation(this, dbPasswordField, c2x, ly, 200.0, rowHeight);

	}

	/**
	 * システムプリファレンスデータの属性値設定画面のタイトル
	 */
	public String getTitle() {
		return McstWords.getInstance().microStar連携;
	}

	/**
	 * @see IswgIntPropertyEditor
	 */
	public void evaluatePropertyValue(List msgList) {
	}

	/**
	 * @see IswgIntPropertyEditor
	 */
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		// The checkbox is written as "true" or "false" via String.valueOf, which
		// Boolean.parseBoolean in setProperty reads back; the text fields are stored exactly as
		// typed.
		intProps.put(McstConstants.SPK_moduleEnabled,
				String.valueOf(moduleEnabledCheckBox.isSelected()));
		intProps.put(McstConstants.SPK_dbUser, dbUserField.getText());
		intProps.put(McstConstants.SPK_dbPassword, new String(dbPasswordField.getPassword()));
	}

	/**
	 * @see IswgIntPropertyEditor
	 */
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		String propVal = intProps.get(McstConstants.SPK_moduleEnabled);
		// Boolean.parseBoolean yields true only for "true" in any letter case, so a missing key
		// (null) or any other value leaves the box unchecked.
		moduleEnabledCheckBox.setSelected(Boolean.parseBoolean(propVal));

		// DBユーザ
		propVal = intProps.get(McstConstants.SPK_dbUser);
		// Empty or missing values are skipped, so the field keeps whatever text it already had
		// instead of being cleared.
		if (!BcStringUtil.isEmpty(propVal)) {
			dbUserField.setText(propVal);
		}
		// DBパスワード
		propVal = intProps.get(McstConstants.SPK_dbPassword);
		if (!BcStringUtil.isEmpty(propVal)) {
			dbPasswordField.setText(propVal);
		}
	}

	/**
	 * @see IswgIntPropertyEditor
	 */
	public Component getComponent() {
		return this;
	}

}

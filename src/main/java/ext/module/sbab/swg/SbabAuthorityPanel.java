/*
 * Permission editor for substance-attribute management, with check boxes for edit, normalize and
 * delete rights. The hosting property editor gets the panel through getComponent and its title
 * through getTitle. setProperty loads each box from a string value under its key in the internal
 * properties, and storeProperty writes each box's state back under the same key. Row height and
 * gaps come from the panel font, so the layout scales with it.
 */
package ext.module.sbab.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabConstants;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * 物質属性管理の権限設定パネル
 *
 *
 */
public class SbabAuthorityPanel extends SwgPanel implements IswgIntPropertyEditor {
	/**
	 * Each box is bound to one key: PMK_MA_EDIT, PMK_MA_DELETE and PMK_MA_REGULAR. On screen they
	 * appear in the order edit, normalize, delete.
	 */
	JCheckBox maEditCheckBox = new JCheckBox();
	JCheckBox maDeleteCheckBox = new JCheckBox();
	JCheckBox maRegularedCheckBox = new JCheckBox();

	/**
	 * コンストラクタ
	 */
	public SbabAuthorityPanel() {
		setComponent();
	}


	/**
	 * Swingインターフェースの構築
	 */
	protected void setComponent() {
		// Swing Utility
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		// Gaps come from the font, like the row height, so spacing scales with text size.
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());

		// 定数定義
		int c1x = 8;
		int c1w = 180;
		// The check box column starts after the 180-pixel label column plus one column gap.
		int c2x = c1x + c1w + colGap;
		int ly = 8;


		SwgUtil.setLocation(this, new JLabel("物質属性編集", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		// Rows sit at y = 8, 8 + h + g and 8 + 2(h + g), where h is the row height and g the row
		// gap.
		SwgUtil.setLocation(this, maEditCheckBox, c2x, ly, 80, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("物質属性正規化", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, maRegularedCheckBox, c2x, ly, 80, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("物質属性削除", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, maDeleteCheckBox, c2x, ly, 80, rowHeight);

	}

	/**
	 * @see ext.scf5.swg.IswgIntPropertyEditor#getTitle()
	 */
	public String getTitle() {
		// Title the host shows for this editor.
		return "物質属性管理";
	}

	/**
	 * @see ext.scf5.swg.IswgIntPropertyEditor#getComponent()
	 */
	public Component getComponent() {
		// Returns the panel itself, so the host embeds this instance and its check boxes directly.
		return this;
	}

	/**
	 * @see ext.scf5.swg.IswgIntPropertyEditor#evaluatePropertyValue(java.util.List)
	 */
	public void evaluatePropertyValue(List msgList) {
		// 入力チェックはない。
		// 明らかに入力間違いはチェックボックスであるから。
	}

	/**
	 * Component.用意されたプロパティ値をコンポーネントに出力します。
	 *
	 * @param intProps インタナルプロパティ管理インターフェース
	 * @throws Exception 実行時例外
	 */
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		// Boolean.parseBoolean is true only for "true" in any case, so a missing key or any other
		// value leaves the box unchecked.
		maEditCheckBox.setSelected(Boolean.parseBoolean(intProps.get(SbabConstants.PMK_MA_EDIT)));
		maRegularedCheckBox.setSelected(Boolean.parseBoolean(intProps.get(SbabConstants.PMK_MA_REGULAR)));
		maDeleteCheckBox.setSelected(Boolean.parseBoolean(intProps.get(SbabConstants.PMK_MA_DELETE)));
	}

	/**
	 * Component.コンポーネントからプロパティ値を取り込みます。
	 *
	 * @param intProps インタナルプロパティ管理インターフェース
	 * @throws Exception 実行時例外
	 */
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		// Each box is written under the same key setProperty read it from, so the three values
		// keep their pairing.
		intProps.put(SbabConstants.PMK_MA_EDIT, maEditCheckBox.isSelected());
		intProps.put(SbabConstants.PMK_MA_REGULAR, maRegularedCheckBox.isSelected());
		intProps.put(SbabConstants.PMK_MA_DELETE, maDeleteCheckBox.isSelected());
	}
}

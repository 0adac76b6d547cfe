/*
 * Edits one integrator property, whether confirmation data is generated on import, shown as a
 * single labeled checkbox. setProperty loads the checkbox from a ZScfIntProperties, and
 * storeProperty writes it back under RdexConstants.SPK_rc_createConfirmWhenImport.
 */
package ext.module.rdex.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexConstants;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class RdexSystemPropertyPanel extends SwgPanel implements IswgIntPropertyEditor {

	/** インポート時に被ばく本人確認データを生成するか */
	protected JCheckBox createDoseConfirmCheckBox = new JCheckBox();
	
	/**
	 * コンストラクタ．
	 */
	public RdexSystemPropertyPanel() throws Exception {
		setComponent();
	}

	/**
	 * コンポーネント配置．
	 */
	protected void setComponent() {
		int textHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int label_x = 0;
		int label_w = 240;
		int data_x = label_x + label_w + colGap;

		int line = 0;
		
		// The single row starts one text height down, leaving an empty row above it.
		line += textHeight;

		// 被ばく本人確認データ生成
		SwgUtil.setLocation(this, new JLabel("被ばく本人確認データ生成",
				JLabel.RIGHT), label_x, line, label_w, textHeight);
		SwgUtil.setLocation(this, createDoseConfirmCheckBox, data_x, line, 40, textHeight);
		
	}

	/**
	 * パネルタイトル．
	 * @return String パネルタイトル
	 */
	public String getTitle() {
		return "システムプロパティ";
	}

	/**
	 * パネルに入力されているプロパティの値を評価する。
	 * @param msgList エラーメッセージが返却されるリスト
	 */
	public void evaluatePropertyValue(List msgList) {}

	/**
	 * パネルに入力されているプロパティを保存する。
	 * @param intProps 保存先インテグレータプロパティ
	 * @throws Exception 例外発生時
	 */
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		// String.valueOf of the boolean writes "true" or "false", the form setProperty reads back.
		intProps.put(RdexConstants.SPK_rc_createConfirmWhenImport, String.valueOf(createDoseConfirmCheckBox.isSelected()));
	}

	/**
	 * インテグレータプロパティの内容をパネルに設定する。
	 * @param intProps 保存先インテグレータプロパティ
	 * @throws Exception 例外発生時
	 */
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		// Boolean.parseBoolean gives true only for "true", ignoring case, so a missing key or any
		// other text leaves the checkbox cleared.
		createDoseConfirmCheckBox.setSelected(Boolean.parseBoolean(intProps.get(RdexConstants.SPK_rc_createConfirmWhenImport)));
	}

	/**
	 * コンポーネントを取得する。
	 * @return Component コンポーネント
	 */
	public Component getComponent() {
		// The panel is its own editor component.
		return this;
	}

}

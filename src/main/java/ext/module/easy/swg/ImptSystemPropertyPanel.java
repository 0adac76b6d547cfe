/*
 * Property editor tab titled "システムプロパティ" with three checkboxes laid out in labelled rows at fixed
 * positions. storeProperty and setProperty transfer the enterprise auto-create checkbox state as a
 * "true" or "false" string under EasyConstants.SPK_createEnterprise. evaluatePropertyValue adds no
 * messages.
 */
package ext.module.easy.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.easy.common.EasyConstants;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * インポートシステムプロパティの編集パネルです。
 */
public class ImptSystemPropertyPanel extends SwgPanel implements IswgIntPropertyEditor {

	private static final long serialVersionUID = -9072108933468059901L;

	//==============================================================
	// コンポーネント定義
	//--------------------------------------------------------------
	
	/**
	 * 事業所を自動生成するかどうかを指定します。
	 */
	protected JCheckBox enterpriseAutoCreateCheckBox = new JCheckBox();

	/**
	 * NL00043 インポートプリセットの指定です。
	 */
	protected JCheckBox nl00043ImportPresetCheckBox = new JCheckBox();

	/**
	 * NL00043 インポート個人コードシフトの指定です。
	 */
	protected JCheckBox nl00043_PersonCodeShiftCheckBox = new JCheckBox();
	
	
	//==============================================================
	// コンストラクタ
	//--------------------------------------------------------------

	public ImptSystemPropertyPanel() {
		
		setComponent();
	}
	
	// コンポーネントの配置設定
	protected void setComponent() {
		// Labels take x 0 with width 200, and checkboxes start at 200 + colGap with width 40. The
		// first row is at y rowHeight, and each later row is rowHeight + rowGap lower: a height of
		// 20 and a gap of 4 give rows at y 20, 44 and 68.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 0;
		int c1w = 200;
		int c2x = c1x + c1w + colGap;
		
		int ly = rowHeight;
		SwgUtil.setLocation(this, new JLabel("事業所自動生成", JLabel.TRAILING), 
				c1x, ly, 
				c1w, rowHeight);
		SwgUtil.setLocation(this, enterpriseAutoCreateCheckBox, 
				c2x, ly, 
				40, rowHeight);
		
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("NL00043 インポートプリセット", JLabel.TRAILING), 
				c1x, ly, 
				c1w, rowHeight);
		SwgUtil.setLocation(this, nl00043ImportPresetCheckBox, 
				c2x, ly, 
				40, rowHeight);
		
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("NL00043 インポート個人コードシフト", JLabel.TRAILING), 
				c1x, ly, 
				c1w, rowHeight);
		SwgUtil.setLocation(this, nl00043_PersonCodeShiftCheckBox, 
				c2x, ly, 
				40, rowHeight);
		
	}
	
	
	//==============================================================
	// プロパティシステム用指定メソッド
	//--------------------------------------------------------------

	@Override
	public String getTitle() {
		return "システムプロパティ";
	}

	@Override
	public void evaluatePropertyValue(List msgList) {

	}

	@Override
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		// String.valueOf turns the checkbox state into "true" or "false", the form setProperty
		// reads back.
		intProps.put(EasyConstants.SPK_createEnterprise, String.valueOf(enterpriseAutoCreateCheckBox.isSelected()));
	}

	@Override
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		// Boolean.parseBoolean returns true only for "true", ignoring case. Any other value,
		// including null, leaves the box unchecked.
		enterpriseAutoCreateCheckBox.setSelected(
				Boolean.parseBoolean(
						intProps.get(EasyConstants.SPK_createEnterprise)));
	}

	@Override
	public Component getComponent() {
		// The panel itself is the editor component shown for this tab.
		return this;
	}


}

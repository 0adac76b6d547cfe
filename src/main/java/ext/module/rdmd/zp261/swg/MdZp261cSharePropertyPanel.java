/*
 * A settings panel with one framed group holding a generation-mode combo box and an abdomen
 * checkbox, placed at absolute positions. setProperty loads both controls from integer-keyed
 * properties, and storeProperty writes them back under the same two keys, so the pair round-trips
 * the stored strings.
 */
package ext.module.rdmd.zp261.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.zp261.common.Zp261Constants;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import nlc.module.apcm.common.RadWords;
import nlc.module.rdex.common.RdexWords2;

public class MdZp261cSharePropertyPanel
	extends SwgPanel
	implements IswgIntPropertyEditor {

	SwgPanel zp141pPanel;

	/**
	 * Item order matters: indexes 0, 1 and 2 map to "", "eachTime" and "monthUnit" in
	 * storeProperty and setProperty.
	 */
	JComboBox calculationModeComboBox = new JComboBox();

	JCheckBox abdomenCheckBox = new JCheckBox();

	public MdZp261cSharePropertyPanel() throws Exception {

		zp141pPanel = new SwgPanel();
		zp141pPanel.setBorderTitle("ZP-141P/ZP-142P");

		calculationModeComboBox.addItem("生成しない");
		calculationModeComboBox.addItem( RadWords.getInstance().外部被ばく測定データ + "毎に生成" );
		calculationModeComboBox.addItem("月単位サマリとして生成");

		setLayout( new GridLayout() );

		add( zp141pPanel );

		setComponent();
	}

	/**
	 * Lays out two label-plus-control rows. Labels sit at x 8 with width 200, and controls sit one
	 * column gap to the right; a gap of 10, for example, puts them at x 218. The second row starts
	 * rowHeight plus rowGap below the first row's y of 28.
	 */
	void setComponent() throws Exception {

		int rowHeight = SwgUtil.getTextFieldHeight( getFont(), null );
		int rowGap = SwgUtil.getRowGap( getFont() );
		int colGap = SwgUtil.getColGap( getFont() );
		int c1x         = 8;
		int c1w         = 200;
		int c2x         = c1x + c1w + colGap;
		int ly          = 28;

		SwgUtil.setLocation(
				zp141pPanel,
				new JLabel( BcStringUtil.marge2( RdexWords2.getInstance().被ばく算定データ ), SwingConstants.RIGHT ),
				c1x,
				ly,
				c1w,
				rowHeight
		);

		SwgUtil.setLocation(
				zp141pPanel,
				calculationModeComboBox,
				c2x,
				ly,
				200d,
				rowHeight
		);
		ly = ly + rowHeight + rowGap;

		SwgUtil.setLocation(
				zp141pPanel,
				new JLabel( "女性の場合は" + RdexWords2.getInstance().腹部 + "も生成", SwingConstants.RIGHT ),
				c1x,
				ly,
				c1w,
				rowHeight
		);

		SwgUtil.setLocation(
				zp141pPanel,
				abdomenCheckBox,
				c2x,
				ly,
				200d,
				rowHeight
		);
	}

	@Override
	public String getTitle() {
		return Zp261Constants.getDeviceName();
	}

	@Override
	public void evaluatePropertyValue(List msgList) {
	}

	@Override
	public void storeProperty(ZScfIntProperties intProps)
			throws Exception {

		String propVal = null;

		// Index 0, or no selection (-1), stores an empty string.
		switch (calculationModeComboBox.getSelectedIndex()) {
		case 1:
			propVal = "eachTime";
			break;

		case 2:
			propVal = "monthUnit";
			break;

		default:
			propVal = "";
			break;
		}

		intProps.put(
			Zp261Constants.SPK_dt_Zp141p_evaluation_generationMode,
			propVal
		);

		propVal = String.valueOf(
			abdomenCheckBox.isSelected()
		);

		intProps.put(
			Zp261Constants.SPK_dt_Zp141p_doseCalculation_generateAbdomen,
			propVal
		);
	}

	@Override
	public void setProperty(ZScfIntProperties intProps)
			throws Exception {

		String propVal = null;

		propVal = intProps.get(
			Zp261Constants.SPK_dt_Zp141p_evaluation_generationMode,
			""
		);

		// Any stored value other than the two known strings, including the empty default, selects
		// the first item.
		if (propVal.equals( "eachTime" )){
			calculationModeComboBox.setSelectedIndex(1);

		} else if (propVal.equals( "monthUnit" )) {
			calculationModeComboBox.setSelectedIndex(2);

		} else {
			calculationModeComboBox.setSelectedIndex(0);
		}

		propVal = intProps.get(
			Zp261Constants.SPK_dt_Zp141p_doseCalculation_generateAbdomen
		);

		// Boolean.parseBoolean gives true only for "true" ignoring case, so a missing or different
		// value leaves the box unchecked.
		abdomenCheckBox.setSelected(
			Boolean.parseBoolean(propVal)
		);
	}

	@Override
	public Component getComponent() {
		return this;
	}


}

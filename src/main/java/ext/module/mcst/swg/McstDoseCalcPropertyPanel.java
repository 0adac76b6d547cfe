/*
 * Property editor for the dose-calculation settings of this package, laid out as one
 * label-and-control row per setting. storeProperty writes the three number fields as text and the
 * two combo selections as mode codes into ZScfIntProperties under integer keys 2010 to 2060.
 * setProperty reads the same keys back and maps each code to a combo index. The two methods must
 * stay mirror images, and the combo item order set in the constructor is what ties an index to a
 * stored code.
 */
package ext.module.mcst.swg;

import ext.base.core.BcNumberUtil;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.mcst.common.McstWords;
import ext.module.rdex.common.RdexWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class McstDoseCalcPropertyPanel
extends SwgPanel
implements IswgIntPropertyEditor {

	protected SwgNumberField coefficientField = new SwgNumberField(-1, 3, false,
			"0");
	protected SwgNumberField bgPer30DaysField = new SwgNumberField(-1, 0, false,
			"0");
	protected SwgNumberField validlyMinValField = new SwgNumberField(-1, 0,
			false, "0");
	protected SwgComboBox underValidlyMinimumValueModeComboBox = new SwgComboBox();
	protected SwgComboBox roundModeComboBox = new SwgComboBox();
	protected SwgNumberField roundScalField = new SwgNumberField(-1, 0, false,
			"0");

	public McstDoseCalcPropertyPanel()
			throws Exception {

		// Item order matters because storeProperty and setProperty translate by index, with index
		// 0 as the unset entry. Inserting or reordering items here needs matching changes in both
		// switches.
		underValidlyMinimumValueModeComboBox.addItem("\u672a\u8a2d\u5b9a");
		underValidlyMinimumValueModeComboBox
				.addItem("0 \u03BCSv \u3068\u3059\u308B");
		underValidlyMinimumValueModeComboBox
				.addItem("\u691C\u51FA\u9650\u754C\u672A\u6E80(M)\u3068\u3059\u308B");
		underValidlyMinimumValueModeComboBox
				.addItem("\u6700\u5C0F\u6709\u52B9\u5024\u3092\u63A1\u7528\u3059\u308B");
		underValidlyMinimumValueModeComboBox
				.addItem("\u4E38\u3081\u308B");

		// Index 0 is again the unset entry; storeProperty maps indexes 1 to 3 to the stored codes
		// 0, 1 and 4.
		roundModeComboBox.addItem("\u672A\u8A2D\u5B9A");
		roundModeComboBox.addItem("\u5207\u308A\u4E0A\u3052");
		roundModeComboBox.addItem("\u5207\u308A\u6368\u3066");
		roundModeComboBox.addItem("\u56DB\u6368\u4E94\u5165");

		setComponent();
	}

	protected void setComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 8;
		int c1w = 180;
		// The second column starts one gap to the right of the 180-pixel label column; unit labels
		// sit at c2x + 64, four pixels past each 60-pixel field.
		int c2x = c1x + c1w + colGap;

		int ly = 0;
		SwgUtil.setLocation(this, new JLabel("\u88DC\u6B63\u4FC2\u6570",
				SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, coefficientField, c2x, ly, 60, rowHeight);

		// Each row moves down by rowHeight + rowGap. With a 20-pixel row and a 4-pixel gap, the
		// rows fall at y 0, 24, 48, 72, 96 and 120.
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(RdexWords.getInstance().バックグランド値,
				SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, bgPer30DaysField, c2x, ly, 60, rowHeight);
		SwgUtil.setLocation(this, new JLabel(
				"\u03BCSv/30\u65E5",
				SwingConstants.LEFT), c2x + 64, ly, 60, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("\u6700\u5C0F\u6709\u52B9\u5024",
				SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, validlyMinValField, c2x, ly, 60, rowHeight);
		SwgUtil.setLocation(this, new JLabel(
				"\u03BCSv",
				SwingConstants.LEFT), c2x + 64, ly, 40, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(
				"\u6700\u5C0F\u6709\u52B9\u5024\u672A\u6E80\u306E\u51E6\u7406",
				SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, underValidlyMinimumValueModeComboBox, c2x,
				ly, 240, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("\u4E38\u3081\u30E2\u30FC\u30C9",
				SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, roundModeComboBox, c2x, ly, 100, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this,
				new JLabel("\u4E38\u3081\u5C0F\u6570\u90E8\u6841\u6570",
						SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, roundScalField, c2x, ly, 60, rowHeight);

	}

	public void setDefault() {
	}

	public void setCheckMessage(List msgList) {
	}

	@Override
	public String getTitle() {
		return McstWords.getInstance().microStar連携;
	}

	@Override
	public void evaluatePropertyValue(List msgList) {
	}

	@Override
	public void storeProperty(ZScfIntProperties intProps)
			throws Exception {

		// Number fields are stored as their raw text without parsing, so whatever a field holds is
		// written as it is.
		intProps.put(Integer.valueOf(2010),
				coefficientField.getText());
		intProps.put(Integer.valueOf(2020), bgPer30DaysField
				.getText());
		intProps.put(Integer.valueOf(2030),
				validlyMinValField.getText());

		// Indexes 1 to 4 are stored as the same Integer. Index 0, or -1 when nothing is selected,
		// is stored as the String "-1" rather than an Integer.
		switch (underValidlyMinimumValueModeComboBox.getSelectedIndex()) {
		case 1:
			intProps.put(Integer.valueOf(2040),
					Integer.valueOf(1));
			break;
		case 2:
			intProps.put(Integer.valueOf(2040),
					Integer.valueOf(2));
			break;
		case 3:
			intProps.put(Integer.valueOf(2040),
					Integer.valueOf(3));
			break;
		case 4:
			intProps.put(Integer.valueOf(2040),
					Integer.valueOf(4));
			break;
		default:
			intProps
					.put(Integer.valueOf(2040), "-1");
			break;
		}

		// combo index -> stored round mode (0: ceil, 1: floor, 4: half up)
		switch (roundModeComboBox.getSelectedIndex()) {
		// Example: the third round-mode item, index 3, is stored as 4, and setProperty maps 4 back
		// to index 3.
		case 1:
			intProps.put(Integer.valueOf(2050),
					Integer.valueOf(0));
			break;
		case 2:
			intProps.put(Integer.valueOf(2050),
					Integer.valueOf(1));
			break;
		case 3:
			intProps.put(Integer.valueOf(2050),
					Integer.valueOf(4));
			break;
		default:
			intProps.put(Integer.valueOf(2050),
					Integer.valueOf(-1));
			break;
		}

		intProps.put(Integer.valueOf(2060), roundScalField.getText());
	}

	@Override
	public void setProperty(ZScfIntProperties intProps)
			throws Exception {
		new Properties();

		// Unlike the other keys, 2010 is read without a "0" fallback.
		coefficientField.setText(intProps.get(Integer.valueOf(2010)));
		bgPer30DaysField.setText(intProps.get(Integer.valueOf(2020), "0"));
		validlyMinValField.setText(intProps.get(Integer.valueOf(2030), "0"));

		// A value that does not parse falls back to -1 and selects index 0. Both the Integer codes
		// and the "-1" string written by storeProperty come back through this parse.
		int underValidlyMinimumValueMode = BcNumberUtil.parseInt(
				intProps.get(Integer.valueOf(2040)), -1);
		switch (underValidlyMinimumValueMode) {
		case 1:
			underValidlyMinimumValueModeComboBox.setSelectedIndex(1);
			break;
		case 2:
			underValidlyMinimumValueModeComboBox.setSelectedIndex(2);
			break;
		case 3:
			underValidlyMinimumValueModeComboBox.setSelectedIndex(3);
			break;
		case 4:
			underValidlyMinimumValueModeComboBox.setSelectedIndex(4);
			break;
		default:
			underValidlyMinimumValueModeComboBox.setSelectedIndex(0);
			break;
		}

		int roundMode = BcNumberUtil.parseInt(
				intProps.get(Integer.valueOf(2050)), -1);
		// Codes other than 0, 1 and 4, including the -1 written for the unset entry, select index
		// 0.
		switch (roundMode) {
		case 0:
			roundModeComboBox.setSelectedIndex(1);
			break;
		case 1:
			roundModeComboBox.setSelectedIndex(2);
			break;
		case 4:
			roundModeComboBox.setSelectedIndex(3);
			break;
		default:
			roundModeComboBox.setSelectedIndex(0);
			break;
		}

		roundScalField.setText(intProps.get(Integer.valueOf(2060),
				"0"));
	}

	/**
	 * The panel is its own editor component, so hosts embed this instance directly.
	 */
	@Override
	public Component getComponent() {
		return this;
	}

}

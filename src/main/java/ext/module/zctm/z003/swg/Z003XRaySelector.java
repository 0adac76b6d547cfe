/*
 * A Swing panel of three grouped radio buttons, laid out in one row with absolute positioning,
 * whose selection is read and written as a code string. The constructor builds the group, labels
 * the third button and lays the buttons out. setFont repeats the layout so the positions follow
 * the new font's widths. getSelectedCode and setSelectedCode map the first two buttons to and from
 * codes in PsnPersonConstants.Sex.
 */
package ext.module.zctm.z003.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgUtil;
import ext.libx.person.common.PsnPersonConstants;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class Z003XRaySelector extends JPanel {

	ButtonGroup buttonGroup = new ButtonGroup();

	JRadioButton radioButton1 = new JRadioButton("X線のみ");

	JRadioButton radioButton2 = new JRadioButton("X線以外");

	JRadioButton radioButton3 = new JRadioButton();

	/**
	 * When false, the third button is still in the group but is never placed on the panel, so it
	 * cannot be seen or clicked.
	 */
	boolean hasAnother;

	public Z003XRaySelector(boolean hasAnother, String anotherName) {
		super();
		this.hasAnother = hasAnother;
		this.buttonGroup.add(this.radioButton1);
		this.buttonGroup.add(this.radioButton2);
		this.buttonGroup.add(this.radioButton3);
		// The third button starts selected only when the extra option is shown; otherwise nothing
		// starts selected and getSelectedCode returns an empty string.
		if (hasAnother) {
			this.radioButton3.setSelected(true);
		}
		if (BcStringUtil.isEmpty(anotherName) == false) {
			this.radioButton3.setText(anotherName);
		} else {
			this.radioButton3.setText(BcWords.getInstance().notSpecified);
		}
		this.setComponent();
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// setFont is called by the JPanel constructor before the fields are initialized
		if (this.radioButton1 == null) {
			return;
		}
		this.radioButton1.setFont(font);
		this.radioButton2.setFont(font);
		this.radioButton3.setFont(font);
		this.setComponent();
	}

	protected void setComponent() {
		int height = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int hGap = 1;
		int xPos = 0;
		// With a null layout, each button's bounds come only from the SwgUtil.setLocation calls
		// below. x advances by each preferred width plus a 1-pixel gap: widths 70 and 80 put the
		// buttons at x 0, 71 and 152.
		this.setLayout(null);
		SwgUtil.setLocation(this, this.radioButton1, xPos, 0.0, -1.0, height);
		xPos = (int) (xPos + (this.radioButton1.getPreferredSize().getWidth() + hGap));
		SwgUtil.setLocation(this, this.radioButton2, xPos, 0.0, -1.0, height);
		xPos = (int) (xPos + (this.radioButton2.getPreferredSize().getWidth() + hGap));
		if (this.hasAnother) {
			SwgUtil.setLocation(this, this.radioButton3, xPos, 0.0, -1.0, height);
		}
	}

	public String getSelectedCode() {
		String resValue = null;
		if (this.radioButton1.isSelected()) {
			resValue = PsnPersonConstants.Sex.male.code;
		} else if (this.radioButton2.isSelected()) {
			resValue = PsnPersonConstants.Sex.female.code;
		} else {
			// Both cases end here: the third button selected, or no button selected.
			resValue = "";
		}
		return resValue;
	}

	public void setSelectedCode(String code) {
		// A null or empty code leaves the current selection as it is.
		if (BcStringUtil.isEmpty(code)) {
			return;
		}
		if (code.equals(PsnPersonConstants.Sex.male.code)) {
			this.radioButton1.setSelected(true);
		} else if (code.equals(PsnPersonConstants.Sex.female.code)) {
			this.radioButton2.setSelected(true);
		} else {
			this.radioButton3.setSelected(true);
		}
	}

}

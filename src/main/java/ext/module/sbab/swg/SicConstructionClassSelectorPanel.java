/*
 * A row of three mutually exclusive radio buttons: single substance, mixed substance, or not
 * specified. The buttons sit at fixed positions with no layout manager, laid out left to right by
 * their preferred widths. getDataId and setSelectedCode map the choice to the codes 1, 2 and -1. A
 * font change is passed to every button and redoes the layout.
 */
package ext.module.sbab.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabWords;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class SicConstructionClassSelectorPanel extends JPanel {

	private static final long serialVersionUID = -8531066193652697248L;

	protected ButtonGroup buttonGroup = new ButtonGroup();

	protected JRadioButton monoralRadioButton = new JRadioButton(SbabWords
			.getInstance().単一物質);

	protected JRadioButton pluralRadioButton = new JRadioButton(SbabWords
			.getInstance().混合物質);

	protected JRadioButton anotherRadioButton = new JRadioButton(
			BcWords.getInstance().notSpecified);

	/**
	 * When false, the not-specified button is never placed, though it stays in the group and is
	 * still selected by default.
	 */
	protected boolean hasAnother = true;

	public SicConstructionClassSelectorPanel() {
		super();

		buttonGroup.add(monoralRadioButton);
		buttonGroup.add(pluralRadioButton);
		buttonGroup.add(anotherRadioButton);

		// Starting on the not-specified button means getDataId returns -1 until the user picks
		// something.
		anotherRadioButton.setSelected(true);
		setComponent();
	}

	public void setFont(Font font) {
		super.setFont(font);
		// setFont can run during JPanel construction, before these field initializers have run, so
		// the buttons may still be null; the check skips that early call.
		if (monoralRadioButton != null) {
			monoralRadioButton.setFont(font);
			pluralRadioButton.setFont(font);
			anotherRadioButton.setFont(font);
			setComponent();
		}
	}

	protected void setComponent() {
		int height = SwgUtil.getTextFieldHeight(this.getFont(), null);

		int hGap = 1;
		int xPos = 0;

		// A null layout means each button keeps exactly the bounds set below and is not moved on
		// resize.
		setLayout(null);

		SwgUtil.setLocation(this, monoralRadioButton, xPos, 0, -1, height);
		// The compound assignment truncates the double width back to int; with preferred widths
		// 60.0 and 70.0 the x positions are 0, 61 and 132.
		xPos += monoralRadioButton.getPreferredSize().getWidth() + hGap;

		SwgUtil.setLocation(this, pluralRadioButton, xPos, 0, -1, height);
		xPos += pluralRadioButton.getPreferredSize().getWidth() + hGap;

		if (hasAnother)
			SwgUtil.setLocation(this, anotherRadioButton, xPos, 0, -1,
					height);
	}

	public int getDataId() {
		if (monoralRadioButton.isSelected()) {
			return 1;
		} else if (pluralRadioButton.isSelected()) {
			return 2;
		} else {
			return -1;
		}
	}

	/**
	 * Any code other than 1 or 2, for example -1 or 0, selects the not-specified button.
	 */
	public void setSelectedCode(int dataId) {
		if (dataId == 1) {
			monoralRadioButton.setSelected(true);
		} else if (dataId == 2) {
			pluralRadioButton.setSelected(true);
		} else {
			anotherRadioButton.setSelected(true);
		}
	}
}

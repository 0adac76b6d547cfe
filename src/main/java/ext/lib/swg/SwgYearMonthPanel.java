/*
 * Builds a one-row year/month input and sizes the panel to fit that row. The row holds a
 * four-character numeric field, a label, a two-character numeric field and a label, placed left to
 * right by SwgUtil with column gaps. The two fields are public, and getYyyy/getMm read them back
 * as whole numbers.
 */
package ext.lib.swg;

import java.awt.Dimension;
import java.awt.Font;

public class SwgYearMonthPanel extends SwgPanel {

	//***********************************************
	//Field
	//***********************************************
	private static final long serialVersionUID = 7450717720349139180L;

	public SwgNumberField yeayField = new SwgNumberField(-1, 0, true, null);
	public SwgNumberField monthField = new SwgNumberField(-1, 0, true, null);

	//***********************************************
	//Method
	//***********************************************
	public SwgYearMonthPanel() throws Exception {
		super();
		setComponent();
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// Needed because a superclass constructor may call setFont before this class's field
		// initializers have run, when both fields are still null. The layout is then built later
		// from this class's own constructor.
		if (yeayField != null) {
			yeayField.setFont(font);
			monthField.setFont(font);
			setComponent();
		}
	}

	/**
	 * Sizes come from the current font, so this must run again after any font change. The x
	 * position advances by each preferred width plus the gap: widths 40, 12, 20, 12 with gap 4
	 * give positions 0, 44, 60, 84 and a panel width of 100, trailing gap included.
	 */
	public void setComponent() {
		int colGap = 0;
		int colStart = 0;
		int colNext = 0;

		yeayField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 4));
		monthField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 2));

		SwgLabel yearLabel = new SwgLabel("年");
		yearLabel.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 1));
		SwgLabel monthLabel = new SwgLabel("月");
		monthLabel.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 1));

		colGap = SwgUtil.getColGap(getFont());
		colStart = 0;
		colNext = colStart;
		SwgUtil.setLocation(this, yeayField, colNext, 0.0);
		// The compound += narrows the double width back to int, dropping any fraction.
		colNext += yeayField.getPreferredSize().getWidth() + colGap;

		SwgUtil.setLocation(this, yearLabel, colNext, 0.0);
		colNext += yearLabel.getPreferredSize().getWidth() + colGap;

		SwgUtil.setLocation(this, monthField, colNext, 0.0);
		colNext += monthField.getPreferredSize().getWidth() + colGap;

		SwgUtil.setLocation(this, monthLabel, colNext, 0.0);
		colNext += monthLabel.getPreferredSize().getWidth() + colGap;

		this
				.setPreferredSize(new Dimension(colNext, yeayField.getPreferredSize().height));
	}

	/**
	 * Only the two fields are switched; the labels are left as they are.
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		yeayField.setEnabled(isEnabled);
		monthField.setEnabled(isEnabled);
	}

	public void setEditable(boolean isEditable) {
		yeayField.setEditable(isEditable);
		monthField.setEditable(isEditable);
	}

	public Integer getYyyy() {
		Integer yyyy = null;
		// An empty field gives null rather than zero.
		if (yeayField.getBigDecimal() != null) {
			yyyy = new Integer(yeayField.getBigDecimal().intValue());
		}
		return yyyy;
	}

	public Integer getMm() {
		Integer MM = null;
		// Any fraction is dropped by intValue, so a field holding 12.7 yields 12.
		if (monthField.getBigDecimal() != null) {
			MM = new Integer(monthField.getBigDecimal().intValue());
		}
		return MM;
	}
}

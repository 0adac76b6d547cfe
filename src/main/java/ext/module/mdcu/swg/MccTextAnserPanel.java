/*
 * Supplies a free-text answer type: its default value is edited in a four-row scrollable text
 * area, and it reports the type tag "text".
 */
package ext.module.mdcu.swg;

import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

class MccTextAnserPanel extends MdcuAbstarctAnserTypePanel {

	private static final long serialVersionUID = 699641544639775234L;

	protected SwgTextArea defaultValueField = new SwgTextArea();

	protected JScrollPane defaultValueScrollPane = new JScrollPane(defaultValueField);

	public MccTextAnserPanel() throws Exception {
		setComponent();
	}

	@Override
	public String getDataType() {
		return "text";
	}

	@Override
	public void setDefaultVale(String value) {
		defaultValueField.setText(value);
	}

	@Override
	public String getDefaultVale() {
		return defaultValueField.getText();
	}

	void setComponent() {
		int rowH = SwgUtil.getTextFieldHeight(getFont(), null);
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 4;
		int c1w = 60;
		int c2x = c1x + c1w + colGap;
		int ly = 8;
		SwgUtil.setLocation(this, new JLabel("デフォルト", JLabel.RIGHT), c1x, ly, c1w, rowH);
		// The field column starts after the 60-pixel label plus the font-based gap, for example 4
		// + 60 + 8 = 72 for a gap of 8; the pane is four rows tall, so longer text scrolls.
		SwgUtil.setLocation(this, defaultValueScrollPane, c2x, ly, 200, rowH * 4);
	}
}

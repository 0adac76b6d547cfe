/*
 * A form row for a coded item: a label, a code field and a name field. Subclasses set the label
 * with setLabelName and size or hide the two fields; getCodeFieldValue gives the code as typed
 * (trimmed, null when empty).
 */
package ext.scf4.swg;

import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.Dimension;

public class HswgLabelCodeNameControl extends HswgLabelComponentControl {

	private static final long serialVersionUID = 2918573024017766581L;

	public SwgTextField codeField = new SwgTextField();

	public SwgTextField nameField = new SwgTextField();

	public HswgLabelCodeNameControl() throws Exception {
		super("");
		codeField.setPreferredSize(new Dimension(SwgUtil.getTextFieldWidth(getFont(), 8), codeField.getPreferredSize().height));
		nameField.setPreferredSize(new Dimension(SwgUtil.getTextFieldWidth(getFont(), 20), nameField.getPreferredSize().height));
		addComponent(codeField);
		addComponent(nameField);
	}

	/**
	 * コード欄の値(空の場合は null)
	 */
	public String getCodeFieldValue() {
		String text = codeField.getText();
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		return text.trim();
	}

	@Override
	public void setArrangementHint(SwgArrangementHint arrangementHint) {
		codeField.setPreferredSize(new Dimension(codeField.getPreferredSize().width, arrangementHint.rowHeight));
		if (nameField.getPreferredSize().width > 0) {
			nameField.setPreferredSize(new Dimension(nameField.getPreferredSize().width, arrangementHint.rowHeight));
		}
		super.setArrangementHint(arrangementHint);
	}
}

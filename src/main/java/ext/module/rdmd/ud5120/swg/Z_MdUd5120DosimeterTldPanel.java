/*
 * Lays out a dosimeter attribute form by fixed coordinates, with a right-aligned label beside the
 * code field and another beside the note field. Validation checks only the length of the code
 * text, and setData and getData leave all copying to the parent panel.
 */
package ext.module.rdmd.ud5120.swg;

import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.swg.RdmdDosimeterAttributePanel;

import java.util.List;

import javax.swing.JLabel;

public class Z_MdUd5120DosimeterTldPanel extends RdmdDosimeterAttributePanel {

	public Z_MdUd5120DosimeterTldPanel() throws Exception {
		this.setComponent();
	}

	protected void setComponent() {

		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());

		// Two columns: labels sit in a 140-wide column at x 0, and fields start after that plus
		// the font-derived column gap.
		int c1x = 0;
		int c1w = 140;
		int c2x = c1x + c1w + colGap;

		int ly = 16;
		SwgUtil.setLocation(this, new JLabel(RdexWords.getInstance().線量計コード, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.codeField, c2x, ly, 120.0, rowHeight);

		// Each following row moves down by one row height plus the row gap.
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().note, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.noteField, c2x, ly, 400.0, rowHeight);

	}

	@Override
	public void getCheckMessage(List msgList) {
		// Any length message is added to msgList, labelled with the dosimeter code word; the note
		// field is never checked.
		BcDataCheckUtil.textLength(this.codeField.getText(), 3, false, RdexWords.getInstance().線量計コード, msgList);
	}

	@Override
	public void setData(RdmdDosimeter dosimeter) throws Exception {
		super.setData(dosimeter);
	}

	@Override
	public void getData(RdmdDosimeter dosimeter) throws Exception {
		super.getData(dosimeter);
	}
}

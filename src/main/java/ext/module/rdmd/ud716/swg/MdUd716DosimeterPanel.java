/*
 * Swing attribute panel for a UD716 dosimeter that lays out right-aligned labels and inherited
 * input fields in two columns when it is constructed. Rows stack downward, each placed below the
 * last by the font-based row height plus the row gap; labels fill a 140-pixel first column, and
 * fields start one column gap to its right. setData and getData only delegate to
 * RdmdDosimeterAttributePanel, so the fields placed here are read and written there.
 * getCheckMessage validates only the code field.
 */
package ext.module.rdmd.ud716.swg;

import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.swg.RdmdDosimeterAttributePanel;

import java.util.List;

import javax.swing.JLabel;

public class MdUd716DosimeterPanel extends RdmdDosimeterAttributePanel {
	
	private static final long serialVersionUID = -5490782597705311983L;

	public MdUd716DosimeterPanel() throws Exception {
		// The layout is done once, at construction.
		setComponent();
	}

	protected void setComponent() {
		
		// Row height and gaps are derived from the panel font, so the layout follows the font
		// size.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0;
		int c1w = 140;

		int c2x = c1x + c1w + colGap;

		// ly holds the top of the next row; it starts 16 pixels down and advances by rowHeight
		// plus rowGap after each row.
		int ly = 16;

		SwgUtil.setLocation(this, new JLabel(RdexWords.getInstance().線量計コード, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, codeField, c2x, ly, 120.0, rowHeight);
		ly+=rowHeight+rowGap;
		
		SwgUtil.setLocation(this, new JLabel("モード", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, modeCombo, c2x, ly, 200.0, rowHeight);
		ly+=rowHeight+rowGap;

		SwgUtil.setLocation(this, new JLabel("補正係数１", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, coefficient01Field, c2x, ly, 80.0, rowHeight);
		ly+=rowHeight+rowGap;
		
		SwgUtil.setLocation(this, new JLabel("補正係数２", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, coefficient02Field, c2x, ly, 80.0, rowHeight);
		ly+=rowHeight+rowGap;

		SwgUtil.setLocation(this, new JLabel("補正係数３", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, coefficient03Field, c2x, ly, 80.0, rowHeight);
		ly+=rowHeight+rowGap;
		
		SwgUtil.setLocation(this, new JLabel("補正係数４", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, coefficient04Field, c2x, ly, 80.0, rowHeight);
		ly+=rowHeight+rowGap;

		SwgUtil.setLocation(this, new JLabel("測定限界値１", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, limit01Field, c2x, ly, 80.0, rowHeight);
		ly+=rowHeight+rowGap;

		SwgUtil.setLocation(this, new JLabel("測定限界値２", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, limit02Field, c2x, ly, 80.0, rowHeight);
		ly+=rowHeight+rowGap;
		
		SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().note, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		// The note row comes last, so ly is not advanced after it; its field is the widest, at
		// 400.
		SwgUtil.setLocation(this, noteField , c2x, ly , 400.0 , rowHeight);

	}

	@Override
	public void getCheckMessage(List msgList) {
		// Only the dosimeter code is checked: its text is tested with a length of 7, and any
		// message is added to msgList under the code label.
		BcDataCheckUtil.textLength(codeField.getText(), 7, false, RdexWords.getInstance().線量計コード, msgList);
	}

	@Override
	public void setData(RdmdDosimeter dosimeter) throws Exception {
		// The override adds nothing, so field values are filled entirely by the superclass.
		super.setData(dosimeter);
	}
	
	@Override
	public void getData(RdmdDosimeter dosimeter) throws Exception {
		super.getData(dosimeter);
	}

}

/*
 * Builds the edit form for one EntpEnterprise: a read-only ID row, seven labelled text rows and
 * rows for the extra values, each label right-aligned in a 140-wide first column. setEnterprise
 * keeps the given object and copies its fields into the text fields. storeData later writes the
 * text back into that same object, so setEnterprise must run before storeData. The form makes no
 * copy of its own, so the caller decides whether the object it passes in is a working copy.
 */
package ext.module.entp.swg;

import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpEnterprise;

import java.awt.Window;

import javax.swing.JLabel;

class EntpEnterpriseGeneralPanel extends SwgBorderPanel{

	/**
	 * Shows the data id; the constructor makes it read-only, and storeData never writes it back.
	 */
	SwgNumberField idField = new SwgNumberField(-1,0,false,"-1");
	SwgTextField codeField = new SwgTextField();
	SwgTextField nameField = new SwgTextField();
	SwgTextField nameShortField = new SwgTextField();
	SwgTextField jriaCodeField = new SwgTextField();
	SwgTextField nlCodeField = new SwgTextField();
	SwgTextField ctCodeField = new SwgTextField();
	SwgTextField noteField = new SwgTextField();
	/**
	 * Forty fields, matched by index to enterprise.exv. All forty are filled and stored, but
	 * setComponent places only the first 11 on screen.
	 */
	SwgTextField[] exvFields;
	
	EntpEnterprise enterprise;
	
	Window window;
	
	//////////////////////////////////////////////////////////////////////
	
	public EntpEnterpriseGeneralPanel() throws Exception{
		this.setBorderSize(0, 0, 0, 0);
		// The array and its fields must exist before setComponent runs, because the layout loop
		// reads exvFields.
		this.exvFields = new SwgTextField[40];
		for (int i = 0; i < 40; i++) this.exvFields[i] = new SwgTextField();
		this.setComponent();
		this.idField.setEditable(false);
	}

	//////////////////////////////////////////////////////////////////////

	public EntpEnterprise getEnterprise() throws Exception{
		return this.enterprise;
	}

	/**
	 * Expects a non-null enterprise whose exv array has at least 40 entries. Otherwise the copy
	 * loop throws partway, after the earlier fields have already been overwritten.
	 */
	public void setEnterprise(final EntpEnterprise enterprise) throws Exception{
		this.enterprise = enterprise;
		this.idField.setText(Integer.toString(enterprise.getDataId()));
		this.codeField.setText(enterprise.code);
		this.nameField.setText(enterprise.name);
		this.nameShortField.setText(enterprise.nameShort);
		this.jriaCodeField.setText(enterprise.jriaCode);
		this.nlCodeField.setText(enterprise.nlCode);
		this.ctCodeField.setText(enterprise.ctCode);
		this.noteField.setText(enterprise.note);
		for (int i = 0; i < 40; i++) this.exvFields[i].setText(enterprise.exv[i]);
	}

	//////////////////////////////////////////////////////////////////////
	
	protected void storeData(){
		// Writes every editable field back into the object passed to setEnterprise; the ID is
		// skipped because it is display-only.
		this.enterprise.code = this.codeField.getText();
		this.enterprise.name = this.nameField.getText();
		this.enterprise.nameShort = this.nameShortField.getText();
		this.enterprise.jriaCode = this.jriaCodeField.getText();
		this.enterprise.nlCode = this.nlCodeField.getText();
		this.enterprise.ctCode = this.ctCodeField.getText();
		this.enterprise.note = this.noteField.getText();
		for (int i = 0; i < 40; i++) this.enterprise.exv[i] = this.exvFields[i].getText();
	}
	
	protected void setComponent(){
		// Row height, row gap and column gap all come from the current font, so the grid scales
		// with it.
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());
		
		int c1x,c1w,c2x;
		int ly;
		
		// The second column starts after the label column plus the gap; with colGap 8, c2x = 0 +
		// 140 + 8 = 148.
		c1x = 0; c1w = 140; c2x = c1x + c1w + colGap;
		
		// Rows start one row height down, and each step adds rowHeight + rowGap; with 20 and 4,
		// rows sit at y = 20, 44, 68 and so on.
		ly = rowHeight;
		SwgUtil.setLocation(this.centerPanel, new JLabel("ID",JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.idField, c2x, ly, 60D, rowHeight);
		
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this.centerPanel, new JLabel(EntpWords.getInstance().enterpriseCode,JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.codeField, c2x, ly, 80D, rowHeight);
		
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this.centerPanel, new JLabel(EntpWords.getInstance().enterpriseName,JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.nameField, c2x, ly, 240D, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this.centerPanel, new JLabel(EntpWords.getInstance().enterpriseNameShort,JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.nameShortField, c2x, ly, 100D, rowHeight);
		
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this.centerPanel, new JLabel(EntpWords.getInstance().jriaEnterpriseCode,JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.jriaCodeField, c2x, ly, 80D, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this.centerPanel, new JLabel(EntpWords.getInstance().nlEnterpriseCode,JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.nlCodeField, c2x, ly, 60D, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this.centerPanel, new JLabel(EntpWords.getInstance().ctEnterpriseCode,JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.ctCodeField, c2x, ly, 60D, rowHeight);
		
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this.centerPanel, new JLabel("備考",JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.noteField, c2x, ly, 400D, rowHeight);
		
		ly += rowHeight + rowGap;
		// The i < 11 bound limits the visible extra rows to propertyItemNames[0..10].
		// exvFields[11..39] stay unplaced but still carry their text through setEnterprise and
		// storeData.
		for (int i = 0; i < 40 && i < 11; i++){
			SwgUtil.setLocation(this.centerPanel, new JLabel(EntpWords.getInstance().propertyItemNames[i],JLabel.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this.centerPanel, this.exvFields[i], c2x, ly, 400D, rowHeight);
			ly += rowHeight + rowGap;
		}
	}
	
}

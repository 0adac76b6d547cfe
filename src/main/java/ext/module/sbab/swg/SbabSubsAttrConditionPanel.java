/*
 * Builds a search form for substance attributes and copies the user's input into a
 * SbabiSubsAttrCondition. The constructor fills the twelve code fields and their checkboxes first.
 * setComponent then places labels and inputs at fixed pixel positions, row by row. getCondition
 * later reads the inputs back. Layout finds a code's slot through SbabConstants.getCodeArrayIndex,
 * and reading turns a slot back into its id through getSaiIdByArrayIndex, so the two mappings must
 * stay inverses of each other.
 */
package ext.module.sbab.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.ncim.common.NcimWords;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.common.SbabiSubsAttrCondition;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SbabSubsAttrConditionPanel extends SwgPanel {
	private static final long serialVersionUID = 5579310471882152544L;
	
	/**
	 * Twelve slots, one per code id. Only the slots for ids 1030, 1040, 1050 and 1060 are placed
	 * on screen, yet getCondition reads all twelve.
	 */
	SwgTextField codeFieldArray[] = new SwgTextField[12];
	/**
	 * Paired with codeFieldArray by index. Each box's selected state goes to setCode as the flag
	 * for that slot's code value.
	 */
	JCheckBox codeCheckBoxArray[] = new JCheckBox[12];
	
	SwgTextField nameField = new SwgTextField();
	SwgTextField molecularFormulaField = new SwgTextField();
	JCheckBox molecularFormulaCheckBox = new JCheckBox();
	SwgTextField typeFormuraField = new SwgTextField();
	JCheckBox typeFormuraCheckBox = new JCheckBox();

	SicConstructionClassSelectorPanel constructionClassSelectorPanel = new SicConstructionClassSelectorPanel();
	SwgComboBox prtrClassCombo = new SwgComboBox();
	SwgComboBox legalKindCombo = new SwgComboBox();
	SwgTextField nuclideCodeField = new SwgTextField();
	
	SwgTextField keywordField = new SwgTextField();
	
	public SbabSubsAttrConditionPanel() throws Exception {
		// Must run before setComponent, which looks up components by index in both arrays and
		// would otherwise place null entries.
		for (int i=0; i<12; i++) {
			codeFieldArray[i] = new SwgTextField();
			codeCheckBoxArray[i] = new JCheckBox();
			// Puts the fullAgreement caption to the left of the box, the same way setComponent
			// sets up the two formula checkboxes.
			codeCheckBoxArray[i].setHorizontalTextPosition(SwingConstants.LEFT);
			codeCheckBoxArray[i].setText(BcWords.getInstance().fullAgreement);
		}
		prtrClassCombo.setEditable(false);
		legalKindCombo.setEditable(false);
		legalKindCombo.setEnabled(false);
		
		setComponent();
	}
	
	public void setComponent() {
		// Every row is one field height plus the row gap below the last, and the first row starts
		// one row height from the top.
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());
		
		int c1x = 4;
		int c1w = 140;
		// Worked example: with a colGap of 8, c2x is 4 + 140 + 8 = 152. The first code field
		// starts at 152 and its checkbox at 262. The second label starts at 272 and is 160 wide,
		// ending at 432, where the second field starts. Its checkbox sits at 542.
		int c2x = c1x + c1w + colGap;
		int ly = rowHeight;
		
		// Each code row puts two code ids side by side. The label text comes from SbabWords for
		// the same id that picks the array slot, so label and field always match.
		SwgUtil.setLocation(this, new JLabel(SbabWords.getInstance().getCodeName(1030), SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, codeFieldArray[SbabConstants.getCodeArrayIndex(1030)], c2x, ly, 100d, rowHeight);
		SwgUtil.setLocation(this, codeCheckBoxArray[SbabConstants.getCodeArrayIndex(1030)], c2x+110, ly, -1d, rowHeight);
		
		SwgUtil.setLocation(this, new JLabel(SbabWords.getInstance().getCodeName(1040), SwingConstants.RIGHT), c2x+120, ly, 160d, rowHeight);
		SwgUtil.setLocation(this, codeFieldArray[SbabConstants.getCodeArrayIndex(1040)], c2x+280, ly, 100d, rowHeight);
		SwgUtil.setLocation(this, codeCheckBoxArray[SbabConstants.getCodeArrayIndex(1040)], c2x+390, ly, -1d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel(SbabWords.getInstance().getCodeName(1050), SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, codeFieldArray[SbabConstants.getCodeArrayIndex(1050)], c2x, ly, 100d, rowHeight);
		SwgUtil.setLocation(this, codeCheckBoxArray[SbabConstants.getCodeArrayIndex(1050)], c2x+110, ly, -1d, rowHeight);
		
		SwgUtil.setLocation(this, new JLabel(SbabWords.getInstance().getCodeName(1060), SwingConstants.RIGHT), c2x+120, ly, 160d, rowHeight);
		SwgUtil.setLocation(this, codeFieldArray[SbabConstants.getCodeArrayIndex(1060)], c2x+280, ly, 100d, rowHeight);
		SwgUtil.setLocation(this, codeCheckBoxArray[SbabConstants.getCodeArrayIndex(1060)], c2x+390, ly, -1d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel("名称", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, nameField, c2x, ly, 300d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel(SbabWords.getInstance().分子式, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, molecularFormulaField, c2x, ly, 200d, rowHeight);
		molecularFormulaCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
		molecularFormulaCheckBox.setText(BcWords.getInstance().fullAgreement);
		SwgUtil.setLocation(this, molecularFormulaCheckBox, c2x+210, ly, -1d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel(SbabWords.getInstance().示性式, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, typeFormuraField, c2x, ly, 200d, rowHeight);
		typeFormuraCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
		typeFormuraCheckBox.setText(BcWords.getInstance().fullAgreement);
		SwgUtil.setLocation(this, typeFormuraCheckBox, c2x+210, ly, -1d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel(SbabWords.getInstance().単一混合区分, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, constructionClassSelectorPanel, c2x, ly, 240d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel("PRTR 指定物質種別", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, prtrClassCombo, c2x, ly, 240d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel(NcimWords.getInstance().核種, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, nuclideCodeField, c2x, ly, 80d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel("キーワード", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, keywordField, c2x, ly, 300d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		
	}
	
	public void getDataCheckMessage(List msgList) throws Exception {
		
	}
	
	/**
	 * Overwrites the caller's condition object with every input. All twelve code slots are
	 * written, including the eight never placed on screen, and each slot is mapped back to its
	 * code id.
	 */
	public void getCondition(SbabiSubsAttrCondition subsAttrCondition) throws Exception {
		for (int i=0; i<12; i++) {
			subsAttrCondition.setCode(SbabConstants.getSaiIdByArrayIndex(i), codeFieldArray[i].getText(), codeCheckBoxArray[i].isSelected());
		}
		subsAttrCondition.name = nameField.getText();
		subsAttrCondition.molecularFormula = molecularFormulaField.getText();
		subsAttrCondition.molecularFormulaAgreement = molecularFormulaCheckBox.isSelected();
		subsAttrCondition.typeFormura = typeFormuraField.getText();
		subsAttrCondition.typeFormuraAgreement = typeFormuraCheckBox.isSelected();
		// Takes the id reported by the selector panel rather than any text.
		subsAttrCondition.constructionClassId = constructionClassSelectorPanel.getDataId();
		subsAttrCondition.nuclideCode = nuclideCodeField.getText();
		subsAttrCondition.keyword = keywordField.getText();
	}
}

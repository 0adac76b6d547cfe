/*
 * Edits the general attributes of one substance record in two side-by-side columns. The
 * constructor fills the code fields and the unit combos. setComponent1 then lays out panel1 with
 * twelve code rows followed by five formula rows, and setComponent2 lays out panel2 with the
 * weight, coefficient, category, gas, pressure, shape and quantity rows. setSubstanceAttribute
 * copies a SbabSubsAttr into the inputs, and getSubstanceAttribute copies them back. Both walk the
 * slots through SbabConstants.getSaiIdByArrayIndex, so slot i holds the same code id in both
 * directions.
 */
package ext.module.sbab.swg;

import ext.base.core.BcNumberUtil;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComboBox2;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabSubsAttr;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SbabSubsAttrGeneralPanel extends SwgPanel {
	private static final long serialVersionUID = -3067549873401330347L;
	
	/**
	 * Indexed by slot, not by code id; the id for slot i comes from getSaiIdByArrayIndex(i).
	 */
	SwgTextField codeField[] = new SwgTextField[12];
	
	SwgTextField molecularFormulaField = new SwgTextField();
	SwgTextField typeFormuraField = new SwgTextField();
	SwgTextField compositionFormuraField = new SwgTextField();
	SwgTextField structuralFormulaField = new SwgTextField();
	SwgTextField ionFormulaField = new SwgTextField();
	
	SwgTextField molecularWeightField = new SwgTextField();
	SwgTextField magnificationPileField = new SwgTextField();
	SwgNumberField metalCoefficientField = new SwgNumberField(-1, 3, false, "0");
	SwgTextField categoryNamePileField = new SwgTextField();
	
	JCheckBox gasCheckBox = new JCheckBox();
	SwgNumberField pressureField = new SwgNumberField(-1, 3, true, "0");

	SwgTextField shapeField = new SwgTextField();
	SwgNumberField quantity1Field = new SwgNumberField(-1, 2, false, "0");
	/**
	 * Editable and filled from the unit table, so a unit typed by hand can also be saved.
	 */
	SwgComboBox2 quantity1UnitCombo = new SwgComboBox2();
	SwgNumberField quantity2Field = new SwgNumberField(-1, 2, false, "0");
	/**
	 * Limited to mg, g and kg, with no free entry.
	 */
	SwgComboBox quantity2UnitCombo = new SwgComboBox();
	
	SwgPanel panel1 = new SwgPanel();
	SwgPanel panel2 = new SwgPanel();
	
	public SbabSubsAttrGeneralPanel() throws Exception {
		// One row of two equal columns, panel1 on the left and panel2 on the right. Each column
		// positions its own children.
		this.setLayout(new GridLayout(1, 2));
		this.add(panel1);
		this.add(panel2);
		
		for (int i=0; i<12; i++) {
			codeField[i] = new SwgTextField();
		}
		// Reads the unit table through SbabGeneralStub, so building this panel throws if that call
		// fails.
		quantity1UnitCombo.setTableModel(SbabGeneralStub.getInstance().getUnitTable(), "sbab_unit.name", false, null);
		quantity1UnitCombo.setEditable(true);
		quantity2UnitCombo.addItem("mg");
		quantity2UnitCombo.addItem("g");
		quantity2UnitCombo.addItem("kg");
		quantity2UnitCombo.setEditable(false);
		
		setComponent1();
		setComponent2();
	}
	
	protected void setComponent1() {
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		// Labels use the browse-button height while fields use the text-field height, so a label
		// and its field can differ in height.
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());
		
		int c1x = 0;
		int c1w = 120;
		int c2x = c1x + c1w + colGap;
		int ly = rowHeight;
		
		// Worked example: with rowHeight 20 and rowGap 4, rows start at y 20 and step by 24, so
		// after twelve rows ly is 308.
		for (int i=0; i<12; i++) {
			String name = SbabWords.getInstance().getCodeName(SbabConstants.getSaiIdByArrayIndex(i));
			SwgUtil.setLocation(panel1, new JLabel(name, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
			SwgUtil.setLocation(panel1, codeField[i], c2x, ly, 100d, rowHeight);
			ly = ly + rowHeight + rowGap;
		}
		
		// The extra step leaves one empty row between the codes and the formulas, which puts the
		// first formula row at 332 in the example above.
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(panel1, new JLabel(SbabWords.getInstance().分子式, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(panel1, molecularFormulaField, c2x, ly, 240d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(panel1, new JLabel(SbabWords.getInstance().示性式, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(panel1, typeFormuraField, c2x, ly, 240d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(panel1, new JLabel(SbabWords.getInstance().組成式, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(panel1, compositionFormuraField, c2x, ly, 240d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(panel1, new JLabel(SbabWords.getInstance().構造式, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(panel1, structuralFormulaField, c2x, ly, 240d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(panel1, new JLabel(SbabWords.getInstance().イオン式, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(panel1, ionFormulaField, c2x, ly, 240d, rowHeight);
	}
	
	protected void setComponent2() {
		int rowHeight = SwgUtil.getTextFieldHeight(panel1.getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(panel1.getFont(), null);
		int rowGap = SwgUtil.getRowGap(panel1.getFont());
		int colGap = SwgUtil.getColGap(panel1.getFont());

		int c1x = 0;
		int c1w = 100;
		int c2x = c1x + c1w + colGap;
		int ly = rowHeight;
		
		SwgUtil.setLocation(panel2, new JLabel(SbabWords.getInstance().分子量, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(panel2, molecularWeightField, c2x, ly, 140d, rowHeight);

		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(panel2, new JLabel(SbabWords.getInstance().比重, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(panel2, magnificationPileField, c2x, ly, 140d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(panel2, new JLabel(SbabWords.getInstance().金属換算係数, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(panel2, metalCoefficientField, c2x, ly, 60d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(panel2, new JLabel(SbabWords.getInstance().分類01名, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(panel2, categoryNamePileField, c2x, ly, 200d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(panel2, new JLabel(SbabWords.getInstance().高圧ガス, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(panel2, gasCheckBox, c2x, ly, 140d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(panel2, new JLabel(SbabWords.getInstance().圧力, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(panel2, pressureField, c2x, ly, 60d, rowHeight);
		
		// Three steps in a row leave two empty rows between the pressure row and the shape row.
		ly = ly + rowHeight + rowGap;

		ly = ly + rowHeight + rowGap;
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(panel2, new JLabel(SbabWords.getInstance().概観形状, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(panel2, shapeField, c2x, ly, 200d, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		// Field, unit combo, slash, field and unit combo are placed edge to edge with no gaps,
		// spanning c2x to c2x + 290.
		SwgUtil.setLocation(panel2, new JLabel("数量換算", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(panel2, quantity1Field, c2x, ly, 80d, rowHeight);
		SwgUtil.setLocation(panel2, quantity1UnitCombo, c2x+80, ly, 60d, rowHeight);
		SwgUtil.setLocation(panel2, new JLabel("/", SwingConstants.CENTER), c2x+140, ly, 10d, rowHeight2);
		SwgUtil.setLocation(panel2, quantity2Field, c2x+150, ly, 80d, rowHeight);
		SwgUtil.setLocation(panel2, quantity2UnitCombo, c2x+230, ly, 60d, rowHeight);
	}
	
	void getDataCheckMessage(List msgList) {
		
	}
	
	/**
	 * Overwrites every listed field of the given record with the current inputs. Numeric text is
	 * parsed with BcNumberUtil.parseDouble.
	 */
	public void getSubstanceAttribute(SbabSubsAttr subsAttr) throws Exception {
		for (int i=0; i<12; i++) {
			subsAttr.setCode(SbabConstants.getSaiIdByArrayIndex(i), codeField[i].getText());
		}
		subsAttr.molecularFormula = molecularFormulaField.getText();
		subsAttr.typeFormura = typeFormuraField.getText();
		subsAttr.compositionFormura = compositionFormuraField.getText();
		subsAttr.structuralFormula = structuralFormulaField.getText();
		subsAttr.ionFormula = ionFormulaField.getText();
		subsAttr.molecularWeight = molecularWeightField.getText();

		subsAttr.magnificationPile = magnificationPileField.getText();
		subsAttr.metalCoefficient = BcNumberUtil.parseDouble(metalCoefficientField.getText());
		
		// A ticked box stores gasClassId 1 and an unticked one stores -1. On load only 1 ticks the
		// box, so any other stored value, such as 0, becomes -1 after a load and save.
		if (gasCheckBox.isSelected()) {
			subsAttr.gasClassId = 1;
		}
		else {
			subsAttr.gasClassId = -1;
		}
		subsAttr.pressure = pressureField.getText();
		subsAttr.category01Name = categoryNamePileField.getText();
		subsAttr.shape = shapeField.getText();
		
		subsAttr.quantityUg = BcNumberUtil.parseDouble(quantity1Field.getText());
		subsAttr.quantityUgUnit = (String)quantity1UnitCombo.getSelectedItem();
		subsAttr.quantityUo = BcNumberUtil.parseDouble(quantity2Field.getText());
		subsAttr.quantityUoUnit = (String)quantity2UnitCombo.getSelectedItem();
	}
	
	/**
	 * Works in the reverse direction of getSubstanceAttribute, filling each input from the record
	 * with the same slot-to-id mapping.
	 */
	public void setSubstanceAttribute(SbabSubsAttr subsAttr) throws Exception {
		for (int i=0; i<12; i++) {
			codeField[i].setText(subsAttr.getCode(SbabConstants.getSaiIdByArrayIndex(i)));
		}
		molecularFormulaField.setText(subsAttr.molecularFormula);
		typeFormuraField.setText(subsAttr.typeFormura);
		compositionFormuraField.setText(subsAttr.compositionFormura);
		structuralFormulaField.setText(subsAttr.structuralFormula);
		ionFormulaField.setText(subsAttr.ionFormula);
		molecularWeightField.setText(subsAttr.molecularWeight);

		magnificationPileField.setText(subsAttr.magnificationPile);
		// Double.toString gives text such as 1.0 for 1 or 1.0E-4 for 0.0001, and that text is what
		// the number field receives.
		metalCoefficientField.setText(Double.toString(subsAttr.metalCoefficient));
		
		gasCheckBox.setSelected(subsAttr.gasClassId == 1);
		pressureField.setText(subsAttr.pressure);
		categoryNamePileField.setText(subsAttr.category01Name);
		shapeField.setText(subsAttr.shape);
		
		// Both quantities go through Double.toString as well, so a stored 2 arrives as 2.0.
		quantity1Field.setText(Double.toString(subsAttr.quantityUg));
		quantity1UnitCombo.setSelectedItem(subsAttr.quantityUgUnit);
		quantity2Field.setText(Double.toString(subsAttr.quantityUo));
		quantity2UnitCombo.setSelectedItem(subsAttr.quantityUoUnit);
	}
}

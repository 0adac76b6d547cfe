/*
 * Shows a form for the options of a delimited-text export and copies them to and from a
 * PoiExportCondition. The constructor fills the choice lists, hooks up the listeners and then lays
 * out the rows. setExportCondition stores a condition and loads its values into the controls, and
 * getExportCondition writes the controls back into that same stored object, so setExportCondition
 * must be called first. Picking a field separator swaps the extension of the path in
 * filePathField, picking an encoding enables or disables the BOM option, and the browse button
 * fills the path from a file chooser.
 */
package ext.scf4.swg;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.util.BcWords;
import ext.lib.poi.PoiExportCondition;
import ext.lib.poi.PoiUtil;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgCheckBox;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFileChooser;

public class HswgExportConditionPanel extends SwgBorderPanel {
	
	private static final long serialVersionUID = 2430619727334187161L;
	/**
	 * Public so the owning dialog can read and write the destination path directly;
	 * getExportCondition does not carry the path.
	 */
	public SwgTextField filePathField = new SwgTextField();
	protected JButton fileChooseButton = new JButton(BcWords.getInstance().browse);
	protected SwgFileChooser fileChooser = new SwgFileChooser();
	protected SwgComboBox formatTypeCombo = new SwgComboBox();
	protected SwgComboBox fieldSeparatorCombo = new SwgComboBox();
	protected SwgComboBox lineSeparatorCombo = new SwgComboBox();
	protected SwgComboBox quotationMarkPolicyCombo = new SwgComboBox();
	protected SwgCheckBox headerEnabledCheckBox = new SwgCheckBox();
	protected SwgComboBox encodingCombo = new SwgComboBox();
	protected SwgLabel bomLabel = new SwgLabel(BcWords.getInstance().bom);
	protected SwgCheckBox bomCheckBox = new SwgCheckBox();
	protected SwgCheckBox codeMapCheckBox = new SwgCheckBox();
	protected SwgCheckBox notVisibleCheckBox = new SwgCheckBox();
	
	/**
	 * Set only by setExportCondition and filled in place by getExportCondition; the panel keeps no
	 * copy of its own.
	 */
	protected PoiExportCondition exportCondition;
	
	public HswgExportConditionPanel() throws Exception {
		
		formatTypeCombo.addItem(BcWords.getInstance().CSV);
		
		for(int i = 0; i < PoiUtil.FIELD_SEPARATOR_SYMBOLS.length; i++) {
			fieldSeparatorCombo.addItem(PoiUtil.FIELD_SEPARATOR_SYMBOLS[i]);
		}
		// The itemListener field is initialized before this constructor body runs, so it is
		// non-null here; it is added after the items so that filling the list does not call
		// itemStateChanged2.
		fieldSeparatorCombo.addItemListener(itemListener);
		
		for(int i = 0; i < BcStringUtil.LINE_SEPARATOR_SYMBOLS.length; i++) {
			lineSeparatorCombo.addItem(BcStringUtil.LINE_SEPARATOR_SYMBOLS[i]);
		}
		
		// Index 0 maps to quotationMarkPolicy 1 and index 1 maps to 2, in both getExportCondition
		// and setExportCondition.
		quotationMarkPolicyCombo.addItem("必要に応じて付加");
		quotationMarkPolicyCombo.addItem("常に付加");
		
		for(int i = 0; i < PoiUtil.charsetListDefault.size(); i++) {
			String charsetName = PoiUtil.charsetListDefault.get(i);
			encodingCombo.addItem(charsetName);
		}
		encodingCombo.addItemListener(itemListener);
		// Sets the BOM controls' initial enabled state from the first encoding in the list, since
		// no selection event has reached the listener yet.
		bomSetting();
		
		fileChooseButton.addActionListener(actionListener);
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);
		
		setComponent();
	}
	
	protected void setComponent() throws Exception {
		
		// レイアウト
		SwgFormLayout formLayout = new SwgFormLayout();
		// Rows appear in the order their units are added to componentUnitList.
		centerPanel.setLayout(formLayout);
		
		// Makes the destination field wide enough for 80 characters in the panel font.
		filePathField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 80));
		SwgComponentUnit componentUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().destination, SwgLabel.RIGHT), filePathField, fileChooseButton);
		formLayout.componentUnitList.add(componentUnit);
		componentUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().format, SwgLabel.RIGHT), formatTypeCombo);
		formLayout.componentUnitList.add(componentUnit);
		componentUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().fieldSeparator, SwgLabel.RIGHT), fieldSeparatorCombo);
		formLayout.componentUnitList.add(componentUnit);
		componentUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().lineSeparator, SwgLabel.RIGHT), lineSeparatorCombo);
		formLayout.componentUnitList.add(componentUnit);
		componentUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().quotationMark, SwgLabel.RIGHT), quotationMarkPolicyCombo);
		formLayout.componentUnitList.add(componentUnit);
		componentUnit = new SwgComponentUnit(new SwgLabel("ヘッダ出力", SwgLabel.RIGHT), headerEnabledCheckBox);
		formLayout.componentUnitList.add(componentUnit);
		componentUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().encoding, SwgLabel.RIGHT), encodingCombo);
		formLayout.componentUnitList.add(componentUnit);
		componentUnit = new SwgComponentUnit(bomLabel, bomCheckBox);
		formLayout.componentUnitList.add(componentUnit);
		
		componentUnit = new SwgComponentUnit(new SwgLabel("定数変換", SwgLabel.RIGHT), codeMapCheckBox);
		formLayout.componentUnitList.add(componentUnit);
		
		componentUnit = new SwgComponentUnit(new SwgLabel("不可視列出力", SwgLabel.RIGHT), notVisibleCheckBox);
		formLayout.componentUnitList.add(componentUnit);
	}
	
	public PoiExportCondition getExportCondition() throws Exception {
		// Separator symbols are turned back into stored values through PoiUtil.toFieldSeparator
		// and BcStringUtil.toLineSeparator, the reverse of the conversions in setExportCondition.
		exportCondition.fieldSeparator = PoiUtil.toFieldSeparator(fieldSeparatorCombo.getSelectedItem().toString());
		exportCondition.lineSeparator = BcStringUtil.toLineSeparator(lineSeparatorCombo.getSelectedItem().toString());
		// For example, choosing "常に付加" at index 1 stores 2; index 0 or any other index stores 1.
		switch(quotationMarkPolicyCombo.getSelectedIndex()) {
		case 1:
			exportCondition.quotationMarkPolicy = 2;
			break;
		default:
			exportCondition.quotationMarkPolicy = 1;
			break;
		}
		exportCondition.headerEnabled = headerEnabledCheckBox.isSelected();
		exportCondition.encoding = encodingCombo.getSelectedItem().toString();
		// The BOM flag is copied from the checkbox whether or not bomSetting has disabled it.
		exportCondition.bomEnabled = bomCheckBox.isSelected();
		exportCondition.codeMapEnabled = codeMapCheckBox.isSelected();
		exportCondition.notVisibleEnabled = notVisibleCheckBox.isSelected();
		
		// The locale is always overwritten with the JVM default, whatever the stored condition
		// held.
		exportCondition.locale = Locale.getDefault();
		
		return exportCondition;
	}
	
	public void setExportCondition(PoiExportCondition exportCondition) throws Exception {
		this.exportCondition = exportCondition;
		
		fieldSeparatorCombo.setSelectedItem(PoiUtil.toFieldSeparatorSymbol(exportCondition.fieldSeparator));
		lineSeparatorCombo.setSelectedItem(BcStringUtil.toLineSeparatorSymbol(exportCondition.lineSeparator));
		if(exportCondition.quotationMarkPolicy == 2) {
			quotationMarkPolicyCombo.setSelectedIndex(1);
		} else {
			quotationMarkPolicyCombo.setSelectedIndex(0);
		}
		headerEnabledCheckBox.setSelected(exportCondition.headerEnabled);
		// An empty encoding leaves the combo on its current item. If the selection does change,
		// the item listener runs bomSetting again.
		if(!BcStringUtil.isEmpty(exportCondition.encoding)) encodingCombo.setSelectedItem(exportCondition.encoding);
		bomCheckBox.setSelected(exportCondition.bomEnabled);
		codeMapCheckBox.setSelected(exportCondition.codeMapEnabled);
		notVisibleCheckBox.setSelected(exportCondition.notVisibleEnabled);
	}
	
	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		
		if(ev.getSource() == fileChooseButton) {
			// Filters are cleared each time so that the chooser shows all files.
			fileChooser.resetChoosableFileFilters();
			
			// When a path is already typed, the chooser opens on it.
			if(!BcStringUtil.isEmpty(filePathField.getText())) {
				fileChooser.setSelectedFile(new File(filePathField.getText()));
			}
			
			// Only an approved choice changes the path; cancelling leaves the field as it was.
			switch(fileChooser.showDialog(this, BcWords.getInstance().select)) {
			case JFileChooser.APPROVE_OPTION:
				filePathField.setText(fileChooser.getSelectedFile().getPath());
			
			default:
			}
			return;
		}
	}
	
	protected ItemListener itemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent ev) {
			try {
				itemStateChanged2(ev);
			} catch(Exception ex) {
				handleException(ex);
			}
		}
	};
	
	public void itemStateChanged2(ItemEvent ev) {
		// Only SELECTED events are handled, because a combo change also fires a DESELECTED event
		// for the old item that would run the same work twice.
		if(ev.getStateChange() == ItemEvent.SELECTED) {
			
			if(ev.getSource() == fieldSeparatorCombo) {
				String extention = null;
				// Index 0 maps to "csv" and index 1 maps to "tsv".
				switch(fieldSeparatorCombo.getSelectedIndex()) {
				case 0:
					extention = "csv";
					break;
					
				case 1:
					extention = "tsv";
					break;
				}
				
				// An empty path is left alone; otherwise the path is rebuilt through
				// BcFileUtil.replaceExtention and written back to the field.
				if(!BcStringUtil.isEmpty(filePathField.getText())) {
					File file = BcFileUtil.replaceExtention(new File(filePathField.getText()), extention);
					filePathField.setText(file.getPath());
				}
			} else
			if(ev.getSource() == encodingCombo) {
				bomSetting();
			}
		}
	}
	
	/**
	 * Enables the BOM checkbox and its label only when the selected encoding equals "UTF-8"
	 * ignoring case, so "utf-8" enables them and "Shift_JIS" disables them; the checked state
	 * itself is not changed.
	 */
	public void bomSetting() {
		boolean isUtf8 = BcStringUtil.equalsIgnoreCase((String)encodingCombo.getSelectedItem(), "UTF-8");
		bomCheckBox.setEnabled(isUtf8);
		bomLabel.setEnabled(isUtf8);
	}
	
}

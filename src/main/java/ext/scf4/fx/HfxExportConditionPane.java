/*
 * The first page of the export wizard lets the user set the destination file and the export
 * options: separators, quotation policy, header, encoding, BOM, constant conversion and invisible
 * columns. setDataModel loads the controls from a PoiExportCondition and storeToDataModel writes
 * them back, so setDataModel must run before the next button is pressed. On next, the page stores
 * the values and the file path into the wizard and calls step2, while cancel closes the wizard.
 * The BOM controls are enabled only while UTF-8 is chosen and are kept in step through action
 * events from the encoding combo.
 */
package ext.scf4.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.lib.poi.PoiExportCondition;
import ext.lib.poi.PoiUtil;

import java.io.File;
import java.util.Locale;

import javafx.event.ActionEvent;
import javafx.stage.FileChooser;

/**
 * Manage and set conditions related to export.<br>
 */
class HfxExportConditionPane extends XdtsWizardPane {

	/** center pane */
	protected FxFlowPane centerPane = new FxFlowPane(11);

	/** file path field */
	protected FxTextField filePathField = new FxTextField();

	/** file choose button */
	protected FxButton fileChooseButton = new FxButton(BcWords.getInstance().browse);

	/** file chooser */
	protected FileChooser fileChooser = new FileChooser();

	/** format type combo */
	protected FxComboBox<String> formatTypeCombo = new FxComboBox<String>();

	/** field separator combo */
	protected FxComboBox<String> fieldSeparatorCombo = new FxComboBox<String>();

	/** line separator combo */
	protected FxComboBox<String> lineSeparatorCombo = new FxComboBox<String>();

	/** quotation mark policy combo */
	protected FxComboBox quotationMarkPolicyCombo = new FxComboBox<Object>();

	/** header output check box */
	protected FxCheckBox headerEnabledCheckBox = new FxCheckBox();

	/** encoding combo */
	protected FxComboBox<String> encodingCombo = new FxComboBox<String>();

	/** bom label */
	protected FxLabel bomLabel = new FxLabel(BcWords.getInstance().bom);

	/** bom check box */
	protected FxCheckBox bomCheckBox = new FxCheckBox();

	/** code map check box */
	protected FxCheckBox codeMapCheckBox = new FxCheckBox();

	/** not visible check box */
	protected FxCheckBox notVisibleCheckBox = new FxCheckBox();

	/** export condition */
	protected PoiExportCondition exportCondition;

	/** hfx export wizard */
	protected HfxExportWizard wizard;

	/**
	 * Constructs a HfxExportConditionPane.
	 * @param wizard
	 */
	public HfxExportConditionPane(HfxExportWizard wizard) throws Exception {
		this.wizard = wizard;
		setComponant();
		FxUtil.defaultInitialize(this);
	}

	/**
	 * Set the components.
	 */
	protected void setComponant() throws Exception {
		mainDecoratePane.setCenter(centerPane);

		filePathField.setPrefColumnCount(80);
		fileChooseButton.setOnAction(actionEventHandler);
		FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().destination), filePathField,
				fileChooseButton);
		centerPane.addNodeUnit(controlUnit);

		formatTypeCombo.getItems().add(BcWords.getInstance().CSV);
		controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().format), formatTypeCombo);
		centerPane.addNodeUnit(controlUnit);

		// The items are separator symbols. setDataModel and storeToDataModel translate between
		// these symbols and the real separators through PoiUtil.
		for (int i = 0; i < PoiUtil.FIELD_SEPARATOR_SYMBOLS.length; i++) {
			fieldSeparatorCombo.getItems().add(PoiUtil.FIELD_SEPARATOR_SYMBOLS[i]);
		}
		controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().fieldSeparator), fieldSeparatorCombo);
		centerPane.addNodeUnit(controlUnit);

		for (int i = 0; i < BcStringUtil.LINE_SEPARATOR_SYMBOLS.length; i++) {
			lineSeparatorCombo.getItems().add(BcStringUtil.LINE_SEPARATOR_SYMBOLS[i]);
		}
		controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().lineSeparator), lineSeparatorCombo);
		centerPane.addNodeUnit(controlUnit);

		// Item 0 stands for policy value 1 and item 1 for policy value 2; setDataModel and
		// storeToDataModel keep that mapping.
		quotationMarkPolicyCombo.getItems().add("必要に応じて付加");
		quotationMarkPolicyCombo.getItems().add("常に付加");
		controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().quotationMark), quotationMarkPolicyCombo);
		centerPane.addNodeUnit(controlUnit);

		controlUnit = new FxNodeUnit(new FxLabel("ヘッダ出力"), headerEnabledCheckBox);
		centerPane.addNodeUnit(controlUnit);

		for (int i = 0; i < PoiUtil.charsetListDefault.size(); i++) {
			String charsetName = PoiUtil.charsetListDefault.get(i);
			encodingCombo.getItems().add(charsetName);
		}
		// Action events from the encoding combo reach actionPerformed, which refreshes the BOM
		// controls.
		encodingCombo.setOnAction(actionEventHandler);
		// Called once here so the BOM controls match the initial encoding value before the page is
		// shown.
		bomSetting();
		controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().encoding), encodingCombo);
		centerPane.addNodeUnit(controlUnit);

		controlUnit = new FxNodeUnit(bomLabel, bomCheckBox);
		centerPane.addNodeUnit(controlUnit);

		controlUnit = new FxNodeUnit(new FxLabel("定数変換"), codeMapCheckBox);
		centerPane.addNodeUnit(controlUnit);

		controlUnit = new FxNodeUnit(new FxLabel("不可視列出力"), notVisibleCheckBox);
		centerPane.addNodeUnit(controlUnit);

		// The next button is relabelled as execute because this page ends the input and triggers
		// the export step.
		nextButton.setText(BcWords.getInstance().execute);
		nextButton.setVisible(true);
		cancelButton.setVisible(true);
	}

	/**
	 * Set BOM.
	 */
	public void bomSetting() {
		// Case is ignored, so "utf-8" also enables the BOM controls; any other charset disables
		// both the label and the box.
		boolean isUtf8 = BcStringUtil.equalsIgnoreCase(encodingCombo.getValue(), "UTF-8");
		bomCheckBox.setDisable(!isUtf8);
		bomLabel.setDisable(!isUtf8);
	}

	/**
	 * Set PoiExportCondition.
	 * @param exportCondition the PoiExportCondition
	 */
	public void setDataModel(PoiExportCondition exportCondition) throws Exception {
		this.exportCondition = exportCondition;

		// The stored separators are turned into symbols so that matching combo items get selected.
		fieldSeparatorCombo.getSelectionModel().select(PoiUtil.toFieldSeparatorSymbol(exportCondition.fieldSeparator));
		lineSeparatorCombo.getSelectionModel()
				.select(BcStringUtil.toLineSeparatorSymbol(exportCondition.lineSeparator));
		// Policy 2 selects the second item; every other value falls back to the first.
		if (exportCondition.quotationMarkPolicy == 2) {
			quotationMarkPolicyCombo.getSelectionModel().select(1);
		} else {
			quotationMarkPolicyCombo.getSelectionModel().select(0);
		}
		headerEnabledCheckBox.setSelected(exportCondition.headerEnabled);
		// An empty or null encoding leaves the combo on its current choice.
		if (!BcStringUtil.isEmpty(exportCondition.encoding)) {
			encodingCombo.getSelectionModel().select(exportCondition.encoding);
		}
		bomCheckBox.setSelected(exportCondition.bomEnabled);
		codeMapCheckBox.setSelected(exportCondition.codeMapEnabled);
		notVisibleCheckBox.setSelected(exportCondition.notVisibleEnabled);

		// The path field is filled only when the wizard already holds a destination file.
		if (wizard.destFile != null) {
			filePathField.setText(wizard.destFile.getPath());
		}
	}

	/**
	 * Save to the data model.
	 */
	protected void storeToDataModel() throws Exception {
		// The reverse of setDataModel: the selected symbols are turned back into separators.
		exportCondition.fieldSeparator = PoiUtil.toFieldSeparator(fieldSeparatorCombo.getValue());
		exportCondition.lineSeparator = BcStringUtil.toLineSeparator(lineSeparatorCombo.getValue());
		// The second item stores policy 2; anything else, including no selection, stores 1.
		if (quotationMarkPolicyCombo.getSelectionModel().selectedIndexProperty().get() == 1) {
			exportCondition.quotationMarkPolicy = 2;
		} else {
			exportCondition.quotationMarkPolicy = 1;
		}
		exportCondition.headerEnabled = headerEnabledCheckBox.isSelected();
		// The encoding is taken as selected, and bomEnabled is stored from the box even while the
		// box is disabled.
		exportCondition.encoding = encodingCombo.getValue();
		exportCondition.bomEnabled = bomCheckBox.isSelected();
		exportCondition.codeMapEnabled = codeMapCheckBox.isSelected();
		exportCondition.notVisibleEnabled = notVisibleCheckBox.isSelected();
		// The locale always comes from the JVM default and never from a control on this page.
		exportCondition.locale = Locale.getDefault();
	}

	/**
	 * Validate the input values.
	 * @return the BcResult
	 */
	protected BcResult validateInputValue() throws Exception {
		BcResult result = new BcResult();
		BcInputValidator.getInstance();
		return result;
	}

	/**
	 * The method called when an action is taken
	 * @param ev the ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == fileChooseButton) {
			// The chooser is primed with the current field text before the save dialog opens.
			FxUtil.initFileChooser(fileChooser, filePathField.getText());
			File file = fileChooser.showSaveDialog(getScene().getWindow());
			// A cancelled dialog returns null and leaves the path field unchanged.
			if (file != null) {
				filePathField.setText(file.getPath());
			}
		} else if (ev.getSource() == encodingCombo) {
			bomSetting();
		}
	}

	/**
	 * Validate the input, store it and go on to the next step.
	 */
	@Override
	protected void nextButtonAction() throws Exception {
		super.nextButtonAction();

		BcResult result = validateInputValue();
		if (result.hasError()) {
			BcMessageCreator.getInstance()
					.createMessage(BcWords.getInstance().warning, result.getErrorList()).toString();
			return;
		}

		// Save to the data model.
		storeToDataModel();
		// The path is taken exactly as typed into the field; the wizard keeps it for the next
		// step.
		wizard.destFile = new File(filePathField.getText());
		// step2 runs only after both the condition and the destination have been stored.
		wizard.step2();
	}

	/**
	 * Close the wizard.
	 */
	@Override
	protected void cancelButtonAction() throws Exception {
		// Cancel closes the whole wizard without storing anything into exportCondition.
		wizard.close();
	}
}

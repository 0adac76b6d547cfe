/*
 * Edits one XdtsControlContext in a form. setControlContext copies the context's values into the
 * widgets and lays them out. The completion button runs storeData to write them back, then asks
 * uiEventHandler to close the window. Only a General context shows the full set of rows; every
 * context gets the description row. func1 separately adds a bottom tab pane with two
 * XdtsOptionSelectionPane lists queried from the profile's datasource, and getValueList gathers
 * whatever those lists return.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.libx.etc.model.EtcQueryCondition;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsProfile;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.scene.control.Tab;

public class XdtsControlOptionPane extends FxDecoratePane {
	
	/**
	 * Holds the label-and-control rows; setControlContext empties and refills it on every call.
	 */
	FxFlowPane centerPane = new FxFlowPane(11);

	FxTextField 	tableColumnNameField 	= new FxTextField();
	FxNumberField 	sqlTypeField 			= new FxNumberField(-1, 0, false);
	FxTextField		itemNameField			= new FxTextField();
	/**
	 * InnerComboBox has an empty value-change hook, so picking a control type changes only the
	 * selection and triggers nothing else.
	 */
	FxComboBox<String> 	controlTypeComboBox 	= new InnerComboBox<>();
	FxNumberField 	displayOrderField 		= new FxNumberField(-1, 0, false);
	FxCheckBox 		editableCheckBox 		= new FxCheckBox();
	FxNumberField	columnSizeField 		= new FxNumberField(-1, 0, false);
	FxNumberField	rowSizeField 			= new FxNumberField(-1, 0, false);
	XdtsAndOrPane	andOrPane 				= new XdtsAndOrPane();
	XdtsPatternMatchPane patternMatchPane 	= new XdtsPatternMatchPane();
	FxTextArea 		selectionTextArea 		= new FxTextArea();
	FxTextField		defaultValueField 		= new FxTextField();
	FxTextArea 		descriptionTextArea 	= new FxTextArea();

	/**
	 * Supplies the datasource name for both query conditions built in func1.
	 */
	XdtsProfile profile;
	
	
	XdtsControlContext controlContext;
	
	/**
	 * Row cap shared by both frequency queries and shown in their tab titles; with 20 the titles
	 * end in "20件".
	 */
	int rowLimit = 20;
	
	FxButton completionButton = new FxButton(BcWords.getInstance().completion);
	FxButton cancelButton = new FxButton(BcWords.getInstance().cancel);
	
	XdtsUiEventHandler uiEventHandler;
	/**
	 * Set only when completion has stored the data; cancel leaves it false, so callers can tell
	 * how the pane was closed.
	 */
	boolean isCompleted;
	
	public XdtsControlOptionPane (XdtsProfile profile) throws Exception {
		this.profile = profile;
		
		// Items are the ControlType constant names, which lets storeData turn the selection back
		// into a constant with valueOf.
		for(XdtsConstants.ControlType controlType:XdtsConstants.ControlType.values()) {
			controlTypeComboBox.getItems().add(controlType.name());
		}
		
		// Both buttons share one handler; actionPerformed tells them apart by event source.
		completionButton.setOnAction(actionEventHandler);
		getControlPane().addControl(completionButton);
		cancelButton.setOnAction(actionEventHandler);
		getControlPane().addControl(cancelButton);
	}
	
	
	protected void setControlContext(XdtsControlContext controlContext) throws Exception {
		this.controlContext = controlContext;
		// Clearing first keeps repeated calls from stacking duplicate rows; rows then appear in
		// the order they are added below.
		centerPane.removeAll();

		// Only the General context type shows the column, type, layout and matching rows; other
		// types get just the description row.
		if(XdtsConstants.ContextType.General.equals(controlContext.contextType)) {
			tableColumnNameField.setPrefColumnCount(60);
			tableColumnNameField.setText(controlContext.tableColumnName);
			FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel("テーブル名.カラム名"), tableColumnNameField);
			centerPane.addNodeUnit(controlUnit);

			sqlTypeField.setPrefColumnCount(4);
			sqlTypeField.setValue(controlContext.sqlType);
			controlUnit = new FxNodeUnit(new FxLabel("SQLタイプ"), sqlTypeField);
			centerPane.addNodeUnit(controlUnit);

			itemNameField.setPrefColumnCount(60);
			itemNameField.setText(controlContext.itemName);
			controlUnit = new FxNodeUnit(new FxLabel("項目名"), itemNameField);
			centerPane.addNodeUnit(controlUnit);

			// Selects by constant name, matching how the combo box was filled in the constructor.
			controlTypeComboBox.getSelectionModel().select(controlContext.controlType.name());
			controlUnit = new FxNodeUnit(new FxLabel("コントロールタイプ"), controlTypeComboBox);
			centerPane.addNodeUnit(controlUnit);

			displayOrderField.setPrefColumnCount(4);
			displayOrderField.setValue(controlContext.displayOrder);
			controlUnit = new FxNodeUnit(new FxLabel("表示順"), displayOrderField);
			centerPane.addNodeUnit(controlUnit);

			editableCheckBox.setSelected(controlContext.isEditable);
			controlUnit = new FxNodeUnit(new FxLabel("編集可"), editableCheckBox);
			centerPane.addNodeUnit(controlUnit);

			columnSizeField.setPrefColumnCount(4);
			columnSizeField.setValue(controlContext.columnCount);
			controlUnit = new FxNodeUnit(new FxLabel("列数"), columnSizeField);
			centerPane.addNodeUnit(controlUnit);

			rowSizeField.setPrefColumnCount(4);
			rowSizeField.setValue(controlContext.rowCount);
			controlUnit = new FxNodeUnit(new FxLabel("行数"), rowSizeField);
			centerPane.addNodeUnit(controlUnit);

			andOrPane.setAnd(controlContext.isAnd);
			FxUtil.setFixedSize(andOrPane, 400, 28);
			controlUnit = new FxNodeUnit(new FxLabel("AND-OR"), andOrPane);
			centerPane.addNodeUnit(controlUnit);

			patternMatchPane.setPatternMatch(controlContext.patternMatch);
			FxUtil.setFixedSize(patternMatchPane, 400, 28);
			controlUnit = new FxNodeUnit(new FxLabel("一致方式"), patternMatchPane);
			centerPane.addNodeUnit(controlUnit);

			selectionTextArea.setPrefColumnCount(60);
			selectionTextArea.setPrefRowCount(4);
			selectionTextArea.setText(controlContext.choices);
			controlUnit = new FxNodeUnit(new FxLabel("候補"), selectionTextArea);
			centerPane.addNodeUnit(controlUnit);
			
			defaultValueField.setPrefColumnCount(60);
			defaultValueField.setText(controlContext.defaultValue);
			controlUnit = new FxNodeUnit(new FxLabel("デフォルト値"), defaultValueField);
			centerPane.addNodeUnit(controlUnit);
		}
		
		
		descriptionTextArea.setPrefColumnCount(60);
		descriptionTextArea.setPrefRowCount(2);
		descriptionTextArea.setText(controlContext.description);
		FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel("説明"), descriptionTextArea);
		centerPane.addNodeUnit(controlUnit);
		
		// Setting the center after all rows are built installs the finished layout.
		setCenter(centerPane);
		
		FxUtil.defaultInitialize(this);
	}
	
	/**
	 * Copies the shown widgets back into controlContext; non-General contexts store only the
	 * description. Number fields are narrowed to int with intValue.
	 */
	protected void storeData() throws Exception {
		if(XdtsConstants.ContextType.General.equals(controlContext.contextType)) {
		controlContext.tableColumnName = tableColumnNameField.getText();
		controlContext.sqlType = sqlTypeField.getBigDecimal().intValue();
		controlContext.itemName = itemNameField.getText();
		String controlTypeName = controlTypeComboBox.getSelectionModel().getSelectedItem();
		// valueOf needs the selected name to match a ControlType constant exactly.
		controlContext.controlType = XdtsConstants.ControlType.valueOf(controlTypeName);
		controlContext.displayOrder = displayOrderField.getBigDecimal().intValue();
		controlContext.isEditable = editableCheckBox.isSelected();
		controlContext.columnCount = columnSizeField.getBigDecimal().intValue();
		controlContext.rowCount = rowSizeField.getBigDecimal().intValue();
		controlContext.isAnd = andOrPane.isAnd();
		BcLogUtil.debug("controlContext.isAnd=" + controlContext.isAnd);
		controlContext.patternMatch = patternMatchPane.getPatternMatch();
		controlContext.choices = selectionTextArea.getText();
		controlContext.defaultValue = defaultValueField.getText();
		}
		controlContext.description = descriptionTextArea.getText();
	}
	
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
		// Completion stores before closing, so the context is updated even when no handler is set;
		// without a uiEventHandler neither button closes the window.
		if(ev.getSource() == completionButton) {
			storeData();
			isCompleted = true;
			if(uiEventHandler != null) {
				uiEventHandler.closeWindow(ev);
			}
		}
		else if(ev.getSource() == cancelButton) {
			if(uiEventHandler != null) {
				uiEventHandler.closeWindow(ev);
			}
		}
	}
	
	FxTabPane tabPane = new FxTabPane();

	XdtsOptionSelectionPane topOptionSelectionPane;
	XdtsOptionSelectionPane bottomOptionSelectionPane;

	/**
	 * Builds two query conditions that differ only in sort order: ascending is false for the top
	 * tab and true for the bottom tab. Each is limited to rowLimit rows with an empty column name
	 * list, and the tab pane goes to the bottom region.
	 */
	public void func1() throws Exception {
		{
			EtcQueryCondition queryCondition = new EtcQueryCondition();
			queryCondition.datasourceName = profile.name;
			queryCondition.columNameList = new ArrayList<>();
			queryCondition.ascending = false;
			queryCondition.rowLimit = rowLimit;
			topOptionSelectionPane = new XdtsOptionSelectionPane(queryCondition);

			Tab tab = new Tab();
			tab.setText(XdtsWords.getInstance().出現頻度上位 + rowLimit + "件");
			tab.setContent(topOptionSelectionPane);
			// Neither tab can be closed.
			tab.closableProperty().set(false);
			tabPane.getTabs().add(tab);
		}
		{
			EtcQueryCondition queryCondition = new EtcQueryCondition();
			queryCondition.datasourceName = profile.name;
			queryCondition.columNameList = new ArrayList<>();
			queryCondition.ascending = true;
			queryCondition.rowLimit = rowLimit;
			bottomOptionSelectionPane = new XdtsOptionSelectionPane(queryCondition);

			Tab tab = new Tab();
			tab.setText(XdtsWords.getInstance().出現頻度下位 + rowLimit + "件");
			tab.setContent(bottomOptionSelectionPane);
			tab.closableProperty().set(false);
			tabPane.getTabs().add(tab);
		}
		
		setBottom(tabPane);
	}
	
	/**
	 * Returns top-tab values followed by bottom-tab values; before func1 runs both panes are null
	 * and the list is empty.
	 */
	public List<Object> getValueList() throws Exception {
		List<Object> valueList = new ArrayList<>();
		if(topOptionSelectionPane != null) {
			valueList.addAll(topOptionSelectionPane.getValueList());
		}
		if(bottomOptionSelectionPane != null) {
			valueList.addAll(bottomOptionSelectionPane.getValueList());
		}
		
		return valueList;
	}
	
	/**
	 * Combo box whose value-change hook does nothing, used for controlTypeComboBox.
	 */
	class InnerComboBox<T> extends FxComboBox<T> {
		public InnerComboBox() throws Exception {
			
		}
		
		@Override
		protected void valueChanged(ObservableValue ov, T oldValue, T newValue) {
			
		}
	}
}

/*
 * Shows a dialog for picking a print service and editing the print-condition elements of a
 * DcfPrintCondition, and reports whether the user confirmed. The expected order is setComponent to
 * build the layout and buttons, then setPrintCondition to fill the combo box and table, then show,
 * which opens the stage and blocks until it closes. The condition object is shared with the
 * caller: the table model holds its element list and the completion button writes the chosen
 * service name back into it. The return value of show is the completed flag, which only the
 * completion button sets.
 */
package ext.scf5.fx;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.print.DcfPrintCondition;
import ext.lib.print.DcfPrintConditionElement;
import ext.scf5.swg.IswgPrintConditionPanel;
import ext.scf5.swg.IswgPrintConditionTableModel;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class IfxPrintCondtionPane extends FxDecoratePane{

	/**
	 * Filled from printCondition.printServiceNameList; its selected value is copied to
	 * printCondition.printServiceName when the completion button is pressed.
	 */
	protected FxComboBox printServiceComboBox = new FxComboBox();

	protected FxBorderPane centerPane = new FxBorderPane();
	protected FxFlowPane content1Pane = new FxFlowPane(11);
	protected FxBorderPane content2Pane = new FxBorderPane();

	/**
	 * Stored by reference, so the service name written by actionPerformed is visible to whoever
	 * passed this object in.
	 */
	protected DcfPrintCondition printCondition;

	protected Button button1;
	protected Button button2;

	IswgPrintConditionTableModel tableModel;

	boolean printServiceEnabled;

	String title;
	
	/**
	 * Reset to false when show creates a new stage and set true only after the completion button
	 * passes validation; cancel leaves it unchanged.
	 */
	public boolean completed;
	BcInputValidator inputValidator = BcInputValidator.getInstance();

	/**
	 * Created by show; close and the message dialog use it, so both require show to have run
	 * first.
	 */
	protected Stage stage;
	
	public IfxPrintCondtionPane() throws Exception{

	}
	
	//--------------------------------------------------------------------------------
	
	public void setComponent(boolean printServiceEnabled,String title) throws Exception{
		
		this.printServiceEnabled = printServiceEnabled;
		this.title = title;
		
		// The buttons are built only once so that repeated calls keep the instances
		// actionPerformed compares by identity.
		if(this.button1 == null){
			this.button1 = createButton(BcWords.getInstance().completion);
			this.button2 = createButton(BcWords.getInstance().cancel);
		}
		
		// content
		{
			setCenter(this.centerPane);
			
			centerPane.setTop(this.content1Pane);
			centerPane.setCenter(this.content2Pane);
			
		}

		// content1
		if(printServiceEnabled) {

			// With the service row shown the top strip is 40 high; otherwise it is a 20-high
			// spacer and the combo stays off screen, though setPrintCondition still fills it.
			this.content1Pane.setPrefHeight(40);

			{
				FxNodeUnit nodeUnit = new FxNodeUnit(
						new FxLabel(BcWords.getInstance().printService),
						this.printServiceComboBox
				);	
				this.content1Pane.addNodeUnit(nodeUnit);
			}
			
			
			
		} else {
			this.content1Pane.setPrefHeight(20);
		}

		underLineEnabled();
		
		//----------------------------
		
		FxUtil.defaultInitialize(this);
		
		//----------------------------
		

		
	}

	public DcfPrintCondition getPrintCondition() throws Exception {
		return this.printCondition;

	}

	/**
	 * Rebuilds both the combo items and a fresh table on each call. The first service is
	 * preselected; with an empty name list nothing is selected and the combo value stays empty.
	 */
	public void setPrintCondition(DcfPrintCondition printCondition) throws Exception{
		this.printCondition = printCondition;

		// printServiceComboBox

		this.printServiceComboBox.getItems().clear();

		for(int i=0; i<printCondition.printServiceNameList.size(); i++){

			String printServiceName = printCondition.printServiceNameList.get(i);

			this.printServiceComboBox.getItems().add(printServiceName);
		}

		// The column count is set before FxUtil.setPrefSize so the preferred size is computed from
		// it.
		this.printServiceComboBox.columnCount.set(40);	
		FxUtil.setPrefSize(this.printServiceComboBox);
		
		if(printServiceComboBox.getItems().size() >0){
			this.printServiceComboBox.getSelectionModel().select(0);
		}

		//-------------------------------------------------------------------------------
		// Table column

		BcTableColumnModel tableColumnModel = IswgPrintConditionPanel.createTableColumnModel();

		this.tableModel = new IswgPrintConditionTableModel(tableColumnModel);

		// A new table view per call; setCenter below replaces any earlier one inside content2Pane.
		InnerTableView tableView = new InnerTableView();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);

		//-------------------------------------------------------------------------------
		// data

		for(int i=0; i<printCondition.conditionElemetList.size(); i++){

			DcfPrintConditionElement printConditionElement = printCondition.conditionElemetList.get(i);
			BcLogUtil.debug("printConditionElement.name=" + printConditionElement.name);

		}

		// The model is given the condition's own list, not a copy, and FxTableRowList exposes the
		// model's rows to the view.
		this.tableModel.printConditionElementList = printCondition.conditionElemetList;

		FxTableRowList fxTableRowList = new FxTableRowList(this.tableModel);
		tableView.setItems(fxTableRowList);

		tableView.setEditable(true);

		//-------------------------------------------------------------------------------
		// titledPane

		{
			FxTitledPane titledPane = new FxTitledPane();

			titledPane.setTitle(BcWords.getInstance().printStartPosition);
			titledPane.setContentNode(tableView);

			this.content2Pane.setCenter(titledPane);
		}
	}

	//--------------------------------------------------------------------------------

	public void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);

		if(ev.getSource() == this.button1){

			BcResult result = new BcResult();

			printCondition.printServiceName = BcStringUtil.toString(this.printServiceComboBox.getValue());

			// The service name is required only when the service row is shown; otherwise whatever
			// the combo holds is accepted.
			if(printServiceEnabled){
				inputValidator.notNullable(printCondition.printServiceName, BcWords.getInstance().printService, result.getErrorList());
			}

			if(result.hasError()){
				String msg = BcMessageCreator.getInstance().createMessage(BcWords.getInstance().warning, result.getErrorList()).toString();
				FxOptionPane.showMessageDialog(
						this.stage, 
						msg, 
						BcWords.getInstance().warning, 
						2
				);
				// The dialog stays open and completed stays false, so the user can correct the
				// choice.
				return;
			}

			this.completed = true;
			this.close();
			
			return;
			
		}

		// Cancel closes without touching completed, so show returns whatever value it already had.
		if(ev.getSource() == this.button2){
			this.close();
			return;
		}
	}

	public void close() {
		this.stage.close();
	}

	public boolean show(Window ownerWindow) throws Exception{

		// On a later call the existing stage is only brought to front and the current flag is
		// returned at once, without waiting for the user.
		if(this.stage != null){
			FxUtil.showAndToFront(this.stage);
			return this.completed;
		}else{
			this.completed = false;
		}

		this.stage = new FxStage();

		// Modal to the owner only when one is given; with a null owner the stage does not block
		// other windows.
		if(ownerWindow != null){
			this.stage.initModality(Modality.WINDOW_MODAL);
			this.stage.initOwner(ownerWindow);
		}

		this.stage.setOnShown(new EventHandler<WindowEvent>() {

			public void handle(WindowEvent ev){

			}
		});

		FxScene scene = new FxScene(this);
		this.stage.setScene(scene);
		this.stage.setWidth(780);
		this.stage.setHeight(400);
		this.stage.setResizable(true);
		if (BcStringUtil.isEmpty(this.title)) this.stage.setTitle(BcWords.getInstance().printSetting);
		else this.stage.setTitle(this.title);

		FxImageHelper.setStageIcon(stage);

		// Blocks until the stage closes through close or the window frame, then returns the flag
		// set meanwhile.
		this.stage.showAndWait();

		return this.completed;
	}

	public boolean isShowing(){
		
		// Before the first show there is no stage, so the pane counts as not showing.
		if(this.stage == null){
			return false;
		}
		return this.stage.isShowing();
		
	}

	/**
	 * Table used for the condition elements; rowSelectionChanged passes through to the superclass
	 * with this view as the table argument.
	 */
	class InnerTableView extends FxTableView {

		public InnerTableView() throws Exception{

		}

		public void rowSelectionChanged(
				FxTableView tableView, 
				ObservableList<Integer> rowIdList, 
				int prevRowId, 
				int nextRowId
		)throws Exception {
			super.rowSelectionChanged(
					this, 
					rowIdList, 
					prevRowId, 
					nextRowId
			);

		}

	}

	//========================================================================
}

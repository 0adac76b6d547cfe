/*
 * Third wizard step of a data import. It proposes a destination table name and, for each source
 * column, a DB column name and SQL type, and shows them in a table where only the DB column name
 * cell can be edited. On Next it builds an MmdModel, creates the table and runs the import.
 * initComponent derives the names from wizard.importContext and fills tableModel, and
 * nextButtonAction reads the edited names back from that same tableModel by row index, so both
 * rely on the rows staying in columnaMap order. validateInputValue stores the chosen destination
 * profile in wizard.profile before createTable and dataImport read it.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdKey;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlConstants;
import ext.libx.fx.FxxProgressIndicationPane;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsImportColumn;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsImportStub;
import ext.scf4.fx.XdtsWizardPane;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.scene.control.SelectionMode;

class XdtsImportPanel3 extends XdtsWizardPane{


	FxBorderPane borderPane = new FxBorderPane();
	FxBorderPane topPane = new FxBorderPane();

	/**
	 * Destination connection settings; validateInputValue copies them into a new XdtsProfile to
	 * check the URL.
	 */
	XdtsDatasourcePane destDatasourcePane = new XdtsDatasourcePane(2);


	FxFlowPane conditionPane1= new FxFlowPane(11);
	FxTextField tableNameField = new FxTextField();

	/**
	 * Column layout built by createTableColumnModel; its six columns fix the cell order used in
	 * initComponent and the index 4 read in nextButtonAction.
	 */
	BcTableColumnModel tableColumnModel;
	/**
	 * Holds one row per import column, in columnaMap key order; once the user has edited it, it is
	 * the source of the DB column names.
	 */
	BcTableModel tableModel;
	FxTableView tableView;
	XdtsDataImportWizard wizard;

	public XdtsImportPanel3(XdtsDataImportWizard wizard) throws Exception{
		this.wizard=wizard;
	}

	public void initComponent() throws Exception{
		super.initComponent();

		mainDecoratePane.setCenter(borderPane);

		String description = "<html><font size=\"2\">テーブル名、DB列名、取り込み先DBを設定して下さい。<br>「次へ」ボタンを押下により取り込みを開始します。</font></html>";
		mainDecoratePane.setDescription(description);

		// Clears earlier node units so that running initComponent again does not add a second
		// table name field.
		conditionPane1.removeAll();
		borderPane.setTop(topPane);

		if(wizard.profile!=null) {
			destDatasourcePane.setProfile(wizard.profile);
		}
		destDatasourcePane.setPrefWidth(destDatasourcePane.getPrefWidth());

		topPane.setLeft(destDatasourcePane);

		tableNameField.setPrefColumnCount(40);
		FxNodeUnit nodeUnit = new FxNodeUnit(
				new FxLabel(BcWords.getInstance().tableName),
				tableNameField);
		conditionPane1.addNodeUnit(nodeUnit);


		// below the destination: beside it, it covered the destination's browse button
		topPane.setBottom(conditionPane1);


		// The default table name is the file's base name, plus an underscore and the sheet name
		// when one is set, passed through toDbObjectName.
		String tableName = BcFileUtil.getBaseName(wizard.importContext.file);
		if(!BcStringUtil.isEmpty(wizard.importContext.sheetName)) {
			tableName += "_" + wizard.importContext.sheetName;
		}

		tableName = XdtsUtil.toDbObjectName(tableName);

		tableNameField.setText(tableName);


		// Assumes the map keys run from 0 to size-1, because a gap would give a null column here.
		// Each run overwrites dbColumnName, and a column with no source name gets a generated name
		// from its 1-based position.
		Map<Integer, XdtsImportColumn> columnaMap = wizard.importContext.columnaMap;
		for(int i=0;i<columnaMap.size();i++){
			XdtsImportColumn importColumn = columnaMap.get(i);
			if(BcStringUtil.isEmpty(importColumn.columnName)) {
				importColumn.dbColumnName = XdtsUtil.createColumnName(i+1);
			}else {
				importColumn.dbColumnName = XdtsUtil.toDbObjectName(importColumn.columnName);
			}
		}
		tableView = new FxTableView();
		tableView.setEditable(true);

		tableColumnModel = createTableColumnModel();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableModel=new BcTableModel(tableColumnModel);

		// Row cells follow the column model order: source name, max length, max number, max scale,
		// DB column name, type name. The type comes from createMmdField and does not depend on the
		// DB name, so editing the name never changes it.
		for(int i=0;i<columnaMap.size();i++) {
			XdtsImportColumn importColumn = columnaMap.get(i);
			MmdField mmdField = createMmdField(importColumn);
			SqlConstants.SqlType sqlType = SqlConstants.SqlType.getById(mmdField.sqlType);
			List<Object> row = new ArrayList<>();
			row.add(importColumn.columnName);
			row.add(importColumn.maxLength);
			row.add(importColumn.maxBigDecimal);
			row.add(importColumn.maxScale);
			row.add(importColumn.dbColumnName);
			row.add(sqlType.name());
			tableModel.addRow(row);
		}

		FxTableRowList tableRowList = new FxTableRowList(tableModel);

		tableView.setItems(tableRowList);
		tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		tableView.setEditable(true);

		borderPane.setCenter(tableView);

	    previousButton.setVisible(true);
	    nextButton.setVisible(true);
	    cancelButton.setVisible(true);

		FxUtil.defaultInitialize(this);
	}

	@Override
	public void actionPerformed(ActionEvent ev)throws Exception{
		super.actionPerformed(ev);
	}

	@Override
	protected void previousButtonAction()throws Exception{
		wizard.step2();
	}



	@Override
	protected void nextButtonAction()throws Exception{
		// Validation also sets wizard.profile, which createTable and dataImport use later; on
		// error the user stays on this step.
		BcResult result = validateInputValue();
		if(result.hasError()) {
			String message = BcMessageCreator.getInstance().createMessage(BcWords.getInstance().warning, result.getErrorList()).toString();
			FxOptionPane.showMessageDialog(wizard.stage,message,BcWords.getInstance().warning,2);
			return;
		}
		// The model is stored on importContext, the object passed to both createTable and
		// dataImport.
		MmdModel mmdModel = new MmdModel();
		wizard.importContext.mmdModel = mmdModel;

		mmdModel.tableName = tableNameField.getText();

		// With row numbering on, an INTEGER row_id field is added first and made the only primary
		// key element; for a table named sales the key is named sales__k01.
		if(wizard.importContext.importDefine.rowNumberEnabled) {
			MmdField mmdField = new MmdField();
			mmdField.columnName = "row_id";
			mmdField.sqlType = Types.INTEGER;
			mmdModel.addField(mmdField);

			MmdKey mmdKey = new MmdKey();
			mmdKey.name = mmdModel.tableName + "__k01";
			MmdIndexElement indexElement = new MmdIndexElement(mmdField.columnName,1,true);
			mmdKey.indexElementList.add(indexElement);

			mmdModel.setPrimaryKey(mmdKey);
		}

		Map<Integer, XdtsImportColumn> columnaMap = wizard.importContext.columnaMap;
		for(int i=0;i<columnaMap.size();i++){
			XdtsImportColumn importColumn = columnaMap.get(i);
			MmdField mmdField = createMmdField(importColumn);
			// The type comes from the import column, but the name comes from cell 4 of the
			// matching row, so edits in the DB column name cell take effect.
			mmdField.columnName = (String)tableModel.getValueAt(i, 4);
			mmdModel.addField(mmdField);
		}

		// If table creation throws, the message is shown and no import thread is started.
		try {
			XdtsImportStub.getInstance().createTable(wizard.profile, wizard.importContext, true);
		}catch(Exception ex) {
			String message = ex.getMessage();
			FxOptionPane.showMessageDialog(wizard.stage,message,BcWords.getInstance().error,0);
			return;
		}

		// The import is handed to InnerTask on a new thread, so this handler returns at once.
		FxxProgressIndicationPane progressIndicationPane = crateProgressIndicationPane();
		progressIndicationPane.msgLabel.setText(BcWords.getInstance().inProgress + "...");
		InnerTask task = new InnerTask();
		new Thread(task).start();

	}

	/**
	 * Background task that runs dataImport on its own thread, then schedules the move to the
	 * finish step on the JavaFX application thread through FxPlatform.runLater.
	 */
	class InnerTask extends Task{

		public InnerTask()throws Exception{

		}

		public Void call(){
			try {
				XdtsImportStub.getInstance().dataImport(wizard.profile, wizard.importContext, wizard.stage);
				FxPlatform.runLater(new Runnable() {

		    		public void run() {
		    			try {
		    			wizard.step_finish();
		    			} catch (Exception ex) {
		    				BcLogUtil.error(ex);
		    				errorCatch(ex);
		    			}
					}
		        });
			} catch (Exception ex) {
				// Reached if the import or scheduling throws; it shows the message and sets
				// borderPane as the centre again on the application thread.
				BcLogUtil.error(ex);
				showErrorLater(ex);
			}
			return null;
		}

		private void showErrorLater(final Exception ex) {
			try {
				FxPlatform.runLater(new Runnable() {
					public void run() {
						errorCatch(ex);
					}
				});
			} catch (Exception e) {
				BcLogUtil.error(e);
			}
		}
	}

	@Override
	protected void cancelButtonAction()throws Exception{
		wizard.closeConfirm();
	}

	// 入力値チェック
	protected BcResult validateInputValue()throws Exception{
		// The destination pane is read into a fresh XdtsProfile. An empty URL is the only error
		// checked, and only a profile that passes is stored on the wizard.
		BcResult result = new BcResult();

		BcInputValidator.getInstance();

		XdtsProfile profile = new XdtsProfile();
		destDatasourcePane.storeData(profile);

		if(BcStringUtil.isEmpty(profile.url)) {
			result.addError("取り込み先のプロファイルが設定されていません。");
		}else {
			wizard.profile = profile;
		}
		return result;
	}

	/**
	 * Derives the SQL type from the scanned values. For numbers, maxScale 2 gives DOUBLE; with
	 * scale 0, no maxBigDecimal gives SMALLINT, 1000 gives INTEGER, and 3000000000 exceeds
	 * 2147483647 and gives BIGINT. For text, maxLength 300 gives LONGNVARCHAR with no size, 20
	 * gives VARCHAR with size 20, and 0 gives size 1, so the size is never zero.
	 */
	protected MmdField createMmdField(XdtsImportColumn importColumn)throws Exception{
		MmdField mmdField = new MmdField();
		mmdField.columnName = importColumn.dbColumnName;



		if(importColumn.isNumber) {
			// decimalPosition is set for every numeric column, including those that end up as
			// integer types.
			mmdField.decimalPosition = importColumn.maxScale;
			if(importColumn.maxScale > 0) {
				mmdField.sqlType=Types.DOUBLE;
			}else {
				if(importColumn.maxBigDecimal == null) {
					mmdField.sqlType=Types.SMALLINT;
				}else
				if(importColumn.maxBigDecimal.longValue() >= Integer.MIN_VALUE &&
					importColumn.maxBigDecimal.longValue() <= Integer.MAX_VALUE) {
					mmdField.sqlType=Types.INTEGER;
				}else {
					mmdField.sqlType=Types.BIGINT;
				}
			}

		}else{

			if(importColumn.maxLength > 254) {
				mmdField.sqlType=Types.LONGNVARCHAR;
			}else {
				mmdField.sqlType=Types.VARCHAR;
				if(importColumn.maxLength>0) {
					mmdField.dataSize=importColumn.maxLength;
				}else {
					mmdField.dataSize=1;
				}
			}
		}
		return mmdField;
	}

	/**
	 * Builds six columns in fixed order; only the DB column name is editable, and its position,
	 * index 4, is what nextButtonAction reads back.
	 */
	protected BcTableColumnModel createTableColumnModel()throws Exception{
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		//  6)テーブルカラムの生成(ソース列名)
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		mmdField.displayName="ソース" + BcWords.getInstance().columnName;
		mmdField.javaClassType=String.class;
		mmdField.columnCount=32;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable=false;
		tableColumnModel.addColumn(tableColumn);
		//  7)テーブルカラムの生成(最大長)
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName="最大長";
		mmdField.javaClassType=Integer.class;
		mmdField.columnCount = 6;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable=false;
		tableColumnModel.addColumn(tableColumn);

		//  8)テーブルカラムの生成(最大数値)
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName="最大数値";
		mmdField.javaClassType=Integer.class;
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable=false;
		tableColumnModel.addColumn(tableColumn);


		//  9)テーブルカラムの生成(最大小数点桁数)
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName="最大小数点桁数";
		mmdField.javaClassType=Integer.class;
		mmdField.columnCount = 14;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable=false;
		tableColumnModel.addColumn(tableColumn);

		// DB column name, the one editable column.
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName="DB列名";
		mmdField.javaClassType=String.class;
		mmdField.columnCount = 24;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable=true;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName="データ型";
		mmdField.javaClassType=String.class;
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable=false;
		tableColumnModel.addColumn(tableColumn);

		return tableColumnModel;
	}

	/**
	 * Shows the error and restores borderPane as the centre of mainDecoratePane.
	 */
	protected void errorCatch(Exception ex) {
		String message = ex.getMessage();
		FxOptionPane.showMessageDialog(wizard.stage,message,BcWords.getInstance().warning,2);
		mainDecoratePane.setCenter(borderPane);
	}

}

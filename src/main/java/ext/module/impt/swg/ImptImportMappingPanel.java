/*
 * Wizard step that shows, read-only, how the data source is laid out and how its columns are
 * mapped before the import continues. preShow rebuilds two tables on every showing: one row per
 * model meta-data field of pa.importDefine, and one row per ImptMapper with its source column,
 * mapping name, script engine and script. The previous button returns to the source condition
 * step, and the next button goes to one of two general option steps chosen by pa.mode. Cancel is
 * handed to the owning ImptImportPanel.
 */
package ext.module.impt.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptMapper;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JScrollPane;

public class ImptImportMappingPanel extends SwgDecoratePanel implements SwgWizerdStep
{
	private static final long serialVersionUID = -5138993977188584157L;
	
	/**
	 * Owning wizard that supplies importDefine and mode and swaps steps through setPanel.
	 */
	protected ImptImportPanel pa;
	
	public ImptImportMappingPanel(ImptImportPanel pa) throws Exception {
		this.pa = pa;
		this.setBorderSize(64, 48, 10, 10);
		this.setLine(); 
		this.setPreviousButton(BcWords.getInstance().previous);
		this.setNextButton(BcWords.getInstance().next);
		this.setCancelButton(BcWords.getInstance().cancel);

		String msg = "データソースのマッピング情報は下記の通りです。内容が正しければ次のステップに進んでください。";
		this.setDescription(msg);
	}
	
	@Override
	protected void previousButtonAction() {
		pa.setPanel(ImptImportSourceConditionPanel.class.getName());
	}

	@Override
	protected void nextButtonAction() {
		// Only modes 11 and 21 have a following step; any other mode leaves the current panel
		// shown, so the next button has no effect.
		switch (pa.mode) {
		case 11: 
			pa.setPanel(ImptImportGeneralOptionPanel.class.getName()); 
			break;
		case 21:
			pa.setPanel(ImptE6ExchangeGeneralOptionPanel.class.getName()); 
			break;
		default:
			break;
		}
	}

	@Override
	protected void cancelButtonAction() {
		pa.cancelButtonAction();
	}

	@Override
	public void preShow() throws Exception {
		// Models and views are created fresh each time, so both tables reflect importDefine as it
		// is at the moment the step is shown.
		BcTableColumnModel defineColumnModel = new BcTableColumnModel();
		BcTableModel defineModel = new BcTableModel(defineColumnModel);
		createDefineInfoTable(defineModel, defineColumnModel);
		SwgTableView defineView = new SwgTableView(defineModel, defineColumnModel);
		JScrollPane defineScrollPane = new JScrollPane(defineView);
		
		BcTableColumnModel indexColumnModel = new BcTableColumnModel();
		BcTableModel indexModel = new BcTableModel(indexColumnModel);
		createDataSourceIndexTable(indexModel, indexColumnModel);
		SwgTableView indexView = new SwgTableView(indexModel, indexColumnModel);
		JScrollPane indexScrollPane = new JScrollPane(indexView);

		// Clearing first stops repeated visits from stacking extra panels. The 2-by-1 grid splits
		// the center into equal top and bottom halves for the field table and the mapping table.
		centerPanel.removeAll();
		centerPanel.setLayout(new GridLayout(2,1));

		SwgPanel defineInfoPanel = new SwgPanel();
		defineInfoPanel.setBorderTitle(ImptWords.getInstance().データソース列情報);
		defineInfoPanel.setLayout(new BorderLayout());
		defineInfoPanel.add(defineScrollPane, BorderLayout.CENTER);
		centerPanel.add(defineInfoPanel);

		SwgPanel mappingInfoPanel = new SwgPanel();
		mappingInfoPanel.setBorderTitle(ImptWords.getInstance().マッピング情報);
		mappingInfoPanel.setLayout(new BorderLayout());
		mappingInfoPanel.add(indexScrollPane, BorderLayout.CENTER);
		centerPanel.add(mappingInfoPanel);
	}

	@Override
	public void shown() throws Exception {
		;
	}
	
	@Override
	public void exit() throws Exception {
		;	
	}

	/**
	 * Builds four non-editable columns (number, column name, size, format) and fills one row per
	 * meta-data field, in importDefine order.
	 */
	protected void createDefineInfoTable(BcTableModel tableModel, BcTableColumnModel tableColumnModel) throws Exception {
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		// Each new column takes the current column count as its index, so the order of these
		// addColumn blocks fixes model indexes 0 to 3, which the row values must line up with.
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 4;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("No.");
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(ImptWords.getInstance().列名);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 6;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("サイズ");
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("フォーマット");
		tableColumnModel.addColumn(tableColumn);

		SwgTableViewUtil.setEditable(tableColumnModel, false);
		
		// Row values are added in column order. No. is the 1-based position, so the third field
		// shows 3, and the size is written as text.
		for (int i = 0; i < pa.importDefine.getModelMetaDataFieldCount(); i ++) {
			MmdField metaField = pa.importDefine.getModelMetaDataField(i);
			ArrayList valueList = new ArrayList();
			valueList.add(Integer.toString(i + 1));
			valueList.add(metaField.fieldName);
			valueList.add(Integer.toString(metaField.dataSize));
			valueList.add(metaField.formatPattern);

			tableModel.addRow(valueList);
		}
	}

	/**
	 * Builds five non-editable columns and adds one row per ImptMapper, in getMapper order, with
	 * values in the same order as the columns.
	 */
	protected void createDataSourceIndexTable(BcTableModel tableModel, BcTableColumnModel tableColumnModel) throws Exception {
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 4;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("No.");
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(ImptWords.getInstance().列名);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(ImptWords.getInstance().マッピング名);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		// HTML header text lets the Swing header label break over two lines.
		tableColumn.setHeaderValue("<html>スクリプト<br>エンジン</html>");
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 32;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(ImptWords.getInstance().スクリプト);
		tableColumnModel.addColumn(tableColumn);

		SwgTableViewUtil.setEditable(tableColumnModel, false);
		
		for (int i = 0; i < pa.importDefine.getMapperCount(); i ++) {
			ImptMapper mapper = pa.importDefine.getMapper(i);
			ArrayList valueList = new ArrayList();
			valueList.add(Integer.toString(i + 1));
			// The column name comes from the mapper's own mmdField, so every mapper needs a
			// non-null mmdField for this table to build.
			valueList.add(mapper.mmdField.fieldName);
			valueList.add(mapper.name);
			valueList.add(mapper.scriptEngineName);
			valueList.add(mapper.script);
			tableModel.addRow(valueList);
		}
	}
}

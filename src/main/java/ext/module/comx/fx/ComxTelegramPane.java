/*
 * Shows telegrams in a read-only four-column table of number, timestamp, byte size and content.
 * createReadingColumnModel builds the column model, which is turned into view columns, and an
 * inner table model reads each cell straight from dataList by row index. Callers append telegrams
 * to dataList and then call refresh, which scrolls to the newest row and redraws.
 */
package ext.module.comx.fx;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.libx.etc.util.EtcHtmlUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

class ComxTelegramPane extends FxBorderPane
{
	FxTableView				tableView	= new FxTableView();
	BcTableModel			tableModel;

	/**
	 * Rows are read from this list by index through InnerTableModel, so additions show up once
	 * refresh is called.
	 */
	List<ComxTelegram>		dataList	= new ArrayList<ComxTelegram>();

	/**
	 * The device's encodingCharset (control.yml) the content is decoded with.
	 */
	String					charsetName	= "UTF8";
	
	public ComxTelegramPane() throws Exception
	{
		setComponant();
	}
	
	protected void setComponant() throws Exception
	{	
		BcTableColumnModel tableColumnModel = createReadingColumnModel();
		FxTableUtil.createColumn(tableColumnModel, tableView);

		// The model is built from the same column model as the view columns, and the row list
		// wraps it to become the view's items.
		tableModel = new InnerTableModel(tableColumnModel);
		FxTableRowList tableRowList = new FxTableRowList(tableModel);
		tableView.setItems(tableRowList);
		this.setCenter(tableView);
	}
	
	protected void refresh() throws Exception
	{
		// Scrolls to the last index, getRowCount() - 1, so the most recently appended telegram is
		// visible before the view redraws.
		tableView.scrollTo(tableModel.getRowCount()-1);
		tableView.refresh();
	}
	
	class InnerTableModel extends BcTableModel
	{		
		public InnerTableModel(BcTableColumnModel tableColumnModel) throws Exception
		{
			super(tableColumnModel);
		}
	
		@Override
		public int getRowCount()
		{
			return dataList.size();
		}
	
		@Override
		public Object getValueAtModel(int rowModelId, int columnModelId)
		{
			ComxTelegram telegram = dataList.get(rowModelId);
			Object value = null;
			// Column numbers follow the order in createReadingColumnModel: 0 id, 1 time, 2 size, 3
			// content; any other number yields null.
			switch (columnModelId)
			{
				case 0:
					value = telegram.id;
					break;
				case 1:
					value = BcTimeUtil.toString(telegram.calendar, "yyyy/MM/dd HH:mm:ss.SSS");
					break;
				case 2:
					// A telegram with no byte array shows size 0 rather than null; a 12-byte array
					// shows 12.
					if( telegram.data != null )
						value = telegram.data.length;
					else
						value = 0;
					break;
				case 3:
					// With null data the content cell stays null; otherwise the bytes are decoded
					// with charsetName, shown as hex if that throws, and as the exception message if hex
					// also fails.
					if( telegram.data != null )
					{
						// Show as text of the device's charset, falling back to hex
						try
						{
							value = new String(telegram.data, charsetName);
						}
						catch (Exception ex)
						{
							BcLogUtil.error(ex);
							try
							{
								value = BcNumberUtil.toHex(telegram.data);
							}
							catch (Exception ex2)
							{
								BcLogUtil.error(ex2);
								value = ex2.getMessage();
							}
						}
					}
					break;
			}
			return value;
		}
	}
	
	public static BcTableColumnModel createReadingColumnModel() throws Exception
	{
		BcTableColumnModel tableColumnumnModel = new BcTableColumnModel();
		
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;
		
		// Each column's index is the column count before it is added, so the four columns get 0 to
		// 3 in order, which getValueAtModel relies on.
		tableColumn = new BcTableColumn( tableColumnumnModel.getColumnCount() );
		mmdField = new MmdField();
		mmdField.javaClassType = Long.class;
		mmdField.columnCount = 6;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter("No.");
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnumnModel.addColumn(tableColumn);
		
		tableColumn = new BcTableColumn( tableColumnumnModel.getColumnCount() );
		mmdField = new MmdField();
		mmdField.javaClassType = Timestamp.class;
		mmdField.columnCount = 22;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter("日時");
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnumnModel.addColumn(tableColumn);
		
		tableColumn = new BcTableColumn( tableColumnumnModel.getColumnCount() );
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 6;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter("<html>電文<br>サイズ</html>");
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnumnModel.addColumn(tableColumn);
		
		tableColumn = new BcTableColumn( tableColumnumnModel.getColumnCount() );
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 80;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter("電文");
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnumnModel.addColumn(tableColumn);
	
		return tableColumnumnModel;
	}

	
	
}

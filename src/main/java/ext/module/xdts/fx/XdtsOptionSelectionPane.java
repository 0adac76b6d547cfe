/*
 * Pane that lists the values returned by a remote groupByList call for a query condition, with a
 * checkbox column appended so the user can pick some of them. The load task adds a false Boolean
 * to every received row, and the table pane adds a matching Boolean column after the server's
 * columns, so each row is as wide as the column model. getValueList then returns column 0 of every
 * ticked row.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.rmi.model.RmiRequest;
import ext.libx.etc.model.EtcQueryCondition;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf4.fx.HfxLoadableTablePane;
import ext.scf4.fx.HfxTableLoadTask;
import ext.scf6.rmo.XdtsSqlUtilRMO;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.control.TableView;

class XdtsOptionSelectionPane extends FxBorderPane{

	EtcQueryCondition queryCondition;

	/**
	 * Loading starts in the constructor through setComponent, so the pane is filled as soon as it
	 * is built.
	 */
	HfxLoadableTablePane tablePane = new InnerTablePane();

	public XdtsOptionSelectionPane(EtcQueryCondition queryCondition)throws Exception{
		this.queryCondition = queryCondition;
		setComponent();
	}

	public void setComponent()throws Exception{

		setCenter(tablePane);

		// The request names the remote class and method by string, and queryCondition is its only
		// argument.
		RmiRequest rmiReq =new RmiRequest();
		rmiReq.setClassName(XdtsSqlUtilRMO.class.getName());
	    rmiReq.setMethodName("groupByList");

	    rmiReq.addData(queryCondition);
	    tablePane.doLoad(rmiReq);
	}

	class InnerTablePane extends HfxLoadableTablePane{

		public InnerTablePane()throws Exception{

		}
		@Override
		protected HfxTableLoadTask createTableLoadTask()throws Exception{
			HfxTableLoadTask tableLoadTask = new InnerTableLoadTask2();
			return tableLoadTask;
		}
		@Override
		protected TableView createTableView()throws Exception{
			TableView tableView = super.createTableView();
			// Made editable so the appended checkbox cells can be toggled.
			tableView.setEditable(true);
			return tableView;
		}
		@Override
		public void tableColumnReceived(ScfTableLoadTask tableLoadTask,List<BcTableColumn> tableColumnList,int rowSize,BcTableContext tableContext)throws Exception{
			super.tableColumnReceived(tableLoadTask, tableColumnList, rowSize, tableContext);

			// Added after the server columns, so it lines up with the Boolean appended to each row
			// in rowListReceived.
			BcTableColumn tableColumn = new BcTableColumn();
			MmdField mmdField = new MmdField();
			mmdField.displayName=BcWords.getInstance().select;
			mmdField.javaClassType=Boolean.class;
			mmdField.columnCount = 8;
			tableColumn.setMmdField(mmdField);
			tableColumn.isEditable=true;
			tableColumnModel.addColumn(tableColumn);

		}

	}

	public class InnerTableLoadTask2 extends HfxTableLoadTask{

		public InnerTableLoadTask2()throws Exception{
			super();
		}
		@Override
		public void tableColumnReceived(ScfTableLoadTask tableLoadTask,List<BcTableColumn> tableColumnList,int rowCount,BcTableContext tableContext)throws Exception{
			super.tableColumnReceived(tableLoadTask, tableColumnList, rowCount, tableContext);
			// Forwards the column list to the enclosing pane so it builds its columns, including
			// the extra select column.
			tablePane.tableColumnReceived(tableLoadTask, tableColumnList, rowCount, tableContext);
		}
		@Override
		public void rowListReceived(ScfTableLoadTask tableLoadTask,List<List> rowList)throws Exception{

			// Each row gains a false flag before the base class stores it, so nothing starts
			// selected.
			for(int i=0;i < rowList.size();i++) {
				List row = rowList.get(i);
				row.add(Boolean.valueOf(false));
			}
			super.rowListReceived(tableLoadTask, rowList);
		}


	}
	@Override
	public void actionPerformed(ActionEvent ev)throws Exception{
	}

	public List<Object> getValueList()throws Exception{
		List<Object> valueList = new ArrayList<>();

		ObservableList<List<Object>> tableItems = tablePane.getTableView().getItems();
		for(int i=0;i < tableItems.size();i++) {
			List<Object> row = tableItems.get(i);
			Object value = row.get(0);
			// Index 2 assumes the server result has exactly two columns ahead of the appended
			// flag; the value returned is always the first column.
			Boolean isSelecteded = (Boolean)row.get(2);
			if(isSelecteded.booleanValue()) {
				valueList.add(value);
			}
		}
		return valueList;
	}
}

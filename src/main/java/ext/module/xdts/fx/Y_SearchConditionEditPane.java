/*
 * Builds and shows a window for editing the search conditions of a parsed query. The window has
 * one tab per select context, each holding that context's control units, and a bottom area whose
 * first titled pane lists control units ordered by display order. condtionTest first shows a query
 * editor and, once it is closed as completed, parses the text with XdtsQueryConditonStub phase1
 * before calling conditionEdit1_L3; open instead builds the SqlContext from the query context's
 * product name. conditionEdit1_L3 sets the queryContext and fxConditionBase fields that temp1
 * reads, so temp1 must not run before it. Every condition event fired by the controls reruns temp1
 * to rebuild flowPane2.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.common.XdtsSqlParserUtil;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsQueryContext;
import ext.module.xdts.model.XdtsSelectContext;
import ext.module.xdts.model.XdtsUserSetting;

import java.util.ArrayList;
import java.util.List;

import javafx.event.EventHandler;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

public class Y_SearchConditionEditPane {

	/**
	 * Set by conditionEdit1_L3 and read by temp1 to walk the select contexts; it stays null until
	 * the first edit window is built.
	 */
	XdtsQueryContext queryContext;
	
	public Y_SearchConditionEditPane() throws Exception {

		
	}

	public void condtionTest(int profileId, String query) throws Exception {
		XdtsQueryEditPane queryEditPane = new XdtsQueryEditPane();
		queryEditPane.textArea.setText(query);
		
		XdtsStagePane stagePane = new XdtsStagePane();
		stagePane.setCenter(queryEditPane);

		// Local class so it can reach profileId, queryEditPane and stagePane; one instance is
		// given to both the editor and the stage, so either can drive the close.
		class UiEventHandler implements XdtsUiEventHandler<Object> {
			@Override
			public boolean windowClosing(Object param) throws Exception {
				BcLogUtil.debug("windowClosing:param=" + param);
				// Returning true lets every close go ahead, since nothing here vetoes it.
				return true;
			}

			@Override
			public void closeWindow(Object param) throws Exception {
				BcLogUtil.debug("closeWindow:=param" + param);

				stagePane.close();

				// Only a completed editor leads on to condition editing; any other close just ends
				// with the stage closed.
				if (queryEditPane.isCompleted) {
					String query = queryEditPane.textArea.getText();

					XdtsQueryContext queryContext = XdtsQueryConditonStub.getInstance().phase1(profileId, query);
					conditionEdit1_L3(queryContext.sqlContext, queryContext);
				}
			}
		}
		UiEventHandler uiEventHandler = new UiEventHandler();
		
		queryEditPane.uiEventHandler = uiEventHandler;
		stagePane.uiEventHandler = uiEventHandler;
		
		stagePane.show(null);
		
	}

	/**
	 * Kept as a field because temp1 empties and refills it on each condition event, while the
	 * titled pane built in conditionEdit1_L3 keeps showing the same instance.
	 */
	FxFlowPane flowPane2 = new FxFlowPane(11);
	
	public void open(XdtsQueryContext queryContext) throws Exception {
		BcLogUtil.debug("################# open");
		
		SqlContextFactory.DatabaseProduct databaseProduct = SqlContextFactory.getDatabaseProduct(queryContext.productName);
		queryContext.sqlContext = SqlContextFactory.createSqlContext(databaseProduct);
		conditionEdit1_L3(queryContext.sqlContext, queryContext);
	}
	
	protected Y_FxErrorHandle.Silent<Y_ConditonEvent> conditonEventHandler = new Y_FxErrorHandle.Silent<Y_ConditonEvent>() {
		@Override
		public void handle(Y_ConditonEvent ev) throws Exception {
			BcLogUtil.debug("handle:ev=" + ev);
			temp1();
		}
	};

	/**
	 * The silent handler is wrapped into a plain JavaFX EventHandler so it can be passed to
	 * createFxCondition and fired by the generated controls.
	 */
	EventHandler<Y_ConditonEvent> conditonEventHandler1 = Y_FxErrorHandle.wrap(conditonEventHandler);
	XdtsContextToFx contextToFx = new XdtsContextToFx();

	XdtsFxCondition fxConditionBase;

	public void conditionEdit1_L3(SqlContext sqlContext, XdtsQueryContext queryContext) throws Exception {
		this.queryContext = queryContext;
		XdtsUserSetting userSetting = new XdtsUserSetting();

		// The result exposes controlUnitMap1, which feeds the tabs below, and controlUnitMap2,
		// which temp1 uses; both are looked up by select context id.
		fxConditionBase = contextToFx.createFxCondition(queryContext, userSetting, conditonEventHandler1);

		FxBorderPane borderPane = new FxBorderPane();
		TabPane tabPane = new TabPane();
		
		BcLogUtil.debug("selectContextList.size()=" + queryContext.selectContextList.size());
		for (int i = 0; i < queryContext.selectContextList.size(); i++) {
			XdtsSelectContext selectContext = queryContext.selectContextList.get(i);
			BcLogUtil.debug("selectContext.id=" + selectContext.id);
			
			FxFlowPane flowPane3 = new FxFlowPane(11);

			// Every select context id needs an entry in controlUnitMap1, because a null list here
			// makes the for-each throw.
			List<XdtsControlUnit> controlUnitList = fxConditionBase.controlUnitMap1.get(selectContext.id);

			for (XdtsControlUnit controlUnit : controlUnitList) {
				flowPane3.addNodeUnit(controlUnit.nodeUnit);
			}
			
			Tab tab = new Tab();
			tab.setClosable(false);
			// Id 0 is the main query, and every other id takes the name toSubSelectName builds
			// from it.
			if (selectContext.id == 0) {
				tab.setText("Main Query");
			} else {
				tab.setText(XdtsSqlParserUtil.toSubSelectName(selectContext.id));
			}
			tab.setContent(flowPane3);
			
			tabPane.getTabs().add(tab);
		}

		borderPane.setCenter(tabPane);
		
		FxFlowPane flowPane4 = new FxFlowPane(11);

		flowPane2.rowSpace = 6;

		FxTitledPane titledPane = new FxTitledPane();
		titledPane.setTitle("抽出条件１");
		titledPane.setContentNode(flowPane2);
		titledPane.setPrefWidth(800);
		titledPane.setPrefHeight(200);

		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel("xx"), titledPane);
		flowPane4.addNodeUnit(nodeUnit);

		// Fills flowPane2 before the window is shown, which relies on fxConditionBase and
		// queryContext having been set above.
		temp1();

		FxFlowPane flowPane3 = new FxFlowPane(11);

		flowPane3.rowSpace = 6;

		FxTitledPane titledPane1 = new FxTitledPane();
		titledPane1.setTitle("抽出条件");
		titledPane1.setContentNode(flowPane3);
		titledPane1.setPrefWidth(800);
		titledPane1.setPrefHeight(200);

		FxNodeUnit nodeUnit1 = new FxNodeUnit(new FxLabel("xx"), titledPane1);
		flowPane4.addNodeUnit(nodeUnit1);

		flowPane4.setPrefHeight(420);
		
		borderPane.setBottom(flowPane4);

		// The edit pane gets the same sqlContext, queryContext and fxCondition used to build the
		// tabs, so the controls it shows are the ones it reads.
		XdtsConditionEditPane conditionEditPane = new XdtsConditionEditPane();
		conditionEditPane.sqlContext = sqlContext;
		conditionEditPane.setQueryContext(queryContext);
		conditionEditPane.fxCondition = fxConditionBase;
		conditionEditPane.setCenter(borderPane);

		conditionEditPane.show(null);
		
	}
	
	
	public void temp1() throws Exception {
		XdtsUserSetting userSetting = new XdtsUserSetting();
		
		new ArrayList<>();
		
		// Each row pairs a control's display order (column 0) with its control unit (column 1), so
		// sorting the table orders the units.
		BcTableModel sortTable = BcTableUtil.toTableModel("order", "value");
		
		for (XdtsSelectContext selectContext : queryContext.selectContextList) {
			BcLogUtil.debug("selectContext.id=" + selectContext.id);
			// Reads controlUnitMap2, not the tab map; each control's XdtsControlContext is taken
			// from its user data.
			List<XdtsControlUnit> controlUnitList = fxConditionBase.controlUnitMap2.get(selectContext.id);

			for (XdtsControlUnit controlUnit : controlUnitList) {
				XdtsControlContext controlContext = (XdtsControlContext) controlUnit.abstractControl.getUserData();
				BcLogUtil.debug("controlContext.displayOrder=" + controlContext.displayOrder);
				
				List<Object> row = new ArrayList<>();
				row.add(controlContext.displayOrder);
				row.add(controlUnit);
				sortTable.addRow(row);
			}
		}
		// order the control units by display order before re-adding them
		BcTableUtil.sort(sortTable, true, new int[] {0});
		
		// Cleared first so repeated events replace the nodes rather than appending duplicates.
		flowPane2.removeAll();

		// Units are re-added in sorted row order, taken from column 1.
		for (int i = 0; i < sortTable.getRowCount(); i++) {
			XdtsControlUnit controlUnit = (XdtsControlUnit) sortTable.getValueAt(i, 1);
			flowPane2.addNodeUnit(controlUnit.nodeUnit);
		}
	}
}

/*
 * Shows a window that lists custom queries and returns the one the user picks. The list is fetched
 * once, when the pane is built, and the same list both feeds the table rows through
 * XdtsCustomQueryTableModel and is indexed when Select is pressed, so row indexes and list indexes
 * match. InnerTableView writes each newly selected row index into nextRowId, and actionPerformed
 * reads it. show blocks in showAndWait until close() hides the stage, then returns selectedValue.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsCustomQuery;
import ext.module.xdts.stub.XdtsCustomQueryStub;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsCustomQuerySelectPane extends FxDecoratePane {

	/**
	 * Shared by the table rows and by the select handler, so a table row index is also an index
	 * into customQueryList.
	 */
	XdtsCustomQueryTableModel customQueryTableModel = new XdtsCustomQueryTableModel();

	Button selectButton;
	Button closeButton;

	InnerTableView tableView = new InnerTableView();

	/**
	 * Row index from the latest selection change; it stays null until the table reports a
	 * selection.
	 */
	Number nextRowId;

	/**
	 * Result of show; it is reset to null at the start of every show, so closing without Select
	 * returns null.
	 */
	XdtsCustomQuery selectedValue;

	/**
	 * Created once per pane. JavaFX accepts initModality and initOwner only before a stage is
	 * first shown, so the owner branch in show works only on a stage that has never been shown.
	 */
	public Stage stage = new FxStage();

	public XdtsCustomQuerySelectPane() throws Exception {

		selectButton = createButton(BcWords.getInstance().select);
		closeButton = createButton(BcWords.getInstance().close);

		setComponent();
	}

	protected void setComponent() throws Exception {

		// [Center]

		customQueryTableModel.customQueryList = XdtsCustomQueryStub.getInstance().getCustomQueryList(-1);
		FxTableRowList tableRowList = new FxTableRowList(customQueryTableModel);

		tableView = new InnerTableView();

		BcTableColumnModel tableColumnModel = XdtsUtil.createCustomQueryTableColumnModel();

		// Columns come from the shared custom query column model, whose columns line up with the
		// four values that XdtsCustomQueryTableModel.getValueAt returns.
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableView.setItems(tableRowList);

		setCenter(tableView);

		// [end]

		FxUtil.defaultInitialize(this);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == selectButton) {

			// Selecting the third row sets nextRowId to 2, so the result is
			// customQueryList.get(2).
			if (nextRowId != null && nextRowId.intValue() >= 0) {
				selectedValue = customQueryTableModel.customQueryList.get(nextRowId.intValue());

				close();
			}

		} else if (ev.getSource() == closeButton) {

			close();
		}
	}

	public void close() {
		stage.close();
	}

	/**
	 * Returns the chosen query, or null if the window closed any other way.
	 */
	public XdtsCustomQuery show(Window ownerWindow) throws Exception {

		selectedValue = null;

		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {

			}

		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(800);
		stage.setHeight(600);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().customQuery);

		// Blocks until close() or the window controls hide the stage; by then selectedValue holds
		// the result.
		stage.showAndWait();

		return selectedValue;
	}

	class InnerTableView<S> extends FxTableView<S> {

		public InnerTableView() throws Exception {

		}

		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId,
				int nextRowId) throws Exception {
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);

			// The qualified this is needed because the nextRowId parameter shadows the outer
			// field.
			XdtsCustomQuerySelectPane.this.nextRowId = nextRowId;
		}
	}

}

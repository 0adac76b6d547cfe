/*
 * Shows a window that lists the data-source profiles and returns the one the user picks. The list
 * is fetched once, when the pane is built; it both feeds the table rows through
 * XdtsProfileTableModel and is indexed when Select is pressed, so row indexes and list indexes
 * match. show blocks until the window closes and returns the chosen profile, or null.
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
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

public class XdtsProfileSelectPane extends FxDecoratePane {

	XdtsProfileTableModel profileTableModel = new XdtsProfileTableModel();

	Button selectButton;
	Button closeButton;

	InnerTableView<?> tableView;

	/** Row index of the latest selection; null until a row is selected. */
	Number nextRowId;

	/** Result of show; reset at the start of every show. */
	XdtsProfile selectedValue;

	public Stage stage = new FxStage();

	public XdtsProfileSelectPane() throws Exception {
		selectButton = createButton(BcWords.getInstance().select);
		closeButton = createButton(BcWords.getInstance().close);
		setComponent();
	}

	protected void setComponent() throws Exception {
		profileTableModel.profileList = XdtsProfileStub.getInstance().getProfileList();
		FxTableRowList tableRowList = new FxTableRowList(profileTableModel);

		tableView = new InnerTableView<Object>();
		BcTableColumnModel tableColumnModel = XdtsUtil.createProfileTableColumnModel();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableView.setItems(tableRowList);
		setCenter(tableView);

		// Select stays off until a row is chosen.
		selectButton.setDisable(true);

		FxUtil.defaultInitialize(this);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == selectButton) {
			selectedValue = profileTableModel.profileList.get(nextRowId.intValue());
			close();
		} else if (ev.getSource() == closeButton) {
			close();
		}
	}

	public void close() {
		stage.close();
	}

	/**
	 * Returns the chosen profile, or null if the window closed any other way.
	 */
	public XdtsProfile show(Window ownerWindow) throws Exception {
		selectedValue = null;

		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(800);
		stage.setHeight(600);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().profileList);
		FxImageHelper.setStageIcon(stage);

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
			XdtsProfileSelectPane.this.nextRowId = nextRowId;
			selectButton.setDisable(nextRowId < 0);
		}
	}
}

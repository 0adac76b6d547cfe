/*
 * Lists stored profiles in a table and returns the one the user picks, or null. InnerTableView
 * records the last selected row index in nextRowId. The select button turns that index into a
 * profile from profileTableModel.profileList and closes. show blocks with showAndWait and returns
 * selectedValue.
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
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsQueryTemplateSelectPane extends FxDecoratePane {

	XdtsProfileTableModel profileTableModel = new XdtsProfileTableModel();

	Button selectButton;
	Button closeButton;

	InnerTableView tableView = new InnerTableView();

	/**
	 * Null until the first selection event; used as an index into profileTableModel.profileList,
	 * the same list the table rows come from.
	 */
	Number nextRowId;
	
	XdtsProfile selectedValue;

	public Stage stage = new FxStage();

	public XdtsQueryTemplateSelectPane() throws Exception {

		selectButton = createButton(BcWords.getInstance().select);
		closeButton = createButton(BcWords.getInstance().close);
		
		setComponent();
	}

	protected void setComponent() throws Exception {

		// The profile list is loaded once when the pane is built, not again on each show.
		profileTableModel.profileList = XdtsProfileStub.getInstance().getProfileList();

		FxTableRowList tableRowList = new FxTableRowList(profileTableModel);
		// Replaces the table made by the field initializer; only this new one gets columns, items
		// and the center slot.
		tableView = new InnerTableView();

		BcTableColumnModel tableColumnModel = XdtsUtil.createProfileTableColumnModel();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);


		tableView.setItems(tableRowList);

		this.setCenter(tableView);

		FxUtil.defaultInitialize(this);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if ( ev.getSource() == selectButton) {
			// 行が選択されていない場合は何も選択せずに閉じる
			if ( nextRowId != null && nextRowId.intValue() >= 0 ) {
				selectedValue = profileTableModel.profileList.get(nextRowId.intValue());
			}
			close();
		} else if ( ev.getSource() == closeButton ) {
			close();
		}
	}

	public void close() {
		stage.close();
	}
	public XdtsProfile show(Window owner) throws Exception {
		
		// Cleared first so a pane shown again does not return an earlier pick.
		selectedValue = null;
		
		// Modality and owner can only be set before the stage is first shown.
		if ( owner != null && stage.getScene() == null ) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(owner);
		}
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});

		// The pane can be the root of one scene only, so a stage shown again keeps its scene.
		if ( stage.getScene() == null ) {
			FxScene scene = new FxScene(this);
			stage.setScene(scene);
		}
		stage.setWidth(800);
		stage.setHeight(600);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().profileList);
		FxImageHelper.setStageIcon(stage);
		stage.showAndWait();
		
		return selectedValue;
	}

	class InnerTableView extends FxTableView {
		public InnerTableView() throws Exception {
			super();
		}
		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
			
			// Only the newest index is kept; prevRowId and the row list are not stored.
			XdtsQueryTemplateSelectPane.this.nextRowId = nextRowId;
		}
	}

} // the end of XdtsQueryTemplateSelectPane

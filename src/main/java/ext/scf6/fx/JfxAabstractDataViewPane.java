/*
 * Each search opens a new tab that holds a loaded table with a control bar beneath it, and each
 * tab remembers the condition node that was showing when it was added. doSerch creates one
 * TmpControler and shares it between the control pane and the table pane. The control pane's
 * refresh button sends type 1 events through it, and the handler registered here reloads the
 * table. The table pane pushes row counts back through the controller's rowCountProperty. When a
 * load finishes, the inner table pane gives the column model, rows and context to the control pane
 * and calls the outer tableLoadFinished hook. Row selection events are forwarded to the outer
 * pane's own handlers.
 */
package ext.scf6.fx;

import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.table.FxTableViewEvent;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf4.fx.HfxAbstractSerchPane;
import ext.scf4.fx.HfxLoadableTablePane;
import ext.scf4.fx.TmpControler;
import ext.scf4.fx.TmpEvent;

import java.awt.Image;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

abstract public class JfxAabstractDataViewPane extends HfxAbstractSerchPane implements FxTableViewEvent {
	/**
	 * Keyed by the content node's hashCode rather than by the node itself, so two content nodes
	 * with equal hash codes would share one entry.
	 */
	private Map<Integer, Node> contentMap = new HashMap<>();
	/**
	 * Reassigned on every doSerch, so it always points at the control pane of the most recent
	 * search; InnerTablePane reads this field when it is created.
	 */
	protected JfxTableControlPane tableControlPane;

	public JfxAabstractDataViewPane() throws Exception {
	}

	abstract protected Node createConditionNode(Node conditionNode) throws Exception;

	/**
	 * The current condition node is stored before super.addTad runs, so if adding the tab selects
	 * it and triggers tabSelected, the lookup already finds this entry.
	 */
	protected void addTad(Node contentNode) throws Exception {
		Node conditionNode = this.getConditionNode();
		contentMap.put(contentNode.hashCode(), conditionNode);
		super.addTad(contentNode);
	}

	protected void tabSelected(Node contentNode) throws Exception {
		super.tabSelected(contentNode);
		// Tabs that were not added through addTad have no entry, so createConditionNode must
		// accept a null argument.
		Node conditionNode = this.contentMap.get(contentNode.hashCode());
		conditionNode = createConditionNode(conditionNode);
		this.setConditionNode(conditionNode);
	}

	@Override
	public void doSerch() throws Exception {
		FxBorderPane borderPane = new FxBorderPane();
		TmpControler tmpControler = new TmpControler();

		// The control pane gets the controller before doLoad starts, so its row-count listener
		// exists before any rows arrive.
		tableControlPane = createTableControlPane();
		tableControlPane.setTmpControler(tmpControler);
		borderPane.setBottom(tableControlPane);

		RmiRequest rmiReq = this.createRequest();
		HfxLoadableTablePane loadableTablePane = createTablePane(tmpControler);
		loadableTablePane.doLoad(rmiReq);
		borderPane.setCenter(loadableTablePane);

		// The handler captures this tab's loadableTablePane, so a refresh from this tab's control
		// bar reloads only its own table.
		tmpControler.addEventHandler((ev) -> handleEvent(ev, loadableTablePane));
		addTad(borderPane);
	}
	/**
	 * Objects that are not TmpEvent are ignored. An exception from handleEvent_L2 goes to the
	 * Swing exception handler with this pane as the component, and the handler still returns null.
	 */
	protected Object handleEvent(Object ev, HfxLoadableTablePane loadableTablePane) {
		if (ev instanceof TmpEvent) {
			TmpEvent tmpEvent = (TmpEvent) ev;
			try {
				return handleEvent_L2(tmpEvent, loadableTablePane);
			} catch (Exception ex) {
				SwgUtil.getExceptionHandler().handleException(ex, this);
			}
		}
		return null;
	}

	/**
	 * Type 1 reloads using the request the pane last loaded, so a refresh repeats the original
	 * search. Type 2, sent after display settings are chosen, does nothing here; subclasses can
	 * override this method to use the ScfDisplayContext carried in the event's userObject.
	 */
	protected Object handleEvent_L2(TmpEvent ev, HfxLoadableTablePane loadableTablePane) throws Exception {
		// 1: reload, 2: redraw
		if (ev.getEventType() == 1) {
			loadableTablePane.doLoad(loadableTablePane.getRequest());
		} else if (ev.getEventType() == 2) {
		}
		return null;
	}
	protected HfxLoadableTablePane createTablePane( TmpControler tmpControler) throws Exception {
		InnerTablePane tablePanel = new InnerTablePane(tmpControler);
		return tablePanel;
	}
	protected JfxTableControlPane createTableControlPane() throws Exception {
		JfxTableControlPane tableOptionPane = new InnerTableControlPane();
		return tableOptionPane;
	}

	@Override
	protected void setStageOption(Stage stage) throws Exception {
		super.setStageOption(stage);
		// The AWT image is converted to a JavaFX image because a stage icon list only accepts
		// JavaFX images.
		Image awtImage = AwtImageHelper.getImage("document_64x64.png");
		javafx.scene.image.Image stageIcon = FxUtil.convImage(awtImage);
		stage.getIcons().add(stageIcon);
	}

	//*** overridable method ***/
	abstract protected RmiRequest createRequest() throws Exception;

	/**
	 * Hook with an empty default, called by InnerTablePane each time a load finishes.
	 */
	protected void tableLoadFinished(TableView tableView, BcTableColumnModel tableColumnModel, BcTableContext tableContext) throws Exception {
	}
	protected RmiAgent getAgent() throws Exception {
		return ScfClientContainer.getInstance().getAgent();
	}

	/**
	 * Connects the loadable table's callbacks to the outer pane and to the controller shared with
	 * this tab's control bar.
	 */
	public class InnerTablePane extends HfxLoadableTablePane {
		TmpControler tmpControler;
		JfxTableControlPane ownControlPane;

		public InnerTablePane( TmpControler tmpControler) throws Exception {
			this.tmpControler = tmpControler;
			this.ownControlPane = JfxAabstractDataViewPane.this.tableControlPane;
		}

		public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
			super.rowListReceived(tableLoadTask, rowList);
			// The count is read from the table view's items when the runnable runs on the FX
			// thread, so it reflects every row added up to that moment.
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {

					try {
						tmpControler.rowCountProperty.setValue(getTableView().getItems().size());
					} catch (Exception ex) {
						handleException(ex);
					}
				}
			});
		}

		public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
			super.tableLoadFinished(tableLoadTask, eod);

			// Copies the rows present at load finish into a new BcTableModel, giving export and
			// print a Swing-style model; rows added later are not in it.
			BcTableModel tableModel = new BcTableModel(tableColumnModel);
			tableModel.addRowList(this.getTableView().getItems());

			ownControlPane.setData(tableColumnModel, tableModel, tableContext);
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					try {
						tmpControler.rowCountProperty.setValue(getTableView().getItems().size());
					} catch (Exception ex) {
						handleException(ex);
					}
				}
			});

			// The outer class must be named explicitly, because this inner class declares its own
			// tableLoadFinished, which hides the outer method of the same name.
			JfxAabstractDataViewPane.this.tableLoadFinished(this.getTableView(), tableColumnModel, tableContext);
		}

		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			super.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
			JfxAabstractDataViewPane.this.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
		}

		@Override
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
			JfxAabstractDataViewPane.this.rowSelected(tableView, tablePositionList, ev, doubleClicked);
		}
	}

	/**
	 * Its setupControl runs from the superclass constructor, before the preferred height is set
	 * here.
	 */
	public class InnerTableControlPane extends JfxTableControlPane {
		public InnerTableControlPane() throws Exception {
			this.setPrefHeight(20);
		}
		@Override
		protected void setupControl() throws Exception {
			super.setupControl();
		}
	}

}

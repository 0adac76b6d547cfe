/*
 * Shows a window listing stored data models, one row per schema id and table name, and opens an
 * editor on the chosen one. At construction it builds three buttons, puts the loadable table in
 * the center and sends a remote request naming XmmdModelListRMO and its list method, so the rows
 * come from the server query that selects those two columns. Selecting a row copies its schemaId
 * and tableName into this pane's fields. Pressing the open button fetches that model through
 * XmmdModelStub and shows it in XmmdModelEditor. show must run before close, because close uses
 * the stage that show creates.
 */
package ext.module.xmmd.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.rmi.model.RmiRequest;
import ext.module.xmmd.common.XmmdConstants;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.rmo.XmmdModelListRMO;
import ext.module.xmmd.stub.XmmdModelStub;
import ext.scf4.fx.HfxLoadableTablePane;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * Model List Pane
 */
public class XmmdModelListPane extends FxDecoratePane implements XmmdEventHandler {
	//
	protected InnerTablePane tablePane = new InnerTablePane();

	protected Button button1;
	protected Button button2;
	protected Button button3;
	//
	Integer schemaId;
	/**
	 * schemaId and tableName stay null until InnerTableView reports a row selection, and after
	 * that they hold the values of the last selected row.
	 */
	String tableName;

	/**
	 * Assigned only by show, so close needs show to have run first.
	 */
	protected Stage stage;

	//-----------------------------------------------------------------
	/**
	 *
	 * @exception Exception
	 */
	public XmmdModelListPane() throws Exception {
		//
		setComponant();
	}
	/**
	 *
	 * @exception Exception
	 */
	protected void setComponant() throws Exception {
		//
		button1 = createButton( BcWords.getInstance().add);
		button2 = createButton( BcWords.getInstance().open);
		button2.setDisable(true);
		button3 = createButton( BcWords.getInstance().close  );

		//
		setCenter( tablePane );

		// =======================================
		// Send Request
		// =======================================
		{
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName( XmmdModelListRMO.class.getName() );
			// The class and method names tell the server which RMO method builds the list; no data
			// is set on the request here.
			rmiReq.setMethodName( XmmdModelListRMO.METHOD_modeltList );
			//
			tablePane.doLoad( rmiReq );
		}

	}

	//-----------------------------------------------------------------
	/**
	 * EVENT
	 *
	 * @param ev
	 * @exception Exception
	 */
	@Override
	public void actionPerformed( ActionEvent ev ) throws Exception {
		//
		super.actionPerformed( ev );
		// Buttons are told apart by the reference identity of the event source; an event from any
		// other control is handled only by super.actionPerformed.
		if ( ev.getSource() == button1) {
			// show insert
		} else if ( ev.getSource() == button2 ) {
			// show
			XmmdModel xmmdModel = XmmdModelStub.getInstance().getDataModel(schemaId  , tableName);
				// The model is fetched with the schemaId and tableName of the last selected row
				// and given to a new editor whose owner is this pane's window.
				XmmdModelEditor modelEditor = new XmmdModelEditor();
				modelEditor.setData(xmmdModel);
				modelEditor.show(this.getScene().getWindow());

		} else if ( ev.getSource() == button3  ) {
			// close
			close();
		}
	}
	//-----------------------------------------------------------------

	/**
	 *
	 */
	public void close() {
		stage.close();
	}

	//-----------------------------------------------------------------
	/**
	 *
	 * @param ownerWindow
	 * @exception Exception
	 */
	public void show(
			final Window ownerWindow
	) throws Exception {
		//
		stage = new FxStage();
		stage.initOwner( ownerWindow  );
		// JavaFX requires owner and modality to be set before the stage is first shown;
		// application modality is applied only when there is an owner window, so a null owner
		// gives an ordinary window.
		if( ownerWindow != null ){
			stage.initModality(Modality.APPLICATION_MODAL);
			stage.initOwner( ownerWindow );
		}
		// * EVENT
		stage.setOnShowing( new EventHandler<WindowEvent>(){
			@Override
			public void handle( WindowEvent ev ){
			}

		});
		// * EVENT
		stage.setOnShown( new EventHandler<WindowEvent>(){
			@Override
			public void handle( WindowEvent ev ){
				BcLogUtil.debug( "setOnShown" );

			}
		} );

		FxScene scene = new FxScene( this );
		stage.setScene( scene );
		stage.setResizable( true  );
		stage.setWidth( 800  );
		stage.setHeight( 600  );
		stage.setTitle( "Model List" );
		// Sized 800 by 600 and resizable; showAndWait blocks on the JavaFX application thread
		// until the stage is closed, for example by close() from the close button.
		stage.showAndWait();

	}
	//-----------------------------------------------------------------

	/**
	 *
	 * @param obj
	 * @exception Exception
	 */
	@Override
	public void mmdSelected( Object  obj  ) throws Exception {
		//
		Integer modelId = (Integer)obj;
		//
		XmmdModelEditor pane = new XmmdModelEditor();
	}
	//-----------------------------------------------------------------

	/**
	 *
	 * createTableView is mandatory method.
	 */
	class InnerTablePane extends HfxLoadableTablePane {

		//-----------------------------------------------------------------
		public InnerTablePane() throws Exception {
			//
		}
		//-----------------------------------------------------------------
		@Override
		protected TableView createTableView() throws Exception {
			// The view starts with an empty, non-null observable list as its items.
			FxTableView tableView = new InnerTableView();
			tableView.setItems( FXCollections.observableArrayList() );
			return tableView;
		}
		//-----------------------------------------------------------------
	}

	//-----------------------------------------------------------------
	/**
	 * ROW SELCETION CHANGED
	 *
	 */
	class InnerTableView extends FxTableView {

		//-----------------------------------------------------------------
		public InnerTableView() throws Exception {
			//
			TableViewSelectionModel selectionModel = this.getSelectionModel();
			// Single selection means nextRowId names one row, so exactly one schemaId and
			// tableName are taken.
			selectionModel.setSelectionMode( SelectionMode.SINGLE  );
		}

		//-----------------------------------------------------------------
		@Override
		public void rowSelectionChanged(
				FxTableView tableView
				, ObservableList<Integer> rowIdList
				, int prevRowId
				, int nextRowId
		) throws Exception {
			//
			super.rowSelectionChanged( this, rowIdList, prevRowId, nextRowId );
			// These column names are the two columns XmmdModelListRMO selects; the casts expect an
			// Integer schema id and a String table name, and any other cell type throws
			// ClassCastException.
			schemaId = (Integer)( FxTableUtil.getCellValue( this, nextRowId, XmmdConstants.TableColmnName.xmmd_model__schema_id.value ));
			tableName = (String)( FxTableUtil.getCellValue( this, nextRowId, XmmdConstants.TableColmnName.xmmd_model__table_name.value ));
			// Enabling open here ties it to a row having been selected.
			button2.setDisable(false);
		}

	}

}

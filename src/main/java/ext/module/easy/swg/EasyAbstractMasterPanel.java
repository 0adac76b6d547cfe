/*
 * Base for editable master-table screens: a subclass supplies the remote load request, and this
 * panel loads the table and shows it with optional condition rows above and add, delete, print,
 * export and close buttons below. Model events and the add and delete actions record changed rows
 * in three lists of inserted, updated and deleted rows, which storeData sends in one remote
 * update. Closing asks whether to save only when one of those lists is non-empty. loadData runs
 * from the constructor, so a subclass's getTableLoadRequest is called before the subclass's field
 * initializers or constructor body have run.
 */
package ext.module.easy.swg;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgScrollPane;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgUtil;
import ext.module.dcmn.common.DcmcSimpleDocumentGenerator;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.easy.rmo.EasyDatabaseRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf4.swg.HswgExportWizerd;
import ext.scf5.swg.IswgDocumentViewer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

public abstract class EasyAbstractMasterPanel extends SwgPanel {
	RmiTableLoader						tableLoader;						// テーブルデータロード
	BcTableModel						tableModel;							// テーブルモデル
	BcTableColumnModel					tableColumnModel;
	BcTableContext						tableContext;						// テーブルコンテキスト
	SwgTableView						tableView;							// テーブルビュー
	SwgScrollPane						tableViewScrollPane;
	SwgControlPanel						controlPanel		= new SwgControlPanel();
	/**
	 * Forwards model events to tableModelChanged; loadData attaches it to each new model only
	 * after the rows are loaded.
	 */
	protected TableModelListener		tableModelListener	= new TableModelListener() {
																public void tableChanged( TableModelEvent ev ) {
																	tableModelChanged( ev );
																}
															};
	protected ListSelectionListener		listSelectionListener = new ListSelectionListener() {
																public void valueChanged( ListSelectionEvent ev ) {
																	tableSelectionChanged( ev );
																}
															};
	protected final MouseAdapter		mouseListener		= new MouseAdapter() {								// マウスアクションリスナ
																public void mousePressed( MouseEvent ev ) {
																	tableMousePressed( ev );
																}

																public void mouseReleased( MouseEvent ev ) {
																	tableMouseReleased( ev );
																}

																public void mouseClicked( MouseEvent ev ) {
																	tableMouseClicked( ev );
																}
															};
	
	/**
	 * The three lists hold row List objects taken from tableModel.getRowList(); indexOf checks on
	 * them use List.equals, which compares row contents.
	 */
	protected ArrayList					insertRowList		= new ArrayList();		// 追加された行
	protected ArrayList					updateRowList		= new ArrayList();		// 更新された行
	protected ArrayList					deleteRowList		= new ArrayList();		// 削除された行
	
	protected JPanel basePanel = new JPanel();
	protected JPanel northPanel = new JPanel();
	
	protected SwgButton					addButton;									// 追加ボタン
	protected SwgButton					deleteButton;								// 削除ボタン
	protected SwgButton					printButton;								// 印刷ボタン
	protected SwgButton					exportButton;								// エクスポートボタン
	protected SwgButton					closeButton;								// 閉じるボタン
	protected String title;
	
	public EasyAbstractMasterPanel() throws Exception {
		tableLoader = new RmiTableLoader( ScfClientContainer.getInstance().getAgent() );
		
		basePanel.setLayout( new BorderLayout() );
		basePanel.add( northPanel, BorderLayout.NORTH );
		basePanel.add( controlPanel, BorderLayout.SOUTH );

		addButton = new SwgButton( BcWords.getInstance().add, new ImageIcon( AwtImageHelper.getImage_icon( "z_add16.gif" ) ) );
		controlPanel.add( addButton );
		addButton.addActionListener( actionListener );

		deleteButton = new SwgButton( BcWords.getInstance().delete, new ImageIcon( AwtImageHelper.getImage_icon( "z_delete16.gif" ) ) );
		controlPanel.add( deleteButton );
		deleteButton.addActionListener( actionListener );

		printButton = new SwgButton( BcWords.getInstance().print, new ImageIcon( AwtImageHelper.getImage_icon( "z_print16.gif" ) ) );
		controlPanel.add( printButton );
		printButton.addActionListener( actionListener );

		exportButton = new SwgButton( BcWords.getInstance().export, new ImageIcon( AwtImageHelper.getImage_icon( "z_export16.gif" ) ) );
		controlPanel.add( exportButton );
		exportButton.addActionListener( actionListener );

		closeButton = new SwgButton( BcWords.getInstance().close );
		controlPanel.add( closeButton );
		closeButton.addActionListener( actionListener );

		setLayout( new BorderLayout() );
		add( basePanel, BorderLayout.CENTER );
		// Loads the data and builds the table view during construction, so the abstract
		// getTableLoadRequest must work without the subclass's own state.
		loadData();
		basePanel.validate();
	}
	
	/**
	 * Records changed rows by reading them back from the model at the event's row index; a
	 * single-row event, where the first and last row are equal, runs each loop once.
	 */
	protected void tableModelChanged( TableModelEvent ev ) {
		switch ( ev.getType() ) {
		case TableModelEvent.DELETE:
			// 削除された行は removeRow が記録する(通知の時点で行はモデルから除かれている)
			break;
		case TableModelEvent.INSERT:
			for ( int i = 0; i <= Math.min( ev.getLastRow(), tableModel.getRowList().size() - 1 ) - ev.getFirstRow(); i++ ) {
				List valueList = tableModel.getRowList().get( ev.getFirstRow() + i );
				insertRowList.add( valueList );
			}
			break;
		case TableModelEvent.UPDATE:
			for ( int i = 0; i <= Math.min( ev.getLastRow(), tableModel.getRowList().size() - 1 ) - ev.getFirstRow(); i++ ) {
				List valueList = tableModel.getRowList().get( ev.getFirstRow() + i );
				// Rows inserted in this session are skipped because the insert list holds the same
				// row object, so their edited values go out with the insert; rows already marked
				// as updated are not added twice.
				if ( insertRowList.indexOf( valueList ) < 0 && updateRowList.indexOf( valueList ) < 0 ) {
					for(int j=0;j<valueList.size();j++){
						BcLogUtil.debug("data="+valueList.get(j));
					}
					updateRowList.add( valueList );
				}
			}
			break;
		}
	}
	
	protected void tableSelectionChanged( ListSelectionEvent ev ) {
		// Intermediate events during a selection drag are ignored, so only the settled selection
		// is handled.
		if ( ev.getValueIsAdjusting() ) {
			return;
		}
		int[] rowViewIdxs = tableView.getSelectedRows();
		if ( rowViewIdxs.length > 0 ) {
			deleteButton.setEnabled( true );
		} else {
			deleteButton.setEnabled( false );
		}
	}
	
	/**
	 * Empty hooks for subclasses; the mouse listener attached in loadData forwards the table's
	 * press, release and click events here.
	 */
	protected void tableMousePressed( MouseEvent ev ) {
		
	}
	
	protected void tableMouseReleased( MouseEvent ev ) {
		
	}
	
	protected void tableMouseClicked( MouseEvent ev ) {
		
	}

	@Override
	protected void actionPerformed2( ActionEvent ev ) throws Exception {
		// The superclass handler runs first; the button is then identified by event source, and
		// other sources get no further handling here.
		super.actionPerformed2( ev );
		if ( ev.getSource() == addButton ) {
			addRow();
		} else if ( ev.getSource() == deleteButton ) {
			removeRow();
		} else if ( ev.getSource() == printButton ) {
			printtButtonAction();
		} else if ( ev.getSource() == exportButton ) {
			exportButtonAction();
		} else if ( ev.getSource() == closeButton ) {
			closeButtonAction();
		}
	}
	
	// プリント
	protected void printtButtonAction() throws Exception {
		// Builds a document from the general table template and the current model, columns and
		// context, then opens it in print preview.
		DcfPage templatePage = DcmnDocumentTemplateStub.getInstance().getDocForm( "general_table.dfm" );
		DcmcSimpleDocumentGenerator documentGenerator = new DcmcSimpleDocumentGenerator();
		documentGenerator.setTemplatePage( templatePage );
		DcfBook dcfBook = documentGenerator.doGenerate( tableModel, tableColumnModel, tableContext, DcmnClientModule.getInstance().getReplaceProperties() );
		IswgDocumentViewer.printPreview_v1( dcfBook, null );
	}
	
	protected void exportButtonAction() throws Exception {
		// The target is the resolved ${ROOT}export/ directory plus the context title, an
		// underscore, the createYyyyMMddHHmmss timestamp and ".csv", e.g. "Items_<timestamp>.csv"
		// for a title of Items.
		String filePath = AfbApplication.getInstance().toReal( "${ROOT}export/" ) + tableContext.title + "_" + BcFileUtil.createYyyyMMddHHmmss() + ".csv";
		HswgExportWizerd exportWizerd = new HswgExportWizerd();
		exportWizerd.setData( tableModel, tableColumnModel );
		exportWizerd.setDestFile( new File( filePath ) );
		exportWizerd.start( this );
	}

	protected void closeButtonAction() throws Exception {
		// The user is asked only when changes are recorded; answering No discards them, and the
		// panel is closed in either case.
		if ( insertRowList.size() > 0 || updateRowList.size() > 0 || deleteRowList.size() > 0 ) {
			// 修正があったかどうかを確認し、変更があった場合、変更を保存するかどうかを確認する。
			if ( JOptionPane.showConfirmDialog( this, "編集結果を保存しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {
				storeData();
			}
		}
		close();
	}

	@Override
	public void close() {
		// Closing means detaching this panel from its container, so it must have a parent when
		// called.
		getParent().remove( this );
	}
	
	/**
	 * Supplies the request the loader sends; it is called on every loadData, including the first
	 * one from the constructor.
	 */
	public abstract RmiRequest getTableLoadRequest() throws Exception;
	
	protected void loadData() throws Exception {
		// On a reload, the previous model and view are first detached from the listeners, so their
		// events no longer reach the change lists or the selection handling.
		if ( tableView != null ) {
			tableModel.removeTableModelListener( tableModelListener );
			tableView.removeListSelectionListener( listSelectionListener );
			tableView.removeMouseListener( mouseListener );
			tableModel = null;
			tableColumnModel = null;
			tableContext = null;
			tableView = null;
		}
		tableModel = new BcTableModel();
		tableColumnModel = tableModel.getTableColumnModel();
		tableContext = new BcTableContext();
		BcMonitor mon = new BcMonitor();
		RmiRequest rmiReq = getTableLoadRequest();
		tableLoader.loadTable( tableModel, tableContext, rmiReq, mon );
		// Waits on the monitor passed to loadTable before the model is used, so dataLoaded and the
		// view built below see the loaded columns and rows.
		mon.sync();
		dataLoaded();
		// The listener is attached only after loading, so rows filled in by the loader are not
		// recorded as inserts.
		tableModel.addTableModelListener( tableModelListener );
		tableView = new SwgTableView( tableModel, tableColumnModel );
		tableView.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		tableView.addListSelectionListener( listSelectionListener );
		tableView.addMouseListener( mouseListener );
		// Selecting the first row fires the selection listener added above, which enables the
		// delete button; an empty table leaves the button as it was.
		if ( tableView.getRowCount() > 0 ) {
			tableView.setRowSelectionInterval( 0, 0 );
		}
		// The old scroll pane is removed so that the previous view does not stay inside basePanel.
		if ( tableViewScrollPane != null ) {
			basePanel.remove( tableViewScrollPane );
		}
		tableViewScrollPane = new SwgScrollPane( tableView );
		basePanel.add( tableViewScrollPane, BorderLayout.CENTER );
		if ( tableContext.getConditionList() != null ) {
			SwgTableView conditionTableView = SwgTableViewUtil.createConditionTableView( tableContext );
			conditionTableView.setSelectionBackground( new Color( 230, 230, 230 ) );
			conditionTableView.setSelectionForeground( Color.darkGray );
			// The condition view is sized to show every row: with 3 rows of 18 pixels the height
			// is 54, and the north panel gets 16 more for the 8-pixel top and bottom margins, 70
			// in all.
			int height = conditionTableView.getRowHeight() * conditionTableView.getRowCount();
			SwgUtil.setLocation( northPanel, conditionTableView, 8.0, 8.0, 380.0, height );
			northPanel.setPreferredSize( new Dimension( 8, height + 16 ) );
			// Adding to this panel's NORTH rather than basePanel's moves northPanel out of
			// basePanel, since a Swing component has only one parent.
			super.add( northPanel, BorderLayout.NORTH );
		} else {
			northPanel.removeAll();
			basePanel.remove( northPanel );
		}
		// The title is copied into the new context here, and setTitle copies it into the current
		// one, so printing and export carry it even when it is set after the constructor's load.
		tableContext.title = getTitle();
		validate();
	}
	
	/**
	 * Makes every column editable, then locks the id column and locks and hides the system
	 * columns; each column is found as "<tableName>.<column>", and a negative index means the
	 * table lacks that column, so it is skipped.
	 */
	protected void dataLoaded() throws Exception {
		for( int i=0; i<tableColumnModel.getColumnCount(); i++ ){
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn( i );
			tableColumn.isEditable = true;
		}
		// The id column stays visible but read-only.
		int columnViewIdx = tableColumnModel.getIndexByTableColumnName( tableContext.tableName + ".id" );
		if ( columnViewIdx >= 0 ) {
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn( columnViewIdx );
			tableColumn.isEditable = false;
		}
		columnViewIdx = tableColumnModel.getIndexByTableColumnName( tableContext.tableName + ".sy_oid" );
		if ( columnViewIdx >= 0 ) {
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn( columnViewIdx );
			tableColumn.isEditable = false;
			tableColumn.setVisible( false );
		}
		columnViewIdx = tableColumnModel.getIndexByTableColumnName( tableContext.tableName + ".sy_noid" );
		if ( columnViewIdx >= 0 ) {
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn( columnViewIdx );
			tableColumn.isEditable = false;
			tableColumn.setVisible( false );
		}
		columnViewIdx = tableColumnModel.getIndexByTableColumnName( tableContext.tableName + ".sy_timestamp" );
		if ( columnViewIdx >= 0 ) {
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn( columnViewIdx );
			tableColumn.isEditable = false;
			tableColumn.setVisible( false );
		}
		columnViewIdx = tableColumnModel.getIndexByTableColumnName( tableContext.tableName + ".sy_user_id" );
		if ( columnViewIdx >= 0 ) {
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn( columnViewIdx );
			tableColumn.isEditable = false;
			tableColumn.setVisible( false );
		}
		columnViewIdx = tableColumnModel.getIndexByTableColumnName( tableContext.tableName + ".sy_apply_start" );
		if ( columnViewIdx >= 0 ) {
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn( columnViewIdx );
			tableColumn.isEditable = false;
			tableColumn.setVisible( false );
		}
		columnViewIdx = tableColumnModel.getIndexByTableColumnName( tableContext.tableName + ".sy_apply_end" );
		if ( columnViewIdx >= 0 ) {
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn( columnViewIdx );
			tableColumn.isEditable = false;
			tableColumn.setVisible( false );
		}
		columnViewIdx = tableColumnModel.getIndexByTableColumnName( tableContext.tableName + ".sy_domain_id" );
		if ( columnViewIdx >= 0 ) {
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn( columnViewIdx );
			tableColumn.isEditable = false;
			tableColumn.setVisible( false );
		}
	}

	/**
	 * Fills a new row with one value per column. sy_domain_id gets 201 and is checked first, so
	 * its Java type does not matter; Long, Integer and Short columns get -1, and all others get
	 * null. For the columns (id Long, name String, sy_domain_id Integer) the row is [-1, null,
	 * 201]. The model's INSERT event then puts the row in insertRowList.
	 */
	protected void addRow() throws Exception {
		ArrayList rowValVec = new ArrayList();
		for ( int i = 0; i < tableModel.getColumnCount(); i++ ) {
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn( i );
			Object value = null;
			if(tableColumn.getMmdField().columnName.equals( "sy_domain_id" )){
				value = Integer.valueOf(201);
			} else if ( Long.class.isAssignableFrom( tableColumn.getMmdField().javaClassType ) ) {
				value = new Long( -1 );
			} else if ( Integer.class.isAssignableFrom( tableColumn.getMmdField().javaClassType ) ) {
				value = new Integer( -1 );
			} else if ( Short.class.isAssignableFrom( tableColumn.getMmdField().javaClassType ) ) {
				value = new Short( (short)-1 );
			}
			rowValVec.add( value );
		}
		tableModel.addRow( rowValVec );
	}

	protected void removeRow() throws Exception {
		// Only the first selected row is removed, even when several rows are selected.
		int selectedRowId = tableView.getSelectedRow();
		if ( selectedRowId >= 0 ) {
			ArrayList valueList = (ArrayList)tableModel.getRowList().get( selectedRowId );
			// A row inserted in this session was never stored, so it is dropped from the insert
			// list rather than marked for deletion, while a stored row is marked as deleted once;
			// either way it leaves the update list.
			if ( indexOfRow( insertRowList, valueList ) < 0 ) {
				if ( deleteRowList.indexOf( valueList ) < 0 ) {
					deleteRowList.add( valueList );
				}
			} else {
				insertRowList.remove( indexOfRow( insertRowList, valueList ) );
				deleteRowList.remove( valueList );
			}
			updateRowList.remove( valueList );
			tableModel.removeRow( selectedRowId );
		}
	}

	/**
	 * Sends one request to EasyDatabaseRMO's generalUpadte carrying, in this order, the table
	 * name, the column definitions, and the inserted, updated and deleted rows; the three lists
	 * are sent as they are and are not cleared here.
	 */
	protected void storeData() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( EasyDatabaseRMO.class.getName() );
		rmiReq.setMethodName( "generalUpadte" );
		rmiReq.addData( tableContext.tableName );
		ArrayList columnList = new ArrayList();
		for ( int i = 0; i < tableModel.getColumnCount(); i++ ) {
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn( i );
			// Each column goes out as a new BcTableColumn that carries only the original column's
			// MMD field.
			BcTableColumn tableColumn2 = new BcTableColumn();
			tableColumn2.setMmdField( tableColumn.getMmdField() );
			columnList.add( tableColumn2 );
		}
		rmiReq.addData( columnList );
		rmiReq.addData( insertRowList );
		rmiReq.addData( updateRowList );
		rmiReq.addData( deleteRowList );
		ScfClientContainer.getInstance().getAgent().invoke( rmiReq );
	}
	
	private static int indexOfRow( List list, Object row ) {
		for ( int i = 0; i < list.size(); i++ ) {
			if ( list.get( i ) == row ) {
				return i;
			}
		}
		return -1;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
		tableContext.title = title;
	}
}

/*
 * Runs one of four database jobs over a profile's tables in a desktop window: generating INSERT
 * statements, generating CREATE TABLE statements, running a table-manipulation query, or copying
 * rows to another database. setProfile must run before show, because it fixes the mode, the window
 * title and the condition pane on the right of a split pane whose left side lists the tables. The
 * execute button builds an XdtsProcessCondition from the profile, the enabled tables and the
 * condition pane, hands it to XdtsSchemaStub under the current title, and then notifies an
 * optional listener set through setOnAction.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.stub.XdtsSchemaStub;

import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.image.Image;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
データ転送ペイン
*/
public class XdtsTransferPane extends FxxAbstractDesktopPane
{

/**
 * A mode value selects both the condition pane built in setProfile and the stub call made in
 * actionPerformed; any other value builds no condition pane and runs nothing.
 */
public static final int MODE_createInsertQuery = 1;
public static final int MODE_createCreateTableQuery = 2;
public static final int MODE_tableManipulation = 3;
public static final int MODE_copyToOther = 4;

// フィールド
MenuItem closeMenuItem = new MenuItem( BcWords.getInstance().close );

FxBorderPane decoratePane = new FxBorderPane();

// データ・ソース
XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane( 31 );

// 分割ペイン
SplitPane splitPane = new SplitPane();

// テーブル選択ペイン
FxTitledPane titledPane1 = new FxTitledPane();

// テーブル選択ペイン
XdtsTableSelectionPane tableSelectionPane = new XdtsTableSelectionPane();

// コンディション
FxTitledPane titledPane2 = new FxTitledPane();
/**
 * Created by the mode-specific setComponent method; it adds its own settings to the process
 * condition and receives focus when the stage is shown.
 */
XdtsAbstractConditionPane conditionPane;

/**
 * Supplies the data id put into every process condition and, in CREATE TABLE mode, the product id
 * given to the condition pane.
 */
XdtsProfile profile1;

// 処理モード
int mode;

// 実行ボタン
Button executeButton;

// 画面のタイトル
String title;

/**
 * An optional listener; while it is null, execute does not notify anyone.
 */
EventHandler<ActionEvent> eventHandler;

/**
コンストラクタ
*/
public XdtsTransferPane() throws Exception
{
	titledPane1.setTitle( XdtsWords.getInstance().targetTables );
	titledPane2.setTitle( XdtsWords.getInstance().condition );
}

/**
ヘルプ・メニュー作成(オーバーライド)
*/
@Override
protected Menu createHelpMenu() throws Exception
{
	// Returns null instead of building a help menu for this window.
	return null;
}

/**
終了(オーバーライド)
*/
@Override
public void exitAction() throws Exception
{
	// Exiting from the desktop frame uses the same close path as the close menu item.
	close();
}

/**
プロファイル設定
@param profile1
@param mode
*/
public void setProfile( XdtsProfile profile1, int mode ) throws Exception
{
	this.profile1 = profile1;

	// プロファイルをDSペインに設定
	datasourcePane.setProfile( profile1 );

	this.mode = mode;
	// The order matters: the common layout first puts both titled panes into the split pane, the
	// mode branch then fills titledPane2 and sets title, and setComponentCommon2 adds the execute
	// button to titledPane2's tool bar last.
	setComponentCommon1();

	// 画面構成のセット
	switch ( mode )
	{
	case MODE_createInsertQuery:
		setComponent_createInsertQuery();
		break;

	case MODE_createCreateTableQuery:
		setComponent_createCreateTableQuery();
		break;

	case MODE_tableManipulation:
		setComponent_updateQuery();
		break;

	case MODE_copyToOther:
		setComponent_copyToOther();
		break;

	default:
		break;
	}

	setComponentCommon2();
}

/**
画面構成(共通部分)
*/
protected void setComponentCommon1() throws Exception
{
	// データ・ソース
	datasourcePane.setPrefSize( 800.0, 84.0 );
	// The data source pane only shows the profile; it cannot be edited here.
	FxUtil.setEditable( datasourcePane, false );
	decoratePane.setTop( datasourcePane );

	titledPane1.setContentNode( tableSelectionPane );

	// 分割ペイン
	decoratePane.setCenter( splitPane );
	// The left side holds the table selection and the right side holds the condition pane; the
	// left pane keeps its width when the window is resized, and the divider positions are applied
	// again in show.
	splitPane.getItems().addAll( titledPane1, titledPane2 );

	// 分割
	splitPane.setDividerPositions( 0.3f, 0.7f );

	// 左側は親に従ってリサイズしない
	SplitPane.setResizableWithParent( titledPane1, Boolean.FALSE );
}

/**
画面構成(共通部分)
*/
protected void setComponentCommon2() throws Exception
{
	{
		executeButton = FxUtil.createExecuteButton( BcWords.getInstance().execute );
		// The click goes through the inherited actionEventHandler to actionPerformed, which
		// recognises this button by comparing hash codes.
		executeButton.setOnAction( actionEventHandler );
		titledPane2.toolHBox.getChildren().add( executeButton );
	}

	FxUtil.defaultInitialize( this );
}

/**
画面構成（更新クエリ）
*/
protected void setComponent_updateQuery() throws Exception
{
	title = XdtsWords.getInstance().tableManipulation;
	// Table-manipulation mode uses the query-based condition pane.
	conditionPane = new XdtsUpdateQueryConditionPane( stage );
	titledPane2.setContentNode( conditionPane );
}

/**
画面構成（他のDBへコピー）
*/
protected void setComponent_copyToOther() throws Exception
{
	title = XdtsWords.getInstance().tableCopy;
	// Copy-to-other and INSERT generation share XdtsCopyRowConditionPane, and the mode passed in
	// tells them apart.
	conditionPane = new XdtsCopyRowConditionPane( mode, stage );
	titledPane2.setContentNode( conditionPane );
}

/**
画面構成（INSERT 文を作成）
*/
protected void setComponent_createInsertQuery() throws Exception
{
	title = XdtsWords.getInstance().generateInsertQuery;
	conditionPane = new XdtsCopyRowConditionPane( mode, stage );
	titledPane2.setContentNode( conditionPane );
}

/**
画面構成（CRAETE TABLE 文を作成）
*/
protected void setComponent_createCreateTableQuery() throws Exception
{
	title = XdtsWords.getInstance().generateCreateTableQuery;
	// This condition pane gets the profile's product id along with the stage.
	conditionPane = new XdtsCreateCraeteTableQueryConditionPane( 
		stage,
		profile1.productId
	);
	titledPane2.setContentNode( conditionPane );
}

/**
ボタン・アクション実行
@param ev アクション・イベント
*/
@Override
public void actionPerformed( ActionEvent ev )
 throws Exception
{
	super.actionPerformed( ev );

	// ステージを閉じる
	if ( ev.getSource().hashCode() == closeMenuItem.hashCode() )
	{
		close();
	}

	// 実行ボタン
	else if ( ev.getSource().hashCode() == executeButton.hashCode() )
	{
		// The stub call for the current mode runs first, and the listener fires only if that call
		// returns without throwing.
		switch ( mode )
		{
		case MODE_createInsertQuery:
			createInsertQuery();
			break;
		case MODE_createCreateTableQuery:
			createCrateTableQuery();
			break;
		case MODE_tableManipulation:
			tableManipulation();
			break;
		case MODE_copyToOther:
			copyToOther();
			break;
		default:
			break;
		}

		// イベントハンドラーが登録されている場合、実行

		if ( eventHandler != null )
		{
			// The listener gets a new, empty ActionEvent, so it learns only that an execute
			// finished.
			ActionEvent actionEvent = new ActionEvent();
			eventHandler.handle( actionEvent );
		}
	}	
}

/**
INSERT 文作成
*/
protected void createInsertQuery() throws Exception
{
	// Only enabled tables are passed on, in list order: with A enabled, B disabled and C enabled,
	// schemaObjectList becomes [A, C]. The condition pane then adds its settings before the stub
	// generates the statements.
	XdtsProcessCondition processCondition = new XdtsProcessCondition();
	processCondition.profileId = profile1.getDataId();
	processCondition.schemaObjectList = new ArrayList<XdtsSchemaObject>();

	for( int i = 0 ; i < tableSelectionPane.tableSelectionTableModel.tableContextList.size() ; i ++ )
	{
		XdtsSchemaObject tableContext = tableSelectionPane.tableSelectionTableModel.tableContextList.get(i);
		if ( tableContext.enabled )
		{	
			processCondition.schemaObjectList.add( tableContext );
		}
	}

	conditionPane.storeCondition( processCondition );

	// 実行
	XdtsSchemaStub.getInstance().createInsertQuery( processCondition, title );
}

/**
CREATE TABLE 文作成
*/
protected void createCrateTableQuery() throws Exception
{
	// The same selection as createInsertQuery; only the stub method differs.
	XdtsProcessCondition processCondition = new XdtsProcessCondition();
	processCondition.profileId = profile1.getDataId();
	processCondition.schemaObjectList = new ArrayList<XdtsSchemaObject>();

	for( int i = 0 ; i < tableSelectionPane.tableSelectionTableModel.tableContextList.size() ; i ++ )
	{
		XdtsSchemaObject tableContext = tableSelectionPane.tableSelectionTableModel.tableContextList.get(i);
		if ( tableContext.enabled )
		{
			processCondition.schemaObjectList.add( tableContext );
		}
	}

	conditionPane.storeCondition( processCondition );

	// 実行
	XdtsSchemaStub.getInstance().createCrateTableQuery( processCondition, title );
}

/**
テーブルの操作
*/
protected void tableManipulation() throws Exception
{
	// The same selection again, passed with the condition pane's query settings to updateQuery.
	XdtsProcessCondition processCondition = new XdtsProcessCondition();
	processCondition.profileId = profile1.getDataId();
	processCondition.schemaObjectList = new ArrayList<XdtsSchemaObject>();

	for( int i = 0 ; i < tableSelectionPane.tableSelectionTableModel.tableContextList.size() ; i ++ )
	{
		XdtsSchemaObject tableContext = tableSelectionPane.tableSelectionTableModel.tableContextList.get(i);
		if ( tableContext.enabled )
		{	
			processCondition.schemaObjectList.add( tableContext );
		}
	}

	conditionPane.storeCondition( processCondition );

	// 実行
	XdtsSchemaStub.getInstance().updateQuery( processCondition, title );
}

/**
他のDBへコピー
*/
protected void copyToOther() throws Exception
{
	XdtsProcessCondition processCondition = new XdtsProcessCondition();
	processCondition.profileId = profile1.getDataId();
	processCondition.schemaObjectList = new ArrayList<XdtsSchemaObject>();

	// Logs the list size and each table's name1 and enabled flag, which helps trace why a table
	// was or was not copied.
	BcLogUtil.debug( "tableSelectionPane.tableSelectionTableModel.tableContextList.size()=" + tableSelectionPane.tableSelectionTableModel.tableContextList.size() );
	for( int i = 0 ; i < tableSelectionPane.tableSelectionTableModel.tableContextList.size() ; i ++ )
	{
		XdtsSchemaObject tableContext = tableSelectionPane.tableSelectionTableModel.tableContextList.get(i);
		BcLogUtil.debug( "tableName1=" + tableContext.name1 + " enabled=" + tableContext.enabled );
		if ( tableContext.enabled )
		{	
			processCondition.schemaObjectList.add( tableContext );
		}
	}

	conditionPane.storeCondition( processCondition );

	// 実行
	XdtsSchemaStub.getInstance().copyToOther( processCondition, title );
}

/**
ステージを閉じる
*/
public void close()
{
	// Also reached from the onHidden handler, so every way of hiding the stage passes through
	// here.
	stage.close();
}

/**
表示 (ステージを作成して表示する)
@param ownerWindow オーナー
*/
public void show( Window ownerWindow ) throws Exception
{
	// 初期化
	init();

	// コンポーネントとして登録
	setContentNode( decoratePane );

	// ステージの作成
	createStage();

	// ステージ・イベントハンドラ
	stage.setOnShown(
		new EventHandler<WindowEvent>()
		{
			@Override
			public void handle( WindowEvent ev ) 
			{
				try
				{
					// When the stage appears, focus goes to the condition pane built by
					// setProfile.
					conditionPane.requestFocus();
				}
				catch( Exception ex )
				{
					handleException( ex );
				}
			}
		}
	);
	stage.setOnHidden(
		new EventHandler<WindowEvent>()
		{
			@Override
			public void handle( WindowEvent ev ) 
			{
				try
				{
					close();
				}
				catch( Exception ex )
				{
					handleException( ex );
				}
			}
		}
	);

	// Queued before stage.show, so it runs once the stage has been shown and laid out, and applies
	// again the divider positions set in setComponentCommon1.
	FxPlatform.runLater(
		new Runnable()
		{
			@Override
			public void run() 
			{
				splitPane.setDividerPositions( 0.3f, 0.7f );
			}
		}
	);

	// ステージ
	stage.setResizable(true);

	// 位置・サイズ、タイトル、アイコン
	FxUtil.setWindowCascade( stage, ownerWindow, 1060, 840 );	
	// The title was chosen by the mode branch in setProfile.
	stage.setTitle( title );
	Image image = FxImageHelper.getImage( "db_01_64x.png" );
	stage.getIcons().add( image );	

	// 表示
	stage.show();
}

/**
イベントハンドラを設定
@param eventHandler イベントハンドラ
*/
public final void setOnAction( EventHandler<ActionEvent> eventHandler )
{
	// Replaces any earlier handler, so only one listener is notified at a time.
	this.eventHandler = eventHandler;
}
}

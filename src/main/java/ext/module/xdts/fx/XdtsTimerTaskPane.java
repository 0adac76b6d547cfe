/*
 * Edits one timer together with its tasks in a window of its own. show2 is the entry point: it
 * brings an already open window for the same timer id to the front, or else it builds the pane,
 * loads the timer and its tasks (or makes defaults for a new one), fills the panes through setData
 * and shows the stage. The completion button validates the input, copies pane values back into the
 * timer and tasks, saves them through XdtsTimerStub, fires an update event and closes. close both
 * closes the stage and drops the window from BcInstanceManager, and delete checks that same
 * registry first.
 */
package ext.module.xdts.fx;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcResult;
import ext.base.util.BcUpdateEvent;
import ext.base.util.BcUpdateEventHandler;
import ext.base.util.BcUpdateEventHelper;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.stub.XdtsTaskStub;
import ext.module.xdts.stub.XdtsTimerStub;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
タイマー・タスク・ペイン
*/
public class XdtsTimerTaskPane extends FxDecoratePane
{

/**
 * Sits at the top of the layout and owns the timer fields; validation, storeData and the initial
 * focus all go through it.
 */
XdtsTimerPane timerPane = new XdtsTimerPane();
/**
 * Holds the task panes at absolute positions set by FxUtil.setLocation and is the scrollable
 * content of taskScrollPane.
 */
Pane taskBasePane = new Pane();
ScrollPane taskScrollPane = new ScrollPane();

// フィールド
XdtsTimer timer;
List<XdtsTask> taskList;
/**
 * Holds one pane per task, in taskList order; on completion taskList is rebuilt from these panes'
 * task objects.
 */
List<XdtsTaskPane> taskPaneList;

// ボタン
Button completionButton;
Button cancelButton;


/**
 * Created in show, so close, toFront and the dialogs have a stage only after show has run.
 */
Stage stage;

/**
 * Handlers added in show2 receive a BcUpdateEvent carrying the saved timer after each successful
 * completion.
 */
BcUpdateEventHelper updateEventHelper = new BcUpdateEventHelper();

/**
コンストラクタ
*/
public XdtsTimerTaskPane() throws Exception
{
	setComponent();
}

/**
画面構成
*/
protected void setComponent() throws Exception
{
	// ボタン作成
	completionButton = createButton( BcWords.getInstance().completion );
	cancelButton = createButton( BcWords.getInstance().close );

	// タイマー・ペイン
	setTop( timerPane );

	// タスク領域
	taskScrollPane.setContent( taskBasePane );
	setCenter( taskScrollPane );

	FxUtil.defaultInitialize( this );
}

/**
設定
*/
public void setData( XdtsTimer timer, List<XdtsTask> taskList ) throws Exception
{
	this.timer = timer;
	this.taskList = taskList;

	// データをペインに設定
	timerPane.setData( timer );

	double x = 4.0;
	double y = 4.0;
	double rowSpace = 6.0;

	// Each task gets its own XdtsTaskPane filled from the task and placed in taskBasePane at the
	// given offset with a fixed 860 by 400 size.
	taskPaneList = new ArrayList<XdtsTaskPane>();	
	for( int i = 0 ; i < taskList.size() ; i ++ )
	{
		XdtsTask task = taskList.get( i );
		XdtsTaskPane taskPane = new XdtsTaskPane();
		taskPane.setData( task );
		FxUtil.setLocation( taskBasePane, taskPane, x, y, 860.0, 400.0 );
		y += 400.0 + rowSpace;

		taskPaneList.add( taskPane );	
	}

	// The preferred height is set far beyond the 640-pixel stage height so that the scroll pane
	// has room to scroll.
	taskBasePane.setPrefSize( 860.0, 1600.0 );
}

/**
アクション実行
*/
@Override
protected void actionPerformed( ActionEvent ev ) throws Exception
{
	// The base class handles the event first; this method then tells the two buttons apart by
	// object identity.
	super.actionPerformed( ev );

 	if ( ev.getSource() == completionButton )
	{
		// 入力チェック

		BcResult result = new BcResult();

		// 名前のチェック
		BcInputValidator.getInstance().notNullable(
			timerPane.nameTextField.getText(), 
			BcWords.getInstance().name,
			result.getErrorList()
		);

		// タイマー・ペイン
		result.addResult( timerPane.validation() );

		// エラーがある場合、警告ダイアログ表示
		if ( result.hasError() )
		{
			// All collected errors, from the name check and from the timer pane, go into a single
			// warning dialog.
			String message = BcMessageCreator.getInstance().createMessage( 
				BcWords.getInstance().warning, 
				result.getErrorList() 
			).toString();
			FxOptionPane.showMessageDialog( stage, message, BcWords.getInstance().warning, 2 );
			// Returns before anything is stored, so the window stays open and neither the timer
			// nor the tasks are changed.
			return;
		}

		// ペインのデータをタイマーに格納
		timerPane.storeData( timer );

		// Each pane writes its values into its own task object, and the tasks are gathered in pane
		// order for the save.
		taskList = new ArrayList<XdtsTask>();
		for( int i = 0 ; i < taskPaneList.size() ; i ++ )
		{
			XdtsTaskPane taskPane = taskPaneList.get( i );

			// ペインのデータをタスクに格納
			taskPane.storeData( taskPane.task );
			taskList.add( taskPane.task );
		}

		// 更新
		timer = XdtsTimerStub.getInstance().putTimer( timer, taskList );
		updateEventHelper.fireUpdated( new BcUpdateEvent( timer ) );

		// ステージを閉じる
		close();
	}

	else if ( ev.getSource() == cancelButton )
	{
		// ステージを閉じる
		close();
	}
}

/**
ステージを閉じる
*/
public void close() throws Exception
{
	// Requires show to have run; the removal key matches the one show2 registers under,
	// timer.getDataId().
	stage.close();

	// インスタンス・マネージャから削除
	BcInstanceManager.getInstance().remove( this.getClass(), timer.getDataId() );
}

/**
　表示
@param ownerWindow オーナー
*/
public void show( Window ownerWindow ) throws Exception
{
	// Each call makes a new stage, and it is modal only when an owner is given; show2 passes null,
	// so its windows are not modal.
	stage = new FxStage();
	if ( ownerWindow != null )
	{
		stage.initModality( Modality.WINDOW_MODAL );
		stage.initOwner(ownerWindow );
	}

	// ステージ・イベントハンドラ
	stage.setOnShown(
		new EventHandler<WindowEvent>()
		{
			@Override
			public void handle( WindowEvent ev ) 
			{
				try
				{
					// When the window appears, focus goes to the timer's name field.
					timerPane.nameTextField.requestFocus();
				}
				catch( Exception ex )
				{
					handleException( ex );
				}
			}
		}
	);

	stage.setOnCloseRequest(
		new EventHandler<WindowEvent>()
		{
			@Override
			public void handle( WindowEvent ev ) 
			{
				// The close request is consumed so that the window-close button also goes through
				// close, which deregisters the pane.
				ev.consume();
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

	// The scene wraps this pane; the window opens at 920 by 640 and can be resized.
	FxScene scene = new FxScene(this);

	// ステージ
	stage.setScene(scene);
	stage.setWidth(920.0);
	stage.setHeight(640.0);
	stage.setResizable(true);
	stage.setTitle( XdtsWords.getInstance().task );

	// ステージ・アイコン
	FxImageHelper.setStageIcon( stage );

	// 表示
	stage.showAndWait();
}

/**
 * Opens the editor for a timer id, or for a new timer when the id is 0 or less, and registers
 * updateEventHandler for the save event. Because show uses showAndWait, this call returns only
 * after the window has closed.
 */
public static void show2( int timerId, BcUpdateEventHandler updateEventHandler ) throws Exception
{
	XdtsTimerTaskPane timerTaskPane;

	// When a window for this id is already open, it is only brought to the front, and the new
	// handler is not added to it.
	timerTaskPane = (XdtsTimerTaskPane)BcInstanceManager.getInstance().get( XdtsTimerTaskPane.class, timerId );
	if ( timerTaskPane != null )
	{
		timerTaskPane.stage.toFront();
		return;
	}

	timerTaskPane = new XdtsTimerTaskPane();
	timerTaskPane.updateEventHelper.addEventHandler( updateEventHandler );

	{
		XdtsTimer timer=null;
		List<XdtsTask> taskList = null; 

		// 新規の場合
		if ( timerId <= 0 )
		{
			// A new timer starts at the current time with fixed defaults for triggerId, value1 and
			// value2, and one empty task, so setData always has a task to show.
			timer = new XdtsTimer();
			timer.startTime = BcTimeUtil.createCalendar();

			timer.triggerId = 12;
			timer.value1 = "60";
			timer.value2 = "-1";

			// タスクを追加
			taskList = new ArrayList<XdtsTask>();
			taskList.add( new XdtsTask() );
		}

		// 既存の場合
		else
		{
			// DB操作
			timer = XdtsTimerStub.getInstance().getTimer( timerId );
			// A missing timer raises BcObjectNotFoundException before any window is created.
			if ( timer == null )
			{
				throw new BcObjectNotFoundException();
			}
			// Only existing timers are registered, keyed by their data id, which is the key that
			// close removes.
			BcInstanceManager.getInstance().put( timer.getDataId(), timerTaskPane );

			taskList = XdtsTaskStub.getInstance().getTaskListByTimerId( timerId );
		}

		timerTaskPane.setData( timer, taskList );
	}

	// 表示
	timerTaskPane.show( null );
}

/**
オブジェクトを削除する
*/
public static void delete( Window ownerWindow, XdtsTimer timer ) throws Exception
{
	// While an edit window for this timer is open, deletion is refused and that window is brought
	// to the front instead.
	XdtsTimerTaskPane timerTaskPane = (XdtsTimerTaskPane)BcInstanceManager.getInstance().get( XdtsTimerTaskPane.class, timer.getDataId() );
	if ( timerTaskPane != null )
	{
		timerTaskPane.stage.toFront();
		return;
	}

	// 削除確認ダイアログ
	String msg = "'" + timer.name + "' を削除しますか？";
	// The delete runs only when the confirm dialog returns 0; the message quotes the timer's name.
	if ( FxOptionPane.showConfirmDialog( 
		ownerWindow,
		msg,
		BcWords.getInstance().confirm, 
		3
		) == 0 )
	{
		// DB操作（削除）
		XdtsTimerStub.getInstance().deleteTimer( timer.getDataId() );
	}
}

}

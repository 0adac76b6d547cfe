/*
 * Per-session monitor window: a border pane with two fixed tabs, one holding the send and receive
 * tables and one holding a log. As a session event handler, it passes sent and received bytes on
 * to the table pane. Exceptions become log text, and the log tab is brought forward. show makes a
 * new 800 by 600 stage each time, shows it, then calls showAfter, which subclasses use to act once
 * the window is visible.
 */
package ext.module.comx.fx;

import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.comx.session.ComxSessionEventHandler;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * セッション送受信＆ログ モニターパネル。
 * 
 */
public class ComxMonitorPane extends FxBorderPane 
		implements ComxSessionEventHandler {
	
	/**
	 * モニターパネル＆ログ表示パネル を切り替えるタブパネル。
	 */
	FxTabPane tabPane1 = new FxTabPane();
	
	/**
	 * モニター表示タブ。
	 */
	Tab monitorTab = new Tab();
	
	/**
	 * セッション送受信 モニターパネル。
	 */
	ComxSendAndReceiveMonitorPane sendAndReceiveMonitorPane = new ComxSendAndReceiveMonitorPane();

	/**
	 * ログ表示タブ。
	 */
	Tab loggingTab = new Tab();
	
	/**
	 * セッション ログパネル。
	 */
	ComxLoggingPane loggingPane = new ComxLoggingPane();
	
	/**
	 * ステージ。
	 */
	Stage stage;
	
	/**
	 * コンストラクタ。
	 * 
	 */
	public ComxMonitorPane() throws Exception {
		super();
		
		this.setComponant();
	}

	/**
	 * GUI コンポーネント配置。
	 */
	protected void setComponant() throws Exception {

		//----------------------------------------------
		//タブパネル
		//----------------------------------------------
		this.setCenter( this.tabPane1 );

		//----------------------------------------------
		//モニター表示タブ
		//----------------------------------------------
		this.monitorTab.setClosable( false );
		this.monitorTab.setText( "送受信" );
		this.monitorTab.setContent( this.sendAndReceiveMonitorPane );
		this.tabPane1.getTabs().add( this.monitorTab );

		//----------------------------------------------
		//ログ表示タブ
		//----------------------------------------------
		this.loggingTab.setClosable( false );
		this.loggingTab.setText( "ログ" );
		this.loggingTab.setContent( this.loggingPane );
		this.tabPane1.getTabs().add( this.loggingTab );
	}

	/**
	 * 表示。
	 * @param ownerWindow
	 * @throws Exception
	 */
	public void show( Window ownerWindow, String title ) throws Exception {
		// A new FxStage is made on every call, so each call opens another window and replaces the
		// one held in stage.
		this.stage = new FxStage();
		
		// With an owner the window is modal to it; ComxClientModule passes null, which leaves it
		// independent. Modality and owner must be set before the stage is shown, which is why they
		// come first.
		if ( ownerWindow != null ) {
			this.stage.initModality( Modality.WINDOW_MODAL );
			this.stage.initOwner( ownerWindow );
		}

		//表示後
		this.stage.setOnShown( new EventHandler<WindowEvent>() {
			@Override
			public void handle( WindowEvent ev ) {
			}
		} );

		//サイズ設定
		FxScene scene = new FxScene( this );
		this.stage.setScene( scene );
		this.stage.setWidth( 800 );
		this.stage.setHeight( 600 );
		
		//設定 ＆ 表示
		this.stage.setResizable( true );
		this.stage.setTitle( title );
		FxImageHelper.setStageIcon( stage );

		this.stage.show();
		this.showAfter();
	}
	
	/**
	 * 送受信データの文字コード。
	 */
	public void setCharsetName( String charsetName ) {
		this.sendAndReceiveMonitorPane.telegramSendPane.charsetName = charsetName;
		this.sendAndReceiveMonitorPane.telegramReceivePane.charsetName = charsetName;
	}

	protected void showAfter() throws Exception {
		
	}
	
	/**
	 * セッションオープン処理。
	 */
	@Override
	public void deviceOpend() {
	}

	/**
	 * セッションクローズ処理。
	 */
	@Override
	public void deviceCloced() {
	}

	/**
	 * データ送信イベント。
	 */
	@Override
	public void sendData( byte[] bytes ) throws Exception {
		// May be called from the session's thread; the table pane posts its UI change to the FX
		// thread itself.
		this.sendAndReceiveMonitorPane.sendData( bytes );
	}

	/**
	 * データ受信イベント。
	 */
	@Override
	public void receivedData( byte[] bytes ) throws Exception {
		this.sendAndReceiveMonitorPane.receivedData( bytes );
	}

	/**
	 * 例外捕捉処理。
	 */
	@Override
	public void handleException( Throwable throwable, Object source ) {
		//ログ（例外）セットし、ログタブを表示。 
		
		this.loggingPane.addText( BcLogUtil.convertMessage( throwable ));
		
		// Tab selection is posted to the FX thread because exceptions can be reported from session
		// threads.
		FxPlatform.runLater( new Runnable() {
			@Override
			public void run() {
				try {
					ComxMonitorPane.this.tabPane1.getSelectionModel().select( ComxMonitorPane.this.loggingTab );
				} catch ( Exception ex ) {
					BcLogUtil.error( ex );
				}
			}
		});
	}
	
	/**
	 * 一時パネル。
	 * <p>
	 * 指定クラスのコントロールを生成して配置する。
	 */
	class InnnerTempPane extends FxBorderPane {
		
		/**
		 * クラス名。
		 */
		public String className;
		
		/**
		 * コントロール生成済みフラグ。
		 */
		Class clazz;
		
		/**
		 * コンストラクタ。
		 */
		public InnnerTempPane( String className )  throws Exception {
			this.className = className; 
		}

		/**
		 * セットアップ。
		 */
		public void setup() throws Exception {
			// Once clazz is set, later calls return at once; if Class.forName throws, clazz stays
			// null and a later call tries again.
			if ( this.clazz != null ) return;
			this.clazz = Class.forName( this.className );
			
			// The named class must yield an instance through BcReflectUtil that is a JavaFX Node,
			// or the cast throws ClassCastException.
			Node node = (Node)BcReflectUtil.getInstance( clazz );
			this.setCenter( node );
			
			FxUtil.defaultInitialize( this );
		}
	}
}

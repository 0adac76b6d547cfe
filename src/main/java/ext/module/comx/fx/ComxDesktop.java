/*
 * Main application window: one stage hosting a horizontal split pane, plus about and exit actions.
 * show builds the stage on the first call and afterwards only re-shows it and brings it to front.
 * Both the exit action and the close button ask for confirmation, and once the stage is hidden the
 * whole application exits. Subclasses hook in through showAfter, which runs only after the first
 * show.
 */
package ext.module.comx.fx;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.comx.client.ComxClientModule;
import ext.scf4.fx.HfxClientUtil;
import ext.scf6.fx.JfxAboutPane;

import java.io.InputStream;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.control.MenuBar;
import javafx.scene.control.SplitPane;
import javafx.scene.image.Image;
import javafx.stage.WindowEvent;

/**
 * ComEx デスクトップ。
 *
 */
public class ComxDesktop extends FxxAbstractDesktopPane {

	/**
	 * Singleton
	 */
	private static ComxDesktop instance = new ComxDesktop();

	/**
	 * getInstance
	 */
	public static ComxDesktop getInstance() throws Exception {
		return instance;
	}

	//------------------------------------
	//以下コントロールなど
	//------------------------------------
	SplitPane splitPane = new SplitPane();
	
	@Override
	protected void init() throws Exception {
		// The split pane is set as the content node before the base init runs.
		this.splitPane.setOrientation( Orientation.HORIZONTAL );
		this.setContentNode( this.splitPane );
		super.init();
	}
	
	/**
	 * 「アプリケーションについて」実行
	 */
	@Override
	public void aboutAction() throws Exception {
		// The image is looked up relative to ComxClientModule's package, as resource/splash.png
		// next to that class.
		Image image;
		try ( InputStream in = ComxClientModule.class.getResourceAsStream( "resource/splash.png" ) ) {
			image = new Image( in );
		}

		JfxAboutPane aboutPane = new JfxAboutPane();
		aboutPane.imageView.setImage( image );
		aboutPane.show( this.stage );
	}

	/**
	 * ユーザーメニュー生成
	 */
	@Override
	protected void createUserMenu( MenuBar menuBar ) throws Exception {
	}
	
	/**
	 * 「終了」実行
	 */
	@Override
	public void exitAction() throws Exception {
		// Closing the stage fires the hidden handler set in show, which exits the application.
		if ( HfxClientUtil.confirmExit( this.stage ) ) {
			//非表示（＆表示状態リスナーを起動）
			this.stage.close();
		}
	}

	/**
	 * 表示
	 */
	public void show() throws Exception {

		// Later calls skip building: the existing stage is shown and raised, and showAfter is not
		// called again.
		if ( this.stage != null ) {
			this.stage.show();
			this.stage.toFront();
			return;
		}
		
		this.init();		
		this.createStage();

		//表示後
		this.stage.setOnShown( new EventHandler<WindowEvent>() {
			@Override
			public void handle( WindowEvent ev ) {
			}
		} );

		//「X」（閉じる）要求時 ＜EXIT_ON_CLOSE＞
		this.stage.setOnCloseRequest( new EventHandler<WindowEvent>() {
			@Override
			public void handle( WindowEvent ev ) {
				// Consuming the request keeps the window open when the user declines to exit.
				if ( ! HfxClientUtil.confirmExit( ComxDesktop.this.stage ) ) {
					ev.consume();		//closeイベント破棄。
				}

			}
		} );
		
		//非表示時 ＜EXIT_ON_CLOSE＞
		this.stage.setOnHidden( new EventHandler<WindowEvent>() {
			// Runs whenever the stage is hidden, whether by exitAction or by the close button, so
			// hiding this window always ends the application.
			@Override
			public void handle( WindowEvent ev ) {
				//アプリケーション 終了
				AfbApplication.getInstance().exit();
			}
		} );

		//iconifiedプロパティ
		this.stage.iconifiedProperty().addListener( new ChangeListener<Boolean>() {
			@Override
			public void changed( ObservableValue<? extends Boolean> prop, Boolean oldValue, Boolean newValue ) {
			}
		} );
		
		// Divider positions are set on a later FX run, after the code below has shown the stage;
		// 0.18 and 0.82 are fractions of the split width.
		FxPlatform.runLater( new Runnable() {
			@Override
			public void run() {
				//セパレータ配置
				ComxDesktop.this.splitPane.setDividerPositions( new double[] { 0.18f, 0.82f } );
			}
		} );
		
		//設定 ＆ 表示
		this.stage.setResizable( true );
		AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
		this.stage.setTitle( applicationContext.appName + " Ver." + applicationContext.version );
		FxImageHelper.setStageIcon( this.stage );

		FxUtil.setWindowLocation(this.stage, 10d, 10d, 410d, 460d);
		this.stage.show();

		//表示後追加処理。
		this.showAfter();
	}
	
	/**
	 * Static shortcut that shows the shared instance created at class load.
	 */
	public static void show2() throws Exception {
		getInstance().show();
	}
	
	/**
	 * 表示後処理。
	 */
	protected void showAfter() throws Exception {
	}
}

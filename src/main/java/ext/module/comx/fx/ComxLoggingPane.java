/*
 * Read-only text area pane for session log text. addText can be called from any thread, because
 * the append itself is posted to the FX thread.
 */
package ext.module.comx.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxBorderPane;

/**
 * 送受信ログ 表示パネル。
 * <p>
 * セッションクラス（非GUIスレッド）での例外はこのログに出力される。 
 */
class ComxLoggingPane extends FxBorderPane {
	
	/**
	 * コントロール。
	 */
	FxTextArea textArea = new FxTextArea();

	/**
	 * コンストラクタ。
	 * @see #setComponant() 
	 */
	public ComxLoggingPane() throws Exception {
		super();

		this.setComponant();
	}

	/**
	 * GUI コンポーネント配置。
	 */
	protected void setComponant() throws Exception {
		
		//テキストエリア
		this.textArea.setEditable( false );
		this.setCenter( this.textArea );
	}
	
	/**
	 * テキスト追加。
	 * @param text
	 */
	public void addText( final String text ) {
		// Posted to the FX thread because callers, such as exception reporting from a session, may
		// run on other threads.
		FxPlatform.runLater( new Runnable() {
			@Override
			public void run() {
				try {
					ComxLoggingPane.this.textArea.appendText( text );
				} catch ( Exception ex ) {
					BcLogUtil.error( ex );
				}
			}
		} );
	}
}

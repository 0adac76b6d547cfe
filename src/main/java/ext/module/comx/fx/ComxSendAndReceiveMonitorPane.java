/*
 * Send and receive monitor: a vertical split with a titled table of sent telegrams above one of
 * received telegrams. sendData and receivedData each wrap the byte array in a ComxTelegram with a
 * sequence id and a timestamp. The telegram is then added to the matching table on the FX thread.
 */
package ext.module.comx.fx;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxTitledPane;

import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;

/**
 * セッション送受信 モニターパネル。
 */
class ComxSendAndReceiveMonitorPane extends FxBorderPane {

	/**
	 * 送信パネル＆受信パネルを表示する分割ビュー。
	 */
	SplitPane splitPane1 = new SplitPane();
	
	/**
	 * 送信パネル(table)
	 */
	ComxTelegramPane telegramSendPane = new ComxTelegramPane();

	/**
	 * 受信パネル(table)
	 */
	ComxTelegramPane telegramReceivePane = new ComxTelegramPane();
	
	/**
	 * コンストラクタ。
	 * 
	 */
	public ComxSendAndReceiveMonitorPane() throws Exception {
		super();
		
		this.setComponant();
	}

	/**
	 * GUI コンポーネント配置。
	 */
	protected void setComponant() throws Exception {
		
		this.setCenter( this.splitPane1 );
		this.splitPane1.setOrientation( Orientation.VERTICAL );

		//送信パネル
		FxTitledPane titledPanes1 = new FxTitledPane();
		titledPanes1.setTitle( "送信" );
		titledPanes1.setContentNode( this.telegramSendPane );

		//受信パネル
		FxTitledPane titledPanes2 = new FxTitledPane();
		titledPanes2.setTitle( "受信" );
		titledPanes2.setContentNode( this.telegramReceivePane );
		
		this.splitPane1.getItems().addAll( new Node[] { titledPanes1, titledPanes2 } );
	}

	/**
	 * 送信データをテーブルに設定。
	 */
	public void sendData( byte[] bytes ) throws Exception {
		
		final ComxTelegram telegram = new ComxTelegram();
		// The id is the list size plus one, read on the FX thread just before the add, so it
		// counts every row already added; with 3 rows in the list the next telegram gets id 4.
		telegram.calendar = BcTimeUtil.createCalendar();
		telegram.data = bytes;
		
		// Only the id, the list change and the refresh touch the table, so only they are posted to
		// the FX thread.
		FxPlatform.runLater( new Runnable() {
			@Override
			public void run() {
				try {
					telegram.id = ComxSendAndReceiveMonitorPane.this.telegramSendPane.dataList.size() + 1;
					ComxSendAndReceiveMonitorPane.this.telegramSendPane.dataList.add( telegram );
					ComxSendAndReceiveMonitorPane.this.telegramSendPane.refresh();
				} catch ( Exception ex ) {
					BcLogUtil.error( ex );
				}
			}
		} );
	}

	/**
	 * 受信データをテーブルに設定。
	 */
	public void receivedData( byte[] bytes ) throws Exception {
		
		final ComxTelegram telegram = new ComxTelegram();
		// Received telegrams are numbered separately from sent ones, so each table starts at 1.
		telegram.calendar = BcTimeUtil.createCalendar();
		telegram.data = bytes;
		
		FxPlatform.runLater( new Runnable() {
			@Override
			public void run() {
				try {
					telegram.id = ComxSendAndReceiveMonitorPane.this.telegramReceivePane.dataList.size() + 1;
					ComxSendAndReceiveMonitorPane.this.telegramReceivePane.dataList.add( telegram );
					ComxSendAndReceiveMonitorPane.this.telegramReceivePane.refresh();
				} catch ( Exception ex ) {
					BcLogUtil.error( ex );
				}
			}
		} );
	}

}

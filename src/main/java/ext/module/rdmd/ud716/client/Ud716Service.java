/*
 * Eagerly created singleton that sets up the UD-716 serial link and its monitor screen. strat
 * builds the serial device and session and opens a debug logger on the connection log path. It
 * then creates the monitor pane on the FX thread, makes it the session's event interface, adds it
 * as a tab and calls load. load uses the serialDevice and ud716Session made in strat, so strat
 * must run first.
 */
package ext.module.rdmd.ud716.client;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogConstants;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.lib.comm.CommSerialParameters;
import ext.lib.fx.FxPlatform;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.swg.Z_ApcmDesktopSwg;
import ext.module.rdmd.ud5120.client.Ud5120ClientUtil;
import ext.module.rdmd.ud5120.common.Ud5120Constants;
import ext.module.rdmd.ud716.fx.Ud716MonitorPane;

import java.io.File;

/**
 * UD-716のService
 */
public class Ud716Service
{
	private static Ud716Service instance = new Ud716Service();
	
	public RdmdSerialDevice serialDevice;
	
	/** Ud716セッション */
	public Ud716Session ud716Session;
	
	/** Monitor画面 */
	Ud716MonitorPane monitorPane;

	/** ロガー */
	BcLogger logger;

	/** コンストラクタ */
	private Ud716Service() { }
	
	/** インスタンスの取得 */ 
	public static Ud716Service getInstance()
	{
		return instance;
	}
	
	/** 開始 */
	public void strat() throws Exception
	{
		serialDevice = new RdmdSerialDevice();
		serialDevice.typeId = 52201;
		
		this.ud716Session = new Ud716Session();
		ud716Session.setDevice(serialDevice);
		
		// ログ出力先ファイルのオープン
		String path = Ud5120Constants.connectionLog;
		File logFile = new File(AfbApplication.getInstance().toReal(path));
		
		logger = BcLogUtil.createLogger("", BcLogConstants.LogLevel.DEBUG, logFile);
		
		// 画面作成
		FxPlatform.runLater(new Runnable() {
			public void run()
			{
				try {
					monitorPane = new Ud716MonitorPane();
					// The pane becomes the event interface before load opens the port, so
					// receivingData, addReading and addGrow already have a target when data
					// arrives.
					ud716Session.setEventIF(monitorPane);
					
					Z_ApcmDesktopSwg.getInstance().addTab(
							monitorPane,
							RdmdWords.getInstance().読取データモニタ);
					Ud716Service.getInstance().load();
				}
				catch( Exception ex ){
					BcLogUtil.error( ex );
				}
			}
		});
	}

	/** シリアルポートへのオープン */
	public void load() throws Exception
	{
		CommSerialParameters serialParameters = Ud5120ClientUtil.getInstance().getSerialParameters();
		serialDevice.setSerialParameters( serialParameters );
		ud716Session.open();
	}
}

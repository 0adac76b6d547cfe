/*
 * Starts the serial communication client. When the module starts, it opens the desktop window on
 * the FX thread. Once that window is shown, its showAfter hook scans the config folder for
 * subfolders whose names begin with "device". Each such folder yields a serial device built from
 * serial_port.yml and a ComxSerialSession2 configured from control.yml. That session is paired
 * with a monitor pane, which is attached as the session's event handler and kept in sessionMap.
 * The monitor window is shown later on the FX thread, and the session is opened only from the
 * pane's showAfter, after the window is visible and the handler is already attached.
 */
package ext.module.comx.client;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.yaml.BcYamlUtil;
import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.CommSerialUtil;
import ext.lib.fx.FxPlatform;
import ext.module.comx.device.ComxSerialDevice;
import ext.module.comx.fx.ComxDesktop;
import ext.module.comx.fx.ComxMonitorPane;
import ext.module.comx.session.ComxAbstractSession;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf.client.ScfClientContainer;
import ext.scf.client.ScfClientModule;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Client module registered with the client container; init adds the extra modules named in
 * classNames, and start builds the desktop, which in turn sets up the devices.
 */
public class ComxClientModule extends ScfAbstractClientModule {

	//------------------------------------
	//モジュールクラス名リスト
	//------------------------------------
	String[] classNames = new String[] {
	};
	//------------------------------------

	//------------------------------------------------------------
	//コンストラクタ
	//------------------------------------------------------------
	public ComxClientModule() throws Exception {
		super();
	}

	//------------------------------------------------------------
	//クライアント モジュール初期化
	//------------------------------------------------------------
	@Override
	public void init() throws Exception {

		//----------------------------------------------
		//内部クライアント モジュール追加
		//----------------------------------------------
		//コンテナ
		ScfClientContainer clientContainer = ScfClientContainer.getInstance();

		//クライアント モジュール生成
		for ( int i = 0; i < this.classNames.length; ++i ) {
			//クラス名
			String className = this.classNames[i];

			//クライアント モジュール生成
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName(className);
			// Each listed class is loaded by name and created reflectively; a name that cannot be
			// loaded makes Class.forName throw and ends init. The new module gets init and start
			// numbers counting up from this module's own and an end number counting down, so with
			// this module at initNo 10 and endNo 90 the module at index 2 gets initNo 12 and endNo
			// 88, ending in reverse of its start order.
			ScfClientModule clientModule = (ScfClientModule)BcReflectUtil.getInstance(clazz);

			//クライアント モジュール初期化順決定
			clientModule.setInitNo(this.getInitNo() + i);

			//クライアント モジュール起動順決定
			clientModule.setStartNo(this.getStartNo() + i);

			//クライアント モジュール終了順決定
			clientModule.setEndNo(this.getEndNo() - i);

			//クライアント モジュール追加
			clientContainer.addModule(clientModule);
		}
	}

	//------------------------------------------------------------
	//クライアント モジュール開始
	//------------------------------------------------------------
	@Override
	public void start() throws Exception {
		// Building and showing the desktop touches JavaFX controls, so it is posted to the FX
		// application thread; start returns before the window exists.
		FxPlatform.runLater( new Runnable() {
			@Override
			public void run() {
				try {
					//アプリケーション・デスクトップ作成＆表示
					InnerDesktop desktop = new InnerDesktop();
					desktop.show();
				} catch ( Exception ex ) {
					// Errors here are only logged, because start has already returned to its
					// caller.
					BcLogUtil.error( ex );
				}
			}
		} );
	}
	/**
	 * Desktop whose only change is the showAfter hook, which ComxDesktop.show calls right after
	 * the stage first appears, so device setup begins only once the main window is up.
	 */
	class InnerDesktop extends ComxDesktop {
		@Override
		public void showAfter() throws Exception {
			ComxClientModule.this.setupDevice();
		}
	}

	/**
	 * セッションマップ。
	 */
	Map<ComxSerialSession2,ComxMonitorPane> sessionMap = new LinkedHashMap<ComxSerialSession2,ComxMonitorPane>();

	/**
	 * Runs on the FX thread from InnerDesktop.showAfter. Resolves ${ROOT}config/ through the
	 * application, throws if the folder does not exist, then sets up one device per matching
	 * subfolder in the order listFiles returns them; an exception from any folder stops the scan
	 * for the rest.
	 */
	protected void setupDevice() throws Exception {
		//設定フォルダ 
		File configDir = new File( AfbApplication.getInstance().toReal( "${ROOT}config/" ) );
		BcFileUtil.notEexistsException( configDir );
		
		//設定フォルダ内部フォルダ一覧
		File[] files  = configDir.listFiles();
		
		//設定フォルダ内部フォルダ一覧ループ
		for ( int i = 0; i < files.length; ++i ) {
			File file = files[i];
			//フォルダかつ”device”で始まるものを対象
			if ( ! file.isDirectory() ) continue;
			// Only the name prefix is checked, so folders such as "device1" and "device_b" both
			// match, while plain files are skipped.
			if ( ! file.getName().startsWith( "device" ) ) continue;
			
			//デバイス設定フォルダ
			this.setupDevice( file );
		}
	}
	
	/**
	 * Builds one device from its folder: serial parameters come from serial_port.yml, and device
	 * name, charsets and output file come from control.yml, both read relative to deviceDir.
	 */
	protected void setupDevice( File deviceDir ) throws Exception {
		getLogger().info( "deviceDir=" + deviceDir.getPath() );
		
		//--------------------------------------------------------
		//ファイル serial_port.yml
		//--------------------------------------------------------
		File serialPortYmlFile = new File( deviceDir, "serial_port.yml" );
		
		//YAMLファイル読み込み
		Map map = (Map)BcYamlUtil.load( serialPortYmlFile );
		
		//シリアルバートパラメータ
		CommSerialParameters serialParameters = CommSerialUtil.createSerialParameters( map );
		
		//シリアルバートデバイス
		ComxSerialDevice serialDevice = new ComxSerialDevice();
		serialDevice.setSerialParameters( serialParameters );
		
		//シリアルセッション
		final ComxSerialSession2 serialSession2 = new ComxSerialSession2();
		// The session gets the device before control.yml fills in its text and output settings.
		serialSession2.setSerialDevice( serialDevice );

		//--------------------------------------------------------
		//ファイル control.yml
		//--------------------------------------------------------
		//設定ファイル
		File controlYmlFile = new File( deviceDir, "control.yml" );

		//設定読み込み 
		this.getSerialParameters_Yaml( controlYmlFile, serialSession2 );
		
		//--------------------------------------------------------
		//シリアルセッション送受信モニター
		//--------------------------------------------------------
		final InnerMonitorPane monitorPane = new InnerMonitorPane( serialSession2 );
		monitorPane.setCharsetName( serialSession2.encodingCharsetName );
		// Attaching the pane as event handler before the window is shown means it is already in
		// place when its showAfter opens the session.
		serialSession2.addSessionEventHandler( monitorPane );
		// Keeps every session with its monitor pane reachable from the module.
		sessionMap.put( serialSession2, monitorPane );
		
		// Window creation is posted to the FX thread; the title is the device name read from
		// control.yml, and the null owner leaves the window non-modal.
		FxPlatform.runLater( new Runnable() {
			@Override
			public void run() {
				try {
					//モニターパネル
					monitorPane.show( null, serialSession2.dviceName );
				} catch ( Exception ex ) {
					BcLogUtil.error( ex );
				}
			}
		} );
		
	}
	
	/**
	 * XML解析
	 * ・&lt;serialPort&gt;要素からシリアルポートパラメータを生成。
	 * @param dom
	 * @throws Exception
	 */
	protected CommSerialParameters getSerialParameters_L2( Document dom ) throws Exception {

		// Only direct children of the root element are checked. Returns null when there is no
		// <serialPort> child; if there are several, each is parsed into a fresh object and the
		// last one wins.
		CommSerialParameters serialParameters = null;
		Element rootElement = dom.getDocumentElement();		
		NodeList domNodeList = rootElement.getChildNodes();
		for ( int i = 0; i < domNodeList.getLength(); ++i ) {

			//dom要素
			Node domNode = domNodeList.item(i);

			//タグ名
			String nodeName = domNode.getNodeName();

			if ( nodeName.equals( "serialPort" ) ) {
				//<serialPort>

				//シリアルポートパラメータ生成
				serialParameters = new CommSerialParameters();
				
				//シリアルポートパラメータ設定
				CommSerialUtil.parseSerialPort( domNode, serialParameters );

			}
		}
		
		return serialParameters;
	}

	/**
	 * YAMLファイル解析
	 * ・デバイス設定ファイル(control.yml)
	 * @param serialSession2
	 * @throws Exception
	 */
	protected void getSerialParameters_Yaml( File ymlFile, ComxSerialSession2 serialSession2 ) throws Exception {

		//ルートマップ
		Map rootMap = (Map)BcYamlUtil.load( ymlFile );

		//
		//デバイス名
		//
		serialSession2.dviceName = (String)rootMap.get( "deviceName" );
		// A key absent from the YAML map leaves the matching field null; each value is logged
		// right after it is set.
		getLogger().info( "デバイス名=" + serialSession2.dviceName);
		
		//
		//エンコーディングの文字コード
		//
		serialSession2.encodingCharsetName = (String)rootMap.get( "encodingCharset" );
		getLogger().info( "エンコーディング文字コード=" + serialSession2.encodingCharsetName);
		
		//
		//テキストファイル出力の文字コード
		//
		serialSession2.textFileCharsetName = (String)rootMap.get( "outpuFileCharset" );
		getLogger().info( "受信データ出力先文字コード=" + serialSession2.textFileCharsetName);

		//
		//受信データ出力先
		//
		String outpuFilePath = (String)rootMap.get( "outpuFilePath" );
		// The path goes through the application's toReal before the File is made, so placeholders
		// such as ${ROOT} are expanded.
		serialSession2.outpuFile =  new File( AfbApplication.getInstance().toReal( outpuFilePath ) );
		getLogger().info( "受信データ出力先=" + serialSession2.outpuFile.getPath() );
		
	}

	/**
	 * モニターパネル。
	 * @see #showAfter()
	 */
	class InnerMonitorPane extends ComxMonitorPane {
		
		/**
		 * セッション。
		 */
		ComxAbstractSession session;
		
		/**
		 * コンストラクタ。
		 * 
		 */
		public InnerMonitorPane( ComxAbstractSession session ) throws Exception {
			// Keeps the session so that showAfter, which ComxMonitorPane.show calls once the stage
			// is visible, can open it.
			this.session = session;
		}

		/**
		 * 表示後処理。
		 */
		@Override
		public void showAfter() throws Exception {
			//セッションに接続。
			this.session.open();
		}

	}
}

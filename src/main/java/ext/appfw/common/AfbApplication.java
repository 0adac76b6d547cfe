/*
 * The program's start: java ext.appfw.common.AfbApplication [boot file].
 * The runtime root ${ROOT} is the system property "root" if set, else the parent of the boot
 * file's folder, else the working folder; the boot file defaults to ${ROOT}config/boot.xml and the
 * read/write general config is ${ROOT}config/general.xml (created when missing). The boot file
 * gives the application context, the application event handlers, the server side (datasources,
 * the RMI server and the server modules) and the client side (where the agent finds its server,
 * and the client modules with their order numbers and properties):
 *
 * <boot>
 *   <application appName="" version="" buildInfo="" serialCode="" runMode="0" termOfValidity="yyyy-MM-dd"
 *      icon="${ROOT}resource/..." vendorName="" vendorUrl="" vendorCopyright=""
 *      developerName="" developerUrl="" developerCopyright=""/>
 *   <eventHandler class="..."/>                                     0..n
 *   <server>                                                        absent: client only
 *     <datasource name="main" driver="" url="" user="" password=""/>  0..n
 *     <rmiServer address="127.0.0.1" port="..."/>                    absent: no network clients
 *     <module class="..."/>                                         0..n, in this order
 *   </server>
 *   <client>                                                        absent: server only
 *     <agent address="127.0.0.1" port="..."/>                        absent: server in this process
 *     <module class="..." initNo="10" startNo="10" endNo="90">      0..n
 *       <property name="..." value="..."/>                          0..n
 *     </module>
 *   </client>
 * </boot>
 *
 * The boot sequence fires event 11, builds and starts the server side (init of all, then start of
 * all), then the client side likewise, with progress texts as event 41, and fires event 12.
 * exit ends the client and server modules, runs the shutdown tasks and ends the process.
 */
package ext.appfw.common;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.net.BcAddressPort;
import ext.base.runtime.BcRuntimeContext;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.agent.RmiSocketAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.scf.client.ScfClientContainer;
import ext.scf.client.ScfClientModule;
import ext.scf.server.ScfRmiServerModule;
import ext.scf.server.ScfServerContainer;
import ext.scf.server.ScfServerModule;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Holds the runtime state shared across the process: root folder, parsed boot and general configs,
 * application context, event handlers, shutdown tasks and the set of open screens. launch builds a
 * full instance and replaces the static one, while getInstance lazily makes one that knows only
 * its root; other code reaches that state through getInstance.
 */
public class AfbApplication extends BcLoggableObject {

	/** ルートの変数 */
	public static final String ROOT = "${ROOT}";

	/**
	 * Set by launch, which replaces any earlier instance, or lazily by getInstance; the check and
	 * assignment there hold no lock.
	 */
	private static AfbApplication instance;

	/** ルートディレクトリ */
	protected File rootDirectry;

	/** ルートのパス(区切り文字で終わる) */
	protected String rootPath;

	/** 起動ファイル */
	protected File bootFile;

	/**
	 * Parsed once in setup; setupApplicationContext, the eventHandler loop and startup all read
	 * their elements from it, so setup must run before startup.
	 */
	protected Document bootConfig;

	/** 読み書きする全般設定のファイル */
	protected File generalConfigFile;

	/**
	 * Replaced as a whole by updateGeneralConfig, which also writes it to generalConfigFile; it
	 * stays null until setup has run.
	 */
	protected Document generalConfig;

	/**
	 * Filled in place by setupApplicationContext; when the boot file has no application element
	 * its fields keep their Java defaults (null, 0).
	 */
	protected AfbApplicationContext applicationContext = new AfbApplicationContext();

	/** 実行環境(起動引数など) */
	protected BcRuntimeContext runtimeContext;

	/**
	 * A copy-on-write list lets a handler register another handler while fireApplicationEvent is
	 * iterating without a ConcurrentModificationException; the running loop keeps seeing the list
	 * as it was when it started.
	 */
	protected List<AfbApplicationEventHandler> applicationEventHandlerList = new CopyOnWriteArrayList<AfbApplicationEventHandler>();

	/**
	 * exit sorts a copy of this list, so the list itself keeps registration order.
	 */
	protected List<AfbShutdownTask> shutdownTaskList = new CopyOnWriteArrayList<AfbShutdownTask>();

	/** 開いている画面(メニューID、メニューIDの無い画面は null) */
	protected Set<String> taskSet = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * Instances come from launch or getInstance, or from subclasses.
	 */
	protected AfbApplication() {
	}

	/**
	 * Before launch (for example a development main) this gives an instance with only the root
	 * set; boot file, configs and runtime context stay null.
	 */
	public static AfbApplication getInstance() {
		// 起動前(開発用の main など)はルートだけを持つ: -Droot、無ければ作業フォルダ
		if (instance == null) {
			AfbApplication application = new AfbApplication();
			// A null boot file skips the boot-file branch of setRoot, so the root is -Droot or the
			// working folder.
			application.setRoot(null);
			instance = application;
		}
		return instance;
	}

	/** ルート: -Droot、無ければ起動ファイルの config/ の親、それも無ければ作業フォルダ */
	private void setRoot(File bootFileArg) {
		// A non-empty root property wins over the boot file location.
		String rootProp = System.getProperty("root");
		if (rootProp != null && rootProp.length() > 0) {
			rootDirectry = new File(rootProp).getAbsoluteFile();
		} else if (bootFileArg != null) {
			// Two levels up from the boot file: a boot file at /opt/app/config/boot.xml gives the
			// root /opt/app.
			rootDirectry = bootFileArg.getParentFile().getParentFile();
		} else {
			rootDirectry = new File(System.getProperty("user.dir")).getAbsoluteFile();
		}
		rootPath = rootDirectry.getPath();
		// The trailing separator lets toReal glue "${ROOT}config/..." straight onto the root:
		// /opt/app becomes "/opt/app/", and a root of "/" is left as it is.
		if (!rootPath.endsWith(File.separator)) {
			rootPath = rootPath + File.separator;
		}
	}

	/**
	 * プログラムの起動
	 * @param args [0] 起動ファイル(省略時は ${ROOT}config/boot.xml)
	 */
	public static void main(String[] args) {
		try {
			// Any failure during setup or startup, Errors included, is logged and ends the process
			// with status 1.
			launch(args);
		} catch (Throwable ex) {
			BcLogUtil.error(ex);
			System.exit(1);
		}
	}

	/**
	 * 起動ファイルを読み、サーバとクライアントのモジュールを初期化して開始します(プロセスは終えない)。
	 * @param args [0] 起動ファイル(省略時は ${ROOT}config/boot.xml)
	 */
	public static AfbApplication launch(String[] args) throws Exception {
		AfbApplication application = new AfbApplication();
		// Assigned before setup so that getInstance, called from event handlers or modules during
		// startup, returns this instance and not a root-only one.
		instance = application;
		application.runtimeContext = new BcRuntimeContext(args);
		// setup must come first: it parses the boot file and registers the handlers that startup's
		// events go to.
		application.setup(args.length > 0 ? args[0] : null);
		application.startup();
		return application;
	}

	/** ルート、起動ファイル、全般設定、アプリケーション情報、イベントハンドラ */
	protected void setup(String bootFilePath) throws Exception {
		// Made absolute so setRoot can climb parents even for a relative argument such as
		// "config/boot.xml".
		File bootFileArg = bootFilePath == null ? null : new File(bootFilePath).getAbsoluteFile();
		setRoot(bootFileArg);
		// The default path is resolved only after setRoot, because toReal needs rootPath.
		bootFile = bootFileArg != null ? bootFileArg : new File(toReal("${ROOT}config/boot.xml"));
		getLogger().info("root=" + rootPath + " boot=" + bootFile);
		bootConfig = BcXmlUtil.createDocument(bootFile);

		// generalConfigFile must be set before updateGeneralConfig is called below, since that
		// method writes to it.
		generalConfigFile = new File(toReal("${ROOT}config/general.xml"));
		if (generalConfigFile.exists()) {
			generalConfig = BcXmlUtil.createDocument(generalConfigFile);
		} else {
			// A missing general.xml becomes a new document with the root element "general", which
			// is written straight away, creating the config folder if needed.
			updateGeneralConfig(BcXmlUtil.createDocument("general"));
		}

		// An absent application element gives null here, and setupApplicationContext then leaves
		// the context unchanged.
		setupApplicationContext(BcXmlUtil.getNode(bootConfig, "application"));

		for (Node node : BcXmlUtil.getNodeList(bootConfig, "eventHandler")) {
			// Handlers are created in document order through a no-argument constructor; a class
			// that does not implement AfbApplicationEventHandler fails the cast and aborts launch.
			addApplicationEventHandler((AfbApplicationEventHandler) newInstance(BcXmlUtil.getAttribute(node, "class")));
		}
	}

	protected void setupApplicationContext(Node node) throws Exception {
		if (node == null) {
			return;
		}
		AfbApplicationContext context = applicationContext;
		context.appName = BcXmlUtil.getAttribute(node, "appName");
		context.version = BcXmlUtil.getAttribute(node, "version");
		context.buildInfo = BcXmlUtil.getAttribute(node, "buildInfo");
		context.serialCode = BcXmlUtil.getAttribute(node, "serialCode");
		context.vendorName = BcXmlUtil.getAttribute(node, "vendorName");
		context.vendorUrl = BcXmlUtil.getAttribute(node, "vendorUrl");
		context.vendorCopyright = BcXmlUtil.getAttribute(node, "vendorCopyright");
		context.developerName = BcXmlUtil.getAttribute(node, "developerName");
		context.developerUrl = BcXmlUtil.getAttribute(node, "developerUrl");
		context.developerCopyright = BcXmlUtil.getAttribute(node, "developerCopyright");
		// runMode defaults to 0; a non-numeric value throws NumberFormatException and aborts
		// setup.
		context.runMode = Integer.parseInt(BcXmlUtil.getAttribute(node, "runMode", "0"));
		String termOfValidity = BcXmlUtil.getAttribute(node, "termOfValidity", "");
		if (termOfValidity.length() > 0) {
			// その日の終わりまで有効
			Calendar calendar = Calendar.getInstance();
			// Parsed in the default time zone and then moved to 23:59:59.999 of that day, so the
			// term is still valid during the whole last day.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(termOfValidity));
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);
			context.termOfValidity = calendar;
		}
		String icon = BcXmlUtil.getAttribute(node, "icon", "");
		if (icon.length() > 0) {
			// The icon path may contain ${ROOT}; an unreadable file throws, and ImageIO.read gives
			// null when no reader matches the format.
			context.iconImage = ImageIO.read(new File(toReal(icon)));
		}
	}

	/** サーバとクライアントの生成、初期化、開始 */
	protected void startup() throws Exception {
		// Event 11 goes out before any module is created, so handlers can react before the server
		// side starts.
		fireApplicationEvent(AfbApplicationEvent.TYPE_setupStarted, null);

		Node serverNode = BcXmlUtil.getNode(bootConfig, "server");
		ScfServerContainer serverContainer = ScfServerContainer.getInstance();
		if (serverNode != null) {
			for (Node node : BcXmlUtil.getNodeList(serverNode, "datasource")) {
				Properties props = new Properties();
				String user = BcXmlUtil.getAttribute(node, "user");
				// user and password are put into the connection properties only when getAttribute
				// returns them, so absent attributes add no keys.
				if (user != null) {
					props.setProperty("user", user);
				}
				String password = BcXmlUtil.getAttribute(node, "password");
				if (password != null) {
					props.setProperty("password", password);
				}
				serverContainer.addDatasource(BcXmlUtil.getAttribute(node, "name"), BcXmlUtil.getAttribute(node, "driver"),
						toReal(BcXmlUtil.getAttribute(node, "url")), props);
			}
			Node rmiServerNode = BcXmlUtil.getNode(serverNode, "rmiServer");
			// Without an rmiServer element no RMI server module is set, and only in-process
			// clients can reach the server modules.
			if (rmiServerNode != null) {
				RmiNetConfig netConfig = new RmiNetConfig();
				netConfig.localHostAddressPort = toAddressPort(rmiServerNode);
				serverContainer.rmiServerModule = new ScfRmiServerModule(netConfig);
			}
			for (Node node : BcXmlUtil.getNodeList(serverNode, "module")) {
				// Server modules are added in document order, each made through a no-argument
				// constructor and cast to ScfServerModule.
				serverContainer.addModule((ScfServerModule) newInstance(BcXmlUtil.getAttribute(node, "class")));
			}
			fireApplicationEvent(AfbApplicationEvent.TYPE_progressText, "サーバ モジュールを初期化しています...");
			// All server modules are initialised before any of them is started.
			serverContainer.init();
			fireApplicationEvent(AfbApplicationEvent.TYPE_progressText, "サーバ モジュールを開始しています...");
			serverContainer.start();
		}

		Node clientNode = BcXmlUtil.getNode(bootConfig, "client");
		// The client side is built only after the server side has started, so an in-process agent
		// talks to started modules.
		if (clientNode != null) {
			ScfClientContainer clientContainer = ScfClientContainer.getInstance();
			Node agentNode = BcXmlUtil.getNode(clientNode, "agent");
			if (agentNode != null) {
				RmiNetConfig netConfig = new RmiNetConfig();
				netConfig.currentRemoteHostAddressPort = toAddressPort(agentNode);
				clientContainer.setAgent(new RmiSocketAgent(netConfig));
			} else {
				// Without an agent element the client calls the server through serverContainer's
				// invoker in this process; serverContainer is fetched even when there is no server
				// element.
				clientContainer.setAgent(new RmiAgent(serverContainer.getInvoker()));
			}
			for (Node node : BcXmlUtil.getNodeList(clientNode, "module")) {
				ScfClientModule module = (ScfClientModule) newInstance(BcXmlUtil.getAttribute(node, "class"));
				// Missing initNo, startNo or endNo become 0; a non-numeric value throws
				// NumberFormatException.
				module.setInitNo(Integer.parseInt(BcXmlUtil.getAttribute(node, "initNo", "0")));
				module.setStartNo(Integer.parseInt(BcXmlUtil.getAttribute(node, "startNo", "0")));
				module.setEndNo(Integer.parseInt(BcXmlUtil.getAttribute(node, "endNo", "0")));
				for (Node propNode : BcXmlUtil.getNodeList(node, "property")) {
					// A property without a value attribute is stored as "".
					module.getProperties().setProperty(BcXmlUtil.getAttribute(propNode, "name"),
							BcXmlUtil.getAttribute(propNode, "value", ""));
				}
				clientContainer.addModule(module);
			}
			fireApplicationEvent(AfbApplicationEvent.TYPE_progressText, "クライアント モジュールを初期化しています...");
			clientContainer.init();
			fireApplicationEvent(AfbApplicationEvent.TYPE_progressText, "クライアント モジュールを開始しています...");
			clientContainer.start();
		}

		// Event 12 fires only after both sides have started; an exception earlier leaves it
		// unsent.
		fireApplicationEvent(AfbApplicationEvent.TYPE_setupFinished, null);
	}

	protected static BcAddressPort toAddressPort(Node node) throws Exception {
		BcAddressPort addressPort = new BcAddressPort();
		addressPort.address = BcXmlUtil.getAttribute(node, "address", "");
		// The port attribute is required: without it parseInt receives null and throws
		// NumberFormatException, while a missing address becomes "".
		addressPort.port = Integer.parseInt(BcXmlUtil.getAttribute(node, "port"));
		return addressPort;
	}

	protected static Object newInstance(String className) throws Exception {
		// Needs a no-argument constructor that reflection can reach; otherwise the reflective
		// exception is thrown to the caller.
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}

	/** "${ROOT}" を実際のルートのパス(区切り文字で終わる)に置き換えます。 */
	public String toReal(String path) {
		// Replaces every occurrence: with rootPath "/opt/app/", "${ROOT}config/boot.xml" becomes
		// "/opt/app/config/boot.xml"; a path without the placeholder comes back unchanged.
		return path.replace(ROOT, rootPath);
	}

	public File getRootDirectry() {
		return rootDirectry;
	}

	/** 一時ファイルのディレクトリ(${ROOT}temp) */
	public File getTempDir() {
		File tempDir = new File(rootDirectry, "temp");
		// The temp folder is created on first use, so callers can write into it straight away.
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		return tempDir;
	}

	public AfbApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public BcRuntimeContext getRuntimeContext() {
		return runtimeContext;
	}

	public Document getBootConfig() {
		return bootConfig;
	}

	public Document getGeneralConfig() {
		return generalConfig;
	}

	/** 全般設定の更新(ファイルに保存する) */
	public void updateGeneralConfig(Document generalConfig) throws Exception {
		// The field is replaced before the write, so readers see the new document even if writing
		// then throws.
		this.generalConfig = generalConfig;
		// Creates the config folder, which may not exist yet when setup writes general.xml for the
		// first time.
		generalConfigFile.getParentFile().mkdirs();
		BcXmlUtil.output(generalConfig, generalConfigFile, true);
	}

	/** 画面(メニューID)を開いたことの登録 */
	public void addTask(String menuId) {
		// Being a set, adding the same menu id twice keeps one entry, and a single removeTask then
		// clears it; null stands for screens that have no menu id.
		taskSet.add(menuId);
	}

	/** 画面(メニューID)が開いているか */
	public boolean isTask(String menuId) {
		return taskSet.contains(menuId);
	}

	public void removeTask(String menuId) {
		taskSet.remove(menuId);
	}

	public void addApplicationEventHandler(AfbApplicationEventHandler applicationEventHandler) {
		applicationEventHandlerList.add(applicationEventHandler);
	}

	/** アプリケーションイベントの通知(ハンドラの例外はログに残す) */
	public void fireApplicationEvent(int type, Object value) {
		// One event object is shared by all handlers; a handler's Exception is logged and the
		// remaining handlers still run.
		AfbApplicationEvent ev = new AfbApplicationEvent(type, value);
		for (AfbApplicationEventHandler handler : applicationEventHandlerList) {
			try {
				handler.actionPerformed(ev);
			} catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	}

	public void addShutdownTask(AfbShutdownTask shutdownTask) {
		shutdownTaskList.add(shutdownTask);
	}

	public void exit() {
		exit(0);
	}

	/**
	 * 終了: クライアントとサーバのモジュールを終了し、終了タスクを優先順位番号の小さい順に実行して、プロセスを終えます。
	 * @param status 終了コード(0: 正常、21: 更新が必要)
	 */
	public void exit(int status) {
		getLogger().info("exit status=" + status);
		// Clients end before the server container, so client modules can still call the server
		// while they shut down.
		ScfClientContainer.getInstance().end();
		ScfServerContainer.getInstance().end();
		// Sorting a copy leaves shutdownTaskList in registration order; List.sort is stable, so
		// tasks with equal priority numbers run in the order they were added.
		List<AfbShutdownTask> taskList = new ArrayList<AfbShutdownTask>(shutdownTaskList);
		taskList.sort(new Comparator<AfbShutdownTask>() {
			public int compare(AfbShutdownTask t1, AfbShutdownTask t2) {
				// Integer.compare avoids the overflow a subtraction would give, for example when
				// comparing Integer.MIN_VALUE with 1.
				return Integer.compare(t1.getPriorityNo(), t2.getPriorityNo());
			}
		});
		for (AfbShutdownTask task : taskList) {
			try {
				// A failing task is logged and the next one still runs, so System.exit is always
				// reached after the loop.
				task.shutdown(this);
			} catch (Exception ex) {
				getLogger().error(ex);
			}
		}
		System.exit(status);
	}
}

/*
 * Holds the server side of a program: its datasources, the optional RMI server module
 * (rmiServerModule, null when no client connects over the network), the server modules in the
 * order the boot file lists them, and the handle manager for server-side cursors. init calls init
 * on the RMI server module and then on each module; start starts each module and then the RMI
 * server, so clients are let in only once the modules are up; end stops the RMI server first and
 * then ends the modules in reverse order.
 */
package ext.scf.server;

import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.server.RmiRmoInvoker;
import ext.scf.common.ScfHandleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ScfServerContainer extends BcLoggableObject {

	private static ScfServerContainer instance = new ScfServerContainer();

	/** RMIサーバ モジュール(ネットワークのクライアントが無い場合はnull) */
	public ScfRmiServerModule rmiServerModule;

	/** サーバ モジュール */
	protected List<ScfServerModule> moduleList = new ArrayList<ScfServerModule>();

	/** ハンドル管理 */
	protected ScfHandleManager handleManager = new ScfHandleManager();

	/** 同一プロセスのエージェントが使うインボーカ(RMIサーバが無い場合) */
	protected RmiRmoInvoker invoker = new RmiRmoInvoker();

	private ScfServerContainer() {
	}

	public static ScfServerContainer getInstance() {
		return instance;
	}

	public ScfHandleManager getHandleManager() {
		return handleManager;
	}

	/** リクエストを実行するインボーカ(RMIサーバがあればそのもの) */
	public RmiRmoInvoker getInvoker() {
		if (rmiServerModule != null) {
			return rmiServerModule.getServer().getInvoker();
		}
		return invoker;
	}

	/** データソースの登録
	 * @param name データソース名(RMOの既定は "main")
	 */
	public void addDatasource(String name, String driver, String url, Properties props) throws Exception {
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup(driver, url, props);
		DtsSessionFactory sessionFactory = new DtsSessionFactory(name, connectionManager);
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(sessionFactory);
	}

	public void addModule(ScfServerModule module) {
		moduleList.add(module);
	}

	public int getModuleCount() {
		return moduleList.size();
	}

	public ScfServerModule getModule(int index) {
		return moduleList.get(index);
	}

	public void init() throws Exception {
		if (rmiServerModule != null) {
			rmiServerModule.init();
		}
		for (int i = 0; i < moduleList.size(); i++) {
			ScfServerModule module = moduleList.get(i);
			getLogger().debug("init: " + module.getClass().getName());
			module.init();
		}
	}

	public void start() throws Exception {
		for (int i = 0; i < moduleList.size(); i++) {
			ScfServerModule module = moduleList.get(i);
			getLogger().debug("start: " + module.getClass().getName());
			module.start();
		}
		if (rmiServerModule != null) {
			rmiServerModule.start();
		}
	}

	/** 終了(1つの失敗はログに残し、残りも終了する) */
	public void end() {
		if (rmiServerModule != null) {
			try {
				rmiServerModule.end();
			} catch (Exception ex) {
				getLogger().error(ex);
			}
		}
		for (int i = moduleList.size() - 1; i >= 0; i--) {
			try {
				moduleList.get(i).end();
			} catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	}
}

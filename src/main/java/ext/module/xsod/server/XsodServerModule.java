/*
 * Boots a group of server modules. init creates XdtsServerModule and XmmdServerModule by
 * reflection and initializes each one. It then registers an H2 file database as the session
 * factory named "main", hooks this object into the RMI server's agent events if that server
 * exists, and registers column labels for the xsod_merchandise and xsod_sales tables. start and
 * end walk the same module list in classNames order, so init must run first.
 */
package ext.module.xsod.server;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.server.RmiAgentEventHandler;
import ext.lib.rmi.server.RmiServer;
import ext.lib.sql.SqlExecutor;
import ext.module.xdts.server.XdtsServerModule;
import ext.module.xmmd.server.XmmdServerModule;
import ext.module.xsod.common.XsodWords;
import ext.module.xsys.common.XsysConstants;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf.server.ScfServerContainer;
import ext.scf.server.ScfServerModule;
import ext.scf3.server.ScfMmdServerUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class XsodServerModule extends ScfAbstractServerModule implements RmiAgentEventHandler {

	// サーバーモジュール
	String[] classNames = {
			XdtsServerModule.class.getName(),
			XmmdServerModule.class.getName(),
	};
	/**
	 * Filled only by init, in classNames order. A module is added before its own init runs, so if
	 * that init throws, the module stays listed and the later modules are never created.
	 */
	List<ScfServerModule> serverModuleList = new ArrayList();

	// --------------------------------------------------------------------------------------------------------------------
	@Override
	public void init() throws Exception {
		// サーバーモジュールの初期化
		for (int i = 0; i < classNames.length; i++) {
			String className = classNames[i];
			Class clazz = Class.forName(className);
			// The class is loaded by name, instantiated through BcReflectUtil and then cast, so a
			// listed class that does not implement ScfServerModule fails here with
			// ClassCastException.
			ScfServerModule serverModule = (ScfServerModule) BcReflectUtil.getInstance(clazz);

			this.serverModuleList.add(serverModule);
			serverModule.init();
		}

		// データソース設定
		setupDatasource();
		createTables();

		// This object is registered as an agent event handler only when the container holds an RMI
		// server module; otherwise none of the agent callbacks below are attached by this code.
		if (ScfServerContainer.getInstance().rmiServerModule != null) {
			RmiServer rmixServer = ScfServerContainer.getInstance().rmiServerModule.getServer();
			rmixServer.addAgentEventHandler(this);
		}

		// 用語設定
		wordsSetting();
	}

	/**
	 * Starts the submodules in list order; if init has not run, the list is empty and nothing
	 * starts.
	 */
	@Override
	public void start() throws Exception {

		// サーバーモジュールの起動
		for (int i = 0; i < this.serverModuleList.size(); i++) {
			ScfServerModule serverModule = this.serverModuleList.get(i);
			serverModule.start();
		}
	}

	/**
	 * Ends the submodules in the same order they were started, not in reverse.
	 */
	@Override
	public void end() throws Exception {

		// サーバーモジュールの終了
		for (int i = 0; i < this.serverModuleList.size(); i++) {
			ScfServerModule serverModule = this.serverModuleList.get(i);
			serverModule.end();
		}
	}

	// --------------------------------------------------------------------------------------------------------------------
	/**
	 * xsod テーブル作成: the xsod tables are made from xsod_ddl.sql (beside this class) when the
	 * system database has no xsod_order table yet.
	 */
	protected void createTables() throws Exception {
		DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main").createSession(this);
		try {
			if (!dtsSession.getSqlContext().existTable(dtsSession.getConnection(), "xsod_order")) {
				try (InputStream is = XsodServerModule.class.getResourceAsStream("xsod_ddl.sql")) {
					new SqlExecutor().execute(dtsSession.getConnection(), dtsSession.getSqlContext(), is);
				}
				dtsSession.commit();
			}
		} catch (Exception ex) {
			dtsSession.rollback();
			throw ex;
		} finally {
			dtsSession.desturuct();
		}
	}

	// --------------------------------------------------------------------------------------------------------------------
	/**
	 * データソース設定
	 */
	protected void setupDatasource() throws Exception {

		String setupDatasourcePath = "";
		// The virtual path from XsysConstants is resolved by AfbApplication and appended to the H2
		// file URL, so a resolved path /opt/app/data/sys_01 gives
		// jdbc:h2:file:/opt/app/data/sys_01.
		setupDatasourcePath = AfbApplication.getInstance().toReal(XsysConstants.FP_dbPath);

		String driver = "org.h2.Driver";
		String dbUrl = "jdbc:h2:file:" + setupDatasourcePath;
		BcLogUtil.debug("dbUrl=" + dbUrl);
		Properties dbConProps = new Properties();
		dbConProps.setProperty("user", XsysConstants.DB_user);
		dbConProps.setProperty("password", XsysConstants.DB_password);

		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup(driver, dbUrl, dbConProps);
		// The factory is named "main" and added to the process-wide DtsSessionFactoryManegaer
		// instance after its connection manager has been set up.
		DtsSessionFactory dtsSessionFactory = new DtsSessionFactory("main", connectionManager);
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(dtsSessionFactory);

	}

	// --------------------------------------------------------------------------------------------------------------------
	// 用語設定
	protected void wordsSetting() throws Exception {
		// Each entry ties a table.column key to a number and to the HTML form of its label from
		// XsodWords; the two description columns share the same 説明 label.
		ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.id", 8, XsodWords.getInstance().商品ID.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.code", 12, XsodWords.getInstance().商品コード.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.name_01", 40, XsodWords.getInstance().品名.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.unit_amount", 10, XsodWords.getInstance().単価.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.description_01", 20, XsodWords.getInstance().説明.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.description_02", 20, XsodWords.getInstance().説明.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.image_file_name", 40, XsodWords.getInstance().画像ファイル名.toHtml());
		
		ScfMmdServerUtil.addColumnNameAndModel("xsod_sales.id", 8, XsodWords.getInstance().売上ID.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_sales.amount", 8, XsodWords.getInstance().売上金額税抜.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_sales.tax", 8, XsodWords.getInstance().消費税.toHtml());

	}

	// --------------------------------------------------------------------------------------------------------------------
	@Override
	public void agentAdded(RmiAgent rmixAgent) throws Exception {
	}

	@Override
	public void agentRemoved(RmiAgent rmixAgent) throws Exception {
	}

	@Override
	public void firstStatusChecked(RmiAgent rmixAgent) throws Exception {
	}

	@Override
	public void invokeException(RmiRmoArgument rmixArg, Throwable throwable) throws Exception {
		// Exceptions from RMI invocations are only logged here and not rethrown; the other agent
		// callbacks do nothing.
		BcLogUtil.error(throwable);
	}

}

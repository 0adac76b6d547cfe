/*
 * Creates a table for an import model and loads data into it, in both cases on the connection
 * described by the request's profile rather than the default datasource. createTable runs the
 * model's CREATE TABLE either as a trial or for real. dataImport creates the table and then hands
 * the file to XdtsImportProcess2. Each method builds a fresh session factory from the profile and
 * destructs its session when finished.
 */
package ext.module.xdts.rmo;

import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.model.XdtsImportContext;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

public class XdtsImportRMO extends RmiAbstractRMO {
	public XdtsImportRMO() {
		super();
	}
	
	
	public void createTable(RmiRmoArgument rmoArg)  throws Exception {
		XdtsProfile profile = (XdtsProfile)rmoArg.getRequest().getData();
		XdtsImportContext importContext = (XdtsImportContext)rmoArg.getRequest().getData();
		// In test mode the table is created and then undone, so the call only checks whether the
		// database accepts the DDL.
		boolean isTest = rmoArg.getRequest().getDataAsBoolean();
		
		DtsSession dtsSession 				= rmoArg.getDtsSession(this);
		
		// importSessionFactoryを作成する。
		// defaultのsessionFactoryとは接続先が違うので、混合不可。
		DtsSessionFactory sessionFactory 	= 
				XdtsSessionFactoryManager.getInstance().createSessionFactory(profile);
		
		dtsSession 			= sessionFactory.createSession(this);  // プロファイルの接続先でSessionを作成する。

		SqlContext sqlContext = dtsSession.getSqlContext();
		try {
			// 1.create table query create
			StringBuilder query = sqlContext.createCreateTableQuery(importContext.mmdModel);
			BcLogUtil.debug("query=" + query);
			
			SqlUtil.executeUpdate(dtsSession.getConnection(), query);
			// A trial is rolled back, and any table still present afterwards is dropped. Otherwise
			// the creation is committed.
			if(isTest) {
				dtsSession.rollback();
				// products whose DDL commits itself (H2, MySQL, Oracle) keep the trial table: it goes again
				if(sqlContext.existTable(dtsSession.getConnection(), importContext.mmdModel.tableName)) sqlContext.dropTable(dtsSession.getConnection(), importContext.mmdModel.tableName);
			}else {
				dtsSession.commit();
			}
		}catch(Exception ex) {
			// Any failure, including one from commit, rollback or drop, is rethrown as a plain
			// Exception. Its message names the table and appends the original message.
			String msg = "テーブル名 '" + importContext.mmdModel.tableName + "' の作成で例外が発せしました。" + "\n"+ ex.getMessage(); 
			throw new Exception(msg);
		}finally {
			dtsSession.desturuct();
		}
	}
	public void dataImport(RmiRmoArgument rmoArg)  throws Exception {
		XdtsProfile profile = (XdtsProfile)rmoArg.getRequest().getData();
		XdtsImportContext importContext = (XdtsImportContext)rmoArg.getRequest().getData();
		// The "lhId" request object selects the server logger, which the import process uses to
		// log its insert query.
		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		
		// importSessionFactoryを作成する。
		// defaultのsessionFactoryとは接続先が違うので、混合不可。
		DtsSession dtsSession 				= rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory 	= 
				XdtsSessionFactoryManager.getInstance().createSessionFactory(profile);	
		
		dtsSession 			= sessionFactory.createSession(this);  // プロファイルの接続先でSessionを作成する。		
		// With auto-commit on, the CREATE TABLE and every row insert each commit on their own, so
		// rows already inserted stay in place if a later row fails.
		dtsSession.getConnection().setAutoCommit(true); 	// ちゃんとコミットさせたい
		SqlContext sqlContext = dtsSession.getSqlContext();
		try {
			// 1.create table query create
			StringBuilder query = sqlContext.createCreateTableQuery(importContext.mmdModel);
			SqlUtil.executeUpdate(dtsSession.getConnection(), query);  // もう、この時点でTableを作成してしまう、というか、作成しようとしてみる。
			XdtsImportProcess2 importProcess2 = new XdtsImportProcess2();
			importProcess2.setup(logger, dtsSession);
			importProcess2.doParse(importContext);
		}catch(Exception ex) {
			throw ex;
		}finally{
			// 7.Sessionを破棄する。
			dtsSession.desturuct();
		}
		
		// 8.レスポンスデータを設定する。
		BcResult result = new BcResult();
		rmoArg.getRespons().addData(result);
	}
}

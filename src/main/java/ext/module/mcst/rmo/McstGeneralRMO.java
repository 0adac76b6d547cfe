/*
 * Serves remote requests for the microStar reading import: it clears the local readings table,
 * checks the microStar database version, imports new readings from microStar, and lists imported
 * readings with filters. A single connection manager for the microStar database is built lazily
 * from domain properties under 201 and kept in a static field shared by all instances. Each
 * microStar operation first closes that manager's active connections, then opens a fresh session
 * on it and destructs that session in a finally block. Results go back through rmoArg's response
 * in a fixed order that the caller must read in.
 */
package ext.module.mcst.rmo;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.impt.dao.ImptImportContextDAO;
import ext.module.impt.model.ImptImportContext;
import ext.module.mcst.common.McstConstants;
import ext.module.mcst.common.McstWords;
import ext.module.mcst.dao.McstImportDosimeterReadingsDAO;
import ext.module.mcst.dao.McstVersionDAO;
import ext.module.mcst.model.McstDosimeterReadingsCondition;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexMeasurement;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.util.List;
import java.util.Properties;

public class McstGeneralRMO extends RmiAbstractRMO {
	/** microStarデータベース MicroStarConnection */
	static volatile DtsConnectionManager connectionManager2;
	
	/**
	 * マイクロスターデータインポートのテーブル削除
	 *
	 * @param rmoArg
	 * @throws Exception
	 */
	public void initDosimeterReadings(RmiRmoArgument rmoArg) throws Exception {
		// Uses the local session, not a microStar one, so only the local copy of the readings is
		// emptied.
		DtsSession dtsSession = rmoArg.getDtsSession(this);		
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		sqlContext.truncateTable(dtsSession.getConnection(), "mcst_dosimeter_readings");
	}
	
	public DtsConnectionManager getDBConnectionManager(RmiRmoArgument rmoArg) throws Exception {
		// The outer check returns the cached manager without locking; the second check inside the
		// lock keeps two concurrent first calls from both building a manager.
		if (connectionManager2 != null) {
			return connectionManager2;
		} else {
			synchronized (McstGeneralRMO.class) {
				if (connectionManager2 != null) {
					return connectionManager2;
				} else {
					/** microStarデータベースのドライバクラス名 */
					String dbDriver2 =
						ZScfDomainPropertyDAO.getInstance().getProperty(
							rmoArg.getDtsSession(this),
							201,
							McstConstants.SPK_dbDriver
						);
					/** microStarデータベースのコネクションURL */
					String dbUrl2 =
						ZScfDomainPropertyDAO.getInstance().getProperty(
							rmoArg.getDtsSession(this),
							201,
							McstConstants.SPK_dbUrl
						);
					BcLogUtil.debug("dbDriver2=" + dbDriver2);
					BcLogUtil.debug("dbUrl2=" + dbUrl2);
					
					//接続用のプロパティ
					Properties dbConProps2 = new Properties();
					
					//ユーザ名の指定
					String propVal = ZScfDomainPropertyDAO.getInstance().getProperty(
							rmoArg.getDtsSession(this),
							201,
							McstConstants.SPK_dbUser
						);
					BcLogUtil.debug("user=" + propVal);
					// User and password are set only when non-empty, so an unset property leaves
					// them out of the connection properties entirely.
					if (!BcStringUtil.isEmpty(propVal)){
						dbConProps2.setProperty("user", propVal);
					}
					
					//パスワードの指定
					propVal = ZScfDomainPropertyDAO.getInstance().getProperty(
							rmoArg.getDtsSession(this),
							201,
							McstConstants.SPK_dbPassword
						);
					// The password itself is never logged, only a mask, or an empty string when no
					// password is set.
					BcLogUtil.debug("password=" + (BcStringUtil.isEmpty(propVal) ? "" : "****"));
					if (!BcStringUtil.isEmpty(propVal)){
						dbConProps2.setProperty("password", propVal);
					}
					
					DtsConnectionManager newConnectionManager = new DtsConnectionManagerImpl();	
					try{
						// Any setup failure is replaced by a message naming the microStar
						// database; the original exception is not attached to it.
						newConnectionManager.setup(dbDriver2, dbUrl2, dbConProps2);
					}catch(Exception ex){
						//接続できない
						throw new Exception(McstWords.getInstance().microStarDB + " に接続できませんでした");
					}
					
					//セッションファクトリー
					DtsSessionFactory dtsSessionFactory2 = new DtsSessionFactory("IRS", newConnectionManager);
					// A session is opened on the new manager before it is cached, so the static
					// field is assigned only after setup and session creation have both succeeded.
					DtsSession dtsSession2 = dtsSessionFactory2.createSession(this);
					dtsSession2.getConnection().lendinglTimeoutDisabled();
					
					// 接続に成功したコネクションマネージャを保持する
					connectionManager2 = newConnectionManager;
					return connectionManager2;
				}
			}
		}
	}
	
	/**
	 * データベースのバージョンチェックを行います
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void checkDatabaseVersion(RmiRmoArgument rmoArg) throws Exception {
		//microStarのコネクションプールを取得
		DtsConnectionManager connectionManager2 = this.getDBConnectionManager(rmoArg);
		
		//アクティブなmicroStarコネクションを切断
		if(connectionManager2 != null)
			connectionManager2.closeAllConnection();
		
		//セッションファクトリー
		DtsSessionFactory dtsSessionFactory2 = new DtsSessionFactory("IRS", this.getDBConnectionManager(rmoArg));
		// getDBConnectionManager returns the cached manager here, so the new session runs on the
		// same pool whose connections were just closed.
		DtsSession dtsSession2 = dtsSessionFactory2.createSession(this);
		dtsSession2.getConnection().lendinglTimeoutDisabled();
		try{
			// The response gets a boolean first, true only when the version equals the literal
			// 01.05, and then the version string itself.
			String dbVersion = McstVersionDAO.getInstance().getVerion(dtsSession2);
			//バージョンが01.05でなければfalse
			if(BcStringUtil.equals(dbVersion, "01.05"))
				rmoArg.getRespons().addData(true);
			else
				rmoArg.getRespons().addData(false);
			//バージョンを返す
			rmoArg.getRespons().addData(dbVersion);
		}catch(Exception ex){
			throw ex;
		}finally{
			dtsSession2.desturuct();
		}
	}
	
	/**
	 * microStarデータベースから結果測定データをインポートします
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void importMeasurementData(RmiRmoArgument rmoArg) throws Exception {
		// The request carries the enterprise ID as its only data, and it is passed through
		// unchanged to the import.
		int enterpriseId = rmoArg.getRequest().getDataAsInteger();
		
		//microStarのコネクションプールを取得
		DtsConnectionManager connectionManager2 = this.getDBConnectionManager(rmoArg);
		
		//アクティブなmicroStarコネクションを切断
		if(connectionManager2 != null)
			connectionManager2.closeAllConnection();
		
		// irs-scData の DSセッション
		DtsSession dtsSession1 = rmoArg.getDtsSession( this );
		
		//セッションファクトリー
		DtsSessionFactory dtsSessionFactory2 = new DtsSessionFactory("IRS", this.getDBConnectionManager(rmoArg));
		DtsSession dtsSession2 = dtsSessionFactory2.createSession(this);
		dtsSession2.getConnection().lendinglTimeoutDisabled();
		
		//前回のインポート時の最後のReadID(最新のReadID)
		String propValue =
			ZScfDomainPropertyDAO.getInstance().getProperty(
				dtsSession1,
				201,
				McstConstants.SPK_latestReadId
			);
		// A missing or unparsable property falls back to 0, and the import starts just after the
		// stored ID. For example, with 1200 stored, reading starts from ReadID 1201; with none
		// stored, it starts from 1.
		int latestReadId = BcNumberUtil.parseInt(propValue, 0);
		
		int dosimeterReadingsCnt = 0;
		
		try {			
			//インポートコンテキストを作成
			ImptImportContext importContext = new ImptImportContext();
			importContext.sourceUrl = McstWords.getInstance().microStarDB;
			importContext.startTime = BcTimeUtil.createCalendar();
			importContext.note = McstWords.getInstance().リーディングデータ;
			
			//インポートコンテキストをdtsSession1に登録
			ImptImportContextDAO.getInstance().putImportContext(dtsSession1, importContext);
			
			//microStarデータベースから測定データをインポート			
			McstImportDosimeterReadingsDAO importDosimeterReadingsDAO = new McstImportDosimeterReadingsDAO();
			// The import receives both sessions, the import context registered above, the first
			// ReadID and the enterprise ID, and returns the number of readings imported.
			dosimeterReadingsCnt = importDosimeterReadingsDAO.importDosimeterReadings(
					dtsSession1, 201, importContext, dtsSession2, latestReadId + 1, enterpriseId
					);
			//microStarデータベースのトランザクションをコミット
			dtsSession2.commit();
			
			//インポートコンテキストのEndTimeに終了日時を設定
			importContext.endTime = BcTimeUtil.createCalendar();
			//インポートコンテキストをdtsSession1に登録
			ImptImportContextDAO.getInstance().putImportContext(dtsSession1, importContext);
			
			//インポートしたリーディングデータの数
			rmoArg.getRespons().addData(dosimeterReadingsCnt);
			
			//未確認のデータを取得・件数を返す
			List<RdexMeasurement> measurementList = RdexMeasurementDAO.getInstance().getMeasurementCount(
					dtsSession1, importContext.getDataId(), false);
			// The response order is: readings imported, then the unconfirmed and then the
			// confirmed measurement counts for this import's data ID, each taken as the size of
			// the returned list.
			rmoArg.getRespons().addData(measurementList.size());
			//確認済データを取得・件数を返す
			measurementList = RdexMeasurementDAO.getInstance().getMeasurementCount(
					dtsSession1, importContext.getDataId(), true);
			rmoArg.getRespons().addData(measurementList.size());
			
		}catch(Exception ex){
			throw ex;
		}finally{
			// The microStar session is destructed whether or not the import succeeded; dtsSession1
			// is not closed here.
			dtsSession2.desturuct();
		}
	}
	
	/**
	 * Dosimeter Readingsリストを開きます
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void dosimeterReadingsList(RmiRmoArgument rmoArg) throws Exception {
		// The request data must be a McstDosimeterReadingsCondition; any other type fails this
		// cast with ClassCastException.
		McstDosimeterReadingsCondition condition = (McstDosimeterReadingsCondition)rmoArg.getRequest().getData();
		//DBコンテキスト
		SqlContext sqlContext = rmoArg.getDtsSession(this).getSqlContext();
		//クエリ
		SqlSelectQuery query = new SqlSelectQuery();
		query.addSelectColumn("*");
		query.setFromClause("mcst_dosimeter_readings");
		
		//測定期間
		if(condition.measurementDate1 > 0 || condition.measurementDate2 > 0){
			// The period filter applies when either date is positive, so an open-ended range
			// reaches toCondition_period_date with 0 as the missing end.
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_date("ReadDateTime", condition.measurementDate1, condition.measurementDate2 ));
			query.addWhereElement(whereElement);
			//条件リストに追加
			BcConditionElement element = new BcConditionElement(RdexWords.getInstance().測定期間);
			element.value = BcTimeUtil.toPeriodString(condition.measurementDate1, condition.measurementDate2, "yyyy/MM/dd");
			query.addCondition(element);
		}
		//ReadIDの範囲
		if(condition.readId1 > 0 || condition.readId2 > 0){
			// Each bound is added separately and only when positive, so the default -1 leaves that
			// side open. For example, readId1 100 with readId2 -1 yields only ReadID >= 100.
			if(condition.readId1 > 0){
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula("ReadID >= " + condition.readId1);
				query.addWhereElement(whereElement);
			}
			if(condition.readId2 > 0){
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula("ReadID <= " + condition.readId2);
				query.addWhereElement(whereElement);
			}
			//条件リストに追加
			BcConditionElement element = new BcConditionElement("ReadID");
			// The label prints both values as given, including -1 for an unused bound.
			element.value = condition.readId1 + "～ " + condition.readId2;
			query.addCondition(element);
		}
		//ソート順
		query.getOrderByList().add("ReadID");
		
		// The assembled query, with its filters and ReadID sort order, is handed to
		// ScfSqlUtil.generalList together with rmoArg.
		ScfSqlUtil.generalList(rmoArg, query);
	}
}

/*
 * Prepares condition editing for a user's SELECT on a profile's database. phase1 opens a session
 * through the profile's session factory and passes it to conditionEdit1_L2. That method runs the
 * query with a one-row limit only to read the column metadata, parses the SQL text with
 * XdtsSqlParser, and builds the condition context from the parsed query and the column fields. The
 * resulting XdtsQueryContext, with the profile's SqlContext attached, is returned.
 */
package ext.module.xdts.rmo;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.common.XdtsSqlParser;
import ext.module.xdts.common.XdtsSqlParserUtil;
import ext.module.xdts.model.XdtsQueryContext;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.scf3.server.ScfMmdServerUtil;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class XdtsQueryConditionRMO extends RmiAbstractRMO {
	public XdtsQueryConditionRMO() {
		super();
	}
	public static final String METHOD_phase1      	= "phase1";	
	
	public void phase1(RmiRmoArgument rmoArg)  throws Exception {
		int		profileId	= rmoArg.getRequest().getDataAsInteger();
		String	query 		= rmoArg.getRequest().getDataAsString();
		BcLogUtil.debug("profileId=" + profileId + " query=" + query);
		
		DtsSession dtsSession 				= rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory 	= XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession, profileId);
		DtsSession newDtsSession  			= sessionFactory.createSession(this);
		SqlContext newSqlContext = newDtsSession.getSqlContext();
			
		XdtsQueryContext queryContext = conditionEdit1_L2(newDtsSession, newSqlContext, query, BcLogUtil.getDefaultLogger());
		rmoArg.getRespons().addData(queryContext);
	}
	
	
	
	/**
	 * The query must be a statement the database accepts, because it is executed before it is
	 * parsed; an SQL error there stops the method before any parsing. The Statement is closed in
	 * the finally block on both paths.
	 */
	public XdtsQueryContext conditionEdit1_L2(DtsSession newDtsSession, SqlContext sqlContext, String query, BcLogger logger)  throws Exception {
			Statement stmt = newDtsSession.getConnection().createStatement();
			
			List<MmdField> mmdFieldList = null;
			try {
				// クエリを1行だけ実行して選択カラムのメタ情報を取得
				stmt.setMaxRows(1);
					
				// Only the ResultSet metadata is used. The single fetched row is never read.
				ResultSet rs= stmt.executeQuery(query);
				
				// Column names, the field map and the word manager are all passed as null, so the
				// field list is built from the metadata together with the default locale.
				List<String> 			columnNameList	= null;  // not support
				Map<String, MmdField> 	mmdFieldMap 	= null;	// not support
				DtsWordManager 			wordManager 	= null;
				mmdFieldList = ScfMmdServerUtil.createMmdFieldList(rs.getMetaData(), columnNameList,  mmdFieldMap,	 wordManager, Locale.getDefault());
				rs.close();
			}catch(Exception ex) {
				throw ex;
			}finally {
				stmt.close();
			}
			BcLogUtil.debug("mmdFieldList.size()=" + mmdFieldList.size());
			for(int i=0; i<mmdFieldList.size(); i++) {
				MmdField mmdField = mmdFieldList.get(i);
				BcLogUtil.debug("mmdField.tableColumnName=" + mmdField.tableColumnName);
			}
			
				
			XdtsSqlParser sqlParser = new XdtsSqlParser();

			//---------------------------------------------------------
			//1. SQL構文解析
			//---------------------------------------------------------
			XdtsQueryContext queryContext = sqlParser.parseSelect(query);
			// The profile's SqlContext is attached to the parsed context before
			// createConditionContext runs on it.
			queryContext.sqlContext = sqlContext;
			//---------------------------------------------------------
			//2.条件コンテキストを作成する。
			//---------------------------------------------------------
			XdtsSqlParserUtil.createConditionContext(queryContext, mmdFieldList, logger);
			return queryContext;
			
	}
}

/*
 * Remote-callable server object that answers schema requests for a database connection profile. It
 * lists tables and views, builds metadata models, runs a templated query over a list of schema
 * objects, writes insert and create-table scripts to files, copies rows to another profile,
 * estimates table sizes and compares two schemas. Each public method reads its inputs from the
 * RmiRmoArgument request and resolves a DtsSessionFactory through XdtsSessionFactoryManager. It
 * then creates a session, delegates to _L2 helpers that loop over the schema object list and _L3
 * helpers that handle one object, and adds its result to the response. Where the request carries
 * an "lhId" object, progress and errors go to the server logger registered under that id.
 */
package ext.module.xdts.rmo;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcResult;
import ext.base.util.BcThrowableUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlExecutor;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.common.RemoteMethod;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XsysCompareCondition;
import ext.module.xdts.server.XdtsServerUtil;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.module.xdts.server.XsysCompareTask;
import ext.module.xdts.server.XsysCreateInsertQueryTask;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.server.XmmdServerUtil;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;
import ext.scf3.server.ScfMmdServerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Public methods all take a single RmiRmoArgument and return void; results travel back through
 * getRespons().addData, and exceptions propagate to the remote caller unchanged.
 */
public class XdtsSchemaRMO extends RmiAbstractRMO {

	/**
	 * Each string equals the name of the public method it refers to, so these constants are the
	 * remote method names.
	 */
	public static final String METHOD_getTableNameList     = "getTableNameList";
	public static final String METHOD_getViewNameList = "getViewNameList";
	public static final String METHOD_getMmdModelMap       = "getMmdModelMap";
	public static final String METHOD_getXmmdModelMap       = "getXmmdModelMap";
	public static final String METHOD_updateQuery       = "updateQuery";
	public static final String METHOD_createInsertQuery       = "createInsertQuery";
	public static final String METHOD_createCrateTableQuery       = "createCrateTableQuery";
	public static final String METHOD_copyToOther       = "copyToOther";
	public static final String METHOD_countSize = "countSize";
	public static final String METHOD_schemaCompare = "schemaCompare";

	public XdtsSchemaRMO() {
	}

	/**
	 * Enum form of the remote method names for RemoteMethod callers; it holds only countSize,
	 * while the other methods are reachable only through the string constants above.
	 */
	public static enum Method implements RemoteMethod {

	    countSize("countSize");


		public final String methodName ;

		Method(String methodName) {
			this.methodName = methodName;
		}

		@Override
		public String getMethodName() {
			return methodName;
		}
	}

	/**
	 * The request data is the profile id, and the caller's DtsSession is used only to resolve that
	 * profile's factory. A separate session is then created for the query and ended in finally, so
	 * it is ended on success and on failure alike.
	 */
	public void getTableNameList(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession,profileId);
		DtsSession session = sessionFactory.createSession(this);
		try {
			SqlContext sqlContext = session.getSqlContext();
			List<String> tableNameList = sqlContext.getTableNameList(session.getConnection());

			// The limit is applied only when positive; with zero or a negative value the list goes
			// back exactly as the SqlContext returned it.
			if (XdtsConstants.LIMIT_tableCount > 0) {
				int gap = BcCollectionUtil.setHeadSize(tableNameList,XdtsConstants.LIMIT_tableCount);
				BcLogUtil.debug("tableNameList.gap="+gap);
			}

			rmoArg.getRespons().addData(tableNameList);

		} catch (Exception ex) {
		    throw ex;

		} finally {
			session.desturuct();
		}
	}

	/**
	 * Same flow as getTableNameList but for views, and it reuses the table-count limit rather than
	 * having its own.
	 */
	public void getViewNameList(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession,profileId);
		DtsSession session = sessionFactory.createSession(this);
		try {
			SqlContext sqlContext = session.getSqlContext();
			List<String> viewNameList = sqlContext.getViewNameList(session.getConnection());

			if (XdtsConstants.LIMIT_tableCount > 0) {
				int gap = BcCollectionUtil.setHeadSize(viewNameList,XdtsConstants.LIMIT_tableCount);
				BcLogUtil.debug("viewNameList.gap="+gap);
			}

			rmoArg.getRespons().addData(viewNameList);

		} catch (Exception ex) {
		    throw ex;

		} finally {
			session.desturuct();
		}
	}

	/**
	 * The profile id and the table name collection are both taken from the request. This session
	 * is closed by try-with-resources instead of an explicit desturuct call.
	 */
	public void getMmdModelMap(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		@SuppressWarnings("unchecked")
		Collection<String> tableNameCollection = (Collection<String>)rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession,profileId);
		try (
			DtsSession session = sessionFactory.createSession(this);
		){
			Map<String ,MmdModel> mmdMap = XdtsServerUtil.getInstance().createMmdModelMap(session,tableNameCollection);

			// Every field of every model gets its display name set from the factory's wordManager
			// with the Japanese locale before the map is sent back.
			for (Map.Entry<String ,MmdModel> mapEntry : mmdMap.entrySet()) {
				MmdModel mmdModel = mapEntry.getValue();
				for (int i=0;i<mmdModel.getFieldCount();i++) {
					MmdField mmdField = mmdModel.getField(i);
					ScfMmdServerUtil.setMmdDisplayName(mmdField,sessionFactory.wordManager,Locale.JAPANESE);
				}
			}

			rmoArg.getRespons().addData(mmdMap);
		} catch (Exception ex) {
		    throw ex;
		}
	}

	/**
	 * Builds one XmmdModel per requested table name and stamps it with the profile id, so each
	 * model records which schema it came from. A table name repeated in the collection overwrites
	 * its earlier entry in the HashMap.
	 */
	public void getXmmdModelMap(RmiRmoArgument rmoArg) throws Exception {

		int profileId = rmoArg.getRequest().getDataAsInteger();
		@SuppressWarnings("unchecked")
		Collection<String> tableNameCollection = (Collection<String>)rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession,profileId);
		Map<String ,XmmdModel> xmmdMap = new HashMap<>();
		try (
			DtsSession session = sessionFactory.createSession(this);
		){

			SqlContext sqlContext = session.getSqlContext();

			for (String tableName : tableNameCollection) {
				XmmdModel xmmdModel = XmmdServerUtil.getInstance().createXmmdModel(session.getConnection(),tableName,true,sqlContext);

				xmmdModel.schemaId = profileId;
				xmmdMap.put(tableName, xmmdModel);
			}

			rmoArg.getRespons().addData(xmmdMap);

		} catch (Exception ex) {
		    throw ex;
		}
	}

	/**
	 * Commit behaviour follows commitMode. AUTO turns auto-commit on before any query runs, TABLE
	 * commits after each object in updateQuery_L3, and FINAL commits once after all objects are
	 * done. Because the FINAL commit comes after updateQuery_L2 returns, an exception from any
	 * object skips it.
	 */
	public void updateQuery(RmiRmoArgument rmoArg) throws Exception {
		XdtsProcessCondition processCondition = (XdtsProcessCondition)rmoArg.getRequest().getData();
		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession,processCondition.profileId);
		DtsSession session = sessionFactory.createSession(this);
		try {
			if(XdtsConstants.CommitMode.AUTO.equals(processCondition.commitMode)) {
				session.getConnection().setAutoCommit(true);
			}

			updateQuery_L2(logger,session,processCondition);

			rmoArg.getRespons().addData("success");

			if(XdtsConstants.CommitMode.FINAL.equals(processCondition.commitMode)) {
				session.commit();
			}
		} catch (Exception ex) {
		    throw ex;

		} finally {
			// Auto-commit is set back to false for every mode, including AUTO, before the session
			// is ended. This must come before desturuct because it reaches the connection through
			// the session.
			session.getConnection().setAutoCommit(false);
			session.desturuct();
		}
	}

	/**
	 * Opens two UTF-8 files, the query script and the error log, both overwritten rather than
	 * appended, after creating their parent directories. One SqlExecutor, configured with the
	 * condition's iqnoreException flag, is shared by all objects.
	 */
	protected void updateQuery_L2(ScfServerLogger logger,DtsSession session ,XdtsProcessCondition processCondition) throws Exception {
		session.getSqlContext();

		File destFile = new File(processCondition.destFilePath);
		logger.info("destFile="+destFile.getPath());

		BcFileUtil.makeParent(destFile);

		File errorFile = new File(processCondition.errorFilePath);
		logger.info("errorFile="+errorFile.getPath());

		BcFileUtil.makeParent(errorFile);

		OutputStreamWriter writer = null;
		OutputStreamWriter errorWriter = null;

		try {
			writer = new OutputStreamWriter(new FileOutputStream(destFile,false),"UTF-8");
			errorWriter = new OutputStreamWriter(new FileOutputStream(errorFile,false),"UTF-8");
			SqlExecutor sqlExecutor = new SqlExecutor();
			sqlExecutor.iqnoreException = processCondition.iqnoreException;

			for (int i=0;i<processCondition.schemaObjectList.size();i++) {
				XdtsSchemaObject schemaObject = processCondition.schemaObjectList.get(i);
				logger.info("["+(i+1)+"/"+processCondition.schemaObjectList.size()+"] tanleName="+schemaObject.name1);

				// A separator is written before every object except the first; since each query
				// already ends with ";" and a separator, two objects A and B give "qA;", an empty
				// line, then "qB;".
				if(i>0) {
					writer.write(BcStringUtil.lineSeparator);
				}

				updateQuery_L3(logger,session,processCondition,schemaObject,writer,errorWriter,sqlExecutor);
			}
		} catch (Exception ex) {
		    throw ex;

		} finally  {
			// Each writer is closed in its own try, and a failed close is only logged, so a
			// failure on the first close still lets the error file be closed.
			if(writer != null) {
				try {
					writer.close();
				} catch (Exception ex) {
					logger.error(ex);
				}
			}
			if(errorWriter != null) {
				try {
					errorWriter.close();
				} catch (Exception ex) {
					logger.error(ex);
				}
			}
		}
	}

	/**
	 * Substitutes the object name into the query template: type 1 replaces ${tableName}, type 2
	 * replaces ${viewName}. For example, the template "SELECT COUNT(*) FROM ${tableName}" with
	 * table EMP gives "SELECT COUNT(*) FROM EMP". The query is always written to the script with a
	 * trailing ";", even when executeQuery is false.
	 */
	protected void updateQuery_L3(ScfServerLogger logger,DtsSession session,XdtsProcessCondition processCondition,XdtsSchemaObject schemaObject
		,Writer writer,Writer errorWriter,SqlExecutor sqlExecutor
	) throws Exception {
		SqlContext sqlContext = session.getSqlContext();

		// type 1 is a table, type 2 a view
		String query = null;
		if(schemaObject.type == 1) {
			query = processCondition.query.replace("${tableName}",schemaObject.name1);

		} else if(schemaObject.type == 2) {
			query = processCondition.query.replace("${viewName}",schemaObject.name1);
		}
		logger.info("query="+query);
		writer.write(query);
		writer.write(';');
		writer.write(BcStringUtil.lineSeparator);

		// The query reaches the database only when executeQuery is set; otherwise this call just
		// builds the script file.
		if(processCondition.executeQuery) {
			try {
				StringReader stringReader = new StringReader(query.toString());
				sqlExecutor.execute(session.getConnection(), sqlContext,stringReader);

				if(XdtsConstants.CommitMode.TABLE.equals(processCondition.commitMode)) {
					session.commit();
				}

			} catch (Exception ex) {
				String stackTrace = BcThrowableUtil.getStackTrace(ex);
				errorWriter.append(stackTrace);
				logger.error(stackTrace);

				if(!processCondition.iqnoreException) {
					throw(ex);
				}
			}
		}
	}

	/**
	 * The generated scripts go to files, so the response carries only the word "success".
	 */
	public void createInsertQuery(RmiRmoArgument rmoArg) throws Exception {
		XdtsProcessCondition processCondition = (XdtsProcessCondition)rmoArg.getRequest().getData();
		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession,processCondition.profileId);
		DtsSession session = sessionFactory.createSession(this);
		try {

			createInsertQuery_L2(processCondition,session,logger);

			rmoArg.getRespons().addData("success");

		} catch (Exception ex) {
		    throw ex;

		} finally {
			session.desturuct();
		}
	}

	/**
	 * Produces one insert script file per schema object, in list order.
	 */
	protected void createInsertQuery_L2(XdtsProcessCondition processCondition,DtsSession session,ScfServerLogger logger) throws Exception {
		session.getSqlContext();
		
		for (int i=0;i<processCondition.schemaObjectList.size();i++) {
			XdtsSchemaObject schemaObject = processCondition.schemaObjectList.get(i);

			createInsertQuery_L3(processCondition,session ,schemaObject ,logger);
		}
	}
	
	/**
	 * The file name is the metadata model's modelName plus ".sql" inside destDirPath, and an
	 * existing file is overwritten. The writer is handed to XsysCreateInsertQueryTask, which fills
	 * the file, and it is closed in finally whether or not the task succeeds.
	 */
	protected void createInsertQuery_L3(XdtsProcessCondition processCondition,DtsSession session ,XdtsSchemaObject schemaObject
		,ScfServerLogger logger
	) throws Exception {
		SqlContext sqlContext = session.getSqlContext();
		
		MmdModel mmdModel = sqlContext.createModelMetaData(session.getConnection(),schemaObject.name1,true);

		File destFile = new File(processCondition.destDirPath,mmdModel.modelName+".sql");
		logger.info("destFile="+destFile.getPath());

		BcFileUtil.makeParent(destFile);
		FileOutputStream os = new FileOutputStream(destFile,false);
		OutputStreamWriter writer = new OutputStreamWriter(os,"UTF-8");
		try {
			XsysCreateInsertQueryTask createInsertQueryTask = new XsysCreateInsertQueryTask();
			createInsertQueryTask.setCondition(session);
			createInsertQueryTask.setCondition(session, processCondition, schemaObject.name1, null,writer);
			createInsertQueryTask.taskProcess();
			
		} catch (Exception ex) {
		    throw ex;

		} finally  {
			writer.close();
		}
	}

	/**
	 * Like the other file-producing methods, it answers only "success"; the create-table
	 * statements are written to destFilePath.
	 */
	public void createCrateTableQuery(RmiRmoArgument rmoArg) throws Exception {
		XdtsProcessCondition processCondition = (XdtsProcessCondition)rmoArg.getRequest().getData();
		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession,processCondition.profileId);
		DtsSession session = sessionFactory.createSession(this);
		try {

			createCrateTableQuery_L2(session,processCondition,logger);

			rmoArg.getRespons().addData("success");

		} catch (Exception ex) {
		    throw ex;

		} finally {
			session.desturuct();
		}
	}

	/**
	 * Metadata is read through the source session's SqlContext, but the CREATE TABLE text comes
	 * from the SqlContext registered under targetSqlContextId. All objects go into one file,
	 * separated by an empty line as in updateQuery_L2.
	 */
	protected void createCrateTableQuery_L2(DtsSession session,XdtsProcessCondition processCondition,ScfServerLogger logger) throws Exception {
		SqlContext sqlContext = session.getSqlContext();

		SqlContext targetSqlContext = SqlContextFactory.getSqlContext(processCondition.targetSqlContextId);

		File destFile = new File(processCondition.destFilePath);
		BcLogUtil.debug("destFile="+destFile.getPath());

		BcFileUtil.makeParent(destFile);
		FileOutputStream os = new FileOutputStream(destFile,false);
		OutputStreamWriter writer = new OutputStreamWriter(os,"UTF-8");
		
		try {
			
			for (int i=0;i<processCondition.schemaObjectList.size();i++) {
				if(i>0) {
					writer.write(BcStringUtil.lineSeparator);
				}
				
				XdtsSchemaObject schemaObject = processCondition.schemaObjectList.get(i);

				logger.info("tableName="+schemaObject.name1);

				MmdModel mmdModel = sqlContext.createModelMetaData(session.getConnection(),schemaObject.name1);

				StringBuilder query = targetSqlContext.createCreateTableQuery(mmdModel);

				writer.write(query.toString());
				writer.write(';');
				writer.write(BcStringUtil.lineSeparator);
			}
			
		} catch (Exception ex) {
		    throw ex;

		} finally  {
			writer.close();
		}
	}

	/**
	 * The target factory is created fresh from profile2 rather than looked up, so this method
	 * closes it after ending the target session; the source factory is not closed here. The nested
	 * finally blocks end the target before the source, and no data is added to the response.
	 */
	public void copyToOther(RmiRmoArgument rmoArg) throws Exception {
		XdtsProcessCondition processCondition = (XdtsProcessCondition)rmoArg.getRequest().getData();
		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession,processCondition.profileId);
		DtsSession session = sessionFactory.createSession(this);
		try {

			DtsSessionFactory targetSessionFactory = XdtsSessionFactoryManager.getInstance().createSessionFactory(processCondition.profile2);
			DtsSession targetSession = targetSessionFactory.createSession(this);
			try {
				XdtsServerUtil.getInstance().copyRows(processCondition,session,targetSession,logger);
			} finally {
				targetSession.desturuct();
				targetSessionFactory.close();
			}
		} finally {
			session.desturuct();
		}
	}

	/**
	 * The response is a BcTableModel with one row per schema object, using the columns from
	 * XdtsUtil.createSizeTableColumnModel. The profile id and the object list are both taken from
	 * the request.
	 */
	public void countSize(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		@SuppressWarnings("unchecked")
		List<XdtsSchemaObject> schemaObjectList = (List<XdtsSchemaObject>)rmoArg.getRequest().getData();
		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession,profileId);
		DtsSession session = sessionFactory.createSession(this);

		BcTableColumnModel tableColumnModel = XdtsUtil.createSizeTableColumnModel();

		BcTableModel tableModel = new BcTableModel(tableColumnModel);

		try {
			countSize_L2(session,schemaObjectList,tableModel,logger);

			rmoArg.getRespons().addData(tableModel);

		} catch (Exception ex) {
		    throw ex;

		} finally {
			session.desturuct();
		}
	}

	/**
	 * Appends rows in the same order as schemaObjectList, and any exception from one object stops
	 * the whole count.
	 */
	@SuppressWarnings("unchecked")
	protected void countSize_L2(DtsSession session,List<XdtsSchemaObject> schemaObjectList
		,BcTableModel tableModel,ScfServerLogger logger
	) throws Exception {

		for (int i=0;i<schemaObjectList.size();i++) {
			XdtsSchemaObject schemaObject = schemaObjectList.get(i);

			List row = countSize_L3(session ,schemaObject ,logger);

			tableModel.addRow(row);
		}
	}

	/**
	 * Each row holds three values in a fixed order: object name, record count as Long, and summed
	 * field size as Long.
	 */
	@SuppressWarnings("rawtypes")
	protected List countSize_L3(DtsSession session ,XdtsSchemaObject schemaObject
		,ScfServerLogger logger
	) throws Exception {
		SqlContext sqlContext = session.getSqlContext();

		List row = new ArrayList();

		logger.info("schemaObject="+schemaObject.name1);
		row.add(schemaObject.name1);

		long recordCount = sqlContext.getRecordCount(session.getConnection(), schemaObject.name1);
		row.add(Long.valueOf(recordCount));

		MmdModel mmdModel = sqlContext.createModelMetaData(session.getConnection(),schemaObject.name1);
		long sizeSum = countSize(mmdModel,logger);
		row.add(Long.valueOf(sizeSum));

		return row;
	}

	/**
	 * Adds up the per-field sizes; for example, an INTEGER field with dataSize 10 and a VARCHAR
	 * field with dataSize 20 give 30. A model with no fields gives 0.
	 */
	protected long countSize(MmdModel mmdModel,ScfServerLogger logger) throws Exception {

		long sizeSum = 0;

		for (int i=0;i<mmdModel.getFieldCount();i++) {
			MmdField mmdField = mmdModel.getField(i);

			sizeSum += countSize(mmdField,logger);
		}
		return sizeSum;
	}

	/**
	 * Numeric, character and date/time types count their dataSize as it stands. Binary, long text,
	 * LOB and object types log "error" and count 0. Any type code not listed, such as Types.NCLOB
	 * or Types.SQLXML, throws, which aborts the whole countSize request because no caller catches
	 * it.
	 */
	protected long countSize(MmdField mmdField,ScfServerLogger logger) throws Exception {
		long size = 0;

		switch (mmdField.sqlType) {
		case Types.BIT:
		case Types.BOOLEAN:
		case Types.TINYINT:
		case Types.BIGINT:
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
			size = mmdField.dataSize;
			break;

		case Types.LONGVARBINARY:
		case Types.VARBINARY:
		case Types.BINARY:
		case Types.LONGVARCHAR:
		case Types.LONGNVARCHAR:
			logger.info("error");
			break;

		case Types.CHAR:
		case Types.VARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
			size = mmdField.dataSize;
			break;

		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			size = mmdField.dataSize;
			break;

		case Types.OTHER:
		case Types.JAVA_OBJECT:
		case Types.DISTINCT:
		case Types.STRUCT:
		case Types.ARRAY:
		case Types.BLOB:
		case Types.CLOB:
		case Types.REF:
			logger.info("error");
			break;

		default:
			throw new Exception("Not suport sqlType="+mmdField.sqlType);
		}

		return size;
	}

	/**
	 * Resolves factories for both profile ids through getSessionFactory with the extra true
	 * argument, runs XsysCompareTask on the two sessions and returns its BcResult. Sessions are
	 * ended target-first in nested finally blocks, and neither factory is closed here, unlike in
	 * copyToOther.
	 */
	public void schemaCompare(RmiRmoArgument rmoArg) throws Exception {
		XsysCompareCondition compareCondition = (XsysCompareCondition)rmoArg.getRequest().getData();
		BcLogUtil.debug("profileId1="+compareCondition.profileId1+" profileId2="+compareCondition.profileId2);

		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);

		DtsSession dtsSession = rmoArg.getDtsSession(this);

		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession,compareCondition.profileId1,true);
		DtsSession session = sessionFactory.createSession(this);
		try {

			DtsSessionFactory targetSessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession,compareCondition.profileId2,true);
			DtsSession targetSession = targetSessionFactory.createSession(this);
			try {
				XsysCompareTask compareTask = new XsysCompareTask();
				compareTask.setLogger(logger);
				compareTask.setCondition(compareCondition, session, targetSession);
				BcResult result = compareTask.taskProcess();

				rmoArg.getRespons().addData(result);
			} finally {
				targetSession.desturuct();
			}
		} finally {
			session.desturuct();
		}
	}

}

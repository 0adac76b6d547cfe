/*
 * Serves remote requests that save or load a stored table model, and runs SQL update statements on
 * a data session. Each request method takes its input and its session from the RmiRmoArgument,
 * passes the work to XmmdServerUtil and adds the resulting model to the response. test1 reads a
 * table's structure through a second session opened from a named profile and saves it through the
 * first.
 */
package ext.module.xmmd.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.server.XmmdServerUtil;

public class XmmdGeneralRMO extends RmiAbstractRMO {

	/**
	 * These strings match the names of the methods they stand for, for callers that name the
	 * remote method to run.
	 */
	public static final String METHOD_putDataModel = "putDataModel";
	public static final String METHOD_getDataModel = "getDataModel";

	public static final String METHOD_putFieldContext = "putFieldContext";

	public XmmdGeneralRMO() throws Exception {
		super();
	}

	public void putDataModel(final RmiRmoArgument rmoArg ) throws Exception  {
		XmmdModel xmmdModel = (XmmdModel)rmoArg.getRequest().getData();
		final DtsSession dtsSession = rmoArg.getDtsSession( this );
		XmmdServerUtil.getInstance().putModel(BcLogUtil.getDefaultLogger(), dtsSession, xmmdModel);
		// The same model object that was saved is returned in the response.
		rmoArg.getRespons().addData( xmmdModel );
	}


	public void getDataModel(final RmiRmoArgument rmoArg ) throws Exception  {
		// The request data is read first as the schema id and then as the model name, which
		// getModel receives as the table name.
		int schemaId = rmoArg.getRequest().getDataAsInteger();
		String modelName = rmoArg.getRequest().getDataAsString();
		BcLogUtil.debug("getDataModel:schemaId=" + schemaId + " modelName=" +modelName);
		final DtsSession dtsSession = rmoArg.getDtsSession( this );
		XmmdModel xmmdModel = XmmdServerUtil.getInstance().getModel(dtsSession, schemaId, modelName);

		rmoArg.getRespons().addData( xmmdModel );
	}

	/**
	 * EXECUTE sql for update|Insert|Delete
	 * @param dtsSession
	 * @param query
	 * @return
	 * @throws Exception
	 */
	public int doUpdateQuery(
			final DtsSession dtsSession
			, final CharSequence query
	) throws Exception {
		BcLogUtil.debug( "doUpdateQuery:query=" + query );

		//
		int cnt = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			// Returns the row count that executeUpdate reports; the statement is closed in finally
			// whether the update succeeds or throws, and any exception is rethrown unchanged.
			cnt = stmt.executeUpdate(query);
		} catch (final Exception ex) {
			// 트랜젝션 필요
			throw ex;
		} finally {
			stmt.close();
		}
		return cnt;
	}
		
	public void test1(final RmiRmoArgument rmoArg ) throws Exception  {
		//
		final DtsSession dtsSession = rmoArg.getDtsSession( this );
		// Get dataId
		String profileName = "nls-test";
		// The profile's dataId selects the session factory for the worker session, and the
		// try-with-resources closes that session when test1_L2 returns or throws.
		XdtsProfile profile = XdtsProfileDAO.getInstance().getByName( dtsSession, profileName);
		
		// Create New Session for API Source Schema 
		try ( // close automacatically method close() 
			DtsSession dtsSessionWk = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession, profile.getDataId(), true ).createSession(this);
				) {
			test1_L2( dtsSession, dtsSessionWk );			
		}
	}
	
	public void test1_L2( final DtsSession dtsSession, final DtsSession dtsSessionWk  ) throws Exception  {
			SqlContext sqlContext = dtsSessionWk.getSqlContext();
			String tableName = "psni_person_current";
			// The model is built from the table as seen through the worker session's connection
			// and SQL context, and schemaId is set to 1 before it is saved through the caller's
			// session.
			XmmdModel xmmdModel = XmmdServerUtil.getInstance().createXmmdModel( dtsSessionWk.getConnection(), tableName, true, sqlContext  );
			xmmdModel.schemaId = 1; // please use BaseId;
			BcLogUtil.debug("mmdModel=" + xmmdModel );
			// Save Model  
			XmmdServerUtil.getInstance().putModel(BcLogUtil.getDefaultLogger(), dtsSession, xmmdModel);
		}

}

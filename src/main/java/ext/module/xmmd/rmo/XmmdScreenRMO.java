/*
 * Serves remote requests that save or load a stored table model and runs SQL update statements,
 * following the same steps as XmmdGeneralRMO but without method-name constants. Requests take
 * their input and session from the RmiRmoArgument and pass the work to XmmdServerUtil. test1
 * copies one table's structure from a profile's session into the model store.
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

public class XmmdScreenRMO extends RmiAbstractRMO {

	public XmmdScreenRMO() throws Exception {
		super();
	}

	public void putDataModel(final RmiRmoArgument rmoArg ) throws Exception  {
		XmmdModel xmmdModel = (XmmdModel)rmoArg.getRequest().getData();
		final DtsSession dtsSession = rmoArg.getDtsSession( this );
		XmmdServerUtil.getInstance().putModel(BcLogUtil.getDefaultLogger(), dtsSession, xmmdModel);
		// The saved model object itself is sent back as the response data.
		rmoArg.getRespons().addData( xmmdModel );
	}


	public void getDataModel(final RmiRmoArgument rmoArg ) throws Exception  {
		// The schema id is read from the request before the model name.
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
			// The statement is closed in finally on both success and failure; the row count from
			// executeUpdate is returned and exceptions pass through unchanged.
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
		// The profile is looked up by a fixed name; its dataId picks the factory for the worker
		// session, which the try-with-resources closes after test1_L2 finishes.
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
			// The table is read through the worker session and then saved with schemaId 1 through
			// the caller's session, so reading and saving use two separate sessions.
			XmmdModel xmmdModel = XmmdServerUtil.getInstance().createXmmdModel( dtsSessionWk.getConnection(), tableName, true, sqlContext  );
			xmmdModel.schemaId = 1; // please use BaseId;
			BcLogUtil.debug("mmdModel=" + xmmdModel );
			// Save Model  
			XmmdServerUtil.getInstance().putModel(BcLogUtil.getDefaultLogger(), dtsSession, xmmdModel);
		}

}

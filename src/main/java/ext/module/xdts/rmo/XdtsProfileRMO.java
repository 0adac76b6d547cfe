/*
 * Manages connection profiles. It stores, deletes and looks them up through XdtsProfileDAO on the
 * caller's session, and it opens, tests and closes database connections for them through
 * XdtsSessionFactoryManager. connectById records a successful connection on the stored profile.
 * getSchemaVersion builds a short-lived factory of its own to read the latest schema version from
 * the profile's database.
 */
package ext.module.xdts.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWarningException;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.model.ScfSchemaVersion;

import java.util.List;

public class XdtsProfileRMO extends RmiAbstractRMO {
	public XdtsProfileRMO() {
		super();
	}
	/**
	 * Each METHOD_ constant holds the name of the handler method of the same name, as a string.
	 */
	public static final String METHOD_putProfile          = "putProfile";
	
	public static final String METHOD_deleteProfile       = "deleteProfile";
	public static final String METHOD_getProfile          = "getProfile";
	public static final String METHOD_getProfileByName    = "getProfileByName";
	public static final String METHOD_getProfileList      = "getProfileList";
	public static final String METHOD_connectById         = "connectById";
	public static final String METHOD_connectByProfile    = "connectByProfile";


	public static final String METHOD_closeConnection     = "closeConnection";
	public static final String METHOD_getSchemaVersion    = "getSchemaVersion";
	
	public void putProfile(RmiRmoArgument rmoArg)  throws Exception {
		XdtsProfile profile  = (XdtsProfile)rmoArg.getRequest().getData();
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsProfileDAO.getInstance().putEntity(dtsSession, profile);
		
		rmoArg.getRespons().addData(profile);
	}
	public void deleteProfile(RmiRmoArgument rmoArg)  throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsProfile profile = new XdtsProfile();
		profile.setDataId(profileId);
		int cnt = XdtsProfileDAO.getInstance().deleteEntity(dtsSession, profile);
		
		rmoArg.getRespons().addData(cnt);
	}
	
	public void getProfile(RmiRmoArgument rmoArg)  throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsProfile profile = XdtsProfileDAO.getInstance().getById(dtsSession, profileId);
		
		rmoArg.getRespons().addData(profile);
	}
	
	public void getProfileByName(RmiRmoArgument rmoArg)  throws Exception {
		String profileName = rmoArg.getRequest().getDataAsString();
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsProfile profile = XdtsProfileDAO.getInstance().getByName(dtsSession, profileName);
		
		rmoArg.getRespons().addData(profile);
	}
	
	
	
	public void getProfileList(RmiRmoArgument rmoArg)  throws Exception {
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		List<XdtsProfile> profileList = XdtsProfileDAO.getInstance().getProfileList(dtsSession, null, null);
		
		rmoArg.getRespons().addData(profileList);
	}
	
	
	
	public void connectById(RmiRmoArgument rmoArg)  throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// The profile is read on the caller's session, and its updated connection data is saved
		// there at the end.
		XdtsProfile profile = XdtsProfileDAO.getInstance().getById(dtsSession, profileId);
		
		BcLogUtil.debug("profile.name=" + profile.name + " profile.user=" + profile.user);
		
		try{
			// A failure while getting the factory, opening the session or reading the database
			// product becomes a BcWarningException naming the profile. In that case the profile is
			// neither updated nor returned.
			DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession, profileId, true);
			DtsSession newSession = sessionFactory.createSession(this);
			SqlContext sqlContext = newSession.getSqlContext();
			// The connected database's product id is copied onto the profile so that it is saved
			// with it below.
			profile.productId = sqlContext.getDatabaseProduct().productId;
		}catch(Exception ex) {
			String msg = "プロファイル '" + profile.name +"' に接続できませんでした。" + "\n" + ex.getMessage();
			throw new BcWarningException(msg);
		}
		
		// These lines run only after a successful connection. They set the timestamp to now and
		// raise the count by one, for example from 3 to 4, before the profile is saved.
		profile.connectionTimestamp = BcTimeUtil.createCalendar(); 
		profile.connectionCount++;
		XdtsProfileDAO.getInstance().putEntity(dtsSession, profile);
		
		
		rmoArg.getRespons().addData(profile);
	}

	public void connectByProfile(RmiRmoArgument rmoArg)  throws Exception {
		XdtsProfile profile  = (XdtsProfile)rmoArg.getRequest().getData();
		
		
		BcLogUtil.debug("profile.getDataId()=" + profile.getDataId());
		BcLogUtil.debug("profile.name=" + profile.name);
		BcLogUtil.debug("profile.user=" + profile.user);
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// Only asks the manager for a factory for this profile. The request's profile object is
		// returned as the response and is not written through the DAO.
		XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession, profile, true);
		
		rmoArg.getRespons().addData(profile);
	}
	
	public void closeConnection(RmiRmoArgument rmoArg)  throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession, profileId);
		// Closing needs a factory the manager already holds for the profile id. Without one, the
		// call throws instead of doing nothing.
		if(sessionFactory != null) {
			BcLogUtil.debug("destructing...");	
			sessionFactory.close();
		}else {
			throw new Exception("SessionFactory is exits. profileId=" + profileId);
		}
	}
	
	
	public void getSchemaVersion(RmiRmoArgument rmoArg)  throws Exception {
		XdtsProfile profile  = (XdtsProfile)rmoArg.getRequest().getData();
		
		// Uses a new factory built directly from the request's profile, not one held by the
		// manager. The finally block closes it whether the lookup succeeds or fails.
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().createSessionFactory(profile);
		ScfSchemaVersion latest = null;
		try {
			DtsSession newSession = sessionFactory.createSession(this);
			// If the schema version table does not exist, the response carries null instead of a
			// version.
			if(ScfSchemaVersionDAO.getInstance().existTable(newSession)) {
				latest = ScfSchemaVersionDAO.getInstance().getLatest(newSession);
			}
		} finally {
			sessionFactory.close();
		}
		rmoArg.getRespons().addData(latest);
	}
	
}

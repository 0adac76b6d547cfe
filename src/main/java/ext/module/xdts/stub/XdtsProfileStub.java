/*
 * Client-side proxy for connection profiles on XdtsProfileRMO: storing, reading, listing and
 * deleting profiles, opening and closing connections, and reading a schema version. Each method
 * builds an RmiRequest that names the remote class and method, adds its arguments in parameter
 * order, invokes it through the client container's agent and casts the reply data to the expected
 * type. Only the singleton is shared; nothing is cached between calls.
 */
package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.rmo.XdtsProfileRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf5.model.ScfSchemaVersion;

import java.util.List;

public final class XdtsProfileStub {
	/**
	 * Same lazy holder singleton as the other stubs: the instance is created on the first
	 * getInstance call.
	 */
	private static final class SingletonHolder {
		private static final XdtsProfileStub instance = new XdtsProfileStub();
	}
	private XdtsProfileStub() {}
	public static XdtsProfileStub getInstance() { return SingletonHolder.instance; }

	/**
	 * {@rmo.export}
	 */
	public XdtsProfile putProfile(XdtsProfile profile) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsProfileRMO.class.getName());
		rmiReq.setMethodName("putProfile");
		rmiReq.addData(profile);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The result is read from the reply, not from the profile passed in.
		XdtsProfile profile_ = (XdtsProfile) rmiRes.getData();
		return profile_;
	}

	/**
	 * {@rmo.export}
	 */
	public int deleteProfile(int profileId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsProfileRMO.class.getName());
		rmiReq.setMethodName("deleteProfile");
		rmiReq.addData(profileId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The count is read with getDataAsInteger rather than a cast, and its meaning is set by
		// the remote side.
		int cnt = rmiRes.getDataAsInteger();
		return cnt;
	}

	/**
	 * {@rmo.export}
	 */
	public XdtsProfile getProfile(int profileId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsProfileRMO.class.getName());
		rmiReq.setMethodName("getProfile");
		rmiReq.addData(profileId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		XdtsProfile profile = (XdtsProfile) rmiRes.getData();
		return profile;
	}

	/**
	 * {@rmo.export}
	 */
	public XdtsProfile getProfileByName(String profileName) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsProfileRMO.class.getName());
		rmiReq.setMethodName("getProfileByName");
		// The profile is looked up by name, not by id; the reply is cast without a type check.
		rmiReq.addData(profileName);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		XdtsProfile profile = (XdtsProfile) rmiRes.getData();
		return profile;
	}

	/**
	 * {@rmo.export}
	 */
	@SuppressWarnings("unchecked")
	public List<XdtsProfile> getProfileList() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsProfileRMO.class.getName());
		rmiReq.setMethodName("getProfileList");

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The list cast is unchecked, so a wrong element type surfaces only when an item is read.
		List<XdtsProfile> profileList = (List<XdtsProfile>) rmiRes.getData();
		return profileList;
	}

	/**
	 * {@rmo.export}
	 */
	public XdtsProfile connectById(int profileId) throws Exception {
		// connectById and connectByProfile both return the profile from the reply; the first names
		// the target by id, the second sends the whole profile object.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsProfileRMO.class.getName());
		rmiReq.setMethodName("connectById");
		rmiReq.addData(profileId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		XdtsProfile profile = (XdtsProfile) rmiRes.getData();
		return profile;
	}

	/**
	 * {@rmo.export}
	 */
	public XdtsProfile connectByProfile(XdtsProfile profile) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsProfileRMO.class.getName());
		rmiReq.setMethodName("connectByProfile");
		rmiReq.addData(profile);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		XdtsProfile profile_ = (XdtsProfile) rmiRes.getData();
		return profile_;
	}

	public void closeConnection(int profileId) throws Exception {
		// Unlike the other methods, this one has no rmo.export tag and discards the reply, so
		// nothing is returned even if the remote side sends data back.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsProfileRMO.class.getName());
		rmiReq.setMethodName("closeConnection");
		rmiReq.addData(profileId);

		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * {@rmo.export}
	 */
	public ScfSchemaVersion getSchemaVersion(XdtsProfile profile)
			throws Exception {
		// The whole profile is sent rather than an id, and the reply is cast to ScfSchemaVersion.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsProfileRMO.class.getName());
		rmiReq.setMethodName("getSchemaVersion");
		rmiReq.addData(profile);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		ScfSchemaVersion schemaVersion = (ScfSchemaVersion) rmiRes.getData();
		return schemaVersion;
	}
}

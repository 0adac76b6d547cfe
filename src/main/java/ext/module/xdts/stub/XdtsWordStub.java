/*
 * Client-side proxy for a profile's logical-name dictionary on XdtsWordRMO.
 */
package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.rmo.XdtsWordRMO;
import ext.scf.client.ScfClientContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Client-side stub that calls XdtsWordRMO to read a profile's words and to replace them, through
 * one shared instance made on first use. Each call names the server method and adds its arguments
 * in the order the server reads them.
 */
public class XdtsWordStub {

	private static final class SingletonHolder {
		private static final XdtsWordStub instance = new XdtsWordStub();
	}
	private XdtsWordStub() {}
	public static XdtsWordStub getInstance() { return SingletonHolder.instance; }

	/**
	 * {@rmo.export}
	 */
	@SuppressWarnings("unchecked")
	public List<EtcWord> getWordList(int profileId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsWordRMO.class.getName());
		rmiReq.setMethodName("getWordList");
		rmiReq.addData(profileId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		List<EtcWord> wordList = (List<EtcWord>) rmiRes.getData();
		return wordList;
	}

	/**
	 * Replaces all words of the profile with the given ones.
	 * {@rmo.export}
	 */
	public int putWordCollection(int profileId, Collection<EtcWord> wordCollection) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsWordRMO.class.getName());
		rmiReq.setMethodName("putWordCollection");
		rmiReq.addData(profileId);
		// Sent after the profile id as an ArrayList copy. The server deletes every word of the
		// profile and then stores these under that id, so an empty collection clears the
		// dictionary; the count returned is the collection's size.
		rmiReq.addData(new ArrayList<EtcWord>(wordCollection));

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		int cnt = rmiRes.getDataAsInteger();
		return cnt;
	}
}

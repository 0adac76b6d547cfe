/*
 * Client stub of the file services of ScfFileRMO that are not a transfer: getTemporaryDirPath
 * names the server directory a file is uploaded to (ScfFileUploader) before a server-side import
 * reads it from there.
 */
package ext.scf2.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf2.rmo.ScfFileRMO;

/**
 * ファイルのスタブ
 */
public class ScfFileStub {

	private static ScfFileStub instance = new ScfFileStub();

	private ScfFileStub() {
	}

	public static ScfFileStub getInstance() {
		return instance;
	}

	/**
	 * サーバの一時ディレクトリのパス
	 */
	public String getTemporaryDirPath() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfFileRMO.class.getName());
		rmiReq.setMethodName("getTemporaryDirPath");
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return rmiRes.getDataAsString();
	}
}

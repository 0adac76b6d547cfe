/*
 * Server side of ScfClientUpdator: tells a client whether its program is current. The server's
 * boot file names, under moduleUpdator, the client module it serves (name), its current version
 * (version) and the client package to hand out (file, may start with ${ROOT}). The answer is
 * status 1 when the client's version is the current one, 9 when the client can't be updated (an
 * unknown module or no package), otherwise 0 followed by the number of files and, per file, the
 * File on the server and its length; the client then downloads them (ScfFileDownloader).
 */
package ext.scf3.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * クライアント更新のRMO
 */
public class ScfClientUpdatorRMO extends RmiAbstractRMO {

	/** 更新不要 */
	public static final int STATUS_current = 1;

	/** 更新あり */
	public static final int STATUS_update = 0;

	/** 更新不可 */
	public static final int STATUS_impossible = 9;

	public ScfClientUpdatorRMO() {
		objectPoolEnabled = true;
	}

	/**
	 * 新しいクライアントのファイル<br>
	 * Request 0: モジュール名 (String), 1: モジュールバージョン (String)<br>
	 * Respons 0: ステータス (Integer)、ステータス0の場合 1: ファイル数 (Integer)、以降ファイルごとに File と長さ (Long)
	 */
	public void getNewClientJarFilePath(RmiRmoArgument rmoArg) throws Exception {
		RmiRequest rmiReq = rmoArg.getRequest();
		String moduleName = rmiReq.getDataAsString();
		String moduleVersion = rmiReq.getDataAsString();
		RmiRespons rmiRes = rmoArg.getRespons();

		Document bootConfig = AfbApplication.getInstance().getBootConfig();
		Node node_moduleUpdator = bootConfig == null ? null : BcXmlUtil.getNode(bootConfig, "moduleUpdator");
		if (node_moduleUpdator == null) {
			rmiRes.addData(Integer.valueOf(STATUS_impossible));
			return;
		}
		String serverModuleName = BcXmlUtil.getTextValue(node_moduleUpdator, "name");
		String serverModuleVersion = BcXmlUtil.getTextValue(node_moduleUpdator, "version");
		String filePath = BcXmlUtil.getTextValue(node_moduleUpdator, "file");
		getLogger().debug("moduleName=" + moduleName + " moduleVersion=" + moduleVersion + " serverModuleVersion=" + serverModuleVersion);

		if (!BcStringUtil.equals(moduleName, serverModuleName)) {
			rmiRes.addData(Integer.valueOf(STATUS_impossible));
			return;
		}
		if (BcStringUtil.equals(moduleVersion, serverModuleVersion)) {
			rmiRes.addData(Integer.valueOf(STATUS_current));
			return;
		}
		File file = BcStringUtil.isEmpty(filePath) ? null : new File(AfbApplication.getInstance().toReal(filePath));
		if (file == null || !file.isFile()) {
			rmiRes.addData(Integer.valueOf(STATUS_impossible));
			return;
		}
		rmiRes.addData(Integer.valueOf(STATUS_update));
		rmiRes.addData(Integer.valueOf(1));
		rmiRes.addData(file);
		rmiRes.addData(Long.valueOf(file.length()));
	}
}

/*
 * Base for this module's remote objects. setupDirs points templateDir at "template" under the
 * application's data folder and tempDir at the root's temp folder. It creates tempDir when it is
 * absent and throws if that fails, so subclasses call it before using either field.
 */
package ext.module.zctm.z003.rmo;

import ext.appfw.common.AfbApplication;
import ext.lib.rmi.rmo.RmiAbstractRMO;

import java.io.File;

public class Z003AbstractRMO extends RmiAbstractRMO {

	protected File templateDir;

	protected File tempDir;

	public Z003AbstractRMO() throws Exception {
	}

	/***
	 * テンプレート・一時ディレクトリを設定します。
	 * 
	 * @throws Exception
	 */
	protected void setupDirs() throws Exception {
		AfbApplication.getInstance().getRootDirectry();
		File dataDir = new File(AfbApplication.getInstance().toReal("${ROOT}data/"));

		templateDir = new File(dataDir, "template");
		tempDir = new File(AfbApplication.getInstance().toReal("${ROOT}temp/"));
		if (!tempDir.exists()) {
			if (!tempDir.mkdirs()) {
				throw new Exception("can not craete '" + tempDir.getPath() + "'");
			}
		}
	}
}

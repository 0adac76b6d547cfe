/*
 * Base remote-method object for export work. Its setupDirs method resolves a temp directory under
 * the application root and an export directory from the ${ROOT}export/ path, and creates each one
 * if it is missing. It stores both in protected fields for subclasses, which stay null until
 * setupDirs has run.
 */
package ext.module.zctm.z002.rmo;

import ext.appfw.common.AfbApplication;
import ext.lib.rmi.rmo.RmiAbstractRMO;

import java.io.File;

/**
 * The Class Z002AbstractExportRMO.
 */
public class Z002AbstractExportRMO  extends RmiAbstractRMO {

	/** tempディレクトリ. */
	protected File tempDir ;

	/** エクスポートのディレクトリ. */
	protected File exportDir ;

	/**
	 * コンストラクタ.
	 *
	 * @exception Exception
	 */
	public Z002AbstractExportRMO() throws Exception {
	}

	/**
	 * ディレクトリ設定.
	 */
	protected void setupDirs() throws Exception {
		File appRootDir = AfbApplication.getInstance().getRootDirectry() ;
		File dataDir = new File(AfbApplication.getInstance().toReal("${ROOT}data/")) ;

		tempDir = new File(appRootDir , "temp") ;
		if (!tempDir.exists()) {
			// A failed mkdirs aborts the setup with an exception, so callers never go on with a
			// directory that does not exist.
			if (!tempDir.mkdirs()) throw new Exception("can not craete '" + tempDir.getPath() + "'") ;
		}

		exportDir = new File(AfbApplication.getInstance().toReal("${ROOT}export/")) ;
		if (!exportDir.exists()) {
			if (!exportDir.mkdirs()) throw new Exception("can not craete '" + exportDir.getPath() + "'") ;
		}
	}
}

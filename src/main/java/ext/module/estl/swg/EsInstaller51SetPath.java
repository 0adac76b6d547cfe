/*
 * Constructor-only setup that resets the installer root's path list and derives its common-files
 * and registration directories from the root directory.
 */
package ext.module.estl.swg;

import java.io.File;

class EsInstaller51SetPath {
    EsinInstallerRoot installerRoot;

    public EsInstaller51SetPath(EsinInstallerRoot installerRoot) throws Exception {
	this.installerRoot = installerRoot;
	this.installerRoot.pathLict.clear();
	// For a root dir /a/inst, commonFilesDir becomes /a/common_files and winDir becomes
	// /a/inst/regist.
	installerRoot.commonFilesDir = new File(installerRoot.getRootDir().getParentFile().getPath() + "/common_files");
	installerRoot.winDir = new File(installerRoot.getRootDir().getPath() + "/regist");
	switch (installerRoot.selectedProductContext.id) {
	    default:
		return;
	}
    }

    @SuppressWarnings("unused")
    private void temp(String zipEntrydir, String toDirPath) throws Exception {
    }
}

/*
 * Copies a file, or a folder with everything in it, to a destination, making the destination's
 * parent folders. An existing destination file is replaced only when doOverwrite is set;
 * otherwise the copy fails with FileAlreadyExistsException.
 */
package ext.base.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import ext.base.log.BcLoggableObject;

public class BcFileCopier extends BcLoggableObject {

	/** 既存のファイルを上書きするか */
	public boolean doOverwrite = false;

	public BcFileCopier() {
	}

	public void doCopy(File srcFile, File destFile) throws IOException {
		if (srcFile.isDirectory()) {
			BcFileUtil.mkdirs(destFile);
			File[] children = srcFile.listFiles();
			if (children != null) {
				for (File child : children) {
					doCopy(child, new File(destFile, child.getName()));
				}
			}
			return;
		}
		getLogger().debug("copy:" + srcFile.getPath() + " -> " + destFile.getPath());
		BcFileUtil.makeParent(destFile);
		if (doOverwrite) {
			Files.copy(srcFile.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
		} else {
			Files.copy(srcFile.toPath(), destFile.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		}
	}
}

/*
 * File walk for BcRuntimeUtil: collects every file (not folder) the filter accepts into the list
 * it is given, e.g. the jars of a folder that go on a class path.
 */
package ext.base.runtime;

import java.io.File;
import java.util.List;

import ext.base.io.BcFileCircuiter;

public class BcRuntimeUtil_FileCircuit extends BcFileCircuiter {

	protected final List<File> fileList;

	public BcRuntimeUtil_FileCircuit(List<File> fileList) {
		this.fileList = fileList;
	}

	@Override
	public void fileWasFound(File file, int dirCount, int fileCount) throws Exception {
		if (file.isFile()) {
			fileList.add(file);
		}
	}
}

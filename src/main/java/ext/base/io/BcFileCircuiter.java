/*
 * Walks a file or a folder tree and reports each entry the filter accepts to fileWasFound, the
 * folder before its contents, with the counts of folders and files reported so far (this one
 * included). A folder the filter refuses is not entered. Entries of a folder come in name order.
 */
package ext.base.io;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

import ext.base.log.BcLoggableObject;

public abstract class BcFileCircuiter extends BcLoggableObject {

	protected FileFilter fileFilter;

	protected int dirCount;

	protected int fileCount;

	public BcFileCircuiter() {
	}

	public void setFileFilter(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}

	/**
	 * targetFile から巡回を始める。
	 */
	public void start(File targetFile) throws Exception {
		dirCount = 0;
		fileCount = 0;
		circuit(targetFile);
	}

	protected void circuit(File file) throws Exception {
		if (fileFilter != null && !fileFilter.accept(file)) {
			return;
		}
		if (file.isDirectory()) {
			dirCount++;
			fileWasFound(file, dirCount, fileCount);
			File[] children = file.listFiles();
			if (children == null) {
				return;
			}
			Arrays.sort(children);
			for (File child : children) {
				circuit(child);
			}
		} else if (file.exists()) {
			fileCount++;
			fileWasFound(file, dirCount, fileCount);
		}
	}

	/**
	 * 見つかったファイル・フォルダごとに呼ばれる。
	 */
	public abstract void fileWasFound(File file, int dirCount, int fileCount) throws Exception;
}

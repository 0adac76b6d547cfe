/*
 * Stores and loads Java-serialized objects as files, named by the caller, inside the application
 * temp directory. createFileName builds names of the form profile_category_[object]_fileType.jso.
 * saveObject and readObject turn objects into those files and back, and getFileList lists what the
 * directory holds.
 */
package ext.module.xdts.fx;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.module.xdts.common.XdtsConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XdtsPersistence{

	public static File getFile(String tableColumnName)throws Exception{

		File tmpDir = AfbApplication.getInstance().getTempDir();
		File file = new File(tmpDir,tableColumnName);
		BcLogUtil.debug("getFile:file=" + file.getPath());
		return file;
	}

	public static void saveObject(String name,Serializable object)throws Exception{
		// The object is serialized to memory first; closing the stream flushes it, so toByteArray
		// holds the whole object before anything is written.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream objos = new ObjectOutputStream(baos);
		objos.writeObject(object);
		objos.close();

		File file = getFile(name);
		BcLogUtil.debug("saveObject:file=" + file.getPath());
		// Creates the parent directory if needed, so the write does not fail on a missing
		// directory.
		BcFileUtil.makeParent(file);
		BcFileUtil.save(file, baos.toByteArray());
	}

	public static Object readObject(String name)throws Exception{
		File file = getFile(name);
		// A missing file yields null rather than an exception, so callers must handle null for
		// names that were never saved.
		if(!file.exists())return null;
		return readObject(file);
	}


	public static Object readObject(File file)throws Exception{
		byte[] bytes=BcFileUtil.read(file);

		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		ObjectInputStream objis =  new ObjectInputStream(bais);

		Object object=objis.readObject();
		return object;
	}


	/**
	 * Returns every entry directly in the temp directory, logging each path.
	 */
	public static List<File> getFileList(int profileId)throws Exception{

		File tmpDir = AfbApplication.getInstance().getTempDir();

		BcLogUtil.debug("tmpDir="+tmpDir.getPath());

		File[] filesFile=tmpDir.listFiles();
		List<File> fileList = new ArrayList<>();
		for(File file:filesFile) {
			BcLogUtil.debug("file="+file.getPath());
			fileList.add(file);
		}
		BcLogUtil.debug("fileList.size()="+fileList.size());
		return fileList;
	}

	public static StringBuilder createPrefix(int profileId,XdtsConstants.Category category)throws Exception{
		StringBuilder sb = new StringBuilder();

		sb.append(profileId);
		sb.append("_");
		sb.append(category.name());

		return sb;
	}

	/**
	 * For example, profileId 3 and objectName orders give 3_<category>_[orders]_<fileType>.jso,
	 * with the enum names of category and fileType filled in.
	 */
	public static String createFileName(int profileId,XdtsConstants.Category category,String objectName,XdtsConstants.FileType fileType)throws Exception{
		StringBuilder sb = createPrefix(profileId, category);
		sb.append("_");
		sb.append("[");
		sb.append(objectName);
		sb.append("]");
		sb.append("_");
		sb.append(fileType.name());
		sb.append(".jso");
		return sb.toString();
	}

}

/*
 * Helpers of the updater. The update check (XupdChacker) keeps the Ant script of an accepted update
 * under the runtime root's temp folder, and the updater program (XupdClientModule, started on the
 * same root after the application ends with code 21) runs it from there.
 */
package ext.module.xupd.common;

import ext.appfw.common.AfbApplication;
import ext.base.xml.BcXmlUtil;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.w3c.dom.Document;

public class XupdUtil {

	/** Where the update check leaves the Ant script of an accepted update. */
	public static File getAntFile1() throws Exception {
		File file = new File(AfbApplication.getInstance().toReal("${ROOT}temp/xupd/update_ant.xml"));
		file.getParentFile().mkdirs();
		return file;
	}

	/** The Ant script the updater runs: the one the update check left. */
	public static File getAntFile2() throws Exception {
		return getAntFile1();
	}

	/**
	 * Parses the bytes of an Ant script. For a run (forRun), the project's basedir is set to the
	 * runtime root, so the script's relative paths point into the installation rather than into the
	 * temp folder the script is kept in.
	 */
	public static Document createAntDom(byte[] bytes, boolean forRun) throws Exception {
		Document antDom = BcXmlUtil.createDocument(new ByteArrayInputStream(bytes));
		if (forRun) {
			antDom.getDocumentElement().setAttribute("basedir", AfbApplication.getInstance().getRootDirectry().getAbsolutePath());
		}
		return antDom;
	}
}

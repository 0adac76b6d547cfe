/*
 * Extracts every entry of a zip archive into a folder, keeping the entry paths (folders are made
 * as needed). After each entry an update event (value = entries done, max = entry count) goes to
 * the handlers added with addEventHandler, e.g. an installer's progress bar.
 */
package ext.base.zip;

import java.io.File;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamTransmitter;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcUpdateEvent;
import ext.base.util.BcUpdateEventHandler;
import ext.base.util.BcUpdateEventHelper;

public class BcDecompressor extends BcLoggableObject {

	protected final BcUpdateEventHelper updateEventHelper = new BcUpdateEventHelper();

	public BcDecompressor() {
	}

	public void addEventHandler(BcUpdateEventHandler eventHandler) {
		updateEventHelper.addEventHandler(eventHandler);
	}

	public void doDecompress(ZipFile zipFile, File destDir) throws Exception {
		List<ZipEntry> entryList = BcZipUtil.createEntryList(zipFile);
		BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();
		BcFileUtil.mkdirs(destDir);
		for (int i = 0; i < entryList.size(); i++) {
			ZipEntry zipEntry = entryList.get(i);
			File destFile = new File(destDir, zipEntry.getName());
			if (!destFile.getCanonicalFile().toPath().startsWith(destDir.getCanonicalFile().toPath())) {
				throw new Exception("entry outside destination folder: " + zipEntry.getName());
			}
			getLogger().debug("extract:" + zipEntry.getName() + " -> " + destFile.getPath());
			if (zipEntry.isDirectory()) {
				BcFileUtil.mkdirs(destFile);
			} else {
				BcZipUtil.extract(zipFile, zipEntry, destFile, streamTransmitter);
			}
			BcUpdateEvent updateEvent = new BcUpdateEvent(this);
			updateEvent.value = i + 1;
			updateEvent.max = entryList.size();
			updateEventHelper.fireUpdated(updateEvent);
		}
	}
}

/*
 * Lists, reads, extracts and builds zip archives with the Apache zip classes, and checks whether a
 * file name ends in zip or jar. Reading works one entry at a time: createEntryList copies the
 * archive's entries into a list, getAsByteArray loads one entry into memory, and the two extract
 * methods stream one entry to a stream or a file through BcStreamTransmitter. Writing starts at
 * the three-argument compression, which opens the archive and calls the recursive four-argument
 * one. That method walks directories depth first and adds every accepted folder and file to the
 * shared ZipOutputStream.
 */
package ext.base.zip;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileFilter;
import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamTransmitter;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public final class BcZipUtil {

    private BcZipUtil() {

    }

    public final static String EXTENTION_zip     = "zip";
    public final static String EXTENTION_dot_zip = BcStringUtil.DOT_STR + EXTENTION_zip;

    /**
     * Copies the archive's entry enumeration into a list in enumeration order, so callers can
     * index it and take its size; an archive with no entries yields an empty list.
     */
    public static List<ZipEntry> createEntryList(final ZipFile zipFile) {
	List<ZipEntry> zipEntryList = new ArrayList<ZipEntry>();

	Enumeration<ZipEntry> entryEnum = zipFile.getEntries();

	while (entryEnum.hasMoreElements()) {

	    ZipEntry zipEntry = entryEnum.nextElement();

	    zipEntryList.add(zipEntry);
	}

	return zipEntryList;
    }

    /**
     * 展開Entry成byte array
     */
    public static byte[] getAsByteArray(final ZipFile zipFile,
	    final String entryName) throws Exception {

	// The entry must exist and report a known size, because the buffer is sized from getSize and
	// filled only once.
	ZipEntry zipEntry = zipFile.getEntry(entryName);

	byte[] bytes = new byte[(int) zipEntry.getSize()];

	InputStream zipIs = new BufferedInputStream(
		zipFile.getInputStream(zipEntry));

	try {
	int len = 0;
	int off = 0;

	// A single read may return fewer bytes than asked for, so the loop keeps reading at offset off
	// until the buffer is full or the stream ends.
	while ((len = zipIs.read(bytes, off, bytes.length - off)) != -1) {

	    // Once the buffer is full, the next read asks for zero bytes and returns 0 rather than -1,
	    // so this check is what ends the loop; for a 10-byte entry read as 6 then 4 bytes, the
	    // third pass has off 10 and breaks.
	    if (bytes.length <= off) {
		break;
	    }

	    off += len;
	}

	} finally {
	    zipIs.close();
	}

	return bytes;
    }

    /**
     * 把路徑切成檔名
     */
    public static String getFileName(final String entryName) {

	int pos = -1;
	char c = 0;

	for (int i = 0; i < entryName.length(); i++) {

	    // Walks backwards from the last character, so the first backslash found is the last one in
	    // the name: "a\\b\\c.txt" gives "c.txt".
	    pos = entryName.length() - (i + 1);
	    c = entryName.charAt(pos);

	    switch (c) {
	    case '\\':

		return entryName.substring(pos + 1, entryName.length());
	    }
	}

	// A name with no backslash, including one that uses only forward slashes such as "dir/x.txt",
	// is returned unchanged.
	return entryName;
    }

    /**
     * 是否為zip檔, 由副檔名來判定
     */
    public static boolean isZipFile(final String fileName) throws Exception {

	String extention = BcFileUtil.getExtention(fileName);

	// Only the extension is examined; the result is true when it matches "zip" or "jar" through
	// BcStringUtil.equalsIgnoreCase, whatever the file actually holds.
	if (BcStringUtil.equalsIgnoreCase(extention, EXTENTION_zip) == false &&
	    BcStringUtil.equalsIgnoreCase(extention, "jar") == false) {

	    return false;
	}

	return true;
    }

    /**
     * 將zip檔的Entry解壓縮到OutputStream
     */
    public static void extract(final ZipFile zipFile,
	    final ZipEntry zipEntry, final OutputStream os) throws Exception {

	InputStream is = new BufferedInputStream(
		zipFile.getInputStream(zipEntry));

	// The caller's stream is closed here as well, so it can't be written to after this returns;
	// close failures are only logged and don't replace a copy failure.
	try {

	    BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();

	    streamTransmitter.transmit(is, os);

	} catch (Exception ex) {
	    throw ex;
	} finally {

	    if (is != null) {
		try {
		    is.close();
		} catch (Exception ex) {
		    BcLogUtil.error(ex);
		}
	    }

	    if (os != null) {
		try {
		    os.close();
		} catch (Exception ex) {
		    BcLogUtil.error(ex);
		}
	    }
	}
    }

    /**
     * 將zip檔的Entry解壓縮到File
     */
    public static void extract(final ZipFile zipFile,
	    final ZipEntry zipEntry, final File destFile,
	    final BcStreamTransmitter streamTransmitter) throws Exception {

	// 建立該檔案的目錄結構
	BcFileUtil.makeParent(destFile);

	// The parent directories were created just above, so the FileOutputStream can be opened for
	// nested entry paths such as "a/b/c.txt".
	InputStream is = new BufferedInputStream(
		zipFile.getInputStream(zipEntry));

	OutputStream os = null;

	// The caller supplies the transmitter, so one instance can be reused across many entries; both
	// streams opened here are closed whatever happens.
	try {

	    os = new BufferedOutputStream(
		    new FileOutputStream(destFile));

	    streamTransmitter.transmit(is, os);

	} catch (Exception ex) {
	    throw ex;
	} finally {

	    if (is != null) {
		try {
		    is.close();
		} catch (Exception ex) {
		    BcLogUtil.error(ex);
		}
	    }

	    if (os != null) {
		try {
		    os.close();
		} catch (Exception ex) {
		    BcLogUtil.error(ex);
		}
	    }
	}
    }

    /**
     * 壓縮檔案/目錄成Zip
     *
     * @param fileFilter 若要排除某些檔案可帶入
     * @param destFile   Zip檔
     */
    public static void compression(final File srcFile,
	    final BcFileFilter fileFilter, final File destFile)
	    throws Exception {

	ZipOutputStream zipOs = new ZipOutputStream(
		new FileOutputStream(destFile));

	try {
	    // An empty prefix makes the source's own name the top-level entry, so zipping a folder
	    // "app" gives entries that all begin with "app/".
	    BcZipUtil.compression("", srcFile, fileFilter, zipOs);

	} catch (Exception ex) {
	    throw ex;
	} finally {
	    // Closing the ZipOutputStream writes the archive's central directory, so this runs even
	    // when compression fails.
	    zipOs.close();
	}
    }

    /**
     * 壓縮某檔到Zip檔
     *
     * @param parentPath /setup/
     * @param srcFile    /setup/application
     * @param zipOs      zip
     */
    public static void compression(final String parentPath,
	    final File srcFile, final BcFileFilter fileFilter,
	    final ZipOutputStream zipOs) throws Exception {

	BcLogUtil.info("toZip:srcFile=" + srcFile.getPath());

	boolean isAccept = true;

	// A null filter accepts everything; because the check comes before recursion, a rejected
	// directory skips its whole subtree.
	if (fileFilter != null) {
	    isAccept = fileFilter.accept(srcFile);
	}

	if (isAccept == false) {
	    return;
	}

	if (srcFile.isDirectory()) {

	    // A directory gets its own entry whose name ends in "/", which marks a folder in zip, so
	    // empty folders are kept.
	    ZipEntry zipEntry = new ZipEntry(
		    parentPath + srcFile.getName() + "/");

	    zipOs.putNextEntry(zipEntry);

	    // 列出子目錄和檔
	    String[] fileNameList = srcFile.list();

	    // 依序搜尋每一檔
	    for (int i = 0; i < fileNameList.length; i++) {
		File file = new File(
			srcFile.getPath() + "/" + fileNameList[i]);

		// Each child takes this directory's path as its prefix: with parentPath "" and a folder
		// "app" holding "a.txt", the entries are "app/" then "app/a.txt".
		compression(parentPath + srcFile.getName() + "/", file,
			fileFilter, zipOs);
	    }

	    return;
	}

	ZipEntry zipEntry = new ZipEntry(parentPath + srcFile.getName());

	zipOs.putNextEntry(zipEntry);

	// The file's bytes go into the entry opened just above; the input file is closed in finally,
	// while the shared zipOs stays open for later entries.
	InputStream is = new BufferedInputStream(
		new FileInputStream(srcFile));

	try {

	    BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();

	    streamTransmitter.transmit(is, zipOs);

	} catch (Exception ex) {
	    throw ex;
	} finally {
	    // 關閉輸入檔
	    is.close();
	}
    }

    public static void zipEntryLog(final ZipFile zipFile, final BcLogger logger)
	    throws Exception {

	// Logs each entry's name and size through the given logger, in archive order.
	List<ZipEntry> zipEntryList = createEntryList(zipFile);

	for (int i = 0; i < zipEntryList.size(); i++) {

	    ZipEntry zipEntry = zipEntryList.get(i);
	    logger.info("zipEntry.getName()=" + zipEntry.getName());
	    logger.info("zipEntry.getSize()=" + zipEntry.getSize());

	}
    }
}

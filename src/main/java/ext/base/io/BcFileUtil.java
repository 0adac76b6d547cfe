/*
 * File helpers: reading and saving whole files, names and extensions (the extension is the text
 * after the last dot of the name, without the dot), making folders, deleting and renaming with an
 * IOException when the file system refuses, timestamps for file names, and file to URL lists.
 */
package ext.base.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BcFileUtil {

	private BcFileUtil() {
	}

	/**
	 * ファイル名に使う現在時刻 "yyyyMMddHHmmss"。
	 */
	public static String createYyyyMMddHHmmss() {
		// A new SimpleDateFormat is made on each call so concurrent callers never share one
		// formatter. The time is in the default time zone, and the fixed 14 digits make such names
		// sort in time order as text.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	//----------------------------------------
	// 名前
	/**
	 * 拡張子（最後の "." の後、 "." は含まない）。 無ければ ""。
	 */
	public static String getExtention(String fileName) {
		// Only the last path element is examined, so a dot in a folder name does not count.
		// "dir.v2/readme" gives "", "a.tar.gz" gives "gz", ".bashrc" gives "bashrc" and "name."
		// gives "".
		String name = new File(fileName).getName();
		int pos = name.lastIndexOf('.');
		if (pos < 0) {
			return "";
		}
		return name.substring(pos + 1);
	}

	public static String getExtention(File file) {
		return getExtention(file.getName());
	}

	/**
	 * 拡張子を除いた名前（フォルダ部分も除く）。
	 */
	public static String getBaseName(String fileName) {
		// This uses the same last-dot rule as getExtention: "a.tar.gz" gives "a.tar", and
		// ".bashrc" gives "" because its only dot is at position 0.
		String name = new File(fileName).getName();
		int pos = name.lastIndexOf('.');
		if (pos < 0) {
			return name;
		}
		return name.substring(0, pos);
	}

	public static String getBaseName(File file) {
		return getBaseName(file.getName());
	}

	/**
	 * 拡張子を替えたファイル（extention は "." を含まない）。 拡張子が無ければ付ける。
	 */
	public static File replaceExtention(File file, String extention) {
		// "report.txt" with "csv" becomes "report.csv", as does "report". The parent folder is
		// kept, and a file with no parent stays a bare name.
		String name = getBaseName(file.getName()) + "." + extention;
		return new File(file.getParentFile(), name);
	}

	//----------------------------------------
	// 読み書き
	public static byte[] read(File file) throws IOException {
		// The whole file is held in memory, which is why read with maxLength still loads
		// everything before cutting.
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * 先頭から maxLength バイトまで（負なら全部）。
	 */
	public static byte[] read(String filePath, int maxLength) throws IOException {
		byte[] bytes = read(new File(filePath));
		// A 10-byte file with maxLength 4 returns its first 4 bytes, and maxLength 0 returns an
		// empty array.
		if (maxLength >= 0 && bytes.length > maxLength) {
			byte[] part = new byte[maxLength];
			System.arraycopy(bytes, 0, part, 0, maxLength);
			return part;
		}
		return bytes;
	}

	public static StringBuilder readAsStringBuilder(File file, Charset charset) throws IOException {
		// The String constructor replaces bytes that are invalid in the charset instead of
		// throwing.
		return new StringBuilder(new String(read(file), charset));
	}

	/**
	 * 上書きで保存する。
	 */
	public static void save(File file, byte[] bytes) throws IOException {
		// The file is created or truncated, but its folder is not made, so callers needing that
		// call makeParent first.
		Files.write(file.toPath(), bytes);
	}

	public static void save(File file, CharSequence text, Charset charset) throws IOException {
		save(file, text.toString().getBytes(charset));
	}

	//----------------------------------------
	// フォルダ・削除・名前変更
	/**
	 * 親フォルダが無ければ作る。
	 */
	public static void makeParent(File file) throws IOException {
		// The path is made absolute so a bare name such as "out.txt" still has a parent, the
		// working directory. Otherwise getParentFile would return null and nothing would be
		// checked.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			mkdirs(parent);
		}
	}

	/**
	 * フォルダが無ければ作る（途中も）。 作れなければ IOException。
	 */
	public static void mkdirs(File dir) throws IOException {
		if (dir.isDirectory()) {
			return;
		}
		// mkdirs also returns false when another thread made the folder meanwhile, so isDirectory
		// is checked again before throwing. A plain file standing at that path still throws.
		if (!dir.mkdirs() && !dir.isDirectory()) {
			throw new IOException("Can't make directory. '" + dir.getPath() + "'");
		}
	}

	/**
	 * 削除する。 消せなければ IOException。
	 */
	public static void deleteFile(File file) throws IOException {
		// Files.delete throws NoSuchFileException when the file is absent and
		// DirectoryNotEmptyException for a folder with contents.
		Files.delete(file.toPath());
	}

	/**
	 * あれば削除する。
	 */
	public static void deleteIfExists(File file) throws IOException {
		Files.deleteIfExists(file.toPath());
	}

	/**
	 * 名前を変える（移動）。 移動先が既にあれば IOException。
	 */
	public static void rename(File srcFile, File destFile) throws IOException {
		// Without REPLACE_EXISTING, Files.move throws FileAlreadyExistsException.
		Files.move(srcFile.toPath(), destFile.toPath());
	}

	/**
	 * 無ければ FileNotFoundException。
	 */
	public static void notEexistsException(File file) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException("File not exists. '" + file.getPath() + "'");
		}
	}

	//----------------------------------------
	// URL
	public static URL[] toUrls(File[] files) throws MalformedURLException {
		URL[] urls = new URL[files.length];
		for (int i = 0; i < files.length; i++) {
			// toURI gives an absolute file: URL and adds a trailing "/" for a path that is a
			// folder at that moment, which class loaders need to treat it as a folder.
			urls[i] = files[i].toURI().toURL();
		}
		return urls;
	}

	public static List<URL> toUrlList(List<File> fileList) throws MalformedURLException {
		List<URL> urlList = new ArrayList<URL>(fileList.size());
		for (File file : fileList) {
			urlList.add(file.toURI().toURL());
		}
		return urlList;
	}
}

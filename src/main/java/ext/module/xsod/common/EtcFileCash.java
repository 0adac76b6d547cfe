/*
 * Keeps the content of files read once, by path, so a file asked for again is not read again.
 */
package ext.module.xsod.common;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class EtcFileCash {

	protected Map<String, byte[]> contentMap = new HashMap<String, byte[]>();

	public synchronized byte[] getContent(File file) throws Exception {
		String key = file.getAbsolutePath();
		byte[] content = contentMap.get(key);
		if (content == null) {
			content = Files.readAllBytes(file.toPath());
			contentMap.put(key, content);
		}
		return content;
	}
}

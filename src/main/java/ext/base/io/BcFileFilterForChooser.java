/*
 * File chooser filter by extension: folders and files whose extension is one of the added
 * suffixes (without the dot, case-insensitive) are shown. The description lists them as "*.xml".
 */
package ext.base.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public class BcFileFilterForChooser extends FileFilter {

	protected List<String> suffixList = new ArrayList<String>();

	public BcFileFilterForChooser() {
	}

	public void addSuffix(String suffix) {
		suffixList.add(suffix);
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String extention = BcFileUtil.getExtention(file);
		for (String suffix : suffixList) {
			if (suffix.equalsIgnoreCase(extention)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		StringBuilder sb = new StringBuilder();
		for (String suffix : suffixList) {
			if (sb.length() > 0) sb.append(", ");
			sb.append("*.").append(suffix);
		}
		return sb.toString();
	}
}

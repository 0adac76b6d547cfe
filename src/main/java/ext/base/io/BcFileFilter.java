/*
 * File filter by name patterns (regular expressions matched against the whole file name).
 * A file is accepted when it matches one of the accept patterns (all files when there is none);
 * folders are always accepted so walks can go into them. Hidden files and folders are refused
 * unless hiddenEnable is set.
 */
package ext.base.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BcFileFilter implements FileFilter {

	protected boolean hiddenEnable = true;

	protected List<Pattern> acceptPatternList = new ArrayList<Pattern>();

	public BcFileFilter() {
	}

	public void setHiddenEnable(boolean hiddenEnable) {
		this.hiddenEnable = hiddenEnable;
	}

	public void addAcceptPattern(String regex) {
		acceptPatternList.add(Pattern.compile(regex));
	}

	@Override
	public boolean accept(File file) {
		if (!hiddenEnable && file.isHidden()) {
			return false;
		}
		if (file.isDirectory()) {
			return true;
		}
		if (acceptPatternList.isEmpty()) {
			return true;
		}
		String name = file.getName();
		for (Pattern pattern : acceptPatternList) {
			if (pattern.matcher(name).matches()) {
				return true;
			}
		}
		return false;
	}
}

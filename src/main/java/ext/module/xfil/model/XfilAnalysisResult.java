/*
 * The outcome of a duplicate-file search: each group holds two or more files found to be the same,
 * in the order they were given; files read for the search and files that could not be read are
 * counted.
 */
package ext.module.xfil.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XfilAnalysisResult
	implements Serializable {

	private static final long serialVersionUID = -8046355011436930617L;

	public List<List<XfilUriEntity>> sameFileGroupList = new ArrayList<List<XfilUriEntity>>();
	public int checkedCount;
	public int errorCount;

	@Override
	public String toString() {
		return "groups=" + sameFileGroupList.size() + " checked=" + checkedCount + " error=" + errorCount;
	}
}

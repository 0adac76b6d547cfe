/*
 * What the duplicate-file search compares: with byName set, files of the same name count as the
 * same file; with byContent set, files count as the same only when their sizes and content digests
 * are equal. When both are set, both must match.
 */
package ext.module.xfil.model;

import java.io.Serializable;

public class XfilAnalysisCondition
	implements Serializable {

	private static final long serialVersionUID = 5630117280349152377L;

	public boolean byName = false;
	public boolean byContent = true;
}

/*
 * Names two profiles to compare and flags for tables, row counts and views.
 */
package ext.module.xdts.model;

import java.io.Serializable;

public class XsysCompareCondition
	implements Serializable {

	private static final long serialVersionUID = 2345494931828217389L;

	public int profileId1;
	public int profileId2;
	public boolean isTable;
	public boolean rowCount;
	public boolean isView;
}

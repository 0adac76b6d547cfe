/*
 * Options of one import run chosen in the wizard: the data rows to take (startDataNo to
 * endDataNo, 1-based, endDataNo -1 for all), whether a row that fails is skipped or stops the
 * import, and the id of an earlier import being resumed (its context is continued).
 */
package ext.module.impt.model;

import java.io.Serializable;

/**
 * 取込条件
 */
public class ImptImportCondition implements Serializable
{
	private static final long serialVersionUID = 4417306420375866155L;

	/** 再開する取込のID(新規は-1) */
	public int resumeImportId = -1;

	/** 取込開始データNo */
	public int startDataNo = 1;

	/** 取込終了データNo(-1:最後まで) */
	public int endDataNo = -1;

	/** 例外の行をスキップする */
	public boolean skipOnException;
}

/*
 * Record of one import run, stored in impt_import_context: where the data came from (sourceUrl,
 * and sheetName for a workbook), when it started and ended, the number of the last data row
 * completed (so a resumed import starts after it) and a note. Its data id is written into the
 * rows the import creates (importId). errorRowCount, the rows reported and not imported, travels
 * back to the client with the context but is not stored.
 */
package ext.module.impt.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 取込コンテキスト
 */
public class ImptImportContext extends OrmAdditionImpl implements Serializable, Cloneable
{
	private static final long serialVersionUID = -3915431869137416624L;

	/** 取込元 */
	public String sourceUrl;

	/** シート名 */
	public String sheetName;

	/** 開始日時 */
	public Calendar startTime;

	/** 終了日時 */
	public Calendar endTime;

	/** 取込を完了したデータNo(未処理は0) */
	public int completeRow;

	/** 備考 */
	public String note;

	/** 取り込まれなかった行の数(保存しない) */
	@OrmPersistenceField(enable = false)
	public int errorRowCount;

	public ImptImportContext()
	{
		clear();
	}

	@Override
	public void clear()
	{
		super.clear();
		sourceUrl = null;
		sheetName = null;
		startTime = null;
		endTime = null;
		completeRow = 0;
		note = null;
		errorRowCount = 0;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		ImptImportContext obj = (ImptImportContext) super.clone();
		if (startTime != null) {
			obj.startTime = (Calendar) startTime.clone();
		}
		if (endTime != null) {
			obj.endTime = (Calendar) endTime.clone();
		}
		return obj;
	}
}

/*
 * Holds one attendee's enrollment in a lecture as a persistable entity: the person and lecture
 * ids, the start and end times, the separate-sheet code, where an import came from, and a note.
 * The constructor and clear() reset every field to its unset value, which is -1 for ids and null
 * for references.
 */
package ext.module.edut.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/** 受講者 */
@OrmPersistenceEntity(
		primaryKeyMethod = "getObjectId", columnNameConvert = true
		)
public class EdutAttendance extends OrmAdditionImpl implements Serializable
{

	private static final long serialVersionUID = 406853894696122300L;

	/** 受講者（個人マスタ）ID */
	public int personId;
	/** 講習会ID */
	public int lectureId;

	/** 開始時刻（日付＋時刻、積算時間算出用） */
	public Calendar startTime;
	/** 終了時刻（日付＋時刻、積算時間算出用） */
	public Calendar endTime;

	/** 割印（別紙Ｎｏ．） */
	public String ploofCode;

	/** コード０１（修了証番号／更新連番など、更新連番をここに格納した方が良いかも。ただし、保存コードの存続が怪しいのでプログラムからは使わないようにする） */
	public String code01;


	/** インポートID */
	public int importId;
	/** インポートデータNo */
	public int importDataNo;

	/** 備考 */
	public String note;


	public EdutAttendance()
	{
		clear();
	}

	@Override
	public void clear()
	{
		// Resets the inherited state first, then this class's own fields.
		super.clear();

		this.personId = -1;

		this.lectureId = -1;


		this.startTime = null;
		this.endTime = null;

		this.ploofCode = null;

		this.code01 = null;


		this.importId = -1;
		this.importDataNo = -1;


		this.note = null;
	}

	@Override
	public boolean isAddition()
	{
		// Always false for this entity.
		return false;
	}
}

/*
 * A lecture session as a persistable entity. It holds a code and a name, a start date as an int,
 * free-text date, time and capacity fields, a license id, import origin, and enterprise ids and
 * names kept as single strings. clear() resets the inherited state, sets the ids to -1 and
 * startDate to 0, and sets every string to null.
 */
package ext.module.edut.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/** 講習会 */
@OrmPersistenceEntity(
		primaryKeyMethod = "getObjectId", columnNameConvert = true
		)
public class EdutLecture extends OrmAdditionImpl implements Serializable
{
	private static final long serialVersionUID = -5692611751901691097L;

	/** コード */
	public String code;

	/** 講習名 */
	public String name;

	/** 実施日 */
	public int startDate;

	/** 開始&終了日 */
	public String dateTerm;

	/** 開始&終了時刻 */
	public String timeTerm;

	/** 組名称 */
	public String className;

	/** 場所 */
	public String place;

	/** 定員 */
	public String candidate;

	/** 技能免許ID */
	public int licenseId;


	/** インポートID */
	public int importId;
	/** インポートデータNo */
	public int importDataNo;

	/** 備考 */
	public String note;

	/** 企業マスタID */
	public String enterpriseIds;

	/** 企業名 */
	public String enterpriseNames;


	public EdutLecture()
	{
		clear();
	}

	@Override
	public void clear()
	{
		super.clear();


		this.code = null;

		this.name = null;

		// An unset start date is 0, unlike the -1 used for the id fields.
		this.startDate = 0;

		this.dateTerm = null;

		this.timeTerm = null;

		this.className = null;

		this.place = null;

		this.candidate = null;

		this.licenseId = -1;


		this.importId = -1;
		this.importDataNo = -1;


		this.note = null;

		this.enterpriseIds = null;

		this.enterpriseNames = null;
	}


	@Override
	public boolean isAddition()
	{
		return false;
	}
}

/*
 * One curriculum row of a lecture, stored with lectureId and seq together as the key.
 * EdutCompletionCertificateRMO loads a lecture's rows and fills certificate text row by row using
 * seq. clear() sets both key parts to -1 and all text fields to null.
 */
package ext.module.edut.model;

import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/** カリキュラム */
@OrmPersistenceEntity(
		primaryKeyField = "lectureId, seq", columnNameConvert = true
		)
public class EdutCurriculum implements Serializable
{

	private static final long serialVersionUID = 9168238480954899962L;

	/** 講習会ID */
	public int lectureId;

	/** 順番号 */
	public int seq;


	/** 項目名（講習内容） */
	public String name;

	/** 時間 */
	public String time_;

	/** 使用する教材 */
	public String teachingMaterials;

	/** 担当者 */
	public String lecturerName;


	/** 備考 */
	public String note;


	public EdutCurriculum()
	{
		clear();
	}

	public void clear()
	{
		this.lectureId = -1;

		this.seq = -1;


		this.name = null;

		this.time_ = null;

		this.teachingMaterials = null;

		this.lecturerName = null;


		this.note = null;
	}
}

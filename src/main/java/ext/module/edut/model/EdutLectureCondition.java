/*
 * Search criteria for lecture lists. EdutAttendanceListRMO reads enterpriseIds and the two start
 * dates, and adds a date filter only when either date is above 0, so the 0 values set by clear()
 * mean no date filter.
 */
package ext.module.edut.model;

import java.io.Serializable;

public class EdutLectureCondition implements Serializable
{
	private static final long serialVersionUID = 442789807959689770L;

	/** 講習会ID */
	public int lectureId;


	/** 企業ID */
	public String enterpriseIds;

	/** コード１ */
	public String lectureCode1;

	/** コード２ */
	public String lectureCode2;

	/** 開始日１ */
	public int lectureDate1;

	/** 開始日２ */
	public int lectureDate2;


	/** 技能免許ＩＤ */
	public int licenseId;


	public EdutLectureCondition()
	{
		clear();
	}

	public void clear()
	{
		this.lectureId = -1;

		this.enterpriseIds = null;

		this.lectureCode1 = null;

		this.lectureCode2 = null;

		this.lectureDate1 = 0;

		this.lectureDate2 = 0;

		this.licenseId = -1;
	}
}

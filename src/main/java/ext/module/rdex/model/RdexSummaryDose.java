/*
 * Holds one person's summed dose over a start and end date with a note; the ORM annotation names
 * getObjectId as the primary-key method.
 */
package ext.module.rdex.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * 個人の集計線量のモデルです。<p>
 *
 */
@OrmPersistenceEntity(primaryKeyMethod="getObjectId",columnNameConvert=true)
public class RdexSummaryDose
		extends OrmAdditionImpl
		implements Serializable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = 7896675436282304247L;

	/**	個人ID */
	public int personId;

	/** 開始日付 */
	public int startDate;
	/** 終了日付 */
	public int endDate;

	/** 線量 */
	public RdexDose dose;

	/** 備考 */
	public String note;

	// メソッド定義

	/** コンストラクタ */
	public RdexSummaryDose() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		this.personId = -1;
		this.startDate = 0;
		this.endDate = 0;
		// Each clear() gives a new RdexDose, so a dose object read earlier is not changed by later
		// use.
		this.dose = new RdexDose();
		this.note = null;
	}

} // end of RdexSummaryDose

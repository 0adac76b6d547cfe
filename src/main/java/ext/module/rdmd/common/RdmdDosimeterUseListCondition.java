/*
 * Carries the filters of a dosimeter use list search as public, serializable fields. The
 * constructor calls clear, so a new instance starts with enterpriseId, badgeTypeId and
 * wearingPositionId at -1, all four dates null and isInuse false. Callers then set only the fields
 * they need.
 */
package ext.module.rdmd.common;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 個人線量計使用情報の使用開始情報の検索条件セット用クラス
 */
public class RdmdDosimeterUseListCondition
	implements Serializable
{
	private static final long	serialVersionUID	= 8847323381013907580L;
	
	public int enterpriseId;
	/** 開始日時の開始日 */
	public Calendar startDateTime1;
	/** 開始日時の終了日 */
	public Calendar startDateTime2;
	/** 返還日時の開始日 */
	public Calendar endDateTime1;
	/** 返還日時の終了日 */
	public Calendar endDateTime2;
	/** バッジ種別ID */
	public int badgeTypeId;
	/** 着用部位ID */
	public int wearingPositionId;
	/** 貸出状態 */
	public boolean isInuse;
	
	/**
	 * コンストラクタ
	 */
	public RdmdDosimeterUseListCondition()
	{
		this.clear();
	}
	
	/**
	 * フィールドを初期化
	 */
	public void clear()
	{
		this.enterpriseId = -1;
		this.startDateTime1 = null;
		this.startDateTime2 = null;
		this.endDateTime1 = null;
		this.endDateTime2 = null;
		this.badgeTypeId = -1;
		this.wearingPositionId = -1;
		this.isInuse = false;
	}
}

/*
 * Carries the client's filter for the gateway lists: enterprise, period, area and a list mode that
 * picks detail (11) or summary (21) columns and ordering. After clear every filter is off, because
 * the RMOs add a WHERE term only for IDs above zero or non-null times.
 */
package ext.module.gwio.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * GWデータリストの条件を保持するクラスです。
 *
 */
public class GwioGatewayEventListCondition implements Serializable {
	/** クラスのシリアル番号 */
	private static final long serialVersionUID = 3623164043852788366L;

	/** 詳細モード（個々のレコードをリスト表示）*/
	public static final int LIST_MODE_detail11 = 11;
	/** 集計モード */
	public static final int LIST_MODE_summary = 21;
	
	/** 企業ID */
	public int enterpriseId;
	/** 入退期間開始 */
	public Calendar inTime;
	/** 入退期間終了 */
	public Calendar outTime;
	/** 滞在地ID */
	public int areaId;
	/** リスト表示モード */
	public int listMode;
	/** 不完全レコード */
	public boolean isInperfect;

	public GwioGatewayEventListCondition() {
		clear();
	}

	public void clear() {
		this.enterpriseId = -1;
		this.inTime = null;
		this.outTime = null;
		this.areaId = -1;
		this.listMode = -1;
		this.isInperfect = false;
	}
}

/*
 * Serializable record of one radioisotope handling entry: who handled which nuclide, how many, its
 * seal class, its purchase number and the period of use.
 */
package ext.module.rdmd.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * RI受払.
 */
@SuppressWarnings("serial")
public class RdmdRiHandle implements Serializable{

	private static final long serialVersionUID = -2499504073738553825L;

	public int id;

	/** 取扱者 */
	public int personId;

	/** 会社ID */
	public int enterpriseId;

	/** 使用開始日時 */
	public Calendar startTime;

	/** 使用終了日時 */
	public Calendar endTime;

	/** RI核種 */
	public String nuclideType;

	/** 個数 */
	public long quantity;

	/** 封印区分ID */
	public int sealClassId;

	/** 購入管理No */
	public String riManagementNo;

	/** 記事 */
	public String note;


	public RdmdRiHandle() {
		clear();
	}


	public void clear() {
		// This class has no ORM base, so it resets its own id to -1. quantity starts at 0 rather
		// than -1.
		this.id=-1;
		this.personId=-1;
		this.enterpriseId=-1;
		this.startTime=null;
		this.endTime=null;
		this.nuclideType=null;
		this.quantity=0;
		this.sealClassId=-1;
		this.riManagementNo=null;
		this.note=null;
	}

}

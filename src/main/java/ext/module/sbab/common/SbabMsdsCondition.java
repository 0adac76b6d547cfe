/*
 * Carries the search conditions for fetching MSDS records. Every int is -1 and every Calendar is
 * null after construction or clear(), and -1 is the documented way to disable the id and edition
 * conditions. The object is reusable: calling clear() resets it to the same state as a new
 * instance.
 */
package ext.module.sbab.common;

import java.io.Serializable;
import java.util.Calendar;

/**
 * SBAB 仕様 : MSDS 取得条件クラスです。
 */
public class SbabMsdsCondition implements Serializable {

// ==========================================================================
// Fields
// --------------------------------------------------------------------------
	private static final long serialVersionUID = -60985320103752602L;

	//
	// Fields.
	//
	/** MSDS ID です。-1 を指定するとこの条件は無効化されます。 */
	public int msdsId;

	/** 版番号です。-1 を指定するとこの条件は無効化されます。 */
	public int editionNo;

	/** 編集モードであるか否かを示します。 */
	public int hasEdittingMode;

	/** 編集時刻です。 */
	public Calendar editTime1;

	/** 編集時刻です。 */
	public Calendar editTime2;

	/** 編集者 ID です。 */
	public int editPersonId;

	/** 認定済みモードであるか否かを示します。 */
	public int hasRegularedMode;

	/** 認定時刻です。 */
	public Calendar regularTime1;

	/** 認定時刻です。 */
	public Calendar regularTime2;

	/** 認定者 ID です。 */
	public int regularPersonId;

// ==========================================================================
// Constructors
// --------------------------------------------------------------------------
	public SbabMsdsCondition() {
		// Calling clear() here means a new instance starts with every condition unset, not with
		// Java's default of 0.
		clear();
	}

// ==========================================================================
// Methods
// --------------------------------------------------------------------------
	/**
	 * このオブジェクトの内容を無効化(クリア)します。
	 */
	public void clear() {
		// -1 is used rather than 0 so that an id of 0 can still be given as a real condition.
		msdsId = -1;
		editionNo = -1;
		hasEdittingMode = -1;
		editTime1 = null;
		editTime2 = null;
		editPersonId = -1;
		hasRegularedMode = -1;
		regularTime1 = null;
		regularTime2 = null;
		regularPersonId = -1;
	}

}

/*
 * One named lock of frwk_lock: its name and group, the status (1 = held, 0 = released), when it
 * was taken and released (database clock), who holds it and a note. ScfLockDAO writes the rows
 * with its own SQL and reads them back into these fields.
 */
package ext.scf4.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 排他ロック
 */
public class ScfLock implements Serializable {

	private static final long serialVersionUID = 8186337786651437346L;

	/** ロック名 */
	public String name;

	/** ステータス(1:処理中 0:終了) */
	public int status;

	/** 開始日時 */
	public Calendar startTimestamp;

	/** 終了日時 */
	public Calendar endTimestamp;

	/** グループ名 */
	public String groupName;

	/** 所有者 */
	public String owner;

	/** 補足情報 */
	public String note;

	public ScfLock() {
	}
}

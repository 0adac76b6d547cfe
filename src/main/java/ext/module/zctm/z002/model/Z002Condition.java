/*
 * Holds a search condition made of a year and a list of person IDs, serializable so it can be sent
 * as request data.
 */
package ext.module.zctm.z002.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class Z002Condition.
 */
public class Z002Condition implements Serializable {

	/** serialVersionUID. */
	private static final long serialVersionUID = 1334633354891268032L;

	/** 年度. */
	public int year ;

	/** 個人ID リスト. */
	public List<Integer> personIdList = new ArrayList<Integer>();

	/**
	 * コンストラクタ.
	 */
	public Z002Condition() {
		this.clear();
	}

	/**
	 * フィールドの値をクリア.
	 */
	public void clear() {
		// A year of -1 means no year is set, and the constructor calls clear(), so every new
		// condition starts with no year and an empty list.
		this.year = -1;
		this.personIdList.clear();
	}

}

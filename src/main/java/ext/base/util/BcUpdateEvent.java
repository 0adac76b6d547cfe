/*
 * Progress event for update handlers: max is the task length and value the amount done, both
 * public fields the sender fills in.
 */
package ext.base.util;

import java.util.EventObject;

/**
 * 更新イベント。<br>
 *
 */
@SuppressWarnings("serial")
public class BcUpdateEvent extends EventObject
{
	/**
	 * タスク長。<br>
	 */
	public long max;

	/**
	 * タスク値。<br>
	 */
	public long value;

	/**
	 * コンストラクタ。<br>
	 *
	 * @param source イベントソース。
	 * @throws Exception 例外。
	 */
	public BcUpdateEvent(Object source) throws Exception
	{
		super(source);
	}
}

/*
 * Keeps a list of update handlers and delivers each fired event to all of them in the order they
 * were added.
 */
package ext.base.util;

import ext.base.log.BcLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新イベントヘルパー。<br>
 *
 */
public class BcUpdateEventHelper
{
	/**
	 * イベントリスナー。<br>
	 */
	protected List<BcUpdateEventHandler> eventHandlerList = new ArrayList<BcUpdateEventHandler>();

	/**
	 * コンストラクタ。<br>
	 */
	public BcUpdateEventHelper()
	{
	}

	/**
	 * イベントハンドラを追加する。<br>
	 * 必ず、イベントが発生するので、必要な場合以外は呼び出さないでください。<br>
	 *
	 * @param eventHandler イベントハンドラ。
	 */
	public void addEventHandler(BcUpdateEventHandler eventHandler)
	{
		// Duplicates are kept, so a handler added twice is called twice, and each removal drops
		// one occurrence.
		this.eventHandlerList.add(eventHandler);
	}

	/**
	 * イベントハンドラを削除する。<br>
	 * イベントハンドラを追加したら、必ず削除してください。<br>
	 *
	 * @param eventHandler イベントハンドラ。
	 */
	public void removeEventHandler(BcUpdateEventHandler eventHandler)
	{
		this.eventHandlerList.remove(eventHandler);
	}

	/**
	 * 更新イベントを発生させる。<br>
	 *
	 * @param updateEvent
	 * @throws Exception 例外。
	 */
	public void fireUpdated(BcUpdateEvent updateEvent) throws Exception
	{
		// Iterating a copy lets a handler add or remove handlers during the call without
		// disturbing this loop; such changes apply from the next event.
		BcUpdateEventHandler[] eventHandlers = this.eventHandlerList.toArray(new BcUpdateEventHandler[0]);

		for(int i = 0; i<eventHandlers.length; i++)
		{
			BcUpdateEventHandler eventHandler = eventHandlers[i];
			try
			{
				eventHandler.updated(updateEvent);
			}
			catch(Exception ex)
			{
				// A failing handler is logged and skipped so the rest still get the event; handler
				// exceptions are not rethrown from here.
				BcLogUtil.error(ex);
			}
		}
	}
}

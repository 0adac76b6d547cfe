package ext.base.util;

/**
 * 更新イベントハンドラ。<br>
 *
 */
public interface BcUpdateEventHandler
{
	/**
	 * 更新イベント。<br>
	 *
	 * @param updateEvent
	 * @throws Exception 例外。
	 */
	public abstract void updated(BcUpdateEvent updateEvent) throws Exception;
}

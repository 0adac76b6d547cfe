/*
 * Told when an import has finished, on the importing session, so that a module can rebuild data
 * derived from what was imported (e.g. the group path tables). Registered through
 * ImptServerModule.addImportEventHandler.
 */
package ext.module.impt.server;

import ext.lib.datasource.DtsSession;

/**
 * 取込イベントハンドラ
 */
public interface ImptImportEventHandler
{
	/**
	 * 取込が終了しました。
	 * @param dtsSession 取込のセッション
	 */
	public void importupFinisfed(DtsSession dtsSession) throws Exception;
}

/*
 * Server module of the import framework. EasyServerModule loads it by name; other modules reach it
 * through getInstance to register the handlers told when an import finishes (fireImportFinished,
 * called by ImptImportMainProcess on the importing session).
 */
package ext.module.impt.server;

import ext.lib.datasource.DtsSession;
import ext.scf.server.ScfAbstractServerModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * データ取込 サーバモジュール
 */
public class ImptServerModule extends ScfAbstractServerModule
{
	private static ImptServerModule instance = new ImptServerModule();

	/** 取込イベントハンドラ(全インスタンスで共有) */
	protected static final List<ImptImportEventHandler> importEventHandlerList = new CopyOnWriteArrayList<ImptImportEventHandler>();

	public ImptServerModule()
	{
	}

	public static ImptServerModule getInstance()
	{
		return instance;
	}

	public void addImportEventHandler(ImptImportEventHandler importEventHandler)
	{
		importEventHandlerList.add(importEventHandler);
	}

	public void removeImportEventHandler(ImptImportEventHandler importEventHandler)
	{
		importEventHandlerList.remove(importEventHandler);
	}

	/**
	 * 取込の終了を通知します。
	 */
	public void fireImportFinished(DtsSession dtsSession) throws Exception
	{
		for (ImptImportEventHandler importEventHandler : importEventHandlerList) {
			importEventHandler.importupFinisfed(dtsSession);
		}
	}
}

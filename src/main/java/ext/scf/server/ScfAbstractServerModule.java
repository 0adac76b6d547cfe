/*
 * ScfServerContainer calls init, start and end on each module. These defaults do nothing, and
 * subclasses get getLogger from BcLoggableObject.
 */
package ext.scf.server;

import ext.base.log.BcLoggableObject;

/**
 * サーバ モジュールの基底クラス。init / start / end は何もしません(必要なものだけ上書きする)。
 */
public abstract class ScfAbstractServerModule extends BcLoggableObject implements ScfServerModule {

	public ScfAbstractServerModule() {
	}

	@Override
	public void init() throws Exception {
	}

	@Override
	public void start() throws Exception {
	}

	@Override
	public void end() throws Exception {
	}
}

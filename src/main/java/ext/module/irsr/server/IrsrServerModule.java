/*
 * Server module hook; start ends without work whether or not moduleEnabled is set.
 */
package ext.module.irsr.server;

import ext.scf.server.ScfAbstractServerModule;

/**
 *  サーバーモジュール。
 *
 */
public class IrsrServerModule extends ScfAbstractServerModule {

	// モジュール有効フラグ
	protected boolean moduleEnabled;

	@Override
	public void start() throws Exception {

		if (!moduleEnabled) {
			return;
		}
	}


}

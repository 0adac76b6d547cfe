/*
 * Records its init and start in the test's shared call list, where the test expects both before
 * any client module's init.
 */
package ext.appfw.common;

import ext.scf.server.ScfAbstractServerModule;

/** テスト用サーバ モジュール: init と start を記録する */
public class AfbRecordingServerModule extends ScfAbstractServerModule {

	@Override
	public void init() throws Exception {
		AfbApplicationTest.calls.add("server init");
	}

	@Override
	public void start() throws Exception {
		AfbApplicationTest.calls.add("server start");
	}
}

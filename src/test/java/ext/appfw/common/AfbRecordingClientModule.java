/*
 * Records each init and start call in the test's shared call list, tagged with the module's name
 * property, so the boot order can be checked.
 */
package ext.appfw.common;

import ext.scf.client.ScfAbstractClientModule;

/** テスト用クライアント モジュール: init と start をプロパティ name 付きで記録する */
public class AfbRecordingClientModule extends ScfAbstractClientModule {

	@Override
	public void init() throws Exception {
		AfbApplicationTest.calls.add("client init " + getProperties().getProperty("name"));
	}

	@Override
	public void start() throws Exception {
		AfbApplicationTest.calls.add("client start " + getProperties().getProperty("name"));
	}
}

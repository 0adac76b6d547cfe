/*
 * Starts the module's client side by showing the shared EstlDesktop window on the FX thread. Any
 * error while showing it is logged there, because it happens on that thread and cannot reach
 * start()'s caller.
 */
package ext.module.estl.client;

import ext.base.log.BcLogUtil;
import ext.lib.fx.FxPlatform;
import ext.module.estl.fx.EstlDesktop;
import ext.scf.client.ScfAbstractClientModule;

public class EstlClientModule extends ScfAbstractClientModule {

	private static EstlClientModule instance;

	public EstlClientModule() {
		// Each construction overwrites the static reference, so it points to the most recently
		// created module.
		instance = this;
	}

	@Override
	public void start() throws Exception {
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					EstlDesktop desktop = EstlDesktop.getInstance();
					desktop.show();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
	}

}

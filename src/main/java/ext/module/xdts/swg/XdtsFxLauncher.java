/*
 * Opens the custom query pane from non-JavaFX code by handing its creation to FxPlatform.runLater,
 * loading the given query first when it is not null. Failures inside that task go to the shared
 * Swing exception handler and are not thrown to the caller.
 */
package ext.module.xdts.swg;

import ext.lib.fx.FxPlatform;
import ext.lib.swg.SwgUtil;
import ext.module.xdts.fx.XdtsCustomQueryPane;
import ext.module.xdts.model.XdtsCustomQuery;

public class XdtsFxLauncher {
	private XdtsFxLauncher() throws Exception {
	}

	//	------------------------------------------------------------

	public static void customQueryPane(XdtsCustomQuery customQuery) throws Exception {
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					XdtsCustomQueryPane customQueryPane = new XdtsCustomQueryPane();
					if (customQuery != null)
						customQueryPane.setCustomQuery(customQuery);
					customQueryPane.show(null);
				}
				catch (Exception ex) {
					// The caller may already have returned, so the exception is reported here with
					// the Runnable as its source.
					handleException(ex, this);
				}
			}
		});
	}

	//	------------------------------------------------------------

	protected static void handleException(Throwable throwable, Object src) {
		SwgUtil.getExceptionHandler().handleException(throwable, src);
	}

}

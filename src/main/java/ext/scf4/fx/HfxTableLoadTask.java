/*
 * The table load of the JavaFX table panes (HfxLoadableTablePane): an ScfTableLoadTask that talks
 * to the server through the client's agent. The pane gives it the request and registers itself for
 * the load events; a subclass overrides an event to change what arrives (e.g. add a value to each
 * row) before calling super, which passes it on to the pane.
 */
package ext.scf4.fx;

import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadTask;

public class HfxTableLoadTask extends ScfTableLoadTask {

	public HfxTableLoadTask() throws Exception {
		super();
		setAgent(ScfClientContainer.getInstance().getAgent());
	}
}

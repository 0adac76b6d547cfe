/*
 * Told when a stored table model has been chosen in a list.
 */
package ext.module.xmmd.fx;

public interface XmmdEventHandler {

	public void mmdSelected(Object obj) throws Exception;
}

/*
 * What a pane shown in a window of its own tells whoever shows it: that the user asks to close the
 * window (windowClosing, answering whether it may close) and that the pane is done and its window
 * should close (closeWindow). The window owner supplies the handler.
 */
package ext.module.xdts.fx;

public interface XdtsUiEventHandler<T> {

	public boolean windowClosing(T param) throws Exception;

	public void closeWindow(T param) throws Exception;
}

/*
 * Lets a JavaFX event handler be written as a method that may throw: wrap turns it into a plain
 * EventHandler that passes any exception to the application's exception handler instead of letting
 * it escape into the JavaFX thread.
 */
package ext.module.xdts.fx;

import ext.base.util.BcExceptionUtil;

import javafx.event.Event;
import javafx.event.EventHandler;

public class Y_FxErrorHandle {

	public interface Silent<E extends Event> {
		public void handle(E ev) throws Exception;
	}

	public static <E extends Event> EventHandler<E> wrap(final Silent<E> silent) {
		return new EventHandler<E>() {
			@Override
			public void handle(E ev) {
				try {
					silent.handle(ev);
				} catch (Exception ex) {
					BcExceptionUtil.getExceptionHandler().handleException(ex, silent);
				}
			}
		};
	}
}

/*
 * Event fired by a condition control when its setting has changed (CHANGED1), for the screen that
 * holds the control.
 */
package ext.module.xdts.fx;

import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.event.EventType;

public class Y_ConditonEvent<T> extends Event {

	private static final long serialVersionUID = -7440236406384937180L;

	public static final EventType<Y_ConditonEvent<?>> ANY = new EventType<Y_ConditonEvent<?>>(Event.ANY, "Y_CONDITION");

	/** The control's setting was changed and stored. */
	public static final EventType<Y_ConditonEvent<?>> CHANGED1 = new EventType<Y_ConditonEvent<?>>(ANY, "Y_CONDITION_CHANGED1");

	public Y_ConditonEvent(Object source, EventTarget target, EventType<? extends Y_ConditonEvent<?>> eventType) {
		super(source, target, eventType);
	}
}

/*
 * Event about an entry (a URL or URI) of a viewer: SELECTED when it is picked, EXE when it is to
 * be opened (double click). The source is the entry object the viewer was given.
 */
package ext.libx.fx.viewer;

import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.event.EventType;

public class FxxUrlEvent extends Event {
	private static final long serialVersionUID = 1L;

	public static final EventType<FxxUrlEvent> ANY = new EventType<FxxUrlEvent>(Event.ANY, "FXX_URL");
	public static final EventType<FxxUrlEvent> SELECTED = new EventType<FxxUrlEvent>(ANY, "FXX_URL_SELECTED");
	public static final EventType<FxxUrlEvent> EXE = new EventType<FxxUrlEvent>(ANY, "FXX_URL_EXE");

	public FxxUrlEvent(Object source, EventTarget target, EventType<FxxUrlEvent> eventType) {
		super(source, target, eventType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EventType<FxxUrlEvent> getEventType() {
		return (EventType<FxxUrlEvent>) super.getEventType();
	}
}

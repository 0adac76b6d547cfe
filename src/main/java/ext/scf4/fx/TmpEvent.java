/*
 * An event between the control bar and the table of a data view (through TmpControler): its
 * source, its type (1: reload the table, 2: redraw it with the display context carried in
 * userObject) and an object that goes with it.
 */
package ext.scf4.fx;

import java.util.EventObject;

public class TmpEvent extends EventObject {

	private static final long serialVersionUID = -3802361870435920772L;

	protected int eventType;

	/** イベントに付く値(表示設定など) */
	public Object userObject;

	public TmpEvent(Object source, int eventType) {
		super(source);
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}
}

/*
 * Joins the control bar and the table of one data view tab: the table publishes its row count in
 * rowCountProperty (the bar shows it), and the bar sends its events (TmpEvent: reload, redraw)
 * through reload to the handlers the view registered with addEventHandler. A handler's answer is
 * handed back (the last handler's).
 */
package ext.scf4.fx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.util.Callback;

public class TmpControler {

	/** 表の行数 */
	public IntegerProperty rowCountProperty = new SimpleIntegerProperty();

	protected List<Callback<Object, Object>> eventHandlerList = new CopyOnWriteArrayList<Callback<Object, Object>>();

	public TmpControler() {
	}

	public void addEventHandler(Callback<Object, Object> eventHandler) {
		eventHandlerList.add(eventHandler);
	}

	/**
	 * イベントを登録されたハンドラへ渡します。
	 */
	public Object reload(TmpEvent ev) {
		Object result = null;
		for (Callback<Object, Object> eventHandler : eventHandlerList) {
			result = eventHandler.call(ev);
		}
		return result;
	}
}

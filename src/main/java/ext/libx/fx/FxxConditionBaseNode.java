/*
 * Base of condition panes that may be shown inside a Swing window through a JFXPanel. The holder
 * of the pane stores the embedding object (the JFXPanel) with setWindoObject, so that controls in
 * the pane can find their window through FxUtil.getWindow(getWindoObject()).
 */
package ext.libx.fx;

import ext.lib.fx.layout.FxBorderPane;

public class FxxConditionBaseNode extends FxBorderPane {
	protected Object windoObject;

	public FxxConditionBaseNode() {
		super();
	}

	public Object getWindoObject() {
		return windoObject;
	}

	public void setWindoObject(Object windoObject) {
		this.windoObject = windoObject;
	}
}

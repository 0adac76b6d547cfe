/*
 * The pane that holds the condition controls of a data view; the view puts its controls in the
 * center and keeps the query context and user setting in the pane's user data.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxBorderPane;

public class XdtsConditionBasePane extends FxBorderPane {

	public XdtsConditionBasePane() {
		super();
	}
}

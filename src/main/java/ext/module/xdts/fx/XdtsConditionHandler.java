/*
 * A screen built from condition controls: told when the user changed a control's setting, so it
 * can rebuild its controls.
 */
package ext.module.xdts.fx;

public interface XdtsConditionHandler {

	public void controlChanged(Object ev) throws Exception;
}

/*
 * Sets the contract each answer type panel meets: a type tag plus a string default value.
 */
package ext.module.mdcu.swg;

import ext.lib.swg.SwgPanel;

abstract class MdcuAbstarctAnserTypePanel extends SwgPanel {

	public abstract String getDataType();

	public abstract void setDefaultVale(String defaultValue);

	public abstract String getDefaultVale();
}

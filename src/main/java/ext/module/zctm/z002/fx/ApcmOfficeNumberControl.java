/*
 * Office-number text input whose text-change hook does nothing; the other condition controls
 * receive this instance when they are built.
 */
package ext.module.zctm.z002.fx;

import ext.libx.fx.FxxGeneralControl;

class ApcmOfficeNumberControl extends FxxGeneralControl
{
	public ApcmOfficeNumberControl() throws Exception
	{
		this.setControlSize(5, 20);
	}

    @Override
	public void imputTextChanged(String text) throws Exception
	{
	}
}

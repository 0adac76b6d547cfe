/*
 * Person-code text input that holds the office-number control handed to its constructor; its
 * text-change hook is empty and reacts to nothing.
 */
package ext.module.zctm.z002.fx;

import ext.libx.fx.FxxGeneralControl;

class NlsyPersonCodeControl extends FxxGeneralControl
{
	ApcmOfficeNumberControl officeCodeControl;

	public NlsyPersonCodeControl(ApcmOfficeNumberControl officeCodeControl) throws Exception
	{
		this.officeCodeControl = officeCodeControl;
		this.setControlSize(8, 20);
	}

    @Override
	public void imputTextChanged(String text) throws Exception
	{
	}
}

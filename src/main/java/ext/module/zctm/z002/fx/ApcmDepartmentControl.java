/*
 * Department-code text input that holds the office-number control given at construction; its
 * text-change hook does nothing.
 */
package ext.module.zctm.z002.fx;

import ext.libx.fx.FxxGeneralControl;

class ApcmDepartmentControl extends FxxGeneralControl
{
	ApcmOfficeNumberControl officeCodeControl;

	public ApcmDepartmentControl(ApcmOfficeNumberControl officeCodeControl) throws Exception
	{
		this.officeCodeControl = officeCodeControl;
		this.setControlSize(8, 20);
	}

    @Override
	public void imputTextChanged(String text) throws Exception
	{
	}
}

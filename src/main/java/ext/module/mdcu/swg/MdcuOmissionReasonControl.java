/*
 * Lets the user pick an omission reason from a list loaded by one RMI call to MdcuGeneralRMO. The
 * three column names tell the base control which columns hold the id, code and name, and
 * getOmisionReasonId turns the chosen id into an int.
 */
package ext.module.mdcu.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.rmo.MdcuGeneralRMO;
import ext.scf8.swg.KswgAbstractMasterControl;

public class MdcuOmissionReasonControl extends KswgAbstractMasterControl {

	public MdcuOmissionReasonControl() throws Exception {
		nameField.setEditable(true);
		setTitle(MdcuWords.getInstance().省略理由 + "の選択");
	}

	@Override
	public RmiRequest getRequest() {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuGeneralRMO.class.getName());
		rmiReq.setMethodName("omissionReasonList");
		return rmiReq;
	}

	@Override
	public String getColumneName_id() {
		return "mdcu_omission_reason.id";
	}

	@Override
	public String getColumneName_code() {
		return "mdcu_omission_reason.code";
	}

	@Override
	public String getColumneName_name() {
		return "mdcu_omission_reason.name";
	}

	/**
	 * Returns -1 when nothing is selected; otherwise the id is read as a Number, so any numeric
	 * type converts to int.
	 */
	public int getOmisionReasonId() {
		if (getDataId() != null ) {
			Number number = (Number) super.getDataId();
			return number.intValue();
		}
		return -1;
	}

}

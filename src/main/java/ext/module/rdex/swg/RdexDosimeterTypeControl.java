/*
 * Lets the user pick a dosimeter type as a master-record choice. getRequest names the RMI list
 * call, and the getColumneName_ methods name its id, code and name columns. setDataId looks the
 * chosen id up through RdexGeneralStub and shows its code and name in read-only fields.
 */
package ext.module.rdex.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDosimeterType;
import ext.module.rdex.rmo.RdexDosimeterTypeRMO;
import ext.module.rdex.stub.RdexGeneralStub;
import ext.scf8.swg.KswgAbstractMasterControl;

public class RdexDosimeterTypeControl extends KswgAbstractMasterControl {
	/*--　CONSTRUCTOR　--*/

	public RdexDosimeterTypeControl() throws Exception {
		super();

		// Code and name are display-only; they change only through setDataId.
		codeField.setEditable(false);
		nameField.setEditable(false);

		setTitle(RdexWords.getInstance().線量計種別 + "の選択");

	}

	/*--　METHOD　--*/

	public void setDataId(Object dataId) throws Exception {
		super.setDataId(dataId);

		// The id must be an Integer here; an id the stub does not find blanks both fields.
		Integer dosimeterTypeId = (Integer)dataId;
		RdexDosimeterType dosimeterType = RdexGeneralStub.getInstance().getDosimeterType(dosimeterTypeId);
		if (dosimeterType != null) {
			setDataCode(dosimeterType.code01);
			setDataName(dosimeterType.name);

		} else {
			setDataCode(null);
			setDataName(null);

		}
	}

	public RmiRequest getRequest() {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexDosimeterTypeRMO.class.getName());
		rmiReq.setMethodName("dosimeterTypeList");
		return rmiReq;
	}
	public String getColumneName_id() {
		return "rdex_dosimeter_type" + ".id";
	}
	public String getColumneName_code() {
		return "rdex_dosimeter_type" + ".code";
	}
	public String getColumneName_name() {
		return "rdex_dosimeter_type" + ".name";
	}


	/**
	 * Returns -1 when no id is set, otherwise the id's int value.
	 */
	public int getDosimeterTypeId() {
		int dataId;
		if (this.getDataId() != null) {
			Number number = (Number)super.getDataId();
			dataId = number.intValue();
		} else {
			dataId = -1;
		}
		return dataId;
	}

}

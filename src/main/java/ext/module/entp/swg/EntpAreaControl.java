/*
 * Selection control for picking an area. getRequest supplies the areaList call that fills the
 * choices, and the three column-name methods map the returned table's columns to id, code and
 * name. setDataId fetches the chosen area by id so that its code and name can be shown.
 */
package ext.module.entp.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpArea;
import ext.module.entp.rmo.EntpAreaRMO;
import ext.module.entp.stub.EntpGeneralStub;
import ext.scf8.swg.KswgAbstractMasterControl;

public class EntpAreaControl extends KswgAbstractMasterControl {
	/** 区域を選ぶ事業所のID(-1:未設定) */
	private int enterpriseId = -1;

	public EntpAreaControl() throws Exception {
		nameField.setEditable(true);

		setTitle(EntpWords.getInstance().区域 + "の選択");
	}

	public void setDataId(Object dataId) throws Exception {
		super.setDataId(dataId);
		
		// dataId must be an Integer. A null value throws when it is unboxed for getArea.
		EntpArea area = EntpGeneralStub.getInstance().getArea((Integer)dataId);
		if(area != null){
			setDataCode(area.code);
			setDataName(area.name);
		}else{
			setDataCode(null);
			setDataName(null);
		}
	}
	
	@Override
	public RmiRequest getRequest() {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EntpAreaRMO.class.getName());
		rmiReq.setMethodName("areaList");
		return rmiReq;
	}

	@Override
	public String getColumneName_id() {
		return "entp_area.id";
	}

	@Override
	public String getColumneName_code() {
		return "entp_area.code";
	}

	@Override
	public String getColumneName_name() {
		return "entp_area.name";
	}

	/**
	 * 区域を選ぶ事業所を設定します。事業所が変わると選択中の区域を解除します(同じ事業所なら保ちます)。
	 */
	public void setEnterpriseId(int enterpriseId) {
		if (this.enterpriseId == enterpriseId) return;
		this.enterpriseId = enterpriseId;
		clear();
	}

	public int getAreaId(){
		// Returns -1 when nothing is selected. Otherwise any Number id is accepted and narrowed to
		// int.
		if (getDataId() != null) {
			Number number = (Number)super.getDataId();
			return number.intValue();
		} else {
			return -1;
		}
	}
}

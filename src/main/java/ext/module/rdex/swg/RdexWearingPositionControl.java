/*
 * Provides a dosimeter wearing-position picker built on a master control. The code and name fields
 * are read-only and are filled only by looking up the ID given to setDataId. The overridden
 * methods return the remote request and the qualified column names of the rdex_wearing_position
 * table.
 */
package ext.module.rdex.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexWearingPosition;
import ext.module.rdex.rmo.RdexWearingPositionRMO;
import ext.module.rdex.stub.RdexGeneralStub;
import ext.scf8.swg.KswgAbstractMasterControl;

/**
 * 線量計装着部位コントロール．
 * 
 */
public class RdexWearingPositionControl extends KswgAbstractMasterControl {

	/**
	 * コンストラクタ．
	 */
	public RdexWearingPositionControl() throws Exception{
		codeField.setEditable(false);
		nameField.setEditable(false);

		// ダイアログタイトル
	    setTitle(RdexWords.getInstance().線量計装着部位 + "の選択");

	}

	/**
	 * 装着部位ＩＤを設定．
	 * @param dataId 装着部位ＩＤ
	 * @throws Exception 例外発生時
	 */
	public void setDataId(Object dataId) throws Exception {
		super.setDataId(dataId);
		// dataId must be a Number; its int value is used to fetch the position from
		// RdexGeneralStub.
		RdexWearingPosition wearingPosition = RdexGeneralStub.getInstance().getWearingPosition(((Number)dataId).intValue());
		if (wearingPosition != null) {
			setDataCode(wearingPosition.code);
			setDataName(wearingPosition.name);
		} else {
			// 未登録
			setDataCode(null);
			setDataName(null);
		}

	}

	/**
	 * リクエスト取得．
	 * @return RmiRequest リクエスト
	 */
	public RmiRequest getRequest() {
		RmiRequest rmiReq = new RmiRequest();
		// Only the class and method name are set, with no data attached.
		rmiReq.setClassName(RdexWearingPositionRMO.class.getName());
		rmiReq.setMethodName("wearingPositionList");
		return rmiReq;
	}

	/**
	 * ID列名称．
	 * @return String ID列名称
	 */
	public String getColumneName_id() {
		return "rdex_wearing_position.id";
	}

	/**
	 * コード列名称．
	 * @return String コード列名称
	 */
	public String getColumneName_code() {
		return "rdex_wearing_position.code";
	}

	/**
	 * 名称列名称．
	 * @return String 名称列名称
	 */
	public String getColumneName_name() {
		return "rdex_wearing_position.name";
	}

	/**
	 * 装着部位ＩＤ．
	 * @return int 装着部位ＩＤ（未設定時は-1）
	 */
	public int getWearingPositionId() {
	    if (getDataId() != null) {
	        Number number = (Number)super.getDataId();
	        return number.intValue();
	    }
	    // -1 stands for no position set.
	    return -1;
	}

}

/*
 * A master-selection control for transfer classes that names the remote table method and column
 * names for the inherited master control. The name field is read-only and is filled only by
 * setDataId looking up the class.
 */
package ext.module.sbhd.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.sbhd.model.SbhdTransferClass;
import ext.module.sbhd.rmo.SbhdTransferRMO;
import ext.scf8.swg.KswgAbstractMasterControl;

/**
 *搬出／排出先分類
 * 
 */
public class SbhdTransferClassControl extends KswgAbstractMasterControl {
	/**
	 * Last id given to setDataId; -1 until then.
	 */
	int					dataId	= -1;

	/**
	 * コンストラクタ
	 */
	public SbhdTransferClassControl() throws Exception {
		nameField.setEditable(false);
	}

	/**
	 * テーブルで選択しているオブジェクト（dataId）
	 */
	public Object[] getSelectedObjects() {
		Object[] objArray = new Object[1];
		// The id is returned as a string in a one-element array.
		objArray[0] = Integer.toString(dataId);
		return objArray;
	}

	/**
	 * SbhdTransferRMO.getTransferClassTableのリクエストを取得します
	 */
	public RmiRequest getRequest() {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdTransferRMO.class.getName());
		rmiReq.setMethodName("getTransferClassTable");
		return rmiReq;
	}

	/**
	 * データIDの列名を取得します
	 */
	public String getColumneName_id() {
		return "sbhdtransfer_class.id";
	}

	/**
	 * コードの列名を取得します
	 */
	public String getColumneName_code() {
		return "sbhdtransfer_class.code";
	}

	/**
	 * 名前の列名を取得します
	 */
	public String getColumneName_name() {
		return "sbhdtransfer_class.name";
	}

	/**
	 * Reads the inherited data id as a Number; the dataId field when the inherited id is
	 * null.
	 */
	public int getTransferClassId() {
		if (getDataId() != null) {
			Number number = (Number) super.getDataId();
			return number.intValue();
		}
		return dataId;
	}

	/**
	 * データIDをセットします
	 */

	public void setDataId(int dataId) throws Exception {
		// Passing the current id again skips clear and the lookup.
		if (this.dataId == dataId) {
			return;
		}
		clear();
		this.dataId = dataId;
		SbhdTransferClass prtrTransferClass = SbhdRequestHelper.getInstance().getTransferClass(dataId);
		// For an unknown id the control stays cleared while dataId keeps the new value.
		if (prtrTransferClass == null) {
			return;
		}
		nameField.setText(prtrTransferClass.name);
	}
}

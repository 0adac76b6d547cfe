/*
 * Supplies the use-purpose master for the KswgAbstractMasterControl base class: getRequest builds
 * an RMI request naming the server method getUsePurposeTable, and the three getters give the
 * table-qualified id, code and name column names of sbhduse_purpose.
 */
package ext.module.sbhd.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.scf8.swg.KswgAbstractMasterControl;

/**
 * 利用目的マスタのコントロール。
 *
 */
public class SbhdUsePurposeControl extends KswgAbstractMasterControl{
	
	public SbhdUsePurposeControl() throws Exception {
		
	}

	/**
	 * このマスタデータの選択されたオブジェクトを返す
	 */
	public Object[] getSelectedObjects() {
		return null;
	}

	/**
	 * テーブルのレコード取得のリクエストを返す。
	 */
	public RmiRequest getRequest() {
		// A new request is built on every call, so callers never share one; only the method name
		// is set, with no parameters.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setMethodName("getUsePurposeTable");
		return rmiReq;
	}

	/**
	 * 管理しているテーブルの"ID"のカラム名。
	 */
	public String getColumneName_id(){
		return "sbhduse_purpose.id";
	}

	/**
	 * 管理しているテーブルの"code"のカラム名。
	 */
	public String getColumneName_code(){
		return "sbhduse_purpose.code";
	}

	/**
	 * 管理しているテーブルの"name"カラム名。
	 */
	public String getColumneName_name(){
		return "sbhduse_purpose.name";
	}
	
	
	
	
}

/*
 * Sets up a master-selection control for 業務 entries. Its list comes from an RMI request to
 * PsniGeneralRMO's occcupationList method, and the id, code and name columns map to
 * psni_occcupation fields. getOcccupationId reduces the selected data ID to an int, or -1 when
 * nothing is chosen.
 */
package ext.module.psni.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.psni.common.PsniWords;
import ext.module.psni.rmo.PsniGeneralRMO;
import ext.scf8.swg.KswgAbstractMasterControl;

/**
 * 業務コントロールです。
 */
public class PsniOcccupationControl extends KswgAbstractMasterControl{

	/**
	 * コンストラクタ
	 */
	public PsniOcccupationControl() throws Exception{

		// 初期化
		codeField.setEnabled(false);
		// The code field is disabled but the name stays editable. This lets a name be typed as
		// well as picked, and PsniOccupationHistoryEditPanel reads it back through getDataName.
		nameField.setEditable(true);

		// 表題設定
		setTitle(PsniWords.getInstance().業務 + "の選択");
	}

	
	/**
	 * RMIリクエスト オブジェクトを取得します。
	 * 
	 * @return リクエストオブジェクト
	 */
	public RmiRequest getRequest(){
		
		// リクエスト オブジェクトを生成します。
		RmiRequest rmiReq = new RmiRequest();
		
		// リクエスト オブジェクトにRMOを設定します。
		rmiReq.setClassName(PsniGeneralRMO.class.getName());
		
		// RMOメソッド名を設定します。
		rmiReq.setMethodName("occcupationList");
		
		// リクエスト オブジェクトを返します。
		return rmiReq;
	}
	
	/**
	 * 「ID」カラムのカラム名を返します。
	 * 
	 * @return カラム名
	 */
	public String getColumneName_id(){
		return "psni_occcupation.id";
	}
	
	/**
	 * 「コード」カラムのカラム名を返します。
	 * 
	 * @return カラム名
	 */
	public String getColumneName_code(){
		return "psni_occcupation.code";
	}
	
	/**
	 * 「名称」カラムのカラム名を返します。
	 * 
	 * @return カラム名
	 */
	public String getColumneName_name(){
		return "psni_occcupation.name";
	}

	
	/**
	 * 業務IDを取得します。
	 * @return 業務ID 未選択の場合は-1
	 */
	public int getOcccupationId(){
		
		// チェック
		if (getDataId() == null){
			return -1;
		}
		
		// 値を取得して返す
		Number number = (Number)super.getDataId();
		// The data ID is read as a Number, so any numeric type works; intValue truncates values
		// wider than int.
		return number.intValue();
	}

}

/*
 * Lets the user pick an occupation from the list that PsniGeneralRMO's jobTypeList returns, with
 * the generic selection behaviour coming from KswgAbstractMasterControl. The request and the three
 * column names tell that base class what to fetch and which result columns hold the ID, code and
 * name. getJobTypeId turns the current selection into an int.
 */
package ext.module.psni.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.libx.business.general.BsnGeneralWords;
import ext.module.psni.rmo.PsniGeneralRMO;
import ext.scf8.swg.KswgAbstractMasterControl;

/**
 * 職業選択コントロール
 */
public class PsniJobTypeControl extends KswgAbstractMasterControl {

	/**
	 * コンストラクター
	 * @throws Exception
	 */
	public PsniJobTypeControl() throws Exception {
		// The code field is disabled, while the name field stays editable.
		codeField.setEnabled(false);

		nameField.setEditable(true);

		setTitle(BsnGeneralWords.getInstance().occupation + "の選択");
	}

	/**
	 * データ一覧取得リクエストを取得する
	 * @return データ一覧取得リクエスト
	 */
	@Override
	public RmiRequest getRequest() {
		RmiRequest rmiReq = new RmiRequest();

		rmiReq.setClassName(PsniGeneralRMO.class.getName());
		rmiReq.setMethodName("jobTypeList");

		return rmiReq;
	}

	//--------------------------------------------------------------------------
	// KswgAbstractMasterControl
	//--------------------------------------------------------------------------

	/**
	 * ID のカラム名を取得する
	 * @return カラム名
	 */
	@Override
	public String getColumneName_id() {
		return "psni_job_type.id";
	}

	/**
	 * コードのカラム名を取得する
	 * @return カラム名
	 */
	@Override
	public String getColumneName_code() {
		return "psni_job_type.code";
	}

	/**
	 * 名前のカラム名を取得する
	 * @return カラム名
	 */
	@Override
	public String getColumneName_name() {
		return "psni_job_type.name";
	}

	/**
	 * 職業IDを取得する
	 * @return 職業ID、未選択の場合は -1
	 */
	public int getJobTypeId() {
		// Returns -1 when nothing is selected; otherwise the selected ID is cast to Number and
		// narrowed to int.
		if (getDataId() != null) {
			Number number = (Number)super.getDataId();

			return number.intValue();
		} else {
			return -1;
		}
	}
}

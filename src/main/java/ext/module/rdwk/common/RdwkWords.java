/*
 * Supplies display words as public string fields on a shared instance that is created when the
 * class loads. The constructor calls localeChanged with the default locale and passes any
 * exception to the registered exception handler, so construction itself never throws. The
 * setJapanese override fills categoryNames with the category property IDs as text. The lookup
 * methods turn status, registration-class and qualification IDs into names, using the ordered
 * arrays in RdwkConstants.
 */
package ext.module.rdwk.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 辞書管理クラス
 * 
 */
public class RdwkWords extends BcAbstractWords implements Serializable {
	// --------------------------------------------------------------------------
	// 定数
	private static final long serialVersionUID = -6231214265915290166L;

	/**
	 * getInstance always returns this object, but the constructor is public, so other instances
	 * can still be created.
	 */
	private static RdwkWords instance = new RdwkWords();

	//--------------------------------------------------------------------------
	// コンストラクタ
	public RdwkWords() {
		try {
			// Java runs field initializers before the constructor body, so every word field and
			// both name arrays are already set when localeChanged runs.
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	//--------------------------------------------------------------------------
	// インスタンスを取得
	public static RdwkWords getInstance() {
		return instance;
	}

	//--------------------------------------------------------------------------
	// 用語
	public String       従事者管理    = "従事者管理";
	public String       従事者      = "従事者";
	public String       従事者登録     = "従事者登録";
	public String       従事者登録ID   = "従事者登録ID";
	public String       従事者登録日    = "従事者登録日";
	public String       従事者登録期間   = "従事者登録期間";

	public String       従事者登録申請   = "従事者登録申請";
	public String       従事者登録申請書  = "従事者登録申請書";
	public String       従事者登録申請ID  = "従事者登録申請ID";
	public String       従事者登録申請日  = "従事者登録申請日";

	public String       従事者登録取消   = "従事者登録取消";
	public String       従事者登録取消日  = "従事者登録取消日";

	public String       従事者登録通知書  = "従事者登録通知書";

	public String       申請日       = "申請日";

	public String       対象法令      = "対象法令";
	public String       作業内容      = "作業内容";

	public String       未処理  = "未処理";
	public String       承認    = "承認";
	public String       承認済   = "承認済";
	public String       却下    = "却下";

	public String       判定結果   = "判定結果";
	public String       判定理由   = "判定理由";

	public String       従事者登録区分 = "従事者登録区分";
	public String       登録区分     = "登録区分";

	public String       新規      = "新規";
	public String       更新      = "更新";
	public String       再登録    = "再登録";

	/**
	 * The array copies the field values at construction time, so reassigning 新規 later does not
	 * change it. Its order must match RdwkConstants.workerRegistrationClassIds.
	 */
	public String[]  workerRegistrationClassNames = {新規,更新,再登録};

	public String       登録日     = "登録日";
	public String       取消日     = "取消日";
	
	public String       適格区分   = "適格区分";

	public String       適格 = "適格";
	public String       欠格  = "欠格";

	/**
	 * The array copies the field values at construction time; its order must match
	 * RdwkConstants.qualificationIds.
	 */
	public String[]  qualificationNames = {適格,欠格};

	// 項目名一覧
	public String[]  categoryNames;



	

	//--------------------------------------------------------------------------
	// 項目名にはプロパティIDを設定する
	@Override
    public void setJapanese() throws Exception {
        
        // Each entry is the property ID as decimal text rather than a readable name, so index 0
        // becomes "1011". The array stays null until this method runs.
        categoryNames = new String[RdwkConstants.propertyItemIds.length];
        for(int i = 0 ; i < RdwkConstants.propertyItemIds.length ; i++){
            int propId = RdwkConstants.propertyItemIds[i];
            categoryNames[i] = new StringBuilder().append(propId).toString();
        }
            
    }

	//--------------------------------------------------------------------------
	// 承認ステータス名を取得
	public String getApplicationStatusName(int applicationStatusId) {
		// Any ID not listed, including RWAS_null, returns "error".
		switch (applicationStatusId) {
		case RdwkConstants.RWAS_wait:
			return 未処理;
		case RdwkConstants.RWAS_recognized:
			return 承認済;
		case RdwkConstants.RWAS_rejected:
			return 却下;
		default:
			return "error";
		}
	}
	//--------------------------------------------------------------------------
	// 従事者登録区分名を取得
	public String getWorkerRegistrationClassName(int workerRegistrationClassId) {
		// Finds the position of the ID in the constants array and returns the name at the same
		// position; an ID that is not listed returns "error".
		for (int i = 0; i < RdwkConstants.workerRegistrationClassIds.length; i++) {
			if (workerRegistrationClassId == RdwkConstants.workerRegistrationClassIds[i]) {
				return workerRegistrationClassNames[i];
			}
		}
		return "error";
	}
	
	//--------------------------------------------------------------------------
	// 適格性名を取得
	public String getQualificationName(int qualificationId) {
		for (int i = 0; i < RdwkConstants.qualificationIds.length; i++) {
			if (qualificationId == RdwkConstants.qualificationIds[i]) {
				return qualificationNames[i];
			}
		}
		return "error";
	}

	//--------------------------------------------------------------------------
	// 項目名を取得
	public String getItemName(int itemIndex) throws Exception {
		// There is no range check: an index outside 0 to 7 throws ArrayIndexOutOfBoundsException,
		// and calling this before setJapanese has filled categoryNames throws
		// NullPointerException.
		return categoryNames[itemIndex];
	}
}

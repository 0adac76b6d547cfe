/*
 * Holds one dose evaluation for a person: the exposure period, five evaluated dose slots, intake
 * details, the evaluator and measurer, and import and grouping IDs. Integer fields use 0 for unset
 * dates and -1 for unset IDs, while strings and the Short times use null. clear() resets
 * everything in place, including the dose slots, and clone() makes a deep copy of those slots.
 */
package ext.module.rdex.model;

import ext.lib.orm.entity.OrmAdditionImpl;

import java.io.Serializable;

/**
 * 線量評価結果のモデルです。<p>
 *
 */
public class RdexEvaluation extends OrmAdditionImpl implements Serializable, Cloneable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = -2916557563595348231L;

	/** 対象者に対しての個人ID */
	public int personId;
	/** 対象者が所属している企業,外部企業(-1の場合、指定なし) */
	public int enterpriseId;

	// 被ばく日時

	/** 被ばく開始時の日付(未設定の場合、0) */
	public int startDate;
	/** 被ばく開始時の時刻(未設定の場合、null) */
	public Short startTime;
	/** 被ばく終了時の日付(未設定の場合、0) */
	public int endDate;
	/** 被ばく終了時の時刻(未設定の場合、null) */
	public Short endTime;

	// 被ばく原因

	/** 被ばく区分ID(未設定の場合、-1) */
	public int exposureClassId;

	// 評価結果

	/** 評価被ばく線量 */
	public RdexDose[] doses = new RdexDose[5];

	// 摂取情報

	/** 臓器・組織 */
	public String cellOrganization;
	/** 評価ツール */
	public String tool;
	/** 評価方法 */
	public String method;
	/** 核種 */
	public String nuclear;
	/** 吸入クラス */
	public String inhalationClass;
	/** 化学形 */
	public String chemicalType;
	/** 摂取量 */
	public String intakeQuantity;
	/** 摂取経路 */
	public String intakeCourse;
	/** 汚染状況 */
	public String pollution;

	// 審査結果(評価結果一覧のみで使用)

	/** 審査コメントコード(未設定の場合、null) */
	public String noteCode;

	// 評価者

	/** 評価時の日付(未設定の場合、0)*/
	public int evaluationDate;
	/** 評価者名 */
	public String evaluationBy;

	// 測定者

	/** 測定時の日付(未設定の場合、0)*/
	public int measurementDate;
	/** 測定者名 */
	public String measurementBy;

	// オプション項目

	/** 群ID(未設定の場合、-1) */
	public int groupId;
	/** 旧システムデータインポート時のインポートID(未設定の場合、-1) */
	public int importId;
	/** 旧システムデータインポート時のインポートデータ番号(未設定の場合、-1) */
	public int importDataNo;
	/** 備考 */
	public String note;

	/** 評価年度 */
	public int fiscalYear;

	// メソッド定義

	/** コンストラクタ */
	public RdexEvaluation() {
		// スロットの生成
		for (int index = 0; index < 5; index += 1) {
			// The slots must exist before clear() runs, because clear() calls clearDose(), which
			// calls clear() on each element.
			this.doses[index] = new RdexDose();
		}
		this.clear();
	}

	/** 値をクリアします。クラスインスタンス再利用のため、インスタンス自身はnullにしま
	 * せん。<p>
	 */
	@Override
	public void clear() {
		// personId is reset as well, so a reused instance does not keep its previous person.
		super.clear();
		this.personId = -1;
		this.enterpriseId = -1;
		// Dates use 0 for unset, while IDs and fiscalYear use -1.
		this.startDate = 0;
		this.startTime = null;
		this.endDate = 0;
		this.endTime = null;
		this.exposureClassId = -1;
		// 評価結果項目
		this.clearDose();
		// 摂取情報項目
		this.cellOrganization = null;
		this.tool = null;
		this.method = null;
		this.nuclear = null;
		this.inhalationClass = null;
		this.chemicalType = null;
		this.intakeQuantity = null;
		this.intakeCourse = null;
		this.pollution = null;
		// 審査結果(評価結果一覧のみで使用)
		this.noteCode = null;
		// 評価者項目
		this.evaluationDate = 0;
		this.evaluationBy = null;
		// 測定者項目
		this.measurementDate = 0;
		this.measurementBy = null;
		// オプション項目
		this.groupId = -1;
		this.importId = -1;
		this.importDataNo = -1;
		this.note = null;
		this.fiscalYear = -1;
	}

	/** 値をクリアします。(線量スロットのみ）
	 */
	public void clearDose() {
		for (int index = 0; index < 5; index += 1) {
			// Each RdexDose is reset in place, so the array and its element objects stay the same.
			this.doses[index].clear();
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// クローンを生成
		RdexEvaluation obj = (RdexEvaluation)super.clone();
		// ドース配列のコピー
		obj.doses = this.doses.clone();
		// Each element is replaced with its own clone, so the copy and the original never share an
		// RdexDose.
		for (int index = 0; index < this.doses.length; index += 1) {
			// ドースのコピー
			obj.doses[index] = (RdexDose)this.doses[index].clone();
		}
		// 複製したクラスを返却
		return obj;
	}

} // end of RdexEvaluation

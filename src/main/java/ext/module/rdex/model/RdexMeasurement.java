/*
 * Holds one dosimeter measurement: the period, dosimeter type and wearing position, a 3×5 grid of
 * accumulated doses, annotation codes, measurer and report data, and several IDs. The constructor
 * fills the grid and then calls clear(). clear() resets every field and each grid cell in place.
 * clone() rebuilds the grid with copied cells. Dates and reportDate use 0 for unset, IDs use -1,
 * and strings and measurementTime use null.
 */
package ext.module.rdex.model;

import ext.lib.orm.entity.OrmAdditionImpl;

import java.io.Serializable;

/**
 *  個人線量計による測定の積算線量のモデルです。
 *
 */
public class RdexMeasurement extends OrmAdditionImpl implements Serializable, Cloneable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = -3955600003526958756L;

	/** 対象者に対しての個人ID */
	public int personId;
	/** 対象者が所属している企業か、外部企業か (-1の場合、指定なし） */
	public int enterpriseId;

	// 測定期間

	/** 測定開始日付(未設定の場合、0) */
	public int startDate;
	/** 測定終了日付(未設定の場合、0) */
	public int endDate;

	// 個人線量計

	/** 個人線量計種類ID (未設定の場合、-1) */
	public int dosimeterTypeId;
	/** 装着部位ID (未設定の場合、-1) */
	public int wearingPositionId;

	// 積算線量

	/** 装着部位・線量区分ごとの積算線量 */
	public RdexDose[][] doses = new RdexDose[3][5];

	// 測定注釈

	/** エネルギー注釈コード (未設定の場合、null) */
	public String energyCode;
	/** 総合評価レポートコメントコード (未設定の場合、null) */
	public String noteCode;

	// 測定者

	/** 測定日 (yyyyMMdd) */
	public int measurementDate;
	/** 測定時刻 */
	public Short measurementTime;
	/** 測定者名 */
	public String measurementBy;

	// レポート出力

	/** レポート出力日 (yyyyMMdd) */
	public int reportDate;

	/** 評価ID(未設定の場合、-1) */
	public int evaluationId;

	// その他

	/** 個人線量計ID(未設定の場合、-1) */
	public int dosimeterId;

	/** グループID(未設定の場合、-1) */
	public int groupId;
	/** エリアID(未設定の場合、-1) */
	public int areaId;

	/** 用途 */
	public String purpose;
	/** データソース1 ID。 未設定の場合は-1 */
	public int datasource01Id;
	/** データソース2 ID。 未設定の場合は-1 */
	public int datasource02Id;

	/** 旧システムデータインポート時のインポートID(未設定の場合、-1) */
	public int importId;
	/** 旧システムデータインポート時のインポートデータ番号(未設定の場合、-1) */
	public int importDataNo;
	/** エクスポートID(未設定の場合、-1) */
	public int exportId;
	/** 備考 */
	public String note;

	/** 評価年度 */
	public int fiscalYear;

	// メソッド定義

	/** コンストラクタ */
	public RdexMeasurement() {
		// 配列の生成
		for (int index_1 = 0; index_1 < 3; index_1 += 1) {
			for (int index_2 = 0; index_2 < 5; index_2 += 1) {
				// All 15 cells are filled before clear(), because clearDose() dereferences each
				// one.
				this.doses[index_1][index_2] = new RdexDose();
			}
		}
		// Brings every field to its unset marker; the constructor alone would leave IDs at 0.
		this.clear();
	}

	/** 値をクリアします。クラスインスタンス再利用のため、インスタンス自身はnullにしま
	 * せん。<p>
	 */
	@Override
	public void clear() {
		// The parent fields are reset first, then this class's own fields.
		super.clear();
		this.personId = -1;
		this.enterpriseId = -1;
		this.startDate = 0;
		this.endDate = 0;
		this.dosimeterTypeId = -1;
		this.wearingPositionId = -1;
		// 積算線量項目
		this.clearDose();
		// 測定注釈項目
		this.energyCode = null;
		this.noteCode = null;
		// 測定者項目
		this.measurementDate = 0;
		this.measurementTime = null;
		this.measurementBy = null;
		// レポート出力項目
		this.reportDate = 0;
		this.evaluationId = -1;
		// その他
		this.dosimeterId = -1;
		this.groupId = -1;
		this.areaId = -1;
		this.purpose = null;
		this.datasource01Id = -1;
		this.datasource02Id = -1;
		this.importId = -1;
		this.importDataNo = -1;
		this.exportId = -1;
		this.note = null;
		this.fiscalYear = -1;
	}

	/** 値をクリアします。(積算線量のみ）
	 */
	public void clearDose() {
		for (int index_1 = 0; index_1 < 3; index_1 += 1) {
			for (int index_2 = 0; index_2 < 5; index_2 += 1) {
				// Every cell is cleared in place, so the grid arrays and their element objects are
				// kept.
				this.doses[index_1][index_2].clear();
			}
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// クローンを生成
		RdexMeasurement obj = (RdexMeasurement)super.clone();
		// ドース配列のコピー
		obj.doses = new RdexDose[3][5];
		// The outer bound is this.doses.length, while the inner bound comes from the new 3×5
		// array. This copies every cell only while the original grid is also 3 rows of 5, as the
		// constructor makes it.
		for (int index_1 = 0; index_1 < this.doses.length; index_1 += 1) {
			for (int index_2 = 0; index_2 < obj.doses[index_1].length; index_2 += 1) {
				// ドースのコピー
				obj.doses[index_1][index_2] = (RdexDose)this.doses[index_1][index_2].clone();
			}
		}
		// 複製したクラスを返却
		return obj;
	}

} // end of RdexMeasurement

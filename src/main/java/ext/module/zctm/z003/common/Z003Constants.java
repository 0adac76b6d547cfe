/*
 * Holds fixed identifiers for the z003 module: the property table name, property item ids, mode
 * numbers, document codes, course codes and column ids. The private constructor keeps it from
 * being instantiated.
 */
package ext.module.zctm.z003.common;

final public class Z003Constants {
	private Z003Constants() {
	}
	
	public static final String TBNM_property = "z003_property";
	
	public static final int PROPITID_moduleEnabled = 1;
	public static final int PROPITID_放射線取扱主任者氏名 = 1010;
	public static final int PROPITID_RI管理責任者氏名 = 1020;
	public static final int PROPITID_算定者氏名 = 1030;
	public static final int PROPITID_集計者氏名 = 1040;
	public static final int PROPITID_実効線量及び等価線量算定記録_外部測定方法 = 1110;
	public static final int PROPITID_実効線量及び等価線量算定記録_外部放射線測定器の種類及び型式 = 1120;
	public static final int PROPITID_実効線量及び等価線量算定記録_内部測定方法 = 1210;
	public static final int PROPITID_実効線量及び等価線量算定記録_内部放射線測定器の種類及び型式 = 1220;

	public static final int PROPITID_atendanceFileLocation = 2011;

	/**
	 * Lists only the eight name and measurement items; moduleEnabled and atendanceFileLocation are
	 * left out, so any loop over this array never reaches them.
	 */
	public static final int[] propertyItemIds = {
		PROPITID_放射線取扱主任者氏名,
		PROPITID_RI管理責任者氏名,
		PROPITID_算定者氏名,
		PROPITID_集計者氏名,
		PROPITID_実効線量及び等価線量算定記録_外部測定方法,
		PROPITID_実効線量及び等価線量算定記録_外部放射線測定器の種類及び型式,
		PROPITID_実効線量及び等価線量算定記録_内部測定方法,
		PROPITID_実効線量及び等価線量算定記録_内部放射線測定器の種類及び型式,
	};

	/**
	 * This is a constant false, so code guarded by it never runs unless the value is changed here.
	 */
	public static final boolean DEBUG = false;
	public static final int MODE_健診データチェック = 1;
	public static final int MODE_従事者登録リスト = 2;
	public static final int MODE_線量計登録者リスト = 3;
	public static final int MODE_健康診断総合判定リスト = 4;
	public static final int MODE_実効線量及び等価線量算定記録 = 5;
	public static final int MODE_個人被ばく_健康診断_教育訓練記録 = 6;
	public static final int MODE_放射線業務従事者証明書 = 7;
	public static final int MODE_個人実効線量分布リスト = 8;
	public static final int MODE_教育訓練受講者名簿 = 9;
	
	/**
	 * Course codes are two-character zero-padded strings, so compare them as strings, not as
	 * numbers.
	 */
	public static final String 講習会種別_新規教育 = "01";//1 : 新規教育
	public static final String 講習会種別_再教育 = "02";//2 : 再教育

	/**
	 * Each document code is a letter plus two digits, and each one pairs by name with one of modes
	 * 5 to 9.
	 */
	public static final String DCTLCD_実効線量及び等価線量算定記録 = "A01";
	public static final String DCTLCD_個人被ばく_健康診断_教育訓練記録 = "B01";
	public static final String DCTLCD_放射線業務従事者証明書 = "C01";
	public static final String DCTLCD_個人実効線量分布リスト = "D01";
	public static final String DCTLCD_教育訓練受講者名簿 = "E01";

	public static final int NCLMID_健康診断申請 = 1;
	public static final int NCLMID_健康診断受診結果 = 2;
}

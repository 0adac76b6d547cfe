/*
 * Holds the z002 module's Japanese display labels as public string fields, reached through one
 * shared instance so callers read each label by field name.
 */
package ext.module.zctm.z002.common;

import java.io.Serializable;

public class Z002Words implements Serializable {
	
	/** serialVersionUID */
	private static final long serialVersionUID = -3566222908365721606L;
	
	/**
	 * Created once when the class loads; since the fields are public and non-final, a change made
	 * through getInstance is seen by every caller.
	 */
	private static Z002Words instance = new Z002Words();
	public static Z002Words getInstance() {return instance;}
	
	public String 被ばく線量の記録 = "被ばく線量の記録";
	public String 放射線作業従事者個人ノート = "放射線作業従事者個人ノート";
	public String 任意月度の被ばく検出者リスト = "任意月度の被ばく検出者リスト";
	public String 任意年度の被ばく検出者リスト = "任意年度の被ばく検出者リスト";
	public String 講習会の集約 = "講習会の集約";
	public String 被ばく情報サマリリスト = "被ばく情報サマリリスト";
	public String 管理対象フラグ = "管理対象フラグ";
	public String 管理対象フラグ初期化 = "管理対象フラグ初期化";
	public String 管理対象フラグ保存 = "管理対象フラグ保存";
	public String 職員番号シフト_就業場所初期化 = "職員番号シフト・就業場所初期化";
	public String 削除対象個人リスト = "削除対象個人リスト";
	public String 選択した個人を削除 = "選択した個人を削除 ";
	public String KEK有効従事者リスト = "XYZ有効従事者リスト";
	public String 前回の健康診断 = "前回の健康診断";
	public String 前回の健康診断日 = "前回の健康診断日";
	public String までの実効線量 = "までの実効線量";
	public String 以後の実効線量 = "以後の実効線量";
	public String 以前の集積線量 = "以前の集積線量";
	public String 前年期間 = "前年期間";
	public String 電離放射線健康診断票用 = "電離放射線健康診断票用";
	
}

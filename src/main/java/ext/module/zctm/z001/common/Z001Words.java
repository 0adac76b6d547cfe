/*
 * Supplies one shared Z001Words instance holding the display labels for the Z001 reports: report
 * names, sort orders, output targets and the table import label. The fields are public and
 * non-final, so a change made through getInstance is seen by every caller.
 */
package ext.module.zctm.z001.common;

import java.io.Serializable;

public class Z001Words implements Serializable {

  private static final long serialVersionUID = -3325159838899605757L;

  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static Z001Words instance = new Z001Words();

  public static Z001Words getInstance() {
    return instance;
  }

  public String 月線量 = "月線量";
  public String 年度線量 = "年度線量";
  public String 個人台帳 = "個人台帳";
  public String 内ばく = "内ばく";
  public String 教育 = "教育";
  public String 入退域実施状況集計 = "入退域実施状況集計";
  public String 電離健診受診期限一覧 = "電離健診受診期限一覧";
  public String 教育_WBC管理表_関西電力 = "教育・WBC管理表（サンプル社）";

  public String 出力リスト順 = "出力リスト順";
  public String 月間線量順 = "月間線量順";
  public String 年間線量順 = "年間線量順";
  public String _5年間線量順 = "5年間線量順";

  public String 本部管理分 = "本部管理分";
  public String 各事業所分 = "各事業所分";
  public String 追加分出力 = "追加分出力";
  public String 従事せず = "従事せず";

  public String テーブル取込 = "テーブル取込";
}

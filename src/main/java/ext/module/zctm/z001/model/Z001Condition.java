/*
 * Carries the settings for one report output: target year and month, which sort orders to produce,
 * which groups to include, and the input start and added month values. The constructor calls
 * clear, so a new condition starts with every int at -1 and every flag false.
 */
package ext.module.zctm.z001.model;

import java.io.Serializable;

/**
 * 帳票出力の条件.
 */
public class Z001Condition implements Serializable {

  private static final long serialVersionUID = -5535441088633103677L;

  /** 対象年 */
  public int year;
  /** 対象月 */
  public int monthId;

  /** 出力リスト順 */
  public boolean flag_出力リスト順;
  /** 月間線量順 */
  public boolean flag_月間線量順;
  /** 年間線量順 */
  public boolean flag_年間線量順;
  /** 5年間線量順 */
  public boolean flag_5年間線量順;

  /** 本部管理分 */
  public boolean flag_本部分;
  /** ３事業所分 */
  public boolean flag_３事業所分;
  /** 追加分出力 */
  public boolean flag_追加;

  public int inputStartYear;

  public int inputStartMonthId;

  public int inputStartDate;

  public int addMonthId;

  public Z001Condition() {
    clear();
  }

  /**
   * 値クリアをする.
   */
  public void clear() {
    // -1 marks each int field as not yet set; clear can be called again to reset a reused
    // condition.
    year = -1;
    monthId = -1;

    flag_出力リスト順 = false;
    flag_月間線量順 = false;
    flag_年間線量順 = false;
    flag_5年間線量順 = false;

    flag_本部分 = false;
    flag_３事業所分 = false;

    flag_追加 = false;

    inputStartYear = -1;
    inputStartMonthId = -1;
    inputStartDate = -1;
    addMonthId = -1;
  }
}

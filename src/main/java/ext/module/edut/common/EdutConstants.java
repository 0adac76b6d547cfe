/*
 * Constants for the 教育訓練管理 module: a table name, enterprise-mode property values, permission keys
 * (PMK), item names (IMN), menu ids (MNID), data item ids (DIID) and lecture type ids (LTID). The
 * numeric keys are offsets from SPK_baseId, which ZdelConstants.getBaseId(EdutConstants.class)
 * computes when the class is initialized. Because of that method call, those int fields are not
 * compile-time constants: callers read them at run time instead of inlining them. PMK and DIID
 * numbering both start at offset 101, so PMK_lectureMenu and DIID_lecture hold the same number.
 * The subject item names run from １ to ５, matching CURRICULM_COUNT = 5, and the attendance result
 * names come in three groups: 受講結果, 受講結果２ and 受講結果３.
 */
package ext.module.edut.common;

import ext.module.easy.common.ZdelConstants;

/**
 * 教育訓練管理 Constants
 * 
 */
public class EdutConstants {

  /**
   * The private constructor means the class is never instantiated; every member is static.
   */
  private EdutConstants() {
  }

  /**
   * String ids are built from this by compile-time concatenation. For example, TBNM_property is
   * "edut_property", MNID_lectureList is "edut1011" and MNID_attendanceList is "edut1030".
   * Changing it renames the table and both menu ids together.
   */
  public static final String PROJETCT_CODE = "edut";

  /** property TABLE */
  public static final String TBNM_property = PROJETCT_CODE + "_property";

  /**
   * Enter Project Mode 1:单人使用模式 2:多人使用模式
   * */
  public static final int PROPITID_enterpriseMode = 1011;
  /**
   * Single Mode
   * */
  public static final int EPMD_single = 1;
  /**
   * Enterprise Mode
   * */
  public static final int EPMD_multi = 2;

  /**
   * 基準Id
   * */
  public static final int SPK_baseId = ZdelConstants.getBaseId(EdutConstants.class);

  /** PMK 教育訓練管理メニュー */
  public static final int PMK_lectureMenu = SPK_baseId + 101;

  /** PMK 教育訓練登録 */
  public static final int PMK_lectureAdd = SPK_baseId + 102;

  /** PMK 教育訓練編集 */
  public static final int PMK_lectureUpdate = SPK_baseId + 103;

  /** PMK 教育訓練受講結果登録 */
  public static final int PMK_attendanceAdd = SPK_baseId + 104;

  /** PMK 教育訓練受講結果管理 */
  public static final int PMK_attendanceUpdate = SPK_baseId + 105;

  /** EJBRES 教育訓練編集 */
  public static final String EJBRES_lectureUpdate = "edut0010";

  /** IMN 講習会 コード */
  public static final String IMN_講習会_コード = "講習会_コード";

  /** IMN 講習会 事業所コード */
  public static final String IMN_講習会_事業所コード = "講習会_事業所コード";

  /** IMN 講習会 名称 */
  public static final String IMN_講習会_名称 = "講習会_名称";

  /** IMN 講習会 区分 */
  public static final String IMN_講習会_区分 = "講習会_区分";

  /** IMN 講習会 実施日 */
  public static final String IMN_講習会_実施日 = "講習会_実施日";

  /** IMN 講習会 開催期間 */
  public static final String IMN_講習会_開催期間 = "講習会_開催期間";

  /** IMN 講習会 開始終了時刻 */
  public static final String IMN_講習会_開始終了時刻 = "講習会_開始終了時刻";

  /** IMN 講習会 実施機関 */
  public static final String IMN_講習会_実施機関 = "講習会_実施機関";

  /** IMN 講習会 実施場所 */
  public static final String IMN_講習会_実施場所 = "講習会_実施場所";

  /** IMN 講習会 対象者 */
  public static final String IMN_講習会_対象者 = "講習会_対象者";

  /** IMN 講習会 備考 */
  public static final String IMN_講習会_備考 = "講習会_備考";

  /** IMN 講習会 科目１_講師名 */
  public static final String IMN_講習会_科目１_講師名 = "講習会_科目１_講師名";

  /** IMN 講習会 科目１_内容 */
  public static final String IMN_講習会_科目１_内容 = "講習会_科目１_内容";

  /** IMN 講習会 科目１_時間 */
  public static final String IMN_講習会_科目１_時間 = "講習会_科目１_時間";

  /** IMN 講習会 科目２_講師名 */
  public static final String IMN_講習会_科目２_講師名 = "講習会_科目２_講師名";

  /** IMN 講習会 科目２_内容 */
  public static final String IMN_講習会_科目２_内容 = "講習会_科目２_内容";

  /** IMN 講習会 科目２_時間 */
  public static final String IMN_講習会_科目２_時間 = "講習会_科目２_時間";

  /** IMN 講習会 科目３_講師名 */
  public static final String IMN_講習会_科目３_講師名 = "講習会_科目３_講師名";

  /** IMN 講習会 科目３_内容 */
  public static final String IMN_講習会_科目３_内容 = "講習会_科目３_内容";

  /** IMN 講習会 科目３_時間 */
  public static final String IMN_講習会_科目３_時間 = "講習会_科目３_時間";

  /** IMN 講習会 科目４_講師名 */
  public static final String IMN_講習会_科目４_講師名 = "講習会_科目４_講師名";

  /** IMN 講習会 科目４_内容 */
  public static final String IMN_講習会_科目４_内容 = "講習会_科目４_内容";

  /** IMN 講習会 科目４_時間 */
  public static final String IMN_講習会_科目４_時間 = "講習会_科目４_時間";

  /** IMN 講習会 科目５_講師名 */
  public static final String IMN_講習会_科目５_講師名 = "講習会_科目５_講師名";

  /** IMN 講習会 科目５_内容 */
  public static final String IMN_講習会_科目５_内容 = "講習会_科目５_内容";

  /** IMN 講習会 科目５_時間 */
  public static final String IMN_講習会_科目５_時間 = "講習会_科目５_時間";

  /** IMN 受講結果 講習会コード */
  public static final String IMN_受講結果_講習会コード = "受講結果_講習会コード";

  /** IMN 受講結果 受講日 */
  public static final String IMN_受講結果_受講日 = "受講結果_受講日";

  /** IMN 受講結果 修了証コード */
  public static final String IMN_受講結果_修了証コード = "受講結果_修了証コード";

  /** IMN 受講結果２ 講習会コード */
  public static final String IMN_受講結果２_講習会コード = "受講結果２_講習会コード";

  /** IMN 受講結果２ 受講日 */
  public static final String IMN_受講結果２_受講日 = "受講結果２_受講日";

  /** IMN 受講結果２ 修了証コード */
  public static final String IMN_受講結果２_修了証コード = "受講結果２_修了証コード";

  /** IMN 受講結果３ 講習会コード */
  public static final String IMN_受講結果３_講習会コード = "受講結果３_講習会コード";

  /** IMN 受講結果３ 受講日 */
  public static final String IMN_受講結果３_受講日 = "受講結果３_受講日";

  /** IMN 受講結果３ 修了証コード */
  public static final String IMN_受講結果３_修了証コード = "受講結果３_修了証コード";

  /** IMN 受講結果 備考 */
  public static final String IMN_受講結果_備考 = "受講結果_備考";

  /** MNID 教育訓練管理 */
  public static final String MNID_lectureList = PROJETCT_CODE + "1011";

  /** MNID 受講結果 */
  public static final String MNID_attendanceList = PROJETCT_CODE + "1030";

  /** IMN 講習会 dataItemId */
  public static final int DIID_lecture = SPK_baseId + 101;

  /** IMN 受講結果 dataItemId */
  public static final int DIID_attendance = SPK_baseId + 102;

  /** 新規教育 */
  public static final int LTID_新規教育 = 10;

  /** 再教育 */
  public static final int LTID_再教育 = 20;

  /**
   * 科目 項目数
   * */
  public static final int CURRICULM_COUNT = 5;
}

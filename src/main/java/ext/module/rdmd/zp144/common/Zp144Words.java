/*
 * Holds the module's display labels and messages as public string fields, with one shared instance
 * returned by getInstance. The constructor applies the default locale through localeChanged, and a
 * failure there goes to the exception handler instead of escaping the constructor.
 */
package ext.module.rdmd.zp144.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

public class Zp144Words extends BcAbstractWords implements Serializable {

  private static final long serialVersionUID = -6799755126535119432L;

  private static Zp144Words instance = new Zp144Words();

  public Zp144Words() {
    super();
    try {
      // ロケールが変更されたときの処理
      localeChanged(Locale.getDefault());

    } catch (Exception ex) {
      BcExceptionUtil.getExceptionHandler().handleException(ex, this);
    }
  }

  public static Zp144Words getInstance() {
    return instance;
  }

  // ************************************************************************************
  // 単語定義
  // ************************************************************************************
  public String Panasonic_ZP144 = "Panasonic ZP-144";
  public String ブロック番号 = "ブロック番号";
  public String 読み込み = "読み込み";
  public String 書き込み = "書き込み";
  public String 読込日時 = "読込日時";
  public String 読込日 = "読込日";
  public String 読込状況 = "読込状況";
  public String 警報設定時間 = "警報設定時間（分）";
  public String 警報設定線量 = "警報設定線量(uSv)";
  public String 警報設定線量率 = "警報設定線量率(uSv/h)";
  public String 測定データ = "測定データ";
  public String 通信設定 = "通信設定";

  /**
   * Prompt shown before a read, telling the user to point the dosimeter's infrared port at the
   * receiver and press the send button.
   */
  public String msg01 = "線量計の赤外線ポートを受信機に向け、送信ボタン（▼）を押してください。";
  public String msg02 = "目的の項目を設定し、「設定データ送信」ボタンを押してください。";
  public String msg03 = "線量計の設定を完了しました。";

}

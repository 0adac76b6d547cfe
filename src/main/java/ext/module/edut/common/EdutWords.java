/*
 * Holds the module's Japanese UI labels as public String fields, each starting with its own text.
 * A shared instance is built eagerly when the class loads, and getInstance returns it.
 * Construction passes the JVM default locale to the inherited localeChanged.
 */
package ext.module.edut.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * EdutWords
 * 
 *
 */
public class EdutWords extends BcAbstractWords implements Serializable {

  private static final long serialVersionUID = 4080961496889525002L;

  private static EdutWords instance = new EdutWords();

  /**
   * Constructor
   *
   */
  public EdutWords() {

    // Field initializers run before this body, so the literal labels are already set when
    // localeChanged runs. If it throws, the exception goes to the shared handler instead of
    // propagating, and construction still completes.
    try {
      this.localeChanged(Locale.getDefault());
    } catch (Exception ex) {
      BcExceptionUtil.getExceptionHandler().handleException(ex, this);
    }
  }

  /**
   * getInstance
   * 
   */
  public static EdutWords getInstance() {
    return instance;
  }

  public String 教育訓練管理 = "教育訓練管理";

  public String 教育訓練 = "教育訓練";

  public String 講習会 = "講習会";

  /**
   * 講習会ID
   * 
   */
  public String 講習会ID = "講習会ID";

  /**
   * 講習会コード
   * 
   */
  public String 講習会コード = "講習会コード";

  public String 講習会名 = "講習会名";

  public String 講習会種別 = "講習会種別";

  public String 講習会実施期間 = "講習会実施期間";

  public String 講習会実施日 = "講習会実施日";

  public String 実施場所 = "実施場所";

  public String 受講対象者 = "受講対象者";

  public String 講習科目 = "講習科目";

  public String 講習科目名 = "講習科目名";

  public String 教材 = "教材";

  public String 講師 = "講師";

  public String 受講データ = "受講データ";

  public String 受講ID = "受講ID";

  public String 受講日 = "受講日";

  public String 受講者 = "受講者";

  public String 受講暦 = "受講暦";

  public String ライセンス = "ライセンス";

  public String 修了証コード = "修了証コード";

  public String 教育訓練受講者名簿 = "教育訓練受講者名簿";

  public String 教育訓練修了証明書 = "教育訓練修了証明書";
}

/*
 * Holds the words used for custom queries as a singleton that extends BcAbstractWords. The fields
 * start with Japanese text and are set again by setJapanese when the locale handling chooses
 * Japanese.
 */
package ext.module.xdts.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
* カスタムクエリの単語集
*/
public class UtilWords extends BcAbstractWords implements Serializable {
  
  private static final long serialVersionUID = 196416231436186892L;
  
  static private UtilWords instance = new UtilWords();
  
  /**
   * Reads the words for the JVM default locale when the class loads. A failure goes to the shared
   * exception handler instead of stopping class loading.
   */
  private UtilWords() {
    try {
      localeChanged(Locale.getDefault());
    } catch (Exception ex) {
      BcExceptionUtil.getExceptionHandler().handleException(ex,this);
    }
  }
  
  static public UtilWords getInstance() {
    return instance;
  }
  
  // カスタムクエリ
  public String カスタムクエリ = "カスタムクエリ";
  // カスタムクエリ.クエリコード
  public String クエリコード = "クエリコード";
  // カスタムクエリ.クエリ名
  public String クエリ名 = "クエリ名";
  // カスタムクエリ.クエリ
  public String クエリ = "クエリ";
  
  @Override
  public void setJapanese() throws Exception {
    カスタムクエリ = "カスタムクエリ";
    クエリコード = "クエリコード";
    クエリ名 = "クエリ名";
    クエリ = "クエリ";
  }
}

/*
 * Supplies the module's word constants on top of BcAbstractWords and a shared instance that is
 * created when the class loads. The constructor loads the language resources for the default
 * locale, so getInstance returns an object that is already set up.
 */
package ext.module.easy.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * <span class="ja">
 *
 * 名称：EasyWords
 *
 * </span>
 *
 */
public class EasyWords extends BcAbstractWords implements Serializable
{
    // シリアライズバージョン管理
    private static final long   serialVersionUID    = -4853894170430378345L;

    /**
     *  <span class="ja">Singleton利用時のインスタンス生成</span>
     *  <span class="en"></span>
     */
    private static EasyWords instance = new EasyWords();

    /**
     *  <span class="ja">コンストラクタ（インスタンスはgetInstanceで生成されたものを利用のこと）</span>
     *  <span class="en"></span>
     */
    public EasyWords()
    {
        // Errors while loading the resources go to the shared exception handler, so the
        // constructor never throws and the static instance is always created.
        try {
            // デフォルトロケールの言語リソースセットアップ
            localeChanged(Locale.getDefault());
        } catch (Exception ex) {
            BcExceptionUtil.getExceptionHandler().handleException(ex, this);
        }
    }
    /**
     *  <span class="ja">
     *
     *  Singleton利用時のインスタンス取得
     *
     *  </span><span class="en">
     *
     *
     *  </span>
     */
    public static EasyWords getInstance()
    {
        // This returns the instance built at class load; the public constructor still allows
        // separate instances to be made.
        return instance;
    }
    
    //***************************************************
    // 定数
    //***************************************************
    /**
     *  オプションメニュー
     */
    public static final String オプションメニュー = "オプションメニュー";


    //***************************************************
    // 用語
    //***************************************************
    public static final String NL線量計番号 = "NL線量計番号";
    /**
     * Each word constant holds its own identifier text as its value.
     */
    public static final String CT線線量計番号 = "CT線線量計番号";


}

/*
 * Holds labels for external exposure measurement on one static instance. Java runs the field
 * initializers before the constructor body, so the strings are already set when localeChanged
 * runs. An exception from localeChanged goes to the shared exception handler, so creating the
 * instance does not fail.
 */
package nlc.module.apcm.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

public final class RadWords
    extends BcAbstractWords
    implements Serializable
{
    private static RadWords instance = new RadWords();

    public static RadWords getInstance()
    {
        return instance;
    }

    private RadWords()
    {
        try
        {
            localeChanged(Locale.getDefault());
        }
        catch (Exception ex)
        {
            BcExceptionUtil.getExceptionHandler().handleException(ex, this);
        }
    }

    @Override
    public void setJapanese()
        throws Exception
    {
    }

    public String 外部被ばく測定 = "外部被ばく測定";
    public String 外部被ばく測定データ = "外部被ばく測定データ";

}

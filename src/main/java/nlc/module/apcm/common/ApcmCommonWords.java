/*
 * Holds shared Japanese labels as public string fields on one instance reached through
 * getInstance. 個人番号_html is built once, when that instance is created, from the two halves passed
 * to EtcHtmlUtil.connectBrTagCenter.
 */
package nlc.module.apcm.common;

import ext.libx.etc.util.EtcHtmlUtil;

import java.io.Serializable;

public class ApcmCommonWords
    implements Serializable
{
    private static final long serialVersionUID = 7640652785835404692L;

    protected static ApcmCommonWords instance = new ApcmCommonWords();

    public static ApcmCommonWords getInstance()
    {
        return instance;
    }

    public String 個人番号  = "個人番号";
    public String 個人番号_html  = EtcHtmlUtil.connectBrTagCenter("個人", "番号");
    public String 事業所    = "事業所";
    public String 事業所番号= "事業所番号";
    public String 所属      = "所属";
    public String 所属コード= "所属コード";

}

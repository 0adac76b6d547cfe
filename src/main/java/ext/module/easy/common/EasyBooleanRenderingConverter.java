/*
 * Turns a stored numeric string into a Boolean for rendering, using the PT4 codes from
 * EasyConstants. toString runs the same conversion and then renders the Boolean back as text.
 */
package ext.module.easy.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdRenderingConverter;

/**
 *  boolean型レンダラコンバータ
 */
public class EasyBooleanRenderingConverter implements MmdRenderingConverter
{
    /**
     *  コンストラクタ
     */
    public EasyBooleanRenderingConverter() throws Exception
    {
    }
    /**
     *  値を変換する。
     *  @param      fieldInfo       該当フィールドのMMD情報
     *  @param      inValue         変換対象の値
     *  @return     変換後の値
     */
    @Override
    public Object convertValue(MmdField fieldInfo, Object inValue) throws Exception
    {
        String stringValue = (String)inValue;
        // PT4_null (-1) is passed as the fallback, so only text equal to 1 gives true; for example
        // "2", "-1" or "abc" all give false. A non-String inValue already fails at the cast above.
        int value = BcNumberUtil.parseInt(stringValue, EasyConstants.PT4_null);
        boolean boolValue = (value == EasyConstants.PT4_true);
        
        return Boolean.valueOf(boolValue);
    }
    /**
     *  値をStringとして取得する。
     *  @param      fieldInfo       該当フィールドのMMD情報
     *  @param      inValue         入力時点の値
     *  @return     変換後の文字列
     */
    @Override
    public String toString(MmdField fieldInfo, Object inValue) throws Exception
    {
        Object obj = convertValue(fieldInfo, inValue);
        
        return BcStringUtil.toString(obj);
    }
}

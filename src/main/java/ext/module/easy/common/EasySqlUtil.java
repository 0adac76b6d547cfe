package ext.module.easy.common;

/**
 * Splits a WHERE fragment into its leading opening parentheses and the remaining body, skipping
 * spaces before the body.
 */
public class EasySqlUtil
{

    private EasySqlUtil()
    {

    }

    /**
     *  先頭の空白を読み飛ばし、開き括弧をwhereNoClsへ、残りをwhereBufへ振り分ける
     */
    public static void temp(CharSequence query, StringBuilder whereNoCls, StringBuilder whereBuf)
    {
        boolean flag = false;
        char c;
        for(int j = 0; j < query.length(); j++)
        {
            c = query.charAt(j);
            switch(c)
            {
            // Only the space character is skipped; a tab or newline counts as the start of the
            // body. For example, "  ((a=1)" puts "((" in whereNoCls and "a=1)" in whereBuf, while
            // an empty or all-space query leaves both builders unchanged.
            case 32: // ' '
            {
                break;
            }
            case 40: // '('
            {
                whereNoCls.append(c);
                break;
            }
            default:
            {
                whereBuf.append(query.subSequence(j,query.length()));
                flag = true;
            }
            }
            if(flag)
            {
                break;
            }
        }
    }
}

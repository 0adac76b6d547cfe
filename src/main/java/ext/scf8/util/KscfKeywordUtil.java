/*
 * Turns text into keyword form and adds its tokens to a keyword buffer without repeats. conv drops
 * control characters and spaces, passes the rest through the BcKanaUtil and BcStringUtil
 * conversions, then upper-cases it. appenKeyword runs conv on a word, splits the result into
 * tokens and appends each one not already in the buffer.
 */
package ext.scf8.util;

import ext.base.core.BcStringUtil;
import ext.base.util.BcKanaUtil;

import java.util.List;
import java.util.Locale;

public class KscfKeywordUtil
{
    private KscfKeywordUtil()
    {
    }

    public static StringBuilder conv(CharSequence p_src)
        throws Exception
    {
        // A null source gives null back; an empty source gives an empty builder after the same
        // steps.
        if (p_src == null)
        {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < p_src.length(); i++)
        {
            char char_ = p_src.charAt(i);
            if (BcStringUtil.isControlCharacter(char_) || char_ == ' ')
            {
                continue;
            }
            sb.append(char_);
        }

        sb = BcKanaUtil.hanKanaToZenKana(sb, 2);
        sb = BcKanaUtil.hiraganaToZenKana(sb, 2);
        sb = BcKanaUtil.zenKanaToSimple(sb, 2);
        sb = BcStringUtil.toLatinBasic(sb, 2);
        // Locale.ENGLISH keeps upper-casing independent of the default locale, so the same input
        // always yields the same keyword.
        sb = new StringBuilder(sb.toString().toUpperCase(Locale.ENGLISH));

        return sb;
    }

    public static void appenKeyword(StringBuilder sb, CharSequence word)
        throws Exception
    {
        if (BcStringUtil.isEmpty(word))
        {
            return;
        }

        StringBuilder words2 = conv(word);
        List<String> tokenList = BcStringUtil.stringTokenize(words2, BcStringUtil.SPACE_STR, false, true);

        for (int i = 0; i < tokenList.size(); i++)
        {
            String token = tokenList.get(i);
            // indexOf is a substring test, not a token match: with sb holding "ABCD", the token
            // "BC" is found at index 1 and is not appended.
            int index = sb.indexOf(token);
            if (index < 0)
            {
                BcStringUtil.appendExceptEmpty(sb, ' ', new Object[] { token });
            }
        }

    }

}

/*
 * Null-tolerant static string helpers built around CharSequence and StringBuilder: emptiness and
 * equality where null and the empty string count as the same, substring and padding, replacement,
 * splitting into lines, fields and fixed-length pieces, joining with delimiters, escape-sequence
 * encoding, and conversion between ASCII and fullwidth Latin forms. Most methods route their null
 * and empty checks through isEmpty, and many overloads only normalise arguments before delegating
 * to one full version. Paired lookup tables (escape characters, line separators, bake1/bake2) are
 * matched index by index, so each pair must keep the same length and order. TextReplace repeats
 * the replace algorithm with overridable hooks.
 */
package ext.base.core;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;



public final class BcStringUtil {

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private BcStringUtil() {

    }

    /**
     * Named character constants by code point. Each _STR companion holds the same character as a
     * one-character String, so it can be concatenated or passed where a CharSequence is expected.
     */
    public static final char NULL = (char) 0;

    public static final char BEL = (char) 7;

    public static final char BACKSPACE = (char) 8;

    public static final char HORIZONTAL_TAB = (char) 9;

    public static final String HORIZONTAL_TAB_STR = Character.toString(HORIZONTAL_TAB);

    public static final char LINE_FEED = (char) 10;

    public static final String LINE_FEED_STR = Character.toString(LINE_FEED);

    public static final char VERTICAL_TAB = (char) 11;

    public static final char FORM_FEED = (char) 12;

    public static final char CARRIAGE_RETURN = (char) 13;

    public static final String CARRIAGE_RETURN_STR = Character.toString(CARRIAGE_RETURN);

    public static final char ESCAPE = (char) 27;

    public static final char SPACE = (char) 32;

    public static final String SPACE_STR = Character.toString(SPACE);

    public static final char DOUBLE_QUOTATION = (char) 34;

    public static final String DOUBLE_QUOTATION_STR = Character.toString(DOUBLE_QUOTATION);

    public static final char SHARP = (char) 35;

    public static final String SHARP_STR = Character.toString(SHARP);

    public static final char DOLLAR = (char) 36;

    public static final String DOLLAR_STR = Character.toString(DOLLAR);

    public static final char PERCENT = (char) 37;

    public static final String PERCENT_STR = Character.toString(PERCENT);

    public static final char AMPERSAND = (char) 38;

    public static final String AMPERSAND_STR = Character.toString(AMPERSAND);

    public static final char SINGLE_QUOTATION = (char) 39;

    public static final String SINGLE_QUOTATION_STR = Character.toString(SINGLE_QUOTATION);

    public static final char PARENTHESES_STRAT = (char) 40;

    public static final String PARENTHESES_STRAT_STR = Character.toString(PARENTHESES_STRAT);

    public static final char PARENTHESES_END = (char) 41;

    public static final String PARENTHESES_END_STR = Character.toString(PARENTHESES_END);

    public static final char ASTERISK = (char) 42;

    public static final String ASTERISK_STR = Character.toString(ASTERISK);

    public static final char PLUS = (char) 43;

    public static final String PLUS_STR = Character.toString(PLUS);

    public static final char COMMA = (char) 44;

    public static final String COMMA_STR = Character.toString(COMMA);

    public static final char HYPHEN = (char) 45;

    public static final String HYPHEN_STR = Character.toString(HYPHEN);

    public static final char DOT = (char) 46;

    public static final String DOT_STR = Character.toString(DOT);

    public static final char SLASH = (char) 47;

    public static final String SLASH_STR = Character.toString(SLASH);

    public static final char ZERO = (char) 48;

    public static final String ZERO_STR = Character.toString(ZERO);

    public static final char NINE = (char) 57;

    public static final String NINE_STR = Character.toString(NINE);

    public static final char COLON = (char) 58;

    public static final String COLON_STR = Character.toString(COLON);

    public static final char SEMICOLON = (char) 59;

    public static final String SEMICOLON_STR = Character.toString(SEMICOLON);

    public static final char LESS_THAN = (char) 60;

    public static final String LESS_THAN_STR = Character.toString(LESS_THAN);

    public static final char EQUALS = (char) 61;

    public static final String EQUALS_STR = Character.toString(EQUALS);

    public static final char GREATER_THAN = (char) 62;

    public static final String GREATER_THAN_STR = Character.toString(GREATER_THAN);

    public static final char QUESTION = (char) 63;

    public static final String QUESTION_STR = Character.toString(QUESTION);

    public static final char x0041_A = (char) 65;

    public static final char x005A_Z = (char) 90;

    public static final char SQUARE_BRACKETS_ST = (char) 91;

    public static final String SQUARE_BRACKETS_ST_STR = Character.toString(SQUARE_BRACKETS_ST);

    public static final char BACKSLASH = (char) 92;

    public static final String BACKSLASH_STR = Character.toString(BACKSLASH);

    public static final char SQUARE_BRACKETS_ED = (char) 93;

    public static final String SQUARE_BRACKETS_ED_STR = Character.toString(SQUARE_BRACKETS_ED);

    public static final char CIRCUMFLEX = (char) 94;

    public static final String CIRCUMFLEX_STR = Character.toString(CIRCUMFLEX);

    public static final char UNDER_SCORE = (char) 95;

    public static final String UNDER_SCORE_STR = Character.toString(UNDER_SCORE);

    public static final char x0061_a = (char) 97;

    public static final char x007A_z = (char) 122;

    public static final char LEFT_CURLY_BRACKET = (char) 123;

    public static final String LEFT_CURLY_BRACKET_STR = Character.toString(LEFT_CURLY_BRACKET);

    public static final char VERTICAL_LINE = (char) 124;

    public static final String VERTICAL_LINE_STR = Character.toString(VERTICAL_LINE);

    public static final char RIGHT_CURLY_BRACKET = (char) 125;

    public static final String RIGHT_CURLY_BRACKET_STR = Character.toString(RIGHT_CURLY_BRACKET);

    public static final char TILDE = (char) 126;

    public static final String TILDE_STR = Character.toString(TILDE);

    public static final char BOX_DRAWINGS_LIGHT_HORIZONTAL = (char) 0x2500;

    public static final char HYPHEN_U2501 = (char) 0x2501;

    public static final char HYPHEN_U2574 = (char) 0x2574;

    public static final char HYPHEN_U2576 = (char) 0x2576;

    public static final char KATAKANA_HIRAGANA_PROLONGED_SOUND_MARK = (char) 0x30FC;

    public static final char TILDE_OPERATOR = (char) 0x223c;

    public static final char REVERSED_TILDE = (char) 0x223d;

    public static final char INVERTED_LAZY_S = (char) 0x223e;

    public static final char SIGN_WAVE = (char) 0x223f;

    public static final char WAVE_DASH = (char) 0x301c;

    public static final char FULLWIDTH_TILDE = (char) 0xff5e;

    /**
     * Inclusive bounds tested by isControlCharacter: code points 0x00 through 0x1F, which leaves
     * 0x7F outside.
     */
    public static final char CONTROL_START = (char) 0X0000;

    public static final char CONTROL_END = (char) 0X001f;

    /**
     * Inclusive bounds of printable ASCII without the space, 0x21 through 0x7E.
     * isHanLatinCharacter tests this range and toZenLatinBasic shifts the characters inside it.
     */
    public static final char LATIN_START = (char) 0X0021;

    public static final char LATIN_END = (char) 0X007e;

    public static final char ALPHABET_CAPITAL_START = 'A';

    public static final char ALPHABET_CAPITAL_END = 'Z';

    public static final char ALPHABET_SMALL_START = 'a';

    public static final char ALPHABET_SMALL_END = 'z';

    /**
     * Distance from an upper-case to a lower-case ASCII letter: 'a' (97) minus 'A' (65) is 32.
     */
    public static final int ALPHABET_CAPITAL_OFFSET = 'a' - 'A';

    /**
     * Fullwidth forms that match LATIN_START..LATIN_END one to one, so both ranges hold 94
     * characters.
     */
    public static final char FULLWIDTH_LATIN_START = (char) 0Xff01;

    public static final char FULLWIDTH_LATIN_END = (char) 0Xff5e;

    /**
     * Fixed shift between the two ranges: 0xFF01 - 0x21 = 0xFEE0 (65248). Fullwidth 'Ａ' at 0xFF21
     * minus the offset gives 0x41, 'A'.
     */
    public static final int FULLWIDTH_LATIN_OFFSET = FULLWIDTH_LATIN_START - LATIN_START;

    /**
     * Modes for toLatinBasic and toZenLatinBasic that decide what happens to a character the
     * conversion does not cover. Only MODE_ignore (keep it) and MODE_remove (drop it) are handled
     * there; MODE_null and MODE_throwException both reach the throwing branch.
     */
    public static final int MODE_null = 0;

    public static final int MODE_throwException = 1;

    public static final int MODE_ignore = 2;

    public static final int MODE_remove = 3;

    /**
     * Control characters paired by index with ESCAPE_SEQENCE_STRS: position i holds the character
     * that a backslash plus ESCAPE_SEQENCE_STRS[i] names, so LINE_FEED at index 4 pairs with 'n'.
     * The conversion methods index one array by the loop bound of the other, so both must keep the
     * same length and order.
     */
    public static char[] ESCAPE_SEQENCE_CHARS = { NULL, BEL, BACKSPACE,
            HORIZONTAL_TAB, LINE_FEED, VERTICAL_TAB, FORM_FEED,
            CARRIAGE_RETURN, ESCAPE };

    public static char[] ESCAPE_SEQENCE_STRS = { '0', 'a', 'b', 't',
            'n', 'v', 'f', 'r', 'e', };

    public static final String LINE_SEPARATOR_SYMBOL_LF = "LF";

    public static final String LINE_SEPARATOR_SYMBOL_CR = "CR";

    public static final String LINE_SEPARATOR_SYMBOL_CR_LF = "CR+LF";

    /**
     * Display names paired by index with LINE_SEPARATORS. toLineSeparatorSymbol and
     * toLineSeparator translate between the two arrays, so reordering one without the other breaks
     * both.
     */
    public static String[] LINE_SEPARATOR_SYMBOLS = {
            LINE_SEPARATOR_SYMBOL_LF,
            LINE_SEPARATOR_SYMBOL_CR,
            LINE_SEPARATOR_SYMBOL_CR_LF };

    public static String[] LINE_SEPARATORS = {
            LINE_FEED_STR,
            CARRIAGE_RETURN_STR,
            CARRIAGE_RETURN_STR + LINE_FEED_STR };
    /**
     * Platform line separator, read once from the line.separator system property when the class
     * loads.
     */
    public static final String lineSeparator = System
            .getProperty("line.separator");

    /**
     * Characters stripped by trim and tested by isTrimTarget: the ASCII space and the ideographic
     * space U+3000. The array is public and mutable. Editing it changes trim but not endTrim or
     * isSpace, which compare against the same two characters directly.
     */
    public static char[] TRIM_TARGETS = { SPACE, '　' };

    public static final String EMPTY = "";

    // Characters replaced by convNonSupportedtChar; bake2 holds the replacement at the same index.
    public static final char[] bake1 = {
            '－', '−', '～', 'Ⅰ', 'Ⅱ', 'Ⅲ', 'Ⅳ', 'Ⅴ',
            'Ⅵ', 'Ⅶ', 'Ⅷ', 'Ⅸ', 'Ⅹ', '①', '②', '③', '④',
            '⑤', '⑥', '⑦', '⑧', '⑨', '⑩', '⑪', '⑫',
            '⑬', '⑭', '⑮', '⑯', '⑰', '⑱', '⑲', '⑳',
            '\u7104', '\ufa11', '\u7028', '\u66fa', '\u9ad9', '\ufa10',
            '\u5fb7', '\ufa1e', '\u6ff5', '\u6801', '\u8cf4' };

    /**
     * Replacement strings for bake1, matched by position: the character at bake1[j] becomes
     * bake2[j], which may be longer than one character, as when the circled digits become "(1)"
     * through "(20)". Both arrays hold 44 entries and must stay aligned.
     */
    public static final String[] bake2 = {
            Character.toString((char) 0X2d), Character.toString((char) 0x2d),
            Character.toString((char) 0x301c), "[1]", "[2]", "[3]", "[4]", "[5]", "[6]",
            "[7]", "[8]", "[9]", "[10]", "(1)", "(2)", "(3)",
            "(4)", "(5)", "(6)", "(7)", "(8)", "(9)", "(10)",
            "(11)", "(12)", "(13)", "(14)", "(15)", "(16)", "(17)",
            "(18)", "(19)", "(20)", "\u541b", "\u5d0e", "\u702c", "\u66f9", "\u9ad8",
            "\u585a", "\u5fb3", "\u7fbd", "\u6ff1", "\u67f3", "\u983c" };

    /**
     * Delimiter ", " used by toCsv when withSpase is true.
     */
    public static final String COMMA_AND_SPACE = COMMA_STR + SPACE_STR;

    /**
     * True for null or zero length. Whitespace-only text counts as non-empty, so callers that want
     * to ignore blanks must trim first.
     */
    public static boolean isEmpty(CharSequence src) {
        if ((src == null) || (src.length() == 0)) {
            return true;
        }
        return false;
    }

    /**
     * Object overload: null is empty, a CharSequence is empty when its length is zero, and any
     * other object is never empty, so an empty list or array returns false.
     */
    public static boolean isEmpty(final Object srcObj) {
        if (srcObj == null) {
            return true;
        }
        Class<?> cl = srcObj.getClass();
        if (CharSequence.class.isAssignableFrom(cl)) {
            CharSequence charSequence = (CharSequence) srcObj;
            return isEmpty(charSequence);
        }
        return false;
    }

    /**
     * Treats null and the empty sequence as equal: equals(null, ""), equals("", null) and
     * equals(null, null) are all true. Non-null pairs use str1.equals(str2), which is false for a
     * String against a StringBuilder holding the same text, because String.equals requires a
     * String argument.
     */
    public static boolean equals(final CharSequence str1,
            final CharSequence str2) {
        if (str1 != null) {
            if (str2 == null) {
                if (str1.length() == 0) {
                    return true;
                }
                return false;
            }
            return str1.equals(str2);
        }
        if (str2 != null) {
            if (str2.length() == 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Null-tolerant length: null gives 0 instead of throwing.
     */
    public static int length(CharSequence src) {
        if (isEmpty(src)) {
            return 0;
        }
        return src.length();
    }

    /**
     * Linear search of ESCAPE_SEQENCE_CHARS. It is true for the nine control characters that have
     * a one-letter escape name.
     */
    public static boolean isEscapeSequenceChar(char aChar) {
        for (int i = 0; i < ESCAPE_SEQENCE_CHARS.length; i++) {
            if (aChar == ESCAPE_SEQENCE_CHARS[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same search over the letter side. '0' is one of the letters, so the digit zero returns true.
     */
    public static boolean isEscapeSequenceStr(char aChar) {
        for (int i = 0; i < ESCAPE_SEQENCE_STRS.length; i++) {
            if (aChar == ESCAPE_SEQENCE_STRS[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps an escape letter to its control character by finding the letter in ESCAPE_SEQENCE_STRS
     * and returning the character at the same index, so 't' at index 3 gives HORIZONTAL_TAB. Any
     * character not in the table throws.
     */
    public static char toEscapeSequenceChar(char aChar) throws Exception {
        for (int i = 0; i < ESCAPE_SEQENCE_CHARS.length; i++) {
            if (aChar == ESCAPE_SEQENCE_STRS[i]) {
                return ESCAPE_SEQENCE_CHARS[i];
            }
        }
        throw new Exception("'" + aChar + "' is not escape sequence.");
    }

    /**
     * Reverse of toEscapeSequenceChar: LINE_FEED at index 4 returns 'n'. A character outside the
     * table throws.
     */
    public static char toEscapeSequenceStr(char aChar) throws Exception {
        for (int i = 0; i < ESCAPE_SEQENCE_CHARS.length; i++) {
            if (aChar == ESCAPE_SEQENCE_CHARS[i]) {
                return ESCAPE_SEQENCE_STRS[i];
            }
        }
        throw new Exception("'" + aChar + "' is not escape sequence.");
    }

    /**
     * Lower-cases both sides with the default locale and then applies equals, so null still equals
     * the empty string. Results depend on the platform locale; for locale-independent matching,
     * call toLowerCase with an explicit Locale.
     */
    public static boolean equalsIgnoreCase(CharSequence str1,
            CharSequence str2) {
        str1 = toLowerCase(str1);
        str2 = toLowerCase(str2);
        return equals(str1, str2);
    }

    /**
     * Returns null for null input; otherwise String.toLowerCase with the given locale.
     */
    public static String toLowerCase(CharSequence str, Locale locale) {
        if (str == null) {
            return null;
        }
        return str.toString().toLowerCase(locale);
    }

    public static String toLowerCase(CharSequence str) {
        return toLowerCase(str, Locale.getDefault());
    }

    public static String toUpperCase(CharSequence str, Locale locale) {
        if (str == null) {
            return null;
        }
        return str.toString().toUpperCase(locale);
    }

    public static String toUpperCase(CharSequence str) {
        return toUpperCase(str, Locale.getDefault());
    }

    /**
     * Replaces every non-overlapping occurrence of target, scanning left to right, and returns a
     * new builder. In case-insensitive mode it searches an upper-cased copy of src for the
     * upper-cased target but copies text from the original, so unmatched text keeps its case.
     * Example: replace("aXbXc", "x", "-", false) finds 'X' at 1 and 3 and yields "a-b-c". A null
     * or empty src gives an empty builder, never null.
     */
    public static StringBuilder replace(CharSequence src,
            CharSequence target, CharSequence replacement, boolean caseSensitive) {


        StringBuilder sb = new StringBuilder();

        if (isEmpty(src)) {
            return sb;
        }

        // An empty target would match at every position, so the source is returned unchanged
        // instead.
        if (isEmpty(target)) {
            if (src != null) {
                sb.append(src);
            }
            return sb;
        }


        String srcStr = null;
        if (src instanceof String) {
            srcStr = (String) src;
        } else {
            srcStr = src.toString();
        }

        String srcWk = null;
        if (caseSensitive) {
            srcWk = srcStr;
        } else {
            // Upper-casing goes character by character, the same as for the target below, so both
            // sides are folded the same way and keep their lengths.
            srcWk = toUpperCaseByChar(srcStr);
        }

        String str1Wk = null;
        if (target instanceof String) {
            str1Wk = (String) target;
        } else {
            str1Wk = target.toString();
        }

        if (!caseSensitive) {
            str1Wk = toUpperCaseByChar(str1Wk);
        }

        // index2 marks the first character not yet copied; index1 is the next match found at or
        // after it.
        int index1 = -1;
        int index2 = 0;

        while (true) {
            index1 = srcWk.indexOf(str1Wk, index2);
            if (index1 < 0) {
                break;
            }
            String stbString = srcStr.substring(index2, index1);
            sb.append(stbString);
            // A null or empty replacement deletes each match.
            if (!isEmpty(replacement)) {
                sb.append(replacement);
            }
            // Jumping past the whole match keeps matches from overlapping: replacing "aa" in "aaa"
            // changes only the first two characters.
            index2 = index1 + str1Wk.length();

        }

        // Copies the tail after the last match, or the whole source when nothing matched.
        String stbString = srcStr.substring(index2, srcWk.length());
        sb.append(stbString);

        return sb;
    }

    private static String toUpperCaseByChar(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toUpperCase(chars[i]);
        }
        return new String(chars);
    }

    public static StringBuilder replace(CharSequence src,
            CharSequence target, CharSequence replacement) {
        return replace(src, target, replacement, true);
    }

    public static StringBuilder replace(CharSequence src, char charFrom,
            char charTo) throws Exception {
        return replace(src, Character.toString(charFrom),
                Character.toString(charTo));
    }

    /**
     * Applies each property as a target-to-replacement pair, feeding the output of one pass into
     * the next. Property names come from Properties.propertyNames, whose order is not defined, so
     * rules whose targets overlap, or whose replacements contain another target, can give
     * different results.
     */
    public static StringBuilder replace(CharSequence src,
            Properties replaceProps) throws Exception {

        StringBuilder sb = new StringBuilder(src);

        Enumeration enumeration = replaceProps.propertyNames();
        while (enumeration.hasMoreElements()) {
            String str1 = (String) enumeration.nextElement();
            String str2 = replaceProps.getProperty(str1);
            sb = replace(sb, str1, str2);
        }

        return sb;
    }

    /**
     * Replaces the first occurrence here and hands the remainder to replace, so every occurrence
     * ends up replaced. Example: replace2("abab", "b", "x") emits "ax", then replace turns the
     * rest "ab" into "ax", giving "axax". No match returns a copy of src.
     */
    public static StringBuffer replace2(String src, String pattern,
            String replacement) {
        StringBuffer sb = new StringBuffer();

        int index = src.indexOf(pattern);
        if (index == -1) {
            sb.append(src);
            return sb;
        }

        sb.append(src.substring(0, index) + replacement);

        // Skips the recursive step when the match ends the string, since nothing remains after it.
        if (index + pattern.length() < src.length()) {
            String rest = src.substring(index + pattern.length(),
                    src.length());
            sb.append(replace(rest, pattern, replacement));
        }

        return sb;
    }

    /**
     * True only for the ASCII space and the ideographic space; tabs and line breaks are not spaces
     * here.
     */
    public static boolean isSpace(char aChar) {
        if ((aChar == SPACE) || (aChar == '　')) {
            return true;
        }
        return false;
    }

    public static String trim(CharSequence src, boolean toNull) {
        if (src == null) {
            return null;
        }

        int idx1 = 0;
        boolean isBreak = false;
        for (int i = 0; i < src.length(); i++) {
            if (!isTrimTarget(src.charAt(i))) {
                idx1 = i;
                break;
            }
        }

        int idx2 = 0;
        isBreak = false;
        for (int i = 0; i < src.length(); i++) {
            if (!isTrimTarget(src.charAt(src.length() - i - 1))) {
                idx2 = src.length() - i;
                break;
            }
        }

        String res = src.toString().substring(idx1, idx2);

        if ((res.length() <= 0) && toNull) {
            res = null;
        }

        return res;
    }

    public static String trim(CharSequence src) {
        return trim(src, false);
    }

    public static boolean isTrimTarget(char aChar) {
        for (int i = 0; i < TRIM_TARGETS.length; i++) {
            if (aChar == TRIM_TARGETS[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only trailing ASCII and ideographic spaces, scanning from the end. idx becomes one
     * past the last other character, or stays 0 when the string is all spaces, which returns "".
     */
    public static String endTrim(String src) {
        if (src == null) {
            return null;
        }
        int idx = 0;
        boolean isBreak = false;
        for (int i = 0; i < src.length(); i++) {
            switch (src.charAt(src.length() - i - 1)) {
                case SPACE:
                    break;
                case '　':
                    break;
                default:
                    idx = src.length() - i;
                    isBreak = true;
                    break;
            }
            if (isBreak) {
                break;
            }
        }

        return src.substring(0, idx);
    }

    /**
     * Returns a new list with each element trimmed. Null elements stay null and the input list is
     * not changed.
     */
    public static List<String> trim(List<String> strList) {

        List<String> strList2 = new ArrayList<String>();

        for (int i = 0; i < strList.size(); i++) {
            strList2.add(trim(strList.get(i)));
        }

        return strList2;
    }

    /**
     * Returns -1 when either side is null or empty, so an empty target is never found, unlike
     * String.indexOf, which returns 0.
     */
    public static int indexOf(CharSequence src, CharSequence target) {

        if (isEmpty(src) || isEmpty(target)) {
            return -1;
        }

        String src2 = src.toString();
        return src2.indexOf(target.toString());
    }

    /**
     * Returns the position of the first target, in argument order, that occurs, not the smallest
     * position among all targets: indexOf("abc", "c", "a") is 2. Empty targets are passed over
     * because the two-argument overload returns -1 for them.
     */
    public static int indexOf(CharSequence src, CharSequence... targets) {
        int index = -1;
        if (isEmpty(src)) {
            return index;
        }
        for (int i = 0; i < targets.length; i++) {
            CharSequence target = targets[i];
            index = indexOf(src, target);
            if (index >= 0) {
                return index;
            }
        }
        return index;
    }

    /**
     * Returns false for a null or empty src even when prefix is empty.
     */
    public static boolean startsWith(String src, String prefix) {
        if (isEmpty(src)) {
            return false;
        }
        return src.startsWith(prefix);
    }

    public static boolean endsWith(String src, String suffix) {
        if (isEmpty(src)) {
            return false;
        }
        return src.endsWith(suffix);
    }

    /**
     * Any failure, such as a null src or indices out of range, yields null instead of an
     * exception.
     */
    public static String substring(String src, int beginIndex, int endIndex) {
        try {
            return src.substring(beginIndex, endIndex);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns src itself when it is no longer than length, which includes null (counted as length
     * 0); otherwise returns the first length characters.
     */
    public static String leftString(String src, int length) {
        if (BcStringUtil.length(src) <= length) {
            return (src);
        }
        return BcStringUtil.substring(src, 0, length);
    }

    /**
     * Same rule from the other end: rightString("abcdef", 2) is "ef".
     */
    public static String rightString(String src, int length) {
        if (BcStringUtil.length(src) <= length) {
            return (src);
        }
        return src.substring(src.length() - length);
    }

    /**
     * Like substring, but accepts negative indices counted from the end and clamps the rest.
     * Example: substring2("abcdef", -3, -1) turns the indices into 3 and 5 and returns "de";
     * substring2("abc", 1, 10) caps the end at 3 and returns "bc".
     */
    public static String substring2(String str, int beginIndex, int endIndex) {


        if (str == null) {
            return null;
        }

        if (endIndex < 0) {
            endIndex = str.length() + endIndex;
        }
        if (beginIndex < 0) {
            beginIndex = str.length() + beginIndex;
        }

        if (endIndex > str.length()) {
            endIndex = str.length();
        }

        // The begin-after-end test runs after negative indices are resolved and the end is capped,
        // so a begin past the end of the string yields "" rather than an exception.
        if (beginIndex > endIndex) {
            return "";
        }
        // Indices that are still negative after adding the length point before the start and are
        // raised to 0: substring2("abc", -10, 2) gives "ab".
        if (beginIndex < 0) {
            beginIndex = 0;
        }
        if (endIndex < 0) {
            endIndex = 0;
        }

        return str.substring(beginIndex, endIndex);
    }

    /**
     * regex is a regular expression, so characters such as '.' or '|' must be escaped. A null src
     * gives an empty array instead of throwing.
     */
    public static String[] split(String src, String regex, int limit) {

        if (src == null) {
            return new String[0];
        }

        return src.split(regex, limit);
    }

    /**
     * Limit -1 keeps trailing empty fields: split("a,b,,", ",") gives four elements, where
     * String.split(regex) would drop the last two.
     */
    public static String[] split(String src, String regex) {

        return split(src, regex, -1);

    }

    /**
     * Repeats src cnt times. A cnt of 0 gives "", and an empty or null src gives null, not "".
     */
    public static String fill(CharSequence src, int cnt) {

        if (isEmpty(src)) {
            return null;
        }

        StringBuilder sb = new StringBuilder(src.length() * cnt);
        for (int i = 0; i < cnt; i++) {
            sb.append(src);
        }
        return sb.toString();
    }

    public static String fill(char aChar, int cnt) {
        return fill(Character.toString(aChar), cnt);
    }


    /**
     * Left-pads to length with prefixChar and never truncates: fillPrefix("42", 5, '0') is
     * "00042", while "123456" comes back unchanged. A null or empty src yields length copies of
     * prefixChar.
     */
    public static String fillPrefix(CharSequence src, int length, char prefixChar) {
        if (isEmpty(src)) {
            return fill(prefixChar, length);
        }
        if (src.length() < length) {
            return fill(prefixChar, length - src.length()) + src;
        }
        return src.toString();
    }

    /**
     * Pads the number's toString. A null number becomes all padding, and for a negative number the
     * padding goes in front of the sign, so -7 with length 3 gives "0-7".
     */
    public static String fillPrefix(Number number, int len, char prefixChar) {

        String value = null;

        if (number != null) {
            value = number.toString();
        }

        return fillPrefix(value, len, prefixChar);
    }

    public static String fillPrefix(Number number, int len) {
        return fillPrefix(number, len, '0');
    }

    /**
     * Right-padding counterpart of fillPrefix; longer input is returned whole.
     */
    public static String fillSuffix(CharSequence src, int length, char fillChar) {
        if (isEmpty(src)) {
            return fill(fillChar, length);
        }
        if (src.length() < length) {
            return src + fill(fillChar, length - src.length());
        }
        return src.toString();
    }

    /**
     * Pads and then cuts to exactly length characters: ("abcdef", 3, ' ') gives "abc" and ("ab",
     * 4, '*') gives "ab**".
     */
    public static String fillSuffixForce(CharSequence src, int length, char fillChar) {
        String tmpStr = fillSuffix(src, length, fillChar);
        return tmpStr.substring(0, length);

    }

    /**
     * Empties the builder in place, keeping its capacity so it can be reused inside loops.
     */
    public static void clear(StringBuilder sb) {
        sb.delete(0, sb.length());
    }

    /**
     * Appends the lines of src to strList, treating LF, CR, CR LF and LF CR each as one break.
     * preChar holds the previous character, so the second half of a CR LF or LF CR pair is skipped
     * instead of ending an empty line. Consecutive LFs still give empty strings: "a\n\nb" yields
     * "a", "", "b". Text after the last break is added only if non-empty, so a trailing break adds
     * no empty line.
     */
    public static void lineSeparetor(CharSequence src,
            List<String> strList) throws Exception {


        if (isEmpty(src)) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        int index = -1;
        char aChar = NULL;
        char preChar = NULL;

        while (true) {
            index++;
            if (index >= src.length()) {
                break;
            }

            aChar = src.charAt(index);

            switch (aChar) {
                case LINE_FEED:
                    // The continue skips the preChar update at the bottom of the loop, so preChar
                    // is cleared here before leaving, and this half never starts another pair.
                    if (preChar == CARRIAGE_RETURN) {
                        preChar = NULL;
                        continue;
                    }

                    strList.add(sb.toString());
                    clear(sb);
                    break;
                case CARRIAGE_RETURN:
                    if (preChar == LINE_FEED) {
                        preChar = NULL;
                        continue;
                    }
                    strList.add(sb.toString());
                    clear(sb);
                    break;
                default:
                    sb.append(aChar);
                    break;
            }

            preChar = aChar;

        }

        if (sb.length() > 0) {
            strList.add(sb.toString());
        }


    }

    /**
     * Wrapper that collects the output of lineSeparetor into a new list; an empty src gives an
     * empty list.
     */
    public static List<String> lineSeparete(CharSequence src) throws Exception {

        List<String> strList = new ArrayList<String>();

        lineSeparetor(src, strList);

        return strList;

    }

    /**
     * Splits like lineSeparetor, but keeps empty lines as null entries and collapses only CR
     * followed by LF; LF followed by CR counts as two breaks. A trailing break adds a final null.
     * Example: "a\r\n\nb\n" yields "a", null, "b", null.
     */
    public static List<String> lineSeparete2(CharSequence src) throws Exception {

        List<String> strList = new ArrayList<String>();

        if (isEmpty(src)) {
            return strList;
        }

        StringBuilder sb = new StringBuilder();

        int index = -1;
        char aChar = NULL;
        char preChar = NULL;

        while (true) {
            index++;
            if (index >= src.length()) {
                break;
            }

            aChar = src.charAt(index);

            switch (aChar) {
                case LINE_FEED:
                    // Unlike in lineSeparetor, this break still falls through to the preChar
                    // update, so a further LF is treated as a new break.
                    if (preChar == CARRIAGE_RETURN) {
                        break;
                    }

                    strList.add(toNull(sb));
                    clear(sb);
                    break;
                case CARRIAGE_RETURN:
                    strList.add(toNull(sb));
                    clear(sb);

                    break;
                default:
                    sb.append(aChar);
                    break;
            }

            preChar = aChar;

        }

        // aChar holds the last character read, so this tests whether the text ended with a line
        // break.
        if (sb.length() > 0) {
            strList.add(sb.toString());
        }
        else if ((aChar == LINE_FEED) || (aChar == CARRIAGE_RETURN)) {
            strList.add(null);
        }

        return strList;

    }

    /**
     * Joins the elements' toString values, adding delimiter only once the builder is non-empty.
     * With nullEnable false, null elements are skipped; with true, a null adds a delimiter but no
     * text, so ["a", null, "b"] with "," gives "a,,b". Because the check looks at builder length,
     * leading nulls or empty strings leave no trace: [null, "a"] gives "a".
     */
    public static StringBuilder marge(Collection<?> elementCollection,
            CharSequence delimiter, boolean nullEnable) {

        StringBuilder sb = new StringBuilder();

        for (Object element : elementCollection) {
            if ((element == null) && !nullEnable) {
                continue;
            }
            if ((sb.length() > 0) && !isEmpty(delimiter)) {
                sb.append(delimiter);
            }

            if (element != null) {
                sb.append(element.toString());
            }

        }
        return sb;
    }

    /**
     * Keeps null elements; a null delimiter concatenates the values directly.
     */
    public static StringBuilder marge(Collection<?> elementCollection,
            CharSequence delimiter) {
        return marge(elementCollection, delimiter, true);
    }

    public static StringBuilder marge(Collection<?> elementCollection) {
        return marge(elementCollection, null);
    }

    /**
     * Converts array with BcCollectionUtil.toList and joins the resulting list with marge.
     */
    public static StringBuilder margeArray(CharSequence delimiter,
            boolean nullEnable, final Object array) throws Exception {
        List elementList = BcCollectionUtil.toList(array);
        return marge(elementList, delimiter, nullEnable);
    }

    /**
     * values is the varargs array and is passed on whole as the array argument, with nulls kept.
     */
    public static StringBuilder margeArray(CharSequence delimiter,
            Object... values) throws Exception {


        return margeArray(delimiter, true, values);
    }

    /**
     * Concatenates the values' toString results with no delimiter; null values add nothing.
     */
    public static String marge2(Object... values) throws Exception {
        return margeArray(null, values).toString();
    }

    /**
     * Upper-cases the first character with the default locale. source must be non-null and
     * non-empty, since substring(0, 1) throws on an empty string.
     */
    public static String topCharToUpperCase(String source) {
        return source.substring(0, 1).toUpperCase() + source.substring(1);
    }

    /**
     * Case-insensitive membership test by default-locale lower-casing. Because equals treats null
     * and "" as equal, a null or empty str1 matches any null or empty element.
     */
    public static boolean containsIgnoreCase(CharSequence str1,
            List<String> strList) {

        str1 = toLowerCase(str1);

        for (int i = 0; i < strList.size(); i++) {
            CharSequence str2 = toLowerCase(strList.get(i));
            if (equals(str1, str2)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Returns the first argument that isEmpty rejects, otherwise defaultValue. Null and empty
     * CharSequences are passed over, while any other non-null object, including 0 or an empty
     * collection, is chosen.
     */
    public static Object choiceNotNull(Object value1, Object value2, Object defaultValue) {

        if (!isEmpty(value1)) {
            return value1;
        }
        else if (!isEmpty(value2)) {
            return value2;
        }
        return defaultValue;
    }

    public static Object choiceNotNull(Object value1, Object value2) {
        return choiceNotNull(value1, value2, null);
    }

    /**
     * Numeric variant that chooses the first value greater than zero, compared as doubles: (0, 5,
     * 9) gives 5 and (-1, 0, 9) gives 9. value1 and value2 must not be null, because doubleValue
     * is called on them.
     */
    public static Number choiceNotNull(Number value1, Number value2, Number defaultValue) {
        if (value1.doubleValue() > 0) {
            return value1;
        }
        else if (value2.doubleValue() > 0) {
            return value2;
        }
        return defaultValue;
    }

    /**
     * Boxes the ints and reuses the Number version, so zero and negative values fall through to
     * the next one.
     */
    public static int choiceNotNull(int value1, int value2, int defaultValue) {
        Number number = choiceNotNull(new Integer(value1), new Integer(value2), new Integer(defaultValue));
        return number.intValue();
    }

    /**
     * Resolves to the Object version with "" as the default, so the result is never null: ("",
     * null) gives "".
     */
    public static String choiceNotNull(CharSequence value1, CharSequence value2) {
        Object selectedValue = BcStringUtil.choiceNotNull(value1, value2, "");
        return selectedValue.toString();
    }

    /**
     * Returns the last character as a one-character String, or null for null or empty input.
     */
    public static String getLastText(CharSequence src) {
        if (isEmpty(src)) {
            return null;
        }
        return src.subSequence(src.length() - 1, src.length()).toString();
    }

    /**
     * Returns the text between the first sep at or after fromIndex and the next sep after it. It
     * returns null if either sep is missing or any exception occurs. Both bounds use index1 +
     * sep.length(), just past the first separator: extract("a|bc|d", "|", 0) gives "bc".
     */
    public static String extract(String str, String sep, int fromIndex) {
        try {
            int index1 = str.indexOf(sep, fromIndex);
            if (index1 < 0) {
                return null;
            }
            int index2 = str.indexOf(sep, index1 + sep.length());
            if (index2 < 0) {
                return null;
            }
            return str.substring(index1 + sep.length(), index2);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps the text of src in mark on both sides: sandwiche("x", "'") gives "'x'". A null mark
     * counts as empty, and a null src yields just the two marks.
     */
    public static StringBuilder sandwiche(Object src, CharSequence mark) {


        String srcStr = BcStringUtil.toStringNotNull(src);
        if (mark == null) {
            mark = new StringBuilder(0);
        }
        if (src == null) {
            StringBuilder sb = new StringBuilder(mark.length() * 2);
            sb.append(mark);
            sb.append(mark);
            return sb;
        }

        StringBuilder sb = new StringBuilder(srcStr.length() + (mark.length() * 2));
        sb.append(mark);
        sb.append(src);
        sb.append(mark);
        return sb;
    }

    /**
     * Quotes already inside the text are not escaped, only wrapped.
     */
    public static StringBuilder doubleQuotation(Object src) {
        return sandwiche(src, DOUBLE_QUOTATION_STR);
    }

    public static StringBuilder singleQuotation(Object src) {
        return sandwiche(src, SINGLE_QUOTATION_STR);
    }

    /**
     * Null stays null here, unlike toStringNotNull and toNotNull, which map null to "".
     */
    public static String toString(Object obj) {
        if (obj == null) {
            return null;
        }
        return obj.toString();
    }

    public static String toStringNotNull(Object obj) {
        if (obj != null) {
            return obj.toString();
        }
        return "";
    }

    /**
     * Counts the positions in src whose character is any of chars. The inner break counts each
     * position once, even if chars lists a character twice: getCharCount("a,b;c", ',', ';') is 2.
     * src must not be null.
     */
    public static int getCharCount(CharSequence src, char... chars) {
        char aChar;
        int count = 0;

        for (int i = 0; i < src.length(); i++) {
            aChar = src.charAt(i);
            for (int j = 0; j < chars.length; j++) {
                if (aChar == chars[j]) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /**
     * Escapes each character through escapEncode_L2; the extra 32 of capacity leaves room for
     * added backslashes. Null input gives null output.
     */
    public static StringBuilder escapEncode(CharSequence src) throws Exception {
        if (src == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(src.length() + 32);
        char aChar;
        for (int i = 0; i < src.length(); i++) {
            aChar = src.charAt(i);

            sb.append(escapEncode_L2(aChar));

        }

        return sb;
    }

    /**
     * Maps NUL, tab, LF, CR, form feed and backspace to backslash sequences, and puts a backslash
     * before both quote characters and before the backslash itself. Every other character,
     * including BEL, vertical tab and ESC, passes through unchanged. Example: a tab becomes the
     * two characters \ and t.
     */
    public static String escapEncode_L2(char aChar) throws Exception {

        switch (aChar) {
            case NULL:
                return (BACKSLASH_STR) + ("0");
            case HORIZONTAL_TAB:
                return (BACKSLASH_STR) + ("t");
            case LINE_FEED:
                return (BACKSLASH_STR) + ("n");
            case CARRIAGE_RETURN:
                return (BACKSLASH_STR) + ("r");
            case FORM_FEED:
                return (BACKSLASH_STR) + ("f");
            case BACKSPACE:
                return (BACKSLASH_STR) + ("b");
            case SINGLE_QUOTATION:
            case DOUBLE_QUOTATION:
            case BACKSLASH:
                return (BACKSLASH_STR) + (String.valueOf(aChar));
            default:
                return String.valueOf(aChar);
        }
    }

    /**
     * Decodes backslash sequences: \n, \r and \t become the control characters, while \\ and \"
     * are copied with their backslash still in front. isEscape carries the state across
     * iterations, so a backslash at the very end of src adds nothing. Example: the four characters
     * a \ t b decode to a, tab, b.
     */
    public static StringBuilder escapDecode(CharSequence src) throws Exception {

        if (src == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(src.length());
        char curChar;
        char preChar = NULL;
        boolean isEscape = false;

        for (int i = 0; i < src.length(); i++) {
            curChar = src.charAt(i);
            if (isEscape) {
                switch (curChar) {
                    case '\\':
                    case '"':
                        sb.append(BACKSLASH);
                        sb.append(curChar);
                        isEscape = false;
                        break;
                    case 'n':
                        sb.append('\n');
                        isEscape = false;
                        break;
                    case 'r':
                        sb.append('\r');
                        isEscape = false;
                        break;
                    case 't':
                        sb.append('\t');
                        isEscape = false;
                        break;
                    default:
                        throw new Exception("エスケープコード後の文字が正しくありません。"
                                + "char=" + curChar);
                }
            }
            else {
                switch (curChar) {
                    case BACKSLASH:
                        isEscape = true;
                        break;
                    default:
                        sb.append(curChar);
                        break;

                }
            }
            preChar = curChar;
        }

        return sb;
    }


    /**
     * Returns null for null or empty input; otherwise the text as a String.
     */
    public static String toNull(CharSequence charSequence) {
        if (isEmpty(charSequence)) {
            return null;
        }
        return charSequence.toString();
    }

    /**
     * Returns "" for null; otherwise value.toString().
     */
    public static String toNotNull(Object value) {
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    /**
     * Appends each non-null element whose toString is non-empty, putting delimiter before it only
     * when sb already holds text. Existing content counts too: sb "x" with delimiter "," and data
     * ("a", null, "", "b") ends as "x,a,b".
     */
    public static void appendExceptEmpty(StringBuilder sb,
            CharSequence delimiter, Object... appendDatas) {

        Object appendData;
        for (int i = 0; i < appendDatas.length; i++) {
            appendData = appendDatas[i];
            if (appendData == null) {
                continue;
            }

            String fosStr = appendData.toString();
            if (isEmpty(fosStr)) {
                continue;
            }

            if (!isEmpty(delimiter) && !isEmpty(sb)) {
                sb.append(delimiter);
            }

            sb.append(fosStr);
        }

    }

    public static void appendExceptEmpty(StringBuilder sb, char delimiter,
            Object... appendDatas) {
        appendExceptEmpty(sb, Character.toString(delimiter), appendDatas);
    }

    /**
     * Applies the same filtering to a fresh builder, so no delimiter comes before the first kept
     * value.
     */
    public static StringBuilder toStringBuilderExceptEmpty(
            CharSequence delimiter, Object... appendDatas) {
        StringBuilder sb = new StringBuilder();
        appendExceptEmpty(sb, delimiter, appendDatas);
        return sb;
    }

    public static StringBuilder toStringBuilderExceptEmpty(char delimiter,
            Object... appendDatas) {
        return toStringBuilderExceptEmpty(Character.toString(delimiter), appendDatas);
    }

    /**
     * Skips null and empty CharSequences; other objects are appended even if their toString is
     * empty.
     */
    public static void append(StringBuilder sb, Object appendData) {
        if ((isEmpty(appendData))) {
            return;
        }
        sb.append(appendData);
    }

    /**
     * Appends only when sb already holds text, so a separator or suffix is never added to an empty
     * builder; a null sb also counts as empty.
     */
    public static void appendCaseOfNotEmpty(StringBuilder sb, Object appendData) {
        if (isEmpty(sb)) {
            return;
        }

        if (appendData != null) {
            sb.append(appendData);
        }

    }

    /**
     * The gate is on testData instead of sb: appendData is added only when testData is non-empty.
     */
    public static void appendCaseOfTestDataNotEmpty(StringBuilder sb,
            CharSequence testData, Object appendData) {
        if (isEmpty(testData)) {
            return;
        }

        if (appendData != null) {
            sb.append(appendData);
        }
    }

    /**
     * String form of the same gate: returns "" when testData is empty, otherwise appendData as a
     * String, which must then be non-null.
     */
    public static String appendCaseOfTestDataNotEmpty(CharSequence testData, CharSequence appendData) {
        if (isEmpty(testData)) {
            return "";
        }
        return appendData.toString();
    }

    /**
     * Keeps only characters that fall inside at least one inclusive range; each range is a char
     * array whose elements 0 and 1 are the bounds. Example: "a1B2" with {{'0','9'}} keeps "12",
     * and with {{'0','9'},{'A','Z'}} it keeps "1B2". A null src gives null.
     */
    public static StringBuilder choiceChrars(CharSequence src,
            char[][] charRenges) throws Exception {

        if (src == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(src.length());

        char[] charRenge;
        char aChar;
        for (int i = 0; i < src.length(); i++) {
            aChar = src.charAt(i);

            for (int j = 0; j < charRenges.length; j++) {

                charRenge = charRenges[j];
                if (isHit(aChar, charRenge)) {
                    sb.append(aChar);
                    break;
                }
            }
        }
        return sb;
    }

    /**
     * Wraps one range as the sole entry of a range list; the row allocated by new char[1][...] is
     * replaced by charRenge itself.
     */
    public static StringBuilder choiceChrars(CharSequence src,
            char[] charRenge) throws Exception {
        char[][] charRenges = new char[1][charRenge.length];
        charRenges[0] = charRenge;
        return choiceChrars(src, charRenges);
    }

    /**
     * ASCII only, 'A' to 'Z' inclusive; fullwidth or accented capitals return false.
     */
    public static boolean isAlphabetCapital(char aChar) {
        if ((aChar >= ALPHABET_CAPITAL_START)
                && (aChar <= ALPHABET_CAPITAL_END)) {
            return true;
        }
        return false;
    }

    public static boolean isAlphabetSmall(char aChar) {
        if ((aChar >= ALPHABET_SMALL_START) && (aChar <= ALPHABET_SMALL_END)) {
            return true;
        }
        return false;
    }

    public static boolean isAlphabet(char aChar) {
        if (isAlphabetCapital(aChar) || isAlphabetSmall(aChar)) {
            return true;
        }
        return false;
    }

    /**
     * Inclusive test against charRenge[0] and charRenge[1]. The array needs at least two elements,
     * and a range whose start exceeds its end matches nothing.
     */
    public static boolean isHit(char aChar, char[] charRenge)
            throws Exception {

        if ((aChar >= charRenge[0]) && (aChar <= charRenge[1])) {
            return true;
        }

        return false;
    }

    /**
     * Returns the field at a zero-based index in a delimiter-separated list, counting fields as
     * delimiters are passed. Example: for "a,b,,c" with ',', index 1 gives "b", index 2 gives "",
     * and index 3 gives "c", which is returned after the loop because no delimiter follows it. A
     * null or empty src gives null.
     */
    public static String valueOfEnumeration(CharSequence src, char delimiter, int index) {

        if (isEmpty(src)) {
            return null;
        }

        int strLen = src.length();

        StringBuilder sb = new StringBuilder();

        int count = 0;
        char aChar = NULL;
        for (int pos = 0; pos < strLen; pos++) {
            aChar = src.charAt(pos);
            if (aChar == delimiter) {
                if (count == index) {
                    return sb.toString();
                }
                count++;

                clear(sb);
            }
            else {
                sb.append(aChar);
            }
        }


        if ((count != index) || ((aChar != delimiter) && (sb.length() <= 0))) {
            return null;
        }
        return sb.toString();
    }

    /**
     * Returns the zero-based number of the first field equal to target, or -1, counting fields the
     * same way as valueOfEnumeration: ("a,b,c", ',', "c") is 2. The comparison uses equals, so a
     * null target matches the first empty field.
     */
    public static int indexOfEnumeration(CharSequence src, char delimiter, CharSequence target) {

        if (isEmpty(src)) {
            return -1;
        }

        int strLen = src.length();

        StringBuilder sb = new StringBuilder();

        int count = 0;
        char aChar = NULL;
        for (int pos = 0; pos < strLen; pos++) {
            aChar = src.charAt(pos);
            if (aChar == delimiter) {
                if (equals(sb.toString(), target)) {
                    return count;
                }
                count++;

                clear(sb);
            }
            else {
                sb.append(aChar);
            }
        }

        // The last field has no delimiter after it, so it is compared here.
        if (equals(sb.toString(), target)) {
            return count;
        }

        return -1;
    }

    /**
     * Tokenizes with java.util.StringTokenizer, where delimiter is a set of characters, and
     * appends to tokenList. With includeDelimiter, delimiter tokens come back too and mark empty
     * fields. tokenFlag is true at the start and after each delimiter, so a delimiter seen while
     * it is still true adds null. Example: "a,,b" with "," gives "a", null, "b", and ",a" gives
     * null, "a"; a trailing delimiter adds nothing. A delimiter token is recognised only when it
     * equals the whole delimiter string.
     */
    public static void stringTokenize(CharSequence src,
            String delimiter, boolean includeDelimiter, boolean doTrim, List<String> tokenList) {

        if (isEmpty(src)) {
            return;
        }

        StringTokenizer stringTokenizer = new StringTokenizer(src.toString(), delimiter,
                includeDelimiter);
        boolean tokenFlag = true;
        while (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            if (token.equals(delimiter)) {
                if (tokenFlag) {
                    tokenList.add(null);
                }
                tokenFlag = true;
                continue;
            }

            // Trimming can turn a blank token into "", which is added as is.
            if (doTrim) {
                token = trim(token);
            }
            tokenList.add(token);
            tokenFlag = false;
        }
    }

    public static List<String> stringTokenize(CharSequence src,
            String delimiter, boolean includeDelimiter, boolean doTrim) {

        List<String> tokenList = new ArrayList<String>();
        stringTokenize(src, delimiter, includeDelimiter, doTrim, tokenList);
        return tokenList;
    }

    public static List<String> stringTokenize(CharSequence src,
            char delimiter, boolean includeDelimiter, boolean doTrim) {

        return stringTokenize(src, Character.toString(delimiter), includeDelimiter, doTrim);
    }

    /**
     * Cuts src into pieces of length characters, the last possibly shorter: ("abcdefg", 3) gives
     * "abc", "def", "g". A null or empty src gives an empty list. length must be positive, because
     * it is the loop step.
     */
    public static List<String> splitByLength(String src, int length) {
        List<String> strList = new ArrayList<String>();

        for (int i = 0; i < length(src); i = i + length) {
            strList.add(substring2(src, i, i + length));
        }

        return strList;
    }

    /**
     * C0 control range 0x00 to 0x1F; DEL and the space fall outside it.
     */
    public static boolean isControlCharacter(char aChar) {
        if ((aChar >= CONTROL_START) && (aChar <= CONTROL_END)) {
            return true;
        }
        return false;
    }

    /**
     * Printable ASCII from '!' to '~'; the space is excluded.
     */
    public static boolean isHanLatinCharacter(char aChar) {
        if ((aChar >= LATIN_START) && (aChar <= LATIN_END)) {
            return true;
        }
        return false;
    }

    /**
     * Converts fullwidth Latin (0xFF01 to 0xFF5E) to ASCII by subtracting FULLWIDTH_LATIN_OFFSET,
     * and converts the ideographic space to the ASCII space. Every other character, plain ASCII
     * letters included, goes to mode: MODE_ignore keeps it, MODE_remove drops it, and anything
     * else throws. Example: "Ａ1" with MODE_ignore gives "A1", since 'Ａ' is 0xFF21 and 0xFF21 -
     * 0xFEE0 is 0x41.
     */
    public static StringBuilder toLatinBasic(CharSequence src, int mode)
            throws Exception {

        char aChar = NULL;
        if (src == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(src.length());
        // The pre-increment in the condition visits indices 0 to length - 1.
        for (int i = -1; ++i < src.length();) {
            aChar = src.charAt(i);

            if ((aChar >= FULLWIDTH_LATIN_START)
                    && (aChar <= FULLWIDTH_LATIN_END)) {
                sb.append((char) (aChar - FULLWIDTH_LATIN_OFFSET));
                continue;
            }
            else {
                switch (aChar) {
                    case SPACE:
                        sb.append(aChar);
                        continue;
                    case '　':
                        sb.append(SPACE);
                        continue;
                    default:
                        break;
                }
            }

            switch (mode) {
                case MODE_ignore:
                    sb.append(aChar);
                    break;
                case MODE_remove:
                    break;
                default:
                    throw new Exception("convert error:src='" + src
                            + "' char1='" + aChar + "'");
            }
        }

        return sb;

    }

    /**
     * Keeps unconverted characters, so this overload never throws because of content.
     */
    public static StringBuilder toLatinBasic(CharSequence src)
            throws Exception {
        return toLatinBasic(src, MODE_ignore);
    }

    /**
     * Reverse of toLatinBasic: printable ASCII from 0x21 to 0x7E gains FULLWIDTH_LATIN_OFFSET, and
     * the ASCII space becomes the ideographic space; other characters follow mode. Example: 'A' is
     * 0x41, and 0x41 + 0xFEE0 gives 0xFF21, 'Ａ'. A character that is already fullwidth is outside
     * the ASCII range, so with MODE_remove it is dropped.
     */
    public static StringBuilder toZenLatinBasic(CharSequence src, int mode)
            throws Exception {

        char aChar = NULL;
        if (src == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(src.length());
        for (int i = -1; ++i < src.length();) {
            aChar = src.charAt(i);

            if ((aChar >= LATIN_START) && (aChar <= LATIN_END)) {
                sb.append((char) (aChar + FULLWIDTH_LATIN_OFFSET));
                continue;
            }

            switch (aChar) {
                case SPACE:
                    sb.append('　');
                    continue;
                case '　':
                    sb.append(aChar);
                    continue;
                default:
                    break;
            }

            switch (mode) {
                case MODE_ignore:
                    sb.append(aChar);
                    break;
                case MODE_remove:
                    break;
                default:
                    throw new Exception("convert error:src='" + src
                            + "' char1='" + aChar + "'");
            }

        }

        return sb;
    }

    public static StringBuilder toZenLatinBasic(CharSequence src)
            throws Exception {
        return toZenLatinBasic(src, MODE_ignore);
    }

    /**
     * Replaces each character listed in bake1 with the bake2 string at the same index and logs
     * every replacement at debug level; unlisted characters are copied. Example: '①' becomes
     * "(1)". Null input gives null output.
     */
    public static String convNonSupportedtChar(CharSequence src)
            throws Exception {


        String tmpStr = null;

        StringBuilder sb = null;

        if (src == null) {
            return null;
        }
      

        sb = new StringBuilder(src.length());

        char aChar;
        for (int i = 0; i < src.length(); i++) {
            aChar = src.charAt(i);

            // Reset for each character, so that null means no match was found.
            tmpStr = null;
            for (int j = 0; j < bake1.length; j++) {
                if (aChar == bake1[j]) {
                    tmpStr = bake2[j];
                    break;
                }
            }

            if (tmpStr == null) {
                sb.append(aChar);
            }
            else {
                BcLogUtil.debug("'" + aChar + "' -> '" + tmpStr + "'");
                sb.append(tmpStr);
            }

        }

        return sb.toString();
    }

    /**
     * Returns the first character of src that appears in bake1, meaning one that
     * convNonSupportedtChar would replace. It returns null when there is none or src is null.
     */
    public static Character checkNonSupportedtChar(CharSequence src)
            throws Exception {


        if (src == null) {
            return null;
        }

        for (int i = 0; i < src.length(); i++) {
            for (int j = 0; j < bake1.length; j++) {
                if (src.charAt(i) == bake1[j]) {
                    return src.charAt(i);
                }
            }
        }

        return null;
    }

    /**
     * Lists each character followed by " : " and BcNumberUtil.toHex of it, separating entries by
     * four spaces and starting a new line every tabulationColumnCount entries. With the default of
     * 5, entry index 5 gives (5 + 1) % 5 == 1, so the sixth character begins the second line. A
     * null or empty src gives an empty builder.
     */
    public static StringBuilder toCharCode(CharSequence src,
            int tabulationColumnCount) throws Exception {
        StringBuilder sb = new StringBuilder();

        if (isEmpty(src)) {
            return sb;
        }

        for (int i = 0; i < src.length(); i++) {
            char aChar = src.charAt(i);
            if ((((i + 1) % tabulationColumnCount) == 1) && (i > 0)) {
                sb.append("\n");
            }
            else if (i > 0) {
                sb.append("    ");
            }

            sb.append(aChar + " : " + BcNumberUtil.toHex(aChar));
        }

        return sb;


    }

    public static StringBuilder toCharCode(CharSequence src) throws Exception {
        return toCharCode(src, 5);
    }

    public static StringBuilder toCharCode(char src) throws Exception {
        return toCharCode(Character.toString(src));
    }

    /**
     * Reads file one character at a time through the platform default charset and logs each
     * character with its hex code at info level. Only the underlying stream is closed, which
     * releases the file.
     */
    public static void dispCharCode(File file) throws Exception {

        InputStream is = new FileInputStream(file);
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(is));

        int pos = -1;

        char[] chars = new char[1];
        char aChar;
        while (true) {
            pos++;
            // read returns -1 at the end of input.
            if (reader.read(chars, 0, 1) < 0) {
                break;
            }
            aChar = chars[0];
            BcLogUtil.info("'" + aChar + "' " + BcNumberUtil.toHex(aChar));
        }

        is.close();
    }

    /**
     * Maps an actual separator to its name by position, so "\r\n" gives "CR+LF". Anything else,
     * including null, throws.
     */
    public static String toLineSeparatorSymbol(String lineSeparator)
            throws Exception {

        for (int i = 0; i < LINE_SEPARATORS.length; i++) {
            if (LINE_SEPARATORS[i].equals(lineSeparator)) {
                return LINE_SEPARATOR_SYMBOLS[i];
            }
        }

        throw new Exception("Not supported lineSeparator. '"
                + lineSeparator + "'");
    }

    /**
     * Inverse lookup: "LF" gives a single line feed. Names are case-sensitive, and unknown ones
     * throw.
     */
    public static String toLineSeparator(String symbol)
            throws Exception {

        for (int i = 0; i < LINE_SEPARATOR_SYMBOLS.length; i++) {
            if (LINE_SEPARATOR_SYMBOLS[i].equals(symbol)) {
                return LINE_SEPARATORS[i];
            }
        }

        throw new Exception("Not supported symbol. '" + symbol + "'");
    }

    /**
     * Collects the positions of non-overlapping occurrences of target, resuming the search at the
     * end of each match: ("aaaa", "aa") gives [0, 2]. target must be non-empty, since an empty
     * match would not advance pos.
     */
    public static List<Integer> createIndexList(String src, String target) {
        List<Integer> indexList = new ArrayList<Integer>();

        int pos = 0;
        while (true) {
            pos = src.indexOf(target, pos);
            if (pos < 0) {
                break;
            }
            indexList.add(new Integer(pos));
            pos = pos + target.length();
        }

        return indexList;
    }

    /**
     * Joins with "," or ", " through marge, so nulls after the first kept value become empty
     * fields and leading ones vanish: (true, "a", null, "b") gives "a, , b". Values are not quoted
     * or escaped, so a value that contains a comma reads back as two fields.
     */
    public static String toCsv(Collection collection, boolean withSpase) {

        String delimiter = null;
        if (withSpase) {
            delimiter = COMMA_AND_SPACE;
        }
        else {
            delimiter = BcStringUtil.COMMA_STR;
        }

        return BcStringUtil.marge(collection, delimiter).toString();

    }

    public static String toCsv(Collection collection) {

        return toCsv(collection, false);

    }

    /**
     * The varargs forms wrap their arguments with Arrays.asList and follow the same rules as the
     * collection version.
     */
    public static String toCsv(boolean withSpase, Object... objects) throws Exception {
        return toCsv(Arrays.asList(objects), withSpase);
    }

    public static String toCsv(Object... objects) throws Exception {
        return toCsv(false, objects);
    }

    public static String toCsv(boolean withSpase, String... strings) throws Exception {
        return toCsv(Arrays.asList(strings), withSpase);
    }

    public static String toCsv(String... strings) throws Exception {
        return toCsv(false, strings);
    }

    /**
     * Space-separated join through marge, with the same handling of nulls as toCsv.
     */
    public static String toSsv(Collection collection) {

        return BcStringUtil.marge(collection, SPACE_STR).toString();

    }

    public static String toSsv(Object... objects) {
        return toSsv(Arrays.asList(objects));

    }

    /**
     * Uses the same replacement algorithm as the static replace, with started, found and finished
     * as hooks for subclasses. The protected fields hold the arguments of the latest call and are
     * set before started runs, so hooks can read them; each instance therefore keeps state between
     * calls.
     */
    public static class TextReplace {

        protected CharSequence src;
        protected CharSequence target;
        protected CharSequence replacement;
        protected boolean caseSensitive;

        /**
         * Returns the same result as static replace. started always runs, but finished runs only
         * when the loop completes, not on the early returns for an empty src or target.
         */
        public StringBuilder replace(CharSequence src,
                CharSequence target, CharSequence replacement,
                boolean caseSensitive) {

            this.src = src;
            this.target = target;
            this.replacement = replacement;
            this.caseSensitive = caseSensitive;

            started();

            StringBuilder sb = new StringBuilder();

            if (BcStringUtil.isEmpty(src)) {
                return sb;
            }

            if (BcStringUtil.isEmpty(target)) {
                if (src != null) {
                    sb.append(src);
                }
                return sb;
            }


            String srcStr = null;
            if (src instanceof String) {
                srcStr = (String) src;
            }
            else {
                srcStr = src.toString();
            }

            String srcWk = null;
            if (caseSensitive) {
                srcWk = srcStr;
            }
            else {
                srcWk = toUpperCaseByChar(srcStr);
            }

            String str1Wk = null;
            if (target instanceof String) {
                str1Wk = (String) target;
            }
            else {
                str1Wk = target.toString();
            }

            if (!caseSensitive) {
                str1Wk = toUpperCaseByChar(str1Wk);
            }

            int index1 = -1;
            int index2 = 0;

            while (true) {
                index1 = srcWk.indexOf(str1Wk, index2);
                if (index1 < 0) {
                    break;
                }
                // found runs before the text ahead of this match is appended, so beforeStr holds
                // the output only up to the previous replacement.
                found(index1, sb);


                String stbString = srcStr.substring(index2, index1);
                sb.append(stbString);
                if (!(BcStringUtil.isEmpty(replacement))) {
                    sb.append(replacement);
                }
                index2 = index1 + str1Wk.length();

            }

            String stbString = srcStr.substring(index2, srcWk.length());
            sb.append(stbString);

            finished();

            return sb;
        }

        /**
         * Hook called after the fields are set and before any checks; empty by default.
         */
        protected void started() {

        }

        /**
         * The default hook logs each match position at debug level.
         */
        protected void found(int index, StringBuilder beforeStr) {
            BcLogUtil.debug("found:index=" + index);
        }

        /**
         * Hook called after the tail is appended and before the builder is returned.
         */
        protected void finished() {

        }

    }

}

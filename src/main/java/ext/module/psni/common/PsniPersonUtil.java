/*
 * Normalizes person names and merges two person records for the module. setPersaonName trims the
 * raw name and kana, reforms them and converts them to full width with the kana and string
 * helpers, then derives a romanized name, writing all three into a PsniPersonBasic. The marge
 * methods fill only the empty fields of a primary record from a secondary one. margePersonWrapper
 * runs the basic, summary and group-relation merges in that order. The sex helpers translate
 * between free-form input, system codes and Japanese labels using the lists in PsniConstants.
 */
package ext.module.psni.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcKanaUtil;
import ext.base.util.BcRomanUtil;
import ext.libx.person.common.PsnPersonConstants;
import ext.libx.person.util.PsnPersonUtil;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.model.GrpmRelation;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;

import java.util.List;

/**
 * 情報としての個人を取り扱うためのユーティリティサービスを定義しています。
 * 
 * このユーティリティサービスは個人キーワードを管理するモジュール内の文脈からのみ利用されます。
 * 個人キーワード管理以外の機能からの参照や利用は想定していません。
 * </br></br>
 * （備考）
 * 個人キーワード管理下位ロジックはモジュール内での利用に限定されますが、個人キーワード管理は個人モデルを中心に置いて各機能を提供しています。
 * このユーティリティサービスは個人モデルを取り扱うためのジェネリックなサービスを定義しています。
 */
public final class PsniPersonUtil {
    private PsniPersonUtil() {
    }

    /**
     * 与えられたリストのエレメントをマージします。
     * 各要素同士のスペースは加算されません。
     * @param elemList　要素のリスト。
     * @return マージされた文字列です。
     */
    public static String margeNameNoSpace(final List<String> elemList) {

        // Trimmed, non-empty parts are concatenated with nothing between them, and blank parts are
        // dropped. An empty list gives an empty string.
        final StringBuilder sb = new StringBuilder(40);

        for (int i = 0; i < elemList.size(); i++) {
            final String str = BcStringUtil.trim(elemList.get(i));
            if (!BcStringUtil.isEmpty(str))
                sb.append(str);
        }

        return sb.toString();

    }

    /**
     * 与えられた文字列からすべてのスペースを取り除きます。
     * 
     * @param srcValue 元の文字列。
     * @return スペースを取り除いた文字列です。
     */
    public static String toNoSpace(final CharSequence srcValue) {

        // Splits with divideName and rejoins without separators, so only the spaces that
        // divideName treats as delimiters disappear.
        final List<String> nameElemList = PsnPersonUtil.divideName(srcValue);

        return margeNameNoSpace(nameElemList);

    }

    /**
     * 文字列を全角のカタカナに変換して返却します。
     * @param srcValue カタカナまたはひらがな、半角カタカナ。
     * @return 全角カタカナに変換した文字列です。
     * @throws Exception
     */
    public static String toZenKana(String srcValue) throws Exception {
        // Three passes run in order: Latin characters to basic form, hiragana to full-width
        // katakana, then half-width to full-width katakana. Mixed kana input therefore ends up as
        // full-width katakana.
        String tmpStr = BcStringUtil.toLatinBasic(srcValue, 2)
                .toString();
        tmpStr = BcKanaUtil.hiraganaToZenKana(tmpStr, 2).toString();
        tmpStr = BcKanaUtil.hanKanaToZenKana(tmpStr, 2).toString();

        return tmpStr;
    }

    /**
     * 英字の単語ごとに先頭を大文字、残りを小文字に変換します。
     * 
     * @param srcValue
     * 元の値です。
     * @return
     * 処理後の新しい値です。
     * @throws Exception
     */
    public static String reformEnglishName(String srcValue) throws Exception {

        // Empty input returns null, not an empty string.
        if (BcStringUtil.isEmpty(srcValue))
            return null;

        // Lowercasing everything first means only the first letter of each word ends up in
        // uppercase.
        srcValue = srcValue.toLowerCase();

        char c = 0x00;
        final StringBuilder sb1 = new StringBuilder(srcValue.length());
        final StringBuilder sb2 = new StringBuilder(srcValue.length());
        for (int i = 0; i < srcValue.length(); i++) {
            c = srcValue.charAt(i);
            // Letters collect in sb1 as the current word. Any other character ends the word: its
            // first letter is capitalized, then the word and the separator go to sb2, and sb1 is
            // cleared. Example: mary-ann becomes Mary-Ann.
            if (c >= 'A' && c <= 'B' || c >= 'a' && c <= 'z') {
                sb1.append(c);
            } else {
                if (sb1.length() > 0)
                    sb1.replace(0, 1, sb1.substring(0, 1).toUpperCase());
                sb2.append(sb1);
                sb2.append(c);
                sb1.delete(0, sb1.length());
            }

        }

        // Flushes the last word, which has no trailing separator to trigger the capitalization
        // inside the loop.
        if (sb1.length() > 0)
            sb1.replace(0, 1, sb1.substring(0, 1).toUpperCase());
        sb2.append(sb1);

        return sb2.toString();

    }

    /**
     * 個人の氏名をセットします。
     * 氏名フリガナが設定されている場合は、フリガナと、ローマ字も生成します。
     *
     * @param name  氏名
     * @param nameKana　氏名フリガナ
     * @param personBasic　個人基本。
     * @throws Exception
     */
    public static void setPersaonName(String name, String nameKana, final PsniPersonBasic personBasic)
            throws Exception {
        // Both inputs are trimmed before any conversion.
        name = BcStringUtil.trim(name);
        nameKana = BcStringUtil.trim(nameKana);

        //氏名フリガナ
        personBasic.nameKana = PsnPersonUtil.reformName(nameKana);

        //全角カナに変換
        personBasic.nameKana = toZenKana(personBasic.nameKana);

        //氏名
        personBasic.name = (String) BcStringUtil.choiceNotNull(name, nameKana, "");
        // When the name is null, the kana is used, and an empty string is used when both are null.
        // The result is then reformed the same way as the kana.
        personBasic.name = PsnPersonUtil.reformName(personBasic.name);

        //英数文字はラテンベースシックに
        personBasic.name = BcStringUtil.toLatinBasic(personBasic.name, 2)
                .toString();
        // Unsupported characters are replaced before half-width katakana are converted to full
        // width.
        personBasic.name = BcStringUtil.convNonSupportedtChar(personBasic.name);
        personBasic.name = BcKanaUtil.hanKanaToZenKana(personBasic.name, 2).toString();

        // Capitalizes the Latin words in the name. Kanji and kana act only as separators and stay
        // unchanged.
        personBasic.name = reformEnglishName(personBasic.name);

        //氏名ローマ字
        personBasic.nameRoman = BcRomanUtil.zenKanaToRoman(personBasic.nameKana, 0);
        personBasic.nameRoman = reformEnglishName(personBasic.nameRoman);

    }

    /**
     * 氏名フリガナの簡易
     * @param nameKana 氏名フリガナ。
     * @return 簡易化したフリガナです。空の場合はnullです。
     * @throws Exception
     */
    public static String nameKanaToSimple(final String nameKana) throws Exception {

        // The input is first converted to full-width Latin, then reduced by zenKanaToSimple. An
        // empty result becomes null.
        CharSequence str = BcStringUtil.toZenLatinBasic(nameKana, 2);

        str = BcKanaUtil.zenKanaToSimple(str);

        if (!BcStringUtil.isEmpty(str))
            return str.toString();
        else
            return null;

    }

    /**
     * 姓変更の有無を返却します。
     *
     * @param name1 旧氏名。
     * @param name2 新氏名。
     * @return 姓のみ変更されている場合はtrueです。
     */
    public static boolean doseLastNameChenged(final String name1, final String name2) {

        //どちらかが未設定なら姓変更無し
        if (BcStringUtil.isEmpty(name1) || BcStringUtil.isEmpty(name2))
            return false;

        // Both names are split, and positions 0, 1 and 2 are read as surname, given name and
        // middle name.
        final List elemList1 = PsnPersonUtil.divideName(name1);
        final List elemList2 = PsnPersonUtil.divideName(name2);

        final String lastName1 = (String) elemList1.get(0);
        final String lastName2 = (String) elemList2.get(0);

        final String fistName1 = (String) elemList1.get(1);
        final String fistName2 = (String) elemList2.get(1);

        final String middleName1 = (String) elemList1.get(2);
        final String middleName2 = (String) elemList2.get(2);

        // Returns true only when the surname differs while the given and middle names both match.
        // Any other change, or no change at all, gives false.
        if (!lastName1.equals(lastName2) && fistName1.equals(fistName2) && middleName1.equals(middleName2)) {
            return true;
        } else {
            return false;

        }

    }

    /**
     * 文字列の性別表記をシステムコードに変更します。
     * @param srcValue　m,f，Ｍ，男などです。
     * @return　m,fなどのシステムコードです。
     */
    public static String sexToSystemCode(String srcValue) {

        // Input is trimmed, then the male list is checked before the female list. Empty or unknown
        // input gives null.
        srcValue = BcStringUtil.trim(srcValue);

        if (BcStringUtil.isEmpty(srcValue))
            return null;

        for (int i = 0; i < PsniConstants.sexMaleCodes.length; i++) {
            if (srcValue.equals(PsniConstants.sexMaleCodes[i])) {
                return PsnPersonConstants.Sex.male.code;
            }
        }

        for (int i = 0; i < PsniConstants.sexFemaleCodes.length; i++) {
            if (srcValue.equals(PsniConstants.sexFemaleCodes[i])) {
                return PsnPersonConstants.Sex.female.code;
            }
        }

        return null;

    }

    /**
     * 性別コードの日本語表記を返却します。
     * @param code 性別コード。
     * @return 日本語表記です。該当しない場合はnullです。
     */
    public static String sexCodeToJpName(String code) {

        // The emptiness check runs before trimming, so a blank string is trimmed, matches neither
        // code and gives null.
        if (BcStringUtil.isEmpty(code))
            return null;

        code = BcStringUtil.trim(code);

        if (code.equals(PsnPersonConstants.Sex.male.code))
            return PsniConstants.SEX_NAME_maleJa;
        if (code.equals(PsnPersonConstants.Sex.female.code))
            return PsniConstants.SEX_NAME_femaleJa;

        return null;
    }

    /**
     * 個人レベルの基本的な（名寄せのキーとなる）項目をとり込みます。
     * 本体で未設定の項目に、取り込まれる個人基本の値を設定します。
     * 
     * @param pb -個人基本の本体です。
     * @param newPb　-取り込まれる個人基本です。
     */
    public static void margePersonBasic(PsniPersonBasic pb, final PsniPersonBasic newPb) {

        // Each field is copied only when the primary's field is empty, so existing values always
        // win and newPb is never assigned to.
        if (BcStringUtil.isEmpty(pb.name)) {
            pb.name = newPb.name;
        }

        if (BcStringUtil.isEmpty(pb.nameKana)) {
            pb.nameKana = newPb.nameKana;
        }

        if (BcStringUtil.isEmpty(pb.nameRoman)) {
            pb.nameRoman = newPb.nameRoman;
        }

        // A birthday of zero or less counts as unset.
        if (pb.birthday <= 0) {
            pb.birthday = newPb.birthday;
        }

        if (BcStringUtil.isEmpty(pb.sexCode)) {
            pb.sexCode = newPb.sexCode;
        }

        if (BcStringUtil.isEmpty(pb.bloodType)) {
            pb.bloodType = newPb.bloodType;
        }

        if (BcStringUtil.isEmpty(pb.note)) {
            pb.note = newPb.note;
        }

    }

    /**
     * 個人サマリーの基本的なデータを合併します。
     * 
     * @param ps1 -個人サマリーの本体です。
     * @param ps2 -取り込まれる個人サマリーです。
     */
    public static void margePersonSummary(PsniPersonSummary ps1, final PsniPersonSummary ps2) {

        //=================================================================
        //キー項目が存在しない場合に新しい値を設定します。
        //=================================================================
        for (int i = 0; i < PsniConstants.CHAR_KEY_COUNT; i++) {

            // The loops go slot by slot up to CHAR_KEY_COUNT, TEXT_COUNT and NOTE_COUNT, so both
            // summaries' arrays must be at least that long.
            if (BcStringUtil.isEmpty(ps1.charKeys[i])) {
                ps1.charKeys[i] = ps2.charKeys[i];
            }
        }

        //=================================================================
        //Text項目が存在しない場合に新しい値を設定します。
        //=================================================================
        for (int i = 0; i < PsniConstants.TEXT_COUNT; i++) {

            if (BcStringUtil.isEmpty(ps1.texts[i])) {
                ps1.texts[i] = ps2.texts[i];
            }

        }

        //=================================================================
        //Note項目が存在しない場合に新しい値を設定します。
        //=================================================================
        for (int i = 0; i < PsniConstants.NOTE_COUNT; i++) {
            if (BcStringUtil.isEmpty(ps1.notes[i]))
                ps1.notes[i] = ps2.notes[i];
        }

    }

    /**
     * 個人ラッパーを合併します。
     * 本体に無いグループリレーションは、取り込まれる側のものを本体のデータIDで設定します。
     * 
     * @param pw1 -個人ラッパーの本体です。
     * @param pw2 -取り込まれる個人ラッパーです。
     */
    public static void margePersonWrapper(final PsniPersonWrapper pw1, final PsniPersonWrapper pw2) {

        // The basic and summary records are merged first, then the group relations, one class id
        // at a time.
        margePersonBasic(pw1.personBasic, pw2.personBasic);

        margePersonSummary(pw1.personSummary, pw2.personSummary);

        GrpmRelation gr1 = null;
        GrpmRelation gr2 = null;

        for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {

            final int groupClassId = GrpmConstants.groupClassIdArray[i];

            gr1 = pw1.getGroupRelation(groupClassId);
            gr2 = pw2.getGroupRelation(groupClassId);

            // Only a relation that pw1 lacks is taken. gr2 is given pw1's data id before it is
            // stored in pw1. A relation present in both is left as it is in pw1.
            if (gr1 == null && gr2 != null) {

                gr2.setDataId(pw1.personBasic.getDataId());
                pw1.setGroupRelation(groupClassId, gr2);

            }


        }

    }

    /**
     * Runs setPersaonName on sample half-width kana input and prints the resulting name. Any
     * exception is logged.
     */
    public static void main(final String[] argv) {

        try {

            final PsniPersonWrapper pw = new PsniPersonWrapper();

            setPersaonName("山田 太郎", "ﾔﾏﾀﾞ ﾀﾛｳ", pw.personBasic);
            System.out.println(pw.personBasic.name);

        } catch (final Exception ex) {
            BcLogUtil.error(ex);

        }

    }

}

/*
 * Builds small HTML fragments for i-mode handsets and returns them as StringBuilders: a FONT
 * wrapper, an IMG tag, and numbered message lines that reuse the FONT wrapper. All methods are
 * static and share one HtmlBuilder for the closing tag, and they rely on HtmlUtil for encoding and
 * quoting.
 */
package ext.lib.html.terminal.imode;

import ext.base.core.BcStringUtil;
import ext.lib.html.common.HtmlBuilder;
import ext.lib.html.common.HtmlUtil;

import java.util.List;

// iMode用(携帯電話用）タグを生成するためのUtil

public class HtmImodeUtil {

    /**
     * Shared by every call; only its font_end() is used, to close the FONT element opened in
     * font().
     */
    protected static HtmlBuilder htmlBuilder = new HtmlBuilder();

    private HtmImodeUtil() {
    }

    /* ================ iMode用(携帯電話用）タグ ================ */

    /**
     * iMode端末用のFONTタグを生成する <br>
     *
     * 仕様：文字列をエンコードしてFONTタグで囲む。
     *
     * @param value
     *            対象文字列
     * @return 生成されたHTML
     * @throws Exception
     */
    public static StringBuilder font(String value) throws Exception {

        // An empty value yields an empty builder rather than an empty FONT pair, so callers can
        // append the result without checking.
        StringBuilder sb = new StringBuilder(128);
        if (!BcStringUtil.isEmpty(value)) {
            sb.append("<FONT>");
            sb.append(HtmlUtil.encode(value));
            sb.append(htmlBuilder.font_end());
        }

        return sb;
    }

    /* 文字スタイル値(istyle) */
    public static final String ISTYLE_全角かな = "1";
    /**
     * Values for the istyle attribute, kept as strings so they can go straight into markup; 1 to 4
     * match the character kinds in the constant names.
     */
    public static final String ISTYLE_半角カナ = "2";
    public static final String ISTYLE_英字 = "3";
    public static final String ISTYLE_数字 = "4";

    /**
     * IMGタグを出力する。<br>
     * align: 0=center, 1=top, 2=left, 3=bottom, 4=right, それ以外は指定なし
     */
    public static StringBuilder image(
        String sourceUrl,
        String width,
        String height,
        int hspace,
        int vspace,
        int align,
        String alt)
        throws Exception
    {

        // Each attribute is written only when it has a value: strings must be non-empty, hspace
        // and vspace must be above zero, and align must be 0 to 4, so for example hspace=0 or
        // align=7 adds nothing.
        StringBuilder sb = new StringBuilder(128);

        sb.append("<IMG");
        if (!BcStringUtil.isEmpty(sourceUrl)) {
            sb.append(" src=" + HtmlUtil.addQua(HtmlUtil.escapeAttribute(sourceUrl)));
        }
        if (!BcStringUtil.isEmpty(width)) {
            sb.append(" width=" + HtmlUtil.addQua(width));
        }
        if (!BcStringUtil.isEmpty(height)) {
            sb.append(" height=" + HtmlUtil.addQua(height));
        }

        if (hspace > 0) {
            sb.append(" hspace=" + HtmlUtil.addQua(Integer.valueOf(hspace)));
        }
        if (vspace > 0) {
            sb.append(" vspace=" + HtmlUtil.addQua(Integer.valueOf(vspace)));
        }

        switch (align) {
            case 0 :
                sb.append(" align=" + HtmlUtil.addQua("center"));
                break;
            case 1 :
                sb.append(" align=" + HtmlUtil.addQua("top"));
                break;
            case 2 :
                sb.append(" align=" + HtmlUtil.addQua("left"));
                break;
            case 3 :
                sb.append(" align=" + HtmlUtil.addQua("bottom"));
                break;
            case 4 :
                sb.append(" align=" + HtmlUtil.addQua("right"));
                break;
            default :
                break;
        }

        if (!BcStringUtil.isEmpty(alt)) {
            sb.append(" alt=" + HtmlUtil.addQua(HtmlUtil.escapeAttribute(alt)));
        }

        // The tag ends with a trailing newline, so consecutive images each end on their own line.
        sb.append(">" + "\n");

        return sb;
    }

    /**
     * IMGタグを出力する。<br>
     * サイズ、余白、配置は指定しない。
     */
    public static StringBuilder image(String sourceUrl, String alt)
        throws Exception
    {

        // Passing -1 for hspace, vspace and align falls through their skip branches, and null
        // sizes count as empty, so only src and alt can appear.
        return image(sourceUrl, null, null, -1, -1, -1, alt);
    }

    /**
     * 携帯用のメッセージ(label)を生成する。<br>
     *
     * 仕様：複数のメッセージを(1) 、(2) ...と始まるようにし、各行をFONTタグで囲んでBRで折り返す <br>
     *
     * @param msgList
     *            対象文字列のリスト
     * @return 生成されたHTML
     * @throws Exception
     */
    public static StringBuilder messageForIMode(List msgList) throws Exception {

        StringBuilder sb = new StringBuilder(256);

        // A null or empty list gives an empty builder, never an exception.
        if (msgList == null) {
            return sb;
        }
        if (msgList.size() == 0) {
            return sb;
        }

        for (int i = 0; i < msgList.size(); i++) {
            // The counter is one-based, so the third entry becomes "(3) " followed by its text;
            // the whole line is built here and then handed to font(), which encodes it and adds the FONT wrapper.
            String value = new StringBuilder().append("(").append(i + 1).append(") ").append((String) msgList.get(i)).toString();
            sb.append(font(value.toString()));
            sb.append("<BR>\n");
        }

        return sb;
    }
}

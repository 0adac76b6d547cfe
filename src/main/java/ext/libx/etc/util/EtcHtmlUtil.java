/*
 * Joins the string forms of items with HTML line breaks from a shared HtmlBuilder, then optionally
 * wraps the result in center and html tags. Every overload ends in the Collection version; the
 * varargs overloads wrap their arrays with Arrays.asList.
 */
package ext.libx.etc.util;

import ext.base.core.BcStringUtil;
import ext.lib.html.common.HtmlBuilder;

import java.util.Arrays;
import java.util.Collection;

//------------------------------------------------------------------------------
// HTML tool
//------------------------------------------------------------------------------

public final class EtcHtmlUtil
{

    //--------------------------------------------------------------------------
    // field
    //--------------------------------------------------------------------------

    static HtmlBuilder htmlBuilder = new HtmlBuilder();

    //==========================================================================
    // private constructor
    //==========================================================================

    private EtcHtmlUtil()
    {
        // no usage
    }

    //--------------------------------------------------------------------------
    // br
    //--------------------------------------------------------------------------

    static public String connectBrTag(Collection elemCollection, boolean htmlTag, boolean isCenter)
    {
        StringBuilder html = new StringBuilder();
        for (Object element : elemCollection) {
            // Null items are skipped and add no break of their own.
            if (element == null) {
                continue;
            }
            // A break goes in only once something has been written, so nothing leads the output;
            // with items "" and "a" the result is just "a", because the empty first item leaves
            // the buffer empty.
            if (!BcStringUtil.isEmpty(html)) {
                html.append(htmlBuilder.br());
            }
            html.append(element.toString());
        }

        if (isCenter) {
            // Centering happens before the html wrap, so the html element encloses the centered
            // block.
            html = htmlBuilder.center(html);
        }
        if (htmlTag) {
            html = htmlBuilder.html(html);
        }
        return html.toString();
    }

    static public String connectBrTag(boolean htmlTag, boolean isCenter, String... strs)
    {
        return connectBrTag(Arrays.asList(strs), htmlTag, isCenter);
    }

    static public String connectBrTag(boolean htmlTag, String... strs)
    {
        return connectBrTag(htmlTag, false, strs);
    }

    static public String connectBrTagCenter(Collection elemCollection)
    {
        // Always wraps in both center and html tags.
        return connectBrTag(elemCollection, true, true);
    }

    static public String connectBrTagCenter(String... strs)
    {
        return connectBrTagCenter(Arrays.asList(strs));
    }

}

/*
 * Builds HTML markup as StringBuilder fragments. Tag helpers turn parameters or an
 * HtmlGlobalAttribute into HtmlTagAttribute lists, toAttributeText renders those lists as
 * key=value text, and tagStart, tagEnd and createTag wrap that text in angle brackets. Many
 * helpers return only an opening or only a closing tag, so callers concatenate *_start output,
 * content and *_end output themselves, in nesting order. Older-style helpers such as form_start,
 * table_start, the long image overload and frame write attribute text directly through
 * HtmlUtil.addQua. The only mutable state is the line separator and its enabled flag, which every
 * line-ending helper reads through appLineSep, so on the shared getInstance object a change
 * affects all callers.
 */
package ext.lib.html.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdField;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcPair;
import ext.lib.css.common.CssBuiler;
import ext.lib.css.common.CssUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The only instance fields are the two separator settings, so one object can build many pages as
 * long as they want the same line-break behaviour.
 */
public
class HtmlBuilder extends BcLoggableObject {
    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the shared builder, when
     * getInstance first reads it, and class initialization runs once even under concurrent first
     * calls.
     */
    private static final
    class SingletonHolder {
        private static final HtmlBuilder instance = new HtmlBuilder();
    }

    /**
     * Text appended wherever a tag asks for a line feed. It is public and mutable, so changing it
     * on the shared instance alters the output of every later call from any caller.
     */
    public String lineSep = "\n";
    /**
     * When false, appLineSep returns an empty string, and every trailing line break in this class
     * disappears, giving single-line markup.
     */
    protected boolean lineSepEnabled= true;
    /**
     * Selector for docType. Any value other than HTML40_FRAMESET, this one included, produces the
     * 3.2 declaration through the default branch.
     */
    public static final int HTML32 = 1;
    public static final int HTML40_FRAMESET = 2;

    /**
     * Returns the same object on every call. The class declares no constructor, so the implicit
     * public one still allows separate instances with their own separator settings.
     */
    public static
    HtmlBuilder getInstance() {
        return SingletonHolder.instance;
    }

    public
    boolean isLineSepEnabled() {
        return lineSepEnabled;
    }

    public
    void setLineSepEnabled(boolean lineSepEnabled) {
        this.lineSepEnabled = lineSepEnabled;
    }

    /**
     * Every doLineFeed flag and every fixed trailing break in this class goes through here.
     * Turning the flag off therefore removes all of them at once, without changing the lineSep
     * value.
     */
    public
    String appLineSep() {
        if(lineSepEnabled) {
            return lineSep;
        }
        return "";
    }

    /**
     * A null value yields the bare key, which is how boolean attributes such as disabled or
     * checked are produced. Otherwise the value goes through BcStringUtil.toString and
     * BcStringUtil.doubleQuotation after an equals sign. Example: key maxlength with value 20
     * gives maxlength= followed by the doubleQuotation form of 20.
     */
    public
    StringBuilder toAttributeText(HtmlTagAttribute tagAttribute) throws Exception {
        StringBuilder sb = new StringBuilder();

        sb.append(tagAttribute.getKey());

        if(tagAttribute.getValue() != null) {
            sb.append("=");

            String strValue = BcStringUtil.toString(tagAttribute.getValue());
            sb.append(BcStringUtil.doubleQuotation(strValue));
        }

        return sb;
    }

    /**
     * Joins the rendered attributes in array order and skips any whose text comes out empty. The
     * separator call receives the accumulated builder as the value to test, so whether a space is
     * inserted depends on what earlier iterations wrote. An empty array gives an empty builder.
     */
    public
    StringBuilder toAttributeText(HtmlTagAttribute... tagAttributes) throws Exception {
        StringBuilder sb = new StringBuilder();

        for (int i = 0 ; i < tagAttributes.length ; i++) {
            HtmlTagAttribute tagAttribute = tagAttributes[i];
            StringBuilder atribSb = toAttributeText(tagAttribute);
            if(!BcStringUtil.isEmpty(atribSb)) {
                BcStringUtil.appendCaseOfTestDataNotEmpty(sb, sb, ' ');
                sb.append(atribSb);
            }
        }

        return sb;
    }

    /**
     * Copies the collection into an array in its iteration order before delegating, so a List
     * keeps its insertion order in the output.
     */
    public
    StringBuilder toAttributeText( Collection<? extends HtmlTagAttribute> tagAttributeCollection ) throws Exception {

        HtmlTagAttribute[] tagAttributes = tagAttributeCollection.toArray(new HtmlTagAttribute[tagAttributeCollection.size()]);
        return toAttributeText(tagAttributes);
    }

    /**
     * Writes <name, then each non-empty fragment preceded by exactly one space, then >. Fragments
     * are inserted verbatim, including already-rendered attribute text or script, and no line
     * separator is added.
     */
    public
    StringBuilder createTag( CharSequence tagName, CharSequence... tagAttributes ) throws Exception {
        StringBuilder sb = new StringBuilder();

        sb.append("<");
        sb.append(tagName);
        for (int i = 0 ; i < tagAttributes.length ; i++) {
            if(!BcStringUtil.isEmpty(tagAttributes[i])) {
                sb.append(' ');
                sb.append(tagAttributes[i]);
            }
        }
        sb.append(">");

        return sb;
    }

    /**
     * All attributes are rendered into one fragment first. The result is <name, one space and the
     * joined text, or a bare <name> when nothing renders, because the empty fragment is skipped.
     */
    public
    StringBuilder createTag( CharSequence tagName, HtmlTagAttribute... tagAttributes ) throws Exception {
        StringBuilder tagAttributesText = toAttributeText(tagAttributes);
        return createTag(tagName, tagAttributesText);
    }

    /**
     * Same ordering rule as the collection overload of toAttributeText: iteration order becomes
     * attribute order.
     */
    public
    StringBuilder createTag( CharSequence tagName, Collection<? extends HtmlTagAttribute> tagAttributeCollection ) throws Exception {
        HtmlTagAttribute[] tagAttributes = tagAttributeCollection.toArray(new HtmlTagAttribute[tagAttributeCollection.size()]);
        return createTag(tagName, tagAttributes);
    }

    /**
     * Maps the fields to a fresh mutable ArrayList in a fixed order: class, style, id, title,
     * lang, dir, then one data- entry per data attribute, and empty fields are left out. A null
     * argument returns an empty list, so callers can pass null and still append their own
     * attributes to the result.
     */
    public
    List<HtmlTagAttribute> toAttributeList( HtmlGlobalAttribute globalAttribute ) throws Exception {
        List<HtmlTagAttribute> tagAttributeList = new ArrayList<>();

        if(globalAttribute == null) {
            return tagAttributeList;
        }

        if (!BcStringUtil.isEmpty(globalAttribute.clazz)) {
            tagAttributeList.add(new HtmlTagAttribute("class", globalAttribute.clazz));
        }
        if (!BcStringUtil.isEmpty(globalAttribute.style)) {
            tagAttributeList.add(new HtmlTagAttribute("style", globalAttribute.style));
        }
        if (!BcStringUtil.isEmpty(globalAttribute.id)) {
            tagAttributeList.add(new HtmlTagAttribute("id", globalAttribute.id));
        }

        if (!BcStringUtil.isEmpty(globalAttribute.title)) {
            tagAttributeList.add(new HtmlTagAttribute("title", globalAttribute.title));
        }
        if (!BcStringUtil.isEmpty(globalAttribute.lang)) {
            tagAttributeList.add(new HtmlTagAttribute("lang", globalAttribute.lang));
        }
        if (!BcStringUtil.isEmpty(globalAttribute.dir)) {
            tagAttributeList.add(new HtmlTagAttribute("dir", globalAttribute.dir));
        }

        if(!BcCollectionUtil.isEmpty(globalAttribute.dataAttributeCollection)) {
            for (HtmlDataAttribute dataAttribute : globalAttribute.dataAttributeCollection) {
                // Each entry becomes data-<name> with the value from toValueString. Names are used
                // as given, so two entries with the same name produce two attributes with the same
                // key.
                tagAttributeList.add(new HtmlTagAttribute( new StringBuilder("data-").append(dataAttribute.name).toString(), dataAttribute.toValueString() ));
            }
        }

        return tagAttributeList;
    }

    /**
     * Renders the global attributes straight to text; a null or all-empty argument gives an empty
     * builder, which the table and row writers test before adding a leading space.
     */
    public
    StringBuilder toGlobalAttributes( HtmlGlobalAttribute globalAttribute ) throws Exception {

        List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
        return toAttributeText(tagAttributeList);
    }

    /**
     * Packs the six values into a temporary HtmlGlobalAttribute and reuses the list mapping. Empty
     * arguments are dropped, and the output follows the fixed class, style, id, title, lang, dir
     * order rather than the parameter order.
     */
    public
    List<HtmlTagAttribute> toAttributeList(
        CharSequence id
        , CharSequence clazz
        , CharSequence style
        , CharSequence title
        , CharSequence lang
        , CharSequence dir)
    throws Exception {
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.id = id;
        globalAttribute.clazz = clazz;
        globalAttribute.style = style;
        globalAttribute.title = title;
        globalAttribute.lang = lang;
        globalAttribute.dir = dir;
        return toAttributeList(globalAttribute);
    }

    /**
     * Only stores the six values; nothing is filtered until the object is rendered.
     */
    public
    HtmlGlobalAttribute toGlobalAttribute(
        CharSequence id
        , CharSequence clazz
        , CharSequence style
        , CharSequence title
        , CharSequence lang
        , CharSequence dir)
        throws Exception {
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.id = id;
        globalAttribute.clazz = clazz;
        globalAttribute.style = style;
        globalAttribute.title = title;
        globalAttribute.lang = lang;
        globalAttribute.dir = dir;
        return globalAttribute;
    }

    /**
     * Example: id main and clazz box with the rest null render as class=box then id=main, each
     * value in doubleQuotation form, because class comes before id in the mapping.
     */
    public
    StringBuilder globalAttributes(
        CharSequence id
        , CharSequence clazz
        , CharSequence style
        , CharSequence title
        , CharSequence lang
        , CharSequence dir)
    throws Exception {
        HtmlGlobalAttribute globalAttribute = toGlobalAttribute(id, clazz, style, title, lang, dir);
        return toGlobalAttributes(globalAttribute);
    }

    /**
     * The shorter overloads fill the trailing parameters with null, and null fields are skipped
     * when rendered, so they differ only in how many attributes can be set.
     */
    public
    StringBuilder globalAttributes(
        CharSequence id
        , CharSequence clazz
        , CharSequence style
        , CharSequence title
        , CharSequence lang)
    throws Exception {
        return globalAttributes(id, clazz, style, title, lang, null);
    }

    public
    StringBuilder globalAttributes(
        CharSequence id
        , CharSequence clazz
        , CharSequence style)
    throws Exception {
        return globalAttributes(id, clazz, style, null, null);
    }

    public
    StringBuilder globalAttributes( CharSequence id, CharSequence clazz ) throws Exception {
        return globalAttributes(id, clazz, null);
    }

    /**
     * General opening-tag writer. A single space separates the name from the attribute text only
     * when the collection holds something, and the line separator follows the > only when
     * doLineFeed is true.
     */
    public
    StringBuilder tagStart( CharSequence tagName, Collection<HtmlTagAttribute> tagAttributeCollection, boolean doLineFeed ) throws Exception {
        StringBuilder sb = new StringBuilder();

        sb.append("<");
        sb.append(tagName);
        if (!BcCollectionUtil.isEmpty(tagAttributeCollection)) {
            sb.append(" ");
            sb.append( toAttributeText( tagAttributeCollection ) );

        }
        sb.append(">");
        if(doLineFeed) {
            sb.append(appLineSep());
        }

        return sb;
    }

    /**
     * Uses the enum constant's declared identifier via name(), so the constant's spelling is
     * exactly what appears as the tag name.
     */
    public
    StringBuilder tagStart( HtmlConstants.HtmlTag tag, Collection<HtmlTagAttribute> tagAttributeCollection, boolean doLineFeed ) throws Exception {
        return tagStart(tag.name(), tagAttributeCollection, doLineFeed);
    }

    /**
     * A null globalAttribute gives an empty list and therefore a bare <name> tag.
     */
    public
    StringBuilder tagStart( CharSequence tagName, HtmlGlobalAttribute globalAttribute, boolean doLineFeed ) throws Exception {
        List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
        return tagStart(tagName, tagAttributeList, doLineFeed);
    }

    public
    StringBuilder tagStart( HtmlConstants.HtmlTag tag, HtmlGlobalAttribute globalAttribute, boolean doLineFeed ) throws Exception {
        return tagStart(tag.name(), globalAttribute, doLineFeed);
    }

    /**
     * Two-argument form for tags that stay on the same line as their content: no line feed.
     */
    public
    StringBuilder tagStart( HtmlConstants.HtmlTag tag, HtmlGlobalAttribute globalAttribute ) throws Exception {
        return tagStart(tag.name(), globalAttribute, false);
    }

    /**
     * Attribute-free opening tag; unlike the attribute overloads it declares no checked exception,
     * so the simple start helpers built on it need no throws clause.
     */
    public
    StringBuilder tagStart( CharSequence tagName, boolean doLineFeed ) {
        StringBuilder sb = new StringBuilder();

        sb.append("<");
        sb.append(tagName);
        sb.append(">");

        if(doLineFeed) {
            sb.append(appLineSep());
        }

        return sb;
    }

    public
    StringBuilder tagStart( HtmlConstants.HtmlTag tag, boolean doLineFeed ) {
        return tagStart(tag.name(), doLineFeed);
    }

    /**
     * Writes </name> and, if requested, the line separator. Nothing here checks that a matching
     * start tag was written earlier.
     */
    public
    StringBuilder tagEnd( CharSequence tagName, boolean doLineFeed ) {
        StringBuilder sb = new StringBuilder();

        sb.append("</");
        sb.append(tagName);
        sb.append(">");

        if(doLineFeed) {
            sb.append(appLineSep());
        }
        return sb;
    }

    public
    StringBuilder tagEnd( HtmlConstants.HtmlTag tag, boolean doLineFeed ) {
        return tagEnd(tag.name(), doLineFeed);
    }

    // [html]
    public
    StringBuilder html_start() {
        // The html start and end tags both carry a line break, so content placed between them
        // begins and ends on its own line when separators are enabled.
        return tagStart(HtmlConstants.HtmlTag.html, true);
    }

    public
    StringBuilder html_end() {
        return tagEnd(HtmlConstants.HtmlTag.html, true);
    }

    /**
     * The content is appended through BcStringUtil.append without encoding, so callers pass markup
     * that is already built.
     */
    public
    StringBuilder html( CharSequence content ) {
        StringBuilder sb = new StringBuilder();

        sb.append(html_start());
        BcStringUtil.append(sb, content);
        sb.append(html_end());

        return sb;
    }

    // [div]
    public
    StringBuilder div_start( Collection<HtmlTagAttribute> tagAttributeCollection, boolean doLineFeed ) throws Exception {
        // The list overload is used where callers add tag-specific attributes, such as align,
        // after the global ones.
        return tagStart(HtmlConstants.HtmlTag.div, tagAttributeCollection, doLineFeed);
    }

    public
    StringBuilder div_start( HtmlGlobalAttribute globalAttribute, boolean doLineFeed ) throws Exception {
        return tagStart(HtmlConstants.HtmlTag.div, globalAttribute, doLineFeed);
    }

    public
    StringBuilder div_start( HtmlGlobalAttribute globalAttribute ) throws Exception {
        return div_start(globalAttribute, false);
    }

    /**
     * Wraps the class string in a new HtmlGlobalAttribute; an empty class leaves a bare <div>.
     */
    public
    StringBuilder div_start( CharSequence clazz, boolean doLineFeed ) throws Exception {
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.clazz = clazz;

        return div_start(globalAttribute, doLineFeed);
    }

    /**
     * Defaults to a line break after the opening tag, unlike div(clazz), which uses the
     * two-argument form with false.
     */
    public
    StringBuilder div_start( CharSequence clazz ) throws Exception {
        return div_start(clazz, true);
    }

    /**
     * The collection is turned into one class value by BcStringUtil.toSsv and passed on as the
     * class string. The raw Collection type lets enum constants or any other elements be supplied.
     */
    @SuppressWarnings("rawtypes")
    public StringBuilder div_start( boolean doLineFeed, Collection enumValueCollection ) throws Exception {
        return div_start( BcStringUtil.toSsv(enumValueCollection), doLineFeed );
    }

    @SuppressWarnings("rawtypes")
    public StringBuilder div_start( Collection enumValueCollection ) throws Exception {
        return div_start( true, enumValueCollection );
    }

    /**
     * Arrays.asList keeps the vararg order, so the class value lists the names in the order given.
     */
    public StringBuilder div_start(boolean doLineFeed, String... enumValues) throws Exception {
        return div_start( doLineFeed, Arrays.asList(enumValues) );
    }

    public StringBuilder div_start(String... enumValues) throws Exception {
        return div_start( true, enumValues );
    }

    /**
     * The closing div always carries a line break, whatever was chosen for the matching start tag.
     */
    public
    StringBuilder div_end() {
        return tagEnd(HtmlConstants.HtmlTag.div, true);
    }

    /**
     * Attribute values returned by toOnOfｆ.
     */
    public static final String on = "on";
    public static final String off = "off";
    /**
     * Maps true to on and false to off; form_start uses it so the autocomplete attribute is always
     * present.
     */
    public static
    String toOnOfｆ( boolean bool ) {
        if (bool) {
            return on;
        }
        return off;
    }

    /**
     * Produces an empty div with the given class. The start tag has no line break and the end tag
     * has one, so the pair sits on a single line.
     */
    public
    StringBuilder div( CharSequence clazz ) throws Exception {

        StringBuilder sb = new StringBuilder();

        sb.append(div_start(clazz, false));
        sb.append(div_end());

        return sb;
    }

    /**
     * Example: marginPx 12 with align center gives a style built by CssUtil.createProperty from
     * margin and 12px, then an align attribute set from the enum constant name. Zero or a negative
     * margin adds no style, and a null align adds no align attribute.
     */
    public
    StringBuilder div( CharSequence content, HtmlConstants.Align align, int marginPx ) throws Exception {
        HtmlGlobalAttribute globalAttribute = new  HtmlGlobalAttribute();
        if (marginPx > 0) {
            globalAttribute.style = CssUtil.createProperty("margin", new StringBuilder().append(marginPx).append("px").toString());
        }

        // The global list is built before align is added, so align always follows class and style
        // in the output.
        List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);

        if(align != null) {
            tagAttributeList.add(new HtmlTagAttribute(HtmlConstants.DivAttribute.align.name(), align.name()));
        }

        StringBuilder sb = new StringBuilder();
        sb.append(div_start(tagAttributeList, true));
        BcStringUtil.append(sb, content);
        sb.append(div_end());
        return sb;
    }

    public
    StringBuilder div2(
        CharSequence content
        , HtmlConstants.Align align
        , String margin
    )
        throws Exception {
        // The style attribute is whatever this CssBuiler builds; among the shown calls it receives
        // a white background colour.
        HtmlGlobalAttribute globalAttribute = new  HtmlGlobalAttribute();

        String width = "300px";
        String height = null;
        String padding = null;
        CssBuiler cssBuiler = new CssBuiler();
        BcStringUtil.isEmpty(width);
        if (!BcStringUtil.isEmpty(height)) {
            cssBuiler.height(height);
        }
        if (!BcStringUtil.isEmpty(padding)) {
            cssBuiler.padding(padding);
        }
        BcStringUtil.isEmpty(margin);
        cssBuiler.background_color(HtmlConstants.HtmlColor.white);

        globalAttribute.style = cssBuiler.build();
        List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
        // As in div, the align attribute is appended after the global attributes and uses the enum
        // constant name.
        if (align != null) {
            tagAttributeList.add(new HtmlTagAttribute(HtmlConstants.DivAttribute.align.name(), align.name()));
        }

        StringBuilder sb = new StringBuilder();
        sb.append(div_start(tagAttributeList, true));
        BcStringUtil.append(sb, content);
        sb.append(div_end());
        return sb;
    }


    // [form]
    public
    StringBuilder form_start(
        CharSequence name
        , CharSequence action
        , String method
        , CharSequence enctype
        , CharSequence target
        , boolean autocomplete
    )
        throws Exception {
        // Writes attributes directly in a fixed order: name, optional action, method, enctype when
        // applicable, optional target, then autocomplete. The result ends with a line separator.
        // Example: name f and method post with nothing else give name, method, enctype
        // application/x-www-form-urlencoded and autocomplete off.
        StringBuilder sb = new StringBuilder();
        sb.append("<form");
            // The name attribute is written for every call, even when no name is supplied.
            sb.append( new  StringBuilder(" name=").append(HtmlUtil.addQua(name)).toString());
            if(!BcStringUtil.isEmpty(action)) {
                sb.append( new  StringBuilder(" action=").append(HtmlUtil.addQua(action)).toString());
            }
            sb.append( new  StringBuilder(" method=").append(HtmlUtil.addQua(method)).toString());
            // When no enctype is given, a default is written only for a POST method, matched
            // case-insensitively; for GET or any other method the attribute is omitted.
            if(BcStringUtil.isEmpty(enctype)) {
                if("post".equalsIgnoreCase(method)) {
                    sb.append( new  StringBuilder(" enctype=").append(HtmlUtil.addQua("application/x-www-form-urlencoded")).toString());
                }
            }
            else {
                sb.append( new  StringBuilder(" enctype=").append(HtmlUtil.addQua(enctype)).toString());
            }
            if(!BcStringUtil.isEmpty(target)) {
                sb.append( new  StringBuilder(" target=").append(HtmlUtil.addQua(target)).toString());
            }
            // Autocomplete is emitted in every case; the shorter overloads pass false, so their
            // forms carry autocomplete off.
            sb.append( new  StringBuilder(" autocomplete=").append(HtmlUtil.addQua(toOnOfｆ(autocomplete))).toString());

        sb.append(">");
        sb.append(appLineSep());
        return sb;
    }

    public
    StringBuilder form_start(
        CharSequence name
        , CharSequence action
        , String method
        , CharSequence enctype
    )
        throws Exception {
        // Defaults to no target and autocomplete off.
        return form_start(name, action, method, enctype, null, false);
    }

    public
    StringBuilder form_start( CharSequence name, String method, CharSequence enctype ) throws Exception {
        // The form carries no action attribute through this overload, because action is passed as
        // null.
        return form_start(name, null, method, enctype);
    }

    public
    StringBuilder form_start( CharSequence name, String method ) throws Exception {
        return form_start(name, method, null);
    }

    /**
     * The closing tag carries a line break; form_end does not check which form is open.
     */
    public
    StringBuilder form_end() {
        return tagEnd(HtmlConstants.HtmlTag.form, true);
    }

    // [label]
    public
    StringBuilder label_start( HtmlGlobalAttribute globalAttribute, CharSequence forValue ) throws Exception {
        // Global attributes come first and the for attribute last; createTag adds no line break
        // after the opening tag, while label_end adds one after the closing tag.
        List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);

        if(!BcStringUtil.isEmpty(forValue)) {
            tagAttributeList.add(new HtmlTagAttribute("for", forValue));
        }

        StringBuilder sb = createTag(HtmlConstants.HtmlTag.label.name(), tagAttributeList);

        return sb;
    }

    public
    StringBuilder label_end() {
        return tagEnd(HtmlConstants.HtmlTag.label, true);
    }

    // [span]
    public
    StringBuilder span_start( HtmlGlobalAttribute globalAttribute ) throws Exception {
        // Opening span with no line break, built through createTag from the global attribute list.
        List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);

        StringBuilder sb = createTag(HtmlConstants.HtmlTag.span.name(), tagAttributeList);
        return sb;
    }

    /**
     * Spans default to no line break so they can sit inline in running text.
     */
    public
    StringBuilder span_end( boolean doLineFeed) {
        return tagEnd(HtmlConstants.HtmlTag.span, doLineFeed);
    }
    public
    StringBuilder span_end() {
        return span_end(false);
    }
    /**
     * The content is appended as given, without encoding, and is skipped when empty. The closing
     * tag has no line break.
     */
    public
    StringBuilder span( HtmlGlobalAttribute globalAttribute, CharSequence content ) throws Exception {
        StringBuilder sb = span_start( globalAttribute);
        if(!BcStringUtil.isEmpty(content)) {
            sb.append(content);
        }
        sb.append(span_end());
        return sb;
    }


    // [input]
    public List<HtmlTagAttribute> toInputAttributeList(
        CharSequence type
        , CharSequence name
        , Object value
        , int size
        , int maxLength
        , boolean disabled
        , boolean readonly
        , boolean multiple
        , CharSequence pattern
        , CharSequence placeholder
        , CharSequence list
        , CharSequence autocomplete
    ) throws Exception {

        // Collects input-specific attributes in fixed order. The type attribute is added
        // unconditionally, even when the type is empty. Value is kept when non-null, so an empty
        // string still yields an empty value attribute. Size and maxlength need a positive number,
        // so the -1 used by the shorter overloads omits them.
        List<HtmlTagAttribute> tagAttributeList = new ArrayList<>();

        tagAttributeList.add(new HtmlTagAttribute("type", type));
        if (!BcStringUtil.isEmpty(name)) {
            tagAttributeList.add(new HtmlTagAttribute("name", name));
        }
        if (value != null) {
            tagAttributeList.add(new HtmlTagAttribute("value", value));
        }
        if (size > 0) {
            tagAttributeList.add(new HtmlTagAttribute("size", size));
        }
        if (maxLength > 0) {
            tagAttributeList.add(new HtmlTagAttribute("maxlength", maxLength));
        }
        // Disabled, readonly and multiple use a null value, so toAttributeText writes each as a
        // bare attribute key.
        if (disabled) {
            tagAttributeList.add(new HtmlTagAttribute("disabled", null));
        }
        if (readonly) {
            tagAttributeList.add(new HtmlTagAttribute("readonly", null));
        }
        if (multiple) {
            tagAttributeList.add(new HtmlTagAttribute("multiple", null));
        }
        if(!BcStringUtil.isEmpty(pattern)) {
            tagAttributeList.add(new HtmlTagAttribute("pattern", pattern));
        }

        if(!BcStringUtil.isEmpty(placeholder)) {
            tagAttributeList.add(new HtmlTagAttribute("placeholder", placeholder));
        }
        if(!BcStringUtil.isEmpty(list)) {
            tagAttributeList.add(new HtmlTagAttribute("list", list));
        }
        if(!BcStringUtil.isEmpty(autocomplete)) {
            tagAttributeList.add(new HtmlTagAttribute("autocomplete", autocomplete));
        }

        return tagAttributeList;
    }

    /**
     * Writes <input, a space, the attribute text, the script after a separator, >, and a line
     * separator. Each attribute-rendering helper in the input, button and checkbox families ends
     * here.
     */
    public
    StringBuilder input( Collection<? extends HtmlTagAttribute> tagAttributeCollection, CharSequence script) throws Exception {
        StringBuilder sb = new StringBuilder();

        sb.append("<input ");
        sb.append(toAttributeText(tagAttributeCollection));

        // The script is inserted verbatim, so it must already be valid attribute text such as an
        // event handler assignment.
        if(!BcStringUtil.isEmpty(script)) {
            BcStringUtil.appendCaseOfTestDataNotEmpty(sb, sb, ' ');
            sb.append(script);
        }

        sb.append(">");

        sb.append(appLineSep());
        return sb;
    }

    public
    StringBuilder input(
        HtmlGlobalAttribute globalAttribute
        , HtmlConstants.InputType inputType
        , CharSequence name
        , Object value
        , int size
        , int maxLength
        , boolean disabled
        , boolean readonly
        , boolean multiple
        , CharSequence pattern
        , String placeholder
        , CharSequence list
        , CharSequence autocomplete
        , CharSequence script
    )
        throws Exception {

        // The global attributes come first, then the input attributes, so class and id precede
        // type and name in the output. inputType is dereferenced, so it has to be non-null.
        List<HtmlTagAttribute> tagAttributeList1 = toAttributeList( globalAttribute );
        List<HtmlTagAttribute> tagAttributeList2 = toInputAttributeList( inputType.value, name, value, size, maxLength, disabled, readonly, multiple, pattern, placeholder, list, autocomplete );
        tagAttributeList1.addAll(tagAttributeList2);

        return input(tagAttributeList1, script);
    }

    /**
     * Readonly, placeholder and list are fixed to false and null here, so this path writes none of
     * them.
     */
    public StringBuilder input( HtmlConstants.InputType inputType, CharSequence name, Object value, int size, int maxLength, boolean disabled, boolean multiple, CharSequence clazz, CharSequence pattern, CharSequence autocomplete, CharSequence script) throws Exception {
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.clazz = clazz;

        boolean readonly = false;
        String placeholder = null;
        String list = null;

        return input(globalAttribute, inputType, name, value, size, maxLength, disabled, readonly, multiple, pattern, placeholder, list, autocomplete, script);
    }

    public StringBuilder input( HtmlConstants.InputType inputType, CharSequence name, Object value, int size, int maxLength, boolean disabled, boolean multiple, CharSequence clazz, CharSequence pattern, CharSequence script) throws Exception {

        String autocomplete = null;

        return input(inputType, name, value, size, maxLength, disabled, multiple, clazz, pattern, autocomplete, script);
    }

    /**
     * The -1 size and maxLength are below the positive threshold, so neither attribute is written.
     */
    public StringBuilder input( HtmlConstants.InputType inputType, CharSequence name, Object value, boolean disabled, boolean multiple, CharSequence clazz, CharSequence script) throws Exception {

        String pattern = null;

        return input(inputType, name, value, -1, -1, disabled, multiple, clazz, pattern, script);
    }

    // [hidden]
    public
    StringBuilder hidden( CharSequence name, Object value ) throws Exception {
        // A hidden input with only type, name and value; the value is written whenever it is
        // non-null.
        boolean disabled = false;
        boolean multiple = false;
        String clazz = null;
        String script = null;

        return input(HtmlConstants.InputType.hidden, name, value, disabled, multiple, clazz, script);

    }

    // [text]
    public
    StringBuilder textField( CharSequence name, Object value, int size, int maxLength, boolean disabled, CharSequence clazz, CharSequence script ) throws Exception {
        // One more line separator is appended on top of the one input already wrote, so the field
        // is followed by two breaks when separators are enabled.
        boolean multiple = false;
        String pattern = null;

        StringBuilder sb = input(HtmlConstants.InputType.text, name, value, size, maxLength, disabled, multiple, clazz, pattern, script);
        sb.append(appLineSep());

        return sb;
    }

    /**
     * Overloads fill in disabled false, then null class and script, then -1 size and maxLength,
     * each dropping the corresponding attribute.
     */
    public
    StringBuilder textField( CharSequence name, Object value, int size, int maxLength, CharSequence clazz, CharSequence script ) throws Exception {
        return textField(name, value, size, maxLength, false, clazz, script);
    }

    public
    StringBuilder textField( CharSequence name, Object value, int size, int maxLength ) throws Exception {
        return textField(name, value, size, maxLength, null, null);
    }

    public
    StringBuilder textField( CharSequence name, Object value ) throws Exception {
        return textField(name, value, -1, -1);
    }

    // [button]
    public StringBuilder inputButton(
        HtmlGlobalAttribute globalAttribute
        , HtmlConstants.InputType inputType
        , CharSequence name
        , Object value
        , boolean disabled
        , CharSequence script
    )
        throws Exception {
        // Shares the input rendering but fixes every text-field option to an off value, so a
        // button carries only global attributes, type, name, value, optional disabled and script.
        List<HtmlTagAttribute> tagAttributeList1 = toAttributeList( globalAttribute );

        int size = -1;
        int maxLength = -1;
        boolean readonly = false;
        boolean multiple = false;
        String pattern = null;
        String placeholder = null;
        CharSequence list = null;
        String autocomplete = null;
        // The type string comes from inputType.value, so inputType must not be null.
        List<HtmlTagAttribute> tagAttributeList2 = toInputAttributeList( inputType.value, name, value, size, maxLength, disabled, readonly, multiple, pattern, placeholder, list, autocomplete );
        tagAttributeList1.addAll(tagAttributeList2);

        return input(tagAttributeList1, script);
    }

    /**
     * The class is the only global attribute this form sets.
     */
    public
    StringBuilder inputButton( HtmlConstants.InputType inputType, CharSequence name, Object value, boolean disabled, CharSequence clazz, CharSequence script ) throws Exception {

        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.clazz = clazz;

        return inputButton(globalAttribute, inputType, name, value, disabled, script);
    }

    public
    StringBuilder inputButton( HtmlConstants.InputType inputType, CharSequence name, Object value, CharSequence clazz, CharSequence script ) throws Exception {
        return inputButton(inputType, name, value, false, clazz,script);
    }

    // [textarea]
    public
    List<HtmlTagAttribute> toTextAreaAttributeList( int cols, int rows ) throws Exception {
        // Cols and rows are added only when positive, so zero or -1 leaves the browser defaults.
        List<HtmlTagAttribute> tagAttributeList = new ArrayList<>();

        if(cols > 0) {
            tagAttributeList.add(new HtmlTagAttribute("cols", cols));
        }
        if(rows > 0) {
            tagAttributeList.add(new HtmlTagAttribute("rows", rows));
        }

        return tagAttributeList;
    }

    /**
     * Writes the opening tag with the attributes and script, a line break, the value encoded with
     * HtmlUtil.encode, and then a closing tag with its own line break. An empty value gives an
     * empty element.
     */
    public
    StringBuilder textArea(
        Collection<? extends HtmlTagAttribute> tagAttributeCollection
        , CharSequence script
        , CharSequence value
    )
        throws Exception {
        StringBuilder sb = new StringBuilder();

        sb.append("<textarea ");
        sb.append(toAttributeText(tagAttributeCollection));

        if(!BcStringUtil.isEmpty(script)) {
            BcStringUtil.appendCaseOfTestDataNotEmpty(sb, sb, ' ');
            sb.append(script);
        }

        // The line break comes before the value, so with separators enabled the encoded text
        // starts on the line after the opening tag.
        sb.append(">");
        sb.append(appLineSep());

        if(!BcStringUtil.isEmpty(value)) {
            sb.append(HtmlUtil.encode(value));
        }

        sb.append(tagEnd(HtmlConstants.HtmlTag.textarea, true));
        return sb;
    }

    /**
     * Builds the opening tag by hand: global attributes and the disabled and readonly flags first,
     * then name, cols, rows, script and a fixed type of text. Unlike the collection overload, no
     * line break separates the opening tag from the value.
     */
    public
    StringBuilder textArea(
        HtmlGlobalAttribute globalAttribute
        , CharSequence name
        , CharSequence value
        , int cols
        , int rows
        , boolean disabled
        , boolean readonly
        , CharSequence script
    )
        throws Exception {
        StringBuilder sb = new StringBuilder();

        sb.append("<textarea ");

        List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
        if(disabled) {
            tagAttributeList.add(new HtmlTagAttribute("disabled", null));
        }
        if(readonly) {
            tagAttributeList.add(new HtmlTagAttribute("readonly", null));
        }
        sb.append(toAttributeText(tagAttributeList));

        if(!BcStringUtil.isEmpty(name)) {
            sb.append( new  StringBuilder(" name=").append(HtmlUtil.addQua(name)).toString());
        }
        // Cols and rows are appended as plain numbers after the equals sign, without
        // HtmlUtil.addQua, and only when positive.
        if(cols > 0) {
            sb.append( new  StringBuilder(" cols=").append(cols).toString());
        }
        if(rows > 0) {
            sb.append( new  StringBuilder(" rows=").append(rows).toString());
        }
        if(!BcStringUtil.isEmpty(script)) {
            sb.append( new  StringBuilder(" ").append(script).toString());
        }

        sb.append( new  StringBuilder(" type=").append(HtmlUtil.addQua("text")).toString());
        sb.append(">");

        if(!BcStringUtil.isEmpty(value)) {
            sb.append(HtmlUtil.encode(value));
        }

        sb.append(tagEnd(HtmlConstants.HtmlTag.textarea, true));
        return sb;
    }

    /**
     * Defaults disabled and readonly to false, and the shorter overload also drops the script.
     */
    public
    StringBuilder textArea( HtmlGlobalAttribute globalAttribute, CharSequence name, CharSequence value, int cols, int rows, CharSequence script ) throws Exception {
        return textArea(globalAttribute, name, value, cols, rows, false, false, script);
    }

    public
    StringBuilder textArea( HtmlGlobalAttribute globalAttribute, CharSequence name, CharSequence value, int cols, int rows ) throws Exception {
        return textArea(globalAttribute, name, value, cols, rows, null);
    }

    // checkbox/radio
    public
    StringBuilder checkBoxAbstract(
        HtmlGlobalAttribute globalAttribute
        , CharSequence type
        , CharSequence name
        , Object value
        , boolean disabled
        , boolean checked
        , CharSequence script
    )
        throws Exception {

        // Shared body of checkBox and radioButton. Every text-field option is fixed off, and the
        // two callers differ only in the type string they pass.
        List<HtmlTagAttribute> tagAttributeList1 = toAttributeList( globalAttribute );

        int size = -1;
        int maxLength = -1;
        boolean readonly = false;
        boolean multiple = false;
        String pattern = null;
        String placeholder = null;
        CharSequence list = null;
        String autocomplete = null;
        List<HtmlTagAttribute> tagAttributeList2 = toInputAttributeList( type, name, value, size, maxLength, disabled, readonly, multiple, pattern, placeholder, list, autocomplete );
        // Checked is appended after the input attributes as a bare key, so it follows value in the
        // output.
        if (checked) {
            tagAttributeList2.add(new HtmlTagAttribute("checked", null));
        }
        tagAttributeList1.addAll(tagAttributeList2);

        return input(tagAttributeList1, script);
    }

    /**
     * Uses the checkbox type value from HtmlConstants.InputType.
     */
    public
    StringBuilder checkBox(
        HtmlGlobalAttribute globalAttribute
        , CharSequence name
        , Object value
        , boolean disabled
        , boolean checked
        , CharSequence script
    )
        throws Exception {

        return checkBoxAbstract(globalAttribute, HtmlConstants.InputType.checkbox.value, name, value, disabled, checked, script);
    }

    /**
     * Uses the radio type value; grouping comes from giving several buttons the same name.
     */
    public
    StringBuilder radioButton(
        HtmlGlobalAttribute globalAttribute
        , CharSequence name
        , Object value
        , boolean disabled
        , boolean checked
        , CharSequence script
    )
        throws Exception {

        return checkBoxAbstract(globalAttribute, HtmlConstants.InputType.radio.value, name, value, disabled, checked, script);
    }

    // [file]
    public
    StringBuilder file(
        HtmlGlobalAttribute globalAttribute
        , CharSequence name
        , Object value
        , int size
        , boolean disabled
        , boolean multiple
        , CharSequence script
    )
        throws Exception {

        // File inputs support size, disabled and multiple, and the remaining options are fixed off
        // before delegating to the full input overload.
        int maxLength = -1;
        boolean readonly = false;
        String pattern = null;
        String placeholder = null;
        String list = null;
        String autocomplete = null;
        StringBuilder sb = input(globalAttribute, HtmlConstants.InputType.file, name, value, size, maxLength, disabled, readonly, multiple, pattern, placeholder, list, autocomplete, script);
        // As with textField, a second line separator follows the one input already wrote.
        sb.append(appLineSep());
        return sb;
    }

    public StringBuilder file(CharSequence name, Object value, int size, boolean disabled, boolean multiple, CharSequence clazz, CharSequence script) throws Exception {
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.clazz = clazz;

        return file(globalAttribute, name, value, size, disabled, multiple, script);
    }

    // [h1-h6]
    public
    StringBuilder h( HtmlGlobalAttribute globalAttribute, int size, CharSequence text ) throws Exception {
        // The tag name is h followed by the number, and the number is not range-checked, so size 7
        // produces h7. The opening tag has no line break and the closing tag has one.
        StringBuilder sb = tagStart(new  StringBuilder("h").append(size).toString(), globalAttribute, false);
        sb.append(HtmlUtil.encode(text));
        sb.append(tagEnd(new  StringBuilder("h").append(size).toString(), true));
        return sb;
    }

    public
    StringBuilder h( int size, CharSequence text, CharSequence clazz ) throws Exception {
        // With an empty class the global attribute stays null, and toAttributeList turns null into
        // an empty list, so the heading tag carries no attributes.
        HtmlGlobalAttribute globalAttribute = null;
        if( !BcStringUtil.isEmpty(clazz) ) {
            globalAttribute = new HtmlGlobalAttribute();
            globalAttribute.clazz = clazz;
        }
        return h(globalAttribute, size, text);
    }

    public
    StringBuilder h( int size, CharSequence text ) throws Exception {
        return h(size, text, null);
    }

    // [p]
    public
    StringBuilder p( HtmlGlobalAttribute globalAttribute, CharSequence text ) throws Exception {
        // The text is encoded with HtmlUtil.encode only when non-empty; neither tag gets a line
        // break, so paragraphs run together unless the caller adds separators.
        StringBuilder sb = tagStart(HtmlConstants.HtmlTag.p, globalAttribute, false);
        if( !BcStringUtil.isEmpty(text) ) {
            sb.append(HtmlUtil.encode(text));
        }
        sb.append(tagEnd(HtmlConstants.HtmlTag.p, false));
        return sb;
    }

    public
    StringBuilder p( CharSequence text, CharSequence clazz ) throws Exception {
        HtmlGlobalAttribute globalAttribute = null;
        if( !BcStringUtil.isEmpty(clazz) ) {
            globalAttribute = new HtmlGlobalAttribute();
            globalAttribute.clazz = clazz;
        }
        return p(globalAttribute, text);
    }

    public
    StringBuilder p( CharSequence text ) throws Exception {
        String clazz = null;
        return p(text, clazz);
    }

    // a
    public
    StringBuilder a_start( HtmlGlobalAttribute globalAttribute, String href, String target ) throws Exception {
        // Global attributes come first, then href and target. Empty href or target values are
        // omitted, and a missing href leaves a bare anchor tag.
        List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
        if(!BcStringUtil.isEmpty(href)) {
            tagAttributeList.add(new HtmlTagAttribute("href", href));
        }
        if(!BcStringUtil.isEmpty(target)) {
            tagAttributeList.add(new HtmlTagAttribute("target", target));

            // When the target equals _blank, ignoring case, a rel of noopener noreferrer is
            // appended. Example: target _BLANK also gets the rel attribute.
            if(HtmlConstants.FrameTarget._blank.name().equalsIgnoreCase(target)) {
                tagAttributeList.add(new HtmlTagAttribute("rel", "noopener noreferrer"));
            }
        }

        return createTag(HtmlConstants.HtmlTag.a.name(), tagAttributeList);
    }

    /**
     * The class may be null; the resulting HtmlGlobalAttribute then renders nothing.
     */
    public
    StringBuilder a_start( String href, String clazz, String target ) throws Exception {
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.clazz = clazz;

        return a_start(globalAttribute, href, target);
    }

    /**
     * No line break follows the closing tag, so links stay inline.
     */
    public
    StringBuilder a_end() {
        return tagEnd(HtmlConstants.HtmlTag.a, false);
    }

    /**
     * The link text is encoded with HtmlUtil.encode and left out when empty, which gives an anchor
     * with no text.
     */
    public
    StringBuilder a( HtmlGlobalAttribute globalAttribute, String href, String text, String target ) throws Exception {
        StringBuilder sb = a_start(globalAttribute, href, target);
        if( !BcStringUtil.isEmpty(text) ) {
            sb.append(HtmlUtil.encode(text));
        }
        sb.append(a_end());
        return sb;
    }

    public StringBuilder a( String href, String text, String clazz, String target ) throws Exception {
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.clazz = clazz;

        return a(globalAttribute, href, text, target);
    }

    /**
     * The shorter overloads pass null for target and then class, so those attributes are dropped.
     */
    public StringBuilder a( String href, String text, String clazz ) throws Exception {
        return a( href, text, clazz, null);
    }

    public StringBuilder a( String href, String text) throws Exception {
        return a(href, text, null);
    }

    // select
    public
    StringBuilder select(
        CharSequence name
        , List<? extends Map.Entry<String, String>> optionList
        , int selectedIndex
        , CharSequence clazz
        , CharSequence script
    )
        throws Exception {
        // Writes the select element and all its options in one call, each option on its own line
        // when separators are enabled. An option is marked selected when its list index equals
        // selectedIndex, so -1 or any out-of-range index selects none.
        StringBuilder sb = new StringBuilder();

        sb.append("<select");
        StringBuilder globalAttributes = globalAttributes(null, clazz, null, null, null);
        // The space-prefixed attribute text is handed over with the unprefixed text as the value
        // to test, so an empty class leaves <select without a trailing space.
        BcStringUtil.appendCaseOfTestDataNotEmpty(sb, globalAttributes, new  StringBuilder(BcStringUtil.SPACE_STR).append(globalAttributes).toString());

        if(!BcStringUtil.isEmpty(name)) {
            sb.append( new  StringBuilder(" name=").append(HtmlUtil.addQua(name)).toString());
        }
        if(!BcStringUtil.isEmpty(script)) {
            // The script is inserted verbatim after the name.
            sb.append( new  StringBuilder(" ").append(script).toString());
        }
        sb.append(">");
        sb.append(appLineSep());

        for(int i = 0 ; i < optionList.size() ; i++) {
            Map.Entry<String, String> mapEntry = optionList.get(i);
            sb.append("<option");

            // An option with an empty key gets no value attribute. The display text is encoded
            // with HtmlUtil.encode, while the key is passed through HtmlUtil.addQua.
            if(!BcStringUtil.isEmpty(mapEntry.getKey())) {
                sb.append( new  StringBuilder(" value=").append(HtmlUtil.addQua(mapEntry.getKey())).toString());
            }
            // Only one index is compared, so at most one option carries selected.
            if(i == selectedIndex) {
                sb.append(" selected");
            }
            sb.append(">");

            if(!BcStringUtil.isEmpty(mapEntry.getValue())) {
                sb.append(HtmlUtil.encode(mapEntry.getValue()));
            }
            sb.append("</option>");
            sb.append(appLineSep());
        }
        sb.append("</select>");
        sb.append(appLineSep());
        return sb;
    }

    /**
     * Converts a value into an index with a linear search, stopping at the first key equal to
     * selectedValue under BcStringUtil.equals. With duplicate keys only the first is selected, and
     * no match leaves -1, so nothing is selected.
     */
    public StringBuilder select( CharSequence name, List<? extends Map.Entry<String, String>> optionList, CharSequence selectedValue, CharSequence script ) throws Exception {
        int selectedIndex = -1;

        for(int i = 0 ; i < optionList.size() ; i++) {
            Map.Entry<String, String> mapEntry = optionList.get(i);

            if (BcStringUtil.equals(mapEntry.getKey(), selectedValue)) {
                selectedIndex = i;
                break;
            }
        }

        return select(name, optionList, selectedIndex, null, script);
    }

    /**
     * Same as the full form with no class attribute.
     */
    public
    StringBuilder select(
        CharSequence name
        , List<? extends Map.Entry<String, String>> optionList
        , int selectedIndex
        , CharSequence script
    )
        throws Exception {
        return select(name, optionList, selectedIndex, null, script);
    }

    /**
     * Value-based selection with no script.
     */
    public StringBuilder select(
        CharSequence name
        , List<? extends Map.Entry<String, String>> optionList
        , CharSequence selectedValue
    )
        throws Exception {
        return select(name, optionList, selectedValue, null);
    }

    // [center]
    public
    StringBuilder center_start() {
        // The center start and end tags have no line breaks, so centred content stays on the
        // caller's line.
        return tagStart(HtmlConstants.HtmlTag.center, false);
    }

    public
    StringBuilder center_end() {
        return tagEnd(HtmlConstants.HtmlTag.center, false);
    }

    public StringBuilder center( CharSequence content ) {
        StringBuilder sb = new StringBuilder();

        sb.append(center_start());
        BcStringUtil.append(sb, content);
        sb.append(center_end());

        return sb;
    }

    // [table]
    public
    StringBuilder table_start(
        HtmlGlobalAttribute globalAttribute
        , CharSequence width
        , CharSequence height
        , int border
        , int cellSpacing
        , int cellPadding
        , CharSequence bgColor
    )
        throws Exception {

        // Writes table attributes in the fixed order global, width, height, border, cellspacing,
        // cellpadding, bgcolor, then > and a line break.
        StringBuilder sb = new StringBuilder();
        sb.append("<table");
        if(globalAttribute != null) {
            StringBuilder globalAttributes = toGlobalAttributes(globalAttribute);
            BcStringUtil.appendCaseOfTestDataNotEmpty(sb, globalAttributes, new  StringBuilder(BcStringUtil.SPACE_STR).append(globalAttributes).toString());
        }

        if(!BcStringUtil.isEmpty(width)) {
            sb.append( new  StringBuilder(" width=").append(HtmlUtil.addQua(width)).toString());
        }
        if(!BcStringUtil.isEmpty(height)) {
            sb.append( new  StringBuilder(" height=").append(HtmlUtil.addQua(height)).toString());
        }
        // Border, cellspacing and cellpadding are written when zero or greater, so 0 is emitted
        // explicitly and -1 means omit. Example: border 0 gives border= with addQua of 0.
        if(border >= 0) {
            sb.append( new  StringBuilder(" border=").append(HtmlUtil.addQua(border)).toString());
        }
        if(cellSpacing >= 0) {
            sb.append( new  StringBuilder(" cellspacing=").append(HtmlUtil.addQua(cellSpacing)).toString());
        }
        if(cellPadding >= 0) {
            sb.append( new  StringBuilder(" cellpadding=").append(HtmlUtil.addQua(cellPadding)).toString());
        }
        if(!BcStringUtil.isEmpty(bgColor)) {
            sb.append( new  StringBuilder(" bgcolor=").append(HtmlUtil.addQua(bgColor)).toString());
        }

        sb.append(">");
        sb.append(appLineSep());
        return sb;
    }

    public
    StringBuilder table_start( HtmlGlobalAttribute globalAttribute, CharSequence width, CharSequence height ) throws Exception {
        // -1 for the three numeric attributes and null for the colour leave them all out.
        return table_start(globalAttribute, width, height, -1, -1, -1, null);
    }

    public
    StringBuilder table_start(HtmlGlobalAttribute globalAttribute) throws Exception {
        return table_start(globalAttribute, null, null);
    }

    /**
     * A null global attribute skips the attribute block entirely, giving a bare <table> tag.
     */
    public
    StringBuilder table_start() throws Exception {
        HtmlGlobalAttribute globalAttribut = null;
        return table_start(globalAttribut, null, null);
    }


    public
    StringBuilder table_end() throws Exception {
        return tagEnd(HtmlConstants.HtmlTag.table, true);
    }

    // [thead]
    public
    StringBuilder thead_start() {
        // The thead start and end tags each carry a line break.
        return tagStart(HtmlConstants.HtmlTag.thead, true);
    }

    public
    StringBuilder thead_end() {
        return tagEnd(HtmlConstants.HtmlTag.thead, true);
    }

    // [tbody]
    public
    StringBuilder tbody_start(HtmlGlobalAttribute globalAttribute) throws Exception {
        // The tag name is appended from the enum constant itself, so its toString result supplies
        // the text.
        StringBuilder sb = new StringBuilder();

        sb.append("<");
        sb.append(HtmlConstants.HtmlTag.tbody);

        // The null check avoids rendering; a non-null but empty attribute set also adds nothing,
        // because the prefixed text is only appended when the rendered text is non-empty.
        if(globalAttribute != null) {
            StringBuilder globalAttributes = toGlobalAttributes(globalAttribute);
            BcStringUtil.appendCaseOfTestDataNotEmpty(sb, globalAttributes, new  StringBuilder(BcStringUtil.SPACE_STR).append(globalAttributes).toString());
        }

        sb.append(">");
        sb.append(appLineSep());

        return sb;
    }

    public
    StringBuilder tbody_start() throws Exception {
        return tbody_start(null);
    }

    public
    StringBuilder tbody_end() throws Exception {
        return tagEnd(HtmlConstants.HtmlTag.tbody, true);
    }

    // [tr]
    public
    StringBuilder tr_start( CharSequence clazz ) throws Exception {
        // Row start with an optional class, using the same space-guard pattern as select, followed
        // by a line break.
        StringBuilder sb = new StringBuilder();

        sb.append("<tr");
        StringBuilder globalAttributes = globalAttributes(null, clazz, null, null, null);
        BcStringUtil.appendCaseOfTestDataNotEmpty(sb, globalAttributes, new  StringBuilder(BcStringUtil.SPACE_STR).append(globalAttributes).toString());
        sb.append(">");
        sb.append(appLineSep());

        return sb;
    }

    public
    StringBuilder tr_start() throws Exception {
        return tr_start(null);
    }

    public
    StringBuilder tr_end() throws Exception {
        // The row close carries a line break, so each row ends its own line.
        return tagEnd(HtmlConstants.HtmlTag.tr, true);
    }

    // [th/td]
    public
    StringBuilder th_td_common(
        String tagName
        , HtmlGlobalAttribute globalAttribute
        , int rowSpan
        , int colSpan
        , int hAlign
        , int vAlign
        , CharSequence width
        , CharSequence height
        , CharSequence bgColor
    )
        throws Exception {

        // Shared opening-tag writer for th and td. Attributes are added in a fixed order: global,
        // rowspan, colspan, align, valign, width, height, bgcolor. No line break follows >, so
        // cell content continues on the same line.
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(tagName);

        if(globalAttribute != null) {
            StringBuilder globalAttributes = toGlobalAttributes(globalAttribute);
            BcStringUtil.appendCaseOfTestDataNotEmpty(sb, globalAttributes, new  StringBuilder(BcStringUtil.SPACE_STR).append(globalAttributes).toString());
        }

        // Spans are written only above 1, because 1 is the browser default; the overloads pass 1
        // or -1 to leave them out.
        if(rowSpan > 1) {
            sb.append( new  StringBuilder(" rowspan=").append(HtmlUtil.addQua(rowSpan)).toString());
        }
        if(colSpan > 1) {
            sb.append( new  StringBuilder(" colspan=").append(HtmlUtil.addQua(colSpan)).toString());
        }

        // horizontal alignment: only center and right are written
        switch (hAlign) {
        case 0:
            sb.append( new  StringBuilder(" align=").append(HtmlUtil.addQua("center")).toString());
            break;

        case 4:
            sb.append( new  StringBuilder(" align=").append(HtmlUtil.addQua("right")).toString());
            break;

        default:
            break;
        }

        // vertical alignment: only top and bottom are written
        switch (vAlign) {
        case 1:
            sb.append( new  StringBuilder(" valign=").append(HtmlUtil.addQua("top")).toString());
            break;

        case 3:
            sb.append( new  StringBuilder(" valign=").append(HtmlUtil.addQua("bottom")).toString());
            break;

        default:
            break;
        }

        // Width and height are strings, so callers can pass pixel numbers or percentages.
        if(!BcStringUtil.isEmpty(width)) {
            sb.append( new  StringBuilder(" width=").append(HtmlUtil.addQua(width)).toString());
        }
        if(!BcStringUtil.isEmpty(height)) {
            sb.append( new  StringBuilder(" height=").append(HtmlUtil.addQua(height)).toString());
        }
        if(!BcStringUtil.isEmpty(bgColor)) {
            sb.append( new  StringBuilder(" bgcolor=").append(HtmlUtil.addQua(bgColor)).toString());
        }

        sb.append(">");
        return sb;
    }

    public
    StringBuilder th(
        HtmlGlobalAttribute globalAttribute
        , int rowSpan
        , int colSpan
        , int hAlign
        , int vAlign
    )
        throws Exception {
        // Header cells never get width, height or background colour through this path; those
        // arguments are fixed to null.
        return th_td_common("th", globalAttribute, rowSpan, colSpan, hAlign, vAlign, null, null, null);
    }

    public
    StringBuilder th(
        int rowSpan
        , int colSpan
        , int hAlign
        , int vAlign
        , CharSequence clazz
        , CharSequence style
    )
        throws Exception {
        // The global attribute is created even when class and style are both null, and it then
        // renders nothing.
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.clazz = clazz;
        globalAttribute.style = style;

        return th(globalAttribute, rowSpan, colSpan, hAlign, vAlign);
    }

    public
    StringBuilder th(
        int rowSpan
        , int colSpan
        , int hAlign
        , int vAlign
        , CharSequence clazz
    )
        throws Exception {
        return th(rowSpan, colSpan, hAlign, vAlign, clazz, null);
    }

    public
    StringBuilder th(
        int rowSpan
        , int colSpan
        , CharSequence clazz
    )
        throws Exception {

        // -1 for both alignment codes falls through to the default branches, so no align or valign
        // is written.
        return th(rowSpan, colSpan, -1, -1, clazz, null);
    }

    public
    StringBuilder th( String clazz ) throws Exception {

        return th(-1, -1, -1, -1, clazz, null);
    }

    /**
     * The closing th carries a line break.
     */
    public
    StringBuilder th_end() throws Exception {
        return tagEnd(HtmlConstants.HtmlTag.th, true);
    }

    public
    StringBuilder tableCell(
        HtmlGlobalAttribute globalAttribute
        , int rowSpan
        , int colSpan
        , int hAlign
        , int vAlign
        , CharSequence width
        , CharSequence height
        , CharSequence bgColor
    )
        throws Exception {
        // Data cells share the writer with header cells and differ only in the tag name and in
        // passing width, height and colour through.
        return th_td_common("td", globalAttribute, rowSpan, colSpan, hAlign, vAlign, width, height, bgColor);
    }

    public
    StringBuilder tableCell( HtmlGlobalAttribute globalAttribute, int rowSpan, int colSpan ) throws Exception {
        // The full set of defaults: no alignment and no size or colour, with the spans controlled
        // by the caller.
        return tableCell(globalAttribute, rowSpan, colSpan, -1, -1, null, null, null);
    }

    public
    StringBuilder tableCell(
        int rowSpan
        , int colSpan
        , int hAlign
        , int vAlign
        , CharSequence width
        , CharSequence height
        , CharSequence bgColor
        , CharSequence clazz
    )
        throws Exception {
        // A null global attribute is kept when the class is empty, so th_td_common skips the
        // attribute block.
        HtmlGlobalAttribute globalAttribute = null;
        if(!BcStringUtil.isEmpty(clazz)) {
            globalAttribute = new HtmlGlobalAttribute();
            globalAttribute.clazz = clazz;
        }

        return tableCell(globalAttribute, rowSpan, colSpan, hAlign, vAlign, width, height, bgColor);
    }

    public
    StringBuilder tableCell(
        int rowSpan
        , int colSpan
        , int hAlign
        , int vAlign
        , CharSequence width
        , CharSequence height
        , CharSequence bgColor
    )
        throws Exception {
        return tableCell(rowSpan, colSpan, hAlign, vAlign, width, height, bgColor, null);
    }

    public
    StringBuilder tableCell(
        int rowSpan
        , int colSpan
        , int hAlign
        , int vAlign
        , CharSequence width
        , CharSequence height
    )
        throws Exception {
        return tableCell(rowSpan, colSpan, hAlign, vAlign, width, height, null);
    }

    /**
     * Same as the earlier six-argument overload but with width and height before the alignment
     * codes; Java picks between the two by argument types.
     */
    public
    StringBuilder tableCell(
        int rowSpan
        , int colSpan
        , CharSequence width
        , CharSequence height
        , int hAlign
        , int vAlign
    )
        throws Exception {
        return tableCell(rowSpan, colSpan, hAlign, vAlign, width, height, null);
    }

    /**
     * Declared with a String width, which keeps it distinct from the int-width overloads during
     * overload resolution.
     */
    public
    StringBuilder tableCell(
        int rowSpan
        , int colSpan
        , String width
        , CharSequence height
    )
        throws Exception {

        return tableCell(rowSpan, colSpan, -1, -1, width, height, null, null);
    }

    public
    StringBuilder tableCell(
        int rowSpan
        , int colSpan
        , int hAlign
        , int vAlign
        , int width
        , int height
        , CharSequence bgColor
    )
        throws Exception {
        // Numeric sizes are converted to strings only when positive; zero or negative values
        // become null and are omitted. Example: width 120 and height 0 give width 120 and no
        // height.
        String widthStr = null;
        if(width > 0) {
            widthStr = Integer.toString(width);
        }

        String heightStr = null;
        if(height > 0) {
            heightStr = Integer.toString(height);
        }

        return tableCell(rowSpan, colSpan, hAlign, vAlign, widthStr, heightStr, bgColor, null);
    }

    public
    StringBuilder tableCell(
        int rowSpan
        , int colSpan
        , int hAlign
        , int vAlign
        , CharSequence clazz
    )
        throws Exception {
        return tableCell(rowSpan, colSpan, hAlign, vAlign, null, null, null, clazz);
    }

    public
    StringBuilder tableCell(
        int rowSpan
        , int colSpan
        , int hAlign
        , int vAlign
    )
        throws Exception {
        return tableCell(rowSpan, colSpan, hAlign, vAlign, null, null, null);
    }

    public
    StringBuilder tableCell(
        int rowSpan
        , int colSpan
        , CharSequence clazz
    )
        throws Exception {
        return tableCell(rowSpan, colSpan, -1, -1, null, null, null, clazz);
    }


    /**
     * Spans of 1 and 1 are below the threshold, so only the class attribute can appear.
     */
    public
    StringBuilder tableCell( CharSequence clazz ) throws Exception {
        return tableCell(1, 1, clazz);
    }

    public
    StringBuilder tableCell(
        int rowSpan
        , int colSpan
    )
        throws Exception {
        return tableCell(rowSpan, colSpan, -1, -1, null, null, null, null);
    }

    /**
     * A bare td opening tag: spans of 1 and every other option null or -1.
     */
    public
    StringBuilder tableCell ( ) throws Exception {
        return tableCell(1, 1);
    }

    public
    StringBuilder tableCell( int rowSpan, int colSpan, MmdField mmdField ) throws Exception {
        String clazz = null;
        if ( !mmdField.javaClassType.equals(Byte.class)
            && !mmdField.javaClassType.equals(Short.class)
            && !mmdField.javaClassType.equals(Integer.class)
            && !mmdField.javaClassType.equals(Long.class)

            && !mmdField.javaClassType.equals(Float.class)
            && !mmdField.javaClassType.equals(Double.class)
            && !mmdField.javaClassType.equals(BigDecimal.class)) {
            clazz = null;
        }
        // Both spans pass through, and -1 alignment codes with null size and colour add nothing
        // else.
        return tableCell(rowSpan, colSpan, -1, -1, null, null, null, clazz);
    }

    /**
     * Reordered signature, with width and height before the alignment codes, that forwards to the
     * canonical order.
     */
    public
    StringBuilder tableCell(
        int rowSpan
        , int colSpan
        , CharSequence width
        , CharSequence height
        , int hAlign
        , int vAlign
        , String bgColor
        , String clazz
    )
        throws Exception {
        return tableCell(rowSpan, colSpan, hAlign, vAlign, width, height, bgColor, clazz);
    }

    public
    StringBuilder tableCell(
        int rowSpan
        , int colSpan
        , String width
        , String height
        , int hAlign
        , int vAlign
        , String bgColor
    )
        throws Exception {
        return tableCell(rowSpan, colSpan, hAlign, vAlign, width, height, bgColor, null);
    }

    /**
     * The closing td carries a line break, so each cell ends its own line.
     */
    public
    StringBuilder td_end() {
        return tagEnd(HtmlConstants.HtmlTag.td, true);
    }

    // [tfoot]
    public
    StringBuilder tfoot( CharSequence clazz ) throws Exception {
        // Despite having no _start suffix, this writes only the opening tfoot tag with an optional
        // class and a line break; tfoot_end closes it.
        StringBuilder sb = new StringBuilder();

        sb.append("<tfoot");
        StringBuilder globalAttributes = globalAttributes(null, clazz, null, null, null);
        BcStringUtil.appendCaseOfTestDataNotEmpty(sb, globalAttributes, new  StringBuilder(BcStringUtil.SPACE_STR).append(globalAttributes).toString());
        sb.append(">");
        sb.append(appLineSep());

        return sb;
    }

    public
    StringBuilder tfoot_end() throws Exception {
        return tagEnd(HtmlConstants.HtmlTag.tfoot, true);
    }

    // ul
    public
    StringBuilder ul_start( HtmlGlobalAttribute globalAttribute ) throws Exception {
        // List starts carry a line break so that each li begins on a new line.
        return tagStart(HtmlConstants.HtmlTag.ul, globalAttribute, true);
    }

    /**
     * The class and id are both optional; empty values are skipped when the attributes are
     * rendered.
     */
    public
    StringBuilder ul_start( CharSequence clazz, CharSequence id ) throws Exception {
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.clazz = clazz;
        globalAttribute.id = id;
        return ul_start(globalAttribute);
    }

    public
    StringBuilder ul_start() throws Exception {
        // Null global attributes give a bare ul tag.
        return ul_start(null);
    }


    public
    StringBuilder ul_end() throws Exception {
        return tagEnd(HtmlConstants.HtmlTag.ul, true);
    }

    // ol
    public
    StringBuilder ol_start( HtmlGlobalAttribute globalAttribute ) throws Exception {
        // Works the same way as ul_start, including the null-to-bare-tag behaviour.
        return tagStart(HtmlConstants.HtmlTag.ol, globalAttribute, true);
    }

    public
    StringBuilder ol_start( CharSequence clazz, CharSequence id ) throws Exception {
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.clazz = clazz;
        globalAttribute.id = id;
        return ol_start(globalAttribute);
    }

    public
    StringBuilder ol_start() throws Exception {
        return ol_start(null);
    }

    public
    StringBuilder ol_end() throws Exception {
        return tagEnd(HtmlConstants.HtmlTag.ol, true);
    }

    // li
    public
    StringBuilder li_start( HtmlGlobalAttribute globalAttribute ) throws Exception {
        // List items break the line after the opening tag as well as after li_end, so the content
        // sits on its own line.
        return tagStart(HtmlConstants.HtmlTag.li, globalAttribute, true);
    }

    public
    StringBuilder li_start( CharSequence clazz, CharSequence id ) throws Exception {
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.clazz = clazz;
        globalAttribute.id = id;
        return li_start(globalAttribute);
    }

    public
    StringBuilder li_start() throws Exception {
        return li_start(null);
    }

    public
    StringBuilder li_end() {
        return tagEnd(HtmlConstants.HtmlTag.li, true);
    }


    // dl
    public
    StringBuilder dl_start( HtmlGlobalAttribute globalAttribute ) throws Exception {
        // Definition list start with a line break.
        return tagStart(HtmlConstants.HtmlTag.dl, globalAttribute, true);
    }

    public
    StringBuilder dl_start( CharSequence clazz ) throws Exception {
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.clazz = clazz;
        return dl_start(globalAttribute);
    }

    public
    StringBuilder dl_end() {
        return tagEnd(HtmlConstants.HtmlTag.dl, true);
    }

    // dt
    public
    StringBuilder dt_start( HtmlGlobalAttribute globalAttribute ) throws Exception {
        // Term and description starts carry no line break, so the text follows on the same line;
        // their end tags add the break.
        return tagStart(HtmlConstants.HtmlTag.dt, globalAttribute, false);
    }

    public
    StringBuilder dt_start( CharSequence clazz ) throws Exception {
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.clazz = clazz;
        return dt_start(globalAttribute);
    }

    public
    StringBuilder dt_end() {
        return tagEnd(HtmlConstants.HtmlTag.dt, true);
    }

    /**
     * Same pattern as dt_start for the description element.
     */
    public
    StringBuilder dd_start( HtmlGlobalAttribute globalAttribute ) throws Exception {
        return tagStart(HtmlConstants.HtmlTag.dd, globalAttribute, false);
    }

    public
    StringBuilder dd_start( CharSequence clazz ) throws Exception {
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.clazz = clazz;
        return dd_start(globalAttribute);
    }

    public
    StringBuilder dd_end() {
        return tagEnd(HtmlConstants.HtmlTag.dd, true);
    }

    // [img]
    public
    StringBuilder image(
        HtmlGlobalAttribute globalAttribute
        , HtmlImageAttribute imageAttribute
        , CharSequence script
    )
        throws Exception {

        // Builds img attributes as a list: global attributes first, then src, alt, width, height,
        // name, usemap, hspace, vspace, border and align. imageAttribute is dereferenced, so it
        // must be non-null.
        List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);

        if(!BcStringUtil.isEmpty(imageAttribute.src)) {
            tagAttributeList.add(new HtmlTagAttribute("src", imageAttribute.src));
        }
        if(!BcStringUtil.isEmpty(imageAttribute.alt)) {
            tagAttributeList.add(new HtmlTagAttribute("alt", imageAttribute.alt));
        }

        if(!BcStringUtil.isEmpty(imageAttribute.width)) {
            tagAttributeList.add(new HtmlTagAttribute("width", imageAttribute.width));
        }
        if(!BcStringUtil.isEmpty(imageAttribute.height)) {
            tagAttributeList.add(new HtmlTagAttribute("height", imageAttribute.height));
        }
        if(!BcStringUtil.isEmpty(imageAttribute.name)) {
            tagAttributeList.add(new HtmlTagAttribute("name", imageAttribute.name));
        }
        if(!BcStringUtil.isEmpty(imageAttribute.mapName)) {
            // The map name is prefixed with # to form the usemap reference, so callers pass the
            // bare name given to map().
            tagAttributeList.add(new HtmlTagAttribute("usemap", new StringBuilder().append("#").append(imageAttribute.mapName).toString()));
        }
        // Spacing values are written only when positive.
        if(imageAttribute.hspace > 0) {
            tagAttributeList.add(new HtmlTagAttribute("hspace", imageAttribute.hspace));
        }
        if(imageAttribute.vspace > 0) {
            tagAttributeList.add(new HtmlTagAttribute("vspace", imageAttribute.vspace));
        }
        if(!BcStringUtil.isEmpty(imageAttribute.border)) {
            tagAttributeList.add(new HtmlTagAttribute("border", imageAttribute.border));
        }

        // Translates the numeric align code: 0 center, 1 top, 2 left, 3 bottom, 4 right. Any other
        // code, including -1, writes no align attribute.
        String align = null;
        switch (imageAttribute.align) {
            case 0:
                align = "center";
                break;

            case 2:
                align = "left";
                break;

            case 4:
                align = "right";
                break;

            case 1:
                align = "top";
                break;

            case 3:
                align = "bottom";
                break;

            default:
                break;
        }
        if(align != null) {
            tagAttributeList.add(new HtmlTagAttribute("align", align));
        }

        // The rendered attribute text and the script go to createTag as two fragments, so each is
        // preceded by a space and an empty script is skipped. A line break follows the tag.
        StringBuilder sb = createTag(HtmlConstants.HtmlTag.img.name(), toAttributeText(tagAttributeList), script);
        sb.append(appLineSep());
        return sb;
    }

    public
    StringBuilder image(
        CharSequence name
        , CharSequence src
        , CharSequence width
        , CharSequence height
        , int hspace
        , int vspace
        , CharSequence border
        , int align
        , CharSequence alt
        , CharSequence mapName
        , CharSequence script
        , CharSequence id
        , CharSequence clazz
    )
        throws Exception {
        // Older direct-writing form with a different attribute order from the list-based overload:
        // name, src, width, height, hspace, vspace, border, id, class, align, alt, usemap, then
        // script. Each optional part is skipped when empty, or when not positive for the spacings.
        StringBuilder sb = new StringBuilder();

        sb.append("<img");

        if(!BcStringUtil.isEmpty(name)) {
            sb.append( new  StringBuilder(" name=").append(HtmlUtil.addQua(name)).toString());
        }

        if(!BcStringUtil.isEmpty(src)) {
            sb.append( new  StringBuilder(" src=").append(HtmlUtil.addQua(src)).toString());
        }

        if(!BcStringUtil.isEmpty(width)) {
            sb.append( new  StringBuilder(" width=").append(HtmlUtil.addQua(width)).toString());
        }

        if(!BcStringUtil.isEmpty(height)) {
            sb.append( new  StringBuilder(" height=").append(HtmlUtil.addQua(height)).toString());
        }

        if(hspace > 0) {
            sb.append( new  StringBuilder(" hspace=").append(HtmlUtil.addQua(hspace)).toString());
        }

        if(vspace > 0) {
            sb.append( new  StringBuilder(" vspace=").append(HtmlUtil.addQua(vspace)).toString());
        }

        if(!BcStringUtil.isEmpty(border)) {
            sb.append( new  StringBuilder(" border=").append(HtmlUtil.addQua(border)).toString());
        }

        if(!BcStringUtil.isEmpty(id)) {
            sb.append( new  StringBuilder(" id=").append(HtmlUtil.addQua(id)).toString());
        }

        if(!BcStringUtil.isEmpty(clazz)) {
            sb.append( new  StringBuilder(" class=").append(HtmlUtil.addQua(clazz)).toString());
        }

        // The same numeric align codes as the list-based overload; -1, used by most shorter
        // overloads, writes nothing.
        switch (align) {
        case 0:
            sb.append( new  StringBuilder(" align=").append(HtmlUtil.addQua("center")).toString());
            break;

        case 2:
            sb.append( new  StringBuilder(" align=").append(HtmlUtil.addQua("left")).toString());
            break;

        case 4:
            sb.append( new  StringBuilder(" align=").append(HtmlUtil.addQua("right")).toString());
            break;

        case 1:
            sb.append( new  StringBuilder(" align=").append(HtmlUtil.addQua("top")).toString());
            break;

        case 3:
            sb.append( new  StringBuilder(" align=").append(HtmlUtil.addQua("bottom")).toString());
            break;

        default:
            break;
        }

        if(!BcStringUtil.isEmpty(alt)) {
            sb.append( new  StringBuilder(" alt=").append(HtmlUtil.addQua(alt)).toString());
        }

        // Here the # prefix is joined to the map name before addQua is applied.
        if(!BcStringUtil.isEmpty(mapName)) {
            sb.append( new  StringBuilder(" usemap=").append(HtmlUtil.addQua("#".toString() + mapName)).toString());
        }

        // The script is appended verbatim as the last part of the tag.
        if(!BcStringUtil.isEmpty(script)) {
            sb.append( new  StringBuilder(" ").append(script).toString());
        }

        sb.append(">");
        sb.append(appLineSep());
        return sb;
    }

    public StringBuilder image( CharSequence name, CharSequence src, CharSequence width, CharSequence height, CharSequence alt, CharSequence mapName ) throws Exception {
        // Passing -1 for spacing and align and null for border, script, id and class leaves all of
        // them out.
        return image(name, src, width, height, -1, -1, null, -1, alt, mapName, null, null, null);
    }

    public StringBuilder image( CharSequence name, CharSequence src, CharSequence width, CharSequence height, CharSequence alt, CharSequence mapName, CharSequence id) throws Exception {
        return image(name, src, width, height, -1, -1, null, -1, alt, mapName, null, id, null);
    }
    public StringBuilder image( CharSequence name, CharSequence src, CharSequence width, CharSequence height, CharSequence alt ) throws Exception {
        return image(name, src, width, height, alt, null);
    }

    public
    StringBuilder image( CharSequence src, CharSequence width, CharSequence height, CharSequence alt ) throws Exception {
        // The name is left out here, so this form differs from the five-argument one only by
        // dropping the name.
        return image(null, src, width, height, alt, null);
    }

    public StringBuilder image( CharSequence name, CharSequence src, CharSequence alt ) throws Exception {
        return image(name, src, null, null, alt, null);
    }

    public StringBuilder image( CharSequence src, CharSequence alt ) throws Exception {
        return image(null, src, null, null, alt, null);
    }

    // align 2 = left
    public StringBuilder imageWithScript( CharSequence name, CharSequence src, CharSequence alt, CharSequence script ) throws Exception {
        // Script-bearing variant with spacing, size and border left out.
        return
            image(
                name, src, null, null, -1, -1, null
                , 2, alt, null, script, null, null);
    }

    public StringBuilder imageWithScript( CharSequence name, CharSequence src, CharSequence alt, CharSequence script, CharSequence id ) throws Exception {
        return
            image(
                name, src, null, null, -1, -1, null
                , 2, alt, null, script, id, null);
    }

    /**
     * Only src, the class and the left alignment are set; there is no alt text.
     */
    public StringBuilder image_class( CharSequence src, CharSequence clazz ) throws Exception {
        return
            image(
                null, src, null, null, -1, -1, null
                , 2, null, null, null, null, clazz);
    }

    // [map]
    public
    StringBuilder map( CharSequence name ) throws Exception {
        // Opens a map element with its name and a line break; area tags and the closing map tag
        // are written by the caller.
        StringBuilder sb = new StringBuilder();

        sb.append("<map");
        sb.append( new  StringBuilder(" name=").append(HtmlUtil.addQua(name)).toString());
        sb.append(">");
        sb.append(appLineSep());

        return sb;
    }

    // [area]
    public
    StringBuilder area( CharSequence coords, CharSequence href, CharSequence alt ) throws Exception {
        // Every area is a rectangle. Coords, href and alt are written in every case, even when
        // empty, followed by a line break.
        StringBuilder sb = new StringBuilder();

        sb.append("<area");
        sb.append( new  StringBuilder(" shape=").append(HtmlUtil.addQua("rect")).toString());
        sb.append( new  StringBuilder(" coords=").append(HtmlUtil.addQua(coords)).toString());
        sb.append( new  StringBuilder(" href=").append(HtmlUtil.addQua(href)).toString());
        sb.append( new  StringBuilder(" alt=").append(HtmlUtil.addQua(alt)).toString());
        sb.append(">");
        sb.append(appLineSep());
        return sb;
    }

    // [basfont]
    public
    StringBuilder basefont( int fontSize ) throws Exception {

        // The size is appended as a plain number, without addQua, and no line break follows.
        StringBuilder sb = new StringBuilder();

        sb.append("<basefont");
        sb.append( new  StringBuilder(" size=").append(fontSize).toString());
        sb.append(">");
        return sb;
    }

    // [b]
    public
    StringBuilder b_start() {
        // Bold tags carry no line breaks so they can wrap words inline.
        return tagStart(HtmlConstants.HtmlTag.b, false);
    }

    public
    StringBuilder b_end() {
        return tagEnd(HtmlConstants.HtmlTag.b, false);
    }

    /**
     * The content is appended unencoded between the bold tags.
     */
    public
    StringBuilder b( CharSequence content ) {

        StringBuilder sb = new StringBuilder();

        sb.append(b_start());
        BcStringUtil.append(sb, content);
        sb.append(b_end());

        return sb;
    }

    // [i]
    public
    StringBuilder i_start( HtmlGlobalAttribute globalAttribute, boolean doLineFeed  ) throws Exception {
        // Italic start through the global-attribute path; a null attribute gives a bare i tag.
        return tagStart(HtmlConstants.HtmlTag.i, globalAttribute, doLineFeed);
    }

    public
    StringBuilder i_start() throws Exception {
        return i_start(null, false);
    }

    public
    StringBuilder i_end() {
        // No line break, matching the inline use of i_start.
        return tagEnd(HtmlConstants.HtmlTag.i, false);
    }

    // [font]
    public
    StringBuilder font_start(
        int fontSize
        , int style // bold = 1, italic = 2
        , CharSequence fontFace
        , CharSequence color
        , CharSequence value
    )
        throws Exception {

        // Returns an empty builder when the value is empty, skipping every tag. Otherwise style is
        // a bit mask, and b and i are opened in that order and closed in reverse around a font
        // element holding the encoded value. Example: style 3 gives b, i, font, text, closing
        // font, closing i, closing b.
        StringBuilder sb = new StringBuilder();

        if( BcStringUtil.isEmpty(value) ) {
            return sb;
        }

        // Each bit is tested on its own, so style 2 gives italic only, and any bits other than
        // these two are ignored.
        if((style & 1) != 0) {
            sb.append(b_start());
        }

        if((style & 2) != 0) {
            sb.append(i_start());
        }

        sb.append("<font");

        // The size is written only when positive; the string overload's -1 fallback therefore
        // leaves it out.
        if(fontSize > 0) {
            sb.append( new  StringBuilder(" size=").append(HtmlUtil.addQua(fontSize)).toString());
        }

        if(!BcStringUtil.isEmpty(color)) {
            sb.append( new  StringBuilder(" color=").append(HtmlUtil.addQua(color)).toString());
        }

        if(!BcStringUtil.isEmpty(fontFace)) {
            sb.append( new  StringBuilder(" face=").append(HtmlUtil.addQua(fontFace)).toString());
        }

        sb.append(">");
        sb.append(HtmlUtil.encode(value));
        sb.append("</font>");

        if((style & 2) != 0) {
            sb.append(i_end());
        }

        if((style & 1) != 0) {
            sb.append(b_end());
        }

        return sb;
    }

    public
    StringBuilder font_start(
        CharSequence fontSize
        , int style // bold = 1, italic = 2
        , CharSequence fontFace
        , CharSequence color
        , CharSequence value
    )
        throws Exception {
        // A size that cannot be parsed uses the -1 fallback passed here, which the positive check
        // then drops.
        return font_start(BcNumberUtil.parseInt(fontSize, -1), style, fontFace, color, value);
    }

    public
    StringBuilder font_start( CharSequence fontSize, CharSequence color, CharSequence fontFace ) throws Exception {

        // Writes only the opening font tag, in size, color, face order. The initial capacity is a
        // sizing hint only.
        StringBuilder sb = new StringBuilder(40);
        sb.append("<font");

        if( !BcStringUtil.isEmpty(fontSize) ) {
            sb.append( new  StringBuilder(" size=").append(HtmlUtil.addQua(fontSize)).toString());
        }

        if( !BcStringUtil.isEmpty(color) ) {
            sb.append( new  StringBuilder(" color=").append(HtmlUtil.addQua(color)).toString());
        }

        if( !BcStringUtil.isEmpty(fontFace) ) {
            sb.append( new  StringBuilder(" face=").append(HtmlUtil.addQua(fontFace)).toString());
        }

        sb.append(">");
        return sb;
    }

    public
    StringBuilder font_start( int fontSize, CharSequence color, CharSequence fontFace ) throws Exception {
        // The integer size is converted directly, so 0 or a negative number is still written,
        // unlike in the styled overload.
        return font_start(Integer.toString(fontSize), color, fontFace);
    }

    public
    StringBuilder font_start( int fontSize ) throws Exception {
        return font_start(Integer.toString(fontSize), null, null);
    }

    public
    StringBuilder font_end() {
        return tagEnd(HtmlConstants.HtmlTag.font, false);
    }

    /**
     * Returns an empty builder for an empty value; otherwise the value, encoded with
     * HtmlUtil.encode, is wrapped in a font start tag and a font_end closing tag.
     */
    public
    StringBuilder font( CharSequence fontSize, CharSequence color, CharSequence fontFace, CharSequence value ) throws Exception {
        StringBuilder sb = null;
        if( !BcStringUtil.isEmpty(value) ) {
            sb = new  StringBuilder(value.length()+40);
            sb.append( font_start(fontSize, color, fontFace) );
            sb.append(HtmlUtil.encode(value));
            sb.append(font_end());
        }
        else {
            sb = new  StringBuilder("");
        }

        return sb;
    }

    public
    StringBuilder font( int fontSize, CharSequence color, CharSequence fontFace, CharSequence value ) throws Exception {
        return font(Integer.toString(fontSize), color, fontFace, value);
    }

    // refresh
    public
    StringBuilder refresh( int seconds, CharSequence url ) throws Exception {
        // Writes a meta refresh tag. The content is the number of seconds, optionally followed by
        // ;URL= and the target. Example: 5 and next.html give content with the value
        // 5;URL=next.html.
        StringBuilder sb = new StringBuilder();

        sb.append("<meta");
        sb.append( new  StringBuilder(" http-equiv=").append(HtmlUtil.addQua("refresh")).toString());

        String tmpStr = Integer.toString(seconds);
        // The URL is appended as given, without encoding, and an empty one leaves only the
        // seconds.
        if(!BcStringUtil.isEmpty(url)) {
            tmpStr = new StringBuilder(tmpStr).append(";URL=").append(url).toString();
        }
        sb.append( new  StringBuilder(" content=").append(HtmlUtil.addQua(tmpStr)).toString());
        sb.append(">");
        sb.append(appLineSep());

        return sb;
    }

    public StringBuilder refresh( int seconds ) throws Exception {
        return refresh(seconds, null);
    }

    /**
     * Builds twelve options whose key and display text are both 1 to 12. The month is matched as
     * text against those keys, so 0 or 13 finds no match and nothing is selected.
     */
    public
    StringBuilder monthSelectCombobox( CharSequence name, int month, CharSequence script ) throws Exception {
        StringBuilder sb = new StringBuilder();

        List<BcPair<String, String>> optionList = new ArrayList<>();

        for(int i = 0 ; i < 12 ; i++) {
            String str = Integer.toString(i + 1);
            BcPair<String, String> pair = new BcPair<>(str, str);
            optionList.add(pair);
        }

        sb.append(select(name, optionList, Integer.toString(month), script));
        return sb;
    }

    public
    StringBuilder monthSelectCombobox( String name, String month, String script ) throws Exception {
        // The string month is converted through BcNumberUtil.parseInteger before delegating.
        return monthSelectCombobox(name, BcNumberUtil.parseInteger(month).intValue(), script);
    }

    // num select
    public
    StringBuilder numSelectCombobox(
        CharSequence name
        , int startValue
        , int gap
        , int count
        , int defaultValue
        , CharSequence script
    )
        throws Exception {
        // Builds count options starting at startValue and stepping by gap, with key and text
        // equal. Example: start 10, gap 5, count 3 gives 10, 15 and 20, and defaultValue 15
        // selects the second. A count of zero or less gives an empty select.
        StringBuilder sb = new StringBuilder();

        List<BcPair<String, String>> optionList = new ArrayList<>();

        for(int i = 0 ; i < count ; i++) {
            // Plain int arithmetic, so very large start or gap values wrap around instead of
            // failing.
            int numValue = startValue + (gap*i);
            String str = Integer.toString(numValue);
            BcPair<String, String> pair = new BcPair<>(str, str);
            optionList.add(pair);
        }

        // The default is matched as text against the option keys, so a value that is not one of
        // the generated steps selects nothing.
        sb.append(select(name, optionList, Integer.toString(defaultValue), script));
        return sb;
    }

    // header
    public StringBuilder docType( int docType ) {
        StringBuilder sb = new StringBuilder();
        // HTML40_FRAMESET gives the 4.0 frameset declaration with its system identifier. HTML32
        // and every other value give the 3.2 declaration. A line break follows either one.
        switch(docType) {
            case HTML40_FRAMESET:
                sb.append("<");
                sb.append("!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Frameset//EN\"");
                sb.append(" ");
                sb.append("\"http://www.w3.org/TR/REC-html40/frameset.dtd\"");
                sb.append(">");
                break;

            case HTML32:
            default:
                sb.append("<");
                sb.append("!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\"");
                sb.append(">");
                break;
        }
        sb.append(appLineSep());
        return sb;
    }

    public
    StringBuilder header( CharSequence title) throws Exception {
        StringBuilder sb = new StringBuilder();

        // Opens html with a fixed lang attribute and then head, and closes neither; the caller
        // must close head and later html.
        sb.append("<html lang=\"ja\">");
        sb.append(appLineSep());

        sb.append("<head>");
        sb.append(appLineSep());

        // The content type, script type and style type meta tags are written in every case, each
        // on its own line.
        sb.append("<meta HTTP-EQUIV=\"Content-Type\" content=\"text/html;charset=UTF-8\">");
        sb.append(appLineSep());

        sb.append("<meta HTTP-EQUIV=\"Content-Script-Type\" content=\"text/javascript\">");
        sb.append(appLineSep());

        sb.append("<meta HTTP-EQUIV=\"Content-Style-Type\" content=\"text/css\">");
        sb.append(appLineSep());

        //タイトル
        sb.append("<title>");
        // The title is encoded with HtmlUtil.encode before it is placed between the title tags.
        sb.append(HtmlUtil.encode(title));
        sb.append("</title>");
        sb.append(appLineSep());

        return sb;
    }

    // frameset
    public
    StringBuilder frameSet(
        CharSequence rows
        , CharSequence cols
        , boolean hasFrmaeBoder
        , int border
        , int frameSpacing
    )
        throws Exception {
        // Rows and cols go through HtmlUtil.appendAddQua, and frameborder is written every time,
        // as 1 or 0. Border and framespacing are written when zero or greater, so -1 omits them.
        StringBuilder sb = new StringBuilder();

        sb.append("<frameset");
        HtmlUtil.appendAddQua(sb, " rows=", rows);
        HtmlUtil.appendAddQua(sb, " cols=", cols);

        if(hasFrmaeBoder) {
            sb.append( new  StringBuilder(" frameborder=").append(HtmlUtil.addQua(1)).toString());
        }
        else {
            sb.append( new  StringBuilder(" frameborder=").append(HtmlUtil.addQua(0)).toString());
        }

        if(border >= 0) {
            sb.append( new  StringBuilder(" border=").append(HtmlUtil.addQua(border)).toString());
        }
        if(frameSpacing >= 0) {
            sb.append( new  StringBuilder(" framespacing=").append(HtmlUtil.addQua(frameSpacing)).toString());
        }

        sb.append(">");
        sb.append(appLineSep());

        return sb;
    }

    // frame
    public
    StringBuilder frame(
        CharSequence name
        , CharSequence source
        , CharSequence para
        , boolean hasFrmaeBoder
        , int scrooling
    )
        throws Exception {
        // Frame element: the name goes through appendAddQua, then an optional src, a frameborder
        // of 1 or 0, and an optional scrolling attribute.
        StringBuilder sb = new StringBuilder();

        sb.append("<frame");
        HtmlUtil.appendAddQua(sb, " name=", name);
        if(!BcStringUtil.isEmpty(source)) {
            StringBuilder src = new StringBuilder(source);
            // Any non-null para adds a ? and the text, so an empty para still leaves a trailing
            // question mark.
            if(para != null) {
                src.append("?").append(para);
            }
            // The combined source and parameters are encoded with HtmlUtil.encode and quoted by
            // hand, not with addQua.
            sb.append(" src=\"").append(HtmlUtil.encode(src)).append("\"");
        }

        if(hasFrmaeBoder) {
            sb.append( new  StringBuilder(" frameborder=").append(HtmlUtil.addQua(1)).toString());
        }
        else {
            sb.append( new  StringBuilder(" frameborder=").append(HtmlUtil.addQua(0)).toString());
        }

        // 1: yes, 2: no
        switch (scrooling) {
        case 1:
            sb.append( new  StringBuilder(" scrolling=").append(HtmlUtil.addQua("yes")).toString());
            break;

        case 2:
            sb.append( new  StringBuilder(" scrolling=").append(HtmlUtil.addQua("no")).toString());
            break;

        default:
            break;
        }

        sb.append(">");
        sb.append(appLineSep());

        return sb;
    }

    // iframe
    public
    StringBuilder inlineFrame(
        CharSequence name
        , CharSequence source
        , CharSequence para
        , int width
        , int height
        , boolean hasFrmaeBoder
        , int scrooling
    )
        throws Exception {
        // Same layout as frame, plus width and height that are written only when positive.
        StringBuilder sb = new StringBuilder();

        sb.append("<iframe");
        HtmlUtil.appendAddQua(sb, " name=", name);
        if(!BcStringUtil.isEmpty(source)) {
            StringBuilder src = new StringBuilder(source);
            if(para != null) {
                src.append("?").append(para);
            }
            sb.append(" src=\"").append(HtmlUtil.encode(src)).append("\"");
        }

        if(width > 0) {
            sb.append( new  StringBuilder(" width=").append(HtmlUtil.addQua(width)).toString());
        }
        if(height > 0) {
            sb.append( new  StringBuilder(" height=").append(HtmlUtil.addQua(height)).toString());
        }

        if(hasFrmaeBoder) {
            sb.append( new  StringBuilder(" frameborder=").append(HtmlUtil.addQua(1)).toString());
        }
        else {
            sb.append( new  StringBuilder(" frameborder=").append(HtmlUtil.addQua(0)).toString());
        }

        // 1: yes, 2: no
        switch (scrooling) {
        case 1:
            sb.append( new  StringBuilder(" scrolling=").append(HtmlUtil.addQua("yes")).toString());
            break;

        case 2:
            sb.append( new  StringBuilder(" scrolling=").append(HtmlUtil.addQua("no")).toString());
            break;

        default:
            break;
        }

        sb.append(">");
        sb.append(appLineSep());

        return sb;
    }

    // body
    public
    StringBuilder body( CharSequence bgColor, CharSequence fgColor, CharSequence script ) throws Exception {
        // Writes the body opening tag with optional bgcolor, text colour and script. The four
        // margin attributes set to 0 are appended every time, after the script.
        StringBuilder sb = new StringBuilder();
        sb.append("<body");
        HtmlUtil.appendAddQua(sb, " bgcolor=", bgColor);
        HtmlUtil.appendAddQua(sb, " text=", fgColor);
        if(!BcStringUtil.isEmpty(script)) {
            sb.append( new  StringBuilder(" ").append(script).toString());
        }
        sb.append(" leftMargin=\"0\" topMargin=\"0\"");
        sb.append(" marginHeight=\"0\" marginWidth=\"0\"");
        sb.append(">");
        sb.append(appLineSep());
        return sb;
    }

    public
    StringBuilder body( CharSequence bgColor, CharSequence fgColor ) throws Exception {
        // Body without a script.
        return body(bgColor, fgColor, null);
    }

    /**
     * Writes one hidden input per map entry, in the map's own iteration order; an empty map gives
     * an empty builder.
     */
    public
    StringBuilder createHiddenTags( Map<String, Object> parameterMap ) throws Exception {
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, Object>> entrySet = parameterMap.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            // A null value passes the non-null check in toInputAttributeList as absent, so that
            // entry's input has no value attribute.
            sb.append( hidden(entry.getKey(), entry.getValue() ));
        }
        return sb;
    }

    // [br]
    public
    StringBuilder br() {
        // br is written as an opening tag with a line break and has no closing tag.
        return tagStart(HtmlConstants.HtmlTag.br, true);
    }

    // [dialog]
    public
    StringBuilder dialog_start( HtmlGlobalAttribute globalAttribute ) throws Exception {
        // Dialog start built from the global attributes, with a line break after the tag.
        List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
        StringBuilder sb = tagStart(HtmlConstants.HtmlTag.dialog.name(), tagAttributeList, true);

        return sb;
    }

    public
    StringBuilder dialog_end() {
        return tagEnd(HtmlConstants.HtmlTag.dialog, true);
    }

    // [button]
    public
    List<HtmlTagAttribute> buttonAttributeList(
        HtmlConstants.ButtonType buttonType
        , CharSequence name
        , Object value
        , boolean disabled
        , CharSequence onclick
    )
        throws Exception {
        // Type comes from the enum constant name, and name, value and onclick are included when
        // present.
        List<HtmlTagAttribute> tagAttributeList = new ArrayList<>();

        if(buttonType != null) {
            tagAttributeList.add(new HtmlTagAttribute("type", buttonType.name()));
        }

        if(!BcStringUtil.isEmpty(name)) {
            tagAttributeList.add(new HtmlTagAttribute("name", name));
        }
        if(value != null) {
            tagAttributeList.add(new HtmlTagAttribute("value", value));
        }

        // Disabled gets a non-null value here, so unlike in the input helpers it is written with a
        // value rather than as a bare key.
        if(disabled) {
            tagAttributeList.add(new HtmlTagAttribute("disabled", Boolean.TRUE));
        }

        if(!BcStringUtil.isEmpty(onclick)) {
            tagAttributeList.add(new HtmlTagAttribute("onclick", onclick));
        }

        return tagAttributeList;
    }

    public
    StringBuilder button_start(
         HtmlGlobalAttribute globalAttribute
        , HtmlConstants.ButtonType buttonType
        , CharSequence name
        , Object value
        , boolean disabled
        , CharSequence onclick
    )
        throws Exception {
        // Global attributes first, then the button attributes, and the opening tag ends with a
        // line break; the caller adds the label and button_end.
        List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
        tagAttributeList.addAll(buttonAttributeList(buttonType, name, value, disabled, onclick));
        StringBuilder sb = tagStart(HtmlConstants.HtmlTag.button.name(), tagAttributeList, true);

        return sb;
    }

    public
    StringBuilder button_end() {
        return tagEnd(HtmlConstants.HtmlTag.button, true);
    }

    // [hr]
    public
    StringBuilder hr(HtmlGlobalAttribute globalAttribute) throws Exception {
        toAttributeList(globalAttribute);

        // Delegates to the global-attribute tagStart, so a null argument gives a bare hr. A line
        // break follows, and there is no closing tag.
        return tagStart(HtmlConstants.HtmlTag.hr, globalAttribute, true);
    }

    public
    StringBuilder hr(CharSequence clazz) throws Exception  {
         HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.clazz = clazz;

        return hr(globalAttribute);
    }

    public
    StringBuilder hr() throws Exception  {
        HtmlGlobalAttribute globalAttribute = null;

        return hr(globalAttribute);
    }

    // [clazz]
    public StringBuilder appendClass(CharSequence base, CharSequence add) throws Exception {
        // Joins two class strings with one space when the second is non-empty. Example: base a and
        // add b give a b; an empty base with add b gives a leading space followed by b.
        StringBuilder sb = new StringBuilder();

        BcStringUtil.append(sb, base);
        if (!BcStringUtil.isEmpty(add)) {
            sb.append(' ');
            sb.append(add);
        }

        return sb;
    }

    // [datalist]
    public
    StringBuilder datalist(
        CharSequence id
        , Collection<? extends CharSequence> optionCollection
    )
        throws Exception {

        // Only the id is set on the datalist, so an input refers to it through its list attribute.
        HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
        globalAttribute.id = id;

        StringBuilder sb = tagStart(HtmlConstants.HtmlTag.datalist, globalAttribute, true);

        // Each option is written as a space followed by an option tag whose only attribute is the
        // value, with no closing tag, and then a line break. An empty collection gives an empty
        // datalist.
        for (CharSequence option : optionCollection) {
            HtmlTagAttribute tagAttribute = new HtmlTagAttribute( "value", option );
            sb.append(' ');
            sb.append( createTag(HtmlConstants.HtmlTag.option.name(), tagAttribute) );
            sb.append(appLineSep());
        }

        // The closing datalist tag ends with a line break.
        sb.append(tagEnd(HtmlConstants.HtmlTag.datalist, true));
        return sb;
    }
}

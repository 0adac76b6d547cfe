/*
 * Writes single CSV field values to a Writer according to the shared PoiExportCondition.
 * outputValue turns a value into text, either through a rendering converter or plainly, and
 * decides whether to quote it from the condition's quotation policy. It then doubles embedded
 * quotes and writes the quotes and text through output. Subclasses walk records and call
 * outputValue, and output for separators. All methods read exportCondition directly, so it must be
 * non-null; the constructor installs a default one. Event handlers are only kept in a list here,
 * for subclasses to notify.
 */
package ext.lib.poi;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdDefaultRenderingConverter;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdRenderingConverter;
import ext.base.reflect.BcReflectUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoiAbstractCsvWriter {
    /** 出力条件 */
    protected PoiExportCondition exportCondition;

    /**
     * Guarantees a default condition exists before any output method runs.
     */
    public PoiAbstractCsvWriter() throws Exception {
        super();
        setCondition(new PoiExportCondition());
    }
    /**
     * 出力条件を取得します。
     * @return 出力条件
     */
   public PoiExportCondition getCondition() throws Exception {
        return this.exportCondition;
    }
    /**
     * 出力条件を設定します。
     * @param exportCondition 出力条件
     */
   public void setCondition(PoiExportCondition exportCondition) throws Exception {
        this.exportCondition = exportCondition;
    }

    protected List<PoiExportEventHandler> exportEventHandlerList = new ArrayList<PoiExportEventHandler>();
    protected Locale locale;
    /**
     * 対象地域を返します。
     * 
     * @return 対象地域
     */
    public Locale getLocale() throws Exception {
        // The locale is resolved once and cached, so replacing the condition later does not change
        // it.
        if(this.locale != null) return this.locale;
        
        if(this.exportCondition.locale != null){
            this.locale = this.exportCondition.locale;
        }else{
            this.locale = Locale.getDefault();
        }
        return this.locale;
    }

        /**
     * エスケープ(CSVエンコード)します。
     * @param text 文字列
     * @return 文字列
     */
    public String escapEncode(String text) throws Exception{
        // Each double quote becomes two, e.g. a"b becomes a""b; text must be non-null, since the
        // matcher is built on it.
        Pattern p1 = Pattern.compile(BcStringUtil.DOUBLE_QUOTATION_STR);
        Matcher m1 = p1.matcher(text);
        String result = m1.replaceAll(BcStringUtil.DOUBLE_QUOTATION_STR + BcStringUtil.DOUBLE_QUOTATION_STR);
        return result;
    }
    /**
     * 特殊文字を含むか否かを返します。
     * @param value 文字列
     * @return 特殊文字を含むか否か
     */
    public boolean hasSpecialCharacter(String value) throws Exception{

        // Only newline, carriage return, double quote and comma count, whatever field separator
        // the condition uses; e.g. "1,2" returns true.
        for(int n = 0; n < PoiConstants.ESCAPE_SEQENCE_CHARS.length; n++){
            char c = PoiConstants.ESCAPE_SEQENCE_CHARS[n];
            if(value.indexOf(c) >= 0) return true;
        }
        return false;
    }
    /**
     * 指定文字列を出力します。
     * @param writer
     * @param value 文字列
     */
    public void output(Writer writer, CharSequence value) throws Exception {

        // Null or empty values write nothing, so callers need not check first.
        if(BcStringUtil.isEmpty(value)) return;
        writer.write(value.toString());
    }//output
    /**
     * 値を出力します。
     * @param writer
     * @param value
     * @param mmdField
     */
    public void outputValue(Writer writer, Object value, MmdField mmdField) throws Exception {

        // ---------------------------------------------------------
        // 値
        String valueStr = null;
        // A null value leaves valueStr null, so nothing but the quotes is written; under
        // QMP_always a null becomes "".
        if(value != null){
            // 値
            if(this.exportCondition.codeMapEnabled){
                // 変換
                MmdRenderingConverter renderingConverter = MmdDefaultRenderingConverter.getInstance();

                // A per-field converter class, when named, is loaded and instantiated by
                // reflection on every call; otherwise the default singleton converter is used.
                if(mmdField != null && !BcStringUtil.isEmpty(mmdField.renderingConverterClassName)){
                    Class converterClazz = Class.forName(mmdField.renderingConverterClassName);
                    renderingConverter = (MmdRenderingConverter) BcReflectUtil.getInstance(converterClazz);
                }
                valueStr = renderingConverter.toString(mmdField, value);
            }else{
                // 変換しない
                valueStr = BcStringUtil.toString(value);
            }
        }

        // ---------------------------------------------------------
        // 引用符編集
        boolean quotationMarkEnabled = false;

        // 値
        if(this.exportCondition.quotationMarkPolicy == PoiConstants.QMP_necessary){
            // 必要に応じて引用符を付加する。
            // ---------------------------------------------------------
            // 特殊文字の有無
            if(!BcStringUtil.isEmpty(valueStr)){
                // 特殊文字を含むか否か調べる。
                quotationMarkEnabled = this.hasSpecialCharacter(valueStr);
            }
        }else if(this.exportCondition.quotationMarkPolicy == PoiConstants.QMP_always){
            // 常に引用符を付加する。
            quotationMarkEnabled = true;
        }else{
            // Any policy value other than the two constants fails the whole export.
            String msg = "Not Spported Quotation Mark Policy.'" + this.exportCondition.quotationMarkPolicy + "'";
            throw new Exception(msg);
        }

        // 引用符: 左
        if(quotationMarkEnabled) this.output(writer, PoiConstants.quotationMark);

        // 値
        if(!BcStringUtil.isEmpty(valueStr)){
            // 文字列を書き込み
            this.output(writer, this.escapEncode(valueStr));
        }

        // 引用符: 右
        if(quotationMarkEnabled) this.output(writer, PoiConstants.quotationMark);
        // Example under QMP_necessary: he said "hi" contains a quote, so it is written as "he said
        // ""hi""", while abc is written bare.
        return;
    }//outputValue
    /**
     * コレクション出力します。
     * @param writer
     * @param collection<Object> レコード
     */
    public void outputCollection(Writer writer, Collection<Object> collection) throws Exception {

        // A field separator follows every element, including the last; e.g. a and b under
        // QMP_always give "a","b", with no mmdField, so the default converter applies.
        Object[] objects = collection.toArray();
        for(int n = 0; n < objects.length; n++){
            Object obj = objects[n];
            this.outputValue(writer, obj, null);
            this.output(writer, this.exportCondition.fieldSeparator);
        }
        return;
    }
    /**
     * 出力イベントハンドラを追加します。
     * @param exportEventHandler 出力イベントハンドラ
     */
    public void addExportEventHandler(PoiExportEventHandler exportEventHandler){
        // Handlers are only stored here; subclasses decide when to call them.
        this.exportEventHandlerList.add(exportEventHandler);
    }
    /**
     * 出力イベントハンドラを削除します。
     * 
     * @param exportEventHandler 出力イベントハンドラ
     * @return イベントを解除できない場合 false　それ以外の場合 true
     */
    public boolean removeExportEventHandler(PoiExportEventHandler exportEventHandler){
        return this.exportEventHandlerList.remove(exportEventHandler);
    }
}

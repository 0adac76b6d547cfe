/*
 * Exports a Swing table as delimited text. The file-based outputTable installs the condition and
 * opens the file, writing a UTF-8 BOM if configured. It wraps the stream in a writer with the
 * condition's encoding and calls the writer-based outputTable. That method writes the header
 * through outputHeader and outputColumn, then the data through outputRows and outputRow. Columns
 * are taken from the column model in view order, filtered by isColumnEnabled, and mapped to their
 * model indexes; every cell and header goes through outputValue.
 * BcCharacterCodingException is tagged with column and row positions as it propagates.
 */
package ext.lib.poi;

import ext.base.charset.BcUtf8Util;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.util.BcCharacterCodingException;
import ext.base.util.BcHtmlConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class PoiCsvWriter4Table extends PoiAbstractCsvWriter{

    /**
     * Turns header texts that may contain HTML into plain text before they are written.
     */
    BcHtmlConverter htmlParser = new BcHtmlConverter();

    public PoiCsvWriter4Table() throws Exception {
    }

    // ---------------------------------------------------------------------
    // 出力条件

    /**
     * Rowを出力します。
     * 
     * @param writer 出力先
     * @param fieldsModel データモデル
     * @param headrerModel カラムモデル
     * @param row 行番号
     * @param rows 出力済み行数
     * @throws Exception
     */
    public void outputRow(Writer writer, TableModel fieldsModel, TableColumnModel headrerModel, int row, int rows) throws Exception{

        // columnView is kept outside the loop so the catch block can report the column being
        // written; -1 means none started yet.
        int columnView = -1;
        int pos = 0 ;
        try{
            for(int n = 0; n < headrerModel.getColumnCount(); n++){
                TableColumn column = headrerModel.getColumn(n);

                // For columns that are not BcTableColumn, the column's model index is used as the
                // data column index.
                columnView = column.getModelIndex();

                boolean columnEnabled = true;
                MmdField mmdField = null;

                // Only BcTableColumn columns can be filtered out or carry an MmdField; others are
                // always exported with the default conversion.
                if(BcTableColumn.class.isAssignableFrom(column.getClass()) ){
                    BcTableColumn mulTableColumn = (BcTableColumn)column;
                    columnEnabled = this.isColumnEnabled(mulTableColumn);

                    mmdField = mulTableColumn.getMmdField();

                    // Viewインデックスを変換
                    columnView = mulTableColumn.getModelIndex();
                }

                // フィルタ
                if(!columnEnabled) continue;

                // 列間のセパレータ
                if(pos > 0) this.output(writer, this.exportCondition.fieldSeparator);
                // pos counts written columns so the separator precedes all but the first; a
                // skipped hidden column leaves no empty field, e.g. A, hidden B, C gives a,c.
                pos++;

                // row is used directly as the model row index.
                Object value = fieldsModel.getValueAt(row, columnView);
                this.outputValue(writer, value, mmdField);
            }

            // 行出力完了
            PoiExportEventHandler[] exportEventHandlers = this.exportEventHandlerList.toArray(new PoiExportEventHandler[0]);
            // Handlers run on a snapshot array after the row is written; a failing handler is only
            // logged and does not stop the export.
            for(int n = 0; n < exportEventHandlers.length; n++){
                try {
                    exportEventHandlers[n].rowExported(fieldsModel, row);
                } catch (Exception e) {
                    BcLogUtil.error(e);
                }
            }
        } catch (BcCharacterCodingException e) {
            // Appends the column to any existing position text; combined with outputRows this
            // gives e.g. " columnId=3 row=7".
            e.position = BcStringUtil.toStringNotNull(e.position) + " columnId=" + String.valueOf(columnView);
            throw e;
        }

    }//outputRow
    /**
     * Rowを出力する対象か否かを返します。
     * 
     * @param fieldsModel データモデル
     * @param row 行
     * @return true:フィルタしない false:フィルタする
     * @throws Exception
     */
    public boolean isRowEnabled(TableModel fieldsModel, TableColumnModel headrerModel, int row) throws Exception{

        // Every row is currently exported; this is the hook outputRows consults per row.
        return true;
    }//isRowEnabled

    /**
     * Columnが対象か否かを返します。
     * 
     * @param column Column
     * @return true:フィルタしない false:フィルタする
     * @throws Exception
     */
    public boolean isColumnEnabled(TableColumn column) throws Exception {

        boolean enabled = true;
        if(BcTableColumn.class.isAssignableFrom(column.getClass()) ){
            BcTableColumn lbTableColumn = (BcTableColumn)column;
            // A hidden BcTableColumn is exported only when notVisibleEnabled is set.
            enabled = lbTableColumn.getVisible() || this.exportCondition.notVisibleEnabled;
        }
        return enabled;
    }
    /**
     * 行を出力します。
     * @param writer 出力ライター
     * @param fieldsModel 表示項目モデル
     * @param headrerModel 表示項目ヘッダーモデル
     */
    public void outputRows(Writer writer, TableModel fieldsModel, TableColumnModel headrerModel) throws Exception {
        // With no rows nothing is written, not even the trailing line separator; a header written
        // earlier still ends with its own separator.
        if(fieldsModel.getRowCount() <= 0) return;

        int row = -1;
        int pos = 0;
        try{
            for(int n = 0; n < fieldsModel.getRowCount(); n++){
                row = n;

                // フィルタ対象か否かを確認
                boolean rowEnabled = this.isRowEnabled(fieldsModel, headrerModel, row);
                if(!rowEnabled) continue;

                // 一行目以外は改行する
                if(pos > 0) this.output(writer, this.exportCondition.lineSeparator);
                pos++;

                // pos is passed as the 1-based count of exported rows including this one.
                this.outputRow(writer, fieldsModel, headrerModel, row, pos);
            }

            // 最終行で改行
            if(exportCondition.lineSeparatorLast){
                this.output(writer, this.exportCondition.lineSeparator);
            }
        } catch (BcCharacterCodingException e) {
            e.position = BcStringUtil.toStringNotNull(e.position) + " row=" + String.valueOf(row);
            throw e;
        }
    }//outputRows
    /**
     * 指定されたModelを出力します。
     * @param writer
     * @param fieldsModel 表示項目モデル
     * @param headrerModel 表示項目ヘッダーモデル
     * @param headerEnabled ヘッダ出力有無
     */
    public void outputTable(Writer writer, TableModel fieldsModel, TableColumnModel headrerModel, boolean headerEnabled) throws Exception {

        // ---------------------------------------------------------
        // ヘッダ
        if(headerEnabled){
            // The header is always followed by a line separator, even if no data rows follow.
            this.outputHeader(writer, headrerModel);

            // ヘッダの後で改行
            this.output(writer, this.exportCondition.lineSeparator);
        }

        outputRows(writer, fieldsModel, headrerModel);
    }
    public void outputTable(Writer writer, TableModel fieldsModel, TableColumnModel headrerModel) throws Exception {
        // Uses the condition's headerEnabled flag to decide on the header line.
        outputTable(writer, fieldsModel, headrerModel, this.exportCondition.headerEnabled);
    }

    /**
     * カラムを出力します。
     * @param writer
     * @param column カラム
     */
    public void outputColumn(Writer writer, TableColumn column) throws Exception {
        String headerText = null;

        // 見出し編集
        if(BcTableColumn.class.isAssignableFrom(column.getClass()) ){

            BcTableColumn lbCoulmn = (BcTableColumn)column;
            MmdField field = lbCoulmn.getMmdField();
            if(field != null){
                // The field's nameForExport wins; the column's own header value is used only when
                // that yields empty text.
                Object headerValue = field.nameForExport;
                if(headerValue != null) headerText = htmlParser.toPlain(headerValue.toString(), true).toString();
            }
        }

        if(BcStringUtil.isEmpty(headerText)){
            Object headerValue =  column.getHeaderValue();
            if(headerValue != null) headerText = htmlParser.toPlain(headerValue.toString(), true).toString();
        }
        // Headers pass through the same quoting and escaping as data; with no field given, code
        // mapping uses the default converter.
        this.outputValue(writer, headerText, null);
        return;
    }//outputColumn
    /**
     * 見出しを出力します。
     * @param writer
     * @param headrerModel 表示項目ヘッダーモデル
     */
   public void outputHeader(Writer writer, TableColumnModel headrerModel) throws Exception {

       int headerPos = 0;
        for(int n = 0; n < headrerModel.getColumnCount(); n++){
            TableColumn column = headrerModel.getColumn(n);

            // フィルタ対象か否かを確認
            boolean columnEnabled = this.isColumnEnabled(column);
            if(!columnEnabled) continue;

            // 列間のセパレータ
            if(headerPos > 0) this.output(writer, this.exportCondition.fieldSeparator);

            this.outputColumn(writer, column);
            headerPos++;
        }
        return;
    }//outputHeader
    /**
     * 表示項目モデルと表示項目ヘッダーモデルを出力します
     * @param exportCondition 出力条件
     * @param headrerModel 表示項目ヘッダーモデル
     * @param fieldsModel 表示項目モデル
     * @param destFile 出力先
     */
    public void outputTable(PoiExportCondition exportCondition, TableColumnModel headrerModel, TableModel fieldsModel, File destFile) throws Exception {

        // Replaces the writer's condition; a locale already cached by getLocale stays in effect.
        this.setCondition(exportCondition);
        BcLogUtil.debug("outputTable:rowCount="+ fieldsModel.getRowCount() + " destFile="+destFile.getPath());

        File file = destFile;

        // Creates missing parent directories; the stream is then opened to overwrite, not append.
        BcFileUtil.makeParent(file);
        FileOutputStream os = new FileOutputStream(file, false);
        try{

            // The BOM is written only for UTF-8, compared case-insensitively, with bomEnabled set,
            // before any text.
            if(BcStringUtil.equalsIgnoreCase(this.exportCondition.encoding, "UTF-8") && exportCondition.bomEnabled){
                // BOM付加
                os.write(BcUtf8Util.bomBytes);
            }

            // encoding must be set, e.g. by PoiUtil.setDefault, because clear() leaves it null and
            // the writer needs a charset name.
            Writer writer = new OutputStreamWriter(os, exportCondition.encoding);
            try{
                this.outputTable(writer, fieldsModel, headrerModel);
                // Flushes buffered characters to the file before the writer is closed in the
                // finally block.
                writer.flush();
            }finally{
                if(writer != null) try{writer.close();}catch(Exception e1){throw e1;}
            }
        }finally{
            if(os != null) try{os.close();}catch(Exception e1){throw e1;}
        }
    }//outputTable

}

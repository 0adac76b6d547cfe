/*
 * Writes the result of an SQL query as CSV, either to a caller's Writer or to a file. The file
 * variant opens the file, optionally writes a UTF-8 BOM, wraps the stream in a writer of the
 * configured encoding and delegates to the Writer variant. That variant runs the query, builds
 * column descriptors from the result metadata, then writes an optional header and the rows.
 * Separators, header, trailing line break, encoding and BOM all come from the inherited
 * exportCondition, and each cell goes through outputValue with its column's field definition.
 */
package ext.scf6.server;

import ext.base.charset.BcUtf8Util;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiAbstractCsvWriter;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.scf3.server.ScfMmdServerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.ResultSetMetaData;
import java.util.List;

public class ApcmCsvWriterForDb extends PoiAbstractCsvWriter
{
    /**
     * コンストラクタ.
     */
    public ApcmCsvWriterForDb() throws Exception
    {
        super();
    }

    /**
     * ヘッダ出力<br>
     */
    protected void outputHeader(Writer writer, ResultSetMetaData rsmd, List<BcTableColumn> tableColumnList)
            throws Exception
    {
        // JDBC columns are 1-based, hence idx = i + 1; the separator goes before every column but
        // the first, so columns a, b, c give "a,b,c" with none trailing.
        for (int i = 0; i < tableColumnList.size(); i++)
        {
            BcTableColumn tableColumn = tableColumnList.get(i);
            int idx= i+1;
            // The header text is the metadata column name, formatted by the same outputValue as
            // data cells.
            String value = rsmd.getColumnName(idx);
            if (i>0)
            {
                output(writer, exportCondition.fieldSeparator);
            }
            outputValue(writer, value, tableColumn.getMmdField());
        }
        // The header always ends with a line separator, whatever lineSeparatorLast says.
        output(writer, exportCondition.lineSeparator);
    }

    /**
     * Returns the number of rows written, counted as they are read from the result set.
     */
    protected long outputRows(Writer writer, SqlResultSet rs, List<BcTableColumn> tableColumnList)
            throws Exception
    {
        long rowCount = 0;
        while (rs.next()) {
            // The separator goes before each row except the first, so 2 rows give "r1 SEP r2";
            // with lineSeparatorLast set, a trailing SEP is added, and with 0 rows only that SEP
            // is written.
            if (rowCount>0)
            {
                output(writer, exportCondition.lineSeparator);
            }
            rowCount++;
            outputRow(writer, rs, tableColumnList);
        }
        if (exportCondition.lineSeparatorLast)
        {
            output(writer, exportCondition.lineSeparator);
        }
        return rowCount;
    }

    protected void outputRow(Writer writer, SqlResultSet rs, List<BcTableColumn> tableColumnList)
            throws Exception
    {
        for (int i = 0; i < tableColumnList.size(); i++)
        {
            BcTableColumn tableColumn = tableColumnList.get(i);
            int idx= i+1;
            // Values are read as Object by 1-based index and turned into text with
            // BcStringUtil.toString before formatting.
            Object value = rs.getObject(idx);
            String strValue = BcStringUtil.toString(value);
            if (i>0)
            {
                output(writer, exportCondition.fieldSeparator);
            }
            outputValue(writer, strValue, tableColumn.getMmdField());
        }
    }

    /**
     * CSV出力。<br>
     * @param writer      出力対象Writer
     * @param query       実行するSQL
     * @return 出力した行数
     */
    public long output(DtsSession dtsSession, CharSequence query, Writer writer) throws Exception
    {
        {
            BcLogUtil.debug("output:query="+query);
            // The statement is closed in the finally block whether the query succeeds or not.
            SqlStatement stmt = dtsSession.getConnection().createStatement();
            long rowCount = 0;
            try
            {
                SqlResultSet rs = stmt.executeQuery(query);

                ResultSetMetaData rsmd = rs.getMetaData();
                List<BcTableColumn> tableColumnList;
                // tableColumnList drives how many columns are written, so it is expected to hold
                // one entry per result column in order.
                tableColumnList= ScfMmdServerUtil.createTableColumnList(dtsSession, rsmd);

                // The header is written before any row is read, using only the metadata.
                if(exportCondition.headerEnabled){
                    outputHeader(writer, rsmd, tableColumnList);
                }
                rowCount = outputRows(writer, rs, tableColumnList);
                rs.close();
            }
            catch (Exception ex)
            {
                throw ex;
            }
            finally
            {
                stmt.close();
            }
            return rowCount;
        }
    }

    /**
     * CSVを出力する。<br>
     * @param destFile    出力対象ファイル
     * @param query       実行するSQL
     * @return 出力した行数
     */
    public long output(DtsSession dtsSession, CharSequence query, File destFile) throws Exception
    {
        BcLogUtil.info("出力先="+destFile.getPath());
        // BcFileUtil.makeParent is applied to the destination before the stream is opened.
        BcFileUtil.makeParent(destFile);
        long rowCount = 0;
        // Opening with append false overwrites any existing file.
        try (
            FileOutputStream fos = new FileOutputStream(destFile, false);
        ) {

            // The BOM is written only when the encoding equals "UTF-8" ignoring case and
            // bomEnabled is set. It goes to the raw stream before the writer wraps it, so it
            // precedes all encoded text.
            if (BcStringUtil.equalsIgnoreCase(exportCondition.encoding, "UTF-8") && exportCondition.bomEnabled)
            {
                fos.write(BcUtf8Util.bomBytes);
            }
            // Closing this writer before the outer stream flushes the encoded characters into the
            // file.
            try (
            	OutputStreamWriter writer = new OutputStreamWriter(fos, exportCondition.encoding);
            ) {
                rowCount = output(dtsSession, query, writer);
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }
        return rowCount;
    }


}

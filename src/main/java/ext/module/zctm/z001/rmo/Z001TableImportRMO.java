/*
 * Imports the sheets of an uploaded workbook into same-named database tables, replacing each
 * table's rows with the sheet's rows. tableImport opens the file and picks each sheet by name
 * prefix. For each chosen sheet, tableImport_L2 clears the table, reads its column metadata and
 * builds the import definition, then the inner parser walks the sheet and calls back parsedRow for
 * each row. The fields tableName, mmdModel, fieldIndex, dtsSession and sqlContext carry the state
 * of the current sheet between these steps and callbacks. The running-dose table also has its
 * prefixed columns dropped and rebuilt from the sheet's header row.
 */
package ext.module.zctm.z001.rmo;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.module.impt.common.ImptWorkbookParser;
import ext.module.impt.model.ImptImportDefine;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;
import ext.scf8.dao.KscfGeneralDataDAO;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/** サービスオブジェクト テーブル取込 */
public class Z001TableImportRMO extends RmiAbstractRMO implements BcParseEventHandler
{
    /**
     * Obtained in tableImport from the "lhId" request object and used only for the progress log in
     * parsedRowL2, so tableImport must run before any row is parsed.
     */
    ScfServerLogger logger;
    
    DtsSession       dtsSession;
    SqlContext       sqlContext;
    
    /**
     * Target table of the sheet being parsed; reset per sheet and read by parsedRow, parsedRowL2,
     * createImportDefine and the inner parser's parseCell.
     */
    String tableName;               // テーブル名
    
    MmdModel         mmdModel; // メタデータ(モデル)
    ImptImportDefine importDefine;  // インポート定義
    ImptWorkbookParser excelParser; // エクセルパーサ

    /**
     * Position of the 職員番号 field in mmdModel after the prefixed columns are removed; parsedRowL2
     * uses it to find the employee number in each row's values.
     */
    int fieldIndex;
    
    /**
     * Column names starting with this prefix are the dynamic dose columns of 過去4年累計線量, dropped in
     * createImportDefine and re-added from the sheet header in parsedRow.
     */
    String  prefix    = "累計線量_";
    
    /**
     * Counts rows passed to parsedRowL2 across all sheets handled by this instance; it is not
     * reset between sheets.
     */
    int     dataCount = 0;
    /** コンストラクタ*/
    public Z001TableImportRMO() throws Exception
    {
    }
    
    /**
     * The request carries the directory path as a string and a File whose name alone is used; the
     * two are joined to locate the uploaded workbook.
     */
    public void tableImport(RmiRmoArgument rmoArg) throws Exception
    {
        //******************************************************************
        //* 入力データ取得
        //******************************************************************
        String dirPath = rmoArg.getRequest().getDataAsString();
        File requestFile = (File )rmoArg.getRequest().getData();
        
        BcLogUtil.debug(
            "tableName="  + tableName
            + " dirPath="     + dirPath
            + "  file="       + requestFile.getPath()
        );
        
        String loggerHandleId = (String )rmoArg.getRequest().getObject("lhId");
        this.logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
        
        File file = new File(dirPath, requestFile.getName());
        String fileExtention = BcFileUtil.getExtention(file);
        BcLogUtil.debug("fileExtention="+fileExtention);
        
        // The session and SQL context must be set before parsing starts, because every callback
        // deletes, alters or inserts through them on the same connection.
        this.dtsSession = rmoArg.getDtsSession(this);   // トランザクションに参加
        this.sqlContext = dtsSession.getSqlContext();
        
        // Registering this object as handler routes each parsed row to parsedRow and each decoding
        // failure to characterDecodingException.
        this.excelParser = new InnerExcelParser();     // エクセルパーサー
        this.excelParser.addEventHandler(this);         // イベントハンドラを追加
        
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
        Workbook workbook = PoiWorkbookUtil.createWorkbook(fileInputStream);
        
        for (int i = 0; i < workbook.getNumberOfSheets(); i++)
        {
            Sheet sheet = workbook.getSheetAt(i);
            String sheetName = workbook.getSheetName(i);
            sheetName = BcStringUtil.trim(sheetName);
            BcLogUtil.info("sheetName="+sheetName);
            // Clearing the name first means a sheet matching no prefix keeps tableName null and is
            // skipped by the isEmpty check below.
            tableName = null;
            if (sheetName.startsWith("法令別累計線量")) {
                tableName = "法令別累計線量";
            }
            else if (sheetName.startsWith("過去４年累計線量")) {
                // The sheet name is matched with a full-width digit, while the table name uses an
                // ASCII digit, so later equality checks compare against the ASCII form.
                tableName = "過去4年累計線量";
            }
            else if (sheetName.startsWith("出力順")) {
                tableName = "出力順";
            }
            else {
                BcLogUtil.info("シート '" + sheetName + "' は処理対象ではありません。");
            }
            if (!BcStringUtil.isEmpty(tableName)) {
                tableImport_L2(workbook, sheet, i);
            }
        }
        }
        finally {
            // Closed in finally so the stream is released even when a sheet import throws partway
            // through the workbook.
            fileInputStream.close();
        }
    }

    /**
     * Steps must run in this order: clear the table, read its metadata, build the definition
     * (which may drop columns), then parse, since the parse callbacks rely on mmdModel and
     * fieldIndex being ready.
     */
    protected void tableImport_L2(Workbook workbook, Sheet sheet, int sheetId) throws Exception 
    {
        int deleteCount = sqlContext.deleteAllRow(dtsSession.getConnection(), tableName);
        BcLogUtil.debug("deleteCount=" + deleteCount);

        importDefine = new ImptImportDefine();
        importDefine.charsetName = "SJIS";
        mmdModel = sqlContext.createModelMetaData(dtsSession.getConnection(), tableName, false);
        createImportDefine(importDefine);
        this.excelParser.parseSheet(workbook, sheet, sheetId);
    }
 
    /**
     * Adds every model field to the definition except, for 過去4年累計線量, prefixed columns, which are
     * dropped from the table and removed from mmdModel instead, then locates 職員番号; the table must
     * have a column of that name.
     */
    protected void createImportDefine(ImptImportDefine importDefine) throws Exception
    {
        List<Integer> idxList = new ArrayList<Integer>();
        for (int i = 0; i < mmdModel.getFieldCount(); i++)
        {
            MmdField mmdField = mmdModel.getField(i);
            BcLogUtil.debug("mmdField.columnName="+mmdField.columnName);
            if (tableName.equals("過去4年累計線量")) {
                if (mmdField.columnName.startsWith(prefix)) {
                    idxList.add(i);
                    sqlContext.dropColumn(dtsSession.getConnection(), tableName, mmdField.columnName);
                }
                else {
                    importDefine.addModelMetaDataField(mmdField);
                }
            }
            else {
                importDefine.addModelMetaDataField(mmdField);
            }
        }
        // Indices are removed from the highest down so earlier indices stay valid; for collected
        // indices [3, 5], field 5 goes first, then field 3.
        for (int i = 0; i < idxList.size(); i++) {
            int idx = idxList.get(idxList.size() - i - 1);
            mmdModel.removeField(idx);
        }
        
        importDefine.packData();
        MmdField mmd_職員番号 = mmdModel.getFieldByColumnName("職員番号");
        this.fieldIndex = mmdModel.getFieldIndexByName(mmd_職員番号.fieldName);
    }


    @Override
    public void parseStarted() throws Exception
    {
    }

    @Override
    public void parseFinished() throws Exception
    {
    }

    @Override
    public void parsedRow(int page, int row, int totalCnt, List<String> valueList) throws Exception
    {
        // Row numbers come from the parser; the leading header rows of each table type are skipped
        // before any insert.
        if (tableName.equals("法令別累計線量")) {
            if (row == 1 || row == 2) {
                return;
            }
        }
        else if (tableName.equals("過去4年累計線量")) {
            // The first row of this sheet is its header: each cell starting with the prefix
            // becomes a DOUBLE column, appended both to mmdModel and to the table, so the rebuilt
            // columns follow the sheet's header order.
            if (row == 1) {
                for (int i = 0; i < valueList.size(); i++) {
                    String value = valueList.get(i);
                    if (!BcStringUtil.isEmpty(value)) {
                        if (value.startsWith(prefix)) {
                            MmdField mmdField = new MmdField();
                            mmdField.columnName = value;
                            mmdField.sqlType = java.sql.Types.DOUBLE;
                            mmdModel.addField(mmdField);
                            sqlContext.addColumn(dtsSession.getConnection(), tableName, value, "DOUBLE");
                        }
                    }
                }
                return;
            }
        }
        else if (tableName.equals("出力順")) {
            if (row == 1) {
                return;
            }
        }

        // Any insert failure is rethrown with the row number prepended to its message, which
        // aborts the rest of the parse.
        try {
            parsedRowL2(page, row, totalCnt, valueList);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            String msg = "row:" + row + "\n" + ex.getMessage();
            throw new Exception(msg);
        }
    }

    protected void parsedRowL2(int page, int row, int totalCnt, List<String> valueList) throws Exception
    {
        dataCount++;
        if ( (dataCount % 10) == 0) {
            logger.debug("dataCount=" + dataCount);
        }
        
        // For this table the sheet's first column is skipped when filling fields, so field index k
        // comes from sheet column k + 1; with fieldIndex 2, the employee number is read from
        // column 3.
        int 職員番号Index = tableName.equals("過去4年累計線量") ? fieldIndex + 1 : fieldIndex;
        // A row shorter than the employee-number position, or with that cell empty, is skipped
        // without an insert.
        String 職員番号 = 職員番号Index < valueList.size() ? valueList.get(職員番号Index) : null;
        BcLogUtil.debug("職員番号="+職員番号);
        if (BcStringUtil.isEmpty(職員番号)) {
            return;
        }
        
        OrmGeneralData generalData = new OrmGeneralData();
        generalData.setModel(this.mmdModel);
        
        // Column 0 is dropped and the rest are shifted down by one, matching the field order of
        // the model built in createImportDefine and parsedRow.
        if (tableName.equals("過去4年累計線量")) {
            int idx = -1;
            for (int i = 0; i < valueList.size(); i++) {
                if (i != 0) {
                    String value = valueList.get(i);
                    idx++;
                    generalData.setValue(idx, value);
                }
            }
        }
        else {
            for (int i = 0; i < valueList.size(); i++) {
                String value = valueList.get(i);
                generalData.setValue(i, value);
            }
        }
        
        // Each non-skipped row is inserted as a new record into the table cleared in
        // tableImport_L2.
        KscfGeneralDataDAO.getInstance().insert(dtsSession, mmdModel, generalData);
    }

    /**
     * A character decoding failure is only logged with its byte count and position; nothing is
     * thrown, so parsing goes on.
     */
    @Override
    public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable) throws Exception
    {
        BcLogUtil.debug("エンコード例外発生 " 
            + bytes.length + ","
            + page        + ","
            + row         + ","
            + totalCnt    + ","
            + columnIndex
        );
    }

    /** 表計算書式 */
    public class InnerExcelParser extends ImptWorkbookParser
    {
        public InnerExcelParser() throws Exception
        {
            super();
        }

        @Override
        protected String parseCell(
              Workbook workbook
            , Sheet sheet
            , int sheetNo
            , Row row
            , int rowNo
            , Cell cell
            , int colNo
        ) throws Exception
        {
            String strValue = super.parseCell(workbook, sheet, sheetNo, row, rowNo, cell, colNo);
            // From parser row 3 on, non-empty values in columns 4 and 5 of 法令別累計線量 are rounded
            // half-up to three decimals.
            if (tableName.equals("法令別累計線量") && rowNo >= 3) {
                if ( (colNo == 4) || (colNo == 5) ) {
                    if (!BcStringUtil.isEmpty(strValue)) {
                        try {
                            double d = BcNumberUtil.parseDouble(strValue);
                            BigDecimal bd1 = BigDecimal.valueOf(d);
                            // For example "1.23456" becomes "1.235", and "1.2" becomes "1.200"
                            // before the trailing-zero step below.
                            BigDecimal bd2 = bd1.setScale(3, BigDecimal.ROUND_HALF_UP);
                            strValue = bd2.toString();
                            // Only one trailing zero is removed, so "1.200" becomes "1.20" and
                            // "1.000" becomes "1.00".
                            if (strValue.endsWith("0")) {
                                strValue = strValue.substring(0, strValue.length() - 1);
                            }
                        }
                        catch (Exception ex) {
                            //  ignore
                        }
                    }
                }
            }
            return strValue;
        }
        
    };

}

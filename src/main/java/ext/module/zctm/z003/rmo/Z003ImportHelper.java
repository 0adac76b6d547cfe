/*
 * Reads an import file of three fields per record, decoded with the SJIS charset name, into a list
 * of DataPack objects. parse builds an import definition and hands the file to an
 * ImptImportDataParser, which calls back into this handler once per row. parsedRow wraps
 * parsedRowL2, which copies the first three values into a new DataPack and appends it to dataList.
 * Callers read the accumulated rows afterwards through getDataList.
 */
package ext.module.zctm.z003.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsSession;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.model.ImptImportDefine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * インポートサービス
 */
class Z003ImportHelper implements BcParseEventHandler {

    // DataSouce接続
    DtsSession dtsSession;

    // レコードパーサー
    ImptAbstractRecordParser recordParser = new ImptImportDataParser();

    // ロガー
    BcLogger logger;

    /**
     * Grows by one entry per parsed row in file order and is never cleared, so a second parse
     * appends to the first one's rows.
     */
    List<DataPack> dataList = new ArrayList<DataPack>();

    /**
     * @param logger
     * @throws Exception
     */
    public Z003ImportHelper(BcLogger logger) throws Exception {
        this.logger = logger;

        // Registering this object is what makes the parser deliver parsedRow and the other
        // callbacks here; without it parse would run but dataList would stay empty.
        recordParser.addEventHandler(this);
    }

    public List<DataPack> getDataList() {
        // Returns the list itself, not a copy, so changes made by the caller are seen here.
        return dataList;
    }

    /**
     * ファイルをパース
     * 
     * @param filePath ファイルパス
     * @throws Exception
     */
    @SuppressWarnings("resource")
    protected void parse(String filePath) throws Exception {
        // インポート定義
        ImptImportDefine importDefine = createEmployeeDefine();

        // ソースファイル
        File sourceFile = new File(filePath);

        // パース実行
        recordParser.doParse(importDefine, sourceFile);
    }

    // BcParseEventHandler実装
    // --------------------------------------------------------

    /** パース開始処理 */
    @Override
    public void parseStarted() throws Exception {}

    /** パース終了処理 */
    @Override
    public void parseFinished() throws Exception {}

    /**
     * データ登録処理
     * 
     * @param row 行番号
     * @throws Exception
     */
    @Override
    public void parsedRow(int page, int row, int totalCnt,
            List<String> valueList) throws Exception {
        try {
            this.parsedRowL2(page, row, totalCnt, valueList);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure on row 12 becomes an Exception whose message is "row:12", a newline and
            // the original message; the stack trace is printed first because only the message text
            // is carried on.
            String msg = new StringBuilder("row:").append(row).append("\n")
                    .append(ex.getMessage()).toString();
            throw new Exception(msg);
        }

    }

    /**
     * データ登録処理
     * 
     * @param row 行番号
     * @throws Exception
     */
    public void parsedRowL2(int page, int row, int totalCnt,
            List<String> valueList) throws Exception {
        int i = row % 10;

        DataPack data = new DataPack();
        // index advances only when a column is consumed, and since the branches handle i2 values
        // 0, 1 and 2 in order it stays equal to i2.
        int index = 0;
        // Values past the third are ignored; with fewer than three values the remaining DataPack
        // fields are left unset.
        for (int i2 = 0; i2 < valueList.size(); i2++) {
            // The first column goes through BcStringUtil.fillPrefix with width 8 and fill
            // character '0' before it is stored.
            if (i2 == 0) {
                // 個人CD
                data.personCode = BcStringUtil
                        .fillPrefix(valueList.get(index++), 8, '0');
            }
            if (i2 == 1) {
                // 判定日時
                data.judgementTime = valueList.get(index++);
            }
            if (i2 == 2) {
                // 判定
                data.judgement = valueList.get(index++);
            }
        }
        dataList.add(data);
    }

    /**
     * 文字コードデコード例外検知
     */
    @Override
    public void characterDecodingException(int page, int row, int totalCnt,
            int columnIndex, byte[] bytes, Throwable throwable)
            throws Exception {

    }

    // --------------------------------------------------------------------------------------------
    // インポート定義
    // --------------------------------------------------------------------------------------------

    /**
     * インポート定義を作成
     * 
     * @return ImptImportDefine
     * @throws Exception
     */
    protected ImptImportDefine createEmployeeDefine() throws Exception {
        // Fields are added in the same order as the columns parsedRowL2 reads: the first with no
        // dataSize, the second with dataSize 8, the third with dataSize 7.
        ImptImportDefine importDefine = new ImptImportDefine();
        // データソース種別
        importDefine.datasourceType = 11;
        importDefine.charsetName = "SJIS";

        MmdField mmdField = new MmdField();
        importDefine.addModelMetaDataField(mmdField);

        mmdField = new MmdField();
        mmdField.dataSize = 8;
        importDefine.addModelMetaDataField(mmdField);

        mmdField = new MmdField();
        mmdField.dataSize = 7;
        importDefine.addModelMetaDataField(mmdField);

        // インポート定義パック
        importDefine.packData();
        // packData is called only after every field has been added.
        return importDefine;
    }

}

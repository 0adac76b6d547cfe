/*
 * Imports MSDS phrases from a CSV file as soon as an instance is built. The constructor reads a
 * definition file, registers an anonymous parse handler and parses the import file at once. Each
 * parsed row goes to parsedRowEvent, which maps cells through recDef and saves one phrase per row
 * with SbabMsdsPhraseDAO on the session given to the constructor. The msdsPhrase field is reused
 * for every row.
 */
package ext.module.sbab.rmo;

import ext.base.log.BcLogUtil;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsSession;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.module.sbab.dao.SbabMsdsPhraseDAO;
import ext.module.sbab.model.SbabMsdsPhrase;

import java.io.File;
import java.util.List;

class SbabMsdsPhraseImport {
    private ImptImportDefine recDef;
    private SbabMsdsPhrase msdsPhrase;
    DtsSession dtsSession;

    public SbabMsdsPhraseImport(DtsSession dtsSession) throws Exception {
        msdsPhrase = new SbabMsdsPhrase();
        this.dtsSession = dtsSession;

        String dfm = System.getProperty("sbab.msdsPhraseDefine", "d:\\extreme_app\\chemirepo_files\\msds_msdsPhrase.dfm");// 定義ファイル
        String impf = System.getProperty("sbab.msdsPhraseFile", "d:\\extreme_app\\chemirepo_files\\msds_msdsPhrase.csv");// インポートファイル

        recDef = ImptImportUtil.getInstance().readImportDefine(new File(dfm));
        ImptImportDataParser recordParser = new ImptImportDataParser();

        // 登録用パーサーの追加
        BcParseEventHandler parser = new BcParseEventHandler() {
            public void parseStarted() throws Exception {
            }

            public void parseFinished() throws Exception {
            }

            // Exceptions from one row are logged and swallowed, so a bad row, for example a null
            // cell reaching trim, does not stop the rows after it. totalCnt is passed on as the
            // record count.
            public void parsedRow(int page, int row, int totalCnt, List valList) {
                try {
                    parsedRowEvent(totalCnt, valList);
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }

            public void characterDecodingException(int recCount, int totalRec, int totalBytesCnt, int fieldOrdinary, byte[] srcBytes, Throwable t) {
            }
        };

        recordParser.addEventHandler(parser);

        // Parsing runs inside the constructor, so all rows are saved before construction returns.
        recordParser.doParse(recDef, new File(impf));
    }

    // パーサーイベントが発生
    public void parsedRowEvent(int recCount, List valList) throws Exception {
        // ヘッダ行の解析
        if (recCount == 1 && recDef.datasourceType == 11) {
            // When the data source type is 11, the first record is treated as the header and only
            // sets the column index. It is never saved.
            recDef.setIndexRow(valList);
        } else {
            ImptMapper mapper = null;
            mapper = recDef.getMapperByMapName("新ＭＳＤＳフレーズ");
            // Rows go through only when the phrase mapper exists. Without it, every non-header row
            // is skipped with no log.
            if (mapper != null) {
            	// ファイルからレコードを取得
            	msdsPhrase.clear();
                msdsPhrase.value = (String) valList.get(mapper.mmdField.ordinalPosition);
                msdsPhrase.value = msdsPhrase.value.trim();

                mapper = recDef.getMapperByMapName("判断の根拠");
                if (mapper != null) {
                    msdsPhrase.note = (String) valList.get(mapper.mmdField.ordinalPosition);
                    msdsPhrase.note = msdsPhrase.note.trim();
                }

                // 値を登録する
                SbabMsdsPhraseDAO.getInstance().putMsdsPhrase(dtsSession, msdsPhrase);
            }
        }
    }
}

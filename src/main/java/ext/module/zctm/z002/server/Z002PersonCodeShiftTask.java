/*
 * Walks every person_id in psni_person_summary in ascending order. For each person it shifts
 * summary text slots 15–17 up by one into 16–18, leaves slot 15 null, and then sets toDataId of
 * group relation 4 in the person wrapper to -1. taskProcess drives the loop over the query result,
 * and taskProcess_L2 does the per-person reads and writes. Both go through the DtsSession stored
 * by setResource, so setResource must be called before taskProcess.
 */
package ext.module.zctm.z002.server;

import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.task.TskAbstractCallable;
import ext.module.grpm.model.GrpmRelation;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 職員番号シフト_処理クラス
 * 
 */
public class Z002PersonCodeShiftTask extends TskAbstractCallable {

    /**
     * Shared by both process methods for the connection and the DAO calls; it stays null until
     * setResource runs.
     */
    DtsSession dtsSession;

    static final int CODE_COUNT = 4;

    /*
     * resourceの設定
     *
     * @param dtsSession
     * @throws Exception
     */
    public void setResource(DtsSession dtsSession) throws Exception {
        this.dtsSession = dtsSession;
    }

    /**
     * 非同期処理実行
     *
     * @return
     */
    @Override
    public Object taskProcess() throws Exception {

        dtsSession.getSqlContext();
        // 処理対象の人員情報リスト
        String query = "SELECT person_id FROM psni_person_summary ORDER BY person_id"; //$NON-NLS-1$

        // The statement is closed in the finally block even when a person fails, and an exception
        // from any person stops the loop for all remaining IDs.
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        SqlResultSet rs = stmt.executeQuery(query);
        try {
            while (rs.next()) {
                //個人ＩＤ
                int personId = rs.getInt(1);
                //個人単位の処理
                taskProcess_L2(personId);
            }

            rs.close();

        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            stmt.close();
        }
        return null;
    }

    /**
     * 個人単位の処理を実行します。
     *
     * @param personId 個人ID
     */
    protected void taskProcess_L2(int personId) throws Exception {

        // Logs each person ID before any work on it, so the log shows which person was being
        // handled if a later step throws.
        getLogger().info("個人ID="+personId); //$NON-NLS-1$

        //個人サマリ取得
        PsniPersonSummary personSummary = PsniPersonSummaryDAO.getInstance().getPersonSummary(dtsSession, personId);

        //テキスト項目(15番目以降)の値を1つずらしてリストにセット
        List<String> valueList = new ArrayList<String>();

        // 先頭に空の値を追加
        valueList.add(null);

        // Example: texts[15..18] = a, b, c, d gives valueList = null, a, b, c, so after the second
        // loop texts[15..18] = null, a, b, c and the old slot 18 value is overwritten. The texts
        // array must have at least 19 entries.
        for(int i = 0; i < 3; i ++) {
            String tmpVal = personSummary.texts[15+i];
            valueList.add(tmpVal);
        }

        //個人サマリのテキスト項目に順番ずらし込んだ値をセット
        for(int i = 0; i < 4; i ++) {
            String value = valueList.get(i);
            // Index 0 of valueList lands on texts[15], so every value moves one slot higher.
            personSummary.texts[15+i] = value;
        }

        //個人サマリ更新
        PsniPersonSummaryDAO.getInstance().putEntity(dtsSession, personSummary);

        //個人ラッパー取得
        PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);

        //個人ラッパーの群情報のグループID=4のグループ情報を取得
        GrpmRelation groupRelation4 = personWrapper.getGroupRelation(4);
        //ToDataIdを-1に初期化
        groupRelation4.toDataId = -1;

        //個人ラッパー更新
        PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, personWrapper);

    }
}

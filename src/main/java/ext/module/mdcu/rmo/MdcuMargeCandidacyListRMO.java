/*
 * Builds a person list driven by blood test records and returns it as a titled table.
 * margeCandidacyList takes the person-list query, then changes its select columns, replaces its
 * FROM clause and adds an optional test-date period before the SQL text is built and run. trans1
 * adds five id-list columns to a column list and builds a table model row by row from the five
 * per-person lookups below. Each lookup runs its own query on the session connection. The first
 * four keep only records with no linked overall judgement; the last keeps only judgements that are
 * not yet committed.
 */
package ext.module.mdcu.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.easy.common.EasySqlUtil;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.mdcu.model.MdcuMedicalCheckupCondition;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.scf2.server.ScfTableHandleResource;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * MdcuMargeCandidacyListRMO
 */
public class MdcuMargeCandidacyListRMO extends RmiAbstractRMO {

    /** 受診者候補一覧を取得する(条件有り) */
    public void margeCandidacyList(RmiRmoArgument rmoArg) throws Exception {
        /** 検索条件を取得 */
        PsniPersonCondition personCondition = (PsniPersonCondition) rmoArg.getRequest().getData();
        // The same request object is cast to both condition types, so the request data must be an
        // instance of both PsniPersonCondition and MdcuMedicalCheckupCondition or one of these
        // casts throws.
        MdcuMedicalCheckupCondition medicalCheckupCondition=(MdcuMedicalCheckupCondition) rmoArg.getRequest().getData();

        /** DTSセッションを生成 */
        DtsSession dtsSession = rmoArg.createDtsSession();

        /** SQLコンテキストを取得 */
        SqlContext sqlContext = dtsSession.getSqlContext();

        /** 受診者一覧の検索クエリーを生成 */
        PsniPersonListFactory personListFactory = new PsniPersonListFactory();
        // The column passed here refers to the mdcu_blood_test alias, which exists in this query
        // only after setFromClause rewrites the FROM clause below.
        SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition,
                "mdcu_blood_test.person_id");

        // These three calls change selectQuery in place, so they must all run before
        // buildSelectQuery turns it into SQL text; later changes would not reach the executed
        // query.
        setSelectColumnList(dtsSession, selectQuery.getSelectColumnList());

        setFromClause(dtsSession, selectQuery, personCondition);

        setCondition(dtsSession, selectQuery, medicalCheckupCondition);

        // The built text holds the period condition from setCondition, and it is logged at debug
        // level before it runs.
        StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

        BcLogUtil.debug("query=" + query);

        SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            // Column metadata comes from the live result set together with the query's select
            // column list, so both must describe the same columns in the same order.
            List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(),
                    selectQuery.getSelectColumnList());

            BcTableContext tableContext = new BcTableContext();
            // The table title is the blood test results word followed by "リスト". The condition list
            // gives the table the period label added in setCondition, if there is one.
            tableContext.title = MdcuWords.getInstance().血液検査結果 + "リスト";
            tableContext.setConditionList(selectQuery.getConditionList());

            ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
        } catch (Exception ex) {
            stmt.close();
            throw ex;
        }
    }

    /**
     * Appends five String columns after the result set's own columns, then builds one row per
     * person. Each row holds every result-set value, followed by the comma-joined ids from the
     * five lookups in the same order as those columns, so each value lines up with its column.
     * date1 and date2 are passed to each lookup as the period.
     */
    protected void trans1(RmiRmoArgument rmoArg, DtsSession dtsSession, List tableColumnList, ResultSet rs,
            ScfTableHandleResource tableHandleResource, int date1, int date2) throws Exception {

        /** テーブルのカラム */
        BcTableColumn tableColumn = null;
        /** テーブルのカラムフィールド */
        MmdField mmdField = null;
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.fieldName = "interviewAnswerIdList";
        mmdField.javaClassType = String.class;
        tableColumn.setMmdField(mmdField);
        tableColumnList.add(tableColumn);

        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.fieldName = "bloodTestIdList";
        mmdField.javaClassType = String.class;
        tableColumn.setMmdField(mmdField);
        tableColumnList.add(tableColumn);

        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.fieldName = "eyeTestIdList";
        mmdField.javaClassType = String.class;
        tableColumn.setMmdField(mmdField);
        tableColumnList.add(tableColumn);

        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.fieldName = "skinTestIdList";
        mmdField.javaClassType = String.class;
        tableColumn.setMmdField(mmdField);
        tableColumnList.add(tableColumn);

        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.fieldName = "overallJudgementIdList";
        mmdField.javaClassType = String.class;
        tableColumn.setMmdField(mmdField);
        tableColumnList.add(tableColumn);

        // TableColumnModelとTableModelを生成
        BcTableColumnModel tableColumnModel = new BcTableColumnModel();
        // The column model is built from the whole list, including the five added columns, so it
        // is one column wider per added list than the result set.
        for (int i = 0; i < tableColumnList.size(); i++) {
            tableColumnModel.addColumn((BcTableColumn) tableColumnList.get(i));
        }
        BcTableModel tableModel = new BcTableModel(tableColumnModel);

        // idのカラムモデルインデックスを取得.カラムモデルインデックスとはカラム取得順序に構築されたテーブルカラムモデルインデックスのことである
        int personIdIdx = tableColumnModel.getIndexByTableColumnName("psni_person_basic.id");

        // 受診者リストに対して歩き
        while (rs.next()) {
            Vector rowValVec = new Vector();

            // カラムの数を取得.resultsetでカラムの数を取得
            ResultSetMetaData rsmd = rs.getMetaData();
            for (int i = 0; i < rsmd.getColumnCount(); i++) {
                // カラムの値をvectorに追加
                rowValVec.add(rs.getObject(i + 1));
            }
            // The cast needs the id value to be an Integer in the result set.
            int personId = (Integer) rowValVec.get(personIdIdx);

            List<Integer> dataIdList = getInterviewAnswerIdList(dtsSession, personId, date1, date2);
            // Joins the ids with commas and no spaces, for example ids 12, 15 and 20 give
            // "12,15,20", and no ids give an empty string.
            StringBuilder dataIdStrBuf = new StringBuilder();
            for (int i = 0; i < dataIdList.size(); i++) {
                if (i > 0) {
                    dataIdStrBuf.append(",");
                }
                dataIdStrBuf.append(dataIdList.get(i));
            }
            rowValVec.add(dataIdStrBuf.toString());

            BcStringUtil.isEmpty(dataIdStrBuf);

            dataIdList = getBloodTestIdList(dtsSession, personId, date1, date2);
            dataIdStrBuf = new StringBuilder();
            for (int i = 0; i < dataIdList.size(); i++) {
                if (i > 0) {
                    dataIdStrBuf.append(",");
                }
                dataIdStrBuf.append(dataIdList.get(i));
            }
            rowValVec.add(dataIdStrBuf.toString());

            // The later lookups and the addRow call are nested, so a person is added only when the
            // blood, eye, skin and overall-judgement lists are all non-empty. The interview answer
            // list is appended whatever it holds.
            if(!BcStringUtil.isEmpty(dataIdStrBuf)) {
                dataIdList = getEyeTestIdList(dtsSession, personId, date1, date2);
                dataIdStrBuf = new StringBuilder();
                for (int i = 0; i < dataIdList.size(); i++) {
                    if (i > 0) {
                        dataIdStrBuf.append(",");
                    }
                    dataIdStrBuf.append(dataIdList.get(i));
                }
                rowValVec.add(dataIdStrBuf.toString());

                if(!BcStringUtil.isEmpty(dataIdStrBuf)) {
                    dataIdList = getSkinTestIdList(dtsSession, personId, date1, date2);
                    dataIdStrBuf = new StringBuilder();
                    for (int i = 0; i < dataIdList.size(); i++) {
                        if (i > 0) {
                            dataIdStrBuf.append(",");
                        }
                        dataIdStrBuf.append(dataIdList.get(i));
                    }
                    rowValVec.add(dataIdStrBuf.toString());

                    if(!BcStringUtil.isEmpty(dataIdStrBuf)) {
                        dataIdList = getOverallJudgementIdList(dtsSession, personId, date1, date2);
                        dataIdStrBuf = new StringBuilder();
                        for (int i = 0; i < dataIdList.size(); i++) {
                            if (i > 0) {
                                dataIdStrBuf.append(",");
                            }
                            dataIdStrBuf.append(dataIdList.get(i));
                        }
                        rowValVec.add(dataIdStrBuf.toString());

                        // A row is reached here only with all five id strings appended, so every
                        // row added has as many values as the column model has columns.
                        tableModel.addRow(rowValVec);
                    }
                }
            }
        }

        // The finished model is handed back through the resource object and not through a return
        // value.
        tableHandleResource.tableModel = tableModel;

    }

    public void setSelectColumnList(DtsSession dtsSession, List selectColumnList) throws Exception {
        // A fresh, default condition is used here, so the column names come from the factory's
        // defaults and not from the request's condition.
        PsniPersonCondition personCondition = new PsniPersonCondition();

        PsniPersonListFactory personListFactory = new PsniPersonListFactory();
        // createSelectQuery has already put the request's person columns in, so only the missing
        // ones are added.
        for (String columnName : personListFactory.getColumnNameList(dtsSession, personCondition)) {
            // The contains check stops a column name already put in by createSelectQuery from
            // being selected twice.
            if (!selectColumnList.contains(columnName)) {
                selectColumnList.add(columnName);
            }
        }

    }

    public void setFromClause(DtsSession dtsSession, SqlSelectQuery selectQuery, PsniPersonCondition personCondition) {
        StringBuilder prefix = new StringBuilder();
        StringBuilder body = new StringBuilder();
        // Fills prefix and body from the current FROM clause; the new clause is the prefix, then
        // the blood test view aliased mdcu_blood_test, then LEFT JOIN and the body. Blood test
        // rows therefore drive the result, and person data is joined onto them.
        EasySqlUtil.temp(selectQuery.getFromClause(), prefix, body);
        StringBuilder sb = new StringBuilder(512);
        sb.append(prefix);
        sb.append(" mdcu_blood_test__v1 AS mdcu_blood_test");
        sb.append(" LEFT JOIN " + body);
        selectQuery.setFromClause(sb);
    }

    public void setOrderByPhrase(StringBuilder orderByBuf) {
    }

    /** 指定した血液検査日の期間を検索条件に追加する */
    public void setCondition(DtsSession dtsSession, SqlSelectQuery selectQuery,
            MdcuMedicalCheckupCondition medicalCheckupCondition) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();

        // A period filter is added only when at least one date is positive. With both at zero the
        // query has no date filter and no condition label.
        if (medicalCheckupCondition.date1 > 0 || medicalCheckupCondition.date2 > 0) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            // Filters on the blood test date with the two yyyyMMdd integers, building the SQL
            // through the session's SqlContext.
            whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd("mdcu_blood_test.test_date",
                    medicalCheckupCondition.date1, medicalCheckupCondition.date2));
            selectQuery.addWhereElement(whereElement);

            // The same period is also recorded as a readable condition, labelled with the blood
            // test date word and formatted as yyyy/MM/dd, so the table can show the filter that
            // was used.
            BcConditionElement condition = new BcConditionElement(MdcuWords.getInstance().血液検査日);
            condition.value = BcTimeUtil.toPeriodString(medicalCheckupCondition.date1, medicalCheckupCondition.date2,
                    "yyyy/MM/dd");
            selectQuery.addCondition(condition);
        }
    }

  //--------------------------------------受診者ごとの問診回答のデータID取得--------------------------------------
    protected List<Integer> getInterviewAnswerIdList(DtsSession dtsSession, int personId, int date1, int date2)
            throws Exception {

        // SQLコンテキスト取得
        SqlContext sqlContext = dtsSession.getSqlContext();

        // サーチクエリーを生成
        StringBuilder query = new StringBuilder(512);
        // WHERE句バッファ
        StringBuilder  whereBuf = new StringBuilder(256);

        // 総合判定をLEFT JOINして取得するカラム
        query.append("SELECT mdcu_answer.id,mdcu_answer.answer_date,mdcu_overall_judgement.id FROM( mdcu_answer LEFT JOIN mdcu_overall_judgement ON mdcu_answer.id = mdcu_overall_judgement.interview_answer_id)");

        // 指定された受診者IDで
        sqlContext.margeCondition(whereBuf, "AND", "mdcu_answer.person_id=" + personId);

        // 指定された期間内の問診回答データかで
        sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_yyyyMMdd("mdcu_answer.answer_date", date1, date2));

        // WHERE句バッファの中身があれば
        if (!BcStringUtil.isEmpty(whereBuf)) {
            // クエリーに付け加えて
            query.append(" WHERE " + whereBuf);
        }

        // クエリーをログレベルdebugに出力
        BcLogUtil.debug("query=" + query);

        // データIDを保存するリストを生成
        List<Integer> dataIdList = new ArrayList<Integer>();

        // SqlStatementインターフェイスを宣言することにより、SQL操作を抽象化
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            // 条件を整えたクエリーをDBMSに投げかける
            SqlResultSet rs = stmt.executeQuery(query);

            // 総合判定が未登録のデータIDをリストに保存
            while (rs.next()) {
                // 紐付いた総合判定IDを取得
                int overallJudgementId = rs.getInt(3);

                // Any row with a positive judgement id is dropped, so only answers that no overall
                // judgement refers to are returned. An answer with no judgement gives one row and
                // appears once.
                if (overallJudgementId > 0) {
                    continue;
                }

                // The first column is the answer id; the date in the second column is selected but
                // never read.
                dataIdList.add(rs.getInt(1));
            }

            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            // The statement is closed in finally whether the query succeeds or throws.
            stmt.close();
        }


        return dataIdList;
    }

  //---------------------------------------受診者ごとの血液検査のデータIDの取得------------------------------------
    protected List<Integer> getBloodTestIdList(DtsSession dtsSession, int personId, int date1, int date2)
            throws Exception {

        // SQLコンテキスト取得
        SqlContext sqlContext = dtsSession.getSqlContext();

        // サーチクエリーを生成
        StringBuilder query = new StringBuilder(512);
        // WHERE句バッファ
        StringBuilder  whereBuf = new StringBuilder(256);

        // 総合判定をLEFT JOINして取得するカラム
        query.append("SELECT mdcu_blood_test.id,mdcu_blood_test.test_date,mdcu_overall_judgement.id FROM( mdcu_blood_test LEFT JOIN mdcu_overall_judgement ON mdcu_blood_test.id = mdcu_overall_judgement.blood_test_id)");

        // 指定された受診者IDで
        sqlContext.margeCondition(whereBuf, "AND", "mdcu_blood_test.person_id=" + personId);

        // 指定された期間内の血液検査データかで
        sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_yyyyMMdd("mdcu_blood_test.test_date", date1, date2));

        // WHERE句バッファの中身があれば
        if (!BcStringUtil.isEmpty(whereBuf)) {
            // クエリーに付け加えて
            query.append(" WHERE " + whereBuf);
        }

        // クエリーをログレベルdebugに出力
        BcLogUtil.debug("query=" + query);

        // データIDを保存するリストを生成
        List<Integer> dataIdList = new ArrayList<Integer>();

        // SqlStatementインターフェイスを宣言することにより、SQL操作を抽象化
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            // 条件を整えたクエリーをDBMSに投げかける
            SqlResultSet rs = stmt.executeQuery(query);

            // 総合判定が未登録のデータIDをリストに保存
            while (rs.next()) {
                // 紐付いた総合判定IDを取得
                int overallJudgementId = rs.getInt(3);

                // Blood tests already linked to a positive judgement id are skipped; only unjudged
                // test ids are kept, in the order the query returns them.
                if (overallJudgementId > 0) {
                    continue;
                }

                dataIdList.add(rs.getInt(1));
            }

            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            // The statement is closed here on both the success and failure paths.
            stmt.close();
        }


        return dataIdList;
    }

  //---------------------------------------受診者ごとの眼科検査のデータIDの取得------------------------------------
    protected List<Integer> getEyeTestIdList(DtsSession dtsSession, int personId, int date1, int date2)
            throws Exception {

        // SQLコンテキスト取得
        SqlContext sqlContext = dtsSession.getSqlContext();

        // サーチクエリーを生成
        StringBuilder query = new StringBuilder(512);
        // WHERE句バッファ
        StringBuilder  whereBuf = new StringBuilder(256);

        // 総合判定をLEFT JOINして取得するカラム
        query.append("SELECT mdcu_eye_test.id,mdcu_eye_test.test_date,mdcu_overall_judgement.id FROM( mdcu_eye_test LEFT JOIN mdcu_overall_judgement ON mdcu_eye_test.id = mdcu_overall_judgement.eye_test_id)");

        // 指定された受診者IDで
        sqlContext.margeCondition(whereBuf, "AND", "mdcu_eye_test.person_id=" + personId);

        // 指定された期間内の眼科検査データかで
        sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_yyyyMMdd("mdcu_eye_test.test_date", date1, date2));

        // WHERE句バッファの中身があれば
        if (!BcStringUtil.isEmpty(whereBuf)) {
            // クエリーに付け加えて
            query.append(" WHERE " + whereBuf);
        }

        // クエリーをログレベルdebugに出力
        BcLogUtil.debug("query=" + query);

        // データIDを保存するリストを生成
        List<Integer> dataIdList = new ArrayList<Integer>();

        // SqlStatementインターフェイスを宣言することにより、SQL操作を抽象化
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            // 条件を整えたクエリーをDBMSに投げかける
            SqlResultSet rs = stmt.executeQuery(query);

            // 総合判定が未登録のデータIDをリストに保存
            while (rs.next()) {
                // 紐付いた総合判定IDを取得
                int overallJudgementId = rs.getInt(3);

                // Skips eye tests that any overall judgement already refers to.
                if (overallJudgementId > 0) {
                    continue;
                }

                dataIdList.add(rs.getInt(1));
            }

            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            // The statement is closed even when the query throws.
            stmt.close();
        }


        return dataIdList;
    }


  //---------------------------------------受診者ごとの皮膚検査のデータIDの取得------------------------------------
    protected List<Integer> getSkinTestIdList(DtsSession dtsSession, int personId, int date1, int date2)
            throws Exception {

        // SQLコンテキスト取得
        SqlContext sqlContext = dtsSession.getSqlContext();

        // サーチクエリーを生成
        StringBuilder query = new StringBuilder(512);
        // WHERE句バッファ
        StringBuilder whereBuf = new StringBuilder(256);

        // 総合判定をLEFT JOINして取得するカラム
        query.append("SELECT mdcu_skin_test.id,mdcu_skin_test.test_date,mdcu_overall_judgement.id FROM( mdcu_skin_test LEFT JOIN mdcu_overall_judgement ON mdcu_skin_test.id = mdcu_overall_judgement.skin_test_id)");

        // 指定された受診者IDで
        sqlContext.margeCondition(whereBuf, "AND", "mdcu_skin_test.person_id=" + personId);

        // 指定された期間内の皮膚検査データかで
        sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_yyyyMMdd("mdcu_skin_test.test_date", date1, date2));

        // WHERE句バッファの中身があれば
        if (!BcStringUtil.isEmpty(whereBuf)) {
            // クエリーに付け加えて
            query.append(" WHERE " + whereBuf);
        }

        // クエリーをログレベルdebugに出力
        BcLogUtil.debug("query=" + query);

        // データIDを保存するリストを生成
        List<Integer> dataIdList = new ArrayList<Integer>();

        // SqlStatementインターフェイスを宣言することにより、SQL操作を抽象化
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            // 条件を整えたクエリーをDBMSに投げかける
            SqlResultSet rs = stmt.executeQuery(query);

            // 総合判定が未登録のデータIDをリストに保存
            while (rs.next()) {
                // 紐付いた総合判定IDを取得
                int overallJudgementId = rs.getInt(3);

                // Skips skin tests that any overall judgement already refers to.
                if (overallJudgementId > 0) {
                    continue;
                }

                dataIdList.add(rs.getInt(1));
            }

            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            // The statement is closed even when the query throws.
            stmt.close();
        }


        return dataIdList;
    }


  //---------------------------------------受診者ごとの総合判定のデータIDの取得-----------------------------------
    protected List<Integer> getOverallJudgementIdList(DtsSession dtsSession, int personId, int date1, int date2)
            throws Exception {

        // SQLコンテキスト取得
        SqlContext sqlContext = dtsSession.getSqlContext();

        // サーチクエリーを生成
        StringBuilder query = new StringBuilder(512);
        // WHERE句バッファ
        StringBuilder whereBuf = new StringBuilder(256);

        // 取得するカラム
        query.append("SELECT mdcu_overall_judgement.id,mdcu_overall_judgement.judgement_date FROM( mdcu_overall_judgement)");

        // 指定された受診者IDで
        sqlContext.margeCondition(whereBuf, "AND", "mdcu_overall_judgement.person_id=" + personId);

        // WHERE句バッファの中身があれば
        if (!BcStringUtil.isEmpty(whereBuf)) {
            // クエリーに付け加えて
            query.append(" WHERE " + whereBuf);
        }

        // クエリーをログレベルdebugに出力
        BcLogUtil.debug("query=" + query);

        // データIDを保存するリストを生成
        List<Integer> dataIdList = new ArrayList<Integer>();

        // SqlStatementインターフェイスを宣言することにより、SQL操作を抽象化
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        // Each row triggers a separate DAO lookup on the same session, so a person with many
        // judgements causes one extra query per judgement.
        try {
            // 条件を整えたクエリーをDBMSに投げかける
            SqlResultSet rs = stmt.executeQuery(query);

            // 未完了の総合判定IDをリストに保存
            while (rs.next()) {
                // 総合判定IDを取得
                int overallJudgementId = rs.getInt(1);

                // テーブルmdcu_overall_judgementに完了済みデータがいるかどうかを取得
                boolean isOverallJudgementCommit = MdcuOverallJudgementDAO.getInstance()
                        .isOverallJudgementCommit(dtsSession, overallJudgementId);
                // Committed judgements are skipped, so only those not yet committed are returned.
                if (isOverallJudgementCommit) {
                    continue;
                }

                dataIdList.add(overallJudgementId);
            }

            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            // The statement is closed in finally, after any per-row DAO calls have finished.
            stmt.close();
        }


        return dataIdList;
    }

}

/*
 * Builds a read-only table of people for a client screen, one row per person from the worker view,
 * listing codes, names, groups, up to five checkup judgement dates and up to five lecture start
 * dates. checkList stores the request's conditions in fields, builds the column model and has
 * createCheckList fill the table. createCheckList queries person ids and, for each kept person,
 * calls getValueList, which uses getMedicalOverallJudgementData and getEducationAttendanceData
 * with the stored date ranges. The table is wrapped in a handle registered with the server
 * container, and only the handle id and the column list go back to the client.
 */
package ext.module.zctm.z003.rmo;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.libx.business.general.BsnGeneralWords;
import ext.libx.person.common.PsnPersonWords;
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutLecture;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.scf.common.ScfHandleImpl;
import ext.scf.server.ScfServerContainer;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;
import ext.scf2.server.ScfTableHandleResource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 概要 この機能は、該当する条件の受診確認状況の一覧を表示する機能
 */
public class Z003MedicalLectureCheckRMO extends RmiAbstractRMO {
    /** サーバーロガー */
    ScfServerLogger serverLogger;

    /** ワーカー条件 */
    RdwkWorkerCondition workerCondition;

    /** 健診NLの対象期間 （自）*/
    int overallJudgementStartDate;

    /** 健診NLの対象期間 （至）*/
    int overallJudgementEndDate;

    /** 受講者の受講日期間 （自）*/
    int attendanceStartDate;

    /** 受講者の受講日期間 （至）*/
    int attendanceEndDate;

    /** 健診要管理判定ID */
    int medicalCheckNeedId;

    /** 健診NLの表示個数 */
    static final int OVERALL_JUDGEMENT_COUNT = 5;

    /** 受講者の受講日表示個数 */
    static final int ATTENDANCE_COUNT = 5;

    /**
     * 一覧作成処理
     * 
     * @param rmoArg RMO引数
     * @throws Exception
     */
    public void checkList(RmiRmoArgument rmoArg) throws Exception {
        // 画面条件セット
        this.workerCondition = (RdwkWorkerCondition) rmoArg.getRequest()
                .getData();
        // The request is read in a fixed sequence: the worker condition object, then five integers
        // for checkup start and end, lecture start and end, and the need id. The client must send
        // them in that same order, or the fields receive each other's values.
        this.overallJudgementStartDate = rmoArg.getRequest()
                .getDataAsInteger();
        this.overallJudgementEndDate = rmoArg.getRequest()
                .getDataAsInteger();
        this.attendanceStartDate = rmoArg.getRequest()
                .getDataAsInteger();
        this.attendanceEndDate = rmoArg.getRequest()
                .getDataAsInteger();
        // A value of -1 turns off the need-id filter in createCheckList; any other value keeps
        // only people whose parsed need id equals it.
        this.medicalCheckNeedId = rmoArg.getRequest()
                .getDataAsInteger();
        BcLogUtil.debug(new StringBuilder("medicalCheckNeedId=").append(this.medicalCheckNeedId).toString());

        // The logger handle id arrives under the "lhId" key, and the logger found for it is kept
        // in serverLogger.
        String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");
        this.serverLogger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);

        // This session is passed to createCheckList and from there to every DAO lookup made while
        // building the rows.
        DtsSession dtsSession = rmoArg.getDtsSession(this);
        dtsSession.getConnection().lendinglTimeoutDisabled();

        // テーブルカラムモデル作成
        BcTableColumnModel tableColumnModel = createTableColumnModel();

        // The columns are also copied into a plain list so they can be sent to the client under
        // "tableColumnList"; indices run from 0 to getColumnCount()-1 in the order
        // createTableColumnModel added them.
        List<BcTableColumn> tableColumnList = new ArrayList<BcTableColumn>();
        for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
            tableColumnList.add((BcTableColumn) tableColumnModel.getColumn(i));
        }

        // The table shares this column model, so every row added later must supply 23 values in
        // column order: 13 person columns plus 5 checkup and 5 lecture dates.
        BcTableModel tableModel = new BcTableModel(tableColumnModel);

        // 一覧(テーブルモデル)作成
        createCheckList(dtsSession, tableModel);

        // スレッド間共有用ハンドルを作成
        ScfHandleImpl handle = new ScfHandleImpl();
        // The requesting agent becomes the handle's owner.
        handle.setOwner(rmoArg.getAgent());

        // テーブルリソースを生成
        ScfTableHandleResource tableHandleResource = new ScfTableHandleResource();
        // The rows stay on the server inside this resource; the response carries only the handle
        // id that identifies the registered table.
        tableHandleResource.tableModel = tableModel;

        handle.addHandleResource(tableHandleResource);

        // 生成したテーブルリソースを登録
        ScfServerContainer.getInstance().getHandleManager().addHandle(handle);

        // 成功をクライアントへ返す
        rmoArg.getRespons().putData("hId", handle.getHandleId());
        rmoArg.getRespons().putData("tableColumnList", tableColumnList);
        // The trailing true is added after the two keyed values as the success result.
        rmoArg.getRespons().addData(true);
    }

    /**
     * 受診確認一覧作成
     * 
     * @param dtsSession データソースセッション
     * @param tableModel テーブルモデル
     * @throws Exception
     */
    private void createCheckList(DtsSession dtsSession, BcTableModel tableModel)
            throws Exception {
        // The SQL context is used only to build the period condition below.
        SqlContext sqlContext = dtsSession.getSqlContext();

        // 条件作成
        StringBuilder whereBuf = new StringBuilder();
        // ワーカー条件－事業所ID
        if (this.workerCondition.enterpriseId > 0) {
            // " AND " is added only when whereBuf already holds text, so the first condition never
            // starts with it; with enterpriseId 3 and a period set, the clause reads
            // "enterprise_id = 3 AND " followed by the period condition.
            if (!BcStringUtil.isEmpty(whereBuf)) {
                whereBuf.append(" AND ");
            }
            // An enterpriseId of 0 or less skips this condition, so workers of every enterprise
            // are listed.
            whereBuf.append(
                    new StringBuilder("enterprise_id = ").append(this.workerCondition.enterpriseId).toString());
        }
        // ワーカー条件－入退社期間
        if (this.workerCondition.registDate1 > 0 || this.workerCondition.registDate2 > 0) {
            if (!BcStringUtil.isEmpty(whereBuf)) {
                whereBuf.append(" AND ");
            }
            // The period condition is added when either bound is positive, so a one-sided range
            // reaches toCondition_period_yyyyMMdd with 0 for the open side; it checks
            // rdwk_worker.start_date and end_date against the two dates.
            whereBuf.append(sqlContext.toCondition_period_yyyyMMdd("rdwk_worker.start_date", "rdwk_worker.end_date",
                    this.workerCondition.registDate1, this.workerCondition.registDate2, 1));

        }
        StringBuilder query = new StringBuilder();
        // DISTINCT collapses several worker records of one person into one id, and the ORDER BY
        // below makes the table list people in ascending person_id.
        query.append("SELECT DISTINCT person_id");
        query.append(new StringBuilder(" FROM ").append(RdwkWorkerDAO.getInstance().getViewName()).append(" AS ")
                .append(RdwkWorkerDAO.getInstance().getTableName()).toString());
        if (!BcStringUtil.isEmpty(whereBuf)) {
            query.append(new StringBuilder(" WHERE ").append(whereBuf).toString());
        }

        query.append(" ORDER BY person_id");

        BcLogUtil.debug(new StringBuilder("query=").append(query).toString());

        // 個人一覧を取得
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        // The statement is closed in finally whether the loop completes or a per-person lookup
        // throws; the catch only rethrows.
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            while (rs.next()) {
                int personId = rs.getInt("person_id");
                // With the filter on, the person's summary texts[3] goes through
                // BcNumberUtil.parseInt (with 2 as its second argument) and is compared to the
                // requested id. If 1 is requested, a parsed 1 keeps the person, while a parsed 2
                // skips them before any row is built.
                if (this.medicalCheckNeedId != -1) {
                    PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance()
                            .getPersonWrapper(dtsSession, personId);

                    int needId = BcNumberUtil.parseInt(personWrapper.personSummary.texts[3], 2);

                    // 要管理判定が合致しない場合は、表示しない。
                    BcLogUtil.debug(
                            new StringBuilder("personId=").append(personId).append(" needId=").append(needId).toString());
                    if (needId != this.medicalCheckNeedId) {
                        continue;
                    }
                }

                // getValueList loads the person on its own and builds the full row; rows are added
                // in query order, with null cells where a group or date is missing.
                List<Object> valueList = getValueList(dtsSession, personId);
                tableModel.addRow(valueList);
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
    }

    /**
     * テーブル１行分のデータリスト作成
     * 
     * @param dtsSession データソースセッション
     * @param personId 個人ID
     * @return リスト
     * @throws Exception
     */
    private List<Object> getValueList(DtsSession dtsSession, int personId) throws Exception {
        // 1行分のデータをリストにセットする
        List<Object> valueList = new ArrayList<Object>();
        // Values are appended in exactly the column order of createTableColumnModel: id, three
        // person codes, name, kana, sex code, birthday, texts[7], three group name paths,
        // texts[0], five checkup dates and five lecture dates.
        PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);

        // 個人ID
        valueList.add(personWrapper.personBasic.getDataId());
        // 個人コード１
        int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
        // Code classes 21, 22 and 23 are mapped to charKeys positions through
        // PsniConstants.toCharKeysIndexByCodeClass, the same classes the headers use in
        // getPersonCodeName.
        valueList.add(personWrapper.personSummary.charKeys[charKeysIndex]);
        // 個人コード２
        charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(22);
        valueList.add(personWrapper.personSummary.charKeys[charKeysIndex]);
        // 個人コード３
        charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(23);
        valueList.add(personWrapper.personSummary.charKeys[charKeysIndex]);
        // 個人氏名
        valueList.add(personWrapper.personBasic.name);
        // 個人氏名カナ
        valueList.add(personWrapper.personBasic.nameKana);
        // 性別
        valueList.add(personWrapper.personBasic.sexCode);
        // 生年月日
        valueList.add(BcTimeUtil.toString(personWrapper.personBasic.birthday, "yyyy/MM/dd"));
        // 職種
        valueList.add(personWrapper.personSummary.texts[7]);
        // 所属名称１
        GrpmRelation groupRelation1 = personWrapper.getGroupRelation(1);
        // Group level 1 is looked up by the relation's toDataId; if no group is found, the cell is
        // null instead of the row being dropped. Levels 2 and 3 below follow the same pattern.
        GrpmGroup group1 = GrpmGroupDAO.getInstance().getGroup(dtsSession, 1, groupRelation1.toDataId);
        if (group1 == null) {
            valueList.add(null);
        } else {
            valueList.add(group1.namePath);
        }
        // 所属名称２
        GrpmRelation groupRelation2 = personWrapper.getGroupRelation(2);
        GrpmGroup group2 = GrpmGroupDAO.getInstance().getGroup(dtsSession, 2, groupRelation2.toDataId);
        if (group2 == null) {
            valueList.add(null);
        } else {
            valueList.add(group2.namePath);
        }
        // 所属名称３
        GrpmRelation groupRelation3 = personWrapper.getGroupRelation(3);
        GrpmGroup group3 = GrpmGroupDAO.getInstance().getGroup(dtsSession, 3, groupRelation3.toDataId);
        if (group3 == null) {
            valueList.add(null);
        } else {
            valueList.add(group3.namePath);
        }
        // NL線量計番号
        valueList.add(personWrapper.personSummary.texts[0]);
        // 健診日
        valueList.addAll(getMedicalOverallJudgementData(dtsSession, personId));
        // 受講者の受講日
        valueList.addAll(getEducationAttendanceData(dtsSession, personId));

        // The list always has 13 person values followed by 5 + 5 date cells, since both helpers
        // pad to their fixed counts.
        return valueList;
    }

    /**
     * 受講者の受講日取得
     * 
     * @param dtsSession データソースセッション
     * @param personId 個人ID
     * @return リスト
     * @throws Exception
     */
    private List<Object> getEducationAttendanceData(DtsSession dtsSession, int personId) throws Exception {
        List<Object> attendanceDateList = new ArrayList<Object>();

        // Lectures are fetched for the person within the stored enterprise id and attendance
        // range, with -1 and null for the remaining arguments; the returned list's own order
        // decides which five are shown.
        List<EdutLecture> lectureList = EdutLectureDAO.getInstance().getLectureList(dtsSession, personId,
                this.workerCondition.enterpriseId, this.attendanceStartDate, this.attendanceEndDate, -1, null);
        // At most ATTENDANCE_COUNT start dates are taken, each turned into a Calendar and
        // formatted as yyyy/MM/dd.
        for (int i = 0; i < lectureList.size() && i < ATTENDANCE_COUNT; i++) {
            EdutLecture lecture = lectureList.get(i);
            Calendar tmpCalendar = BcTimeUtil.toCalendar(lecture.startDate);
            attendanceDateList.add(BcTimeUtil.toString(tmpCalendar, "yyyy/MM/dd"));
        }
        // 指定個数に満たない場合は、nullをセットする。
        int count = attendanceDateList.size();
        // Padding with null keeps exactly ATTENDANCE_COUNT entries: two lectures give [d1, d2,
        // null, null, null], and seven give only the first five. A shorter list would leave the
        // row with fewer values than columns.
        for (int i = count; i < ATTENDANCE_COUNT; i++) {
            attendanceDateList.add(null);
        }

        return attendanceDateList;
    }

    /**
     * 健診NL取得
     * 
     * @param dtsSession データソースセッション
     * @param personId 個人ID
     * @return リスト
     * @throws Exception
     */
    private List<Object> getMedicalOverallJudgementData(DtsSession dtsSession, int personId) throws Exception {
        List<Object> overallJudgementDateList = new ArrayList<Object>();

        // Judgements are fetched for the person within the stored checkup range, passing -1 and
        // false for the other arguments; unlike the lecture lookup, no enterprise id is passed
        // here.
        List<MdcuOverallJudgement> overallJudgementList = MdcuOverallJudgementDAO.getInstance()
                .getOverallJudgementList(dtsSession, personId, -1, this.overallJudgementStartDate,
                        this.overallJudgementEndDate, false);
        // 指定された個数まで判定日を取得する。
        for (int i = 0; i < overallJudgementList.size() && i < OVERALL_JUDGEMENT_COUNT; i++) {
            // Only the judgementDate of the first OVERALL_JUDGEMENT_COUNT entries is used,
            // formatted as yyyy/MM/dd.
            overallJudgementDateList.add(BcTimeUtil.toString(overallJudgementList.get(i).judgementDate, "yyyy/MM/dd"));
        }
        // 指定個数に満たない場合は、nullをセットする。
        int count = overallJudgementDateList.size();
        // Padding to exactly five entries keeps the checkup dates in row positions 13 to 17, so
        // the lecture dates that follow land in positions 18 to 22.
        for (int i = count; i < OVERALL_JUDGEMENT_COUNT; i++) {
            overallJudgementDateList.add(null);
        }
        return overallJudgementDateList;
    }

    /**
     * テーブルカラムモデル作成
     * 
     * @return テーブルカラムモデル
     * @throws Exception
     */
    protected BcTableColumnModel createTableColumnModel()
            throws Exception {

        // Each column is created with the current column count as its index, so indices run 0, 1,
        // 2 and so on in the order columns are added. getValueList must follow that order, and
        // every column is marked non-editable.
        BcTableColumnModel tableColumnModel = new BcTableColumnModel();

        // 個人ID
        BcTableColumn tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        MmdField mmdField = new MmdField();
        mmdField.javaClassType = Integer.class;
        mmdField.columnCount = 8;
        // Only the id column is bound to a database column name, PsniConstants.keyColumn, and it
        // is the only one typed Integer.
        mmdField.tableColumnName = PsniConstants.keyColumn;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("個人ID");
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);

        // 個人コード１
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 10;
        tableColumn.setMmdField(mmdField);
        // Person code headers come from PsniWords for code classes 21, 22 and 23, matching the
        // charKeys positions getValueList reads.
        tableColumn.setHeaderValue(PsniWords.getInstance().getPersonCodeName(21));
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);

        // 個人コード２
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 10;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsniWords.getInstance().getPersonCodeName(22));
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);

        // 個人コード３
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 10;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsniWords.getInstance().getPersonCodeName(23));
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);

        // 氏名
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 20;
        tableColumn.setMmdField(mmdField);
        // Name, kana, sex and birthday headers come from PsnPersonWords, and the occupation header
        // below comes from BsnGeneralWords.
        tableColumn.setHeaderValue(PsnPersonWords.getInstance().fullName);
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);

        // フリガナ
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 20;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsnPersonWords.getInstance().fullNameKana);
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);

        // 性別
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 6;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsnPersonWords.getInstance().sex);
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);

        // 生年月日
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = Date.class;
        mmdField.columnCount = 10;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsnPersonWords.getInstance().birthday);
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);

        // 職種
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 10;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(BsnGeneralWords.getInstance().occupation);
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);

        // 所属１
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 20;
        tableColumn.setMmdField(mmdField);
        // The three group headers and the NL number header are fixed literals, and the third group
        // column's header differs from the first two.
        tableColumn.setHeaderValue("所属１略称");
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);
        // 所属２
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 20;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("所属２略称");
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);
        // 所属３
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 20;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("NL所属略称");
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);
        // NL線量計番号
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 10;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("NL線量計番号");
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);

        // 健診日１～５
        for (int i = 0; i < OVERALL_JUDGEMENT_COUNT; i++) {
            // One column per checkup slot, headed 健診1 through 健診5 while OVERALL_JUDGEMENT_COUNT is
            // 5; changing the constant changes both this loop and the padding in
            // getMedicalOverallJudgementData.
            tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
            mmdField = new MmdField();
            mmdField.javaClassType = Date.class;
            mmdField.columnCount = 10;
            tableColumn.setMmdField(mmdField);
            tableColumn.setHeaderValue(new StringBuilder("健診").append(i + 1).toString());
            tableColumn.isEditable = false;
            tableColumnModel.addColumn(tableColumn);
        }
        // 受講日１～５
        for (int i = 0; i < ATTENDANCE_COUNT; i++) {
            // One column per lecture slot, headed 受講1 through 受講5, driven by the same
            // ATTENDANCE_COUNT that getEducationAttendanceData pads to.
            tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
            mmdField = new MmdField();
            mmdField.javaClassType = Date.class;
            mmdField.columnCount = 10;
            tableColumn.setMmdField(mmdField);
            tableColumn.setHeaderValue(new StringBuilder("受講").append(i + 1).toString());
            tableColumn.isEditable = false;
            tableColumnModel.addColumn(tableColumn);
        }
        // The model holds 13 fixed columns plus OVERALL_JUDGEMENT_COUNT and ATTENDANCE_COUNT date
        // columns, which makes 23 with both constants at 5.
        return tableColumnModel;
    }

}

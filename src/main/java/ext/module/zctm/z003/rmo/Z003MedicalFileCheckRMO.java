/*
 * Cross-checks an imported medical-examination file against the workers selected in the database,
 * and returns the mismatches to the client as a table. nonConformityListRMO empties the shared
 * collections and parses the file into DataPack rows. It then runs process1, which finds database
 * workers who need an exam but whose codes are absent from the file, and then process2, which
 * sorts each file row into unknown, outside the selection, or matched. Both passes record reasons
 * per person id through putPersonIdList into personIdMap, while codes with no person go to
 * personCodeList. Those codes are written to an export text file, and createTableModel turns both
 * collections into rows of a 14-column model registered under a table handle. All results live in
 * instance fields, so concurrent calls on one instance would mix their results.
 */
package ext.module.zctm.z003.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcEncoder;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.libx.business.general.BsnGeneralWords;
import ext.libx.person.common.PsnPersonWords;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.scf.common.ScfHandleImpl;
import ext.scf.server.ScfServerContainer;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;
import ext.scf2.server.ScfTableHandleResource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**健康転用ワークスペースのファイルチェックのRMO
 *
 */
public class Z003MedicalFileCheckRMO extends RmiAbstractRMO {

    /** 健康転用ワークスペースの検索条件 */
    protected RdwkWorkerCondition workerCondition;

    /**
     * Looked up on each call by the handle id the request passes under lhId; the checks themselves
     * log through BcLogUtil, not through this logger.
     */
    protected ScfServerLogger serverLogger;

    /** personIdと不適格理由 */
    protected Map<Integer, StringBuilder> personIdMap = new HashMap<Integer, StringBuilder>();

    /**
     * Codes from the imported file for which no person id was found. process2 adds them in file
     * order, so a code repeated in the file appears more than once. Both the export text file and
     * the trailing table rows read this list.
     */
    protected List<String> personCodeList = new ArrayList<String>();

    /** ファイルチェック実行対象外の個人IDリスト */
    protected Map<Integer, String> noCheckPersonIdMap = new HashMap<Integer, String>();

    // 「なし」
    static final String なし = "なし";

    // 「健康診断申請」
    static final String 健康診断申請 = "健康診断申請";

    // 「健康診断受診」
    static final String 健康診断受診 = "健康診断受診";

    // 「不要」
    static final String 不要 = "不要";

    /** コンストラクタ */
    public Z003MedicalFileCheckRMO() {
    }

    /** 過不足チェックリストRMO
     * @param rmoArg RMO引数。検索条件を持つ。
     * @throws Exception リスト取得に失敗した場合の例外
     */
    public void nonConformityListRMO(RmiRmoArgument rmoArg) throws Exception {

        // These collections are instance fields that outlive a call, so they are emptied first.
        // Without this, a reused instance would carry the previous run's reasons and codes into
        // the new table and export file.
        personIdMap.clear();
        personCodeList.clear();
        noCheckPersonIdMap.clear();
        // 検索条件を取得する
        workerCondition = (RdwkWorkerCondition)rmoArg.getRequest().getData();

        // mode
        int mode = (Integer)rmoArg.getRequest().getData();
        BcLogUtil.debug("mode="+mode);

        // ファイルパス(仮想パス)
        String vPath = rmoArg.getRequest().getDataAsString();
        BcLogUtil.debug("vPath="+vPath);

        // ファイルパス(実パス)
        String filePath = AfbApplication.getInstance().toReal(vPath);

        // サーバーロガー取得
        String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
        serverLogger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        // タイムアウトしないようにする
        SqlConnection dbCon = dtsSession.getConnection();
        // Switches off the connection's lending timeout, because the passes below run one or more
        // lookups per worker and per file row and can hold the connection for a long time.
        dbCon.lendinglTimeoutDisabled();

        // ファイル取込
        Z003ImportHelper importHelper = new Z003ImportHelper(null);
        // Parses the file at its real path. The resulting DataPack list is only read afterwards:
        // process1 matches against its personCode fields, and process2 walks it row by row.
        importHelper.parse(filePath);
        // 解析した情報を取得
        List<DataPack> dataList = importHelper.getDataList();
        BcLogUtil.debug("dataList.size()="+dataList.size());

        // process1 must run first. Its なし reasons become the first text stored for a person, and
        // any reason process2 later records for the same person is appended after a 、 separator by
        // putPersonIdList.
        process1(dtsSession, mode, dataList);
        process2(dtsSession, mode, dataList);

        // 存在しない個人番号一覧出力
        createPersonCodeListFile();
        // Builds the response from personIdMap and personCodeList as the two passes left them. The
        // export file is already written at this point, so a failure here still leaves that file
        // on disk.
        createTableModel(dtsSession, rmoArg);
        return;
    }

    /** 存在しない個人番号一覧出力
     */
    private void createPersonCodeListFile() throws Exception {
        BcLogUtil.debug("#### createPersonCodeListFile");
        String destDirStr = "${ROOT}export/";
        File dir = new File(AfbApplication.getInstance().toReal(destDirStr));
        if (!dir.exists()) {
            // If the directory cannot be created here, the rename at the end returns false and the
            // method throws its rename exception.
            dir.mkdirs();
        }
        BcLogUtil.debug("dir="+dir.getPath());
        String fileName = "DBに存在しない個人番号"+ BcFileUtil.createYyyyMMddHHmmss() +".txt";
        File destFile = new File(dir, fileName);

        File tempDir = new File(AfbApplication.getInstance().toReal("${ROOT}temp/"));
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // The list is first written to a uniquely named temp file under ${ROOT}temp/, whose name
        // starts with the final file name. It is moved into the export directory only after the
        // channel is closed, so the export directory does not show the list while it is still
        // being written.
        File tempFile = File.createTempFile(fileName, ".tmp", tempDir);

        OutputStream os = new BufferedOutputStream(new FileOutputStream(tempFile));
        // Closing this channel in the finally block also closes the buffered stream beneath it,
        // which flushes the buffer. This must happen before the rename, or the moved file could be
        // incomplete.
        WritableByteChannel writableByteChannel = Channels.newChannel(os);
        try {
            BcEncoder encoder = new BcEncoder();
            BcLogUtil.debug("personCodeList.size()" + personCodeList.size());
            for (int i=0; i< personCodeList.size(); i++) {
                // Each code goes on its own line ending in CR LF, in list order, using BcEncoder's
                // byte conversion. An empty list still produces an empty file, which is renamed
                // into place like any other.
                ByteBuffer byteBuf = encoder.toByteBuffer(""+personCodeList.get(i)+'\r'+'\n');
                writableByteChannel.write(byteBuf);
            }
        }catch(Exception ex) {
            throw ex;
        }finally {
            writableByteChannel.close();
        }
        // renameTo reports failure by returning false rather than throwing, so the result is
        // turned into an exception here. In that case the temp file stays in the temp directory.
        boolean isSuccess = tempFile.renameTo(destFile);
        if (isSuccess == false) {
            throw new Exception("file rename error. " + tempFile.getPath() + " -> " + destFile.getPath());
        }
    }

    /** 基盤に存在するファイルと過不足チェック（ファイルに実際に存在するか判定）
     */
    private void process1(DtsSession dtsSession, int mode, List<DataPack> dataList) throws Exception {

        BcLogUtil.debug("#### process1");
        SqlContext sqlContext = dtsSession.getSqlContext();

        // 検索条件
        StringBuilder whereBuf = new StringBuilder();
        // Filters are joined with AND only when they are set. enterpriseId applies when it is
        // positive, and the registration period applies when either bound is positive. A condition
        // with neither filter yields no WHERE clause, so every worker row in the view is read.
        if (workerCondition.enterpriseId > 0) {
            if (!BcStringUtil.isEmpty(whereBuf)) {
                whereBuf.append(" AND ");
            }
            whereBuf.append("enterprise_id = " + workerCondition.enterpriseId);
        }

        if (workerCondition.registDate1 > 0 || workerCondition.registDate2 > 0) {
            if (!BcStringUtil.isEmpty(whereBuf)) {
                whereBuf.append(" AND ");
            }
            // SqlContext builds the period condition from the worker's start_date and end_date
            // columns and the two yyyyMMdd bounds; how the range is compared is up to that helper.
            whereBuf.append(sqlContext.toCondition_period_yyyyMMdd("rdwk_worker.start_date", "rdwk_worker.end_date", workerCondition.registDate1, workerCondition.registDate2, 1));
        }

        // SQLクエリ
        StringBuilder query = new StringBuilder();
        // DISTINCT folds a person with several worker rows into one result, and ORDER BY makes the
        // person ids arrive in ascending order, so each person is checked once per run.
        query.append("SELECT DISTINCT person_id");
        query.append(" FROM " + RdwkWorkerDAO.getInstance().getViewName() + " AS " + RdwkWorkerDAO.getInstance().getTableName());
        if (!BcStringUtil.isEmpty(whereBuf)) {
            query.append(" WHERE " + whereBuf);
        }
        query.append(" ORDER BY person_id");

        BcLogUtil.debug("query="+query);

        SqlStatement stmt = dtsSession.getConnection().createStatement();

        // The reason is the mode label followed by なし; for example, mode 2 gives 健康診断受診なし. For a
        // mode other than 1 or 2, getMessageByMode returns null, and string concatenation turns
        // that into the text nullなし.
        String msg = getMessageByMode(mode) + なし;

        try {
            SqlResultSet rs = stmt.executeQuery(query);
            // Each result row costs a person-wrapper load plus a full scan of the file list per
            // code, so the work grows with the number of workers times the number of file rows.
            while (rs.next()) {
                // 個人ＩＤを取得する
                int personId = rs.getInt("person_id");

                // 個人情報を取得
                PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);

                // Code classes 21 and 22 are the two code kinds matched against the file.
                // getPersonIdClass in process2 chooses between the same two classes when it
                // resolves a file code back to a person.
                int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
                String personCode1 = personWrapper.personSummary.charKeys[charKeysIndex];

                charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(22);
                String personCode2 = personWrapper.personSummary.charKeys[charKeysIndex];

                // 個人コード1、個人コード2のどちらも存在しない場合
                if(BcStringUtil.isEmpty(personCode1) && BcStringUtil.isEmpty(personCode2)) {
                    // A person with neither code can never match a file row, so the person is
                    // recorded in noCheckPersonIdMap and skipped, not reported as absent.
                    noCheckPersonIdMap.put(personId, "個人コードが存在しません。");
                    continue;
                }

                // 健診不要チェック
                int needId = BcNumberUtil.parseInt(personWrapper.personSummary.texts[3], 2);
                // texts[3] is parsed with 2 as the fallback, so a value that does not parse counts
                // the same as any value other than 1: the person is recorded as not needing an
                // exam and skipped.
                if (needId != 1) {
                    noCheckPersonIdMap.put(personId, "健診不要の個人です。");
                    continue;
                }
                // A person is reported only when neither code appears in the file; a match on
                // either code is enough. Example: a person has codes 12345 and A01 and the file
                // lists only A01, so no reason is recorded here.
                if (!containsPersonCode(personCode1, dataList) && !containsPersonCode(personCode2, dataList)) {
                    putPersonIdList(personId, msg);
                }
            }
        } catch(Exception ex) {
            throw ex;
        } finally {
            // Closing the statement in the finally block releases it even when a person lookup
            // throws partway through the loop.
            stmt.close();
        }
    }

    /**
     * Linear scan that compares the code with each DataPack's personCode through
     * BcStringUtil.equals. It returns true at the first match and false when the list is empty.
     */
    private boolean containsPersonCode(String personCode, List<DataPack> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            DataPack data = dataList.get(i);
            if (BcStringUtil.equals(personCode, data.personCode)) {
                return true;
            }
        }
        return false;
    }
    /** ファイルに記載されているかチェック
     * @param dtsSession DTSセッション
     * @param mode 健康診断モード
     * @param dataList 個人情報リスト
     * @throws Exception リスト取得に失敗した場合の例外
     */
    private void process2(DtsSession dtsSession, int mode, List<DataPack> dataList) throws Exception {

        BcLogUtil.debug("#### process2");
        // Reasons from this pass carry the file code after a colon, for example 健康診断申請不要:A01 in
        // mode 1. Because of that suffix, reasons for different codes of one person stay distinct
        // in putPersonIdList.
        String msg = getMessageByMode(mode) + 不要;

        for (int i = 0; i < dataList.size(); i++) {
            DataPack data = dataList.get(i);

            // 個人IDを取得する
            int personId = PsniPersonSummaryDAO.getInstance().getPersonIdByCode(dtsSession, getPersonIdClass(data.personCode), data.personCode);
            // A non-positive id means no person has this code in the chosen class. The code then
            // goes to personCodeList and gets no personIdMap entry, and a code repeated in the
            // file is added once per occurrence.
            if(personId <= 0) {
                BcLogUtil.debug("該当する個人が存在しません。個人コード="+data.personCode);
                personCodeList.add(data.personCode);
                continue;
            }
            // ワークスペースの取得
            RdwkWorker worker = RdwkWorkerDAO.getInstance().getWorker(
                    dtsSession
                    , personId
                    , workerCondition.enterpriseId
                    , workerCondition.registDate1
                    , workerCondition.registDate2
                    , workerCondition.itemIds
                    );
            // This lookup also passes workerCondition.itemIds, which the process1 query does not
            // use, so the two passes may select workers differently for the same condition.
            if (worker == null) {
                // ワークスペースに対象の個人が存在しない場合
                BcLogUtil.debug(msg + " personCode="+data.personCode + " personId=" + personId);
                putPersonIdList(personId, msg + ":" + data.personCode);
            }
            else {
                // ワークスペースに存在した場合
                BcLogUtil.debug("正常 personCode="+data.personCode);
                // Matched persons are recorded too, with the reason 正常. So every file row that
                // resolves to a person yields a table row, not only the mismatches.
                putPersonIdList(personId, "正常");
            }
        }
    }

    /** 個人コードの種類を取得
     * @param personCode 個人コード
     * @return 個人コードの種類
     */
    private int getPersonIdClass(String personCode) {
        // A code is class 21 when it is all digits and class 22 otherwise. "12345" parses to a
        // positive number and returns 21. "A12" fails the digit pattern and, if the parse yields a
        // negative such as the fallback -1, returns 22. A digit-only string returns 21 even when
        // its parse is negative. Any string the utility parses to a non-negative number also
        // returns 21, whatever its form.
        int personCodeInt = BcNumberUtil.parseInt(personCode, -1);
        if(personCodeInt < 0 && !(personCode != null && personCode.matches("[0-9]+"))) {
            // 数字以外の場合
            return 22;
        }
        // 数字のみの場合
        return 21;
    }

    /** 健康診断モード用メッセージ取得
     * @param mode 健康診断モード
     * @return メッセージ
     */
    protected String getMessageByMode(int mode) {
        // Mode 1 maps to the application label and mode 2 to the examination label. Any other mode
        // leaves msg null, and callers concatenate that null into their reason text.
        String msg = null;
        switch (mode) {
        case 1:
            msg = 健康診断申請;
            break;
        case 2:
            msg = 健康診断受診;
            break;
        }
        return msg;
    }

    /** TableModelの構築
     *  @param dtsSession DTSセッション
     *  @param rmoArg RMO引数
     */
    private void createTableModel(DtsSession dtsSession, RmiRmoArgument rmoArg) throws Exception {

        // カラムモデルの作成
        BcTableColumnModel tableColumnModel = createTableColumnModel();

        // データモデルの作成
        BcTableModel tableModel = new BcTableModel(tableColumnModel);

        // クライアントへ返すリスト
        List<BcTableColumn> tableColumnList = new ArrayList<BcTableColumn>();
        // tableColumnList holds the same column objects as the model, in index order. It is sent
        // to the client together with the handle id.
        for (int i=0; i<tableColumnModel.getColumnCount(); ++i) {
            tableColumnList.add((BcTableColumn)tableColumnModel.getColumn(i));
        }

        // HashMap iteration has no defined order, so these rows are not sorted by person id. Each
        // row's 14 values must follow the column order built in createTableColumnModel.
        for (Map.Entry<Integer, StringBuilder> e : personIdMap.entrySet()) {
            // 1行分のデータ
            List<Object> valueList = new ArrayList<Object>();

            // 個人ID
            int personId = e.getKey();
            // 個人情報を取得
            PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
            // The first value is the person basic record's data id, matching the
            // psni_person_basic.id column name given to the first column.
            valueList.add(personWrapper.personBasic.getDataId());

            int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
            valueList.add(personWrapper.personSummary.charKeys[charKeysIndex]);

            charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(22);
            valueList.add(personWrapper.personSummary.charKeys[charKeysIndex]);

            charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(23);
            // The class 23 code is shown in the table but is never used for matching in either
            // pass.
            valueList.add(personWrapper.personSummary.charKeys[charKeysIndex]);

            valueList.add(personWrapper.personBasic.name);
            // カナ氏名
            valueList.add(personWrapper.personBasic.nameKana);

            // 性別
            valueList.add(personWrapper.personBasic.sexCode);

            // 生年月日
            valueList.add(BcTimeUtil.toString(personWrapper.personBasic.birthday, "yyyy/MM/dd"));

            // 職業
            valueList.add(personWrapper.personSummary.texts[7]);

            // 所属データ取得
            GrpmRelation groupRelation1 = personWrapper.getGroupRelation(1);
            // Each affiliation level n is looked up with group type n and the relation's toDataId.
            // If no group is found, the cell is left null and the row is still added.
            GrpmGroup group1 = GrpmGroupDAO.getInstance().getGroup(dtsSession, 1, groupRelation1.toDataId);
            if(group1 == null) {
                valueList.add(null);
            } else {
                valueList.add(group1.namePath);
            }

            GrpmRelation groupRelation2 = personWrapper.getGroupRelation(2);
            GrpmGroup group2 = GrpmGroupDAO.getInstance().getGroup(dtsSession, 2, groupRelation2.toDataId);
            if(group2 == null) {
                valueList.add(null);
            } else {
                valueList.add(group2.namePath);
            }

            GrpmRelation groupRelation3 = personWrapper.getGroupRelation(3);
            GrpmGroup group3 = GrpmGroupDAO.getInstance().getGroup(dtsSession, 3, groupRelation3.toDataId);
            if(group3 == null) {
                valueList.add(null);
            } else {
                valueList.add(group3.namePath);
            }

            // NL線量計番号
            valueList.add(personWrapper.personSummary.texts[0]);
            // 不適格理由
            valueList.add(e.getValue());

            // テーブルモデルへ追加
            tableModel.addRow(valueList);
        }

        // Each unknown code becomes a row with person id -1. The code goes in the second column
        // whatever its class, and the 11 person columns after it are left null so the row still
        // has 14 values.
        for(int i=0; i<personCodeList.size(); i++) {
            String personCode = personCodeList.get(i);
            // 1行分のデータ
            List<Object> valueList = new ArrayList<Object>();

            // 個人ID
            valueList.add(-1);

            // 個人コード
            valueList.add(personCode);
            valueList.add(null);
            valueList.add(null);
            valueList.add(null);
            valueList.add(null);
            // 性別
            valueList.add(null);
            // 生年月日
            valueList.add(null);
            // 職業
            valueList.add(null);

            valueList.add(null);
            valueList.add(null);
            valueList.add(null);
            valueList.add(null);
            
            // 不適格理由
            valueList.add("DBに存在しない個人番号");

            // テーブルモデルへ追加
            tableModel.addRow(valueList);
        }

        BcLogUtil.debug("createTableModel:tableModel.getRowCount()#2="+tableModel.getRowCount());
        // ハンドルを作成
        ScfHandleImpl handle = new ScfHandleImpl();
        // The handle is owned by the calling agent. The client can reach the table model only
        // through the handle id put into the response below.
        handle.setOwner(rmoArg.getAgent()); // エージェントを設定
        // テーブルハンドルリソースを作成
        ScfTableHandleResource tableHandleResource = new ScfTableHandleResource();
        tableHandleResource.tableModel = tableModel;
        // リソースをハンドルに追加
        handle.addHandleResource(tableHandleResource);
        // ハンドルをハンドルマネージャーに登録
        ScfServerContainer.getInstance().getHandleManager().addHandle(handle);
        // ハンドルID
        rmoArg.getRespons().putData("hId", handle.getHandleId());
        // カラム一覧
        rmoArg.getRespons().putData("tableColumnList", tableColumnList);
    }

    /**
     * 不適格リストをテキストファイルに出力
     * @throws Exception ファイルの出力に失敗した場合の例外
     */
    private void createTextFile() throws Exception {
        // Writes personIdMap as one line per person, in the form id followed by a comma and the
        // reasons, ending in CR LF. It writes into ${ROOT}/data/z003/ using the same steps as
        // createPersonCodeListFile: a temp file under ${ROOT}temp/, then a rename that throws on
        // failure.
        String destDirStr = "${ROOT}/data/z003/";
        File dir = new File(AfbApplication.getInstance().toReal(destDirStr));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        BcLogUtil.debug("dir="+dir.getPath());
        String fileName = "nonconformity_list_"+ BcFileUtil.createYyyyMMddHHmmss() +".txt";
        File destFile = new File(dir, fileName);

        File tempDir = new File(AfbApplication.getInstance().toReal("${ROOT}temp/"));
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        File tempFile = File.createTempFile(fileName, ".tmp", tempDir);

        OutputStream os = new BufferedOutputStream(new FileOutputStream(tempFile));
        WritableByteChannel writableByteChannel = Channels.newChannel(os);
        try {
            BcEncoder encoder = new BcEncoder();
            for (Map.Entry<Integer, StringBuilder> e : personIdMap.entrySet()) {
                // The builder's current text is written as it stands. For example,
                // 1024,健康診断申請不要:A01、健康診断申請不要:B02 is the line for a person whose two file codes
                // both fell outside the selection in mode 1.
                ByteBuffer byteBuf = encoder.toByteBuffer(""+e.getKey()+","+e.getValue()+'\r'+'\n');
                writableByteChannel.write(byteBuf);
            }
        }catch(Exception ex) {
            throw ex;
        }finally {
            writableByteChannel.close();
        }
        boolean isSuccess = tempFile.renameTo(destFile);
        if (isSuccess == false) {
            throw new Exception("file rename error. " + tempFile.getPath() + " -> " + destFile.getPath());
        }
    }

    /** 個人ID追加
     * @param personId 個人ID
     * @param msg 不適格理由
     */
    private void putPersonIdList(int personId, String msg) {
        // The first reason for a person starts the builder. A later reason is appended after 、
        // only when its text is not already a substring. Example: 正常 followed by 正常 leaves just
        // 正常. 健康診断申請不要:A12 followed by 健康診断申請不要:A1 also keeps only the first, because the second
        // is contained in it.
        StringBuilder sb = personIdMap.get(personId);
        if (sb == null) {
            sb = new StringBuilder();
            sb.append(msg);
            personIdMap.put(personId, sb);
        } else {
            if (sb.indexOf(msg) < 0) {
                BcLogUtil.debug("putPersonIdList:msg="+msg);
                sb.append("、" + msg);
            }
        }
    }

    /** カラムモデルの作成
     * @return カラムモデル
     * @throws Exception データが不正の場合の例外
     */
    protected BcTableColumnModel createTableColumnModel() throws Exception {

        // テーブルのカラムモデル
        BcTableColumnModel tableColumnModel = new BcTableColumnModel();

        // ★第1カラム─個人ID
        BcTableColumn tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        // Each column's index is the model's column count when it is created, so the order of the
        // addColumn calls fixes the position that createTableModel's value lists must follow.
        MmdField mmdField = new MmdField() ;
        mmdField.javaClassType = Integer.class;
        mmdField.columnCount = 8;
        // Only this first column names a database column; the other columns carry just a Java type
        // and a columnCount.
        mmdField.tableColumnName = "psni_person_basic.id";
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("個人ID");
        tableColumn.isEditable = false;

        // カラムモデルに追加
        tableColumnModel.addColumn(tableColumn);

        // ★第2カラム─個人コード(種別21)
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField() ;
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 10;
        tableColumn.setMmdField(mmdField);
        // Headers for the three code columns come from PsniWords by code class, the same classes
        // 21, 22 and 23 that createTableModel reads from charKeys.
        tableColumn.setHeaderValue(PsniWords.getInstance().getPersonCodeName(21));
        tableColumn.isEditable = false;

        // カラムモデルに追加
        tableColumnModel.addColumn(tableColumn);

        // ★第3カラム─個人コード(種別22)
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField() ;
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 10;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsniWords.getInstance().getPersonCodeName(22));
        tableColumn.isEditable = false;

        // カラムモデルに追加
        tableColumnModel.addColumn(tableColumn);

        // ★第4カラム─個人コード(種別23)
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField() ;
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 10;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsniWords.getInstance().getPersonCodeName(23));
        tableColumn.isEditable = false;

        // カラムモデルに追加
        tableColumnModel.addColumn(tableColumn);

        // ★第5カラム─氏名漢字
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField() ;
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 20;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsnPersonWords.getInstance().fullName);
        tableColumn.isEditable = false;

        // カラムモデルに追加
        tableColumnModel.addColumn(tableColumn);

        // ★第6カラム─カナ氏名
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField() ;
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 20;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsnPersonWords.getInstance().fullNameKana);
        tableColumn.isEditable = false;

        // カラムモデルに追加
        tableColumnModel.addColumn(tableColumn);

        // ★第7カラム─性別
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField() ;
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 6;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsnPersonWords.getInstance().sex);
        tableColumn.isEditable = false;

        // カラムモデルに追加
        tableColumnModel.addColumn(tableColumn);

        // ★第8カラム─生年月日
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField() ;
        mmdField.javaClassType = Date.class;
        mmdField.columnCount = 10;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsnPersonWords.getInstance().birthday);
        tableColumn.isEditable = false;

        // カラムモデルに追加
        tableColumnModel.addColumn(tableColumn);

        // ★第9カラム─職業
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField() ;
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 10;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(BsnGeneralWords.getInstance().occupation);
        tableColumn.isEditable = false;

        // カラムモデルに追加
        tableColumnModel.addColumn(tableColumn);

        // ★第10カラム─所属１
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField() ;
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 20;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("所属１略称");
        tableColumn.isEditable = false;

        // カラムモデルに追加
        tableColumnModel.addColumn(tableColumn);

        // ★第11カラム─所属２
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField() ;
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 20;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("所属２略称");
        tableColumn.isEditable = false;

        // カラムモデルに追加
        tableColumnModel.addColumn(tableColumn);

        // ★第12カラム─NL所属
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField() ;
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 20;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("NL所属略称");
        tableColumn.isEditable = false;

        // カラムモデルに追加
        tableColumnModel.addColumn(tableColumn);

        // ★第13カラム─NL線量計番号
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField() ;
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 10;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("NL線量計番号");
        tableColumn.isEditable = false;

        // カラムモデルに追加
        tableColumnModel.addColumn(tableColumn);

        // ★第14カラム─不適格理由
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField() ;
        mmdField.javaClassType = String.class;
        // This column receives the reason builder, which may hold several reasons joined with 、.
        mmdField.columnCount = 40;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("不適格理由");
        tableColumn.isEditable = false;

        // カラムモデルに追加
        tableColumnModel.addColumn(tableColumn);

        return tableColumnModel;
    }

    /**
     * Standalone entry point that runs test() on a new instance and prints the stack trace if it
     * throws.
     */
    public static void main(String[] args) {
        Z003MedicalFileCheckRMO dataCreator = new Z003MedicalFileCheckRMO();
        try {
            dataCreator.test();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void test() throws Exception {
        // test() opens its own connection through the JDBC-ODBC bridge driver named here and
        // registers the session factory. It then runs both passes in mode 2 and writes the
        // unknown-code file; it builds no table model and uses no logger.
        String DRIVER_WRITE = "sun.jdbc.odbc.JdbcOdbcDriver"; // driver util
        String URL_WRITE="jdbc:odbc:easy_g03";
        String DB_USER_WRITE="sa";
        String DB_PASS_WRITE="<DB_PASSWORD>";
        DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
        try {
            String driver = DRIVER_WRITE;
            String dbUrl = URL_WRITE;

            // G3書き込み
            Properties dbConProps = new Properties();
            dbConProps.setProperty("user", DB_USER_WRITE);
            dbConProps.setProperty("password", DB_PASS_WRITE);
            dbConProps.put("charSet", "SJIS") ;
            connectionManager.setup(driver, dbUrl, dbConProps);
            DtsSessionFactory dtsSessionFactory = new DtsSessionFactory("main", connectionManager);

            DtsSession dtsSessionG3 = dtsSessionFactory.createSession(this);
            SqlConnection dbCon = dtsSessionG3.getConnection();
            dbCon.setAutoCommit(true);
            // Registers the factory with the global DtsSessionFactoryManegaer, so other code that
            // looks up sessions through that manager can use this connection setup during the
            // test.
            DtsSessionFactoryManegaer.getInstance().addSessionFactory(dtsSessionFactory);

            DtsSession dtsSession = dtsSessionG3;

            // A fresh RdwkWorkerCondition is used, so both passes see the default values of its
            // filter fields.
            workerCondition = new RdwkWorkerCondition();
            // ファイル取込
            Z003ImportHelper importHelper = new Z003ImportHelper(null);
            // The input path comes from the z003.medicalFile system property and falls back to the
            // given CSV path when that property is not set.
            importHelper.parse(System.getProperty("z003.medicalFile", "C:/健康診断申請･受診データ/社員データa.csv"));
            // 解析した情報を取得
            List<DataPack> dataList = importHelper.getDataList();
            process1(dtsSession, 2, dataList);
            process2(dtsSession, 2, dataList);
            // 存在しない個人番号一覧出力
            createPersonCodeListFile();
        }catch(Exception ex) {
            throw ex;
        }finally {
            // closeAllConnection in the finally block releases the connection even when parsing or
            // either pass throws.
            connectionManager.closeAllConnection();
        }
    }
}

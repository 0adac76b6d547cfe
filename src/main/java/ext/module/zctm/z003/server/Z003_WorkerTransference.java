/*
 * Moves people's records from one enterprise to another. Four enterprises are looked up by code
 * into enterpriseCodeMap and the ent* fields. Then up to four CSV files under "import" in the
 * working directory are read, each with a fixed source and destination enterprise. For every row,
 * the dosimeter code is resolved to a person, and that person's workers, regular measurements and
 * ad-hoc evaluations are re-pointed to the destination. Three person IDs are skipped during import
 * and moved afterwards with explicit steps. Everything runs on the one dtsSession, which doProcess
 * commits once at the end.
 */
package ext.module.zctm.z003.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.dao.RdexPersonalDosimeterDAO;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.model.RdexPersonalDosimeter;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.dao.RdwkItemDAO;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkItem;
import ext.module.rdwk.model.RdwkWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 労働者転出入
 *
 */
public class Z003_WorkerTransference {
  /**
   * ロガー
   */
  BcLogger logger;

  /**
   * DB接続
   */
  DtsSession dtsSession;

  /**
   * eCode 13500
   */
  String eCode_13500 = "13500";

  /**
   * eCode 27100
   */
  String eCode_27100 = "27100";

  /**
   * eCode 25484
   */
  String eCode_25484 = "25484";

  /**
   * eCode 35540
   */
  String eCode_35540 = "35540";

  /**
   * eCodes
   */
  String[] eCodes = {eCode_13500, eCode_27100, eCode_25484, eCode_35540};

  /**
   * 事業所コード2事業所Map
   */
  Map<String, EntpEnterprise> enterpriseCodeMap = new HashMap<>();

  /**
   * 事業所13500
   */
  EntpEnterprise ent13500;

  /**
   * 事業所27100
   */
  EntpEnterprise ent27100;

  /**
   * 事業所25484
   */
  EntpEnterprise ent25484;

  /**
   * 事業所35540
   */
  EntpEnterprise ent35540;

  /**
   * Mode numbers passed to doImport, which stores the chosen one in the mode field; doProcess
   * never runs MODE_3.
   */
  final static int MODE_1 = 1;
  final static int MODE_2 = 2;
  final static int MODE_3 = 3;
  final static int MODE_4 = 4;
  final static int MODE_5 = 5;

  /**
   * 処理Mode
   */
  int mode;

  /**
   * 出元事業所1
   */
  EntpEnterprise fromEnterprise1;

  /**
   * 出先事業所1
   */
  EntpEnterprise toEnterprise1;

  /**
   * 個別対応 personID
   */
  final int ID_カワサキマサシ = 109;

  /**
   * 個別対応 personID
   */
  final int ID_ナカムラハルカ = 225;

  /**
   * 個別対応 personID
   */
  final int ID_ハマダノリタカ = 110;

  /**
   * ロガーをセットする
   *
   * @param logger ロガー
   * @throws Exception ex.
   */
  public void setLogger(BcLogger logger) throws Exception {
    // Must be called before setupDatasource1 or doProcess, since both log through this logger.
    this.logger = logger;
  }

  /**
   * 転出入モード処理するデータソースをセットアップする
   *
   * @throws Exception ex.
   */
  public void setupDatasource1() throws Exception {
    // Creates the single session stored in dtsSession that every DAO call in this class uses.
    String driver = "org.postgresql.Driver";
    String dbUrl = "jdbc:postgresql://localhost/easy_3g_2018";
    logger.info(new StringBuilder().append("dtsh.dtsSessionMain:dbUrl=").append(dbUrl).toString());

    Properties dtsConProps = new Properties();
    dtsConProps.setProperty("user", "db_user");
    dtsConProps.setProperty("password", "<DB_PASSWORD>");

    DtsConnectionManager dtsConnectionManager = new DtsConnectionManagerImpl();
    dtsConnectionManager.setup(driver, dbUrl, dtsConProps);
    DtsSessionFactory dtsSessionFactory = new DtsSessionFactory("TEST", dtsConnectionManager);
    dtsSession = dtsSessionFactory.createSession(this);
  }

  /**
   * 処理実行
   *
   * @throws Exception ex.
   */
  public void doProcess() throws Exception {
    // データソースセットアップ
    setupDatasource1();

    // Must run before any import, because parsedRow and paersonProcess read enterpriseCodeMap and
    // ent35540.
    commonSetup();

    // userDirを取得します
    File userDir = new File(System.getProperty("user.dir"));
    File srcDir = new File(userDir, "import");
    logger.info(new StringBuilder().append("srcDir=").append(srcDir.getPath()).toString());

    File srcFile = new File(srcDir, "Data1.csv");
    logger.info(new StringBuilder().append("srcFile=").append(srcFile.getPath()).toString());
    // Each file is optional and is skipped when absent; files are handled in the order 1, 2, 4, 5,
    // each with its own source and destination.
    if (srcFile.exists()) {
      // Data1 moves records from 13500 to 27100, Data2 from 13500 to 35540, and Data4 and Data5
      // both from 27100 to 35540.
      doImport(MODE_1, srcFile, eCode_13500, eCode_27100);
    }

    srcFile = new File(srcDir, "Data2.csv");
    logger.info(new StringBuilder().append("srcFile=").append(srcFile.getPath()).toString());
    if (srcFile.exists()) {
      doImport(MODE_2, srcFile, eCode_13500, eCode_35540);
    }

    srcFile = new File(srcDir, "Data4.csv");
    logger.info(new StringBuilder().append("srcFile=").append(srcFile.getPath()).toString());
    if (srcFile.exists()) {
      doImport(MODE_4, srcFile, eCode_27100, eCode_35540);
    }

    srcFile = new File(srcDir, "Data5.csv");
    logger.info(new StringBuilder().append("srcFile=").append(srcFile.getPath()).toString());
    if (srcFile.exists()) {
      doImport(MODE_5, srcFile, eCode_27100, eCode_35540);
    }

    // 個別対応の個人
    paersonProcess(ID_カワサキマサシ, "08414", ent27100.getDataId(), ent35540.getDataId(), -1);
    // The three IDs skipped in parsedRow are moved here in two steps. First 27100 goes to 35540,
    // then 13500 goes to 27100. In the reverse order, records just moved into 27100 would be moved
    // on to 35540 by the next call.
    paersonProcess(ID_カワサキマサシ, "08414", ent13500.getDataId(), ent27100.getDataId(), -1);
    paersonProcess(ID_ナカムラハルカ, "09472", ent27100.getDataId(), ent35540.getDataId(), -1);
    paersonProcess(ID_ナカムラハルカ, "09472", ent13500.getDataId(), ent27100.getDataId(), -1);
    // Here only worker 990 is moved to 35540, but targetWorkerId filters workers only, so all of
    // this person's measurements and evaluations in 27100 still move.
    paersonProcess(ID_ハマダノリタカ, "08415", ent27100.getDataId(), ent35540.getDataId(), 990);
    paersonProcess(ID_ハマダノリタカ, "08415", ent13500.getDataId(), ent27100.getDataId(), -1);

    // This is the only commit, after all files and the special persons are done.
    dtsSession.commit();
  }

  /**
   * 共通セットアップ
   *
   * @throws Exception ex.
   */
  public void commonSetup() throws Exception {
    // 事業所取得
    for (int i = 0; i < eCodes.length; i++) {
      // The extra argument 21 is passed unchanged to every lookup. Each of the four codes must
      // resolve, because getDataId is called on every result just below.
      String eCode = eCodes[i];
      EntpEnterprise enterprise = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(dtsSession, 21, eCode);
      logger.debug(
          new StringBuilder().append("eCode=").append(eCode).append(" enterprise=").append(enterprise).toString());
      enterpriseCodeMap.put(eCode, enterprise);
    }
    ent13500 = enterpriseCodeMap.get(eCode_13500);
    logger.debug(new StringBuilder().append("事業所13500 ID=").append(ent13500.getDataId()).toString());
    ent27100 = enterpriseCodeMap.get(eCode_27100);
    logger.debug(new StringBuilder().append("事業所27100 ID=").append(ent27100.getDataId()).toString());
    ent25484 = enterpriseCodeMap.get(eCode_25484);
    logger.debug(new StringBuilder().append("事業所25484 ID=").append(ent25484.getDataId()).toString());
    ent35540 = enterpriseCodeMap.get(eCode_35540);
    logger.debug(new StringBuilder().append("事業所35540 ID=").append(ent35540.getDataId()).toString());

  }

  /**
   * インポート
   *
   * @param mode      処理Mode
   * @param srcFile   取込ファイル
   * @param fromECode 出元事業所eCode
   * @param toECode   出先事業所eCode
   * @throws Exception ex.
   */
  public void doImport(int mode, File srcFile, String fromECode, String toECode) throws Exception {
    // Sets shared state that parsedRow and workerItemConversion read, so only one import can be in
    // progress at a time.
    this.mode = mode;
    fromEnterprise1 = enterpriseCodeMap.get(fromECode);
    toEnterprise1 = enterpriseCodeMap.get(toECode);

    Z003_WorkerTransferenceImport workerTransferenceImport = new Z003_WorkerTransferenceImport(this);
    workerTransferenceImport.doParse(logger, srcFile);
  }

  /**
   * Import parse
   *
   * @param page      ページ
   * @param row       行番号
   * @param totalCnt  総件数
   * @param valueList csv
   * @throws Exception ex.
   */
  protected void parsedRow(int page, int row, int totalCnt, List<String> valueList) throws Exception {
    // Logs progress every 100 rows; rows are counted from 1, and row 1 is the header.
    if (row % 100 == 0) {
      logger.debug(new StringBuilder().append("row=").append(row).toString());
    }
    // 先頭行スキップ
    if (row == 1) {
      return;
    }
    // 事業所コード 線量計番号の取得
    String tmpValue = valueList.get(0);
    // Only the first value is used; it is split again on commas and only its first token is kept.
    List<String> strList = BcStringUtil.stringTokenize(tmpValue, ',', false, true);
    String topElement = BcCollectionUtil.getTop(strList);
    // Characters 0–4 are the enterprise code and characters 6–10 the dosimeter code; character 5
    // is skipped. For example, "13500 01234" gives "13500" and "01234". A token shorter than 11
    // characters throws.
    String enterpriseCode = topElement.substring(0, 5);
    String dosimeterCode = topElement.substring(6, 11);
    logger.debug(new StringBuilder().append("enterpriseCode=").append(enterpriseCode).append(" dosimeterCode=")
        .append(dosimeterCode).toString());

    // The enterprise comes from the row's own code, not from fromEnterprise1, so the code must be
    // one of the four in the map.
    EntpEnterprise enterprise = enterpriseCodeMap.get(enterpriseCode);
    // Class 11 is the same dosimeter class that paersonProcess uses when it adds a dosimeter at
    // 35540.
    int personId = RdexPersonalDosimeterDAO.getInstance().getPersonIdByDosimeterCode(dtsSession, enterprise.getDataId(),
        dosimeterCode, 11);

    logger.debug(
        new StringBuilder().append("個人ID=").append(personId).append(" 線量計番号=").append(dosimeterCode).toString());
    // Rows whose dosimeter matches no person (ID of 0 or below) are only logged.
    if (personId <= 0) {
      logger.debug(new StringBuilder().append("該当データ無し 個人ID=").append(personId).toString());
      return;
    }

    // The three IDs handled in doProcess are skipped here so the file's fixed direction does not
    // move them.
    switch (personId) {
    case ID_カワサキマサシ:
    case ID_ナカムラハルカ:
    case ID_ハマダノリタカ:
      logger.debug(new StringBuilder().append("個別対応  個人ID=").append(personId).toString());
      break;
    default:
      // Moves every worker of this person from the current import's source to its destination (-1
      // means no worker filter).
      paersonProcess(personId, dosimeterCode, fromEnterprise1.getDataId(), toEnterprise1.getDataId(), -1);
      break;
    }
  }

  /**
   * 転出入処理
   *
   * @param personId         個人ID
   * @param dosimeterCode    線量計コード
   * @param fromEnterpriseId 顧客ID(出元)
   * @param toEnterpriseId   顧客ID(出先)
   * @param targetWorkerId   対象労働者ID (0以下:全件)
   * @throws Exception ex.
   */
  public void paersonProcess(int personId, String dosimeterCode, int fromEnterpriseId, int toEnterpriseId,
      int targetWorkerId) throws Exception {
    // 労働者
    List<RdwkWorker> rworkerList = RdwkWorkerDAO.getInstance().getWorkerList(dtsSession, personId, -1, -1, -1, -1,
        null);
    // Only workers whose enterpriseId equals the source are changed; their note records the move.
    // For example, a move from 5 to 8 gives "事業所ID変更 5->8".
    for (int i = 0; i < rworkerList.size(); i++) {
      RdwkWorker worker = rworkerList.get(i);
      if (worker.enterpriseId == fromEnterpriseId) {
        // A positive targetWorkerId limits the move to that one worker; zero or below moves them
        // all.
        if (targetWorkerId > 0 && worker.getDataId() != targetWorkerId) {
          continue;
        }
        worker.note = new StringBuilder().append("事業所ID変更 ").append(worker.enterpriseId).append("->")
            .append(toEnterpriseId).toString();
        worker.enterpriseId = toEnterpriseId;

        // All five item slots are cleared, because item IDs belong to the old enterprise's
        // masters; itemIds must hold at least five entries.
        for (int j = 0; j < 5; j++) {
          worker.itemIds[j] = null;
        }
        // 出先が事業所35540の場合のみ項目2をセットする
        if (toEnterpriseId == ent35540.getDataId()) {
          worker.itemIds[2] = "(24)";
        }

        RdwkWorkerDAO.getInstance().putWorker(dtsSession, worker);
        logger.debug(new StringBuilder().append("worker.getDataId()=").append(worker.getDataId()).append(" ")
            .append(worker.note).toString());
      }
    }
    // 定期測定データ
    List<RdexMeasurement> measurementList = RdexMeasurementDAO.getInstance().getMeasurementList2(dtsSession, personId,
        -1, -1, -1, -1, -1);
    // Every measurement of the person in the source enterprise is moved, whatever targetWorkerId
    // is.
    for (int i = 0; i < measurementList.size(); i++) {
      RdexMeasurement measurement = measurementList.get(i);
      if (measurement.enterpriseId == fromEnterpriseId) {
        measurement.note = new StringBuilder().append("事業所ID変更 ").append(measurement.enterpriseId).append("->")
            .append(toEnterpriseId).toString();
        measurement.enterpriseId = toEnterpriseId;

        RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
        logger.debug(new StringBuilder().append("measurement.getDataId()=").append(measurement.getDataId()).append(" ")
            .append(measurement.note).toString());
      }
    }

    // 臨時測定データ
    List<RdexEvaluation> evaluationList = RdexEvaluationDAO.getInstance().getEvaluationList2(dtsSession, personId, -1,
        -1, -1, -1);
    // Evaluations are moved the same way as measurements, with the same note format.
    for (int i = 0; i < evaluationList.size(); i++) {
      RdexEvaluation evaluation = evaluationList.get(i);
      if (evaluation.enterpriseId == fromEnterpriseId) {
        evaluation.note = new StringBuilder().append("事業所ID変更 ").append(evaluation.enterpriseId).append("->")
            .append(toEnterpriseId).toString();
        evaluation.enterpriseId = toEnterpriseId;
        RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);
        logger.debug(new StringBuilder().append("evaluation.getDataId()=").append(evaluation.getDataId()).append(" ")
            .append(evaluation.note).toString());
      }
    }

    // Moving into 35540 also registers the dosimeter code there as class 11. The existence check
    // keeps repeated runs from adding duplicates.
    if (toEnterpriseId == ent35540.getDataId()) {
      // 線量計追加
      RdexPersonalDosimeter personalDosimeterNl = new RdexPersonalDosimeter();
      personalDosimeterNl.personId = personId;
      personalDosimeterNl.enterpriseId = toEnterpriseId;
      personalDosimeterNl.classId = 11;
      personalDosimeterNl.code = dosimeterCode;

      // 存在チェック
      if (!RdexPersonalDosimeterDAO.getInstance().existPersonalDosimeter(dtsSession, personalDosimeterNl)) {
        RdexPersonalDosimeterDAO.getInstance().putPersonalDosimeter(dtsSession, personalDosimeterNl, true);
      }
    }

  }

  /**
   * 事業所を変更に伴う労働者項目マスタ変換
   *
   * @param worker 労働者
   * @throws Exception ex.
   */
  public void workerItemConversion(RdwkWorker worker) throws Exception {
    // For each of the five item slots, maps the worker's item IDs to items with the same name in
    // toEnterprise1's master and creates any that are missing. It then rewrites the slot's ID
    // string and names. doImport must have set toEnterprise1 first.
    for (int i = 0; i < 5; i++) {
      String tableName = RdwkConstants.toItemTableName(i);

      // ＃1 従来のmasterのIDを分解
      List<String> valueStrList = EtcEnumStrUtil.toValueList(worker.itemIds[i]);
      // 出先 master
      List<RdwkItem> itemList2 = RdwkItemDAO.getInstance().getItemList(dtsSession, tableName, toEnterprise1.getDataId());

      List<Integer> newIdList = new ArrayList<>();
      for (int j = 0; j < valueStrList.size(); j++) {
        // 従来のID
        String itemIdStr = valueStrList.get(j);
        // Itemを取得
        RdwkItem item1 = RdwkItemDAO.getInstance().getItem(dtsSession, Integer.parseInt(itemIdStr), tableName);
        logger.debug(new StringBuilder().append("itemIdStr=").append(itemIdStr).append(" name=").append(item1.name)
            .toString());
        // 新しいItemを取得 (同じ名前が存在するかチェック)
        RdwkItem item2 = findItem(itemList2, item1.name);
        logger.debug(new StringBuilder().append("item2=").append(item2).toString());
        // With no match, a copy of the old item is saved under the destination enterprise. The ID
        // read into newIdList comes from this object after putItem.
        if (item2 == null) {
          item2 = new RdwkItem();
          item2.code = item1.code;
          item2.name = item1.name;
          item2.nameShort = item1.nameShort;
          item2.enterpriseId = toEnterprise1.getDataId();
          item2.flag1 = item1.flag1;
          item2.flag2 = item1.flag2;

          RdwkItemDAO.getInstance().putItem(dtsSession, item2, tableName);
        }
        newIdList.add(item2.getDataId());
      }
      // #2 新しいマスタのIDを一つに
      worker.itemIds[i] = EtcEnumStrUtil.valueCollectionToEnum(newIdList);
      logger.debug(new StringBuilder().append("#2 worker.itemIds[").append(i).append("]=").append(worker.itemIds[i])
          .toString());
      // #3 ALL名前をセット
      worker.itemNames[i] = RdwkItemDAO.getInstance().getItemNames(dtsSession, RdwkConstants.toItemTableName(i),
          worker.itemIds[i]);
      logger.debug(new StringBuilder().append("#3 worker.itemNames[").append(i).append("]=").append(worker.itemNames[i])
          .toString());
    }

  }

  /**
   * 該当名前のRdwkItemを取得する
   *
   * @param itemList   全件のRdwkItem
   * @param itemName   アイテム名
   * @return 該当するRdwkItem 該当データ無し:null
   * @throws Exception ex.
   */
  public RdwkItem findItem(List<RdwkItem> itemList, String itemName) throws Exception {
    // Linear scan that compares names with BcStringUtil.equals and returns null when nothing
    // matches.
    for (int i = 0; i < itemList.size(); i++) {
      RdwkItem item = itemList.get(i);
      if (BcStringUtil.equals(itemName, item.name)) {
        return item;
      }
    }
    return null;
  }

  /**
   * 実行
   *
   * @param args args
   */
  public static void main(String[] args) {
    // Exits with status 0 only on success; on failure the exception is logged and main exits
    // with status 1.
    try {
      Z003_WorkerTransference personMove1 = new Z003_WorkerTransference();
      personMove1.setLogger(BcLogUtil.getDefaultLogger());
      personMove1.doProcess();

      BcLogUtil.info("complete.");
      System.exit(0);
    } catch (Exception ex) {
      BcLogUtil.error(ex);
      System.exit(1);
    }
  }

}

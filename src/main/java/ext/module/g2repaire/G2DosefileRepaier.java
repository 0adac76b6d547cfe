/*
 * Corrects the H1-X and H7-X dose fields of stored measurements from a CSV list. doRepaire opens a
 * database session for dbFile, then streams the CSV through ImptImportDataParser, which calls
 * parsedRow for each row. Each row is resolved to an enterprise, a person and a single measurement
 * through G2GeneralDAO and G2DMeasurementDAO. Changed values and recomputed totals are set on the
 * entity and noted in sb1. The session, sb1 and fileCount are shared across rows, and writes and
 * the final commit happen only when isExecute is true.
 */
package ext.module.g2repaire;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.sql.context.SqlContext_Access;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.model.ImptImportDefine;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.model.RdexDose;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;

/**
 * DOSEFILEに対する修正
 */
public class G2DosefileRepaier implements BcParseEventHandler {
	// ---------------------------------------------------------------------
	// フィールド変数
	// ---------------------------------------------------------------------
	/**
	 * ログです。
	 */
	protected BcLogger logger;

	/**
	 * データベースセッションです。
	 */
	DtsSession dtsSession;

	/**
	 * DBファイルです。
	 */
	public File dbFile;

	/**
	 * 実行フラグです。
	 */
	public boolean isExecute;

	/**
	 * レポートです。
	 */
	public StringBuilder sb1 = new StringBuilder();

	/**
	 * 修正件数です。
	 */
	int fileCount;

	// ---------------------------------------------------------------------
	// 設定
	// ---------------------------------------------------------------------
	/**
	 * セッションを設定します。
	 *
	 * @throws Exception 例外
	 */
	public void setupDtsSession() throws Exception {
		// JDBC-ODBC bridge driver; the URL is built from dbFile, which must be set before
		// doRepaire runs.
		String driver = "sun.jdbc.odbc.JdbcOdbcDriver";
		String dbUrl = SqlContext_Access.createJdbcUrl(dbFile.getPath());

		Properties dbProps = new Properties();
		dbProps.put("user", "admin");
		dbProps.put("password", "<DB_PASSWORD>");
		dbProps.put("charSet", "SJIS");

		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup(driver, dbUrl, dbProps);
		DtsSessionFactory dtsSessionFactory = new DtsSessionFactory("DB1", connectionManager);
		// The factory is registered globally under "DB1" before a session is opened from it.
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(dtsSessionFactory);
		dtsSession = dtsSessionFactory.createSession(this);
		dtsSession.getConnection().lendinglTimeoutDisabled();
	}

	// ---------------------------------------------------------------------
	// メソッド
	// ---------------------------------------------------------------------
	/**
	 * 修正します。
	 *
	 * @throws Exception 例外
	 */
	public void doRepaire() throws Exception {
		// The session must exist before parsing, because every parsedRow callback queries and
		// writes through it.
		this.setupDtsSession();

		this.logger = BcLogUtil.getDefaultLogger();

		ImptImportDefine importDefine = this.createImportDefine();

		ImptAbstractRecordParser recordParser = new ImptImportDataParser();

		recordParser.addEventHandler(this);

		File dataDir = new File(AfbApplication.getInstance().toReal("${ROOT}data/"));
		// The CSV is read from the application's data directory, and its column layout is the one
		// given by createImportDefine.
		File file = new File(dataDir, "DOSEFILE訂正対象.csv");
		FileInputStream is = new FileInputStream(file);
		try {
			recordParser.doParse(importDefine, is);
		} finally {
			is.close();
		}
		// When isExecute is false, putEntity is never called, so only the report is produced.
		if (this.isExecute == true) {
			this.dtsSession.commit();
		}
		// The total counts rows with at least one changed field, not the changed fields
		// themselves.
		this.sb1.append("\n\n件数=" + this.fileCount);
	}

	@Override
	public void parseStarted() throws Exception {
		// 処理なし
	}

	@Override
	public void parseFinished() throws Exception {
		// 処理なし
	}

	@Override
	public void parsedRow(int page, int row, int totalCnt, List<String> valueList) throws Exception {
		// The row number is prefixed to the cause's message; the rethrown Exception carries only
		// that text.
		try {
			this.parsedRowL2(page, row, totalCnt, valueList);
		} catch (Exception ex) {
			String msg = "row:" + row + "\n" + ex.getMessage();
			throw new Exception(msg);
		}
	}

	protected void parsedRowL2(int page, int rowNum, int totalCnt, List<String> valueList) throws Exception {
		// Row 1 is skipped, so data is read from row 2 on.
		if (rowNum == 1) {
			return;
		}
		// Indexes follow the field order in createImportDefine: 1 is the office number, 3 the
		// person number, 4 and 5 the wearing dates, 6 the wearing position, and 9 to 12 the H1 and
		// H7 pairs. An office number of 123 becomes code "00123".
		int officeNumber = Integer.parseInt(valueList.get(1));
		String offceCode = G2GeneralDAO.getInstance().toOfficeCode(officeNumber);
		String personCode = valueList.get(3);
		String startDate = valueList.get(4);
		String endDate = valueList.get(5);
		int wearingPositionNl = Integer.parseInt(valueList.get(6));

		String h1xg1 = valueList.get(9);
		String h1xg2 = valueList.get(10);
		String h7xg1 = valueList.get(11);
		String h7xg2 = valueList.get(12);

		String logLine = "事業所番号=" + offceCode + " 個人番号=" + personCode
				+ " 着用期間=" + startDate + "-" + endDate + " 着用部位=" + wearingPositionNl;
		BcLogUtil.debug(logLine);

		// An unknown office or person comes back as -1, and the row is skipped with only a debug
		// line and no entry in the report.
		int enterpriseId = G2GeneralDAO.getInstance().getOfficeId(this.dtsSession, offceCode);
		if (enterpriseId <= 0) {
			BcLogUtil.debug("enterpriseId=" + enterpriseId);
			return;
		}

		personCode = G2GeneralDAO.getInstance().toPersonCode(personCode);
		int personId = G2GeneralDAO.getInstance().getPersonIdByDosimeterCode(this.dtsSession, enterpriseId, personCode);
		if (personId <= 0) {
			BcLogUtil.debug("personId=" + personId);
			return;
		}

		// The CSV position is offset by one from WEARING_POSITION_ID: a CSV value of 2 searches
		// for id 3.
		int wearingPositionId = wearingPositionNl + 1;

		List<G2DMeasurement> dataList = G2DMeasurementDAO.getInstance()
				.getEntityList(this.dtsSession, enterpriseId, personId,
				BcTimeUtil.toCalendar(startDate),
				BcTimeUtil.toCalendar(endDate), wearingPositionId);
		BcLogUtil.debug("dataList.size()=" + dataList.size());

		// Only a single match is repaired. No match is ignored, and several matches add an error
		// line to the report while leaving every row untouched.
		if (dataList.size() == 1) {
			G2DMeasurement measurement = dataList.get(0);
			int rowErrCount = 0;
			StringBuilder rowReport = new StringBuilder();

			// H1-X・γ
			// ---------------------------------------------------------------------------------
			RdexDose doseH1X = new RdexDose();
			// The CSV value is multiplied by 1000 and rounded into uSv: "0.25" gives 250, while
			// "0.0004" gives 0 and is stored as "M". A blank or non-numeric cell throws, and
			// parsedRow rethrows that with the row number.
			doseH1X.uSv = (int) Math.round(Double.parseDouble(h1xg1) * 1000);
			String oldValue = measurement.H1X_STR;
			// A positive dose stores its formatted text with _MIN 0; otherwise _NUM is cleared,
			// _MIN is set to 1 and the string is set to "M".
			if (doseH1X.uSv > 0) {
				measurement.H1X_NUM = RdexDoseUtil.toString(doseH1X, 61);
				measurement.H1X_MIN = 0;
				measurement.H1X_STR = measurement.H1X_NUM;
			} else {
				measurement.H1X_NUM = null;
				measurement.H1X_MIN = 1;
				measurement.H1X_STR = "M";
			}
			// Only a change in the stored string counts, and only then is the H1-T total rebuilt,
			// so an unchanged row keeps its stored total.
			if (BcStringUtil.equals(oldValue, measurement.H1X_STR) == false) {
				rowErrCount++;
				rowReport.append("  H1-X・γ: " + oldValue + " -> " + measurement.H1X_STR);

				// The clone keeps doseH1X apart from the sum. B, N and S are added from their _NUM
				// text in the same ×1000 units, with 0 as the parse default and their _MIN flags.
				// For example, X 250 plus B "0.1" (100), with N and S parsing to 0, gives 350.
				RdexDose doseSum = (RdexDose) doseH1X.clone();
				RdexDoseUtil.add(doseSum, (int) Math.round(BcNumberUtil.parseDouble(measurement.H1B_NUM, Integer.valueOf(0)) * 1000), measurement.H1B_MIN);
				RdexDoseUtil.add(doseSum, (int) Math.round(BcNumberUtil.parseDouble(measurement.H1N_NUM, Integer.valueOf(0)) * 1000), measurement.H1N_MIN);
				RdexDoseUtil.add(doseSum, (int) Math.round(BcNumberUtil.parseDouble(measurement.H1S_NUM, Integer.valueOf(0)) * 1000), measurement.H1S_MIN);
				if (doseSum.uSv > 0) {
					measurement.H1T_NUM = RdexDoseUtil.toString(doseSum, 61);
					measurement.H1T_MIN = 0;
					measurement.H1T_STR = measurement.H1T_NUM;
				} else {
					measurement.H1T_NUM = null;
					measurement.H1T_MIN = 1;
					measurement.H1T_STR = "M";
				}
			}

			// H7-X・γ
			// ---------------------------------------------------------------------------------
			RdexDose doseH7X = new RdexDose();
			// Same rule as H1-X, applied to CSV column 11 and the H7 fields.
			doseH7X.uSv = (int) Math.round(Double.parseDouble(h7xg1) * 1000);
			String oldValueH7X = measurement.H7X_STR;
			if (doseH7X.uSv > 0) {
				measurement.H7X_NUM = RdexDoseUtil.toString(doseH7X, 61);
				measurement.H7X_MIN = 0;
				measurement.H7X_STR = measurement.H7X_NUM;
			} else {
				measurement.H7X_NUM = null;
				measurement.H7X_MIN = 1;
				measurement.H7X_STR = "M";
			}
			if (BcStringUtil.equals(oldValueH7X, measurement.H7X_STR) == false) {
				rowErrCount++;
				// A newline is added only when an H1 entry is already in the row report.
				if (rowReport.length() > 0) {
					rowReport.append("\n");
				}
				rowReport.append("  H7-X・γ: " + oldValueH7X + " -> " + measurement.H7X_STR);

				RdexDose doseSum = (RdexDose) doseH7X.clone();
				RdexDoseUtil.add(doseSum, (int) Math.round(BcNumberUtil.parseDouble(measurement.H7B_NUM, Integer.valueOf(0)) * 1000), measurement.H7B_MIN);
				RdexDoseUtil.add(doseSum, (int) Math.round(BcNumberUtil.parseDouble(measurement.H7N_NUM, Integer.valueOf(0)) * 1000), measurement.H7N_MIN);
				RdexDoseUtil.add(doseSum, (int) Math.round(BcNumberUtil.parseDouble(measurement.H7S_NUM, Integer.valueOf(0)) * 1000), measurement.H7S_MIN);
				if (doseSum.uSv > 0) {
					measurement.H7T_NUM = RdexDoseUtil.toString(doseSum, 61);
					measurement.H7T_MIN = 0;
					measurement.H7T_STR = measurement.H7T_NUM;
				} else {
					measurement.H7T_NUM = null;
					measurement.H7T_MIN = 1;
					measurement.H7T_STR = "M";
				}
			}

			// fileCount counts rows, not fields. Each changed row adds a block made of the log
			// line and its field lines, and is written back only when isExecute is true.
			if (rowErrCount > 0) {
				++this.fileCount;
				if (this.sb1.length() > 0) {
					this.sb1.append("\n\n");
				}
				this.sb1.append(logLine);
				this.sb1.append("\n");
				this.sb1.append(rowReport);
				if (this.isExecute == true) {
					G2DMeasurementDAO.getInstance().putEntity(this.dtsSession, measurement);
				}
			}
		} else if (dataList.size() > 1) {
			if (this.sb1.length() > 0) {
				this.sb1.append("\n\n");
			}
			this.sb1.append(logLine);
			this.sb1.append("\n");
			this.sb1.append("ERROR:想定外のデータ有");
		}
	}

	@Override
	public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable) throws Exception {
		// Decoding failures are only logged with their byte count and position; no exception is
		// raised here.
		BcLogUtil.debug("エンコード例外発生 " + bytes.length + "," + page + "," + row + "," + totalCnt + "," + columnIndex);
	}

	/**
	 * @return インポート定義
	 * @throws Exception 例外
	 */
	protected ImptImportDefine createImportDefine() throws Exception {
		ImptImportDefine importDefine = new ImptImportDefine();

		importDefine.datasourceType = 11;
		importDefine.charsetName = "SJIS";

		MmdField mmdField = null;

		// Fields are declared in CSV column order, so their positions are the indexes read in
		// parsedRowL2; inserting or removing one shifts every later index.
		mmdField = new MmdField();
		mmdField.fieldName = "電子データ属性ID";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "事業所番号";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "所属コード";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "個人番号";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "着用開始日";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "着用終了日";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "着用部位";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "処理番号";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "被ばく測定ID";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "H1_X/γ正";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "H1_X/γ誤";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "H7_X/γ正";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "H7_X/γ誤";
		importDefine.addModelMetaDataField(mmdField);

		return importDefine;
	}

	// ---------------------------------------------------------------------
	// プログラム開始
	// ---------------------------------------------------------------------
	/**
	 * プログラムの開始処理です。
	 *
	 * @param args 引数
	 */
	public static void main(String[] args) {
		try {
			// isExecute is false on a new instance, so no row is written from this entry point.
			// Any exception is only logged, and "complete." is logged either way.
			G2DosefileRepaier dosefileRepaier = new G2DosefileRepaier();
			dosefileRepaier.dbFile = new File(args[0]);

			dosefileRepaier.doRepaire();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		BcLogUtil.info("complete.");
	}
}

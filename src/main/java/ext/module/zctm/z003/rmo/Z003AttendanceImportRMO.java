/*
 * Imports the attendees of one lecture from a Shift-JIS file. attendanceImport reads the lecture
 * ID, directory and file from the request, gets the logger and session, and builds a one-field
 * import definition. It then hands the file to a parser that calls parsedRow for each row. Each
 * row's first value is looked up as a person code: unknown persons are skipped, and an attendance
 * is stored only when the person has none for that lecture. The fields set in attendanceImport are
 * read by the row callbacks, so it must run before parsing starts.
 */
package ext.module.zctm.z003.rmo;

import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.module.edut.common.EdutWords;
import ext.module.edut.dao.EdutAttendanceDAO;
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.model.EdutLecture;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.model.ImptImportDefine;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;
import java.util.List;

/**
 * 講習会の受講者のインポートを処理します。
 */
public class Z003AttendanceImportRMO extends RmiAbstractRMO implements BcParseEventHandler {

	/** ロガー **/
	ScfServerLogger logger;

	/** DataSourceセッション **/
	DtsSession dtsSession;

	/** SQLコンテキスト **/
	SqlContext sqlContext;

	int lectureId;

	/** インポート定義 **/
	ImptImportDefine importDefine;

	int dataCount = 0;
	/**
	 * コンストラクタ<br>
	 */
	public Z003AttendanceImportRMO() throws Exception {
	}

	/**
	 * 講習会の受講者のインポートを処理します。
	 * <p>
	 */
	public void attendanceImport(RmiRmoArgument rmoArg) throws Exception {

		// Kept in a field because parsedRowL2 needs the lecture ID for every parsed row.
		lectureId = rmoArg.getRequest().getDataAsInteger();

		String dirPath = rmoArg.getRequest().getDataAsString();

		File remoteFile = (File) rmoArg.getRequest().getData();
		BcLogUtil.debug("dirPath=" + dirPath + " remoteFile=" + remoteFile.getPath());

		// Only the remote file's name is kept and resolved under dirPath; for example, remote
		// a/b/list.csv with dirPath /imp gives /imp/list.csv.
		File sourceFile = new File(dirPath, remoteFile.getName());
		BcLogUtil.debug("sourceFile=" + sourceFile.getPath());

		// The handle stored under "lhId" selects the server logger that receives this import's
		// info and debug output.
		String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");
		// ロガーを取得します。
		logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		// DataSourceセッションを取得します。
		dtsSession = rmoArg.getDtsSession(this);

		// lecture.code is read right after this without a check, so lectureId must refer to an
		// existing lecture.
		EdutLecture lecture = EdutLectureDAO.getInstance().getLecture(dtsSession, lectureId);

		logger.info(EdutWords.getInstance().講習会ID + "=" + lectureId);
		logger.info(EdutWords.getInstance().講習会コード + "=" + lecture.code);

		// SQLコンテキストを取得します。
		sqlContext = dtsSession.getSqlContext();

		// インポート定義を作成します。
		importDefine = createImportDefine();

		ImptAbstractRecordParser recordParser = new ImptImportDataParser();

		// Registering this object as the handler routes each parsed row to parsedRow.
		recordParser.addEventHandler(this);

		// 対象ファイルを解析します。
		recordParser.doParse(importDefine, sourceFile);
	}

	@Override
	public void parseStarted() throws Exception {
	}

	@Override
	public void parseFinished() throws Exception {
	}

	@Override
	public void parsedRow(int page, int row, int totalCnt, List<String> valueList) throws Exception {

		// Any failure in a row is printed, then rethrown as a new Exception whose message starts
		// with the row. For example, "row:5\n" is followed by the original message, and the
		// original exception is not attached as the cause.
		try {
			parsedRowL2(page, row, totalCnt, valueList);
		}

		catch (Exception ex) {

			// 例外をログ出力します。
			ex.printStackTrace();

			String msg = "row:" + row + "\n";

			msg = msg + ex.getMessage();

			throw new Exception(msg);
		}
	}

	protected void parsedRowL2(int page, int row, int totalCnt, List<String> valueList) throws Exception {

		// dataCount lives on the instance and grows across rows, so progress is logged at rows 10,
		// 20, 30 and so on.
		dataCount = dataCount+1;
		if(dataCount % 10 == 0) {
			logger.debug("dataCount=" + dataCount);
		}
		String personCode02 = valueList.get(0);
		logger.debug("personCode02=" + personCode02);

		// The code from column 0 is resolved to a person ID. A result of 0 or less means no match,
		// and the row is skipped below.
		int personId = PsniPersonSummaryDAO.getInstance().getPersonIdByCode(dtsSession, 22, personCode02);

		logger.debug("personId=" + personId);

		if (personId <= 0) {
			logger.debug("個人該当なし");
			return;
		}

		// A new attendance linking lectureId and personId is stored only when this person has none
		// for the lecture. Repeated rows or re-imports therefore add nothing.
		List<EdutAttendance> attendanceList = EdutAttendanceDAO.getInstance().getAttendanceListByPersonId(dtsSession, personId, lectureId);
		if (attendanceList.size() <= 0) {
			EdutAttendance attendance = new EdutAttendance();

			attendance.lectureId = lectureId;

			attendance.personId = personId;

			EdutAttendanceDAO.getInstance().putEntity(dtsSession, attendance);
		} else {
			logger.debug("既存データあり");
		}

	}

	@Override
	public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable) throws Exception {
		// Only logs the byte count and the position (page, row, total, column); nothing is thrown
		// from here.
		BcLogUtil.debug("エンコード例外発生 " + bytes.length + "," + page + "," + row + "," + totalCnt + "," + columnIndex);
	}

	/**
	 * インポート定義を作成します。
	 * <p>
	 * 
	 * @return ImptImportDefine
	 */
	protected ImptImportDefine createImportDefine() throws Exception {

		// The definition declares a single field, 従業員番号, and parsedRowL2 reads each row's value at
		// index 0.
		ImptImportDefine importDefine = new ImptImportDefine();

		// データ区分を設定します。
		importDefine.datasourceType = 11;

		// 文字セットを設定します。
		importDefine.charsetName = "SJIS";

		MmdField mmdField = null;

		// 従業員番号
		mmdField = new MmdField();
		mmdField.fieldName = "従業員番号";
		importDefine.addModelMetaDataField(mmdField);

		return importDefine;
	}
}

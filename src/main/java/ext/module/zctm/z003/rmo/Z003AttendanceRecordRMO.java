/*
 * Builds the attendee roster workbook for one lecture. createAttendanceRecord prepares the
 * directories and reads the condition, logger and session from the request, which later steps
 * share as fields. createAttendanceRecord_L1 fills copies of the template's first sheet and
 * returns the written .xls file, which is added to the response. Each page holds up to 30
 * attendees: its header gets the lecture, the curricula and the creation date, and each row gets
 * person, group and number values through createAttendanceRecord_L2. Unused rows on the last page
 * are filled from freshly constructed models, the template sheet is removed, and the page numbers
 * are set.
 */
package ext.module.zctm.z003.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.module.dcmn.server.DcmnServerUtil;
import ext.module.edut.dao.EdutAttendanceDAO;
import ext.module.edut.dao.EdutCurriculumDAO;
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.model.EdutCurriculum;
import ext.module.edut.model.EdutLecture;
import ext.module.edut.server.EdutLectureWorkbookUtil;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.server.EntpEnterpriseWorkbookUtil;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.server.GrpmGroupWorkbookUtil;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniPersonWorkbookUtil;
import ext.module.zctm.z003.common.Z003Words;
import ext.module.zctm.z003.model.Z003Condition;
import ext.module.zctm.z003.util.Z003LectureWorkbookUtil;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 講習会の受講者名簿を作成します。
 */
public class Z003AttendanceRecordRMO extends Z003AbstractRMO {

	/** サーバロガー **/
	ScfServerLogger serverLogger;

	/** DataSourceセッション **/
	DtsSession dtsSession;

	/** ワークブック **/
	Workbook ssWorkbook;

	/** 検索条件 **/
	Z003Condition z003Condition;

	/** 個人ワークブックユーティリティ **/
	PsniPersonWorkbookUtil personWorkbookUtil = new PsniPersonWorkbookUtil();

	/** 班ワークブックユーティリティ **/
	GrpmGroupWorkbookUtil groupWorkbookUtil = new GrpmGroupWorkbookUtil();

	/** 会社ワークブックユーティリティ **/
	EntpEnterpriseWorkbookUtil enterpriseWorkbookUtil = new EntpEnterpriseWorkbookUtil();

	/** 講習会ワークブックユーティリティ **/
	EdutLectureWorkbookUtil lectureWorkbookUtil = new EdutLectureWorkbookUtil();

	/** Z003講習会ワークブックユーティリティ **/
	Z003LectureWorkbookUtil z003WorkbookUtil = new Z003LectureWorkbookUtil();

	/** 一ページあたりの作業者の人数 **/
	final static int MAX_PERSON_COUNT = 30;

	final static int CURRICULUM_COUNT = 4;
	/**
	 * コンストラクタ<br>
	 */
	public Z003AttendanceRecordRMO() throws Exception {
	}

	/**
	 * 受講者名簿を作成します。<br>
	 * <p>
	 * 
	 * @param rmoArg
	 *            RMO引数
	 * @throws Exception
	 */
	public void createAttendanceRecord(RmiRmoArgument rmoArg) throws Exception {

		// ディレクトリを設定します。
		setupDirs();

		// リクエストを取得します。
		RmiRequest rmiReq = rmoArg.getRequest();

		// 検索条件を取得します。
		z003Condition = (Z003Condition) rmiReq.getData();

		// The handle stored under "lhId" selects the server logger used for debug output while
		// building pages.
		String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");

		// サーバロガーを取得します。
		serverLogger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);

		// DataSourceセッションを取得します。
		dtsSession = rmoArg.getDtsSession(this);

		// DataSourceセッションのコネクションの貸出タイムアウトを無効にします。
		dtsSession.getConnection().lendinglTimeoutDisabled();

		// Of the condition, only lectureId is read in this class; the person list and flags are
		// not used here.
		List<File> fileList = createAttendanceRecord_L1();

		// ファイルをレスポンスに登録します。
		rmoArg.getRespons().addData(fileList);
	}

	/**
	 * 
	 * @throws Exception
	 */
	public List<File> createAttendanceRecord_L1() throws Exception {

		// ワークブックを取得します。
		ssWorkbook = getWorkbook();

		// 講習会を取得します。

		EdutLecture lecture = EdutLectureDAO.getInstance().getLecture(dtsSession, z003Condition.lectureId);

		// カリキュラムリストを取得します。
		List<EdutCurriculum> curriculumList = EdutCurriculumDAO.getInstance().getCurriculumList2(dtsSession, lecture.getDataId());

		// index is the 1-based row slot on the current sheet. The first copy is made before the
		// loop, so a lecture without attendees still yields one page.
		int index = 1;

		// テンプレート・シートを複製します。
		Sheet ssSheet = ssWorkbook.cloneSheet(0);
		// ヘッダを設定します。
		setHeader(ssSheet, lecture, curriculumList);

		// 受講者リストを取得します。
		List<EdutAttendance> attendanceList = EdutAttendanceDAO.getInstance().getAttendanceList(dtsSession, lecture.getDataId());
		// ページの作成
		for (int j = 0; j < attendanceList.size(); j++) {

			EdutAttendance attendance = attendanceList.get(j);

			serverLogger.debug("attendance.getDataId()=" + attendance.getDataId());

			// A new page starts when index reaches 31. For example, 65 attendees give three sheets
			// holding 30, 30 and 5 rows.
			if (index > MAX_PERSON_COUNT) {
				// シートを取得します。
				ssSheet = ssWorkbook.cloneSheet(0);
				setHeader(ssSheet, lecture, curriculumList);
				index = 1;
			}

			// サブメソッドを呼び出します。
			createAttendanceRecord_L2(ssSheet, attendance.personId, index);

			index++;
		}

		// 最終ページの未使用欄に対して処理します。

		PsniPersonWrapper personWrapper = new PsniPersonWrapper();
		GrpmGroup group = new GrpmGroup();
		EntpEnterprise enterprise = new EntpEnterprise();

		// Slots from index to 30 on the last sheet still hold placeholders, so they are replaced
		// using empty models and the slot number. With 5 rows used, slots 6 to 30 are processed;
		// with exactly 30, index is 31 and the loop is skipped.
		for (int i = index; i <= MAX_PERSON_COUNT; i++) {

			personWorkbookUtil.replaceText(dtsSession, ssSheet, personWrapper, i);
			groupWorkbookUtil.replaceText(dtsSession, ssSheet, group, i);
			enterpriseWorkbookUtil.replaceText(dtsSession, ssSheet, enterprise);
			// Noを設定します。（項番）
			PoiWorkbookUtil.replaceText(ssSheet, "${NO_" + i + "}", String.valueOf(i));
		}

		// テンプレート・シートを削除します。
		ssWorkbook.removeSheetAt(0);
		// ページを設定します。
		for (int i = 0; i < ssWorkbook.getNumberOfSheets(); i++) {

			// シートを取得します。
			ssSheet = ssWorkbook.getSheetAt(i);

			// ページを設定します。
			PoiWorkbookUtil.replaceText(ssSheet, "${PAGE}", Integer.toString(i + 1));

			// 総ページを設定します。
			PoiWorkbookUtil.replaceText(ssSheet, "${TOTALPAGE} ", Integer.toString(ssWorkbook.getNumberOfSheets()));
		}

		// The name joins the roster title, a timestamp from BcFileUtil in parentheses, and the
		// .xls extension.
		String fileName = Z003Words.getInstance().放射線業務従事者教育訓練受講者名簿 + "(" + BcFileUtil.createYyyyMMddHHmmss() + ")" + ".xls";

		// tempDir is set by setupDirs, which createAttendanceRecord runs before this method.
		File destFile = new File(tempDir, fileName);

		PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);

		List<File> fileList = new ArrayList<File>();

		fileList.add(destFile);

		return fileList;
	}

	/**
	 * ヘッダを設定します。
	 * 
	 * @param ssSheet
	 * @param lecture
	 * @param curriculumList
	 * @throws Exception
	 */
	private void setHeader(Sheet ssSheet, EdutLecture lecture, List<EdutCurriculum> curriculumList) throws Exception {

		// Lecture placeholders are filled first. Each curriculum then fills a slot numbered from
		// 1, so the second curriculum fills slot 2, and the date is today's as yyyy/MM/dd.
		z003WorkbookUtil.replaceText(dtsSession, ssSheet, lecture);
		// カリキュラムリストを設定します。

		for (int i = 0; i < curriculumList.size(); i++) {

			// カリキュラム
			EdutCurriculum curriculum = curriculumList.get(i);

			// カリキュラムを設定します。

			lectureWorkbookUtil.replaceText(dtsSession, ssSheet, curriculum, i + 1);
		}

		// 作成日

		PoiWorkbookUtil.replaceText(ssSheet, "${CREATE_DATE}", BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd"));
	}

	/**
	 * 受講者一人分の行を設定します。<br>
	 * <p>
	 * 
	 * @param ssSheet
	 *            シート
	 * @param personId
	 *            個人ID
	 * @param index
	 *            インデクス
	 * @throws Exception
	 */
	public void createAttendanceRecord_L2(Sheet ssSheet, int personId, int index) throws Exception {

		// 個人ラッパーを取得します。
		PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
		// Both stay -1 when no relation has a positive target. In that case group stays null and
		// is passed as null to groupWorkbookUtil.
		int groupId=-1;
		int groupClassId=-1;
		// The first relation with a positive toDataId wins, and its position i also picks the
		// class from GrpmConstants.groupClassIdArray. For example, targets [0, 12, 7] give groupId
		// 12 and the class at index 1.
		for (int i = 0; i < personWrapper.groupRelationList.size(); i++) {
			groupId = personWrapper.groupRelationList.get(i).toDataId;
			if (groupId > 0) {
				groupClassId = GrpmConstants.groupClassIdArray[i];
				break;
			}
		}

		BcLogUtil.debug("groupId=" + groupId+" groupClassId="+groupClassId);
		GrpmGroup group = null;
		if (groupId > 0) {
			group = GrpmGroupDAO.getInstance().getGroup(dtsSession, groupClassId, groupId);
		}

		// 労働者の基本情報を設定します。

		personWorkbookUtil.replaceText(dtsSession, ssSheet, personWrapper, index);
		// 班を設定します。
		groupWorkbookUtil.replaceText(dtsSession, ssSheet, group, index);

		// Noを設定します。（項番）
		PoiWorkbookUtil.replaceText(ssSheet, "${NO_" + index + "}", String.valueOf(index));
	}

	/**
	 * ワークブックを取得します。
	 * <p>
	 * 
	 * @return Workbook
	 * @throws Exception
	 */
	protected Workbook getWorkbook() throws Exception {

		Workbook ssWorkbook = null;

		// The template workbook is fetched by its code; its sheet 0 is cloned for every page and
		// removed before writing.
		ssWorkbook = DcmnServerUtil.getWorkbookByCode(dtsSession, "E01");

		return ssWorkbook;
	}

}

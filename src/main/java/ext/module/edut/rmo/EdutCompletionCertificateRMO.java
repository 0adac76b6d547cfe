/*
 * Builds one Excel certificate workbook for a list of attendance ids and returns it as a file
 * list. createDocument stores the request's replacement properties, the logger, the session and
 * the workbook loaded from the template in instance fields. createDocument_L2 then reads those
 * fields, so it can run only after createDocument has set them. Each id gets a copy of template
 * sheet 0, filled with person, lecture, attendance, curriculum, date and signature text; the
 * template sheet is then removed and the workbook is written under the export directory.
 */
package ext.module.edut.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogger;
import ext.lib.datasource.DtsSession;
import ext.lib.doc.util.DcfConstants;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.edut.common.EdutWords;
import ext.module.edut.dao.EdutAttendanceDAO;
import ext.module.edut.dao.EdutCurriculumDAO;
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.model.EdutCurriculum;
import ext.module.edut.model.EdutLecture;
import ext.module.edut.server.EdutLectureWorkbookUtil;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniPersonWorkbookUtil;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/** 教育訓練修了証明書  */
public class EdutCompletionCertificateRMO extends RmiAbstractRMO
{
	/**
	 * ==================================================================================================
	 * 　フィールド定義
	 * ==================================================================================================
	 */
	/** ログ */
	BcLogger logger;

	/** コネクション */
	DtsSession dtsSession;

	/** 置換対象文字列 */
	Properties replaceProps;

	/** 人用ユーティリティ */
	PsniPersonWorkbookUtil personWorkbookUtil = new PsniPersonWorkbookUtil();

	/** 講習会用ユーティリティ */
	EdutLectureWorkbookUtil lectureWorkbookUtil = new EdutLectureWorkbookUtil();

	/** ワークブック本体 */
	Workbook ssWorkbook;


	/**
	 * ==================================================================================================
	 * 　コンストラクター
	 * ==================================================================================================
	 */
	public EdutCompletionCertificateRMO() throws Exception
	{
	}


	/** 教育訓練修了証明書帳票 */
	public void createDocument(RmiRmoArgument rmoArg) throws Exception
	{
		replaceProps = (Properties)rmoArg.getRequest().getData();// 置換対象文字列を受け取る

		// 受講者IDたち
		List<Integer> dataIdList = (List<Integer>)rmoArg.getRequest().getData();// 受講者テーブルのIDたち

		// ログハンドラＩＤ
		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		this.logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);

		// コネクションを取得
		this.dtsSession = rmoArg.getDtsSession(this);
		this.dtsSession.getConnection().lendinglTimeoutDisabled();// コネクションの貸し出しのタイムアウト処理を無効にする
		// ワークブックとシートを取得
		ssWorkbook = getWorkbook();

		// ファイルリストの初期化
		List<File> fileList = new ArrayList<File>();


		// Excel作成 受講者ＩＤごとに１シート
		for(int i = 0; i < dataIdList.size(); i++)
		{
			// Sheets are added in the order of the id list. Every sheet is copied from sheet 0,
			// which is removed only after this loop, so it must stay in place until all ids are
			// done.
			Integer attendanceId = dataIdList.get(i); // 受講者ＩＤ


			// ここが帳票の個人のメソッド
			createDocument_L2(attendanceId);
		}

		// シート０削除
		ssWorkbook.removeSheetAt(0);

		// ディレクトリ作成
		File exportDir = new File(AfbApplication.getInstance().toReal("${ROOT}export/"));// ルート/export
		// The directory is created when missing; if creation fails, the call stops with an
		// exception before any file is written.
		if(!exportDir.exists() && !exportDir.mkdirs()) throw new Exception("can not craete '" + exportDir.getPath() + "'");

		// ファイル保存
		String fileName = EdutWords.getInstance().教育訓練修了証明書 + "_" + BcFileUtil.createYyyyMMddHHmmss() + ".xls";
		File destFile = new File(exportDir, fileName);
		PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
		// The response is a list holding only this one workbook file.
		fileList.add(destFile);
		rmoArg.getRespons().addData(fileList);
	}


	/** （２）シート毎  */
	protected void createDocument_L2(int attendanceId) throws Exception
	{
		// 対象者のデータを取得
		EdutAttendance attendance = EdutAttendanceDAO.getInstance().getAttendance(dtsSession, attendanceId);
		// The attendance row supplies both the person id and the lecture id for these lookups.
		PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, attendance.personId);
		EdutLecture lecture = EdutLectureDAO.getInstance().getLecture(dtsSession, attendance.lectureId); // 講習会は一つ

		// シートの追加とシートにファイル名を付与
		Sheet ssSheet = ssWorkbook.cloneSheet(0);// テンプレートシートのクローンを作る
		// The sheet name is personId_name. POI rejects a name the workbook already has, so two
		// attendance ids for the same person make the call fail.
		ssWorkbook.setSheetName(ssWorkbook.getSheetIndex(ssSheet), attendance.personId + "_" + personWrapper.personBasic.name);

		// テンプレートを置換 個人テキスト
		personWorkbookUtil.replaceText(dtsSession, ssSheet, personWrapper);

		/** 講習会テキスト  */
		lectureWorkbookUtil.replaceText(dtsSession, ssSheet, lecture);// テキスト全置換 フィールド名 と同じ（type）

		// 受講者独自の部分置換
		lectureWorkbookUtil.replaceText(dtsSession, ssSheet, attendance);


		// カリキュラムを一括で取得
		List<EdutCurriculum> curriculumList = EdutCurriculumDAO.getInstance().getCurriculumList(dtsSession, attendance.lectureId);
		// The lecture's curriculum rows are applied one by one, each with its seq, so each row's
		// text lands on the placeholders for its own sequence number.
		for(int i = 0; i < curriculumList.size(); i++)
		{
			EdutCurriculum curriculum = curriculumList.get(i);
			// 順番号ごとに置換
			lectureWorkbookUtil.replaceText(dtsSession, ssSheet, curriculum, curriculum.seq);
		}


		// 日付
		PoiWorkbookUtil.replaceText(ssSheet, "${CREATE_DATE}", BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd"));

		// 署名
		PoiWorkbookUtil.replaceText(ssSheet, "${" + DcfConstants.DEGN_signatureSectionName + "}", replaceProps.getProperty(DcfConstants.DEGN_signatureSectionName));
		// Both signature placeholders have the form ${key} with a DcfConstants key, and each is
		// filled from the request's properties under that same key.
		PoiWorkbookUtil.replaceText(ssSheet, "${" + DcfConstants.DEGN_signaturePersonName + "}", replaceProps.getProperty(DcfConstants.DEGN_signaturePersonName));
	}


	/** テンプレートからワークブックを作成 */
	protected Workbook getWorkbook()throws Exception
	{
		Workbook ssWorkbook =null;

		// テンプレートファイル読み込み
		File templateDir = new File(AfbApplication.getInstance().toReal("${ROOT}template/"));
		// The template is read again on every call from template/ under the application root, so
		// each request starts from an unfilled sheet 0.
		File file = new File(templateDir, "教育訓練修了証明書.xls");

		InputStream is = new FileInputStream(file);
		ssWorkbook = PoiWorkbookUtil.createWorkbook(is);

		return ssWorkbook;
	}
}

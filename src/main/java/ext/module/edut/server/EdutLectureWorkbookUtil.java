/*
 * Fills placeholders in a template worksheet with values from a lecture, a curriculum or an
 * attendance record. Each kind has its own replaceText overload, which passes each placeholder
 * name and its value to PoiWorkbookUtil.replaceText. Every placeholder has the form ${NAME}, or
 * ${NAME_n} for a positive index, so one sheet can hold several numbered copies of the same block,
 * each filled by a separate call. A null object clears its placeholders instead of leaving the
 * markers on the sheet. The three-argument overloads pass -1 and so fill the unnumbered
 * placeholders; the instance keeps no state, so calls may come in any order.
 */
package ext.module.edut.server;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.model.EdutCurriculum;
import ext.module.edut.model.EdutLecture;

import org.apache.poi.ss.usermodel.Sheet;

/**
 * 講習会資料のワークブック操作ユーティリティー。
 *
 * <p>
 * 【処理内容】
 * <ul>
 * <li>テンプレートワークブックのテキストを対象オブジェクトの属性値で置換する。
 * </ul>
 *
 */
public class EdutLectureWorkbookUtil
{
	/**
	 * Sets nothing up; no method reads instance state, so one instance can serve any number of
	 * sheets.
	 */
	public EdutLectureWorkbookUtil() throws Exception
	{
	}

	/**
	 * 指定した講習会オブジェクトのデータで指定シート上のテキストを置換する。
	 *
	 * @param dtsSession - データソースセッション。
	 * @param ssSheet - 対象ワークシート。
	 * @param lecture - 講習会オブジェクト。
	 * @param index - インデックス。
	 */
	public void replaceText(DtsSession dtsSession, Sheet ssSheet, EdutLecture lecture, int index)
		throws Exception
	{
		// Suffix appended to every placeholder name; it stays empty for an index of 0 or less, so
		// both 0 and the -1 passed by the three-argument overload fill the plain
		// ${LECTURE_NAME}-style names.
		String indexStr = "";

		if (index > 0)
		{
			// For example, index 2 gives "_2", so the placeholder looked for becomes
			// ${LECTURE_NAME_2}.
			indexStr = "_" + Integer.toString(index);
		}

		// With no lecture, all three placeholders are replaced by an empty string, so no marker
		// text is left in the output.
		if (lecture == null)
		{
			PoiWorkbookUtil.replaceText(ssSheet, "${LECTURE_NAME" + indexStr + "}", "");
			PoiWorkbookUtil.replaceText(ssSheet, "${LECTURE_CLASS" + indexStr + "}", "");
			PoiWorkbookUtil.replaceText(ssSheet, "${LECTURE_DATE" + indexStr + "}", "");
		}
		else
		{
			PoiWorkbookUtil.replaceText(ssSheet,
					"${LECTURE_NAME" + indexStr + "}", lecture.name);
			PoiWorkbookUtil.replaceText(ssSheet,
					"${LECTURE_CLASS" + indexStr + "}", lecture.className);
			// Only the start date is written, using the pattern yyyy/MM/dd; for example, the 5th
			// of April 2021 prints as 2021/04/05.
			PoiWorkbookUtil.replaceText(ssSheet,
					"${LECTURE_DATE" + indexStr + "}",
					BcTimeUtil.toString(lecture.startDate, "yyyy/MM/dd"));
		}
	}

	/**
	 * 指定した講習会オブジェクトのデータで指定シート上のテキストを置換する。
	 *
	 * @param dtsSession - データソースセッション。
	 * @param ssSheet - 対象ワークシート。
	 * @param lecture - 講習会オブジェクト。
	 */
	public void replaceText(DtsSession dtsSession, Sheet ssSheet, EdutLecture lecture)
		throws Exception
	{
		// Passes -1 so that no suffix is added and the unnumbered lecture placeholders are filled.
		replaceText(dtsSession, ssSheet, lecture, -1);
	}

	/**
	 * 指定したカリキュラムオブジェクトのデータで指定シート上のテキストを置換する。
	 *
	 * @param dtsSession - データソースセッション。
	 * @param ssSheet - 対象ワークシート。
	 * @param curriculum - カリキュラムオブジェクト。
	 * @param index - インデックス。
	 */
	public void replaceText(DtsSession dtsSession, Sheet ssSheet, EdutCurriculum curriculum, int index)
		throws Exception
	{
		String indexStr = "";

		// Same suffix rule as for lectures: index 3 targets ${CURRICULUM_3}, while 0 or less
		// targets ${CURRICULUM}.
		if (index > 0)
		{
			indexStr = "_" + Integer.toString(index);
		}

		// A null curriculum clears its name, lecturer and time placeholders with empty strings.
		if (curriculum == null)
		{
			PoiWorkbookUtil.replaceText(ssSheet, "${CURRICULUM" + indexStr + "}", "");
			PoiWorkbookUtil.replaceText(ssSheet, "${LECTURER" + indexStr + "}", "");
			PoiWorkbookUtil.replaceText(ssSheet, "${CURRICULUM_TIME" + indexStr + "}", "");
		}
		else
		{
			PoiWorkbookUtil.replaceText(ssSheet,
					"${CURRICULUM" + indexStr + "}", curriculum.name);
			PoiWorkbookUtil.replaceText(ssSheet,
					"${LECTURER" + indexStr + "}", curriculum.lecturerName);
			// curriculum.time_ is inserted unchanged, with no date formatting, unlike the lecture
			// and attendance dates.
			PoiWorkbookUtil.replaceText(ssSheet,
					"${CURRICULUM_TIME" + indexStr + "}", curriculum.time_);
		}
	}

	/**
	 * 指定したカリキュラムオブジェクトのデータで指定シート上のテキストを置換する。
	 *
	 * @param dtsSession - データソースセッション。
	 * @param ssSheet - 対象ワークシート。
	 * @param curriculum - カリキュラムオブジェクト。
	 */
	public void replaceText(DtsSession dtsSession, Sheet ssSheet, EdutCurriculum curriculum)
		throws Exception
	{
		// Passes -1 so that the unnumbered curriculum placeholders are filled.
		replaceText(dtsSession, ssSheet, curriculum, -1);
	}

	/**
	 * 指定した受講オブジェクトのデータで指定シート上のテキストを置換する。
	 *
	 * @param dtsSession - データソースセッション。
	 * @param ssSheet - 対象ワークシート。
	 * @param attendance - 受講／修了証オブジェクト。
	 * @param index - インデックス。
	 */
	public void replaceText(DtsSession dtsSession, Sheet ssSheet, EdutAttendance attendance, int index)
		throws Exception
	{
		String indexStr = "";

		if (index > 0)
		{
			indexStr = "_" + Integer.toString(index);
		}

		// With no attendance, the full-date placeholders become empty, while the year, month and
		// day placeholders get fill(' ', n) with n of 4, 2 and 2. These widths match the digit
		// counts of the yyyy, MM and dd values written in the other branch.
		if (attendance == null)
		{
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_START_TIME" + indexStr + "}", "");
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_START_YEAR" + indexStr + "}", BcStringUtil.fill(' ', 4));
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_START_MONTH" + indexStr + "}", BcStringUtil.fill(' ', 2));
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_START_DATE" + indexStr + "}", BcStringUtil.fill(' ', 2));
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_END_TIME" + indexStr + "}", "");
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_END_YEAR" + indexStr + "}" , BcStringUtil.fill(' ', 4));
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_END_MONTH" + indexStr + "}", BcStringUtil.fill(' ', 2));
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_END_DATE" + indexStr + "}", BcStringUtil.fill(' ', 2));
			PoiWorkbookUtil.replaceText(ssSheet,
					"${PLOOF_CODE" + indexStr + "}", "");
		}
		else
		{
			// Start and end times are each written four ways, as a full yyyy/MM/dd date and as
			// separate year, month and day parts, so a template can use either layout; for
			// example, a start on 5 April 2021 yields 2021/04/05, 2021, 04 and 05.
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_START_TIME" + indexStr + "}", BcTimeUtil.toString(attendance.startTime, "yyyy/MM/dd"));
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_START_YEAR" + indexStr + "}", BcTimeUtil.toString(attendance.startTime, "yyyy"));
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_START_MONTH" + indexStr + "}", BcTimeUtil.toString(attendance.startTime, "MM"));
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_START_DATE" + indexStr + "}", BcTimeUtil.toString(attendance.startTime, "dd"));
			// The end time uses the same four patterns, taken from attendance.endTime.
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_END_TIME" + indexStr + "}", BcTimeUtil.toString(attendance.endTime, "yyyy/MM/dd"));
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_END_YEAR" + indexStr + "}", BcTimeUtil.toString(attendance.endTime, "yyyy"));
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_END_MONTH" + indexStr + "}", BcTimeUtil.toString(attendance.endTime, "MM"));
			PoiWorkbookUtil.replaceText(ssSheet,
					"${ATTENDANCE_END_DATE" + indexStr + "}", BcTimeUtil.toString(attendance.endTime, "dd"));

			PoiWorkbookUtil.replaceText(ssSheet,
					"${PLOOF_CODE" + indexStr + "}", attendance.ploofCode);
		}
	}

	/**
	 * 指定した受講オブジェクトのデータで指定シート上のテキストを置換する。
	 *
	 * @param dtsSession - データソースセッション。
	 * @param ssSheet - 対象ワークシート。
	 * @param attendance - 受講／修了証オブジェクト。
	 */
	public void replaceText(DtsSession dtsSession, Sheet ssSheet, EdutAttendance attendance)
		throws Exception
	{
		// Passes -1 so that the unnumbered attendance placeholders are filled.
		replaceText(dtsSession, ssSheet, attendance, -1);
	}
}

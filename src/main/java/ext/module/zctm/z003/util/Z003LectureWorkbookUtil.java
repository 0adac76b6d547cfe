/*
 * Fills `${NAME}` placeholders in a POI sheet with lecture data. It writes either the details of
 * one lecture, optionally with an index suffix so one sheet can hold several lectures, or a grid
 * of enforcement dates over consecutive fiscal years. Every value goes through
 * `PoiWorkbookUtil.replaceText`. Placeholders with no matching data are still replaced, with empty
 * text or a caller default, so none stay in the sheet. The fiscal-year method loads worker records
 * for the whole span once and reuses them when it picks re-education lectures year by year.
 */
package ext.module.zctm.z003.util;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutLecture;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.zctm.z003.common.Z003Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;

public class Z003LectureWorkbookUtil
{
	public Z003LectureWorkbookUtil() throws Exception {
	}
	
	public void replaceText(DtsSession dtsSession, Sheet ssSheet, EdutLecture lecture, int index, String dateFormat) throws Exception
	{
		String indexStr = "";
		// An index of 0 or below means no suffix, so index -1 targets `${LECTURE_NAME}` and index
		// 2 targets `${LECTURE_NAME_2}`.
		if (index > 0) indexStr = new StringBuilder("_").append(Integer.toString(index)).toString();
		
		if (lecture != null) {
			// Enterprise names are joined with commas in the order the DAO returns them.
			List<EntpEnterprise> enterpriseList = EntpEnterpriseDAO.getInstance().getEnterpriseListByItemIds(dtsSession, lecture.enterpriseIds);
			List<String> enterpriseNameList = new ArrayList<>();
			for (int i = 0; i < enterpriseList.size(); i++) enterpriseNameList.add(enterpriseList.get(i).name);
			StringBuilder enterpriseNames = BcStringUtil.marge(enterpriseNameList, ",");
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${LECTURE_OFFICE_NAMES").append(indexStr).append("}").toString(), enterpriseNames);
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${LECTURE_NAME").append(indexStr).append("}").toString(), lecture.name);
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${LECTURE_CLASS_NAME").append(indexStr).append("}").toString(), lecture.className);
			Calendar tmpCalendar = BcTimeUtil.toCalendar(lecture.startDate);
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${LECTURE_DATE_TIME").append(indexStr).append("}").toString(), BcTimeUtil.toString(tmpCalendar, dateFormat));
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${LECTURE_DATE_TERM").append(indexStr).append("}").toString(), lecture.dateTerm);
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${LECTURE_PLACE").append(indexStr).append("}").toString(), lecture.place);
		}else {
			// With no lecture, every placeholder is blanked rather than left in place, so an empty
			// slot prints nothing.
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${LECTURE_OFFICE_NAMES").append(indexStr).append("}").toString(), "");
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${LECTURE_NAME").append(indexStr).append("}").toString(), "");
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${LECTURE_CLASS_NAME").append(indexStr).append("}").toString(), "");
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${LECTURE_DATE_TIME").append(indexStr).append("}").toString(), "");
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${LECTURE_DATE_TERM").append(indexStr).append("}").toString(), "");
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${LECTURE_PLACE").append(indexStr).append("}").toString(), "");
		}
	}
	
	public void replaceText(DtsSession dtsSession, Sheet ssSheet, EdutLecture lecture) throws Exception {
		// A null format is passed straight on to `BcTimeUtil.toString` for the start date.
		replaceText(dtsSession, ssSheet, lecture, -1, null);
	}

	public void replaceText(DtsSession dtsSession, Sheet ssSheet, EdutLecture lecture, String dateFormat) throws Exception {
		replaceText(dtsSession, ssSheet, lecture, -1, dateFormat);
	}
	
	/**
	 * Writes two dates per fiscal year into `${i_j_LECTURE_ENFORCING_DATE}`. Here i is the offset
	 * from `startFiscalYear`, not the year itself, and j is 0 for new education and 1 for
	 * re-education. For example, the re-education date of the third year goes to
	 * `${2_1_LECTURE_ENFORCING_DATE}`.
	 */
	public void replaceText(DtsSession dtsSession, Sheet ssSheet, int personId, int enterpriseId, int startFiscalYear, int fiscalYearCount, String 新規教育コード, String 再教育コード, String cellDefaultValue, int createFiscalYear,String dateFormat) throws Exception
	{
		int targetStartDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearStart(startFiscalYear, 3));
		int targetEndDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearEnd(startFiscalYear + fiscalYearCount - 1, 3));
		EdutLecture lastLecture = null;
		// Loaded once for the whole range, so `getActiveLecture` checks each year's re-education
		// lectures against worker periods from the entire span.
		List<RdwkWorker> workerList = RdwkWorkerDAO.getInstance().getWorkerList(dtsSession, personId, enterpriseId, -1, targetStartDate, targetEndDate, null);
		
		int prevNewLectureId = -1;
		for (int i = 0; i < fiscalYearCount; i++) {
			int targetFiscalYear = startFiscalYear + i;
			Calendar targetDateCal = BcTimeUtil.toCalendarMonthId(targetFiscalYear, 3, 1);
			int startDate = BcTimeUtil.toYyyyMMdd(targetDateCal);
			int tempDate = BcTimeUtil.add_yyyyMMdd(startDate, 1, 1);
			int endDate = BcTimeUtil.add_yyyyMMdd(tempDate, 5, -1);
			List<EdutLecture> lectureList = new ArrayList<>();
			// Years after `createFiscalYear` get both slots filled with `cellDefaultValue`.
			if (targetFiscalYear <= createFiscalYear) {
				// 新規教育
				RdwkWorker worker = RdwkWorkerDAO.getInstance().getWorker(dtsSession, personId, enterpriseId, startDate, endDate, null);
				EdutLecture newLecture = null;
				if (worker != null)
				{
					newLecture = EdutLectureDAO.getInstance().getLecture(dtsSession, personId, enterpriseId, -1, worker.startDate, 10, 新規教育コード);
					if (newLecture != null){
						// A new-education lecture with the same data id as the last one kept is
						// turned into null, so it shows only in the first year it is found.
						// Starting `prevNewLectureId` at -1 lets the first one through.
						if (prevNewLectureId != newLecture.getDataId()) {
							lastLecture = (EdutLecture)newLecture.clone();
							prevNewLectureId = newLecture.getDataId();
						}else {
							newLecture = null;
						}
					}
				}

				// Slot 0 is always added, even as null, so the re-education date stays at index 1.
				lectureList.add(newLecture);
	
				// 再教育
				List<EdutLecture> lecture2List = EdutLectureDAO.getInstance().getLectureList(dtsSession, personId, enterpriseId, startDate, endDate, 20, 再教育コード);
				lectureList.add(getActiveLecture(lecture2List, workerList));
			}else {
				lectureList.add(null);
				lectureList.add(null);
			}

			for (int j = 0; j < lectureList.size(); j++) {
				EdutLecture lecture = lectureList.get(j);
				if (lecture == null) {
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${").append(i).append("_").append(j).append("_LECTURE_ENFORCING_DATE}").toString(), cellDefaultValue);
				}else {
					Calendar tmpCalendar = BcTimeUtil.toCalendar(lecture.startDate);
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${").append(i).append("_").append(j).append("_LECTURE_ENFORCING_DATE}").toString(), BcTimeUtil.toString(tmpCalendar, dateFormat));
				}
			}
		}
		
		// Only new-education lectures set `lastLecture`, so re-education dates never reach this
		// placeholder.
		if (lastLecture == null) {
			PoiWorkbookUtil.replaceText(ssSheet, "${LAST_LECTURE_ENFORCING_DATE}", cellDefaultValue);
		}else {
			Calendar tmpCalendar = BcTimeUtil.toCalendar(lastLecture.startDate);
			PoiWorkbookUtil.replaceText(ssSheet, "${LAST_LECTURE_ENFORCING_DATE}", BcTimeUtil.toString(tmpCalendar, dateFormat));
		}
	}
	
	/**
	 * Returns the first lecture in list order whose start date `Z003Util.existsWorker` accepts
	 * against the worker list, or null when none matches or the list is empty.
	 */
	private EdutLecture getActiveLecture(List<EdutLecture> lectureList, List<RdwkWorker> workerList)
	{
		for (int i = 0; i < lectureList.size(); i++) {
			EdutLecture lecture = lectureList.get(i);
			if (Z003Util.existsWorker(lecture.startDate, workerList)) return lecture;
		}
		return null;
	}
}

/*
 * Builds DOM elements for cross-business messages about a person. Each createElement overload
 * creates an element named by its message class and appends it to the given parent. It then fills
 * that element with a person heading element from PsniXml.createPersonElement. The attendance
 * overload also adds an attendanceDate child holding the lecture start date formatted as
 * yyyy/MM/dd. The medical checkup overload adds nothing beyond the heading. The class holds only
 * constants and static methods.
 */
package ext.module.rdwk.rmo;

import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.model.EdutLecture;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.mqsv.common.MqsvConstants;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdex.server.PsniXml;

import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 業務横断messaging、message 要素作成部分
 */
public class RdstMessage {
	
	/** メッセージ class.  最新メディカルチェック．新しく作成される */
	public static final String MSG_CLASS_medicalCheckup_latest = "medicalCheckup.latest";
	/** メッセージ class. 最新教育  新しく作成される */
	public static final String MSG_CLASS_attendance_latest = "attendance.latest";
	
	/** tagname. 最新メディカルチェック．新しく作成される */
	public static final String TAG_medicalCheckup_latest = "medicalCheckup.latest";
	public static final String TAG_medicalCheckupOverallJudgementDate = "medicalCheckupOverallJudgementDate";
	
	/** tagname. 最新教育  新しく作成される */
	public static final String TAG_attendance_latest = "attendance.latest";
	public static final String TAG_attendanceDate = "attendanceDate";
	
	/**
	 * Private so the class is never instantiated; all use goes through the static createElement
	 * overloads.
	 */
	private RdstMessage() {}
	/**
	 * メッセージ create メディカルチェックの最新総合判定の時
	 * @param dtsSession
	 * @param domDoc
	 * @param parentElem
	 * @param personWrapper
	 * @param medicalCheckupOverallJudgement
	 * @throws Exception
	 */
	public static void createElement(DtsSession dtsSession, Document domDoc, Element parentElem,
			PsniPersonWrapper personWrapper, MdcuOverallJudgement medicalCheckupOverallJudgement) throws Exception {

		// 最新メディカルチェック
		Element latestElement=domDoc.createElement(MSG_CLASS_medicalCheckup_latest);
		// The new element is attached to the parent before it is filled, so it lands after any
		// children the parent already has.
		parentElem.appendChild(latestElement);
			// 個人の見出し要素
			PsniXml.createPersonElement(dtsSession, domDoc, latestElement, personWrapper, null,
					1);
				
			Element attendanceDateElement=null;
		return;
	}
	
	/**
	 * メッセージ create 教育出席時の時 
	 * @param dtsSession
	 * @param domDoc
	 * @param parentElem
	 * @param personWrapper
	 * @param lecture
	 * @param attendance
	 * @throws Exception
	 */
	public static void createElement(DtsSession dtsSession, Document domDoc, Element parentElem,
			PsniPersonWrapper personWrapper, EdutLecture lecture, EdutAttendance attendance) throws Exception {

		// 最新教育
		Element latestElement=domDoc.createElement(MSG_CLASS_attendance_latest);
		// As in the medical checkup overload, the element is attached first and the person heading
		// becomes its first child.
		parentElem.appendChild(latestElement);
			// 個人の見出し要素
			PsniXml.createPersonElement(dtsSession, domDoc, latestElement, personWrapper, null,
					1);
				
			// 講義開始日を出席日とする
			Element attendanceDateElement=null;
			// lecture.startDate is converted to a Calendar so createTimeElement can format it with
			// the yyyy/MM/dd pattern.
			Calendar tmpCalendar = BcTimeUtil.toCalendar(lecture.startDate);
			attendanceDateElement = MqsvConstants.createTimeElement(latestElement,
					TAG_attendanceDate, tmpCalendar, "yyyy/MM/dd");
			// The time element is appended explicitly to latestElement, placing it after the
			// person heading.
			latestElement.appendChild( attendanceDateElement );
		return;
	}
	
}

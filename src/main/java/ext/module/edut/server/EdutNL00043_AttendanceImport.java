/*
 * Imports attendance results, where each parsed level-2 row can carry up to three attendance
 * slots. Each slot has its own lecture-code, date and certificate-code mappers, and all three
 * share one note mapper. For every slot whose code mapper exists and yields a non-empty code, the
 * lecture is looked up by code, or created from that code and the slot's date when none is found.
 * Then, if the PsniPersonImport given to the constructor reports a current person, an attendance
 * record linking that person to the lecture is saved and logged against the person.
 * setImportDefine must run before parsedRowL2 so the mappers are resolved, and the lecture and
 * attendance fields are reused buffers cleared at the start of each slot.
 */
package ext.module.edut.server;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.module.easy.server.PsniPersonImport;
import ext.module.edut.common.EdutWords;
import ext.module.edut.dao.EdutAttendanceDAO;
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.model.EdutLecture;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.module.impt.server.ImptAbstractImportModule;
import ext.module.impt.server.ImptServerUtil;

import java.util.Calendar;
import java.util.List;

/**
 * PSNI講習会受講情報取り込みモジュール。
 * 
 *
 */
public class EdutNL00043_AttendanceImport extends ImptAbstractImportModule
{
	/**
	 * Supplies the person being imported; its getCurrentPerson() decides whether attendance
	 * records are written at all and which personId they carry.
	 */
	protected PsniPersonImport personImport;
	/**
	 * Working lecture buffer shared by the three slot methods, each of which calls clear() first.
	 * When an existing lecture is found, the field is replaced by the fetched instance, which the
	 * next slot then clears and reuses.
	 */
	protected EdutLecture lecture = new EdutLecture();
	/**
	 * Working attendance buffer, cleared before each slot fills it and saves it.
	 */
	protected EdutAttendance attendance = new EdutAttendance();
	
	public EdutNL00043_AttendanceImport(PsniPersonImport personImport) throws Exception
	{
		this.personImport = personImport;
	}
	
	int y2Base = 30;
	
	/**
	 * 受講情報取り込みマッパー。
	 */
	ImptMapper mapper_Attendance1Code;
	ImptMapper mapper_Attendance1Date;
	ImptMapper mapper_Attendance1PloofCode;
	ImptMapper mapper_Attendance2Code;
	ImptMapper mapper_Attendance2Date;
	ImptMapper mapper_Attendance2PloofCode;
	ImptMapper mapper_Attendance3Code;
	ImptMapper mapper_Attendance3Date;
	ImptMapper mapper_Attendance3PloofCode;
	/**
	 * One note mapper shared by all three slots; when it is null, the note is not set and keeps
	 * whatever clear() left.
	 */
	ImptMapper mapper_Note;
	
	/**
	 * インポート定義オブジェクトを設定し、受講情報取り込みマッパーを取得する。
	 * 
	 * @param importDefine - インポート定義オブジェクト。
	 */
	@Override
	public void setImportDefine(ImptImportDefine importDefine)
			throws Exception
	{
		// The base class receives the definition first, then the mappers are looked up from the
		// same object.
		super.setImportDefine(importDefine);
		
		// 受講情報取り込みマッパー取得。
		mapper_Attendance1Code = importDefine.getMapperByMapName("受講結果_講習会コード");
		BcLogUtil.debug("----mapper_Attendance1Code=" + mapper_Attendance1Code);
		mapper_Attendance1Date = importDefine.getMapperByMapName("受講結果_受講日");
		mapper_Attendance1PloofCode = importDefine.getMapperByMapName("受講結果_修了証コード");
		// Slots 2 and 3 use their own map names; a slot whose code mapper comes back null is
		// skipped entirely when rows are processed.
		mapper_Attendance2Code = importDefine.getMapperByMapName("受講結果２_講習会コード");
		mapper_Attendance2Date = importDefine.getMapperByMapName("受講結果２_受講日");
		mapper_Attendance2PloofCode = importDefine.getMapperByMapName("受講結果２_修了証コード");
		mapper_Attendance3Code = importDefine.getMapperByMapName("受講結果３_講習会コード");
		mapper_Attendance3Date = importDefine.getMapperByMapName("受講結果３_受講日");
		mapper_Attendance3PloofCode = importDefine.getMapperByMapName("受講結果３_修了証コード");
		mapper_Note = importDefine.getMapperByMapName("受講結果_備考");
	}
	
	/**
	 * Level 2 解析後データの処理。
	 * 
	 * <p>
	 * 【処理内容】
	 * <ul>
	 * <li>受講処理１～３。
	 * </ul>
	 * 
	 * @param recCount - 最上位データへの解析済みレコード数。
	 * @param valueList - 解析済み値リスト。
	 */
	@Override
	public void parsedRowL2(int recCount, List valueList)
			throws Exception
	{
		// 受講処理１。
		attendanceTrans1(recCount, valueList);
		// 受講処理２。
		attendanceTrans2(recCount, valueList);
		// 受講処理３。
		attendanceTrans3(recCount, valueList);
	}

	/**
	 * 受講処理１。
	 * 
	 * @param recCount - 最上位データへの解析済みレコード数。
	 * @param valueList - 解析済み値リスト。
	 */
	protected void attendanceTrans1(int recCount, List valueList)
		throws Exception
	{
		// マッパーがnullの場合はスキップ。
		if (mapper_Attendance1Code == null) return;

		// 講習会識別コード取得。
		lecture.clear();
		// The code is read first because every later step depends on it; an empty code ends the
		// slot before any lookup or write.
		lecture.code = ImptServerUtil.getInstance().reformString(
			dtsSession, mapper_Attendance1Code, valueList);
		BcLogUtil.debug("attendanceTrans1:lecture.code='" + lecture.code + "'");
		if (BcStringUtil.isEmpty(lecture.code)) return;

		// 講習会取得。
		lecture.setDataId(EdutLectureDAO.getInstance().getLectureIdByCode(dtsSession, lecture.code, null));
		// An id of 0 or less from getLectureIdByCode counts as no lecture with this code, so a new
		// lecture is built whose name is simply the code.
		if (lecture.getDataId() <= 0)
		{
			// 該当講習会なし。講習会オブジェクトを作成・追加し、取り込みログに出力。
			lecture.importId = importContext.getDataId();
			// importId and importDataNo tie the new lecture to this import run and to row number
			// recCount.
			lecture.importDataNo = recCount;
			lecture.name = lecture.code;
			try
			{
				// If the slot's date parses, it is stored as startDate through toYyyyMMdd. Any
				// exception, an unparseable date included, falls back to storing the reformatted
				// raw text in dateTerm, so the lecture is still created.
				Calendar tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, 
						mapper_Attendance1Date, valueList, importDefine);
				lecture.startDate = BcTimeUtil.toYyyyMMdd(tmpCalendar);
			}
			catch (Exception ex)
			{
				lecture.dateTerm = ImptServerUtil.getInstance().reformString(
						dtsSession, mapper_Attendance1Date, valueList);
			}
			// Saving happens before the current-person check, so a lecture is created for a new
			// code even when no attendance is written. The log then reads getDataId() after
			// putEntity, showing the id the lecture holds once saved.
			EdutLectureDAO.getInstance().putEntity(dtsSession, lecture);
			logger.info("<" + EdutWords.getInstance().講習会 + ":追加>ID=" + lecture.getDataId() + " "
					+EdutWords.getInstance().講習会コード + "='" + lecture.code + "'");
		}
		else
		{
			// 該当講習会を取得。
			lecture = EdutLectureDAO.getInstance().getLecture(dtsSession, lecture.getDataId());
		}
		
		// 現在処理中の人物オブジェクトが存在しない場合はスキップ。
		if (personImport.getCurrentPerson() == null) return;

		// 受講オブジェクト生成。
		attendance.clear();
		// 取込み情報の設定。
		attendance.importId = importContext.getDataId();
		// recCount ties the attendance to its source row, as for a created lecture.
		attendance.importDataNo = recCount;
		// 対象人物を設定。
		attendance.personId = personImport.getCurrentPerson().personBasic.getDataId();
		// 対象講習会を設定。
		attendance.lectureId = lecture.getDataId();
		// 講習会コード１、以降ディフォルト値。
		attendance.code01 = lecture.code;
		// 修了証コードを設定。
		attendance.ploofCode = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Attendance1PloofCode, valueList);
		// 備考を設定。
		if (mapper_Note != null)
		{
			attendance.note = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Note, valueList);
		}
		// 受講オブジェクトを保存。
		EdutAttendanceDAO.getInstance().putEntity(dtsSession, attendance);
		// 変更を人物オブジェクトのログメッセージに追加。
		personImport.log(null, personImport.getCurrentPerson(), "<" + EdutWords.getInstance().受講データ+ ":追加>ID=" + attendance.getDataId());
	}

	/**
	 * 受講処理２。
	 * 
	 * @param recCount - 最上位データへの解析済みレコード数。
	 * @param valueList - 解析済み値リスト。
	 */
	protected void attendanceTrans2(int recCount, List valueList)
		throws Exception
	{
		// マッパーがnullの場合はスキップ。
		if (mapper_Attendance2Code == null) return;

		// 講習会識別コード取得。
		lecture.clear();
		// Same sequence as attendanceTrans1 but with the slot-2 mappers; unlike slot 1, no debug
		// line is written for the code.
		lecture.code = ImptServerUtil.getInstance().reformString(
			dtsSession, mapper_Attendance2Code, valueList);
		if (BcStringUtil.isEmpty(lecture.code)) return;

		// 講習会取得。
		lecture.setDataId(EdutLectureDAO.getInstance().getLectureIdByCode(dtsSession, lecture.code, null));
		if (lecture.getDataId() <= 0)
		{
			// 該当講習会なし。講習会オブジェクトを作成・追加し、取り込みログに出力。
			lecture.importId = importContext.getDataId();
			lecture.importDataNo = recCount;
			lecture.name = lecture.code;
			try
			{
				// The date for a new lecture comes from the slot-2 date mapper, with the same
				// dateTerm fallback on any exception.
				Calendar tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, 
						mapper_Attendance2Date, valueList, importDefine);
				lecture.startDate = BcTimeUtil.toYyyyMMdd(tmpCalendar);
			}
			catch (Exception ex)
			{
				lecture.dateTerm = ImptServerUtil.getInstance().reformString(
						dtsSession, mapper_Attendance2Date, valueList);
			}
			EdutLectureDAO.getInstance().putEntity(dtsSession, lecture);
			logger.info("<" + EdutWords.getInstance().講習会 + ":追加>ID=" + lecture.getDataId() + " "
					+EdutWords.getInstance().講習会コード + "='" + lecture.code + "'");
		}
		else
		{
			// 該当講習会を取得。
			lecture = EdutLectureDAO.getInstance().getLecture(dtsSession, lecture.getDataId());
		}
		
		// 現在処理中の人物オブジェクトが存在しない場合はスキップ。
		if (personImport.getCurrentPerson() == null) return;

		// 受講オブジェクト生成。
		attendance.clear();
		// 取込み情報の設定。
		attendance.importId = importContext.getDataId();
		attendance.importDataNo = recCount;
		// 対象人物を設定。
		attendance.personId = personImport.getCurrentPerson().personBasic.getDataId();
		// 対象講習会を設定。
		attendance.lectureId = lecture.getDataId();
		// 講習会コード１、以降ディフォルト値。
		attendance.code01 = lecture.code;
		// 修了証コードを設定。
		attendance.ploofCode = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Attendance2PloofCode, valueList);
		// 備考を設定。
		if (mapper_Note != null)
		{
			// Because all slots use the same note mapper, one row's note is copied onto every
			// attendance record that row creates.
			attendance.note = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Note, valueList);
		}
		// 受講オブジェクトを保存。
		EdutAttendanceDAO.getInstance().putEntity(dtsSession, attendance);
		// 変更を人物オブジェクトのログメッセージに追加。
		personImport.log(null, personImport.getCurrentPerson(), "<" + EdutWords.getInstance().受講データ+ ":追加>ID=" + attendance.getDataId());
	}

	/**
	 * 受講処理３。
	 * 
	 * @param recCount - 最上位データへの解析済みレコード数。
	 * @param valueList - 解析済み値リスト。
	 */
	protected void attendanceTrans3(int recCount, List valueList)
		throws Exception
	{
		// マッパーがnullの場合はスキップ。
		if (mapper_Attendance3Code == null) return;

		// 講習会識別コード取得。
		lecture.clear();
		// Slot 3 repeats the same sequence using its own code, date and certificate mappers.
		lecture.code = ImptServerUtil.getInstance().reformString(
			dtsSession, mapper_Attendance3Code, valueList);
		if (BcStringUtil.isEmpty(lecture.code)) return;

		// 講習会取得。
		lecture.setDataId(EdutLectureDAO.getInstance().getLectureIdByCode(dtsSession, lecture.code, null));
		if (lecture.getDataId() <= 0)
		{
			// 該当講習会なし。講習会オブジェクトを作成・追加し、取り込みログに出力。
			lecture.importId = importContext.getDataId();
			lecture.importDataNo = recCount;
			lecture.name = lecture.code;
			try
			{
				Calendar tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, 
						mapper_Attendance3Date, valueList, importDefine);
				lecture.startDate = BcTimeUtil.toYyyyMMdd(tmpCalendar);
			}
			catch (Exception ex)
			{
				lecture.dateTerm = ImptServerUtil.getInstance().reformString(
						dtsSession, mapper_Attendance3Date, valueList);
			}
			EdutLectureDAO.getInstance().putEntity(dtsSession, lecture);
			logger.info("<" + EdutWords.getInstance().講習会 + ":追加>ID=" + lecture.getDataId() + " "
					+EdutWords.getInstance().講習会コード + "='" + lecture.code + "'");
		}
		else
		{
			// 該当講習会を取得。
			lecture = EdutLectureDAO.getInstance().getLecture(dtsSession, lecture.getDataId());
		}
		
		// 現在処理中の人物オブジェクトが存在しない場合はスキップ。
		if (personImport.getCurrentPerson() == null) return;

		// 受講オブジェクト生成。
		attendance.clear();
		// 取込み情報の設定。
		attendance.importDataNo = recCount;
		// importId is set after importDataNo here, the reverse of slots 1 and 2; both are plain
		// field writes made before the save, so the result is the same.
		attendance.importId = importContext.getDataId();
		// 対象人物を設定。
		attendance.personId = personImport.getCurrentPerson().personBasic.getDataId();
		// 対象講習会を設定。
		attendance.lectureId = lecture.getDataId();
		// 講習会コード１、以降ディフォルト値。
		attendance.code01 = lecture.code;
		// 修了証コードを設定。
		attendance.ploofCode = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Attendance3PloofCode, valueList);
		// 備考を設定。
		if (mapper_Note != null)
		{
			// Same shared note as in the other slots.
			attendance.note = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Note, valueList);
		}
		// 受講オブジェクトを保存。
		EdutAttendanceDAO.getInstance().putEntity(dtsSession, attendance);
		// 変更を人物オブジェクトのログメッセージに追加。
		personImport.log(null, personImport.getCurrentPerson(), "<" + EdutWords.getInstance().受講データ+ ":追加>ID=" + attendance.getDataId());
	}
}

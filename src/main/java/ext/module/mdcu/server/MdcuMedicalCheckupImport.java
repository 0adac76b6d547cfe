/*
 * Imports one row of health-checkup data per person into blood, eye and skin test records, an
 * interview answer, an overall judgement, a supplement record and occupation history entries.
 * setImportDefine must run before any row: it looks up a column mapper for every item by its map
 * name, and a null mapper means the import definition has no such column. parsedRowL2 then runs
 * the per-row steps in a fixed order. Each step reads cell values through ImptServerUtil with the
 * shared dtsSession, fills a model and stores it through its DAO. The blood, eye, skin, interview
 * and overall judgement models are single instances reused and cleared on every row, and the
 * overall judgement reads the IDs that the earlier test steps left in them, so the step order
 * matters.
 */
package ext.module.mdcu.server;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.module.easy.server.PsniPersonImport;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.module.impt.server.ImptAbstractImportModule;
import ext.module.impt.server.ImptServerUtil;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.dao.MdcuAnswerDAO;
import ext.module.mdcu.dao.MdcuBloodTestDAO;
import ext.module.mdcu.dao.MdcuEyeTestDAO;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.mdcu.dao.MdcuSkinTestDAO;
import ext.module.mdcu.dao.MdcuSupplementDAO;
import ext.module.mdcu.model.MdcuAnswer;
import ext.module.mdcu.model.MdcuBloodTest;
import ext.module.mdcu.model.MdcuEyeTest;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.mdcu.model.MdcuSkinTest;
import ext.module.mdcu.model.MdcuSupplement;
import ext.module.psni.dao.PsniOccupationHistoryDAO;
import ext.module.psni.model.PsniOccupationHistory;

import java.util.Calendar;
import java.util.List;

/**
 * 医療(健康診断)データの取り込みクラス
 */
public class MdcuMedicalCheckupImport extends ImptAbstractImportModule {

	/**
	 * Supplies the person the current row belongs to. Every step reads the person's personBasic
	 * data ID from it, and parsedRowL2 skips the whole row when getCurrentPerson() is null.
	 */
	PsniPersonImport personImport;		
	
	/**
	 * 血液検査
	 */
	MdcuBloodTest bloodTest = new MdcuBloodTest();
	
	/**
	 * 眼検査
	 */
	MdcuEyeTest eyeTest = new MdcuEyeTest();
	
	/**
	 * 皮膚検査
	 */
	MdcuSkinTest skinTest = new MdcuSkinTest();
	
	/**
	 * 問診結果
	 */
	MdcuAnswer interviewAnswer = new MdcuAnswer();
	
	/**
	 * 総合判定
	 */
	MdcuOverallJudgement overallJudgement = new MdcuOverallJudgement();
	
	
	
	
	//項目定義
	
	ImptMapper mapper_血液検査_月日;
	/**
	 * Preferred source of the blood test date. transBloodTest uses mapper_血液検査_月日 only when this
	 * one is null, and reads no blood data when both are null.
	 */
	ImptMapper mapper_血液検査日;
	/**
	 * Reception number column, stored as the blood test's code01 before the date is even checked.
	 */
	ImptMapper mapper_血液検査_受付番号;
	ImptMapper mapper_Leucosyte;
	/**
	 * Each ...Check mapper pairs with the value mapper just above it and fills the matching
	 * ...Check field of the blood test. The same value-and-flag pattern holds for every blood item
	 * down to mapper_MchcCheck.
	 */
	ImptMapper mapper_LeucosyteCheck;
	ImptMapper mapper_RedCorpucle;
	ImptMapper mapper_RedCorpucleCheck;
	ImptMapper mapper_Hemoglobin;
	ImptMapper mapper_HemoglobinCheck;
	ImptMapper mapper_Hemato;
	ImptMapper mapper_HematoCheck;
	ImptMapper mapper_Platelet;
	ImptMapper mapper_PlateletCheck;
	ImptMapper mapper_SpecificGravity;
	ImptMapper mapper_SpecificGravityCheck;
	
	ImptMapper mapper_Mcv;
	ImptMapper mapper_McvCheck;
	ImptMapper mapper_Mch;
	ImptMapper mapper_MchCheck;
	ImptMapper mapper_Mchc;
	ImptMapper mapper_MchcCheck;
	
	/**
	 * Eight differential count columns, read into lp01 to lp08 in this order. mapper_LpCheck holds
	 * one abnormal flag shared by all eight.
	 */
	ImptMapper mapper_Lp01;
	ImptMapper mapper_Lp02;
	ImptMapper mapper_Lp03;
	ImptMapper mapper_Lp04;
	ImptMapper mapper_Lp05;
	ImptMapper mapper_Lp06;
	ImptMapper mapper_Lp07;
	ImptMapper mapper_Lp08;
	ImptMapper mapper_LpCheck;
	
	ImptMapper mapper_item20;
	ImptMapper mapper_item20Check;
	ImptMapper mapper_item21;
	ImptMapper mapper_item21Check;
	ImptMapper mapper_item22;
	ImptMapper mapper_item22Check;
	ImptMapper mapper_item23;
	ImptMapper mapper_item23Check;
	ImptMapper mapper_item24;
	ImptMapper mapper_item24Check;
	ImptMapper mapper_item25;
	ImptMapper mapper_item25Check;
	ImptMapper mapper_item26;
	ImptMapper mapper_item26Check;
	ImptMapper mapper_item27;
	ImptMapper mapper_item27Check;
	ImptMapper mapper_item28;
	ImptMapper mapper_item28Check;
	ImptMapper mapper_item29;
	ImptMapper mapper_item29Check;
	
	ImptMapper mapper_血液検査_その他01;
	ImptMapper mapper_血液検査_その他01_異常有無;
	/**
	 * A non-empty value read through this mapper marks the blood test as omitted (executionClassId
	 * 2) instead of performed.
	 */
	ImptMapper mapper_BloodTsetOmissionReason;
	ImptMapper mapper_BloodTestOrgan;
	ImptMapper mapper_BloodTestJudge;
	ImptMapper mapper_BloodTestDoctor;
	ImptMapper mapper_BloodTestNote;
		
	/**
	 * Whether this mapper exists decides whether transEyeTest does anything. Without it no eye
	 * test is read or stored for any row.
	 */
	ImptMapper mapper_眼検査日;
	ImptMapper mapper_眼検査_受付番号;
	ImptMapper mapper_eyeTestItem01;
	ImptMapper mapper_eyeTsetOmissionReason;
	ImptMapper mapper_eyeTestOrgan;
	ImptMapper mapper_eyeTestJudge;
	ImptMapper mapper_eyeTestDoctor;
	ImptMapper mapper_eyeTestNote;
	
	/**
	 * Whether this mapper exists decides whether transTestTest reads and stores skin data at all.
	 */
	ImptMapper mapper_皮膚検査日;
	ImptMapper mapper_皮膚検査_受付番号;
	ImptMapper mapper_skinTestItem01;
	ImptMapper mapper_skinTestItem02;
	ImptMapper mapper_skinTestItem03;
	ImptMapper mapper_skinTestItem04;
	ImptMapper mapper_skinTestOmissionReason;
	ImptMapper mapper_skinTestOrgan;
	ImptMapper mapper_skinTestJudge;
	ImptMapper mapper_skinTestDoctor;
	ImptMapper mapper_skinTestNote;
	
	/**
	 * Whether this mapper exists decides whether an interview answer is stored. Its parsed value
	 * becomes answerDate.
	 */
	ImptMapper mapper_問診日;
	ImptMapper mapper_問診_受付番号;
	ImptMapper mapper_intervieweOrgan;
	ImptMapper mapper_intervieweJudgement;
	ImptMapper mapper_intervieweDoctor;
	ImptMapper mapper_intervieweNote;
	
	/**
	 * Enables transOverallJudgement. transAnother2 also reads it to set the start date of the
	 * current occupation.
	 */
	ImptMapper mapper_総合判定日;
	ImptMapper mapper_summaryAnotherTest;
	ImptMapper mapper_summaryAppearance;
	ImptMapper mapper_summaryConsociousnessAppeal;
	ImptMapper mapper_overallJudgement;
	ImptMapper mapper_overallJudgementDoctor;
	ImptMapper mapper_summaryOpinion;
	ImptMapper mapper_summaryOpinionDoctor;
	
	/**
	 * Optional column whose value is resolved to an enterprise, giving the overall judgement's
	 * enterpriseId.
	 */
	ImptMapper mapper_健康診断_総合判定_事業所コード;
	
	/**
	 * Enables transAnother1. The two other 電離 mappers below are read only when this one is
	 * defined.
	 */
	ImptMapper mapper_電離_雇入年月日;
	ImptMapper mapper_電離_被ばく歴の有無;
	ImptMapper mapper_電離_判定と処置;
	
	/**
	 * Either of these two mappers enables transAnother2, and each defined one produces its own
	 * occupation history record per row.
	 */
	ImptMapper mapper_電離_業務歴;	
	ImptMapper mapper_電離_現在の業務名;
	

	
	
	/**
	 * コンストラクタ
	 * @param personImport
	 * @throws Exception
	 */
	public MdcuMedicalCheckupImport(PsniPersonImport personImport) throws Exception {
		// The importer is kept by reference and queried on every row. This class therefore sees
		// whichever person personImport holds at the moment a row is handled.
		this.personImport = personImport;
	}
	
	/**
	 * 取り込み定義から各項目のマッパーを取得する
	 */
	@Override
	public void setImportDefine(ImptImportDefine importDefine) throws Exception {
		
		// The definition goes to the base class first. Each mapper below is then looked up by map
		// name and is null when the definition has no column of that name. A null mapper either
		// switches a whole section off or leaves its item blank.
		super.setImportDefine(importDefine);
		
		// 血液検査
		mapper_血液検査_月日 = importDefine.getMapperByMapName("血液検査_月日");
		mapper_血液検査日 = importDefine.getMapperByMapName("血液検査日");
		// Logging each section's date mapper shows which sections this definition will import,
		// because a null date mapper switches its whole section off.
		logger.info("mapper_血液検査日=" + mapper_血液検査日);
		mapper_血液検査_受付番号 = importDefine.getMapperByMapName("血液検査_受付番号");
		mapper_Leucosyte = importDefine.getMapperByMapName("白血球数");
		mapper_LeucosyteCheck = importDefine.getMapperByMapName("白血球数異常有無");
		mapper_RedCorpucle = importDefine.getMapperByMapName("赤血球数");
		mapper_RedCorpucleCheck = importDefine.getMapperByMapName("赤血球数異常有無");
		mapper_Hemoglobin = importDefine.getMapperByMapName("血色素量");
		mapper_HemoglobinCheck = importDefine.getMapperByMapName("血色素量異常有無");
		mapper_Hemato = importDefine.getMapperByMapName("ヘマトクリット値");
		mapper_HematoCheck = importDefine.getMapperByMapName("ヘマトクリット値異常有無");
		mapper_Platelet = importDefine.getMapperByMapName("血小板数");
		mapper_PlateletCheck = importDefine.getMapperByMapName("血小板数異常有無");
		mapper_SpecificGravity = importDefine.getMapperByMapName("全血比重");
		mapper_SpecificGravityCheck = importDefine.getMapperByMapName("全血比重異常有無");
		
		mapper_Mcv = importDefine.getMapperByMapName("MCV");
		mapper_McvCheck = importDefine.getMapperByMapName("MCV異常有無");
		mapper_Mch = importDefine.getMapperByMapName("MCH");
		mapper_MchCheck = importDefine.getMapperByMapName("MCH異常有無");
		mapper_Mchc = importDefine.getMapperByMapName("MCHC");
		mapper_MchcCheck = importDefine.getMapperByMapName("MCHC異常有無");
		
		mapper_Lp01 = importDefine.getMapperByMapName("リンパ球");
		mapper_Lp02 = importDefine.getMapperByMapName("単球");
		mapper_Lp03 = importDefine.getMapperByMapName("桿状核");
		mapper_Lp04 = importDefine.getMapperByMapName("分葉核");
		mapper_Lp05 = importDefine.getMapperByMapName("好酸球");
		mapper_Lp06 = importDefine.getMapperByMapName("好塩基球");
		mapper_Lp07 = importDefine.getMapperByMapName("好中球");
		
		mapper_Lp08 = importDefine.getMapperByMapName("異型リンパ球");
		// Two spellings of this map name are accepted. The second is tried only when the first is
		// not defined, so a definition using either spelling still fills lp08.
		if(mapper_Lp08 == null) {
			mapper_Lp08 = importDefine.getMapperByMapName("異形リンパ球");
		}
		
		mapper_Mchc = importDefine.getMapperByMapName("MCHC");
		mapper_MchcCheck = importDefine.getMapperByMapName("MCHC異常有無");
		// One flag column covers all eight lp values rather than one flag per count.
		mapper_LpCheck = importDefine.getMapperByMapName("白血球数百分率異常有無");
		
		
		//項目20-29
		mapper_item20 = importDefine.getMapperByMapName("item20");
		mapper_item20Check = importDefine.getMapperByMapName("item20check");
		
		mapper_item21 = importDefine.getMapperByMapName("item21");
		mapper_item21Check = importDefine.getMapperByMapName("item21check");
		
		mapper_item22 = importDefine.getMapperByMapName("item22");
		mapper_item22Check = importDefine.getMapperByMapName("item22check");
		
		mapper_item23 = importDefine.getMapperByMapName("item23");
		mapper_item23Check = importDefine.getMapperByMapName("item23check");
		
		mapper_item24 = importDefine.getMapperByMapName("item24");
		mapper_item24Check = importDefine.getMapperByMapName("item24check");
		
		mapper_item25 = importDefine.getMapperByMapName("item25");
		mapper_item25Check = importDefine.getMapperByMapName("item25check");
		
		mapper_item26 = importDefine.getMapperByMapName("item26");
		mapper_item26Check= importDefine.getMapperByMapName("item26check");		
		
		mapper_item27 = importDefine.getMapperByMapName("item27");
		mapper_item27Check = importDefine.getMapperByMapName("item27check");
		
		mapper_item28 = importDefine.getMapperByMapName("item28");
		mapper_item28Check = importDefine.getMapperByMapName("item28check");
		
		mapper_item29 = importDefine.getMapperByMapName("item29");
		mapper_item29Check = importDefine.getMapperByMapName("item29check");		
		
		
		mapper_血液検査_その他01 = importDefine.getMapperByMapName("血液検査_その他01");
		mapper_血液検査_その他01_異常有無 = importDefine.getMapperByMapName("血液検査_その他01_異常有無");
		
		mapper_BloodTsetOmissionReason = importDefine.getMapperByMapName("血液検査省略理由");
		
		mapper_BloodTestOrgan = importDefine.getMapperByMapName("血液検査機関");
		mapper_BloodTestJudge = importDefine.getMapperByMapName("血液検査判定");
		mapper_BloodTestDoctor = importDefine.getMapperByMapName("血液検査医師");
		mapper_BloodTestNote = importDefine.getMapperByMapName("血液検査備考");
				
		
		// 眼検査		
		mapper_眼検査日 = importDefine.getMapperByMapName("眼検査日");
		logger.info("mapper_眼検査日=" + mapper_眼検査日);
		mapper_眼検査_受付番号 = importDefine.getMapperByMapName("眼検査_受付番号");
		mapper_eyeTestItem01 = importDefine.getMapperByMapName("水晶体混濁有無");
		mapper_eyeTsetOmissionReason = importDefine.getMapperByMapName("眼検査省略理由");
		
		mapper_eyeTestOrgan = importDefine.getMapperByMapName("眼検査機関");
		mapper_eyeTestJudge = importDefine.getMapperByMapName("眼検査判定");
		mapper_eyeTestDoctor = importDefine.getMapperByMapName("眼検査医師");
		mapper_eyeTestNote = importDefine.getMapperByMapName("眼検査備考");
		
		
		// 皮膚検査
		mapper_皮膚検査日 = importDefine.getMapperByMapName("皮膚検査日");
		logger.info("mapper_皮膚検査日=" + mapper_皮膚検査日);
		mapper_皮膚検査_受付番号 = importDefine.getMapperByMapName("皮膚検査_受付番号");
		mapper_skinTestItem01 = importDefine.getMapperByMapName("発赤有無");
		
		mapper_skinTestItem02 = importDefine.getMapperByMapName("乾燥・縦じわ有無");
		mapper_skinTestItem03 = importDefine.getMapperByMapName("潰瘍有無");
		mapper_skinTestItem04 = importDefine.getMapperByMapName("爪の異常有無");
		
		mapper_skinTestOmissionReason = importDefine.getMapperByMapName("皮膚検査省略理由");
		
		mapper_skinTestOrgan = importDefine.getMapperByMapName("皮膚検査機関");
		mapper_skinTestJudge = importDefine.getMapperByMapName("皮膚検査判定");
		mapper_skinTestDoctor = importDefine.getMapperByMapName("皮膚検査医師");
		mapper_skinTestNote = importDefine.getMapperByMapName("皮膚検査備考");
		
		
		// 問診		
		mapper_問診日 = importDefine.getMapperByMapName("問診日");
		logger.info("mapper_問診日=" + mapper_問診日);
		mapper_問診_受付番号 = importDefine.getMapperByMapName("問診_受付番号");
		mapper_intervieweOrgan = importDefine.getMapperByMapName("問診機関");
		mapper_intervieweJudgement = importDefine.getMapperByMapName("問診判定");
		mapper_intervieweDoctor = importDefine.getMapperByMapName("問診医師");
		mapper_intervieweNote = importDefine.getMapperByMapName("問診備考");
				
		// 総合判定
		mapper_総合判定日 = importDefine.getMapperByMapName("総合判定日");
		logger.info("mapper_総合判定日=" + mapper_総合判定日);
		mapper_summaryAnotherTest = importDefine.getMapperByMapName("その他の検査");		
		mapper_summaryAppearance = importDefine.getMapperByMapName("全身的所見");
		mapper_summaryConsociousnessAppeal = importDefine.getMapperByMapName("自覚的訴え");
		mapper_overallJudgement = importDefine.getMapperByMapName("総合判定");
		mapper_overallJudgementDoctor = importDefine.getMapperByMapName("総合判定医師");
		mapper_summaryOpinion = importDefine.getMapperByMapName("医師の意見");
		mapper_summaryOpinionDoctor = importDefine.getMapperByMapName("意見を述べた医師名");
		
		// Read only in transOverallJudgement, where the code it yields is turned into an
		// enterprise ID.
		mapper_健康診断_総合判定_事業所コード = importDefine.getMapperByMapName("健康診断_総合判定_事業所コード");
		
		// 電離則
		mapper_電離_雇入年月日 = importDefine.getMapperByMapName("電離_雇入年月日");
		mapper_電離_被ばく歴の有無 = importDefine.getMapperByMapName("電離_被ばく歴の有無");
		mapper_電離_判定と処置  = importDefine.getMapperByMapName("電離_判定と処置");
		
		mapper_電離_業務歴  = importDefine.getMapperByMapName("電離_業務歴");
		mapper_電離_現在の業務名  = importDefine.getMapperByMapName("電離_現在の業務名");
	}



	
	/**
	 * 一人分の処理
	 */
	@Override
	public void parsedRowL2(
			int recCount, 
			List valList) throws Exception {
		
		// 調査対象の人物
		if(personImport.getCurrentPerson() == null) return;
		
		
		// 血液検査
		transBloodTest(recCount, valList);
		
		// 眼検査
		transEyeTest(recCount, valList);
		
		// 皮膚検査
		transTestTest(recCount, valList);
		
		// 問診
		transInterviewAnswer(recCount, valList);
		
		// 総合判定
		transOverallJudgement(recCount, valList);
		
		// 電離則
		transAnother1(recCount, valList);
		
		// 業務歴
		transAnother2(recCount, valList);
	}

	
	/**
	 * 血液検査
	 */
	protected void transBloodTest(int recCount, List valList) throws Exception {
		
		// Blood data is read only when at least one of the two date columns is defined in the
		// import definition.
		if((mapper_血液検査日 == null) && (mapper_血液検査_月日 == null)) return;
		
		// The same instance serves every row, so clear() must come before any field is set.
		// Otherwise values from the previous person could be stored with this one.
		bloodTest.clear();
		// Links the record to the current person. parsedRowL2 has already returned for rows whose
		// current person is null, so this call has a person to read.
		bloodTest.personId = personImport.getCurrentPerson().personBasic.getDataId();
		bloodTest.code01 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_血液検査_受付番号, valList);

		Calendar tmpCalendar = null;
		// The full date column wins over the month-day column when both are defined. Both branches
		// parse with perseTime using the import definition and store the result as a number
		// through BcTimeUtil.toYyyyMMdd.
		if(mapper_血液検査日 != null) {
			
			tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, 
					mapper_血液検査日, valList, importDefine);
				
			bloodTest.testDate = BcTimeUtil.toYyyyMMdd(tmpCalendar);
			
		} else if(mapper_血液検査_月日 != null) {
			tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, 
					mapper_血液検査_月日, valList, importDefine);
				
			bloodTest.testDate = BcTimeUtil.toYyyyMMdd(tmpCalendar);
			
		} else {
			return;
		}
		
		// A non-positive date number means no usable date was parsed, and the row's blood data is
		// dropped. Unlike the other sections, this message goes only to the class logger, not to
		// the person import log.
		if(bloodTest.testDate <= 0) {
			logger.info("'血液検査日' が null のため処理されませんでした。");
			return;
		}

		// Every measured value and its abnormal flag are copied as strings through reformString.
		// No numeric parsing or range check happens in this class, so any text in the cell is
		// stored as it stands.
		bloodTest.leucosyte = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Leucosyte, valList);
		bloodTest.leucosyteCheck = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_LeucosyteCheck, valList);
		
		bloodTest.redCorpucle = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_RedCorpucle, valList);
		bloodTest.redCorpucleCheck = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_RedCorpucleCheck, valList);
		
		bloodTest.hemoglobin = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Hemoglobin, valList);
		bloodTest.hemoglobinCheck = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_HemoglobinCheck, valList);
		
		bloodTest.hemato = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Hemato, valList);
		bloodTest.hematoCheck = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_HematoCheck, valList);
		
		bloodTest.platelet = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Platelet, valList);
		bloodTest.plateletCheck = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_PlateletCheck, valList);
		
		bloodTest.specificGravity = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_SpecificGravity, valList);
		bloodTest.specificGravityCheck = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_SpecificGravityCheck, valList);
		
		bloodTest.mcv = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Mcv, valList);
		bloodTest.mcvCheck = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_McvCheck, valList);
		
		bloodTest.mch = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Mch, valList);
		bloodTest.mchCheck = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_MchCheck, valList);
		
		bloodTest.mchc = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Mchc, valList);
		bloodTest.mchcCheck = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_MchcCheck, valList);

		
		bloodTest.lp01 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Lp01, valList);
		bloodTest.lp02 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Lp02, valList);
		bloodTest.lp03 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Lp03, valList);
		bloodTest.lp04 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Lp04, valList);
		bloodTest.lp05 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Lp05, valList);
		bloodTest.lp06 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Lp06, valList);
		bloodTest.lp07 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Lp07, valList);
		bloodTest.lp08 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Lp08, valList);

		
		
		
		// lpCheck is the single abnormal flag for lp01 to lp08 and is read once per row.
		bloodTest.lpCheck = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_LpCheck, valList);
		
		
		bloodTest.mchc = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_Mchc, valList);
		bloodTest.mchcCheck = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_MchcCheck, valList);
		
		bloodTest.another01 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_血液検査_その他01, valList);
		bloodTest.another01Check = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_血液検査_その他01_異常有無, valList);
		
		bloodTest.omissionReason = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_BloodTsetOmissionReason, valList);
		
		// The execution class follows from the omission reason alone. Any non-empty reason gives
		// 2, and an empty one gives 1. For example, a row with a blank reason cell is stored as
		// performed even when all its measured values are empty.
		if(!BcStringUtil.isEmpty(bloodTest.omissionReason)) {
			bloodTest.executionClassId = 2;	// 省略
		} else {
			bloodTest.executionClassId = 1;	// 実施
		}
		
		bloodTest.organ = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_BloodTestOrgan, valList);
		
		bloodTest.judgement = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_BloodTestJudge, valList);
		
		bloodTest.doctor = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_BloodTestDoctor, valList);
		
		// The note is read only when its column is defined. Otherwise note keeps whatever clear()
		// left in it.
		if(mapper_BloodTestNote != null) {
			bloodTest.note = ImptServerUtil.getInstance().reformString(dtsSession, 
					mapper_BloodTestNote, valList);
		}
		
		
		// After this call, the log line below and transOverallJudgement later in the same row both
		// read bloodTest.getDataId().
		MdcuBloodTestDAO.getInstance().putBloodTest(dtsSession, bloodTest);
		
		personImport.log(null, personImport.getCurrentPerson(), "<" + MdcuWords.getInstance().血液検査 + ":追加>" + 
				"ID=" + bloodTest.getDataId());

	}
	
	
	/**
	 * 眼検査
	 */
	protected void transEyeTest(int recCount, List valList) throws Exception {
		
		// The eye section is switched on solely by its date mapper. It has no month-day fallback
		// like the one blood has.
		if((mapper_眼検査日 == null)) return;
		
		// Clearing the shared instance first keeps the previous person's eye values out of this
		// record.
		eyeTest.clear();
		eyeTest.personId = personImport.getCurrentPerson().personBasic.getDataId();
		eyeTest.code01 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_眼検査_受付番号, valList);

		Calendar tmpCalendar = null;
		
		tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, 
				mapper_眼検査日, valList, importDefine);
			
		eyeTest.testDate = BcTimeUtil.toYyyyMMdd(tmpCalendar);
		
		// Unlike blood, a missing eye date is reported in the person import log against the
		// current person, and nothing else is read for the eye test.
		if(eyeTest.testDate <= 0) {
			personImport.log(null, personImport.getCurrentPerson(), 
					"'眼検査日' が null のため処理されませんでした。");
			return;
		}

		
		
		// item01 is filled from the column mapped as 水晶体混濁有無, the only finding column for eyes.
		eyeTest.item01 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_eyeTestItem01, valList);
		
		
		eyeTest.omissionReason = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_eyeTsetOmissionReason, valList);
		
		// Same rule as for blood: a non-empty omission reason gives executionClassId 2, and an
		// empty one gives 1.
		if(!BcStringUtil.isEmpty(eyeTest.omissionReason)) {
			eyeTest.executionClassId = 2;	// 省略
		} else {
			eyeTest.executionClassId = 1;	// 実施
		}

		
		eyeTest.organ = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_eyeTestOrgan, valList);
		
		eyeTest.judgement = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_eyeTestJudge, valList);
		
		eyeTest.doctor = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_eyeTestDoctor, valList);
		
		if(mapper_eyeTestNote != null) {
			eyeTest.note = ImptServerUtil.getInstance().reformString(dtsSession, 
					mapper_eyeTestNote, valList);
		}
		
		// eyeTest keeps the stored record after this call, which is how transOverallJudgement
		// picks up its data ID in the same row.
		MdcuEyeTestDAO.getInstance().putEyeTest(dtsSession, eyeTest);
		
		personImport.log(null, personImport.getCurrentPerson(), "<" + MdcuWords.getInstance().眼検査 + ":追加>" + 
				"ID=" + eyeTest.getDataId());
	}
	
	
	/**
	 * 皮膚検査
	 */
	protected void transTestTest(int recCount, List valList) throws Exception {
		
		// The skin section runs only when its date mapper is defined. A non-positive parsed date
		// is logged to the person import log and stops the section.
		if((mapper_皮膚検査日 == null)) return;
		
		// Clearing first prevents the previous person's skin findings from leaking into this row.
		skinTest.clear();
		skinTest.personId = personImport.getCurrentPerson().personBasic.getDataId();
		skinTest.code01 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_皮膚検査_受付番号, valList);

		Calendar tmpCalendar = null;
		
		tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, 
				mapper_皮膚検査日, valList, importDefine);
			
		skinTest.testDate = BcTimeUtil.toYyyyMMdd(tmpCalendar);
		
		if(skinTest.testDate <= 0) {
			personImport.log(null, personImport.getCurrentPerson(), 
					"'皮膚検査日' が null のため処理されませんでした。");
			return;
		}

		
		
		// The four finding columns go to item01 to item04 in the order of their map names 発赤有無,
		// 乾燥・縦じわ有無, 潰瘍有無 and 爪の異常有無. Reordering these lines would swap the stored findings.
		skinTest.item01 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_skinTestItem01, valList);
		skinTest.item02 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_skinTestItem02, valList);
		skinTest.item03 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_skinTestItem03, valList);
		skinTest.item04 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_skinTestItem04, valList);
		
		
		skinTest.omissionReason = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_skinTestOmissionReason, valList);
		
		// Non-empty omission reason gives 2, and an empty one gives 1, exactly as for blood and
		// eyes.
		if(!BcStringUtil.isEmpty(skinTest.omissionReason)) {
			skinTest.executionClassId = 2;	// 省略
		} else {
			skinTest.executionClassId = 1;	// 実施
		}

		
		skinTest.organ = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_skinTestOrgan, valList);
		
		skinTest.judgement = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_skinTestJudge, valList);
		
		skinTest.doctor = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_skinTestDoctor, valList);
		
		if(mapper_skinTestNote != null) {
			skinTest.note = ImptServerUtil.getInstance().reformString(dtsSession, 
					mapper_skinTestNote, valList);
		}
		
		// skinTest keeps the stored record after this call so that transOverallJudgement can read
		// its data ID.
		MdcuSkinTestDAO.getInstance().putSkinTest(dtsSession, skinTest);
		
		personImport.log(null, personImport.getCurrentPerson(), "<" + MdcuWords.getInstance().皮膚検査 + ":追加>" + 
				"ID=" + skinTest.getDataId());
	}
	
	/**
	 * 問診
	 */
	protected void transInterviewAnswer(int recCount, List valList) throws Exception {
		
		// Interview data is stored as an MdcuAnswer, using answerDate rather than testDate, and it
		// has no omission reason or execution class.
		if(mapper_問診日 == null) return;
		
		// The shared answer instance is cleared before its person and date are set, like the other
		// sections.
		interviewAnswer.clear();
		interviewAnswer.personId = personImport.getCurrentPerson().personBasic.getDataId();
		
		skinTest.code01 = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_問診_受付番号, valList);

		Calendar tmpCalendar = null;
		
		tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, 
				mapper_問診日, valList, importDefine);
			
		interviewAnswer.answerDate = BcTimeUtil.toYyyyMMdd(tmpCalendar);
		
		// A non-positive answer date stops the interview section for this row and is reported in
		// the person import log.
		if(interviewAnswer.answerDate <= 0) {
			personImport.log(null, personImport.getCurrentPerson(), 
					"'問診日' が null のため処理されませんでした。");
			return;
		}

		
		
		interviewAnswer.organ = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_intervieweOrgan, valList);		
		// The raw judgement code is read as a string first and translated to display text just
		// below.
		interviewAnswer.judgement = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_intervieweJudgement, valList);
		
		// 判定コードを表示用の文言に置き換える
		if(BcStringUtil.equals(interviewAnswer.judgement, "1")) {
			// Only the exact strings 1 to 13 are translated. Any other value, such as 14 or free
			// text, is stored unchanged. For example, a cell holding 5 is stored as 要精密検査, while
			// one holding 05 stays 05.
			interviewAnswer.judgement = "異常なし";
		}  else if(BcStringUtil.equals(interviewAnswer.judgement, "2")) {
			interviewAnswer.judgement = "D2";
			
		} else if(BcStringUtil.equals(interviewAnswer.judgement, "3")) {
			interviewAnswer.judgement = "D3";
			
		} else if(BcStringUtil.equals(interviewAnswer.judgement, "4")) {
			interviewAnswer.judgement = "要検査D3";
			
		} else if(BcStringUtil.equals(interviewAnswer.judgement, "5")) {
			interviewAnswer.judgement = "要精密検査";
			
		} else if(BcStringUtil.equals(interviewAnswer.judgement, "6")) {
			interviewAnswer.judgement = "要内科診察";
			
		} else if(BcStringUtil.equals(interviewAnswer.judgement, "7")) {
			interviewAnswer.judgement = "医療機関受診中または当センターで経過観察中の者";
			
		} else if(BcStringUtil.equals(interviewAnswer.judgement, "8")) {
			interviewAnswer.judgement = "尿検査未受検";
			
		} else if(BcStringUtil.equals(interviewAnswer.judgement, "9")) {
			interviewAnswer.judgement = "要生理中";
			
		} else if(BcStringUtil.equals(interviewAnswer.judgement, "10")) {
			interviewAnswer.judgement = "C2";
			
		} else if(BcStringUtil.equals(interviewAnswer.judgement, "11")) {
			interviewAnswer.judgement = "C1";
			
		} else if(BcStringUtil.equals(interviewAnswer.judgement, "12")) {
			interviewAnswer.judgement = "未判定";
			
		} else if(BcStringUtil.equals(interviewAnswer.judgement, "13")) {
			interviewAnswer.judgement = "B1";
		}
		
		
		
		interviewAnswer.doctor = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_intervieweDoctor, valList);
		
		// The note is read only when its column exists, and otherwise keeps the cleared value.
		if(mapper_intervieweNote != null) {
			interviewAnswer.note = ImptServerUtil.getInstance().reformString(dtsSession, 
					mapper_intervieweNote, valList);
		}
		
		// The interview answer is stored before logging, and the log line reports its data ID.
		MdcuAnswerDAO.getInstance().putAnswer(dtsSession, interviewAnswer);
		
		personImport.log(null, personImport.getCurrentPerson(), "<" + MdcuWords.getInstance().問診 + ":追加>" + 
				"ID=" + interviewAnswer.getDataId());
	}	

	
	
	/**
	 * 総合判定
	 */
	protected void transOverallJudgement(
			int recCount, 
			List valList) throws Exception {
		
		// The overall judgement runs only when its date mapper exists. A non-positive parsed date
		// stops it, with a person import log entry, like the other sections.
		if((mapper_総合判定日 == null)) return;

		
		// The shared judgement instance is cleared first, so an enterprise ID or finding from the
		// previous person cannot carry over.
		overallJudgement.clear();
		overallJudgement.personId = personImport.getCurrentPerson().personBasic.getDataId();

		Calendar tmpCalendar = null;
		
		tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, 
				mapper_総合判定日, valList, importDefine);		
			
		overallJudgement.judgementDate = BcTimeUtil.toYyyyMMdd(tmpCalendar);
		
		if(overallJudgement.judgementDate <= 0) {
			personImport.log(null, personImport.getCurrentPerson(), 
					"'総合判定日' が null のため処理されませんでした。");
			return;
		}

		// Findings, judgement, doctors and opinion are all stored as read. Unlike the interview
		// judgement, no code here is translated to display text.
		overallJudgement.anotherTest = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_summaryAnotherTest, valList);
		
		overallJudgement.appearance = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_summaryAppearance, valList);
		
		overallJudgement.consociousnessAppeal = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_summaryConsociousnessAppeal, valList);
		
		overallJudgement.judgement = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_overallJudgement, valList);
		
		
		overallJudgement.doctor = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_overallJudgementDoctor, valList);
		
		overallJudgement.opinion = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_summaryOpinion, valList);
		
		overallJudgement.opinionDoctor = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_summaryOpinionDoctor, valList);
		
		//関連する各検査のID
		overallJudgement.bloodTestId = bloodTest.getDataId();
		overallJudgement.eyeTestId = eyeTest.getDataId();
		overallJudgement.skinTestId = skinTest.getDataId();

		//事業所コードから事業所を取得
		if(mapper_健康診断_総合判定_事業所コード != null) {
			// The enterprise code is read only when its column is defined. Without that column,
			// enterpriseId keeps the cleared value.
			String enterpriseCode = ImptServerUtil.getInstance().reformString(dtsSession, 
					mapper_健康診断_総合判定_事業所コード, valList);
			
			// The code is looked up with a fixed 11 as the second argument. When no enterprise
			// matches, enterpriseId is left as cleared and the judgement is still stored.
			EntpEnterprise enterprise = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(dtsSession, 
					11, enterpriseCode);
			
			if(enterprise != null) {
				overallJudgement.enterpriseId = enterprise.getDataId();
			}
		}		
		
		// Stored after all fields and links are set, and the log line then reports the judgement's
		// data ID.
		MdcuOverallJudgementDAO.getInstance().putOverallJudgement(dtsSession, overallJudgement);
		
		personImport.log(null, personImport.getCurrentPerson(), "<" + MdcuWords.getInstance().健康診断総合判定 + ":追加>" + 
				"ID=" + overallJudgement.getDataId());		
	}
	
	
	/**
	 * 電離則その他の補足事項(雇入年月日、被ばく歴の有無、判定)
	 */
	protected void transAnother1(
			int recCount, 
			List valList) throws Exception {
		
		// The supplement section is enabled only by the employment date mapper. The
		// exposure-history and judgement columns alone do not trigger it.
		if(mapper_電離_雇入年月日 == null) return;

		// Unlike the checkup models, a fresh MdcuSupplement is built for every row, so nothing
		// carries over between people.
		MdcuSupplement medicalSupplement = new MdcuSupplement();
		
		// The employment date is kept as the parsed Calendar rather than converted to a date
		// number like the test dates.
		medicalSupplement.employmentDate = ImptServerUtil.getInstance().perseTime(dtsSession, 
			mapper_電離_雇入年月日, valList, importDefine);
		
		medicalSupplement.doseExists = ImptServerUtil.getInstance().reformString(dtsSession, mapper_電離_被ばく歴の有無, valList);
		medicalSupplement.judgement = ImptServerUtil.getInstance().reformString(dtsSession, mapper_電離_判定と処置, valList);
		
		// The person ID is passed to the DAO as a separate argument, since the supplement object
		// built here has no person set on it.
		MdcuSupplementDAO.getInstance().putMedicalSupplement(dtsSession, 
				personImport.getCurrentPerson().personBasic.getDataId(), medicalSupplement);
	}
	
	/**
	 * 作業歴の登録
	 */
	protected void transAnother2(
			int recCount, 
			List valList) throws Exception {
		
		// Either column is enough to run this step. Each defined column yields its own history
		// record, so a row can add two entries for the same person.
		if((mapper_電離_業務歴 == null) && (mapper_電離_現在の業務名 == null)) return;
		
		if(mapper_電離_業務歴 != null) {
			// A new history object is built for each column on each row, so no state is shared
			// with the previous person.
			PsniOccupationHistory OccupationHistory = new PsniOccupationHistory();
			OccupationHistory.personId = personImport.getCurrentPerson().personBasic.getDataId();
			OccupationHistory.occupationName = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_電離_業務歴, valList);	
			
			// The occupation history entry holds only the person and the occupation name. No start
			// date is set on it.
			PsniOccupationHistoryDAO.getInstance().putOccupationHistory(dtsSession, OccupationHistory);
		}

		// Only the current occupation is given an application start date, parsed from the overall
		// judgement date column of the same row.
		if(mapper_電離_現在の業務名 != null) {
			PsniOccupationHistory OccupationHistory = new PsniOccupationHistory();
			OccupationHistory.personId = personImport.getCurrentPerson().personBasic.getDataId();
			
			OccupationHistory.occupationName = ImptServerUtil.getInstance().reformString(dtsSession, 
				mapper_電離_現在の業務名, valList);
			
			OccupationHistory.setApplyTermStart(ImptServerUtil.getInstance().perseTime(dtsSession, 
						mapper_総合判定日, valList, importDefine));
			
			// Stored as a separate record from the history entry above, even when both name
			// columns hold the same text.
			PsniOccupationHistoryDAO.getInstance().putOccupationHistory(dtsSession, OccupationHistory);
		}		
	}

}

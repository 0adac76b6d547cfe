/*
 * Copies a G2 database into G3 tables in one run. doConvert calls, per entity, a convertX loop
 * that reads a G2 table and a toX row mapper that builds the G3 model and stores it through that
 * model's DAO on the G3 session. Every copied id is shifted by a per-table offset. The offset is
 * the current G3 maximum id, or stays 0 after initTables empties the targets. Instance state is
 * filled by early steps and read by later ones: the offsets, the G2-to-G3 person map, the group
 * code maps and the first enterprise id. So the call order in doConvert must be kept, and
 * control01/control02 switch site-specific mappings.
 */
package ext.module.g2converter;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.util.BcSIUnit;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.easy.dao.EasyGeneralMasterDAO;
import ext.module.easy.model.EasyGeneralMaster;
import ext.module.edut.dao.EdutAttendanceDAO;
import ext.module.edut.dao.EdutCurriculumDAO;
import ext.module.edut.dao.EdutCurriculumNameDAO;
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.model.EdutCurriculum;
import ext.module.edut.model.EdutCurriculumName;
import ext.module.edut.model.EdutLecture;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.estl.model.EstlConversionCondition;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.dao.GrpmRelationDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.mdcu.dao.MdcuAnswerDAO;
import ext.module.mdcu.dao.MdcuBloodTestDAO;
import ext.module.mdcu.dao.MdcuEyeTestDAO;
import ext.module.mdcu.dao.MdcuInterviewDAO;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.mdcu.dao.MdcuSkinTestDAO;
import ext.module.mdcu.model.MdcuAnswer;
import ext.module.mdcu.model.MdcuBloodTest;
import ext.module.mdcu.model.MdcuEyeTest;
import ext.module.mdcu.model.MdcuInterview;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.mdcu.model.MdcuSkinTest;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.dao.RdexPersonalDosimeterDAO;
import ext.module.rdex.dao.RdexSummaryDoseDAO;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.model.RdexPersonalDosimeter;
import ext.module.rdex.model.RdexSummaryDose;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.dao.RdwkItemDAO;
import ext.module.rdwk.dao.RdwkWorkerApplicationDAO;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkItem;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.rdwk.model.RdwkWorkerApplication;
import ext.scf.common.ScfConstants;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All conversion state lives in instance fields that are never reset between runs. personIdMap
 * keeps old entries, and enterpriseId2 keeps the first value once it is set. So one instance
 * serves one doConvert call, and setLogger must run before it because every step logs through
 * logger.
 */
public class EasyG2ConverterAstellas {

	/**
	 * Set by setLogger and used for the step messages in doConvert and the per-row debug output; a
	 * null logger makes doConvert fail at its first step message.
	 */
	protected BcLogger							logger										;
	/**
	 * Taken from the doConvert argument so row mappers can read control01, control02 and
	 * personMargeMode without passing them through every call.
	 */
	protected EstlConversionCondition			conversionCondition							;

	/**
	 * Each ...IdOffset is added to the G2 id of its table so converted rows land above ids already
	 * in G3. For example, a G3 max id of 120 and a G2 id of 5 give 125. A column that refers to
	 * another table adds the offset of the referenced table, so links such as measurement to
	 * evaluation stay intact. setIdOffset fills these, and after initTables they stay 0, so G2 ids
	 * are kept.
	 */
	int							enterpriseIdOffset						= 0 ;
	/**
	 * One offset per group class: index i belongs to group table class i+1, so class 1 sections
	 * use index 0 and class 3 NL sections use index 2.
	 */
	int []						groupIdOffsetArray						= new int[GrpmConstants.groupClassIdArray.length];
	int							personIdOffset							= 0 ;
	int							ordinance01Offset						= 0 ;
	int							ordinanceIdOffset						= 0 ;
	int							workerIdOffset							= 0 ;
	int							workerApplicationIdOffset				= 0 ;
	int							workIdOffset							= 0 ;
	int							nuclideIdOffset							= 0 ;
	int							areaIdOffset							= 0 ;
	int							measurementIdOffset						= 0 ;
	int							evaluationIdOffset						= 0 ;
	int							toolIdOffset							= 0 ;
	int							methodIdOffset							= 0 ;
	int							cellOrganizationIdOffset				= 0 ;
	int							intakeCourseIdOffset					= 0 ;
	int							overallJudgementIdOffset				= 0 ;
	int							skinTestIdOffset						= 0 ;
	int							eyeTestIdOffset							= 0 ;
	int							bloodTestIdOffset						= 0 ;
	int							interviewIdOffset						= 0 ;
	int							interviewAnswerIdOffset					= 0 ;
	int							lectureIdOffset							= 0 ;
	int							attendanceIdOffset						= 0 ;
	int							curriculumNameIdOffset					= 0 ;
	int							lecturerIdOffset						= 0 ;
	int							teachingMaterialsOffset					= 0 ;
	int							licenseIdOffset							= 0 ;
	
	/**
	 * Maps an old G2 section code to the new G3 group code. It is built in convertGroup01 only
	 * when control01 is 3001 or 3002, and is read by toPsniData in those two modes.
	 */
	Map<String, String>			groupCodeMap								;
	/**
	 * New group code to G3 group id, read from the class 1 group view by setNewGroupIdMap;
	 * toPsniData resolves codes through it, falling back to code 99999.
	 */
	Map<String, Integer>		newGroupIdMap								;
	/**
	 * G2 section id to its code, filled by toGroup for class 1 rows that are not copied in modes
	 * 3001 and 3002, so a person's section_id can be turned back into an old code.
	 */
	Map<Integer, String>		oldGroupCodeMap								;

	/**
	 * Values compared with personMargeMode: 11 makes toPsniData reuse a G3 person with the same
	 * name and birthday instead of inserting one; any other value always inserts a new person.
	 */
	public static final int		CTL00_default				= 1;
	public static final int		CTL00_氏名生年月日					= 11;

	/**
	 * Values compared with control01: 3001 and 3002 turn on group remapping by code. 3001 also
	 * forces the enterprise id, reorders the person code columns and sends work areas to item
	 * table 4.
	 */
	public static final int		CTL01_default								= 1;
	public static final int		CTL01_アステラス御幸が丘						= 3001;
	public static final int		CTL01_アステラス9号館							= 3002;

	/**
	 * Values compared with control02: 3001 makes doConvert build the fixed group tree of
	 * createGroup01_11 before sections and persons are converted.
	 */
	public static final int		CTL02_default			= 1;
	public static final int		CTL02_アステラス所属作成					= 3001;

	//G2個人ID→G3個人ID
	Map<Integer, Integer>		personIdMap								= new HashMap<>();
	/**
	 * Enterprise id that getEnterpriseId returns for every row when control01 is 3001, in place of
	 * the shifted G2 enterprise id.
	 */
	int							御幸が丘アステラス事業所ID					= 1;


	/**
	 * ロガーを設定する。<br>
	 *
	 * @param logger
	 * @throws Exception
	 */
	public void				setLogger(BcLogger logger) throws Exception {

		this.logger	= logger;
	}

	/**
	 * 変換する。
	 */
	public void				doConvert(DtsSession dtsSessionG2, DtsSession dtsSessionG3, EstlConversionCondition conversionCondition) throws Exception {

		// Stored before anything else because getEnterpriseId and the row mappers read it on every
		// row.
		this.conversionCondition	= conversionCondition;
		BcLogUtil.debug("g2ConvertCondition.personMargeMode=" + conversionCondition.personMargeMode);
		BcLogUtil.debug("g2ConvertCondition.control01=" + conversionCondition.control01);
		BcLogUtil.debug("g2ConvertCondition.control02=" + conversionCondition.control02);

		//初期化か？
		if (conversionCondition.doInit) {

			// Init mode empties the G3 targets and resets numbering, leaving every offset at 0 so
			// G2 ids are copied unchanged. The other branch reads offsets from G3 so the new rows
			// are appended above existing ones.
			initTables(dtsSessionG3);

		} else {

			setIdOffset(dtsSessionG3);
		}

		logger.debug("事業所：変換開始");
		// Must precede convertOrdinance, because toEnterprise records the first enterprise id in
		// enterpriseId2 for every ordinance row. toLecture also reads back the enterprises written
		// here.
		convertEnterprise(dtsSessionG2, dtsSessionG3);

		// The fixed tree is created before setNewGroupIdMap so its codes, including the 99999
		// fallback, are present in newGroupIdMap when persons are converted.
		if (conversionCondition.control02 == CTL02_アステラス所属作成) {

			logger.debug("所属：新規作成開始");
			createGroup01_11(dtsSessionG3);
		}

		// Reads every class 1 group G3 holds at this point, both preexisting ones and those just
		// created, so later code lookups see both.
		setNewGroupIdMap(dtsSessionG3);

		logger.debug("所属：変換開始");
		// convertGroup01 fills groupCodeMap and oldGroupCodeMap, which toPsniData reads, so both
		// group steps must run before persons.
		convertGroup01(dtsSessionG2, dtsSessionG3);

		logger.debug("NL所属：変換開始");
		convertGroup03(dtsSessionG2, dtsSessionG3);

		logger.debug("個人基本情報：変換開始");
		// Fills personIdMap; every later step that carries a G2 person_id resolves it through
		// toG3PersonId, which falls back to G3 person 1 for any id not mapped here.
		convertPersonData(dtsSessionG2, dtsSessionG3);

		logger.debug("法令区分:変換開始");
		convertOrdinance(dtsSessionG2, dtsSessionG3);

		logger.debug("従事者作業場所：変換開始");
		// Item tables are converted before workers and applications because addOffsetToList reads
		// item names back from G3 for the shifted ids.
		converterArea(dtsSessionG2, dtsSessionG3);

		logger.debug("従事者使用核種：変換開始");
		convertNuclide(dtsSessionG2, dtsSessionG3);

		logger.debug("従事者作業内容：変換開始");
		convertWork(dtsSessionG2, dtsSessionG3);

		logger.debug("従事者登録申請：変換開始");
		convertWorkerApplication(dtsSessionG2, dtsSessionG3);

		logger.debug("従事者登録：変換開始");
		// Applications precede workers here; an application's workerId is staff_id plus
		// workerIdOffset, computed by arithmetic rather than a lookup, so it does not need the
		// worker rows to exist yet.
		convertWorker(dtsSessionG2, dtsSessionG3);

		logger.debug("健康診断問診マスタ:変換開始");
		convertInterview(dtsSessionG2, dtsSessionG3);

		logger.debug("健康診断問診マスタ要素:変換開始");
		convertInterviewElement(dtsSessionG2, dtsSessionG3);

		logger.debug("問診回答:変換開始");
		convertInterviewAnswer(dtsSessionG2, dtsSessionG3);

		logger.debug("問診回答要素:変換開始");
		convertInterviewAnswerElement(dtsSessionG2, dtsSessionG3);

		logger.debug("血液検査：変換開始");
		convertBloodTest(dtsSessionG2, dtsSessionG3);

		logger.debug("眼検査：変換開始");
		convertEyeTest(dtsSessionG2, dtsSessionG3);

		logger.debug("皮膚検査：変換開始");
		convertSkinTest(dtsSessionG2, dtsSessionG3);

		logger.debug("健康診断総合判定：変換開始");
		convertOverallJudgement(dtsSessionG2, dtsSessionG3);

		logger.debug("細胞組織：変換開始");
		convertCellOrganization(dtsSessionG2, dtsSessionG3);

		logger.debug("摂取経路：変換開始");
		convertIntakeCourse(dtsSessionG2, dtsSessionG3);

		logger.debug("測定方法：変換開始");
		convertMethod(dtsSessionG2, dtsSessionG3);

		logger.debug("測定機器：変換開始");
		convertTool(dtsSessionG2, dtsSessionG3);

		logger.debug("被ばく算定：変換開始");
		// Evaluations are written before measurements; a measurement's evaluationId is
		// CALCULATION_DOSE_ID plus evaluationIdOffset, the same id toEvaluation assigned.
		convertEvaluation(dtsSessionG2, dtsSessionG3);

		logger.debug("被ばく測定：変換開始");
		convertMeasurement(dtsSessionG2, dtsSessionG3);

		logger.debug("個人線量計：変換開始");
		convertPersonalDosimeter(dtsSessionG2, dtsSessionG3);

		logger.debug("講習会科目名：変換開始");
		converterCurriculumName(dtsSessionG2, dtsSessionG3);

		logger.debug("教材：変換開始");
		converterTeachingMaterials(dtsSessionG2, dtsSessionG3);

		logger.debug("講師：変換開始");
		converterLecturer(dtsSessionG2, dtsSessionG3);

		logger.debug("ライセンス：変換開始");
		converterLicense(dtsSessionG2, dtsSessionG3);

		logger.debug("講習会：変換開始");
		// Lectures come before curricula and attendance, which refer to lecture ids shifted by the
		// same lectureIdOffset.
		convertLecture(dtsSessionG2, dtsSessionG3);

		logger.debug("講習会科目：変換開始");
		convertCurriculum(dtsSessionG2, dtsSessionG3);

		logger.debug("受講データ：変換開始");
		convertAttendance(dtsSessionG2, dtsSessionG3);

		logger.debug("旧法令積算線量変換開始");
		// Runs last and needs personIdMap, since the summary dose rows carry G2 person ids.
		converterOrdinance01(dtsSessionG2, dtsSessionG3);

		// One commit for all converted rows. An exception from any step leaves doConvert before
		// this line, so nothing written after initTables' own commit is committed here.
		dtsSessionG3.commit();

		logger.debug("convert complete");
	}

	/**
	 * Ignores its argument when control01 is 3001 and returns the fixed site id (1); otherwise
	 * returns the argument unchanged. Callers pass an already shifted id, e.g. G2 id 2 with offset
	 * 10 gives 12, or 1 in mode 3001. Applying it twice gives the same result.
	 */
	private int getEnterpriseId(int enterpriseId) {

		if (conversionCondition.control01 == CTL01_アステラス御幸が丘) { return 御幸が丘アステラス事業所ID; }

		return enterpriseId;
	}

	/**
	 * 法令区分：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertOrdinance(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Reads every G2 ordinance row in id order; as in each convertX loop, the statement is
		// closed in finally and any row failure is rethrown to doConvert, stopping the run.
		String				query	= "SELECT * FROM E1_ORDINANCE ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				// Each row is written straight away through the G3 session; nothing is batched,
				// and rows already put remain in the uncommitted session if a later row fails.
				toOrdinance(rs, dtsSessionG3);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 法令区分：変換開始<br>
	 * @throws Exception 
	 */
	private void				toOrdinance(SqlResultSet rs, DtsSession dtsSessionG3) throws Exception {

		// Ordinance rows are not read with an enterprise column. Each one is tied to
		// enterpriseId2, the first enterprise converted, which getEnterpriseId may still replace
		// with the fixed site id in mode 3001.
		int					id				= rs.getInt("id");
		String				code			= rs.getString("code");
		String				name			= rs.getString("name");
		String				rafName			= rs.getString("raf_name");

		//最初に変換した事業所と紐づけ
		int					enterpriseId	= enterpriseId2;

		//------------------------------
		//法令区分
		//------------------------------

		RdwkItem				item			= new RdwkItem();
		// Ordinance items go to item table 0 shifted by ordinanceIdOffset; workers and
		// applications add the same offset to their jurisdiction lists so the ids match.
		item.setDataId(id + ordinanceIdOffset);
		item.code								= code;
		item.name								= name;
		item.nameShort							= rafName;
		item.enterpriseId							= getEnterpriseId(enterpriseId);

		// Table index 0 is passed to RdwkConstants.toItemTableName, the same index addOffsetToList
		// uses when it reads ordinance names back.
		RdwkItemDAO.getInstance().putItem(dtsSessionG3, item, RdwkConstants.toItemTableName(0));
	}

	/**
	 * 所属コードから所属IDへの対応を作成
	 * @throws Exception 
	 */
	private void				setNewGroupIdMap(DtsSession dtsSessionG3) throws Exception {

		// Starts a fresh map, replacing the one createGroup01_11 began, so it lists every class 1
		// group present in G3 at this point.
		newGroupIdMap												= new HashMap<String, Integer>();

		// Reads the class 1 groups in id order. If two groups share a code, the later put wins, so
		// that code maps to the highest id.
		String				query			= "SELECT * FROM " + ScfConstants.toValidViewName_OLD(GrpmConstants.getGroupTableName(1)) + " ORDER BY id";

		SqlStatement		stmt	= dtsSessionG3.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				int					id				= rs.getInt("id");
				String				code			= rs.getString("code");

				newGroupIdMap.put(code, id);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 個人基本情報：変換開始<br>
	 * @throws Exception 
	 * @throws SQLException 
	 */
	private void				convertPersonData(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws SQLException, Exception {

		// The id > 1 filter skips G2 persons 0 and 1; G3 person 1 is also what toG3PersonId
		// returns for unmapped ids.
		String				query		= "SELECT * FROM a1_person WHERE id > 1 ORDER BY id ";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				// Each person row is written, or merged, before the next is read, so a duplicate
				// name later in the same run can match a person inserted earlier in mode 11.
				toPsniData(dtsSessionG2, dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 個人基本情報：変換開始<br>
	 * @throws Exception 
	 */
	private void				toPsniData(DtsSession dtsSessionG2, DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					personId		= rs.getInt("id");
		String				name			= rs.getString("name");
		String				nameRoman		= rs.getString("name_roman");
		String				nameKana		= rs.getString("name_kana");
		// Birthday becomes a yyyyMMdd int, e.g. 1 April 1980 gives 19800401; toG3PersonIdByNanme
		// adds a birthday condition only when this is above 0.
		int					birthday		= BcTimeUtil.toYyyyMMdd(rs.getCalendar("birthday"));
		String				sex				= rs.getString("sex");
		String				bloodType		= rs.getString("blood_type");
		String				remark			= rs.getString("remark");
		String				nickname		= rs.getString("nickname");
		String				socialPosition	= rs.getString("social_position");
		String				occupation		= rs.getString("occupation");
		String				ACCOUNT_		= rs.getString("ACCOUNT_");
		String				password		= rs.getString("password_");
		int					lisenceCode		= rs.getInt("license_code");
		rs.getInt("class_id");
		String				text01			= rs.getString("text_01");
		String				text02			= rs.getString("text_02");
		String				text03			= rs.getString("text_03");
		String				text04			= rs.getString("text_04");
		String				text05			= rs.getString("text_05");
		String				text06			= rs.getString("text_06");
		String				text07			= rs.getString("text_07");
		String				text08			= rs.getString("text_08");
		String				code1, code2, code3, code4;
		{
			// In mode 3001 the four codes come from other columns: code1 from code4, code2 from
			// ACCOUNT_, code3 from code1 and code4 from code2. Other modes copy code1 to code4
			// straight across.
			if (conversionCondition.control01 == CTL01_アステラス御幸が丘) {

				code1	= rs.getString("code4");
				code2	= ACCOUNT_;
				code3	= rs.getString("code1");
				code4	= rs.getString("code2");

			} else {

				code1	= rs.getString("code1");
				code2	= rs.getString("code2");
				code3	= rs.getString("code3");
				code4	= rs.getString("code4");
			}
		}
		int					sectionId		= rs.getInt("section_id");
		int					NL_SECTION_ID	= rs.getInt("NL_SECTION_ID");

		//------------------------------
		//個人基本情報
		//------------------------------
		PsniPersonBasic		personBasic						= new PsniPersonBasic();
		personBasic.name									= name;
		personBasic.nameRoman								= nameRoman;
		personBasic.nameKana								= nameKana;
		personBasic.birthday								= birthday;
		personBasic.sexCode									= sex;
		personBasic.bloodType								= bloodType;
		personBasic.note									= remark;

		//------------------------------
		//巻き込むか判定
		//------------------------------

		int					toDataId		= -1;

		// Only mode 11 searches G3 for an existing person; otherwise toDataId stays -1 and a new
		// person is always inserted.
		if (conversionCondition.personMargeMode == CTL00_氏名生年月日) {

			toDataId								= toG3PersonIdByNanme(dtsSessionG3, personBasic.name, personBasic.birthday);
		}

		//既存の個人に結合する場合は登録しない
		if (toDataId > 0) {

			// A merged person gets only a personIdMap entry. No basic data, summary or group
			// relation is written, so the existing G3 record keeps its own values and links.
			personIdMap.put(personId, toDataId);
			BcLogUtil.debug("[個人結合]G2個人ID:" + personId + " -> G3個人ID:" + toDataId);
			return;
		}

		// New G3 person id is the G2 id plus personIdOffset, e.g. G2 id 5 with offset 300 gives
		// 305; the map entry lets later tables resolve their person_id to it.
		toDataId												= personId  + personIdOffset;
		logger.debug("personId=" + personId + " name=" + name + " sectionId=" + sectionId);
		personIdMap.put(personId, toDataId);
		personBasic.setDataId(toDataId);

		// The basic record is stored with the shifted id before the summary and relations, which
		// all reuse personBasic.getDataId().
		PsniPersonBasicDAO.getInstance().putEntity(dtsSessionG3, personBasic);

		//------------------------------
		//拡張データ
		//------------------------------

		{
			PsniPersonSummary	personSummary					= new PsniPersonSummary();
			// The summary row is keyed by the new person id; G2 profile and free-text fields go
			// into fixed slots of its texts, integers and notes arrays.
			personSummary.personId								= personBasic.getDataId();
			personSummary.texts[4]								= nickname;
			personSummary.texts[5]								= socialPosition;
			personSummary.texts[7]								= occupation;
			personSummary.texts[9]								= password;
			personSummary.integers[6]							= lisenceCode;

			personSummary.texts[0]									= text01;
			personSummary.texts[1]									= text02;
			personSummary.texts[3]									= text04;
			personSummary.texts[4]									= text05;
			personSummary.texts[5]									= text06;
			personSummary.texts[6]									= text07;
			personSummary.texts[7]									= text08;
			personSummary.notes[0] = text03;

			//コード
			int charKeysIndex;
			// Code classes 21 to 24 are turned into charKeys indexes by PsniConstants, and code1
			// to code4 are placed at those indexes in order.
			charKeysIndex 	= PsniConstants.toCharKeysIndexByCodeClass(21);
			personSummary.charKeys[charKeysIndex] = code1;

			charKeysIndex 	= PsniConstants.toCharKeysIndexByCodeClass(22);
			personSummary.charKeys[charKeysIndex] = code2;

			charKeysIndex 	= PsniConstants.toCharKeysIndexByCodeClass(23);
			personSummary.charKeys[charKeysIndex] = code3;

			charKeysIndex 	= PsniConstants.toCharKeysIndexByCodeClass(24);
			personSummary.charKeys[charKeysIndex] = code4;

			PsniPersonSummaryDAO.getInstance().putEntity(dtsSessionG3, personSummary);
		}

		//------------------------------
		//所属
		//------------------------------

		if (sectionId > 0) {

			// A section_id of 0 or less writes no class 1 relation; otherwise the person id is
			// linked to one group id in relation table 1.
			GrpmRelation			groupRelation					= new GrpmRelation();
			groupRelation.setDataId(personBasic.getDataId());

			// Outside modes 3001 and 3002 the G2 section id is shifted by the class 1 offset. In
			// those modes toGroup did not copy class 1 sections, so the group is found by code
			// instead.
			if (conversionCondition.control01 != CTL01_アステラス御幸が丘
					&& conversionCondition.control01 != CTL01_アステラス9号館) {
				groupRelation.toDataId					= sectionId + groupIdOffsetArray[0];
			} else {
				//旧所属コードから新所属へ振り替え、対応がなければ「その他」
				String			oldGroupCode = oldGroupCodeMap.get(sectionId);
				logger.debug("oldGroupCode=" + oldGroupCode);
				// There are two lookups: section id to old code through oldGroupCodeMap, then old
				// code to new code through groupCodeMap. In mode 3002, for example, a section
				// whose code is 006 maps to 05001 and then to that group's G3 id. An old code with
				// no entry falls to group 99999.
				String			newGroupCode = groupCodeMap.get(oldGroupCode);
				int				newGroupId = -1;
				if (newGroupCode == null) {
					newGroupId = newGroupIdMap.get("99999");
				} else {
					newGroupId = newGroupIdMap.get(newGroupCode);
				}
				groupRelation.toDataId = newGroupId;
			}
			logger.debug("groupRelation.toDataId=" + groupRelation.toDataId);
			GrpmRelationDAO.getInstance().putRelation(dtsSessionG3, 1, groupRelation);
		}

		if (NL_SECTION_ID > 0) {

			// NL section relations go to relation table 3 with the id shifted by the class 3
			// offset (index 2), in every mode.
			GrpmRelation			groupRelation					= new GrpmRelation();
			groupRelation.setDataId(personBasic.getDataId());
			groupRelation.toDataId					= NL_SECTION_ID + groupIdOffsetArray[2];
			GrpmRelationDAO.getInstance().putRelation(dtsSessionG3, 3, groupRelation);

		}
	}

	/**
	 * G2個人IDからG3個人IDを取得する<br>
	 * <pre>
	 * 見つからない場合は1
	 * </pre>
	 * @throws SQLException
	 * @throws Exception
	 */
	protected int				toG3PersonId(DtsSession dtsSessionG2, DtsSession dtsSessionG3, int g2PersonId) throws SQLException, Exception {

		// Reads only personIdMap, filled by convertPersonData, and never queries either session,
		// so results depend on that step having already run.
		Integer				value	= personIdMap.get(g2PersonId);
		if (value != null) {

			return value;
		}

		// An unmapped G2 id is logged and answered with G3 person 1, so the dependent row is still
		// written but attached to that person.
		BcLogUtil.debug("###### not found g2PersonId." + g2PersonId);
		return 1;
	}

	/**
	 * 個人名と生年月日からG3個人IDを取得する<br>
	 * <pre>
	 * 見つからない場合は-1
	 * </pre>
	 * @throws SQLException
	 * @throws Exception
	 */
	protected int				toG3PersonIdByNanme(DtsSession dtsSessionG3, String personName, int birthday) throws SQLException, Exception {

		SqlContext			sqlContext= dtsSessionG3.getSqlContext();


		//------------------------------
		//個人ID、既存チェック
		//------------------------------

		String				cond1	= null;
		// The name is matched exactly through the G3 SQL context's condition builder against the
		// psni_person_basic__v1 view.
		String				query	= "SELECT id FROM psni_person_basic__v1 WHERE name" + sqlContext.toCondition_string("=", personName);

		//生年月日チェック
		if (birthday > 0) {

			// Without a known birthday (0) only the name is compared, so any same-named person
			// matches.
			query					+= "AND birthday=" + sqlContext.toCondition_datetime(BcTimeUtil.toCalendar(birthday));
		}

		// Ordering by id makes the first row the lowest matching id, so with several matches the
		// earliest G3 person is reused.
		query					+= " ORDER BY id";

		// Stays -1 when no row matches, which toPsniData reads as "insert a new person".
		int					g3PersonId	= -1;
		SqlStatement		stmt	= dtsSessionG3.getConnection().createStatement();

		try {
			SqlResultSet		rs		= stmt.executeQuery(query);
			if (rs.next()) {

				g3PersonId							= rs.getInt(1);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}

		return g3PersonId;
	}


	/**
	 * 旧法令積算線量：変換開始<br>
	 * @throws Exception 
	 */
	private void				converterOrdinance01(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Rows are read in person order, each becoming one summary dose entry keyed by the
		// resolved G3 person.
		String				query	= "SELECT * FROM E3_INFORMATION ORDER BY person_id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toOrdinance01(dtsSessionG2, dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 旧法令積算線量：変換開始<br>
	 * @throws Exception 
	 */
	private void				toOrdinance01(DtsSession dtsSessionG2, DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					personId					= rs.getInt("person_id");
		int					startDate					= 0;
		{
			// A null start_date leaves startDate at 0 instead of passing null into the date
			// conversion.
			Calendar			tmpCalendar				= rs.getCalendar("start_date");
			if (tmpCalendar != null) {

				startDate							= BcTimeUtil.toYyyyMMdd(tmpCalendar);
			}
		}
		String				before1989doseSum				= rs.getString("before_1989_dose_sum");
		String				before1989minCount				= rs.getString("before_1989_min_count");

		RdexSummaryDose			summaryDose						= new RdexSummaryDose();
		summaryDose.personId				= toG3PersonId(dtsSessionG2, dtsSessionG3, personId);
		summaryDose.startDate				= startDate;
		// The pre-1989 dose sum is text in G2; it is parsed as a BigDecimal and turned into whole
		// μSv, e.g. "2.5" gives 2500. When null, dose.uSv keeps the value the new RdexSummaryDose
		// starts with.
		if(before1989doseSum != null) {

			BigDecimal			bd				= new BigDecimal(before1989doseSum);
			summaryDose.dose.uSv						= doseToUsv(bd);
		}

		// The minimum count is also text in G2 and is stored as a short parsed by BcNumberUtil.
		summaryDose.dose.minCnt						= BcNumberUtil.parseShort(before1989minCount);

		RdexSummaryDoseDAO.getInstance().putEntity(dtsSessionG3, summaryDose);
	}

	/**
	 * 移行先の既存データに重ならないようIDのオフセットを求める<br>
	 * @throws Exception 
	 */
	private void				setIdOffset(DtsSession dtsSession) throws Exception {

		// Reads MAX(id) of each target table once, before any row is written, so each offset stays
		// fixed for the whole run while the tables grow.
		enterpriseIdOffset						= getMaxId(dtsSession, EntpEnterpriseDAO.getInstance().getTableName());
		cellOrganizationIdOffset				= getMaxId(dtsSession, "rdex_cell_organization");
		intakeCourseIdOffset					= getMaxId(dtsSession, "rdex_intake_course");
		methodIdOffset							= getMaxId(dtsSession, "rdex_method");
		toolIdOffset							= getMaxId(dtsSession, "rdex_tool");
		ordinanceIdOffset						= getMaxId(dtsSession, RdwkConstants.toItemTableName(0));	//法令区分
		workIdOffset							= getMaxId(dtsSession, RdwkConstants.toItemTableName(2));	//作業内容
		nuclideIdOffset							= getMaxId(dtsSession, RdwkConstants.toItemTableName(3));	//使用核種
		areaIdOffset							= getMaxId(dtsSession, RdwkConstants.toItemTableName(1));	//作業場所
		if (conversionCondition.control01 == CTL01_アステラス御幸が丘) {
			areaIdOffset						= getMaxId(dtsSession, RdwkConstants.toItemTableName(4));	//作業場所
		}

		// Same index rule as groupIdOffsetArray and initTables: group table class i+1 gives offset
		// index i.
		for (int i = 0; i < groupIdOffsetArray.length; i++) {

			String				tableName		= GrpmConstants.getGroupTableName(i + 1);
			groupIdOffsetArray[i]						= getMaxId(dtsSession, tableName);
		}

		measurementIdOffset						= getMaxId(dtsSession, RdexMeasurementDAO.getInstance().getTableName());
		evaluationIdOffset						= getMaxId(dtsSession, RdexEvaluationDAO.getInstance().getTableName());
		overallJudgementIdOffset				= getMaxId(dtsSession, MdcuOverallJudgementDAO.getInstance().getTableName());
		skinTestIdOffset						= getMaxId(dtsSession, MdcuSkinTestDAO.getInstance().getTableName());
		eyeTestIdOffset							= getMaxId(dtsSession, MdcuEyeTestDAO.getInstance().getTableName());
		bloodTestIdOffset						= getMaxId(dtsSession, MdcuBloodTestDAO.getInstance().getTableName());
		workerIdOffset							= getMaxId(dtsSession, RdwkWorkerDAO.getInstance().getTableName());
		workerApplicationIdOffset				= getMaxId(dtsSession, RdwkWorkerApplicationDAO.getInstance().getTableName());
		// Only newly inserted persons use this offset; persons merged in mode 11 keep their
		// existing G3 id.
		personIdOffset							= getMaxId(dtsSession, PsniPersonBasicDAO.getInstance().getTableName());
		ordinance01Offset						= getMaxId(dtsSession, RdexSummaryDoseDAO.getInstance().getTableName());
		interviewIdOffset						= getMaxId(dtsSession, MdcuInterviewDAO.getInstance().getTableName());
		interviewAnswerIdOffset					= getMaxId(dtsSession, MdcuAnswerDAO.getInstance().getTableName());
		lectureIdOffset							= getMaxId(dtsSession, EdutLectureDAO.getInstance().getTableName());
		attendanceIdOffset						= getMaxId(dtsSession, EdutAttendanceDAO.getInstance().getTableName());
		lecturerIdOffset						= getMaxId(dtsSession, "edut_lecturer");
		curriculumNameIdOffset					= getMaxId(dtsSession, EdutCurriculumNameDAO.getInstance().getTableName());
		teachingMaterialsOffset					= getMaxId(dtsSession, "edut_teaching_materials");
		licenseIdOffset							= getMaxId(dtsSession, "edut_license");
	}

	/**
	 * 最大のID値を取得<br>
	 * @throws Exception 
	 */
	private int					getMaxId(DtsSession dtsSession, String tableName) throws Exception {

		// Starts at 0 so a query that returns no row yields offset 0.
		int					maxId	= 0;

		// The table name is concatenated into the SQL; every caller passes a DAO table name or a
		// fixed string.
		String				query	= "SELECT MAX(id) AS max_id FROM " + tableName;
		BcLogUtil.debug("query=" + query);
		SqlStatement		stmt	= dtsSession.getConnection().createStatement();

		try {
			SqlResultSet		rs		= stmt.executeQuery(query);

			// MAX returns a single row, so only the first row is read.
			if (rs.next()) {

				maxId								= rs.getInt("max_id");
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}

		return maxId;
	}

	/**
	 * 講習会科目名:変換開始<br>
	 * @throws Exception 
	 */
	private void				converterCurriculumName(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Subject names are read in id order and each becomes a curriculum name row with its id
		// shifted by curriculumNameIdOffset.
		String				query	= "SELECT * FROM E5_CURRICULUM_NAME ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toCurriculumName(dtsSessionG3, rs);
			}
			rs.next();
		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 講習会科目名:変換開始<br>
	 * @throws Exception 
	 */
	private void				toCurriculumName(DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		// The offset is added while reading, e.g. G2 id 3 with offset 40 gives 43.
		int					id				= rs.getInt("id") + curriculumNameIdOffset;
		String				code			= rs.getString("code");
		String				name			= rs.getString("name");

		EdutCurriculumName		curriculumName					= new EdutCurriculumName();
		curriculumName.setDataId(id);
		curriculumName.code								= code;
		curriculumName.name								= name;

		EdutCurriculumNameDAO.getInstance().putCurriculumName(dtsSessionG3, curriculumName);
	}

	/**
	 * 講師:変換開始<br>
	 * @throws Exception 
	 */
	private void				converterLecturer(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Lecturers are copied one row per G2 lecturer in id order into the general master table
		// edut_lecturer.
		String				query	= "SELECT * FROM E5_LECTURER ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toLecturer(dtsSessionG3, rs);
			}
			rs.next();
		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 講師 :変換開始<br>
	 * @throws Exception 
	 */
	private void				toLecturer(DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		// Id shifted by lecturerIdOffset from MAX(id) of edut_lecturer, so it does not collide
		// with lecturers already there.
		int					id				= rs.getInt("id") + lecturerIdOffset;
		String				code			= rs.getString("code");
		String				name			= rs.getString("name");

		EasyGeneralMaster		lecturer					= new EasyGeneralMaster();
		lecturer.setDataId(id);
		lecturer.code								= code;
		lecturer.name								= name;

		// Stored through the general master DAO with an explicit table name, the same shape used
		// for materials, licenses and the rdex lookup masters.
		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSessionG3, "edut_lecturer", lecturer);
	}

	/**
	 * 教材:変換開始<br>
	 * @throws Exception 
	 */
	private void				converterTeachingMaterials(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Teaching materials follow the same read-and-map loop, with each row closed out before
		// the statement is released in finally.
		String				query	= "SELECT * FROM E5_TEACHING_MATERIALS ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toTeachingMaterials(dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 教材 :変換開始<br>
	 * @throws Exception 
	 */
	private void				toTeachingMaterials(DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id				= rs.getInt("id");
		String				code			= rs.getString("code");
		String				name			= rs.getString("name");

		EasyGeneralMaster		teachingMaterials				= new EasyGeneralMaster();
		// Id shifted by teachingMaterialsOffset; only code and name are copied.
		teachingMaterials.setDataId(id + teachingMaterialsOffset);
		teachingMaterials.code							= code;
		teachingMaterials.name							= name;

		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSessionG3, "edut_teaching_materials", teachingMaterials);
	}

	/**
	 * ライセンス:変換開始<br>
	 * @throws Exception 
	 */
	private void				converterLicense(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Licenses are read in id order; each row becomes a general master row in edut_license.
		String				query	= "SELECT * FROM E5_LICENSE ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toLicense(dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * ライセンスマスタ :変換開始<br>
	 * @throws Exception 
	 */
	private void				toLicense(DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id				= rs.getInt("id");
		String				code			= rs.getString("code");
		String				name			= rs.getString("name");

		EasyGeneralMaster		license							= new EasyGeneralMaster();
		// Id shifted by licenseIdOffset, taken from MAX(id) of edut_license.
		license.setDataId(id + licenseIdOffset);
		license.code									= code;
		license.name									= name;

		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSessionG3, "edut_license", license);
	}

	/**
	 * 講習会科目:変換開始<br>
	 * @throws Exception 
	 */
	private void				convertCurriculum(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Ordered by lecture and seq so each lecture's subjects are written in sequence;
		// curriculum rows carry no own id, only the shifted lecture id and seq.
		String				query	= "SELECT * FROM E5_CURRICULUM ORDER BY lecture_id, seq";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toCurriculum(dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 講習会科目 :変換開始<br>
	 * @throws Exception 
	 */
	private void				toCurriculum(DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					lectureId		= rs.getInt("lecture_id");
		int					seq				= rs.getInt("seq");
		String				name			= rs.getString("name");
		String				time			= rs.getString("time_");
		String				teachingMaterials= rs.getString("teaching_materials");
		String				lecturerName	= rs.getString("lecturer_name");
		String				remark			= rs.getString("remark");

		EdutCurriculum			curriculum						= new EdutCurriculum();
		// Shifted by lectureIdOffset to point at the lecture row toLecture writes for the same G2
		// lecture.
		curriculum.lectureId							= lectureId + lectureIdOffset;
		curriculum.seq									= seq;
		curriculum.name									= name;
		curriculum.time_									= time;
		curriculum.teachingMaterials					= teachingMaterials;
		curriculum.lecturerName							= lecturerName;
		curriculum.note									= remark;

		// Teaching material and lecturer are stored as the text read from G2, not as ids of the
		// master rows converted above.
		EdutCurriculumDAO.getInstance().putEntity(dtsSessionG3, curriculum);
	}

	/**
	 * 細胞組織：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertCellOrganization(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Cell organization master rows are copied in id order into the general master table
		// rdex_cell_organization.
		String				query	= "SELECT * FROM E3_CELL_ORGANIZATION ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toCellOrganization(dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 細胞組織マスタ :変換開始<br>
	 * @throws Exception 
	 */
	private void				toCellOrganization(DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id				= rs.getInt("id");
		String				code			= rs.getString("code");
		String				name			= rs.getString("name");

		EasyGeneralMaster		cellOrganization				= new EasyGeneralMaster();
		// Id shifted by cellOrganizationIdOffset; evaluation rows keep the cell organization as
		// text, so no other mapper adds this offset.
		cellOrganization.setDataId(id + cellOrganizationIdOffset);
		cellOrganization.code							= code;
		cellOrganization.name							= name;

		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSessionG3, "rdex_cell_organization", cellOrganization);
	}

	/**
	 * 摂取経路：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertIntakeCourse(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Intake course master rows are copied in id order into rdex_intake_course.
		String				query	= "SELECT * FROM E3_INTAKE_COURSE ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toIntakeCourse(dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 摂取経路マスタ :変換開始<br>
	 * @throws Exception 
	 */
	private void				toIntakeCourse(DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id				= rs.getInt("id");
		String				code			= rs.getString("code");
		String				name			= rs.getString("name");

		EasyGeneralMaster		intakeCourse					= new EasyGeneralMaster();
		// Id shifted by intakeCourseIdOffset; toEvaluation stores intake_course as text rather
		// than an id.
		intakeCourse.setDataId(id + intakeCourseIdOffset);
		intakeCourse.code								= code;
		intakeCourse.name								= name;

		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSessionG3, "rdex_intake_course", intakeCourse);
	}

	/**
	 * 測定方法：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertMethod(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Measurement method master rows are copied in id order into rdex_method.
		String				query	= "SELECT * FROM E3_METHOD ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toMethod(dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 測定方法マスタ :変換開始<br>
	 * @throws Exception 
	 */
	private void				toMethod(DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id				= rs.getInt("id");
		String				code			= rs.getString("code");
		String				name			= rs.getString("name");

		EasyGeneralMaster		method							= new EasyGeneralMaster();
		// Id shifted by methodIdOffset; toEvaluation copies method as text.
		method.setDataId(id + methodIdOffset);
		method.code										= code;
		method.name										= name;

		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSessionG3, "rdex_method", method);
	}

	/**
	 * 測定機器：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertTool(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Measuring tool master rows are copied in id order into rdex_tool.
		String				query	= "SELECT * FROM E3_TOOL ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toTool(dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 測定機器マスタ :変換開始<br>
	 * @throws Exception 
	 */
	private void				toTool(DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id				= rs.getInt("id");
		String				code			= rs.getString("code");
		String				name			= rs.getString("name");

		EasyGeneralMaster		tool							= new EasyGeneralMaster();
		// Id shifted by toolIdOffset; toEvaluation copies tool as text.
		tool.setDataId(id + toolIdOffset);
		tool.code										= code;
		tool.name										= name;

		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSessionG3, "rdex_tool", tool);
	}

	/**
	 * 初期化<br>
	 * @throws Exception 
	 */
	private void					initTables(DtsSession dtsSessionG3) throws Exception {

		// Empties the target tables of every conversion step so ids can be copied unchanged; the
		// group and relation tables are cleared per class with the same bound as
		// groupIdOffsetArray.
		SqlContext			sqlContext= dtsSessionG3.getSqlContext();

		//------------------------------
		//事業所
		//------------------------------

		sqlContext.truncateTable(dtsSessionG3.getConnection(), EntpEnterpriseDAO.getInstance().getTableName());

		//法令区分
		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdwkConstants.toItemTableName(0));

		//作業場所
		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdwkConstants.toItemTableName(1));

		//作業内容
		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdwkConstants.toItemTableName(2));

		//使用核種
		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdwkConstants.toItemTableName(3));

		//作業場所（御幸が丘）
		if (conversionCondition.control01 == CTL01_アステラス御幸が丘) {
			sqlContext.truncateTable(dtsSessionG3.getConnection(), RdwkConstants.toItemTableName(4));
		}

		//------------------------------
		//所属
		//------------------------------

		for (int i = 0; i < groupIdOffsetArray.length; i++) {

			// Group table names come from GrpmConstants for classes 1 upward, matching the classes
			// toGroup and setIdOffset use.
			String				tableName		= GrpmConstants.getGroupTableName(i + 1);
			BcLogUtil.debug("tableName=" + tableName);
			sqlContext.truncateTable(dtsSessionG3.getConnection(), tableName);
		}

		//------------------------------
		//従事者
		//------------------------------

		//従事者
		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdwkWorkerDAO.getInstance().getTableName());

		//従事者申請
		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdwkWorkerApplicationDAO.getInstance().getTableName());

		//細胞組織
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "rdex_cell_organization");

		//摂取経路
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "rdex_intake_course");

		//測定方法
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "rdex_method");

		//測定機器
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "rdex_tool");

		//測定データ
		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdexMeasurementDAO.getInstance().getTableName());

		//算定データ
		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdexEvaluationDAO.getInstance().getTableName());

		//個人線量計
		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdexPersonalDosimeterDAO.getInstance().getTableName());

		//旧法令積算線量
		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdexSummaryDoseDAO.getInstance().getTableName());

		//------------------------------
		//医療情報
		//------------------------------

		//総合判定
		sqlContext.truncateTable(dtsSessionG3.getConnection(), MdcuOverallJudgementDAO.getInstance().getTableName());

		//皮膚検査
		sqlContext.truncateTable(dtsSessionG3.getConnection(), MdcuSkinTestDAO.getInstance().getTableName());

		//眼検査
		sqlContext.truncateTable(dtsSessionG3.getConnection(), MdcuEyeTestDAO.getInstance().getTableName());

		//血液検査
		sqlContext.truncateTable(dtsSessionG3.getConnection(), MdcuBloodTestDAO.getInstance().getTableName());

		//問診マスタ
		sqlContext.truncateTable(dtsSessionG3.getConnection(), MdcuInterviewDAO.getInstance().getTableName());

		//問診マスタ要素
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "mdcu_interview_element");

		//問診回答
		sqlContext.truncateTable(dtsSessionG3.getConnection(), MdcuAnswerDAO.getInstance().getTableName());

		//問診回答要素
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "mdcu_answer_element");

		//------------------------------
		//教育訓練
		//------------------------------

		//受講データ
		sqlContext.truncateTable(dtsSessionG3.getConnection(), EdutAttendanceDAO.getInstance().getTableName());

		//講習会
		sqlContext.truncateTable(dtsSessionG3.getConnection(), EdutLectureDAO.getInstance().getTableName());

		//講師
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "edut_lecturer");

		//教材
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "edut_teaching_materials");

		//ライセンス
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "edut_license");

		//科目
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "edut_curriculum");

		//科目名マスタ
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "edut_curriculum_name");

		//個人基本情報
		sqlContext.truncateTable(dtsSessionG3.getConnection(), PsniPersonBasicDAO.getInstance().getTableName());

		//拡張データ
		sqlContext.truncateTable(dtsSessionG3.getConnection(), PsniPersonSummaryDAO.getInstance().getTableName());

		//個人と所属の関連
		for (int i = 0; i < groupIdOffsetArray.length; i++) {
			// Relation table names per class come from PsniConstants, matching the classes 1 and 3
			// that toPsniData passes to putRelation.
			String tableName = PsniConstants.getGroupRelationTableName(i + 1);
			sqlContext.truncateTable(dtsSessionG3.getConnection(), tableName);
		}

		//採番テーブルも初期化
		OrmSequenceDAO.getInstance().conpareNumber(dtsSessionG3, true);

		// Commits the truncation and sequence reset on their own, separate from the final commit
		// in doConvert.
		dtsSessionG3.commit();
	}

	/**
	 * 作業内容：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertWork(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Work content rows are read in id order and written as items of table 2.
		String				query	= "SELECT * FROM E1_WORK ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toWork(rs, dtsSessionG3);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 作業内容：変換開始<br>
	 * @throws Exception 
	 */
	private void				toWork(SqlResultSet rs, DtsSession dtsSessionG3) throws Exception {

		int					id				= rs.getInt("id");
		// The G2 enterprise id is shifted here, then passed to getEnterpriseId, which replaces it
		// in mode 3001.
		int					enterpriseId	= rs.getInt("enterprise_id") + enterpriseIdOffset;
		String				code			= rs.getString("code");
		String				name			= rs.getString("name");
		String				rafName			= rs.getString("raf_name");

		RdwkItem				item					= new RdwkItem();
		item.setDataId(id + workIdOffset);
		item.enterpriseId						= getEnterpriseId(enterpriseId);
		item.code									= code;
		item.name									= name;
		item.nameShort									= rafName;

		// Item table 2 is the one addOffsetToList reads for PURPOSE_ID_LIST, shifted by the same
		// workIdOffset.
		RdwkItemDAO.getInstance().putItem(dtsSessionG3, item, RdwkConstants.toItemTableName(2));
	}

	/**
	 * 使用核種：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertNuclide(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Nuclide rows are read in id order and written as items of table 3.
		String				query	= "SELECT * FROM E1_USE_RI ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toNuclide(rs, dtsSessionG3);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 使用核種：変換開始<br>
	 * @throws Exception 
	 */
	private void				toNuclide(SqlResultSet rs, DtsSession dtsSessionG3) throws Exception {

		int					id				= rs.getInt("id");
		int					enterpriseId	= rs.getInt("enterprise_id") + enterpriseIdOffset;
		String				code			= rs.getString("code");
		String				name			= rs.getString("name");
		String				rafName			= rs.getString("raf_name");

		RdwkItem				item					= new RdwkItem();
		item.setDataId(id + nuclideIdOffset);
		item.enterpriseId						= getEnterpriseId(enterpriseId);
		item.code									= code;
		item.name									= name;
		item.nameShort									= rafName;

		// Item table 3 matches the RI_KIND_ID_LIST slot in addOffsetToList, shifted by
		// nuclideIdOffset.
		RdwkItemDAO.getInstance().putItem(dtsSessionG3, item, RdwkConstants.toItemTableName(3));
	}

	/**
	 * 作業場所：変換開始<br>
	 * @throws Exception 
	 */
	private void				converterArea(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Work area rows are read in id order; the target item table depends on control01.
		String				query	= "SELECT * FROM E1_AREA ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toEnterpriseArea(rs, dtsSessionG3);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 作業場所：変換開始<br>
	 * @throws Exception 
	 */
	private void				toEnterpriseArea(SqlResultSet rs, DtsSession dtsSessionG3) throws Exception {

		int					id				= rs.getInt("id");
		String				code			= rs.getString("code");
		rs.getInt("parent_id");
		int					enterpriseId	= rs.getInt("enterprise_id");
		rs.getString("remark");
		String				name			= rs.getString("name");
		String				nameRaf			= rs.getString("name_raf");
		rs.getInt("class_id");

		RdwkItem				item					= new RdwkItem();
		// Area ids get areaIdOffset whichever table they go to, so the area lists of workers and
		// applications can add the same offset.
		item.setDataId(id + areaIdOffset);
		item.enterpriseId						= getEnterpriseId(enterpriseId + enterpriseIdOffset);
		item.code									= code;
		item.name									= name;
		item.nameShort									= nameRaf;

		// Mode 3001 writes areas to item table 4 instead of 1. toWorkerApplication uses slot 4 for
		// its area list in that mode, and toWorker skips the area list there.
		if (conversionCondition.control01 == CTL01_アステラス御幸が丘) {

			RdwkItemDAO.getInstance().putItem(dtsSessionG3, item, RdwkConstants.toItemTableName(4));

		} else {

			RdwkItemDAO.getInstance().putItem(dtsSessionG3, item, RdwkConstants.toItemTableName(1));
		}
	}

	/**
	 * 個人線量計：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertPersonalDosimeter(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Ordered by enterprise, person and class; dosimeter rows carry no own id, so no offset is
		// applied to them.
		String				query	= "SELECT * FROM E3_PERSONAL_DOSIMETER ORDER BY enterprise_id, person_id, class_id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toPersonalDosimeter(dtsSessionG2, dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 個人線量計：変換開始<br>
	 * @throws Exception 
	 */
	private void				toPersonalDosimeter(DtsSession dtsSessionG2, DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					personId		= rs.getInt("person_id");
		int					enterpriseId	= rs.getInt("enterprise_id");
		int					classId			= rs.getInt("class_id");
		String				code			= rs.getString("code");

		RdexPersonalDosimeter	personalDosimeter				= new RdexPersonalDosimeter();
		personalDosimeter.personId					= toG3PersonId(dtsSessionG2, dtsSessionG3, personId);
		// The enterprise id gets the offset but is not passed through getEnterpriseId, so in mode
		// 3001 it stays the shifted G2 value.
		personalDosimeter.enterpriseId				= enterpriseId + enterpriseIdOffset;
		personalDosimeter.classId					= classId;
		personalDosimeter.code						= code;

		// Dosimeter class 1 is stored as class 11 in G3; every other class id is copied as read.
		if(personalDosimeter.classId == 1) {

			personalDosimeter.classId				= 11;
		}

		RdexPersonalDosimeterDAO.getInstance().putPersonalDosimeter(dtsSessionG3, personalDosimeter);
	}

	/**
	 * 所属(1階層目)：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertGroup01(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Only modes 3001 and 3002 build the two maps; toGroup and toPsniData read them only in
		// those same modes.
		if (conversionCondition.control01 == CTL01_アステラス御幸が丘) {
			//旧コード→新コードへ変換
			oldGroupCodeMap									= new HashMap<Integer, String>();
			groupCodeMap									= new HashMap<String, String>();
			// Keys are old section codes of mode 3001. Several old codes share one new code; four
			// keys, for example, map to 70000.
			groupCodeMap.put("0000053463", "01001");
			groupCodeMap.put("0000053465", "01002");
			groupCodeMap.put("0000058941", "02001");
			groupCodeMap.put("0000058942", "02002");
			groupCodeMap.put("0000053454", "02003");
			groupCodeMap.put("0000039029", "02004");
			groupCodeMap.put("0000053455", "02005");
			groupCodeMap.put("0000039031", "02006");
			groupCodeMap.put("0000053456", "02007");
			groupCodeMap.put("0000000809", "03001");
			groupCodeMap.put("0000039049", "04001");
			groupCodeMap.put("0000049469", "04002");
			groupCodeMap.put("0000053459", "05001");
			groupCodeMap.put("0000053468", "05002");
			groupCodeMap.put("0000060586", "06000");
			groupCodeMap.put("000060586", "06000");
			groupCodeMap.put("0000053838", "50001");
			groupCodeMap.put("0000053842", "50002");
			groupCodeMap.put("0000053847", "50003");
			groupCodeMap.put("0000058959", "50004");
			groupCodeMap.put("0000053868", "50005");
			groupCodeMap.put("0000040214", "51001");
			groupCodeMap.put("0000040213", "51002");
			groupCodeMap.put("0000011001", "70000");
			groupCodeMap.put("0000010002", "70000");
			groupCodeMap.put("0000010003", "70000");
			groupCodeMap.put("0000035835", "70000");
		} else if (conversionCondition.control01 == CTL01_アステラス9号館) {
			oldGroupCodeMap									= new HashMap<Integer, String>();
			groupCodeMap									= new HashMap<String, String>();
			// Mode 3002 uses three-digit old codes; any code not listed here resolves to group
			// 99999 in toPsniData.
			groupCodeMap.put("006", "05001");
			groupCodeMap.put("007", "05002");
			groupCodeMap.put("001", "06000");
			groupCodeMap.put("008", "50003");
			groupCodeMap.put("009", "50004");
			groupCodeMap.put("002", "50005");
			groupCodeMap.put("102", "50005");
			groupCodeMap.put("004", "51001");
			groupCodeMap.put("005", "70000");
			groupCodeMap.put("101", "70000");
			groupCodeMap.put("103", "70000");
			groupCodeMap.put("104", "70000");
			groupCodeMap.put("105", "70000");
			groupCodeMap.put("106", "70000");
		}
		// Every section row goes through toGroup as class 1, which either copies it or only
		// records its code.
		String				query	= "SELECT * FROM A1_SECTION ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toGroup(rs, dtsSessionG3, 1);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * NL所属(3階層目)：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertGroup03(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// NL sections are always copied as class 3 groups, whatever the mode.
		String				query	= "SELECT * FROM E1_NL_SECTION ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toGroup(rs, dtsSessionG3, 3);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 所属：変換開始<br>
	 * @throws Exception 
	 */
	private void				toGroup(SqlResultSet rs, DtsSession dtsSessionG3, int groupClassId) throws Exception {

		int					id				= rs.getInt("id");
		int					parentId		= rs.getInt("parent_id");
		String				code			= rs.getString("code");
		String				name			= rs.getString("name");
		String				rafName			= rs.getString("raf_name");
		String				remark			= rs.getString("remark");
		boolean doCreate = true;
		// Class 1 rows are not copied in modes 3001 and 3002, where persons attach to groups found
		// by code; every other class and mode copies the row.
		if (groupClassId == 1) {
			if (conversionCondition.control01 == CTL01_アステラス御幸が丘
					|| conversionCondition.control01 == CTL01_アステラス9号館) {
				if (conversionCondition.control01 == CTL01_アステラス御幸が丘
						|| conversionCondition.control01 == CTL01_アステラス9号館) {
					doCreate = false;
				}
			}
		}

		if (doCreate) {
			GrpmGroup				group							= new GrpmGroup();

			// Id shifted by the offset of its class, e.g. class 3 uses groupIdOffsetArray[2]; the
			// domain is 201 for every group written here and in createGroup01_11.
			group.setDataId(id + groupIdOffsetArray[groupClassId - 1]);
			group.setDomainId(201);
			
			// parent_id gets the same class offset when set; 0 stays 0 for a top-level group.
			group.setParentId(parentId > 0 ? parentId + groupIdOffsetArray[groupClassId - 1] : parentId);
			group.code								= code;
			group.name								= name;
			group.nameShort							= rafName;
			group.note								= remark;

			GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, groupClassId, group);
		} else {
			// Records id to code so toPsniData can turn a person's section_id into an old code for
			// groupCodeMap.
			oldGroupCodeMap.put(id, code);
		}
	}

	/**
	 * 事業所：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertEnterprise(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		String				query	= "SELECT * FROM E1_ENTERPRISE ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);
			while (rs.next()) {

				toEnterprise(rs, dtsSessionG3);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * First converted enterprise id including the offset, set by toEnterprise and read by
	 * toOrdinance; 0 until the first enterprise row is seen.
	 */
	int							enterpriseId2					;
	
	/**
	 * 事業所：変換開始<br>
	 * @throws Exception 
	 */
	private void				toEnterprise(SqlResultSet rs, DtsSession dtsSessionG3) throws Exception {

		int					id						= rs.getInt("id");

		//最初の事業所を法令区分の紐づけ先として覚える
		if (enterpriseId2 <= 0) {

			// Rows come in id order, so the lowest G2 enterprise sets it, e.g. id 1 with offset 4
			// gives 5; later rows leave it unchanged.
			enterpriseId2							= enterpriseIdOffset + id;
		}

		String				code					= rs.getString("code");
		String				name					= rs.getString("name");
		String				rafName					= rs.getString("raf_name");
		String				jriaCode				= rs.getString("jria_code");
		String				nlCode					= rs.getString("nl_code");
		String				tiyodaCode				= rs.getString("ct_code");

		EntpEnterprise			enterprise				= new EntpEnterprise();
		// The same enterpriseIdOffset is added to enterprise_id by every other mapper, so their
		// links point at these rows.
		enterprise.setDataId(id + enterpriseIdOffset);
		enterprise.code							= code;
		enterprise.name							= name;
		enterprise.nameShort					= rafName;
		enterprise.jriaCode						= jriaCode;
		enterprise.nlCode						= nlCode;
		enterprise.ctCode						= tiyodaCode;

		BcLogUtil.debug("#1 lecture.enterprise.getDataId()=" + enterprise.getDataId());
		
		EntpEnterpriseDAO.getInstance().putEnterprise(dtsSessionG3, enterprise);
	}

	/**
	 * 受講データ：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertAttendance(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Attendance rows are read in id order after lectures, and each resolves its person
		// through personIdMap.
		String				query	= "SELECT * FROM E5_ATTENDANCE ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toAttendance(dtsSessionG2, dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 受講データ：変換開始<br>
	 * @throws Exception 
	 */
	private void				toAttendance(DtsSession dtsSessionG2, DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id				= rs.getInt("id");
		int					personId		= rs.getInt("person_id");
		// The lecture id is shifted while reading, matching the id toLecture gave the same G2
		// lecture.
		int					lectureId		= rs.getInt("lecture_id") + lectureIdOffset;
		String				ploofCode		= rs.getString("ploof_code");
		String				code01			= rs.getString("code_01");
		String				remark			= rs.getString("remark");

		EdutAttendance			attendance						= new EdutAttendance();
		attendance.setDataId(id + attendanceIdOffset);
		// A person not converted, or id 0 or 1, resolves to G3 person 1.
		attendance.personId							= toG3PersonId(dtsSessionG2, dtsSessionG3, personId);
		attendance.lectureId							= lectureId;
		attendance.ploofCode							= ploofCode;
		attendance.code01								= code01;
		attendance.note									= remark;

		EdutAttendanceDAO.getInstance().putEntity(dtsSessionG3, attendance);
	}

	/**
	 * 講習会変換：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertLecture(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Lecture rows are read in id order; each needs its enterprise already stored in G3.
		String				query	= "SELECT * FROM E5_LECTURE ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toLecture(rs, dtsSessionG3);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 講習会変換 :変換開始<br>
	 * @throws Exception 
	 */
	private void				toLecture(SqlResultSet rs, DtsSession dtsSessionG3) throws Exception {

		int					id						= rs.getInt("id");
		String				code					= rs.getString("code");
		String				name					= rs.getString("name");
		int					ENTERPRISE_ID			= rs.getInt("ENTERPRISE_ID");
		String				enforcingDate			= rs.getString("ENFORCING_DATE");
		String				DATE_TERM				= rs.getString("DATE_TERM");
		String				TIME_TERM				= rs.getString("TIME_TERM");
		String				CANDIDATE				= rs.getString("CANDIDATE");
		String				CLASS_NAME				= rs.getString("CLASS_NAME");
		String				PLACE					= rs.getString("PLACE");
		String				REMARK					= rs.getString("REMARK");

		EdutLecture				lecture							= new EdutLecture();
		lecture.setDataId(id + lectureIdOffset);
		lecture.code								= code;
		lecture.name								= name;

		// Shifted and, in mode 3001, replaced by the fixed site id before the lookup below.
		int					enterpriseId			= getEnterpriseId(ENTERPRISE_ID + enterpriseIdOffset);
		// ENFORCING_DATE is read as text, parsed by BcTimeUtil into a calendar and stored as a
		// yyyyMMdd start date.
		Calendar			tmpCalendar				= BcTimeUtil.toCalendar(enforcingDate);

		lecture.startDate							= BcTimeUtil.toYyyyMMdd(tmpCalendar);
		lecture.dateTerm								= DATE_TERM;
		lecture.timeTerm								= TIME_TERM;
		lecture.candidate								= CANDIDATE;
		lecture.className								= CLASS_NAME;
		lecture.place									= PLACE;
		lecture.note									= REMARK;

		//事業所
		if (enterpriseId > 0) {

			// Loads the converted enterprise from G3 to store its id as an enum-string element and
			// its short name. This relies on convertEnterprise having run; getEnterpriseId applied
			// again returns the same id.
			EntpEnterprise			enterprise				= EntpEnterpriseDAO.getInstance().getEnterprise(dtsSessionG3, getEnterpriseId(enterpriseId));
			lecture.enterpriseIds = EtcEnumStrUtil.toElement(enterprise.getDataId());
			lecture.enterpriseNames						= enterprise.nameShort;
		}

		EdutLectureDAO.getInstance().putEntity(dtsSessionG3, lecture);
	}

	/**
	 * 被ばく測定：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertMeasurement(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Measurement rows are read in id order after evaluations, which they reference by shifted
		// id.
		String				query	= "SELECT * FROM E3_EX_MEASUREMENT ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toMeasurement(dtsSessionG2, dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 被ばく測定：変換開始<br>
	 * @throws Exception 
	 */
	private void				toMeasurement(DtsSession dtsSessionG2, DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id						= rs.getInt("id");
		int					personId				= rs.getInt("person_id");
		int					enterpriseId			= rs.getInt("enterprise_id");
		// Start and end dates become yyyyMMdd ints, as every date in these mappers does.
		int					startDate				= BcTimeUtil.toYyyyMMdd(rs.getCalendar("start_date"));
		int					endDate					= BcTimeUtil.toYyyyMMdd(rs.getCalendar("end_date"));
		int					badgeTypeId				= rs.getInt("dosimeter_type_id");
		short				wearingPositionId		= rs.getShort("wearing_position_id");

		//外部被ばく（単位はｍｓｖ）
		BigDecimal			h1xNum					= rs.getBigDecimal("h1x_num");			int	h1xMin							= rs.getInt("h1x_min");
		BigDecimal			h1bNum					= rs.getBigDecimal("h1b_num");			int	h1bMin							= rs.getInt("h1b_min");
		BigDecimal			h1nNum					= rs.getBigDecimal("h1n_num");			int	h1nMin							= rs.getInt("h1n_min");
		BigDecimal			h1sNum					= rs.getBigDecimal("h1s_num");			int	h1sMin							= rs.getInt("h1s_min");
		BigDecimal			h1tNum					= rs.getBigDecimal("h1t_num");			int	h1tMin							= rs.getInt("h1t_min");

		// Three dose groups, h1, h3 and h7, each with columns x, b, n, s and t. Each value, in
		// mSv, has an int _min flag read beside it.
		BigDecimal			h3xNum					= rs.getBigDecimal("h3x_num");			int	h3xMin							= rs.getInt("h3x_min");
		BigDecimal			h3bNum					= rs.getBigDecimal("h3b_num");			int	h3bMin							= rs.getInt("h3b_min");
		BigDecimal			h3nNum					= rs.getBigDecimal("h3n_num");			int	h3nMin							= rs.getInt("h3n_min");
		BigDecimal			h3sNum					= rs.getBigDecimal("h3s_num");			int	h3sMin							= rs.getInt("h3s_min");
		BigDecimal			h3tNum					= rs.getBigDecimal("h3t_num");			int	h3tMin							= rs.getInt("h3t_min");

		BigDecimal			h7xNum					= rs.getBigDecimal("h7x_num");			int	h7xMin							= rs.getInt("h7x_min");
		BigDecimal			h7bNum					= rs.getBigDecimal("h7b_num");			int	h7bMin							= rs.getInt("h7b_min");
		BigDecimal			h7nNum					= rs.getBigDecimal("h7n_num");			int	h7nMin							= rs.getInt("h7n_min");
		BigDecimal			h7sNum					= rs.getBigDecimal("h7s_num");			int	h7sMin							= rs.getInt("h7s_min");
		BigDecimal			h7tNum					= rs.getBigDecimal("h7t_num");			int	h7tMin							= rs.getInt("h7t_min");

		String				noteCode				= rs.getString("note_code");
		String				energyCode				= rs.getString("energy_code");
		Calendar			measurementDatetime		= rs.getCalendar("measure_date");
		String				MEASURE_NAME			= rs.getString("MEASURE_NAME");
		int					reportDate				= BcTimeUtil.toYyyyMMdd(rs.getCalendar("report_date"));
		int					computaionId			= rs.getInt("CALCULATION_DOSE_ID");


		int					dosimeterId				= rs.getInt("dosimeter_id");
		rs.getInt("DEVICE_DATA_SOURCE_01_ID");
		rs.getInt("DEVICE_DATA_SOURCE_02_ID");
		int					nlSectionId				= rs.getInt("nl_section_id");
		String				remark					= rs.getString("remark");

		RdexMeasurement			measurement						= new RdexMeasurement();
		// Measurement id shifted by measurementIdOffset.
		measurement.setDataId(id + measurementIdOffset);
		// Person resolved through personIdMap; unmapped ids go to G3 person 1.
		measurement.personId						= toG3PersonId(dtsSessionG2, dtsSessionG3, personId);
		measurement.enterpriseId					= getEnterpriseId(enterpriseId + enterpriseIdOffset);
		measurement.startDate						= startDate;
		measurement.endDate						= endDate;
		measurement.dosimeterTypeId				= badgeTypeId;
		measurement.wearingPositionId				= wearingPositionId;

		//ｍｓｖ→μＳｖに変換
		measurement.doses[0][0].setValue(doseToUsv(h1xNum), h1xMin);
		// The row index follows the group (h1 row 0, h3 row 1, h7 row 2) and the column index
		// follows x, b, n, s, t as 0 to 4. A null G2 value stays null through doseToUsv.
		measurement.doses[0][1].setValue(doseToUsv(h1bNum), h1bMin);
		measurement.doses[0][2].setValue(doseToUsv(h1nNum), h1nMin);
		measurement.doses[0][3].setValue(doseToUsv(h1sNum), h1sMin);
		measurement.doses[0][4].setValue(doseToUsv(h1tNum), h1tMin);

		measurement.doses[1][0].setValue(doseToUsv(h3xNum), h3xMin);
		measurement.doses[1][1].setValue(doseToUsv(h3bNum), h3bMin);
		measurement.doses[1][2].setValue(doseToUsv(h3nNum), h3nMin);
		measurement.doses[1][3].setValue(doseToUsv(h3sNum), h3sMin);
		measurement.doses[1][4].setValue(doseToUsv(h3tNum), h3tMin);

		measurement.doses[2][0].setValue(doseToUsv(h7xNum), h7xMin);
		measurement.doses[2][1].setValue(doseToUsv(h7bNum), h7bMin);
		measurement.doses[2][2].setValue(doseToUsv(h7nNum), h7nMin);
		measurement.doses[2][3].setValue(doseToUsv(h7sNum), h7sMin);
		measurement.doses[2][4].setValue(doseToUsv(h7tNum), h7tMin);

		measurement.noteCode						= noteCode;
		measurement.energyCode						= energyCode;
		measurement.measurementDate					= BcTimeUtil.toYyyyMMdd(measurementDatetime);
		// The measurement datetime is split into a yyyyMMdd date and a time produced by toHHmm2.
		measurement.measurementTime					= BcTimeUtil.toHHmm2(measurementDatetime);
		measurement.measurementBy					= MEASURE_NAME;
		measurement.reportDate						= reportDate;
		// Points at the evaluation toEvaluation wrote for the same G2 CALCULATION_DOSE_ID; a G2
		// value of 0 stays 0.
		measurement.evaluationId = computaionId > 0 ? computaionId + evaluationIdOffset : 0;
		measurement.dosimeterId						= dosimeterId;
		// Group id uses the class 3 offset, matching the NL section groups written by
		// convertGroup03; a G2 value of 0 stays 0.
		measurement.groupId	= nlSectionId > 0 ? nlSectionId + groupIdOffsetArray[2] : 0;
		measurement.note								= remark;

		RdexMeasurementDAO.getInstance().putMeasurement(dtsSessionG3, measurement);
	}

	/**
	 * 被ばく算定：変換開始<br>
	 * @throws Exception 
	 */
	private void				convertEvaluation(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Computation rows are read in id order and become evaluations with ids shifted by
		// evaluationIdOffset.
		String				query	= "SELECT * FROM E3_COMPUTATION ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toEvaluation(dtsSessionG2, dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 被ばく算定：変換開始<br>
	 * @throws Exception 
	 */
	private void				toEvaluation(DtsSession dtsSessionG2, DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id							= rs.getInt("id");
		int					personId					= rs.getInt("person_id");
		int					enterpriseId				= rs.getInt("enterprise_id");
		int					startDate					= BcTimeUtil.toYyyyMMdd(rs.getCalendar("start_date"));
		int					endDate						= BcTimeUtil.toYyyyMMdd(rs.getCalendar("end_date"));
		int					exposureClassId				= rs.getInt("CLASS_ID");

		//線量（単位はｍｓｖ）
		BigDecimal			dv1Num						= rs.getBigDecimal("dv1_num");			int	dv1Min							= rs.getInt("dv1_min");
		BigDecimal			dv2Num						= rs.getBigDecimal("dv2_num");			int	dv2Min							= rs.getInt("dv2_min");
		BigDecimal			dv3Num						= rs.getBigDecimal("dv3_num");			int	dv3Min							= rs.getInt("dv3_min");
		BigDecimal			dv4Num						= rs.getBigDecimal("dv4_num");			int	dv4Min							= rs.getInt("dv4_min");
		BigDecimal			dv5Num						= rs.getBigDecimal("dv5_num");			int	dv5Min							= rs.getInt("dv5_min");

		String				cellOrganization			= rs.getString("cell_organization");
		String				tool						= rs.getString("tool");
		String				method						= rs.getString("method");
		String				nuclear						= rs.getString("nuclear");
		String				intakeQuantity				= rs.getString("intake_quantity");
		String				intakeCourse				= rs.getString("intake_course");

		String				noteCode					= rs.getString("note_code");
		Calendar			measureDate					= rs.getCalendar("measure_date");
		String				measureName					= rs.getString("measure_name");		//計測者
		Calendar			computationDate				= rs.getCalendar("computation_date");
		String				COMPUTATION_NAME			= rs.getString("COMPUTATION_NAME");	//計算者
		String				remark						= rs.getString("remark");
		int					nlSectionId					= rs.getInt("nl_section_id");

		RdexEvaluation			evaluation						= new RdexEvaluation();
		// Same shifted id that toMeasurement computes from CALCULATION_DOSE_ID.
		evaluation.setDataId(id + evaluationIdOffset);
		evaluation.personId							= toG3PersonId(dtsSessionG2, dtsSessionG3, personId);
		evaluation.enterpriseId						= getEnterpriseId(enterpriseId + enterpriseIdOffset);
		evaluation.startDate							= startDate;
		evaluation.endDate							= endDate;
		evaluation.exposureClassId					= exposureClassId;

		// dv1 to dv5 go to doses[0] to doses[4], each turned from mSv into whole μSv, e.g. 0.3 mSv
		// gives 300.
		evaluation.doses[0].setValue(doseToUsv(dv1Num), dv1Min);
		evaluation.doses[1].setValue(doseToUsv(dv2Num), dv2Min);
		evaluation.doses[2].setValue(doseToUsv(dv3Num), dv3Min);
		evaluation.doses[3].setValue(doseToUsv(dv4Num), dv4Min);
		evaluation.doses[4].setValue(doseToUsv(dv5Num), dv5Min);

		evaluation.cellOrganization					= cellOrganization;
		evaluation.tool								= tool;
		evaluation.method								= method;
		evaluation.nuclear								= nuclear;
		evaluation.intakeQuantity						= intakeQuantity;
		evaluation.intakeCourse						= intakeCourse;

		evaluation.noteCode							= noteCode;
		evaluation.measurementDate						= BcTimeUtil.toYyyyMMdd(measureDate);
		evaluation.measurementBy						= measureName;
		evaluation.evaluationDate						= BcTimeUtil.toYyyyMMdd(computationDate);
		evaluation.evaluationBy							= COMPUTATION_NAME;

		evaluation.note									= remark;

		// Group id uses the class 3 offset, as in toMeasurement.
		evaluation.groupId	= nlSectionId > 0 ? nlSectionId + groupIdOffsetArray[2] : 0;

		RdexEvaluationDAO.getInstance().putEvaluation(dtsSessionG3, evaluation);
	}

	/**
	 * mSvの値をμSvの整数に変換する。nullはnullのまま
	 */
	private Integer doseToUsv(BigDecimal dv1Num) throws Exception {

		// Null passes through so an empty G2 dose stays empty instead of becoming 0.
		if(dv1Num == null) { return null; }

		// convUnitPrefix rescales from milli to micro, and intValue then drops any fraction, e.g.
		// 1.2345 mSv gives 1234.5, stored as 1234.
		return BcSIUnit.convUnitPrefix(dv1Num, "m", "u").intValue();
	}

	/**
	 * 健康診断総合判定:変換開始<br>
	 * @throws Exception 
	 */
	private void				convertOverallJudgement(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Medical certificate rows are read in id order after the blood, eye and skin tests they
		// point to.
		String				query	= "SELECT * FROM E4_MEDICAL_CERTIFICATE ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toOverallJudgement(dtsSessionG2, dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 問診回答要素変換開始<br>
	 * @throws Exception 
	 */
	private void				convertInterviewAnswerElement(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Answer elements are read by id and seq after the answers in doConvert, so each element
		// follows its answer.
		String				query	= "SELECT * FROM E4_CONSULTATION_RESULT_ELEMENT ORDER BY id, seq";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toInterviewAnswerElement(rs, dtsSessionG3);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 問診回答要素変換開始<br>
	 * @throws Exception 
	 */
	private void				toInterviewAnswerElement(SqlResultSet rs, DtsSession dtsSessionG3) throws Exception {

		SqlContext			sqlContext= dtsSessionG3.getSqlContext();


		// Written with a hand-built INSERT rather than a DAO. The id gets interviewAnswerIdOffset
		// so the element stays with its answer, and the text goes through sqlContext.toSet.
		StringBuilder		sb						= new StringBuilder();
		sb.append("INSERT INTO mdcu_answer_element (");
		sb.append("id");
		sb.append(",seq");
		sb.append(",answer");
		sb.append(") VALUES (");
		sb.append(rs.getInt("id") + interviewAnswerIdOffset);
		sb.append("," + rs.getInt("seq"));
		sb.append("," + sqlContext.toSet(rs.getString("anser")));
		sb.append(")");

		// A new statement is created and closed for every element row.
		SqlStatement		stmt	= dtsSessionG3.getConnection().createStatement();

		try {
			stmt.execute(sb.toString());

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 問診回答変換開始<br>
	 * @throws Exception 
	 */
	private void				convertInterviewAnswer(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Answer rows are read in id order after the interview masters, which they reference by
		// shifted id.
		String				query	= "SELECT * FROM E4_CONSULTATION_RESULT ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toInterviewAnswer(dtsSessionG2, dtsSessionG3, rs);
			}

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 問診回答変換開始<br>
	 * @throws Exception 
	 */
	private void				toInterviewAnswer(DtsSession dtsSessionG2, DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id						= rs.getInt("id");
		int					personId				= rs.getInt("person_id");
		int					consultationId			= rs.getInt("consultation_id");
		Calendar			anserTs					= rs.getCalendar("anser_ts");
		String				remark					= rs.getString("remark");
		String				organ					= rs.getString("organ");
		String				doctor					= rs.getString("doctor");
		String				judge					= rs.getString("judge");

		MdcuAnswer				interviewAnswer					= new MdcuAnswer();
		// Answer id shifted by interviewAnswerIdOffset, the same offset its elements add.
		interviewAnswer.setDataId(id + interviewAnswerIdOffset);
		interviewAnswer.personId					= toG3PersonId(dtsSessionG2, dtsSessionG3, personId);
		// Shifted by interviewIdOffset to point at the interview master written by toInterview.
		interviewAnswer.interviewId					= consultationId + interviewIdOffset;
		interviewAnswer.answerDate					= BcTimeUtil.toYyyyMMdd(anserTs);
		interviewAnswer.note						= remark;
		interviewAnswer.organ						= organ;
		interviewAnswer.doctor						= doctor;
		interviewAnswer.judgement					= judge;

		MdcuAnswerDAO.getInstance().putAnswer(dtsSessionG3, interviewAnswer);
	}

	/**
	 * 健康診断問診マスタ要素:変換開始<br>
	 * @throws Exception 
	 */
	private void				convertInterviewElement(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Interview elements are read by id and seq after the interview masters.
		String				query	= "SELECT * FROM E4_CONSULTATION_ELEMENT ORDER BY id, seq";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toInterviewElement(rs, dtsSessionG3);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 健康診断問診マスタ要素:変換開始<br>
	 * @throws Exception 
	 */
	private void				toInterviewElement(SqlResultSet rs, DtsSession dtsSessionG3) throws Exception {

		SqlContext			sqlContext= dtsSessionG3.getSqlContext();

		// A hand-built INSERT as for answer elements: the id gets interviewIdOffset to stay with
		// its master, seq and parent_seq are copied as read, and text goes through
		// sqlContext.toSet.
		StringBuilder		sb						= new StringBuilder();
		sb.append("INSERT INTO mdcu_interview_element (");
		sb.append("id");
		sb.append(",seq");
		sb.append(",parent_seq");
		sb.append(",code");
		sb.append(",question");
		sb.append(",answer_type");
		sb.append(",answer_default");
		sb.append(",note_");
		sb.append(") VALUES (");
		// Element rows share the id of their interview master and are told apart by seq.
		sb.append(rs.getInt("id") + interviewIdOffset);
		sb.append("," + rs.getInt("seq"));
		sb.append("," + rs.getInt("parent_seq"));
		sb.append("," + sqlContext.toSet(rs.getString("code")));
		sb.append("," + sqlContext.toSet(rs.getString("question")));
		sb.append("," + sqlContext.toSet(rs.getString("anser_type")));
		sb.append("," + sqlContext.toSet(rs.getString("anser_default")));
		sb.append("," + sqlContext.toSet(rs.getString("remark")));
		sb.append(")");

		SqlStatement		stmt	= dtsSessionG3.getConnection().createStatement();

		try {
			stmt.execute(sb.toString());

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 健康診断問診マスタ:変換開始<br>
	 * @throws Exception 
	 */
	private void				convertInterview(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Interview masters are read in id order and written first among the interview tables.
		String				query	= "SELECT * FROM E4_CONSULTATION ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toInterview(dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 健康診断問診マスタ :変換開始<br>
	 * @throws Exception 
	 */
	private void				toInterview(DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id				= rs.getInt("id");
		String				code			= rs.getString("code");
		String				remark			= rs.getString("remark");
		String				name			= rs.getString("name");

		MdcuInterview			interview						= new MdcuInterview();
		// Id shifted by interviewIdOffset, which answers and elements also add.
		interview.setDataId(id + interviewIdOffset);
		interview.code									= code;
		interview.note									= remark;
		interview.name									= name;

		MdcuInterviewDAO.getInstance().putInterview(dtsSessionG3, interview);
	}

	/**
	 * 健康診断総合判定:変換開始<br>
	 * @throws Exception 
	 */
	private void				toOverallJudgement(DtsSession dtsSessionG2, DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id						= rs.getInt("id");
		int					personId				= rs.getInt("person_id");
		String				code					= rs.getString("code");
		int					enterpriseId			= rs.getInt("enterprise_id");
		int					CONSULTATION_RESULT_ID	= rs.getInt("CONSULTATION_RESULT_ID");
		int					bloodTestId				= rs.getInt("blood_test_id");
		int					eyeTestId				= rs.getInt("eye_test_id");
		int					skinTestId				= rs.getInt("skin_test_id");
		String				anotherTest				= rs.getString("another_test");
		String				appearance				= rs.getString("appearance");
		String				consciousnessAppeal		= rs.getString("consciousness_appeal");
		Calendar			totalJudgeDate			= rs.getCalendar("total_judge_date");
		String				totalJudge				= rs.getString("total_judge");
		String				doctor					= rs.getString("doctor");
		String				opinion					= rs.getString("opinion");
		String				opinionDoctor			= rs.getString("opinion_doctor");
		String				remark					= rs.getString("remark");

		MdcuOverallJudgement	overallJudgement				= new MdcuOverallJudgement();
		// Judgement id shifted by overallJudgementIdOffset.
		overallJudgement.setDataId(id + overallJudgementIdOffset);

		// Person resolved through personIdMap, falling back to G3 person 1.
		overallJudgement.personId					= toG3PersonId(dtsSessionG2, dtsSessionG3, personId);
		overallJudgement.code01							= code;
		overallJudgement.enterpriseId				= getEnterpriseId(enterpriseId + enterpriseIdOffset);
		overallJudgement.interviewAnswerId			= CONSULTATION_RESULT_ID > 0 ? CONSULTATION_RESULT_ID + interviewAnswerIdOffset : 0;
		// Each test id gets its own test offset, so the judgement points at the converted blood,
		// eye and skin rows; a G2 id of 0 stays 0.
		overallJudgement.bloodTestId				= bloodTestId > 0 ? bloodTestId + bloodTestIdOffset : 0;
		overallJudgement.eyeTestId					= eyeTestId > 0 ? eyeTestId + eyeTestIdOffset : 0;
		overallJudgement.skinTestId					= skinTestId > 0 ? skinTestId + skinTestIdOffset : 0;
		overallJudgement.anotherTest					= anotherTest;
		overallJudgement.appearance						= appearance;
		overallJudgement.consociousnessAppeal			= consciousnessAppeal;
		overallJudgement.judgementDate					= BcTimeUtil.toYyyyMMdd(totalJudgeDate);
		overallJudgement.judgement						= totalJudge;
		overallJudgement.doctor							= doctor;
		overallJudgement.opinion						= opinion;
		overallJudgement.opinionDoctor					= opinionDoctor;
		overallJudgement.note							= remark;

		//総合判定
		MdcuOverallJudgementDAO.getInstance().putOverallJudgement(dtsSessionG3, overallJudgement);
	}

	/**
	 * 皮膚検査:変換開始<br>
	 * @throws Exception 
	 */
	private void				convertSkinTest(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Skin test rows are read in id order and written before the overall judgements that refer
		// to them.
		String				query	= "SELECT * FROM E4_SKIN_TEST ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toSkinTest(dtsSessionG2, dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 皮膚検査:変換開始<br>
	 * @throws Exception 
	 */
	private void				toSkinTest(DtsSession dtsSessionG2, DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id						= rs.getInt("id");
		int					personId				= rs.getInt("person_id");
		String				code					= rs.getString("code");
		Calendar			testDate				= rs.getCalendar("test_date");
		String				result01				= rs.getString("result_01");
		String				result02				= rs.getString("result_02");
		String				result03				= rs.getString("result_03");
		String				result04				= rs.getString("result_04");
		String				result05				= rs.getString("result_05");
		String				result06				= rs.getString("result_06");
		String				result07				= rs.getString("result_07");
		String				result08				= rs.getString("result_08");

		String				omissionReason			= rs.getString("omission_reason");
		int					omissionReasonId		= rs.getInt("omission_reason_id");

		rs.getString("item_01_detail");
		rs.getString("item_02_detail");
		rs.getString("item_03_detail");
		rs.getString("item_04_detail");
		rs.getString("item_05_detail");
		rs.getString("item_06_detail");
		rs.getString("item_07_detail");
		rs.getString("item_08_detail");

		String				organ					= rs.getString("organ");
		String				doctor					= rs.getString("doctor");
		String				judge					= rs.getString("judge");
		String				remark					= rs.getString("remark");

		MdcuSkinTest			skinTest						= new MdcuSkinTest();
		// Id shifted by skinTestIdOffset, matching what toOverallJudgement adds to skin_test_id.
		skinTest.setDataId(id + skinTestIdOffset);

		skinTest.personId							= toG3PersonId(dtsSessionG2, dtsSessionG3, personId);
		skinTest.code01									= code;
		// The test date becomes a yyyyMMdd int; results 01 to 08 map to item01 to item08 as text.
		skinTest.testDate								= BcTimeUtil.toYyyyMMdd(testDate);
		skinTest.item01									= result01;
		skinTest.item02									= result02;
		skinTest.item03									= result03;
		skinTest.item04									= result04;
		skinTest.item05									= result05;
		skinTest.item06									= result06;
		skinTest.item07									= result07;
		skinTest.item08									= result08;
		skinTest.omissionReason							= omissionReason;
		skinTest.omissionReasonId						= omissionReasonId;
		skinTest.organ									= organ;
		skinTest.doctor									= doctor;
		skinTest.judgement								= judge;
		skinTest.note									= remark;

		MdcuSkinTestDAO.getInstance().putSkinTest(dtsSessionG3, skinTest);
	}

	/**
	 * 眼検査:変換開始<br>
	 * @throws Exception 
	 */
	private void				convertEyeTest(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Eye test rows are read in id order and written before the overall judgements.
		String				query	= "SELECT * FROM E4_EYE_TEST ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toEyeTest(dtsSessionG2, dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 眼検査 :変換開始<br>
	 * @throws Exception 
	 */
	private void				toEyeTest(DtsSession dtsSessionG2, DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id						= rs.getInt("id");
		int					personId				= rs.getInt("person_id");
		String				code					= rs.getString("code");
		Calendar			testDate				= rs.getCalendar("test_date");
		String				omissionReason			= rs.getString("omission_reason");
		int					omissionReasonId		= rs.getInt("omission_reason_id");
		String				organ					= rs.getString("organ");
		String				doctor					= rs.getString("doctor");
		String				judge					= rs.getString("judge");
		String				remark					= rs.getString("remark");

		MdcuEyeTest				eyeTest							= new MdcuEyeTest();
		// Id shifted by eyeTestIdOffset, matching toOverallJudgement.
		eyeTest.setDataId(id + eyeTestIdOffset);
		eyeTest.personId							= toG3PersonId(dtsSessionG2, dtsSessionG3, personId);
		eyeTest.code01									= code;
		eyeTest.testDate								= BcTimeUtil.toYyyyMMdd(testDate);
		eyeTest.omissionReason							= omissionReason;
		eyeTest.omissionReasonId						= omissionReasonId;
		eyeTest.organ									= organ;
		eyeTest.doctor									= doctor;
		eyeTest.judgement								= judge;
		eyeTest.note									= remark;

		MdcuEyeTestDAO.getInstance().putEyeTest(dtsSessionG3, eyeTest);
	}

	/**
	 * 血液検査:変換開始<br>
	 * @throws Exception 
	 */
	private void				convertBloodTest(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception {

		// Blood test rows are read in id order and written before the overall judgements.
		String				query	= "SELECT * FROM E4_BLOOD_TEST ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toMdcuBloodTest(dtsSessionG2, dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 血液検査 :変換開始<br>
	 * @throws Exception 
	 */
	private void				toMdcuBloodTest(DtsSession dtsSessionG2, DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id						= rs.getInt("id");
		int					personId				= rs.getInt("person_id");
		String				code					= rs.getString("code");
		Calendar			testDate				= rs.getCalendar("test_date");
		String				leucocyte				= rs.getString("leucocyte");
		String				leucocyteCheck			= rs.getString("leucocyte_check");
		String				redCorpucle				= rs.getString("red_corpucle");
		String				redCorpucleCheck		= rs.getString("red_corpucle_check");
		String				hemoglobin				= rs.getString("hemoglobin");
		String				hemoglobinCheck			= rs.getString("hemoglobin_check");
		String				hemato					= rs.getString("hemato");
		String				hematoCheck				= rs.getString("hemato_check");
		String				platelet				= rs.getString("platelet");
		String				plateletCheck			= rs.getString("platelet_check");
		String				specificGravity			= rs.getString("specific_gravity");
		String				specificGravityCheck	= rs.getString("specific_gravity_check");
		String				mcv						= rs.getString("mcv");
		String				mcvCheck				= rs.getString("mcv_check");
		String				mch						= rs.getString("mch");
		String				mchCheck				= rs.getString("mch_check");
		String				mchc					= rs.getString("mchc");
		String				mchcCheck				= rs.getString("mchc_check");
		String				lp01					= rs.getString("lp_01");
		String				lp02					= rs.getString("lp_02");
		String				lp03					= rs.getString("lp_03");
		String				lp04					= rs.getString("lp_04");
		String				lp05					= rs.getString("lp_05");
		String				lp06					= rs.getString("lp_06");
		String				lp07					= rs.getString("lp_07");
		String				lp08					= rs.getString("lp_08");
		String				lpCheck					= rs.getString("lp_check");

		String				omissionReason			= rs.getString("omission_reason");
		int					omissionReasonId		= rs.getInt("omission_reason_id");

		String				organ					= rs.getString("organ");
		String				doctor					= rs.getString("doctor");
		String				judge					= rs.getString("judge");
		String				remark					= rs.getString("remark");

		MdcuBloodTest			bloodTest						= new MdcuBloodTest();
		// Id shifted by bloodTestIdOffset, matching toOverallJudgement.
		bloodTest.setDataId(id + bloodTestIdOffset);
		bloodTest.personId							= toG3PersonId(dtsSessionG2, dtsSessionG3, personId);
		bloodTest.code01								= code;
		bloodTest.testDate								= BcTimeUtil.toYyyyMMdd(testDate);
		// Each measured value and its _check flag are copied as text in pairs, without parsing.
		bloodTest.leucosyte								= leucocyte;
		bloodTest.leucosyteCheck						= leucocyteCheck;
		bloodTest.redCorpucle							= redCorpucle;
		bloodTest.redCorpucleCheck						= redCorpucleCheck;
		bloodTest.hemoglobin							= hemoglobin;
		bloodTest.hemoglobinCheck						= hemoglobinCheck;
		bloodTest.hemato								= hemato;
		bloodTest.hematoCheck							= hematoCheck;
		bloodTest.platelet								= platelet;
		bloodTest.plateletCheck							= plateletCheck;
		bloodTest.specificGravity						= specificGravity;
		bloodTest.specificGravityCheck					= specificGravityCheck;
		bloodTest.mcv									= mcv;
		bloodTest.mcvCheck								= mcvCheck;
		bloodTest.mch									= mch;
		bloodTest.mchCheck								= mchCheck;
		bloodTest.mchc									= mchc;
		bloodTest.mchcCheck								= mchcCheck;
		bloodTest.lp01									= lp01;
		bloodTest.lp02									= lp02;
		bloodTest.lp03									= lp03;
		bloodTest.lp04									= lp04;
		bloodTest.lp05									= lp05;
		bloodTest.lp06									= lp06;
		bloodTest.lp07									= lp07;
		bloodTest.lp08									= lp08;
		bloodTest.lpCheck								= lpCheck;
		bloodTest.omissionReason						= omissionReason;
		bloodTest.omissionReasonId						= omissionReasonId;
		bloodTest.organ									= organ;
		bloodTest.doctor								= doctor;
		bloodTest.judgement								= judge;
		bloodTest.note									= remark;

		MdcuBloodTestDAO.getInstance().putBloodTest(dtsSessionG3, bloodTest);
	}


	/**
	 * 従事者登録：変換開始<br>
	 * @throws Exception
	 */
	private void				convertWorker(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception, Exception {

		// Staff rows are read in id order and become workers with ids shifted by workerIdOffset.
		String				query	= "SELECT * FROM E2_STAFF ORDER BY id";
		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toWorker(dtsSessionG2, dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 従事者登録:変換開始<br>
	 * @throws Exception
	 */
	private void				toWorker(DtsSession dtsSessionG2, DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id						= rs.getInt("id");
		int					personId				= rs.getInt("person_id");
		int					enterpriseId			= rs.getInt("enterprise_id");
		Calendar			entryDate				= rs.getCalendar("ENTRY_DATE");
		Calendar			cancelDate				= rs.getCalendar("CANCEL_DATE");
		short				entryClassId			= rs.getShort("entry_class_id");
		String				jurisdiction			= rs.getString("jurisdiction");
		String				AREA_ID_LIST			= rs.getString("AREA_ID_LIST");
		String				PURPOSE_ID_LIST			= rs.getString("PURPOSE_ID_LIST");
		String				RI_KIND_ID_LIST			= rs.getString("RI_KIND_ID_LIST");
		String				remark					= rs.getString("remark");
		int					preId					= rs.getInt("pre_id");

		RdwkWorker				worker							= new RdwkWorker();
		// The same shifted id is used by applications through staff_id and by other workers
		// through pre_id.
		worker.setDataId(id + workerIdOffset);
		worker.personId								= toG3PersonId(dtsSessionG2, dtsSessionG3, personId);
		worker.enterpriseId							= getEnterpriseId(enterpriseId + enterpriseIdOffset);
		worker.startDate								= BcTimeUtil.toYyyyMMdd(entryDate);
		worker.endDate									= BcTimeUtil.toYyyyMMdd(cancelDate);
		worker.registrationClassId						= entryClassId;
		worker.note										= remark;
		// preWorkerId gets workerIdOffset too, so links between worker records survive; a pre_id
		// of 0 stays 0.
		worker.preWorkerId								= preId > 0 ? preId + workerIdOffset : 0;

		//法令区分・作業場所・作業内容・使用核種
		addOffsetToList(dtsSessionG3, jurisdiction, ordinanceIdOffset, worker.itemIds, worker.itemNames, 0);
		// In mode 3001 the area slot is not filled here and keeps the value the new RdwkWorker
		// starts with.
		if (conversionCondition.control01 != CTL01_アステラス御幸が丘) {
			addOffsetToList(dtsSessionG3, AREA_ID_LIST, areaIdOffset, worker.itemIds, worker.itemNames, 1);
		}

		addOffsetToList(dtsSessionG3, PURPOSE_ID_LIST, workIdOffset, worker.itemIds, worker.itemNames, 2);
		// Likewise the nuclide slot is left unfilled in mode 3001.
		if (conversionCondition.control01 != CTL01_アステラス御幸が丘) {
			addOffsetToList(dtsSessionG3, RI_KIND_ID_LIST, nuclideIdOffset, worker.itemIds, worker.itemNames, 3);
		}

		RdwkWorkerDAO.getInstance().putWorker(dtsSessionG3, worker);
	}

	/**
	 * カンマ区切りのidリストにオフセットを加えて、項目IDと項目名に設定する<br>
	 * @throws Exception 
	 */
	private void				addOffsetToList(DtsSession dtsSession, String fromListString, int offset, String[] itemIds, String[] itemNames, int itemIndex) throws Exception {

		// Splits the G2 list on commas with BcStringUtil.
		List<String>			fromIdList				= BcStringUtil.stringTokenize(fromListString, ",", false, true);
		List<String>			toIdList				= new ArrayList<String>();

		for (int i = 0; i < fromIdList.size(); i++) {

			// Each token is parsed and shifted; for example, "3,7" with offset 10 gives elements
			// for 13 and 17.
			int					id						= BcNumberUtil.parseInteger(fromIdList.get(i));
			id						+= offset;
			toIdList.add(EtcEnumStrUtil.toElement(Integer.valueOf(id)));
		}

		// Joined with EtcEnumStrUtil.DELIMITER into the id slot.
		itemIds[itemIndex]						= BcStringUtil.marge(toIdList, EtcEnumStrUtil.DELIMITER).toString();
		// Names are read back from the item table whose index equals itemIndex, so those items
		// must already be in G3.
		itemNames[itemIndex]					= RdwkItemDAO.getInstance().getItemNames(dtsSession, RdwkConstants.toItemTableName(itemIndex), toIdList);
	}


	/**
	 * 従事者登録申請 変換開始<br>
	 * @throws Exception
	 */
	private void				convertWorkerApplication(DtsSession dtsSessionG2, DtsSession dtsSessionG3) throws Exception, Exception {

		// Application rows are read in id order; each resolves its person and links to its worker
		// by shifted staff_id.
		String				query	= "SELECT * FROM E2_APPLICATION ORDER BY id";

		SqlStatement		stmt	= dtsSessionG2.getConnection().createStatement();

		try {
			SqlResultSet			rs		= stmt.executeQuery(query);

			while (rs.next()) {

				toWorkerApplication(dtsSessionG2, dtsSessionG3, rs);
			}

			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}
	}

	/**
	 * 従事者登録申請変換開始<br>
	 * @throws Exception
	 */
	private void				toWorkerApplication(DtsSession dtsSessionG2, DtsSession dtsSessionG3, SqlResultSet rs) throws Exception {

		int					id						= rs.getInt("id");						//ID
		int					personId				= rs.getInt("person_id");				//PERSON_ID
		int					enterpriseId			= rs.getInt("enterprise_id");			//ENTERPRISE_ID
		Calendar			applicateTs				= rs.getCalendar("applicate_ts");		//APPLICATE_TS
		String				jurisdiction			= rs.getString("jurisdiction");			//JURISDICTION
		String				AREA_ID_LIST			= rs.getString("AREA_ID_LIST");			//AREA_ID_LIST
		String				PURPOSE_ID_LIST			= rs.getString("PURPOSE_ID_LIST");		//PURPOSE_ID_LIST
		String				RI_KIND_ID_LIST			= rs.getString("RI_KIND_ID_LIST");		//RI_KIND_ID_LIST

		int					staffId					= rs.getInt("staff_id");				//STAFF_ID

		Calendar			judgeTs					= rs.getCalendar("judge_ts");			//JUDGE_TS
		int					judgePersonId			= rs.getInt("judge_person_id");			//JUDGE_PERSON_ID
		String				judgeReason				= rs.getString("judge_reason");			//JUDGE_REASON
		String				remark					= rs.getString("remark");
		int					statusId				= rs.getInt("status_id");

		RdwkWorkerApplication	workerApplication				= new RdwkWorkerApplication();
		workerApplication.setDataId(id + workerApplicationIdOffset);
		workerApplication.personId					= toG3PersonId(dtsSessionG2, dtsSessionG3, personId);
		workerApplication.enterpriseId		= getEnterpriseId(enterpriseId + enterpriseIdOffset);
		workerApplication.applicationDate				= BcTimeUtil.toYyyyMMdd(applicateTs);
		// Application and judgement timestamps are each split into a yyyyMMdd date and a toHHmm
		// time.
		workerApplication.applicationTime				= BcTimeUtil.toHHmm(applicateTs);

		// Linked by id arithmetic with the same offset toWorker uses, so no worker lookup is
		// needed.
		workerApplication.workerId					= staffId + workerIdOffset;

		workerApplication.judgementDate					= BcTimeUtil.toYyyyMMdd(judgeTs);
		workerApplication.judgementTime				= BcTimeUtil.toHHmm(judgeTs);
		workerApplication.judgementPersonId			= judgePersonId;
		workerApplication.judgementReason		= judgeReason;
		workerApplication.note						= remark;
		workerApplication.statusId					= statusId;

		//複数指定のIDリストを変換（法令区分・作業場所・作業内容・使用核種）
		addOffsetToList(dtsSessionG3, jurisdiction, ordinanceIdOffset, workerApplication.itemIds, workerApplication.itemNames, 0);
		// In mode 3001 the area list goes to slot 4, matching item table 4 that toEnterpriseArea
		// writes in that mode; otherwise slot 1.
		if (conversionCondition.control01 == CTL01_アステラス御幸が丘) {
			addOffsetToList(dtsSessionG3, AREA_ID_LIST, areaIdOffset, workerApplication.itemIds, workerApplication.itemNames, 4);
		} else {
			addOffsetToList(dtsSessionG3, AREA_ID_LIST, areaIdOffset, workerApplication.itemIds, workerApplication.itemNames, 1);
		}

		addOffsetToList(dtsSessionG3, PURPOSE_ID_LIST, workIdOffset, workerApplication.itemIds, workerApplication.itemNames, 2);
		// Unlike toWorker, the nuclide list is converted in every mode.
		addOffsetToList(dtsSessionG3, RI_KIND_ID_LIST, nuclideIdOffset, workerApplication.itemIds, workerApplication.itemNames, 3);

		RdwkWorkerApplicationDAO.getInstance().putWorkerApplication(dtsSessionG3, workerApplication);
	}

	/**
	 * 所属の新規作成<br>
	 * @throws Exception
	 */
	private void createGroup01_11(DtsSession dtsSessionG3) throws Exception {
		// Started here and then replaced by setNewGroupIdMap, which doConvert calls right after.
		newGroupIdMap												= new HashMap<String, Integer>();
		GrpmGroup				parentGroup;
		GrpmGroup				group;
		// Builds a fixed two-level tree of class 1 groups. Each top-level parent has parent id 0
		// and is put first. Its children take parentGroup.getDataId() after that putGroup, so they
		// rely on putGroup having given the parent its id. The codes are the targets named in
		// groupCodeMap.
		parentGroup										= new GrpmGroup();
		parentGroup.setDomainId(201);
		parentGroup.setParentId(0);
		parentGroup.code								= "01000";
		parentGroup.name								= "分子医学研究所";
		parentGroup.nameShort							= parentGroup.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, parentGroup);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "01001";
		group.name										= "ゲノム創薬研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "01002";
		group.name										= "バイオ創薬研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		parentGroup										= new GrpmGroup();
		parentGroup.setDomainId(201);
		parentGroup.setParentId(0);
		parentGroup.code								= "02000";
		parentGroup.name								= "薬理研究所";
		parentGroup.nameShort							= parentGroup.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, parentGroup);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "02001";
		group.name										= "免疫炎症研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "02002";
		group.name										= "疼痛研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "02003";
		group.name										= "感染症研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "02004";
		group.name										= "泌尿器研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "02005";
		group.name										= "糖尿合併症研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "02006";
		group.name										= "神経科学研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "02007";
		group.name										= "癌研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		parentGroup										= new GrpmGroup();
		parentGroup.setDomainId(201);
		parentGroup.setParentId(0);
		parentGroup.code								= "03000";
		parentGroup.name								= "化学研究所";
		parentGroup.nameShort							= parentGroup.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, parentGroup);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "03001";
		group.name										= "リード化学研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		parentGroup										= new GrpmGroup();
		parentGroup.setDomainId(201);
		parentGroup.setParentId(0);
		parentGroup.code								= "04000";
		parentGroup.name								= "創薬推進研究所";
		parentGroup.nameShort							= parentGroup.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, parentGroup);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "04001";
		group.name										= "創薬代謝研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "04002";
		group.name										= "創薬分析研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		parentGroup										= new GrpmGroup();
		parentGroup.setDomainId(201);
		parentGroup.setParentId(0);
		parentGroup.code								= "05000";
		parentGroup.name								= "開発薬理研究所";
		parentGroup.nameShort							= parentGroup.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, parentGroup);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "05001";
		group.name										= "開発薬理第一研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "05002";
		group.name										= "開発薬理第二研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		// Some top-level groups such as 06000 and 70000 have no children and are themselves
		// targets of groupCodeMap.
		parentGroup										= new GrpmGroup();
		parentGroup.setDomainId(201);
		parentGroup.setParentId(0);
		parentGroup.code								= "06000";
		parentGroup.name								= "バイオイメージング研究所";
		parentGroup.nameShort							= parentGroup.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, parentGroup);

		parentGroup										= new GrpmGroup();
		parentGroup.setDomainId(201);
		parentGroup.setParentId(0);
		parentGroup.code								= "07000";
		parentGroup.name								= "代謝研究所";
		parentGroup.nameShort							= parentGroup.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, parentGroup);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "07001";
		group.name										= "開発代謝第一研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "07002";
		group.name										= "開発代謝第二研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		parentGroup										= new GrpmGroup();
		parentGroup.setDomainId(201);
		parentGroup.setParentId(0);
		parentGroup.code								= "08000";
		parentGroup.name								= "安全性研究所";
		parentGroup.nameShort							= parentGroup.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, parentGroup);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "08001";
		group.name										= "開発毒性研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		parentGroup										= new GrpmGroup();
		parentGroup.setDomainId(201);
		parentGroup.setParentId(0);
		parentGroup.code								= "09000";
		parentGroup.name								= "製剤研究所";
		parentGroup.nameShort							= parentGroup.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, parentGroup);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "09001";
		group.name										= "製剤分析第二研究室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		parentGroup										= new GrpmGroup();
		parentGroup.setDomainId(201);
		parentGroup.setParentId(0);
		parentGroup.code								= "50000";
		parentGroup.name								= "ART";
		parentGroup.nameShort							= parentGroup.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, parentGroup);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "50001";
		group.name										= "探索研究部";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "50002";
		group.name										= "創薬推進研究部";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "50003";
		group.name										= "薬理研究部";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "50004";
		group.name										= "動物管理部";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "50005";
		group.name										= "研究管理部";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "50006";
		group.name										= "代謝研究部";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		parentGroup										= new GrpmGroup();
		parentGroup.setDomainId(201);
		parentGroup.setParentId(0);
		parentGroup.code								= "51000";
		parentGroup.name								= "ABS";
		parentGroup.nameShort							= parentGroup.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, parentGroup);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "51001";
		group.name										= "設備室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "51002";
		group.name										= "購買室";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);

		parentGroup										= new GrpmGroup();
		parentGroup.setDomainId(201);
		parentGroup.setParentId(0);
		parentGroup.code								= "52000";
		parentGroup.name								= "サンプル部門";
		parentGroup.nameShort							= parentGroup.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, parentGroup);

		// Target for every old code that groupCodeMap sends to 70000.
		parentGroup										= new GrpmGroup();
		parentGroup.setDomainId(201);
		parentGroup.setParentId(0);
		parentGroup.code								= "70000";
		parentGroup.name								= "協力会社";
		parentGroup.nameShort							= parentGroup.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, parentGroup);

		parentGroup										= new GrpmGroup();
		parentGroup.setDomainId(201);
		parentGroup.setParentId(0);
		parentGroup.code								= "90000";
		parentGroup.name								= "その他";
		parentGroup.nameShort							= parentGroup.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, parentGroup);

		// Group 99999 under 90000 is the fallback toPsniData uses when an old section code has no
		// entry in groupCodeMap.
		group											= new GrpmGroup();
		group.setDomainId(201);
		group.setParentId(parentGroup.getDataId());
		group.code										= "99999";
		group.name										= "その他";
		group.nameShort									= group.name;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, 1, group);
	}

}

/*
 * Copies the data of a G2 database into the G3 schema, one table at a time. Each G2 table is read
 * through a plain statement, and each row is written through the matching G3 DAO or a hand-built
 * INSERT. doConvert is the only driver: it checks the G2 schema version, optionally truncates the
 * G3 tables, runs every convert method in a fixed dependency order and commits the G3 session once
 * at the end. Each convert method owns its statement and hands every row to a to method that maps
 * columns onto a model object. Most G2 ids are carried over unchanged, so person, enterprise,
 * lecture, test and evaluation references stay valid without remapping. Ordinance items are the
 * exception: they are copied once per enterprise and renumbered, and the old-to-new mapping is
 * kept in ordinanceIdMap for the worker conversions that run later.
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
import ext.module.entp.common.EntpConstants;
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
import ext.module.psni.dao.PsniAuthorityDAO;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniAuthority;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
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
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds both sessions and the condition for the length of one doConvert run. The protected convert
 * and to methods read these fields instead of taking parameters, so none of them can be called
 * before doConvert has assigned the sessions.
 */
public class EasyG2Converter {

	/**
	 * Must be set through setLogger before doConvert is called. doConvert, initTables and the
	 * counting row loops all log through it without checking for null.
	 */
	BcLogger logger;
	/**
	 * Only its doInit flag is read here. The flag decides whether the G3 tables are truncated
	 * before any rows are copied.
	 */
	EstlConversionCondition conversionCondition;
	/**
	 * Source session. This class only runs SELECT statements through it; every write and every
	 * commit goes through dtsSessionG3.
	 */
	DtsSession dtsSessionG2;
	/**
	 * Target session. Every write goes here. The later lookups that depend on converted rows also
	 * run in this session: item names, enterprises for lectures and the person ids for the
	 * maintenance pass.
	 */
	DtsSession dtsSessionG3;

	/**
	 * Filled by toEnterprise in ascending G2 id order. convertOrdinance uses each entry's position
	 * in this list as the multiplier when it renumbers ordinances, so the order of this list fixes
	 * the new ordinance ids.
	 */
	List<Integer> enterpriseIdList = new ArrayList<>();
	/**
	 * Maps a key built by createKey from an enterprise id and a G2 ordinance id to the renumbered
	 * G3 item id. convertOrdinance writes it, and addOffsetToList reads it for slot 0 of workers
	 * and worker applications.
	 */
	Map<String, Integer> ordinanceIdMap = new HashMap<>();
	
	public EasyG2Converter() {
		super();
	}
	/**
	 * Must be called before doConvert, because the logger field is dereferenced from the first
	 * conversion step onward.
	 */
	public void setLogger(BcLogger logger) throws Exception{
		this.logger = logger;
	}

	/**
	 * Runs the whole migration with the given sessions, and the step order is a dependency order.
	 * Enterprises come before ordinances, because renumbering walks enterpriseIdList. Ordinances
	 * and the area, nuclide and work items come before applications and workers, whose id lists
	 * are resolved and named against those G3 tables. Enterprises come before lectures, and the
	 * person maintenance pass comes after every table that touches persons. Any exception leaves
	 * the method before the final commit.
	 */
	public void doConvert(
			DtsSession dtsSessionG2,
			DtsSession dtsSessionG3,
			EstlConversionCondition conversionCondition)
			throws Exception{
		
		this.dtsSessionG2 = dtsSessionG2;
		this.dtsSessionG3 = dtsSessionG3;
		this.conversionCondition = conversionCondition;
		
		//スキーマのチェック変換元のスキーマのバージョンが所定のバージョン
		//でなければバージョンアップを促すため失敗とする
		int g2ShemaVersion1 = 48200;
		// getShemaVersion returns -1 when SYS_META_DATA has no row. An empty metadata table
		// therefore fails this equality check, and -1 appears in the message.
		int g2ShemaVersion2 = getShemaVersion();
		BcLogUtil.debug("g2ShemaVersion2=" + g2ShemaVersion2);
		if(g2ShemaVersion1 != g2ShemaVersion2){
			String msg = "G2のスキーマバージョンが "
					+ g2ShemaVersion2 +  " です。" + g2ShemaVersion1 + " でなければなりません。";
			throw new Exception(msg);
		}

		// When doInit is false, no table is cleared and every row below is put on top of the
		// existing G3 data. Whatever the DAO put methods do with an id that already exists then
		// applies.
		if(conversionCondition.doInit){
			initTables();
		}

		logger.info("事業所：変換中...");
		// Must run first: toEnterprise fills enterpriseIdList, and convertOrdinance fans each
		// ordinance out over that list.
		convertEnterprise();
		
		logger.info("所属：変換中...");
		// Section groups are stored as group class 1. toPsniData links a person's section_id
		// through relation class 1 to match.
		convertGroup01();
		
		logger.info("NL所属：変換中...");
		// NL sections use group class 3, and toPsniData links nl_section_id through relation class
		// 3 to match.
		convertGroup03();
		
		logger.info("権限マスタ:変換中...");
		// Permission rows keep their G2 ids. In toAuthority, only the row with id 1 is flagged as
		// user administrator.
		convertPermission();
		
		logger.info("個人情報：変換中...");
		convertPersonData();

		logger.info("法令区分:変換中...");
		// Must follow convertEnterprise and precede the application and worker steps. It builds
		// ordinanceIdMap from enterpriseIdList, and those steps look up their jurisdiction ids in
		// that map.
		convertOrdinance();
		
		logger.info("従事者作業場所：変換中...");
		// Area, nuclide and work items fill item tables 1, 3 and 2. addOffsetToList later reads
		// item names back from these tables, so all three must be loaded before the registration
		// steps below.
		converterArea();
		
		logger.info("従事者使用核種：変換中...");
		convertNuclide();
		
		logger.info("従事者作業内容：変換中...");
		convertWork();
		
		logger.info("従事者登録申請：変換中...");
		// Applications and workers each call addOffsetToList four times per row, once for each
		// item slot from 0 to 3.
		convertWorkerApplication();
		
		logger.info("従事者登録：変換中...");
		convertWorker();
		
		logger.info("健康診断問診マスタ:変換中...");
		// Interview masters, their elements, answers and answer elements are copied in that order.
		// Each keeps its G2 id, and elements keep their seq, so the links between them carry over
		// unchanged.
		convertInterview();
		
		logger.info("健康診断問診マスタ要素:変換中...");
		convertInterviewElement();
		
		logger.info("問診回答:変換中...");
		convertInterviewAnswer();
		
		logger.info("問診回答要素:変換中...");
		convertInterviewAnswerElement();
		
		logger.info("血液検査：変換中...");
		// Blood, eye and skin tests keep their G2 ids, so the test ids stored by
		// toOverallJudgement still point at the rows written here.
		convertBloodTest();
		
		logger.info("眼検査：変換中...");
		convertEyeTest();
		
		logger.info("皮膚検査：変換中...");
		convertSkinTest();
		
		logger.info("健康診断総合判定：変換中...");
		convertOverallJudgement();
		
		logger.info("細胞組織：変換中...");
		// Cell organization, intake course, method and tool are simple id, code and name masters.
		// Each is written through EasyGeneralMasterDAO under a literal table name.
		convertCellOrganization();
		
		logger.info("摂取経路：変換中...");
		convertIntakeCourse();
		
		logger.info("測定方法：変換中...");
		convertMethod();
		
		logger.info("測定機器：変換中...");
		convertTool();
		
		logger.info("被ばく算定：変換中...");
		// Evaluations keep their E3_COMPUTATION ids. toMeasurement later stores
		// calculation_dose_id as evaluationId, which refers to these rows.
		convertEvaluation();
		
		logger.info("被ばく測定：変換中...");
		convertMeasurement();
		
		logger.info("個人線量計：変換中...");
		convertPersonalDosimeter();
		
		logger.info("講習会科目名：変換中...");
		// Curriculum names, teaching materials, lecturers and licenses are plain id, code and name
		// masters that need nothing converted earlier.
		converterCurriculumName();
		
		logger.info("教材：変換中...");
		converterTeachingMaterials();

		logger.info("講師：変換中...");
		converterLecturer();
		
		logger.info("ライセンス：変換中...");
		converterLicense();
		
		logger.info("講習会：変換中...");
		// Lectures read their enterprise back from G3. Curricula and attendance then refer to the
		// lecture ids that this step keeps from G2.
		convertLecture();
		
		logger.info("講習会科目：変換中...");
		convertCurriculum();
		
		logger.info("受講データ：変換中...");
		convertAttendance();
		
		logger.info("旧法令積算線量変換中...");
		// Writes one summary dose row per E3_INFORMATION row, keyed by person id.
		converterOrdinance01();
		
		logger.info("全個人メンテ実行中...");
		// Runs after every person-related table has been written, so each person wrapper is
		// reloaded and stored from the finished data.
		maintenancePersonAll();
		
		logger.info("プロパティ変換中...");
		// Properties come last and are read from G2 one key at a time.
		convertProperty();
		
		// The single commit for the converted rows. initTables commits its truncation separately,
		// so a failure after initialization leaves the tables truncated, and this class commits
		// none of this run's rows.
		dtsSessionG3.commit();

		logger.info("convert complete");
	}
	
	/**
	 * g2のスキーマバージョンを取得する
	 * @return スキーマバージョン（取得できなければ -1）
	 * @throws Exception 
	 */
	public int getShemaVersion() throws Exception{
		int shemaVersion = -1;

		// The descending order puts the highest DB_DEF_VERSION first. When several versions are
		// recorded, the newest one decides the version check.
		String query
				= "SELECT DB_DEF_VERSION FROM SYS_META_DATA ORDER BY DB_DEF_VERSION DESC";
		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			ResultSet rs = stmt.executeQuery(query);
			if(rs.next()){
				shemaVersion = rs.getInt(1);
			}
			rs.close();
		}
		catch(Exception ex){
			// The catch only rethrows. The finally closes the statement on both paths, while the
			// result set is closed only when the loop finishes normally. Every read method in this
			// class follows this pattern.
			throw ex;
		}
		finally{
			stmt.close();
		}
		return shemaVersion;
	}
	

	/**
	 * 法令区分を変換する
	 * @throws Exception 
	 */
	protected void convertOrdinance() throws Exception{
		// Reads all ordinances into memory before any write, so the G2 statement is closed before
		// the fan-out writes into G3 begin.
		String query = "SELECT * FROM E1_ORDINANCE ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		List<RdwkItem> itemList = new ArrayList<>();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				RdwkItem item = toOrdinance(rs);
				itemList.add(item);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}

		// Every source ordinance is copied once for every enterprise. With four ordinances and
		// enterprises [10, 20, 30], twelve items are written, four for each enterprise.
		for(int i = 0; i < enterpriseIdList.size(); ++i){
			int enterpriseId = enterpriseIdList.get(i);
			for(int j = 0; j < itemList.size(); ++j){
				// Works on a clone, so the template in itemList keeps its original id and
				// enterprise for the next enterprise in the outer loop. Without the clone, the
				// second enterprise would read an id that had already been shifted.
				RdwkItem item = (RdwkItem)itemList.get(j).clone();
				item.enterpriseId = enterpriseId;
				
				// 法令区分用：
				int oldId = item.getDataId();
				// The new id is the ordinance's position in itemList plus one, shifted by the item
				// count times the enterprise's position in enterpriseIdList. With four ordinances
				// numbered 1 to 4 and enterprises [10, 20, 30], old id 3 for enterprise 30
				// (position 2) becomes 3 + 4 * 2 = 11.
				int newId = (j + 1) + itemList.size() * i;
				// Records the mapping in the same example, "30-3" to 11, so addOffsetToList can
				// translate a worker's G2 jurisdiction id for that enterprise.
				ordinanceIdMap.put(createKey(enterpriseId, oldId), newId);
				item.setDataId(newId);
				
				// Item table 0 holds ordinances, and slot 0 in addOffsetToList reads from it. It
				// is also the only slot that is translated through ordinanceIdMap.
				RdwkItemDAO.getInstance().putItem(
						dtsSessionG3,
						item,
						RdwkConstants.toItemTableName(0));
			}
		}
	}

	/**
	 * Enterprise 20 and old id 3 give the key "20-3". The dash keeps pairs such as (1, 23) and
	 * (12, 3) apart, which plain concatenation would merge into "123".
	 */
	protected String createKey(int enterpriseId, int oldId) {
		StringBuilder sb = new StringBuilder();
		sb.append(String.valueOf(enterpriseId));
		sb.append("-");
		sb.append(String.valueOf(oldId));
		return sb.toString();
	}

	/**
	 * Leaves enterpriseId unset, because convertOrdinance assigns it to each per-enterprise clone.
	 * As in the other item tables, raf_name becomes nameShort.
	 */
	protected RdwkItem toOrdinance(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");
		String code = rs.getString("code");
		String name = rs.getString("name");
		String rafName = rs.getString("raf_name");

		RdwkItem item = new RdwkItem();
		item.setDataId(id);
		item.code = code;
		item.name = name;
		item.nameShort = rafName;

		return item;
	}

	protected void convertPermission()
			throws SQLException, Exception{
		String query = "SELECT * FROM A1_PERMISSION ORDER BY id ";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				++cnt;
				// Logs progress at every hundredth row (100, 200, …). A table with fewer than 100
				// rows produces no count line.
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				toAuthority(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	/**
	 * Only the permission with G2 id 1 gets isUserAdmin set; for every other id the flag is left
	 * as constructed.
	 */
	protected void toAuthority(SqlResultSet rs) throws Exception{
		PsniAuthority authority = new PsniAuthority();
		authority.setDataId(rs.getInt("id"));
		authority.code = rs.getString("code");
		authority.name = rs.getString("name");
		authority.note = rs.getString("remark");
		
		// The comparison uses the copied data id, so the G2 row id alone decides the administrator
		// flag, whatever its code or name.
		if(authority.getDataId() == 1){
			authority.isUserAdmin = true;
		}
		
		PsniAuthorityDAO.getInstance().putAuthority(dtsSessionG3, authority);
	}

	protected void convertPersonData()
			throws SQLException, Exception{
		String query = "SELECT * FROM a1_person ORDER BY id ";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				++cnt;
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				toPsniData(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	/**
	 * Writes one person as a basic record, a summary record and up to two group relations. All of
	 * them are keyed by the G2 person id, so every later table that carries person_id needs no
	 * remapping.
	 */
	protected void toPsniData(SqlResultSet rs) throws Exception{
		int personId = rs.getInt("id");
		String name = rs.getString("name");
		String nameRoman = rs.getString("name_roman");
		String nameKana = rs.getString("name_kana");
		int birthday = BcTimeUtil.toYyyyMMdd(rs.getCalendar("birthday"));
		String sex = rs.getString("sex");
		String bloodType = rs.getString("blood_type");
		String remark = rs.getString("remark");
		String nickname = rs.getString("nickname");
		String socialPosition = rs.getString("social_position");
		String occupation = rs.getString("occupation");
		String account = rs.getString("account_");
		String password = rs.getString("password_");
		int lisenceCode = rs.getInt("license_code");
		int classId = rs.getInt("class_id");
		String text01 = rs.getString("text_01");
		String text02 = rs.getString("text_02");
		String text03 = rs.getString("text_03");
		String text04 = rs.getString("text_04");
		String text05 = rs.getString("text_05");
		String text06 = rs.getString("text_06");
		String text07 = rs.getString("text_07");
		String text08 = rs.getString("text_08");
		String code1 = rs.getString("code1");
		String code2 = rs.getString("code2");
		String code3 = rs.getString("code3");
		String code4 = rs.getString("code4");
		int sectionId = rs.getInt("section_id");
		int nlSectionId = rs.getInt("nl_section_id");
		int PERMISSION_ID = rs.getInt("PERMISSION_ID");
		
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.setDataId(personId);
		personBasic.name = name;
		personBasic.nameRoman = nameRoman;
		personBasic.nameKana = nameKana;
		personBasic.birthday = birthday;
		personBasic.sexCode = sex;
		personBasic.bloodType = bloodType;
		personBasic.note = remark;
		// The basic record gets the apply range 0 to 99999999, the same range toEnterprise gives
		// to enterprises.
		personBasic.setApplyStartDate(0);
		personBasic.setApplyEndDate(99999999);
		
		// The basic record is written first. The summary and relations then reuse its data id,
		// which is the G2 person id set above.
		PsniPersonBasicDAO.getInstance().putEntity(dtsSessionG3, personBasic);
		
		{
			PsniPersonSummary personSummary = new PsniPersonSummary();
			personSummary.personId = personBasic.getDataId();
			// The array indices are the mapping itself. Changing one moves that G2 column into a
			// different field of the summary; notes slot 0 receives text_03.
			personSummary.texts[0] = text01;
			personSummary.texts[1] = text02;
			personSummary.texts[3] = text04;
			personSummary.texts[4] = nickname;
			personSummary.texts[5] = socialPosition;
			personSummary.texts[6] = null;
			personSummary.texts[7] = occupation;
			personSummary.texts[9] = password;
			personSummary.integers[6] = lisenceCode;
			personSummary.notes[0] = text03;

			{
				// code1 to code4 are stored under code classes 21 to 24. convertProperty stores
				// the matching labels under SPK_personCodeGivenName plus 21 to 24, so the code
				// class is the link between a stored code and its display name.
				int arrayIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
				personSummary.charKeys[arrayIndex] = code1;
			}
			{
				int arrayIndex = PsniConstants.toCharKeysIndexByCodeClass(22);
				personSummary.charKeys[arrayIndex] = code2;
			}
			{
				int arrayIndex = PsniConstants.toCharKeysIndexByCodeClass(23);
				personSummary.charKeys[arrayIndex] = code3;
			}
			{
				int arrayIndex = PsniConstants.toCharKeysIndexByCodeClass(24);
				personSummary.charKeys[arrayIndex] = code4;
			}
			{
				// The G2 account is stored under code class 31 in the same charKeys array, beside
				// the four person codes.
				int arrayIndex = PsniConstants.toCharKeysIndexByCodeClass(31);
				personSummary.charKeys[arrayIndex] = account;
			}
			personSummary.integers[6] = PERMISSION_ID;
			
			PsniPersonSummaryDAO.getInstance().putEntity(dtsSessionG3, personSummary);
		}
		
		// Only a positive section id creates a relation, so 0 or a negative value leaves the
		// person without a class-1 group. The relation class matches the class convertGroup01 uses
		// for A1_SECTION.
		if(sectionId > 0){
			GrpmRelation groupRelation = new GrpmRelation();
			groupRelation.setDataId(personBasic.getDataId());
			groupRelation.toDataId = sectionId;
			GrpmRelationDAO.getInstance().putRelation(dtsSessionG3, 1, groupRelation);
		}
		// Same rule for NL sections, using relation class 3 to match the groups that
		// convertGroup03 writes from E1_NL_SECTION.
		if(nlSectionId > 0){
			GrpmRelation groupRelation = new GrpmRelation();
			groupRelation.setDataId(personBasic.getDataId());
			groupRelation.toDataId = nlSectionId;
			GrpmRelationDAO.getInstance().putRelation(dtsSessionG3, 3, groupRelation);
		}
	}
	
	protected int toG3PersonIdByNanme(String personName, int birthday) throws SQLException, Exception{
		SqlContext sqlContext = dtsSessionG3.getSqlContext();
		
		String query =
				"SELECT id FROM psni_person_basic__v1 WHERE name"
				+ sqlContext.toCondition_string("=", personName);
		if(birthday > 0){
			query += "AND birthday=" + sqlContext.toCondition_datetime(BcTimeUtil.toCalendar(birthday));
		}
		query += " ORDER BY id";
		
		int g3PersonId = -1;
		SqlStatement stmt = dtsSessionG3.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			if(rs.next()){
				g3PersonId = rs.getInt(1);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
		return g3PersonId;
	}
	
	/**
	 * 旧法令積算線量の変換
	 * E3_INFORMATIONから取得する
	 * @throws Exception 
	 */
	protected void converterOrdinance01() throws Exception{
		// Rows are read in person order, and each row is written as it is read. No state is kept
		// between rows.
		String query = "SELECT * FROM E3_INFORMATION ORDER BY person_id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toOrdinance01(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	protected void toOrdinance01(SqlResultSet rs)
			throws Exception{
		int personId = rs.getInt("person_id");
		int startDate = 0;
		Calendar tmpCalendar = rs.getCalendar("start_date");
		// A missing start_date leaves startDate at 0 instead of passing null to toYyyyMMdd.
		if(tmpCalendar != null){
			startDate = BcTimeUtil.toYyyyMMdd(tmpCalendar);
		}
		String before1989doseSum = rs.getString("before_1989_dose_sum");
		String before1989minCount = rs.getString("before_1989_min_count");

		RdexSummaryDose summaryDose = new RdexSummaryDose();
		summaryDose.personId = personId;
		summaryDose.startDate = startDate;
		// The dose sum arrives as text. A null sum leaves dose.uSv untouched. Any other value must
		// parse as a decimal, or the BigDecimal constructor throws NumberFormatException and the
		// whole run stops before its commit.
		if(before1989doseSum != null){
			BigDecimal bd = new BigDecimal(before1989doseSum);
			// Shares doseToUsv with measurements and evaluations, so the summary dose uses the
			// same milli-to-micro scaling and integer truncation.
			summaryDose.dose.uSv = doseToUsv(bd);
		}
		summaryDose.dose.minCnt = BcNumberUtil.parseShort(before1989minCount).shortValue();

		RdexSummaryDoseDAO.getInstance().putEntity(dtsSessionG3, summaryDose);
	}


	/**
	 * 講習会科目名の変換
	 * @throws Exception
	 */
	protected void converterCurriculumName() throws Exception{
		String query = "SELECT * FROM E5_CURRICULUM_NAME ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toCurriculumName(rs);
			}
			rs.next();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * 講習会科目名
	 * @param rs
	 * @throws Exception 
	 */
	protected void toCurriculumName(SqlResultSet rs) throws Exception{
		// Keeps the G2 id as the data id, so curriculum name ids stay the same after conversion.
		int id = rs.getInt("id");
		String code = rs.getString("code");
		String name = rs.getString("name");

		EdutCurriculumName curriculumName = new EdutCurriculumName();
		curriculumName.setDataId(id);
		curriculumName.code = code;
		curriculumName.name = name;

		EdutCurriculumNameDAO.getInstance().putCurriculumName(dtsSessionG3, curriculumName);
	}
	
	
	/**
	 * 講師の変換
	 * @throws Exception
	 */
	protected void converterLecturer() throws Exception{
		String query = "SELECT * FROM E5_LECTURER ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toLecturer(rs);
			}
			rs.next();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * 講師
	 * @param rs
	 * @throws Exception 
	 */
	protected void toLecturer(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");
		String code = rs.getString("code");
		String name = rs.getString("name");

		// Lecturers are stored as general masters in "edut_lecturer". initTables truncates the
		// same literal name, so the two strings must stay equal.
		EasyGeneralMaster lecturer = new EasyGeneralMaster();
		lecturer.setDataId(id);
		lecturer.code = code;
		lecturer.name = name;

		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSessionG3, "edut_lecturer", lecturer);
	}
	
	
	/**
	 * 教材の変換
	 * @throws Exception
	 */
	protected void converterTeachingMaterials() throws Exception{
		String query = "SELECT * FROM E5_TEACHING_MATERIALS ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toTeachingMaterials(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * 教材
	 * @param rs
	 * @throws Exception 
	 */
	protected void toTeachingMaterials(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");
		String code = rs.getString("code");
		String name = rs.getString("name");

		// Stored as general masters in "edut_teaching_materials". initTables truncates that same
		// literal table name.
		EasyGeneralMaster teachingMaterials = new EasyGeneralMaster();
		teachingMaterials.setDataId(id);
		teachingMaterials.code = code;
		teachingMaterials.name = name;

		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSessionG3, "edut_teaching_materials", teachingMaterials);
	}
	
	
	/**
	 * ライセンスの変換
	 * @throws Exception
	 */
	protected void converterLicense() throws Exception{
		String query = "SELECT * FROM E5_LICENSE ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toLicense(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * ライセンス
	 * @param rs
	 * @throws Exception 
	 */
	protected void toLicense(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");
		String code = rs.getString("code");
		String name = rs.getString("name");

		// Stored as general masters in "edut_license". initTables truncates that same literal name
		// before a fresh run.
		EasyGeneralMaster license = new EasyGeneralMaster();
		license.setDataId(id);
		license.code = code;
		license.name = name;

		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSessionG3, "edut_license", license);
	}
	
	
	/**
	 * 講習会科目の変換
	 * @throws Exception
	 */
	protected void convertCurriculum() throws Exception{
		// Sorting by lecture and then seq writes each lecture's curricula in their G2 sequence.
		String query = "SELECT * FROM E5_CURRICULUM ORDER BY lecture_id, seq";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toCurriculum(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * E5_CURRICULUM　⇒　EDUT_curriculum
	 * @param rs
	 * @throws Exception 
	 */
	protected void toCurriculum(SqlResultSet rs) throws Exception{
		int lectureId = rs.getInt("lecture_id");
		int seq = rs.getInt("seq");
		String name = rs.getString("name");
		String time = rs.getString("time_");
		String teachingMaterials = rs.getString("teaching_materials");
		String lecturerName = rs.getString("lecturer_name");
		String remark = rs.getString("remark");

		// No data id is set. A curriculum carries only the lecture id and seq copied from G2, so
		// the pair ties it to its lecture.
		EdutCurriculum curriculum = new EdutCurriculum();
		curriculum.lectureId = lectureId;
		curriculum.seq = seq;
		curriculum.name = name;
		// time_ is passed through leftString with a limit of 40. The other columns are copied at
		// their full length.
		curriculum.time_ = BcStringUtil.leftString(time, 40);
		curriculum.teachingMaterials = teachingMaterials;
		curriculum.lecturerName = lecturerName;
		curriculum.note = remark;

		EdutCurriculumDAO.getInstance().putEntity(dtsSessionG3, curriculum);
	}
	
	
	/**
	 * 細胞組織
	 * @throws Exception
	 */
	protected void convertCellOrganization() throws Exception{
		String query = "SELECT * FROM E3_CELL_ORGANIZATION ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toCellOrganization(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	/**
	 * 細胞組織
	 * @param rs
	 * @throws Exception 
	 */
	protected void toCellOrganization(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");
		String code = rs.getString("code");
		String name = rs.getString("name");

		EasyGeneralMaster cellOrganization = new EasyGeneralMaster();
		cellOrganization.setDataId(id);
		cellOrganization.code = code;
		cellOrganization.name = name;
		
		// The literal table names for cell organization, intake course, method and tool must match
		// the names truncated in initTables.
		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSessionG3, "rdex_cell_organization", cellOrganization);
	}
	
	/**
	 * 摂取経路
	 * @throws Exception
	 */
	protected void convertIntakeCourse() throws Exception{
		String query = "SELECT * FROM E3_INTAKE_COURSE ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toIntakeCourse(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	/**
	 * 摂取経路
	 * @param rs
	 * @throws Exception 
	 */
	protected void toIntakeCourse(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");
		String code = rs.getString("code");
		String name = rs.getString("name");

		EasyGeneralMaster intakeCourse = new EasyGeneralMaster();
		intakeCourse.setDataId(id);
		intakeCourse.code = code;
		intakeCourse.name = name;
		
		// Same general master layout as cell organizations, written to "rdex_intake_course".
		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSessionG3, "rdex_intake_course", intakeCourse);
	}
	
	/**
	 * 測定方法
	 * @throws Exception
	 */
	protected void convertMethod() throws Exception{
		String query = "SELECT * FROM E3_METHOD ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toMethod(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	/**
	 * 測定方法
	 * @param rs
	 * @throws Exception 
	 */
	protected void toMethod(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");
		String code = rs.getString("code");
		String name = rs.getString("name");

		EasyGeneralMaster method = new EasyGeneralMaster();
		method.setDataId(id);
		method.code = code;
		method.name = name;
		
		// Same general master layout, written to "rdex_method".
		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSessionG3, "rdex_method", method);
	}
	
	/**
	 * 測定機器
	 * @throws Exception
	 */
	protected void convertTool() throws Exception{
		String query = "SELECT * FROM E3_TOOL ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toTool(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * 測定機器
	 * @param rs
	 * @throws Exception 
	 */
	protected void toTool(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");
		String code = rs.getString("code");
		String name = rs.getString("name");

		EasyGeneralMaster tool = new EasyGeneralMaster();
		tool.setDataId(id);
		tool.code = code;
		tool.name = name;
		
		// Same general master layout, written to "rdex_tool".
		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSessionG3, "rdex_tool", tool);
	}
	
	/**
	 * 作業内容の変換
	 * @throws Exception
	 */
	protected void convertWork() throws Exception{
		String query = "SELECT * FROM E1_WORK ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toWork(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	/**
	 * 作業内容
	 * @param rs
	 * @throws Exception 
	 */
	protected void toWork(SqlResultSet rs) throws Exception{
		// Work items already carry enterprise_id in G2 and keep their ids. Unlike ordinances, they
		// are not renumbered, and addOffsetToList uses their ids as read.
		int id = rs.getInt("id");
		int enterpriseId = rs.getInt("enterprise_id");
		String code = rs.getString("code");
		String name = rs.getString("name");
		String rafName = rs.getString("raf_name");

		RdwkItem item = new RdwkItem();
		item.setDataId(id);
		item.enterpriseId = enterpriseId;
		item.code = code;
		item.name = name;
		item.nameShort = rafName;

		// Item table 2 is the slot that addOffsetToList fills from PURPOSE_ID_LIST, so work ids in
		// that list are named from this table.
		RdwkItemDAO.getInstance().putItem(
				dtsSessionG3,
				item,
				RdwkConstants.toItemTableName(2));
	}

	/**
	 * 使用核種の変換
	 * @throws Exception
	 */
	protected void convertNuclide() throws Exception{
		String query = "SELECT * FROM E1_USE_RI ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toNuclide(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	/**
	 * 使用核種
	 * @param rs
	 * @throws Exception 
	 */
	protected void toNuclide(SqlResultSet rs) throws Exception{
		// Same mapping as toWork, with the G2 id and enterprise_id kept as they are.
		int id = rs.getInt("id");
		int enterpriseId = rs.getInt("enterprise_id");
		String code = rs.getString("code");
		String name = rs.getString("name");
		String rafName = rs.getString("raf_name");

		RdwkItem item = new RdwkItem();
		item.setDataId(id);
		item.enterpriseId = enterpriseId;
		item.code = code;
		item.name = name;
		item.nameShort = rafName;

		// Item table 3 is the slot filled from RI_KIND_ID_LIST in workers and applications.
		RdwkItemDAO.getInstance().putItem(
				dtsSessionG3,
				item,
				RdwkConstants.toItemTableName(3));
	}

	/**
	 * 作業場所の変換
	 * @throws Exception
	 */
	protected void converterArea() throws Exception{
		String query = "SELECT * FROM E1_AREA ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toEnterpriseArea(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	/**
	 * 作業場所
	 * @param rs
	 * @throws Exception 
	 */
	protected void toEnterpriseArea(SqlResultSet rs) throws Exception{
		// Only id, enterprise, code, name and name_raf reach the item. Here the short name comes
		// from name_raf, not raf_name as in the other item tables.
		int id = rs.getInt("id");
		String code = rs.getString("code");
		int parentId = rs.getInt("parent_id");
		int enterpriseId = rs.getInt("enterprise_id");
		String remark = rs.getString("remark");
		String name = rs.getString("name");
		String nameRaf = rs.getString("name_raf");
		int classId = rs.getInt("class_id");

		RdwkItem item = new RdwkItem();
		item.setDataId(id);
		item.enterpriseId = enterpriseId;
		item.code = code;
		item.name = name;
		item.nameShort = nameRaf;

		// Item table 1 is the slot filled from AREA_ID_LIST in workers and applications.
		RdwkItemDAO.getInstance().putItem(
				dtsSessionG3,
				item,
				RdwkConstants.toItemTableName(1));
	}
	
	/**
	 * 個人線量計の変換
	 * @throws Exception
	 */
	protected void convertPersonalDosimeter() throws Exception{
		// Sorting by enterprise, person and class writes the dosimeters grouped per enterprise and
		// person.
		String query = "SELECT * FROM E3_PERSONAL_DOSIMETER ORDER BY enterprise_id, person_id, class_id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				++cnt;
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				toPersonalDosimeter(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	/**
	 * 個人線量計
	 * @param rs
	 * @throws Exception 
	 */
	protected void toPersonalDosimeter(SqlResultSet rs) throws Exception{
		int personId = rs.getInt("person_id");
		int enterpriseId = rs.getInt("enterprise_id");
		int classId = rs.getInt("class_id");
		String code = rs.getString("code");

		// No data id is set. Each dosimeter carries only person, enterprise, class and code from
		// G2.
		RdexPersonalDosimeter personalDosimeter = new RdexPersonalDosimeter();
		personalDosimeter.personId = personId;
		personalDosimeter.enterpriseId = enterpriseId;
		personalDosimeter.classId = classId;
		personalDosimeter.code = code;

		// The remap runs after the field copy, so only class 1 changes; every other class id is
		// stored as read.
		if(personalDosimeter.classId == 1){
			// 区分 1 は 11 に読み替える
			personalDosimeter.classId = 11;
		}
		
		RdexPersonalDosimeterDAO.getInstance().putPersonalDosimeter(dtsSessionG3, personalDosimeter);
	}
	
	/**
	 * 所属データの変換
	 * @throws Exception
	 */
	protected void convertGroup01() throws Exception{

		// Rows are grouped by parent id and then ordered by id, and each one is written as group
		// class 1.
		String query = "SELECT * FROM A1_SECTION ORDER BY PARENT_ID, id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				++cnt;
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				// Passing the class lets one mapper serve both section tables. Here class 1 is
				// used, and convertGroup03 passes 3.
				toGroup(rs, 1);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * NL所属データの変換：取得元　E1_NL_SECTION
	 * @throws Exception
	 */
	protected void convertGroup03() throws Exception{

		String query = "SELECT * FROM E1_NL_SECTION ORDER BY PARENT_ID, id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				++cnt;
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				toGroup(rs, 3);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	/**
	 * Keeps the G2 id and parent id, so the hierarchy carries over as stored without looking up
	 * parents in G3.
	 */
	protected void toGroup(SqlResultSet rs, int groupClassId) throws Exception{
		int id = rs.getInt("id");
		int parentId = rs.getInt("parent_id");
		String code = rs.getString("code");
		String name = rs.getString("name");
		String rafName = rs.getString("raf_name");
		String remark = rs.getString("remark");

		GrpmGroup group = new GrpmGroup();
		group.setDataId(id);
		// Domain 201 is the same literal that convertProperty uses for every property it writes.
		group.setDomainId(201);
		group.setParentId(parentId);
		group.code = code;
		group.name = name;
		// The short name goes through leftString with a limit of 20, while code, name and remark
		// are copied unchanged.
		group.nameShort = BcStringUtil.leftString(rafName, 20);
		group.note = remark;

		GrpmGroupDAO.getInstance().putGroup(dtsSessionG3, groupClassId, group);

	}

	/**
	 * 事業所データの変換
	 * @throws Exception
	 */
	protected void convertEnterprise() throws Exception{
		String query = "SELECT * FROM E1_ENTERPRISE ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toEnterprise(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * 事業所
	 * @param rs
	 * @throws Exception 
	 */
	protected void toEnterprise(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");
		String code = rs.getString("code");
		String name = rs.getString("name");
		String rafName = rs.getString("raf_name");
		String jriaCode = rs.getString("jria_code");
		String nlCode = rs.getString("nl_code");
		// The ct_code column is stored as ctCode, alongside the jria and nl codes.
		String tiyodaCode = rs.getString("ct_code");

		EntpEnterprise enterprise = new EntpEnterprise();
		enterprise.setDataId(id);
		enterprise.code = code;
		enterprise.name = name;
		enterprise.nameShort = rafName;
		enterprise.jriaCode = jriaCode;
		enterprise.nlCode = nlCode;
		enterprise.ctCode = tiyodaCode;
		enterprise.setApplyStartDate(0);
		enterprise.setApplyEndDate(99999999);

		BcLogUtil.debug("#1 lecture.enterprise.getDataId()=" + enterprise.getDataId());
		
		// The id is appended to enterpriseIdList only after the put returns. An enterprise whose
		// put throws stops the run before it could receive ordinance copies.
		EntpEnterpriseDAO.getInstance().putEnterprise(dtsSessionG3, enterprise);

		// 法令用
		enterpriseIdList.add(id);
	}

	/**
	 * 受講データの変換
	 * @throws Exception
	 */
	protected void convertAttendance() throws Exception{
		String query = "SELECT * FROM E5_ATTENDANCE ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				++cnt;
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				toAttendance(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * 受講データ
	 * E5_ATTENDANCE　⇒　EDUT_attendance
	 * 
	 * @param rs
	 * @throws Exception 
	 */
	protected void toAttendance(SqlResultSet rs) throws Exception{
		// The attendance id, person id and lecture id are all kept from G2. They point at persons
		// and lectures that were converted earlier with the same ids.
		int id = rs.getInt("id");
		int personId = rs.getInt("person_id");
		int lectureId = rs.getInt("lecture_id");
		String ploofCode = rs.getString("ploof_code");
		String code01 = rs.getString("code_01");
		String remark = rs.getString("remark");

		EdutAttendance attendance = new EdutAttendance();
		attendance.setDataId(id);
		attendance.personId = personId;
		attendance.lectureId = lectureId;
		attendance.ploofCode = ploofCode;
		attendance.code01 = code01;
		attendance.note = remark;

		EdutAttendanceDAO.getInstance().putEntity(dtsSessionG3, attendance);
	}

	/**
	 * 講習会の変換
	 * @throws Exception
	 */
	protected void convertLecture() throws Exception{
		String query = "SELECT * FROM E5_LECTURE ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toLecture(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * 講習会
	 * @param rs
	 * @throws Exception 
	 */
	protected void toLecture(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");
		String code = rs.getString("code");
		String name = rs.getString("name");
		int enterpriseId = rs.getInt("enterprise_id");
		String enforcingDate = rs.getString("enforcing_date");
		String dateTerm = rs.getString("date_term");
		String timeTerm = rs.getString("time_term");
		String candidate = rs.getString("candidate");
		String className = rs.getString("class_name");
		String place = rs.getString("place");
		String remark = rs.getString("remark");

		EdutLecture lecture = new EdutLecture();
		lecture.setDataId(id);
		lecture.code = code;
		lecture.name = name;

		{
			// enforcing_date is read as text, turned into a Calendar and then into the integer
			// date stored as startDate.
			Calendar tmpCalendar = BcTimeUtil.toCalendar(enforcingDate);
			lecture.startDate = BcTimeUtil.toYyyyMMdd(tmpCalendar);
		}
		lecture.dateTerm = dateTerm;
		lecture.timeTerm = timeTerm;
		lecture.candidate = candidate;
		lecture.className = className;
		lecture.place = place;
		lecture.note = remark;

		// 講習会の事業所移行
		if(enterpriseId > 0){
			// The enterprise is read back from G3, so convertEnterprise must already have run.
			// enterpriseIds then holds that single id in EtcEnumStrUtil element form, and
			// enterpriseNames holds its short name. A zero or negative enterprise_id leaves both
			// fields unset.
			EntpEnterprise enterprise = EntpEnterpriseDAO.getInstance()
					.getEnterprise(dtsSessionG3, enterpriseId);
			lecture.enterpriseIds = EtcEnumStrUtil.toElement(enterprise.getDataId());
			lecture.enterpriseNames = enterprise.nameShort;
		}

		EdutLectureDAO.getInstance().putEntity(dtsSessionG3, lecture);
	}


	/**
	 * 被ばく測定データの変換
	 * @throws Exception
	 */
	protected void convertMeasurement() throws Exception{
		String query = "SELECT * FROM E3_EX_MEASUREMENT ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				++cnt;
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				toMeasurement(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * 被ばく測定データ
	 * E3_EX_MEASUREMENT　⇒　RDEX_measurement
	 * 
	 * @param rs
	 * @throws Exception 
	 */
	protected void toMeasurement(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");

		int personId = rs.getInt("person_id");
		int enterpriseId = rs.getInt("enterprise_id");
		int startDate = BcTimeUtil.toYyyyMMdd(rs.getCalendar("start_date"));
		int endDate = BcTimeUtil.toYyyyMMdd(rs.getCalendar("end_date"));
		int badgeTypeId = rs.getInt("dosimeter_type_id");
		// Read as a short to match the type of wearingPositionId.
		short wearingPositionId = rs.getShort("wearing_position_id");

		// The fifteen dose columns form a grid: h1, h3 and h7 are the rows, and the x, b, n, s and
		// t suffixes are the columns. Each number has a matching min count.
		BigDecimal h1xNum = rs.getBigDecimal("h1x_num");
		int h1xMin = rs.getInt("h1x_min");
		BigDecimal h1bNum = rs.getBigDecimal("h1b_num");
		int h1bMin = rs.getInt("h1b_min");
		BigDecimal h1nNum = rs.getBigDecimal("h1n_num");
		int h1nMin = rs.getInt("h1n_min");
		BigDecimal h1sNum = rs.getBigDecimal("h1s_num");
		int h1sMin = rs.getInt("h1s_min");
		BigDecimal h1tNum = rs.getBigDecimal("h1t_num");
		int h1tMin = rs.getInt("h1t_min");

		BigDecimal h3xNum = rs.getBigDecimal("h3x_num");
		int h3xMin = rs.getInt("h3x_min");
		BigDecimal h3bNum = rs.getBigDecimal("h3b_num");
		int h3bMin = rs.getInt("h3b_min");
		BigDecimal h3nNum = rs.getBigDecimal("h3n_num");
		int h3nMin = rs.getInt("h3n_min");
		BigDecimal h3sNum = rs.getBigDecimal("h3s_num");
		int h3sMin = rs.getInt("h3s_min");
		BigDecimal h3tNum = rs.getBigDecimal("h3t_num");
		int h3tMin = rs.getInt("h3t_min");

		BigDecimal h7xNum = rs.getBigDecimal("h7x_num");
		int h7xMin = rs.getInt("h7x_min");
		BigDecimal h7bNum = rs.getBigDecimal("h7b_num");
		int h7bMin = rs.getInt("h7b_min");
		BigDecimal h7nNum = rs.getBigDecimal("h7n_num");
		int h7nMin = rs.getInt("h7n_min");
		BigDecimal h7sNum = rs.getBigDecimal("h7s_num");
		int h7sMin = rs.getInt("h7s_min");
		BigDecimal h7tNum = rs.getBigDecimal("h7t_num");
		int h7tMin = rs.getInt("h7t_min");

		String noteCode = rs.getString("note_code");
		String energyCode = rs.getString("energy_code");

		Calendar measurementDatetime = rs.getCalendar("measure_date");
		String MEASURE_NAME = rs.getString("measure_name");

		int reportDate = BcTimeUtil.toYyyyMMdd(rs.getCalendar("report_date"));

		int computaionId = rs.getInt("calculation_dose_id");
		int dosimeterId = rs.getInt("dosimeter_id");
		@SuppressWarnings("unused")
		int deviceDataSource01Id = rs.getInt("device_data_source_01_id");
		@SuppressWarnings("unused")
		int deviceDataSource02Id = rs.getInt("device_data_source_02_id");
		int nlSectionId = rs.getInt("nl_section_id");

		String remark = rs.getString("remark");

		RdexMeasurement measurement = new RdexMeasurement();
		measurement.setDataId(id);
		measurement.personId = personId;
		measurement.enterpriseId = enterpriseId;
		measurement.startDate = startDate;
		measurement.endDate = endDate;
		measurement.dosimeterTypeId = badgeTypeId;
		measurement.wearingPositionId = wearingPositionId;
		// doses[row][col] follows the grid above. For example, h3b_num 0.25 passes through
		// doseToUsv as 250 and lands in doses[1][1] together with h3b_min.
		measurement.doses[0][0].setValue(doseToUsv(h1xNum), h1xMin);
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

		measurement.noteCode = noteCode;
		measurement.energyCode = energyCode;
		// Date and time are both taken from the single measure_date value. The time uses toHHmm2,
		// while worker applications use toHHmm.
		measurement.measurementDate = BcTimeUtil.toYyyyMMdd(measurementDatetime);
		measurement.measurementTime = BcTimeUtil.toHHmm2(measurementDatetime);
		measurement.measurementBy = MEASURE_NAME;
		measurement.reportDate = reportDate;
		// calculation_dose_id becomes evaluationId. It refers to evaluations, which keep their
		// E3_COMPUTATION ids.
		measurement.evaluationId = computaionId;
		measurement.dosimeterId = dosimeterId;
		// nl_section_id is stored as groupId. These ids belong to the NL sections that
		// convertGroup03 writes as group class 3.
		measurement.groupId = nlSectionId;
		measurement.note = remark;
		
		RdexMeasurementDAO.getInstance().putMeasurement(dtsSessionG3, measurement);
	}

	/**
	 * 被ばく算定データの変換
	 * @throws Exception
	 */
	protected void convertEvaluation() throws Exception{
		String query = "SELECT * FROM E3_COMPUTATION ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				++cnt;
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				toEvaluation(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * 被ばく算定データ
	 * E3_COMPUTATION　⇒　RDEX_evaluation
	 * 
	 * @param rs
	 * @throws Exception 
	 */
	protected void toEvaluation(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");

		int personId = rs.getInt("person_id");
		int enterpriseId = rs.getInt("enterprise_id");
		int startDate = BcTimeUtil.toYyyyMMdd(rs.getCalendar("start_date"));
		int endDate = BcTimeUtil.toYyyyMMdd(rs.getCalendar("end_date"));
		// The G2 CLASS_ID column becomes exposureClassId, unchanged.
		int exposureClassId = rs.getInt("CLASS_ID");

		BigDecimal dv1Num = rs.getBigDecimal("dv1_num");
		int dv1Min = rs.getInt("dv1_min");
		BigDecimal dv2Num = rs.getBigDecimal("dv2_num");
		int dv2Min = rs.getInt("dv2_min");
		BigDecimal dv3Num = rs.getBigDecimal("dv3_num");
		int dv3Min = rs.getInt("dv3_min");
		BigDecimal dv4Num = rs.getBigDecimal("dv4_num");
		int dv4Min = rs.getInt("dv4_min");
		BigDecimal dv5Num = rs.getBigDecimal("dv5_num");
		int dv5Min = rs.getInt("dv5_min");

		String cellOrganization = rs.getString("cell_organization");
		String tool = rs.getString("tool");
		String method = rs.getString("method");
		String nuclear = rs.getString("nuclear");
		String intakeQuantity = rs.getString("intake_quantity");
		String intakeCourse = rs.getString("intake_course");
		String noteCode = rs.getString("note_code");

		Calendar measureDate = rs.getCalendar("measure_date");
		String measureName = rs.getString("measure_name");

		Calendar computationDate = rs.getCalendar("computation_date");
		String COMPUTATION_NAME = rs.getString("COMPUTATION_NAME");

		String remark = rs.getString("remark");
		int nlSectionId = rs.getInt("nl_section_id");

		RdexEvaluation evaluation = new RdexEvaluation();
		evaluation.setDataId(id);
		evaluation.personId = personId;
		evaluation.enterpriseId = enterpriseId;
		evaluation.startDate = startDate;
		evaluation.endDate = endDate;
		evaluation.exposureClassId = exposureClassId;
		// dv1 to dv5 fill doses[0] to doses[4] in order, each with the same unit scaling as the
		// measurement grid.
		evaluation.doses[0].setValue(doseToUsv(dv1Num), dv1Min);
		evaluation.doses[1].setValue(doseToUsv(dv2Num), dv2Min);
		evaluation.doses[2].setValue(doseToUsv(dv3Num), dv3Min);
		evaluation.doses[3].setValue(doseToUsv(dv4Num), dv4Min);
		evaluation.doses[4].setValue(doseToUsv(dv5Num), dv5Min);
		evaluation.cellOrganization = cellOrganization;
		evaluation.tool = tool;
		evaluation.method = method;
		evaluation.nuclear = nuclear;
		evaluation.intakeQuantity = intakeQuantity;
		evaluation.intakeCourse = intakeCourse;
		evaluation.noteCode = noteCode;
		// Measurement and evaluation keep only their dates, because just toYyyyMMdd is applied to
		// both timestamps.
		evaluation.measurementDate = BcTimeUtil.toYyyyMMdd(measureDate);
		evaluation.measurementBy = measureName;
		evaluation.evaluationDate = BcTimeUtil.toYyyyMMdd(computationDate);
		evaluation.evaluationBy = COMPUTATION_NAME;
		evaluation.note = remark;
		evaluation.groupId = nlSectionId;
		RdexEvaluationDAO.getInstance().putEvaluation(dtsSessionG3, evaluation);
	}

	/**
	 * Converts a milli-prefixed value to micro and keeps the integer part. For example, 1.25
	 * becomes 1250, and 0.0004 becomes 0.4 and then 0. A null input returns null instead of 0, so
	 * a missing dose stays distinguishable from a zero dose.
	 */
	protected Integer doseToUsv(BigDecimal dv1Num) throws Exception {
		if(dv1Num == null){
			return null;
		}
		return BcSIUnit.convUnitPrefix(dv1Num, "m", "u").intValue();
	}

	/**
	 * 健康診断総合判定の変換
	 * @throws Exception
	 */
	protected void convertOverallJudgement() throws Exception{
		String query = "SELECT * FROM E4_MEDICAL_CERTIFICATE ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				++cnt;
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				toOverallJudgement(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	/**
	 * 問診回答要素の変換
	 * @throws Exception
	 */
	protected void convertInterviewAnswerElement() throws Exception{
		// Sorting by id and then seq writes each answer's elements in sequence order.
		String query = "SELECT * FROM E4_CONSULTATION_RESULT_ELEMENT ORDER BY id, seq";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toInterviewAnswerElement(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * Builds an INSERT as text instead of using a DAO. Numbers are appended as plain ints and the
	 * string goes through SqlContext.toSet. A row with id 7 and seq 2 yields "INSERT INTO
	 * mdcu_answer_element (id,seq,answer) VALUES (7,2,…)" with the toSet form of anser.
	 */
	protected void toInterviewAnswerElement(SqlResultSet rs) throws Exception{
		SqlContext sqlContext = dtsSessionG3.getSqlContext();
		StringBuilder sb = new StringBuilder();

		sb.append("INSERT INTO mdcu_answer_element (");
		sb.append("id");		
		sb.append(",seq");
		sb.append(",answer");
		sb.append(") VALUES (");
		sb.append(rs.getInt("id"));
		sb.append("," + rs.getInt("seq"));
		sb.append("," + sqlContext.toSet(rs.getString("anser")));
		sb.append(")");
		
		// Opens and closes a separate statement for each element row. The finally closes it even
		// when the insert throws.
		SqlStatement stmt = dtsSessionG3.getConnection().createStatement();
		try{
			stmt.execute(sb.toString());
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	/**
	 * 問診回答の変換
	 * @throws Exception
	 */
	protected void convertInterviewAnswer() throws Exception{
		String query = "SELECT * FROM E4_CONSULTATION_RESULT ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				++cnt;
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				toInterviewAnswer(rs);
			}
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	/**
	 * consultation_id becomes interviewId. It refers to interview masters, which keep their
	 * E4_CONSULTATION ids.
	 */
	protected void toInterviewAnswer(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");
		int personId = rs.getInt("person_id");
		int consultationId = rs.getInt("consultation_id");
		Calendar anserTs = rs.getCalendar("anser_ts");
		String remark = rs.getString("remark");
		String organ = rs.getString("organ");
		String doctor = rs.getString("doctor");
		String judge = rs.getString("judge");

		MdcuAnswer interviewAnswer = new MdcuAnswer();
		interviewAnswer.setDataId(id);
		interviewAnswer.personId = personId;
		interviewAnswer.interviewId = consultationId;
		// Only the date of anser_ts is kept; its time of day is not stored.
		interviewAnswer.answerDate = BcTimeUtil.toYyyyMMdd(anserTs);
		
		interviewAnswer.note = remark;
		interviewAnswer.organ = organ;
		interviewAnswer.doctor = doctor;
		interviewAnswer.judgement = judge;

		MdcuAnswerDAO.getInstance().putAnswer(dtsSessionG3, interviewAnswer);
	}
	
	/**
	 * 問診マスタ要素の変換
	 * @throws Exception
	 */
	protected void convertInterviewElement() throws Exception{
		// Sorting by id and then seq inserts each interview's elements in sequence order.
		String query = "SELECT * FROM E4_CONSULTATION_ELEMENT ORDER BY id, seq";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toInterviewElement(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * Same hand-built INSERT pattern as the answer elements, with eight columns. The G2
	 * anser_type, anser_default and remark columns go into answer_type, answer_default and note_.
	 */
	protected void toInterviewElement(SqlResultSet rs) throws Exception{
		SqlContext sqlContext = dtsSessionG3.getSqlContext();
		StringBuilder sb = new StringBuilder();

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
		sb.append(rs.getInt("id"));
		sb.append("," + rs.getInt("seq"));
		sb.append("," + rs.getInt("parent_seq"));
		sb.append("," + sqlContext.toSet(rs.getString("code")));
		sb.append("," + sqlContext.toSet(rs.getString("question")));
		sb.append("," + sqlContext.toSet(rs.getString("anser_type")));
		sb.append("," + sqlContext.toSet(rs.getString("anser_default")));
		sb.append("," + sqlContext.toSet(rs.getString("remark")));
		sb.append(")");
		
		SqlStatement stmt = dtsSessionG3.getConnection().createStatement();
		try{
			stmt.execute(sb.toString());
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * 問診マスタの変換
	 * @throws Exception
	 */
	protected void convertInterview() throws Exception{
		String query = "SELECT * FROM E4_CONSULTATION ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toInterview(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * Interview masters keep their G2 ids, which the element and answer rows refer to.
	 */
	protected void toInterview(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");
		String code = rs.getString("code");
		String remark = rs.getString("remark");
		String name = rs.getString("name");

		MdcuInterview interview = new MdcuInterview();
		interview.setDataId(id);
		interview.code = code;
		interview.note = remark;
		interview.name = name;

		MdcuInterviewDAO.getInstance().putInterview(dtsSessionG3, interview);
	}
	
	
	/**
	 * Ties a person's checkup together. The interview answer, blood, eye and skin test ids are
	 * copied as stored, and they stay valid because each of those tables keeps its G2 ids.
	 */
	protected void toOverallJudgement(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");

		int personId = rs.getInt("person_id");
		String code = rs.getString("code");
		int enterpriseId = rs.getInt("enterprise_id");
		int CONSULTATION_RESULT_ID = rs.getInt("CONSULTATION_RESULT_ID");
		int bloodTestId = rs.getInt("blood_test_id");
		int eyeTestId = rs.getInt("eye_test_id");
		int skinTestId = rs.getInt("skin_test_id");
		String anotherTest = rs.getString("another_test");
		String appearance = rs.getString("appearance");
		String consciousnessAppeal = rs.getString("consciousness_appeal");
		Calendar totalJudgeDate = rs.getCalendar("total_judge_date");
		String totalJudge = rs.getString("total_judge");
		String doctor = rs.getString("doctor");
		String opinion = rs.getString("opinion");
		String opinionDoctor = rs.getString("opinion_doctor");
		String remark = rs.getString("remark");

		MdcuOverallJudgement overallJudgement = new MdcuOverallJudgement();
		overallJudgement.setDataId(id);
		overallJudgement.personId = personId;
		overallJudgement.code01 = code;
		overallJudgement.enterpriseId = enterpriseId;
		overallJudgement.interviewAnswerId = CONSULTATION_RESULT_ID;
		overallJudgement.bloodTestId = bloodTestId;
		overallJudgement.eyeTestId = eyeTestId;
		overallJudgement.skinTestId = skinTestId;
		overallJudgement.anotherTest = anotherTest;
		overallJudgement.appearance = appearance;
		// The target field is spelled consociousnessAppeal. The value comes from
		// consciousness_appeal.
		overallJudgement.consociousnessAppeal = consciousnessAppeal;
		overallJudgement.judgementDate = BcTimeUtil.toYyyyMMdd(totalJudgeDate);
		overallJudgement.judgement = totalJudge;
		overallJudgement.doctor = doctor;
		overallJudgement.opinion = opinion;
		overallJudgement.opinionDoctor = opinionDoctor;
		overallJudgement.note = remark;

		MdcuOverallJudgementDAO.getInstance().putOverallJudgement(dtsSessionG3, overallJudgement);
	}
	
	/**
	 * 皮膚検査の変換
	 * @throws Exception
	 */
	protected void convertSkinTest() throws Exception{
		String query = "SELECT * FROM E4_SKIN_TEST ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				++cnt;
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				toSkinTest(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	protected void toSkinTest(SqlResultSet rs) throws Exception{
		int id = rs.getInt("id");

		int personId = rs.getInt("person_id");
		String code = rs.getString("code");
		Calendar testDate = rs.getCalendar("test_date");
		String result_01 = rs.getString("result_01");
		String result_02 = rs.getString("result_02");
		String result_03 = rs.getString("result_03");
		String result_04 = rs.getString("result_04");
		String result_05 = rs.getString("result_05");
		String result_06 = rs.getString("result_06");
		String result_07 = rs.getString("result_07");
		String result_08 = rs.getString("result_08");
		String omissionReason = rs.getString("omission_reason");
		int omissionReasonId = rs.getInt("omission_reason_id");
		String item_01_detail = rs.getString("item_01_detail");
		String item_02_detail = rs.getString("item_02_detail");
		String item_03_detail = rs.getString("item_03_detail");
		String item_04_detail = rs.getString("item_04_detail");
		String item_05_detail = rs.getString("item_05_detail");
		String item_06_detail = rs.getString("item_06_detail");
		String item_07_detail = rs.getString("item_07_detail");
		String item_08_detail = rs.getString("item_08_detail");
		String organ = rs.getString("organ");
		String doctor = rs.getString("doctor");
		String judge = rs.getString("judge");
		String remark = rs.getString("remark");

		MdcuSkinTest skinTest = new MdcuSkinTest();
		skinTest.setDataId(id);
		skinTest.personId = personId;
		skinTest.code01 = code;
		skinTest.testDate = BcTimeUtil.toYyyyMMdd(testDate);
		// result_01 to result_08 map in order onto item01 to item08, one slot per skin test item.
		skinTest.item01 = result_01;
		skinTest.item02 = result_02;
		skinTest.item03 = result_03;
		skinTest.item04 = result_04;
		skinTest.item05 = result_05;
		skinTest.item06 = result_06;
		skinTest.item07 = result_07;
		skinTest.item08 = result_08;
		skinTest.omissionReason = omissionReason;
		skinTest.omissionReasonId = omissionReasonId;
		skinTest.organ = organ;
		skinTest.doctor = doctor;
		skinTest.judgement = judge;
		skinTest.note = remark;
		
		MdcuSkinTestDAO.getInstance().putSkinTest(dtsSessionG3, skinTest);
	}
	

	/**
	 * 眼検査の変換
	 * @throws Exception
	 */
	protected void convertEyeTest() throws Exception{
		String query = "SELECT * FROM E4_EYE_TEST ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				++cnt;
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				toEyeTest(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	protected void toEyeTest(SqlResultSet rs) throws Exception{
		
		int id = rs.getInt("id");

		int personId = rs.getInt("person_id");
		String code = rs.getString("code");
		Calendar testDate = rs.getCalendar("test_date");
		String omissionReason = rs.getString("omission_reason");
		int omissionReasonId = rs.getInt("omission_reason_id");
		String organ = rs.getString("organ");
		String doctor = rs.getString("doctor");
		String judge = rs.getString("judge");
		String remark = rs.getString("remark");

		MdcuEyeTest eyeTest = new MdcuEyeTest();
		eyeTest.setDataId(id);
		eyeTest.personId = personId;
		eyeTest.code01 = code;
		// Only the day of test_date is stored, through toYyyyMMdd.
		eyeTest.testDate = BcTimeUtil.toYyyyMMdd(testDate);
		eyeTest.omissionReason = omissionReason;
		eyeTest.omissionReasonId = omissionReasonId;
		eyeTest.organ = organ;
		eyeTest.doctor = doctor;
		eyeTest.judgement = judge;
		eyeTest.note = remark;
		
		MdcuEyeTestDAO.getInstance().putEyeTest(dtsSessionG3, eyeTest);
	}

	/**
	 * 血液検査項目の変換
	 * @throws Exception
	 */
	protected void convertBloodTest() throws Exception{
		String query = "SELECT * FROM E4_BLOOD_TEST ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				++cnt;
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				toMdcuBloodTest(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	/**
	 * 血液検査項目
	 * E4_BLOOD_TEST→MDCU_bloodTest
	 * @param rs
	 * @throws Exception 
	 */
	protected void toMdcuBloodTest(SqlResultSet rs)
			throws Exception{
		int id = rs.getInt("id");
		
		int personId = rs.getInt("person_id");
		String code = rs.getString("code");
		Calendar testDate = rs.getCalendar("test_date");

		String leucocyte = rs.getString("leucocyte");
		String leucocyteCheck = rs.getString("leucocyte_check");
		String redCorpucle = rs.getString("red_corpucle");
		String redCorpucleCheck = rs.getString("red_corpucle_check");
		String hemoglobin = rs.getString("hemoglobin");
		String hemoglobinCheck = rs.getString("hemoglobin_check");
		String hemato = rs.getString("hemato");
		String hematoCheck = rs.getString("hemato_check");
		String platelet = rs.getString("platelet");
		String plateletCheck = rs.getString("platelet_check");
		String specificGravity = rs.getString("specific_gravity");
		String specificGravityCheck = rs.getString("specific_gravity_check");
		String mcv = rs.getString("mcv");
		String mcvCheck = rs.getString("mcv_check");
		String mch = rs.getString("mch");
		String mchCheck = rs.getString("mch_check");
		String mchc = rs.getString("mchc");
		String mchcCheck = rs.getString("mchc_check");
		String lp01 = rs.getString("lp_01");
		String lp02 = rs.getString("lp_02");
		String lp03 = rs.getString("lp_03");
		String lp04 = rs.getString("lp_04");
		String lp05 = rs.getString("lp_05");
		String lp06 = rs.getString("lp_06");
		String lp07 = rs.getString("lp_07");
		String lp08 = rs.getString("lp_08");
		String lpCheck = rs.getString("lp_check");

		String omissionReason = rs.getString("omission_reason");
		int omissionReasonId = rs.getInt("omission_reason_id");
		String organ = rs.getString("organ");
		String doctor = rs.getString("doctor");
		String judge = rs.getString("judge");
		String remark = rs.getString("remark");

		MdcuBloodTest bloodTest = new MdcuBloodTest();
		bloodTest.setDataId(id);
		bloodTest.personId = personId;
		bloodTest.code01 = code;
		bloodTest.testDate = BcTimeUtil.toYyyyMMdd(testDate);
		// Each blood value and its _check column are copied pairwise as strings. Nothing is parsed
		// or validated, and the target fields use their own spellings, such as leucosyte.
		bloodTest.leucosyte = leucocyte;
		bloodTest.leucosyteCheck = leucocyteCheck;
		bloodTest.redCorpucle = redCorpucle;
		bloodTest.redCorpucleCheck = redCorpucleCheck;
		bloodTest.hemoglobin = hemoglobin;
		bloodTest.hemoglobinCheck = hemoglobinCheck;
		bloodTest.hemato = hemato;
		bloodTest.hematoCheck = hematoCheck;
		bloodTest.platelet = platelet;
		bloodTest.plateletCheck = plateletCheck;
		bloodTest.specificGravity = specificGravity;
		bloodTest.specificGravityCheck = specificGravityCheck;
		bloodTest.mcv = mcv;
		bloodTest.mcvCheck = mcvCheck;
		bloodTest.mch = mch;
		bloodTest.mchCheck = mchCheck;
		bloodTest.mchc = mchc;
		bloodTest.mchcCheck = mchcCheck;
		bloodTest.lp01 = lp01;
		bloodTest.lp02 = lp02;
		bloodTest.lp03 = lp03;
		bloodTest.lp04 = lp04;
		bloodTest.lp05 = lp05;
		bloodTest.lp06 = lp06;
		bloodTest.lp07 = lp07;
		bloodTest.lp08 = lp08;
		bloodTest.lpCheck = lpCheck;
		bloodTest.omissionReason = omissionReason;
		bloodTest.omissionReasonId = omissionReasonId;
		bloodTest.organ = organ;
		bloodTest.doctor = doctor;
		bloodTest.judgement = judge;
		bloodTest.note = remark;
		
		MdcuBloodTestDAO.getInstance().putBloodTest(dtsSessionG3, bloodTest);
	}

	/**
	 * 従事者登録の変換
	 * @throws Exception
	 * @throws Exception 
	 */
	protected void convertWorker()throws Exception, Exception{
		String query = "SELECT * FROM E2_STAFF ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			
			while(rs.next()){
				++cnt;
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				toWorker(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	protected void toWorker(SqlResultSet rs)
			throws Exception{
		int id = rs.getInt("id");
		int personId = rs.getInt("person_id");
		int enterpriseId = rs.getInt("enterprise_id");
		Calendar entryDate = rs.getCalendar("ENTRY_DATE");
		Calendar cancelDate = rs.getCalendar("CANCEL_DATE");
		short entryClassId = rs.getShort("entry_class_id");
		String jurisdiction = rs.getString("jurisdiction");
		String AREA_ID_LIST = rs.getString("AREA_ID_LIST");
		String PURPOSE_ID_LIST = rs.getString("PURPOSE_ID_LIST");
		String RI_KIND_ID_LIST = rs.getString("RI_KIND_ID_LIST");
		String remark = rs.getString("remark");
		int preId = rs.getInt("pre_id");

		RdwkWorker worker = new RdwkWorker();
		worker.setDataId(id);
		worker.personId = personId;
		worker.enterpriseId = enterpriseId;
		// ENTRY_DATE and CANCEL_DATE become the worker's start and end dates as yyyyMMdd integers.
		worker.startDate = BcTimeUtil.toYyyyMMdd(entryDate);
		worker.endDate = BcTimeUtil.toYyyyMMdd(cancelDate);
		worker.registrationClassId = entryClassId;
		worker.note = remark;
		// pre_id is copied as preWorkerId. It refers to other E2_STAFF rows, whose ids are kept.
		worker.preWorkerId = preId;

		// The four G2 id lists fill item slots 0 to 3: jurisdiction, area, purpose and RI kind.
		// These slots correspond to the item tables written by the ordinance, area, work and
		// nuclide steps.
		addOffsetToList(
				dtsSessionG3,
				jurisdiction,
				worker.itemIds,
				worker.itemNames,
				0,
				enterpriseId);
		addOffsetToList(
				dtsSessionG3,
				AREA_ID_LIST,
				worker.itemIds,
				worker.itemNames,
				1,
				enterpriseId);
		addOffsetToList(
				dtsSessionG3,
				PURPOSE_ID_LIST,
				worker.itemIds,
				worker.itemNames,
				2,
				enterpriseId);
		addOffsetToList(
				dtsSessionG3,
				RI_KIND_ID_LIST,
				worker.itemIds,
				worker.itemNames,
				3,
				enterpriseId);

		RdwkWorkerDAO.getInstance().putWorker(dtsSessionG3, worker);
	}

	/**
	 * Turns one comma-separated G2 id list into slot itemIndex of the id and name arrays. Each id
	 * is parsed and, for slot 0 only, translated through ordinanceIdMap. The ids are then wrapped
	 * as EtcEnumStrUtil elements and joined with its DELIMITER, and the names are fetched from the
	 * G3 item table for that slot.
	 */
	protected void addOffsetToList(
			DtsSession dtsSession,
			String fromListString,
			String[] itemIds,
			String[] itemNames,
			int itemIndex,
			int enterpriseId)
					throws Exception{
		
		List<String> fromIdList
				= BcStringUtil.stringTokenize(fromListString, ",", false, true);
		List<String> toIdList = new ArrayList<>();
		
		for(int i = 0; i < fromIdList.size(); ++i){
			int id = BcNumberUtil.parseInteger(fromIdList.get(i));
			// 法令区分は事業所ごとに振り直したIDに置き換える
			if(itemIndex == 0){
				// Every jurisdiction id must have been registered for this enterprise by
				// convertOrdinance. A missing key makes the map return null, and unboxing it into
				// the int throws NullPointerException. In the ordinance example, "30-3" becomes
				// 11.
				id = ordinanceIdMap.get(createKey(enterpriseId, id));
			}
			// Slots 1 to 3 keep the G2 ids unchanged, because area, work and nuclide items were
			// copied with their original ids.
			toIdList.add(EtcEnumStrUtil.toElement(Integer.valueOf(id)));
		}
		// The joined string is what the worker stores as the slot's id list. toIdList, in the same
		// element form, is also the argument of the name lookup below.
		itemIds[itemIndex] = BcStringUtil.marge(toIdList, EtcEnumStrUtil.DELIMITER).toString();

		// The names are read from G3 through the slot's item table, which is why every item table
		// must be filled before this method runs.
		itemNames[itemIndex] = RdwkItemDAO.getInstance()
				.getItemNames(
					dtsSession,
					RdwkConstants.toItemTableName(itemIndex),
					toIdList);
	}
	
	/**
	 * 従事者登録申請の変換
	 * @throws Exception
	 * @throws Exception 
	 */
	protected void convertWorkerApplication()throws Exception, Exception{
		String query = "SELECT * FROM E2_APPLICATION ORDER BY id";

		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				toWorkerApplication(rs);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}

	protected void toWorkerApplication(SqlResultSet rs)
			throws Exception{
		int id = rs.getInt("id");
		int personId = rs.getInt("person_id");
		int enterpriseId = rs.getInt("enterprise_id");
		Calendar applicateTs = rs.getCalendar("applicate_ts");
		String jurisdiction = rs.getString("jurisdiction");
		String AREA_ID_LIST = rs.getString("AREA_ID_LIST");
		String PURPOSE_ID_LIST = rs.getString("PURPOSE_ID_LIST");
		String RI_KIND_ID_LIST = rs.getString("RI_KIND_ID_LIST");
		int staffId = rs.getInt("staff_id");
		Calendar judgeTs = rs.getCalendar("judge_ts");
		int judgePersonId = rs.getInt("judge_person_id");
		String judgeReason = rs.getString("judge_reason");
		String remark = rs.getString("remark");
		int statusId = rs.getInt("status_id");

		RdwkWorkerApplication workerApplication = new RdwkWorkerApplication();
		workerApplication.setDataId(id);
		workerApplication.personId = personId;
		workerApplication.enterpriseId = enterpriseId;
		workerApplication.applicationDate = BcTimeUtil.toYyyyMMdd(applicateTs);
		// Date and time both come from applicate_ts; the judgement fields below are split the same
		// way from judge_ts.
		workerApplication.applicationTime = BcTimeUtil.toHHmm(applicateTs);
		// staff_id is stored as workerId, and it refers to the E2_STAFF ids that toWorker keeps.
		workerApplication.workerId = staffId;
		workerApplication.judgementDate = BcTimeUtil.toYyyyMMdd(judgeTs);
		workerApplication.judgementTime = BcTimeUtil.toHHmm(judgeTs);
		workerApplication.judgementPersonId = judgePersonId;
		workerApplication.judgementReason = judgeReason;
		workerApplication.note = remark;
		workerApplication.statusId = statusId;

		// Same four-slot mapping as toWorker, including the ordinance renumbering for slot 0.
		addOffsetToList(
				dtsSessionG3,
				jurisdiction,
				workerApplication.itemIds,
				workerApplication.itemNames,
				0,
				enterpriseId);
		addOffsetToList(
				dtsSessionG3,
				AREA_ID_LIST,
				workerApplication.itemIds,
				workerApplication.itemNames,
				1,
				enterpriseId);
		addOffsetToList(
				dtsSessionG3,
				PURPOSE_ID_LIST,
				workerApplication.itemIds,
				workerApplication.itemNames,
				2,
				enterpriseId);
		addOffsetToList(
				dtsSessionG3,
				RI_KIND_ID_LIST,
				workerApplication.itemIds,
				workerApplication.itemNames,
				3,
				enterpriseId);

		RdwkWorkerApplicationDAO.getInstance().putWorkerApplication(dtsSessionG3, workerApplication);
	}

	protected void maintenancePersonAll()throws Exception, Exception {
		// Reads person ids from the G3 table rather than G2, so every person present in G3 is
		// processed, including persons that were already there when doInit is false.
		String query = "SELECT id FROM psni_person_basic ORDER BY id";

		SqlStatement stmt = dtsSessionG3.getConnection().createStatement();
		int cnt = 0;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			while(rs.next()){
				++cnt;
				if(cnt % 100 == 0){
					logger.info("cnt=" + cnt);
				}
				int personId = rs.getInt(1);
				// Each person is loaded as a wrapper and put straight back. The put therefore runs
				// over the basic, summary and relation rows written earlier in the run.
				PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSessionG3, personId);
				PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSessionG3, personWrapper);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
	}
	
	protected void convertProperty()throws Exception{
		// Each value is copied from a G2 key to a G3 property key under domain 201. When a G2 key
		// is absent, the null from getPropertyValue is passed to putProperty as it is.
		String value = getPropertyValue("defaultPermission");
		ZScfDomainPropertyDAO.getInstance().putProperty(
				dtsSessionG3,
				201,
				PsniConstants.SPK_defaultAuthority,
				value);

		value = getPropertyValue("enterpriseGivenName");
		ZScfDomainPropertyDAO.getInstance().putProperty(
				dtsSessionG3,
				201,
				EntpConstants.SPK_enterpriseGivenName,
				value);

		value = getPropertyValue("userAcountMode");
		ZScfDomainPropertyDAO.getInstance().putProperty(
				dtsSessionG3,
				201,
				PsniConstants.SPK_userAcountMode,
				value);

		value = getPropertyValue("defaultPermission");
		ZScfDomainPropertyDAO.getInstance().putProperty(
				dtsSessionG3,
				201,
				PsniConstants.SPK_defaultAuthority,
				value);

		{
			value = getPropertyValue("personCode01.givenName");
			// The offsets 21 to 24 match the code classes under which toPsniData stores code1 to
			// code4, so each label sits beside its code.
			int key = PsniConstants.SPK_personCodeGivenName + 21;
			ZScfDomainPropertyDAO.getInstance().putProperty(
					dtsSessionG3,
					201,
					key,
					value);
		}
		{
			value = getPropertyValue("personCode02.givenName");
			int key = PsniConstants.SPK_personCodeGivenName + 22;
			ZScfDomainPropertyDAO.getInstance().putProperty(
					dtsSessionG3,
					201,
					key,
					value);
		}
		{
			value = getPropertyValue("personCode03.givenName");
			int key = PsniConstants.SPK_personCodeGivenName + 23;
			ZScfDomainPropertyDAO.getInstance().putProperty(
					dtsSessionG3,
					201,
					key,
					value);
		}
		{
			value = getPropertyValue("personCode04.givenName");
			int key = PsniConstants.SPK_personCodeGivenName + 24;
			ZScfDomainPropertyDAO.getInstance().putProperty(
					dtsSessionG3,
					201,
					key,
					value);
		}
		{
			value = getPropertyValue("personGroup.givenName");
			// Offset 1 is group class 1, the A1_SECTION groups written by convertGroup01.
			int key = GrpmConstants.SPK_groupGivenName + 1;
			ZScfDomainPropertyDAO.getInstance().putProperty(
					dtsSessionG3,
					201,
					key,
					value);
		}
		{
			// The start and target fiscal years go to the enterprise start and current fiscal year
			// keys.
			value = getPropertyValue("startFiscalYear");
			ZScfDomainPropertyDAO.getInstance().putProperty(
					dtsSessionG3,
					201,
					EntpConstants.SPK_startFiscalYear,
					value);
		}{
			value = getPropertyValue("targetFiscalYear");
			ZScfDomainPropertyDAO.getInstance().putProperty(
					dtsSessionG3,
					201,
					EntpConstants.SPK_currentFiscalYear,
					value);
		}{
			// Numeric property keys such as this one are written as given, since no constant names
			// them here.
			value = getPropertyValue("report.signature.mode");
			ZScfDomainPropertyDAO.getInstance().putProperty(
					dtsSessionG3,
					201,
					501,
					value);
		}{
			value = getPropertyValue("signatureSectionName");
			ZScfDomainPropertyDAO.getInstance().putProperty(
					dtsSessionG3,
					201,
					1400110,
					value);
		}{
			value = getPropertyValue("signaturePersonName");
			ZScfDomainPropertyDAO.getInstance().putProperty(
					dtsSessionG3,
					201,
					1400120,
					value);
		}
		
		value = getPropertyValue("dose.import.y2Base");
		
	}

	/**
	 * Returns the value of the first row that matches the key, or null when the key is absent.
	 */
	protected String getPropertyValue(String key) throws Exception{
		String query
				= "SELECT value_ FROM A0_PROPERTY_01 WHERE key_ = '" + key + "'";
		
		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		
		String value = null;
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			if(rs.next()){
				value = rs.getString(1);
			}
			rs.close();
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			stmt.close();
		}
		
		return value;
	}

	protected void initTables()throws Exception{
		// Clears the G3 target tables so that ids copied from G2 start from empty tables.
		logger.info("テーブル初期化中...");

		SqlContext sqlContext = dtsSessionG3.getSqlContext();

		sqlContext.truncateTable(
				dtsSessionG3.getConnection(), EntpEnterpriseDAO.getInstance().getTableName());

		// Item tables 0 to 3 hold ordinance, area, work and nuclide items, in the same numbering
		// that addOffsetToList uses.
		sqlContext.truncateTable(dtsSessionG3.getConnection(),
				RdwkConstants.toItemTableName(0));
		sqlContext.truncateTable(dtsSessionG3.getConnection(),
				RdwkConstants.toItemTableName(1));
		sqlContext.truncateTable(dtsSessionG3.getConnection(),
				RdwkConstants.toItemTableName(2));
		sqlContext.truncateTable(dtsSessionG3.getConnection(),
				RdwkConstants.toItemTableName(3));

		// グループテーブル
		for(int i= 0; i < GrpmConstants.groupClassIdArray.length; ++i){
			// Group class ids are 1-based, so loop index i truncates the table for class i + 1.
			// The relation tables below use the same numbering.
			String tableName
					= GrpmConstants.getGroupTableName(i + 1);
			BcLogUtil.debug("tableName=" + tableName);
			sqlContext.truncateTable(dtsSessionG3.getConnection(), tableName);
		}
		
		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdwkWorkerDAO.getInstance().getTableName());
		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdwkWorkerApplicationDAO.getInstance().getTableName());
		
		// These literal names must match the strings passed to putGeneralMaster in the master
		// mappers.
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "rdex_cell_organization");
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "rdex_intake_course");
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "rdex_method");
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "rdex_tool");
		
		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdexMeasurementDAO.getInstance().getTableName());
		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdexEvaluationDAO.getInstance().getTableName());

		sqlContext.truncateTable(dtsSessionG3.getConnection(), RdexPersonalDosimeterDAO.getInstance().getTableName());

		sqlContext.truncateTable(dtsSessionG3.getConnection(), MdcuOverallJudgementDAO.getInstance().getTableName());
		sqlContext.truncateTable(dtsSessionG3.getConnection(), MdcuSkinTestDAO.getInstance().getTableName());
		sqlContext.truncateTable(dtsSessionG3.getConnection(), MdcuEyeTestDAO.getInstance().getTableName());
		sqlContext.truncateTable(dtsSessionG3.getConnection(), MdcuBloodTestDAO.getInstance().getTableName());
		
		sqlContext.truncateTable(dtsSessionG3.getConnection(), MdcuInterviewDAO.getInstance().getTableName());
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "mdcu_interview_element");
		sqlContext.truncateTable(dtsSessionG3.getConnection(), MdcuAnswerDAO.getInstance().getTableName());
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "mdcu_answer_element");

		sqlContext.truncateTable(dtsSessionG3.getConnection(), EdutAttendanceDAO.getInstance().getTableName());
		sqlContext.truncateTable(dtsSessionG3.getConnection(), EdutLectureDAO.getInstance().getTableName());
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "edut_lecturer");
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "edut_teaching_materials");
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "edut_license");
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "edut_curriculum");
		sqlContext.truncateTable(dtsSessionG3.getConnection(), "edut_curriculum_name");

		sqlContext.truncateTable(dtsSessionG3.getConnection(), PsniPersonBasicDAO.getInstance().getTableName());
		sqlContext.truncateTable(dtsSessionG3.getConnection(), PsniPersonSummaryDAO.getInstance().getTableName());

		for(int i= 0; i < GrpmConstants.groupClassIdArray.length; ++i){
			// One relation table exists per group class, matching the classes 1 and 3 that
			// toPsniData writes into.
			String tableName
					= PsniConstants.getGroupRelationTableName(i + 1);
			sqlContext.truncateTable(dtsSessionG3.getConnection(), tableName);
		}

		OrmSequenceDAO.getInstance().conpareNumber(dtsSessionG3, true);

		// Commits the truncation on its own, before any conversion step runs and independently of
		// the final commit in doConvert.
		dtsSessionG3.commit();
	}
}

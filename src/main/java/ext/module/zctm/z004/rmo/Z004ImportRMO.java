/*
 * Copies master data and user records from an external source database, reached over a JDBC-ODBC
 * connection, into this system's group, general-master and person tables. importFromSystsm opens
 * the source session and records an ImptImportContext. It then runs four phases in a fixed order:
 * sections and facilities become group rows in classes 1 and 2, positions become psni_job_type
 * master entries, and tbl_RI_user rows become persons linked to those groups. Users must come last
 * because transRiUserL2 finds their section and facility groups by the padded codes the earlier
 * phases write. Every phase counts its rows first, then walks an ordered result set with a shared
 * column cursor and writes only rows that are new or changed.
 */
package ext.module.zctm.z004.rmo;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCompareUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.libx.person.common.PsnPersonConstants;
import ext.libx.person.util.PsnPersonUtil;
import ext.module.easy.dao.EasyGeneralMasterDAO;
import ext.module.easy.model.EasyGeneralMaster;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.impt.dao.ImptImportContextDAO;
import ext.module.impt.model.ImptImportContext;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniPersonUtil;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonWrapper;

import java.util.Calendar;
import java.util.Properties;

/**
 * インポート RMO main class<br>
 */
public class Z004ImportRMO extends RmiAbstractRMO {

	/**
	 * Widths that numeric source ids are filled to with a '0' prefix before becoming codes:
	 * group01 for sections, group02 for facilities, jobType for positions, and personCode21 to 23
	 * for manage_id, staff_no and sch_reg_no. For example, a section_id of 7 becomes 0007.
	 * Changing a width changes every generated code, so rows already stored under the old codes
	 * would no longer match.
	 */
	int group01CodeLength = 4;
	int group02CodeLength = 4;
	int jobTypeCodeLength = 4;
	int personCode21Length = 8;
	int personCode22Length = 10;
	int personCode23Length = 8;

	/**
	 * importのメイン処理
	 */
	public void importFromSystsm(RmiRmoArgument rmoArg) throws Exception {

		// The request data is the domain id given to groups created by the section and facility
		// phases; the position and person phases do not receive it.
		int targetDomainId = rmoArg.getRequest().getDataAsInteger();

		// メインコネクションの自動コミットを無効化
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		dtsSession.getConnection().lendinglTimeoutDisabled();
		// With auto-commit off, the explicit commit after each phase makes that phase one unit of
		// work on the target.
		dtsSession.getConnection().setAutoCommit(false);

		// import用コネクションの初期化
		String driver = "sun.jdbc.odbc.JdbcOdbcDriver";
		String dbUrl = "jdbc:odbc:example_mysql";
		Properties dbConProps = new Properties();
		dbConProps.put("user", "");
		dbConProps.put("password", "");

		// コネクション設定
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup(driver, dbUrl, dbConProps);

		DtsSessionFactory sessionFactory = new DtsSessionFactory("main", connectionManager);
		DtsSession sourceSession = sessionFactory.createSession(this);
		sourceSession.getConnection().lendinglTimeoutDisabled();
		// The source is only read, so it runs with auto-commit on and is released in the finally
		// block; the main session belongs to the caller and is not released here.
		sourceSession.getConnection().setAutoCommit(true);

		try {

			ImptImportContext importContext = new ImptImportContext();
			importContext.sourceUrl = dbUrl;
			importContext.startTime = BcTimeUtil.createCalendar();

			importContext.note = "総合管理DBの取込";

			// Storing the context before any phase runs gives it the data id that each phase
			// writes into new rows as importId.
			ImptImportContextDAO.getInstance().putImportContext(dtsSession, importContext);


			// Each phase has its own try: an exception is logged, that phase's writes are rolled
			// back instead of committed, and the next phase still runs against whatever groups
			// already exist.
			try {
				this.transSectioon(dtsSession, sourceSession, targetDomainId, importContext);
				dtsSession.commit();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				dtsSession.rollback();
			}

			try {
				this.transFacility(dtsSession, sourceSession, targetDomainId, importContext);
				dtsSession.commit();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				dtsSession.rollback();
			}

			try {
				this.transPosition(dtsSession, sourceSession, importContext);
				dtsSession.commit();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				dtsSession.rollback();
			}


			try {
				this.transRiUser(dtsSession, sourceSession, importContext);
				dtsSession.commit();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				dtsSession.rollback();
			}


			importContext.endTime = BcTimeUtil.createCalendar();


			// Saved a second time, after all phases, so the context also carries endTime.
			ImptImportContextDAO.getInstance().putImportContext(dtsSession, importContext);


			sourceSession.commit();

		} catch (Exception ex) {
			BcLogUtil.error(ex);
		} finally {
			sourceSession.desturuct();
		}
	}

	/**
	 * setionの取込
	 */
	public void transSectioon(DtsSession dtsSession, DtsSession sourceSession, int domainId, ImptImportContext importContext) throws Exception {

		sourceSession.getSqlContext();

		// 取込対象数取得
		String query = " SELECT COUNT(*) FROM mst_section";

		// The same pattern opens every query method: a COUNT that only feeds log, rethrown on
		// failure, with the statement closed in finally either way.
		SqlStatement stmt = sourceSession.getConnection().createStatement();

		int totalCnt = 0;

		try {

			SqlResultSet rs = stmt.executeQuery(query);

			if (rs.next()) {
				totalCnt = rs.getInt(1);
			}

			rs.close();

		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}




		// 取込実行
		query = " SELECT section_id,section_name,section_name_kana,parent_section_id,code,delete_flg,auto_no_flg,msr_company_id,dosage_cd_default,dosage_cd_add_default,ext_phone_no FROM mst_section ORDER BY section_id";


		stmt = sourceSession.getConnection().createStatement();

		try {

			SqlResultSet rs = stmt.executeQuery(query);

			// dataNo is the 1-based row position, stored as importDataNo on created rows and
			// passed to log.
			int dataNo = 0;

			BcInteger columnIndex = new BcInteger();

			int section_id;
			String section_name;
			int parent_section_id;

			while (rs.next()) {
				dataNo ++;
				this.log("mst_section", totalCnt, dataNo);

				// Each getter reads the column at columnIndex and moves it on, so resetting it per
				// row and reading every selected column in order, unused ones included, keeps
				// values aligned with the SELECT list.
				columnIndex.value = 0;

				section_id = rs.getInt(columnIndex);
				section_name = rs.getString(columnIndex);
				// section_name_kana (未使用)
				rs.getString(columnIndex);

				Object tmpObj = rs.getObject(columnIndex);

				// A NULL parent_section_id becomes -1, which the check below treats as having no
				// parent.
				parent_section_id  = -1;

				if (tmpObj != null) {
					parent_section_id = (Integer)(tmpObj);
				}

				int groupClassId = 1;
				GrpmWords.getInstance().getGroupClassName(groupClassId);


				// 親グループ取得と更新
				GrpmGroup parentGroup = null;
				// Only positive parent ids are looked up; a missing parent is created with its
				// padded id as code, name and short name, so parent 12 yields a group named 0012
				// with parent id 0.
				if (parent_section_id > 0) {
					String parentCode = BcStringUtil.fillPrefix(parent_section_id, this.group01CodeLength, '0');

					parentGroup = GrpmGroupDAO.getInstance().getGroupByCode(dtsSession, groupClassId, parentCode);

					if (parentGroup == null) {

						parentGroup = new GrpmGroup();
						parentGroup.setDomainId(domainId);
						parentGroup.setParentId(0);

						parentGroup.code = parentCode;
						parentGroup.name = parentCode;
						parentGroup.nameShort = parentCode;
						parentGroup.importId = importContext.getDataId();
						parentGroup.importDataNo = dataNo;
						parentGroup.note = "総合管理DBからの取込";

						GrpmGroupDAO.getInstance().putGroup(dtsSession, groupClassId, parentGroup);
					}

				} else {
					// Without a parent, an unsaved group object with data id 0 is used, so a
					// section written below gets parent id 0.
					parentGroup = new GrpmGroup();
					parentGroup.setDomainId(domainId);
					parentGroup.setDataId(0);
					parentGroup.setParentId(-1);
				}


				// Rows with a non-positive section_id stop after the parent handling, so only
				// their parent can still be created.
				if (section_id > 0) {

					// grpmグループ更新
					String groupCode = BcStringUtil.fillPrefix(section_id, this.group01CodeLength, '0');


					GrpmGroup group = GrpmGroupDAO.getInstance().getGroupByCode(dtsSession, groupClassId, -1, groupCode);

					boolean doUpdate = false;

					// A new group is always written; an existing one only when its stored name
					// differs from section_name.
					if (group == null) {
						group = new GrpmGroup();
						group.setDomainId(domainId);
						group.code = groupCode;

						group.importId = importContext.getDataId();
						group.importDataNo = dataNo;
						group.note = "総合管理DBからの取込";

						doUpdate = true;
					}



					if (!BcStringUtil.equals(group.name, section_name)) {
						doUpdate = true;
					}


					if (doUpdate) {

						// The parent link is set only on writes, so a section whose parent changed
						// but whose name did not keeps its old parent.
						group.setParentId(parentGroup.getDataId());

						group.name = section_name;
						group.nameShort = section_name;

						GrpmGroupDAO.getInstance().putGroup(dtsSession, groupClassId, group);
					}
				}
			} // end while (rs.next()) {

			rs.close();

		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

	}


	/**
	 * facilityの取込
	 */
	public void transFacility(DtsSession dtsSession, DtsSession sourceSession, int domainId, ImptImportContext importContext) throws Exception {

		sourceSession.getSqlContext();

		// 取込対象数取得
		String query = " SELECT COUNT(*) FROM mst_facility";

		SqlStatement stmt = sourceSession.getConnection().createStatement();

		int totalCnt = 0;

		try {

			SqlResultSet rs = stmt.executeQuery(query);

			if (rs.next()) {
				totalCnt = rs.getInt(1);
			}

			rs.close();

		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}




		// 取込実行
		query = " SELECT facility_id,facility_name,facility_code,parent_facility_id,chief_last_name,chief_first_name FROM mst_facility ORDER BY facility_id";


		stmt = sourceSession.getConnection().createStatement();

		try {

			SqlResultSet rs = stmt.executeQuery(query);

			int dataNo = 0;
			BcInteger columnIndex = new BcInteger();

			int facility_id;
			String facility_name;
			String facility_code;
			int parent_facility_id;
			String chief_last_name;
			String chief_first_name;


			while (rs.next()) {
				dataNo ++;
				this.log("mst_facility", totalCnt, dataNo);

				columnIndex.value = 0;

				facility_id = rs.getInt(columnIndex);
				facility_name = rs.getString(columnIndex);
				facility_code = rs.getString(columnIndex);

				// The parent id is the fourth column, so it is read as an object here, before the
				// chief names, and converted afterwards; NULL becomes -1.
				Object tmpObj = rs.getObject(columnIndex);

				chief_last_name = rs.getString(columnIndex);
				chief_first_name = rs.getString(columnIndex);

				parent_facility_id  = -1;

				if (tmpObj != null) {
					parent_facility_id = (Integer)(tmpObj);
				}


				int groupClassId = 2;
				GrpmWords.getInstance().getGroupClassName(groupClassId);


				// 親グループ取得と更新
				GrpmGroup parentGroup = null;
				// Unlike sections, a parent id of 0 is also looked up, as code 0000; only NULL
				// skips the parent.
				if (parent_facility_id >= 0) {
					String parentCode = BcStringUtil.fillPrefix(parent_facility_id, this.group02CodeLength, '0');

					parentGroup = GrpmGroupDAO.getInstance().getGroupByCode(dtsSession, groupClassId, parentCode);

					if (parentGroup == null) {

						parentGroup = new GrpmGroup();
						parentGroup.setDomainId(domainId);
						parentGroup.setParentId(0);

						parentGroup.code = parentCode;
						parentGroup.name = parentCode;
						parentGroup.nameShort = parentCode;
						parentGroup.importId = importContext.getDataId();
						parentGroup.importDataNo = dataNo;
						parentGroup.note = "総合管理DBからの取込";

						GrpmGroupDAO.getInstance().putGroup(dtsSession, groupClassId, parentGroup);
					}

				} else {
					parentGroup = new GrpmGroup();
					parentGroup.setDomainId(domainId);
					parentGroup.setDataId(0);
					parentGroup.setParentId(-1);
				}


				// facilityグループ取得と更新
				String groupCode = BcStringUtil.fillPrefix(facility_id, this.group02CodeLength, '0');


				GrpmGroup group = GrpmGroupDAO.getInstance().getGroupByCode(dtsSession, groupClassId, -1, groupCode);

				boolean doUpdate = false;

				if (group == null) {
					group = new GrpmGroup();
					group.setDomainId(domainId);
					group.code = groupCode;

					group.importId = importContext.getDataId();
					group.importDataNo = dataNo;
					group.note = "総合管理DBからの取込";

					doUpdate = true;
				}

				// The chief's merged name is kept in the group's note and replaces the import note
				// a new group starts with.
				String chiefName = PsnPersonUtil.margeName(chief_last_name, chief_first_name);

				if (!BcStringUtil.equals(group.name, facility_name)) {
					doUpdate = true;
				}

				// nameShort holds facility_code rather than a copy of the name, so a change to the
				// name, the code or the chief triggers a write.
				if (!BcStringUtil.equals(group.nameShort, facility_code)) {
					doUpdate = true;
				}

				if (!BcStringUtil.equals(group.note, chiefName)) {
					doUpdate = true;
				}


				if (doUpdate) {

					group.setParentId(parentGroup.getDataId());

					group.name = facility_name;
					group.nameShort = facility_code;

					group.note = chiefName;

					GrpmGroupDAO.getInstance().putGroup(dtsSession, groupClassId, group);
				}


			} // end while (rs.next()) {

			rs.close();

		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

	}


	/**
	 * positionの取込
	 */
	public void transPosition(DtsSession dtsSession, DtsSession sourceSession, ImptImportContext importContext) throws Exception {

		sourceSession.getSqlContext();

		// 取込対象数取得
		String query = " SELECT COUNT(*) FROM mst_position";

		SqlStatement stmt = sourceSession.getConnection().createStatement();

		int totalCnt = 0;

		try {

			SqlResultSet rs = stmt.executeQuery(query);

			if (rs.next()) {
				totalCnt = rs.getInt(1);
			}

			rs.close();

		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}




		// 取込実行
		query = " SELECT position_id,position_name,position_code FROM mst_position ORDER BY position_id";


		stmt = sourceSession.getConnection().createStatement();

		try {

			SqlResultSet rs = stmt.executeQuery(query);

			BcInteger columnIndex = new BcInteger();
			int dataNo = 0;


			int position_id;
			String position_name;


			while (rs.next()) {
				dataNo ++;
				this.log("mst_position", totalCnt, dataNo);

				columnIndex.value = 0;

				position_id = rs.getInt(columnIndex);
				position_name = rs.getString(columnIndex);
				// position_code (未使用)
				rs.getString(columnIndex);

				// position_id becomes the job-type code, so 3 is matched against the psni_job_type
				// general master as 0003.
				String jobTypeCode = BcStringUtil.fillPrefix(position_id, this.jobTypeCodeLength, '0');



				// 職種取込
				EasyGeneralMaster jobType = EasyGeneralMasterDAO.getInstance().getGeneralMasterByCode(dtsSession, "psni_job_type", jobTypeCode);

				if (jobType == null) {
					jobType = new EasyGeneralMaster();
					// New job types are created in domain 201 and, like existing ones, written
					// only when their name differs from position_name.
					jobType.setDomainId(201);
					jobType.code = jobTypeCode;
				}

				boolean doUpdate = false;
				if (!BcStringUtil.equals(jobType.name, position_name)) {
					doUpdate = true;
				}

				if (doUpdate) {
					jobType.name = position_name;
					jobType.nameShort = position_name;

					EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSession, "psni_job_type", jobType);
				}



			} // end while (rs.next()) {

			rs.close();

		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

	}





	/**
	 * Called once per source row with the table name, the COUNT result and the 1-based row number;
	 * the body is empty, so no progress is reported.
	 */
	public void log(String dataName, int totalCnt, int cnt) throws Exception {

	}

	/**
	 * tbl_ri_userの全件取込
	 */
	public void transRiUser(DtsSession dtsSession, DtsSession sourceSession, ImptImportContext importContext) throws Exception {

		sourceSession.getSqlContext();


		// 取込対象数取得
		String query = " SELECT COUNT(*) FROM tbl_RI_user";

		SqlStatement stmt = sourceSession.getConnection().createStatement();

		int totalCnt = 0;

		try {

			SqlResultSet rs = stmt.executeQuery(query);

			if (rs.next()) {
				totalCnt = rs.getInt(1);
			}

			rs.close();

		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}




		// 取込実行
		query = " SELECT a.manage_id,last_name,first_name,last_name_kana,first_name_kana,sex,birthday,mail_addr,note_,health_no,staff_no,sch_reg_no,old_ri_manage_no,old_dna_manage_no,facility_id,mst_position.position_name FROM (tbl_RI_user AS a LEFT JOIN mst_position ON a.position_id=mst_position.position_id) ORDER BY a.manage_id";
		// The LEFT JOIN keeps users whose position_id has no mst_position row, giving them a NULL
		// position_name; rows come ordered by manage_id.
		BcLogUtil.debug("query=" + query);

		stmt = sourceSession.getConnection().createStatement();

		try {

			SqlResultSet rs = stmt.executeQuery(query);

			int dataNo = 0;

			BcInteger columnIndex = new BcInteger();

			while (rs.next()) {
				dataNo ++;

				// The cursor is reset here and advanced inside transRiUserL2, which must read all
				// sixteen selected columns in order.
				columnIndex.value = 0;

				this.log("tbl_RI_user", totalCnt, dataNo);

				// An exception from any single user propagates and ends the whole phase, so
				// importFromSystsm skips its commit.
				transRiUserL2(dtsSession, sourceSession, importContext, rs, columnIndex, dataNo);
			} // end while (rs.next()) {

			rs.close();

		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

	}




	/**
	 * 個人更新用のdata一件取込
	 */
	public void transRiUserL2(DtsSession dtsSession, DtsSession sourceSession, ImptImportContext importContext, SqlResultSet rs, BcInteger columnIndex, int dataNo) throws Exception  {

		sourceSession.getSqlContext();

			int manage_id;
			String last_name;
			String first_name;

			String last_name_kana;
			String first_name_kana;
			int sex;

			Calendar birthday;

			String staff_no;
			String sch_reg_no;

			int facilityId;

			String positionName;


			// Reads follow the SELECT order in transRiUser; adding or removing a column there
			// needs the same change here.
			manage_id = rs.getInt(columnIndex);
			last_name = rs.getString(columnIndex);
			first_name = rs.getString(columnIndex);

			last_name_kana = rs.getString(columnIndex);
			first_name_kana = rs.getString(columnIndex);
			sex = rs.getInt(columnIndex);

			birthday = rs.getCalendar(columnIndex);

			// mail_addr, note_, health_no (未使用)
			rs.getString(columnIndex);
			rs.getString(columnIndex);
			rs.getString(columnIndex);

			staff_no = rs.getString(columnIndex);
			sch_reg_no = rs.getString(columnIndex);

			// old_ri_manage_no, old_dna_manage_no (未使用)
			rs.getString(columnIndex);
			rs.getString(columnIndex);

			facilityId = rs.getInt(columnIndex);

			positionName = rs.getString(columnIndex);


			// 各種IDの入れ替え

				int personId = -1;

				PsniPersonWrapper personWrapper = null;
				boolean doUpdate = false;

				// person summaryの取得
				String code21 = BcStringUtil.fillPrefix(Integer.toString(manage_id), this.personCode21Length, '0');

				// manage_id padded to eight digits, so 345 as 00000345, is the person's class 21
				// code and decides between updating an existing person and creating one.
				personId = PsniPersonSummaryDAO.getInstance().getPersonIdByCode(dtsSession, 21, code21);

				// A positive id means a person already holds that code; otherwise a new wrapper is
				// built and always saved.
				if (personId > 0) {
					// 既存個人の取得
					personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
				} else {

					// 新規個人の作成
					personWrapper = new PsniPersonWrapper();

					int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
					personWrapper.personSummary.charKeys[charKeysIndex] = BcStringUtil.fillPrefix(code21, this.personCode21Length, '0');

					personWrapper.personBasic.importId = importContext.getDataId();
					personWrapper.personBasic.importDataNo = dataNo;

					doUpdate = true;
				}


				// 職員番号の正規化
				String staffNoCode = BcStringUtil.fillPrefix(staff_no, this.personCode22Length, '0');

				// staff_no is padded to ten characters and sch_reg_no to eight, then stored in the
				// class 22 and 23 slots of charKeys, each marking the person for saving only when
				// its slot differs.
				int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(22);
				if (!BcStringUtil.equals(personWrapper.personSummary.charKeys[charKeysIndex], staffNoCode)) {
					personWrapper.personSummary.charKeys[charKeysIndex] = staffNoCode;
					doUpdate = true;
				}

				// 学生番号の正規化
				charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(23);


				String schRegNoCode = BcStringUtil.fillPrefix(sch_reg_no, this.personCode23Length, '0');

				if (!BcStringUtil.equals(personWrapper.personSummary.charKeys[charKeysIndex], schRegNoCode)) {
					personWrapper.personSummary.charKeys[charKeysIndex] = schRegNoCode;
					doUpdate = true;
				}


				// person Basic の更新
				PsniPersonBasic newPersonBasic = (PsniPersonBasic)personWrapper.personBasic.clone();

				newPersonBasic.name = PsnPersonUtil.margeName(last_name, first_name);
				newPersonBasic.nameKana = PsnPersonUtil.margeName(last_name_kana, first_name_kana);

				PsniPersonUtil.setPersaonName(newPersonBasic.name, newPersonBasic.nameKana, newPersonBasic);

				if (!BcStringUtil.equals(personWrapper.personBasic.name, newPersonBasic.name))  {
					personWrapper.personBasic.name = newPersonBasic.name;
					doUpdate = true;
				}


				if (!BcStringUtil.equals(personWrapper.personBasic.nameKana, newPersonBasic.nameKana))  {
					personWrapper.personBasic.nameKana = newPersonBasic.nameKana;
					doUpdate = true;
				}

				// nameRoman is copied without setting doUpdate, so it is saved only when some
				// other field also changed.
				personWrapper.personBasic.nameRoman = newPersonBasic.nameRoman;

				// The birthday is compared as read from the source but stored as the toYyyyMMdd
				// form of it.
				if (!BcCompareUtil.equals(personWrapper.personBasic.birthday, birthday)) {
					personWrapper.personBasic.birthday = BcTimeUtil.toYyyyMMdd(birthday);
					doUpdate = true;
				}


				// Source sex 1 maps to the male code, 2 to the female code, and any other value
				// clears the code.
				switch (sex) {
					case 1: {
						newPersonBasic.sexCode = PsnPersonConstants.Sex.male.code;
						break;
					}
					case 2: {
						newPersonBasic.sexCode= PsnPersonConstants.Sex.female.code;
						break;
					}
					default: newPersonBasic.sexCode = null; break;
				}

				if (!BcStringUtil.equals(personWrapper.personBasic.sexCode, newPersonBasic.sexCode)) {
					personWrapper.personBasic.sexCode = newPersonBasic.sexCode;
					doUpdate = true;
				}


				// 職種名の更新
				if (!BcStringUtil.equals(personWrapper.personSummary.texts[7], positionName)) {
					// Slot 7 of the summary texts carries the joined position name as text, not a
					// job-type code.
					personWrapper.personSummary.texts[7] = positionName;
					doUpdate = true;
				}


				// 診療科情報の取込
				int sectionId = this.getSectionId(sourceSession, manage_id);
				// The section comes from a separate per-user query for the primary row; a relation
				// is set only when a class 1 group with that padded code exists, so a missing
				// section leaves any earlier relation unchanged.
				int groupClassId = 1; // 診療科
				String groupCode = BcStringUtil.fillPrefix(sectionId, this.group01CodeLength, '0');
				GrpmGroup group = GrpmGroupDAO.getInstance().getGroupByCode(dtsSession, groupClassId, groupCode);
				if (group != null) {
					GrpmRelation grpmRelation = personWrapper.getGroupRelation(groupClassId);
					if (grpmRelation == null) {
						grpmRelation = new GrpmRelation();
					}

					// A relation is rewritten only when it points at a different group data id,
					// and only then is it attached through setGroupRelation.
					if (grpmRelation.toDataId != group.getDataId()) {
						grpmRelation.toDataId = group.getDataId();
						personWrapper.setGroupRelation(groupClassId, grpmRelation);
						doUpdate = true;
					}
				}



				// facility_id from the user row is matched the same way against the class 2 groups
				// written by the facility phase.
				int facilityGroupClassId = 2; // 施設（部門）
				String facilityGroupCode = BcStringUtil.fillPrefix(facilityId, this.group02CodeLength, '0');
				GrpmGroup facilityGroup = GrpmGroupDAO.getInstance().getGroupByCode(dtsSession, facilityGroupClassId, facilityGroupCode);
				if (facilityGroup != null) {

					GrpmRelation grpmRelation = personWrapper.getGroupRelation(facilityGroupClassId);
					if (grpmRelation == null) {
						grpmRelation = new GrpmRelation();
					}

					if (grpmRelation.toDataId != facilityGroup.getDataId()) {
						grpmRelation.toDataId = facilityGroup.getDataId();
						personWrapper.setGroupRelation(facilityGroupClassId, grpmRelation);
						doUpdate = true;
					}
				}


				// The basic record is written before the wrapper, and neither is written when
				// nothing differed.
				if (doUpdate) {
					PsniPersonBasicDAO.getInstance().putEntity(dtsSession, personWrapper.personBasic);
					PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, personWrapper);
				}

	}




	/**
	 * Returns the section_id of the user's tbl_RI_user_section row with primary_cls 1, or -1 when
	 * there is none; with several such rows only the first returned is used. It runs on a new
	 * statement of the source connection while the caller's user result set is still open.
	 */
	protected int getSectionId(DtsSession sourceSession, int manage_id) throws Exception {

		sourceSession.getSqlContext();

		String query = " SELECT section_id"
									+ " FROM tbl_RI_user_section"
									+ " WHERE manage_id=" + manage_id
									+ " AND" +
									" primary_cls=1"
									;

		SqlStatement stmt = sourceSession.getConnection().createStatement();

		int sectionId = -1;

		try {

			SqlResultSet rs = stmt.executeQuery(query);

			if (rs.next()) {
				sectionId = rs.getInt(1);
			}

			rs.close();

		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		return sectionId;
	}


}

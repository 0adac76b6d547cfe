/*
 * Runs server-side operations on person records: it resets or sets a selection flag stored in
 * summary texts[3], runs a person code shift task, and performs name identification that merges
 * matching persons. Name identification keeps persons that pass isTarget, builds name/birthday
 * entries for them, adds past-name entries taken from summary texts[12] and texts[13], then
 * searches each kept person at an 85 similarity bound and hands every match group to personMarge,
 * committing after each merge. personMarge looks up the enterprise with code "00523" once and
 * keeps it in a field for all later groups. Each request operation reports its outcome by adding a
 * BcResult to the response.
 */
package ext.module.zctm.z002.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.libx.person.nameIidentification.PsnNameBirthday;
import ext.libx.person.nameIidentification.PsnNameBirthdayImpl;
import ext.libx.person.nameIidentification.PsnNameIdentification;
import ext.module.easy.common.EasyConstants;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniServerUtil;
import ext.module.rdex.dao.RdexPersonalDosimeterDAO;
import ext.module.rdex.model.RdexPersonalDosimeter;
import ext.module.zctm.z002.common.Z002Words;
import ext.module.zctm.z002.server.Z002PersonCodeShiftTask;
import ext.scf.server.ScfServerLoggerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 共通RMO
 *
 */
public class Z002GeneralRMO extends RmiAbstractRMO {

	/**
	 * Each constant's value is the name of the public method it matches.
	 */
	public static final String METHOD_clearSelectionFlag = "clearSelectionFlag";
	public static final String METHOD_putSelectionFlag = "putSelectionFlag";
	public static final String METHOD_personNameIdentification = "personNameIdentification";
	public static final String METHOD_personCodeShift = "personCodeShift";

	/**
	 * Null until the first personMarge call loads it, then reused for the rest of this object's
	 * life.
	 */
	EntpEnterprise enterprise00523;

	/**
	 * コンストラクタです
	 * @throws Exception 初期化の時に例外が発生した場合
	 */
	public Z002GeneralRMO() throws Exception {
	}

	/**
	 * 抽出対象フラグ表示切替初期化
	 * @param rmoArg
	 * @throws Exception
	 */
	public void clearSelectionFlag(RmiRmoArgument rmoArg) throws Exception {
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// The count returned by the DAO is the number reported in the info message.
		int cnt = PsniPersonSummaryDAO.getInstance().updateSummaryText(dtsSession);

		BcResult result = new BcResult();
		result.addInfo("抽出対象フラグを初期化しました。件数="+cnt);
		rmoArg.getRespons().addData(result);
	}

	public void putSelectionFlag(RmiRmoArgument rmoArg) throws Exception {
		// Request data must be a map from person id to checked state; each entry overwrites that
		// person's summary flag and saves it at once.
		Map<Integer, Boolean> personIdCheckMap = (Map<Integer, Boolean>) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		for(Map.Entry<Integer, Boolean> mapEntry : personIdCheckMap.entrySet()) {
			PsniPersonSummary personSummary = PsniPersonSummaryDAO.getInstance().getPersonSummary(dtsSession, mapEntry.getKey());
			// The flag is kept as the decimal string of the toPt4Vale value.
			personSummary.texts[3] = Integer.toString(EasyConstants.toPt4Vale(mapEntry.getValue()));
			PsniPersonSummaryDAO.getInstance().putEntity(dtsSession, personSummary);
		}

		BcResult result = new BcResult();
		// The reported count is the number of map entries sent, not a count of changed rows.
		result.addInfo("抽出対象フラグを更新しました。件数="+personIdCheckMap.size());
		rmoArg.getRespons().addData(result);
	}

	/**
	 * 個人IDシフト
	 * @param rmoArg
	 * @throws Exception
	 */
	public void personCodeShift(RmiRmoArgument rmoArg) throws Exception {
		// The "lhId" request object selects the server logger that the task writes to.
		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		BcLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		dtsSession.getConnection().lendinglTimeoutDisabled();

		Z002PersonCodeShiftTask personCodeShiftTask = new Z002PersonCodeShiftTask();
		personCodeShiftTask.setLogger(logger);
		personCodeShiftTask.setResource(dtsSession);
		// The task runs synchronously on this session; if it throws, no result is added and the
		// exception propagates.
		personCodeShiftTask.taskProcess();

		BcResult result = new BcResult();
		result.addInfo(Z002Words.getInstance().職員番号シフト_就業場所初期化+"を完了しました。");
		rmoArg.getRespons().addData(result);
	}

	/**
	 * 名寄せ処理
	 * @param rmoArg
	 * @throws Exception
	 */
	public void personNameIdentification(RmiRmoArgument rmoArg) throws Exception {
		/** 共通情報を取得します。 */
		rmoArg.getRequest();

		// Request data is ignored; the work is done by the overload below with the default logger.
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		personNameIdentification(dtsSession, BcLogUtil.getDefaultLogger());
		BcLogUtil.debug("personNameIdentification complete.");
	}

	/**
	 * 名寄せ
	 * @param dtsSession
	 * @param logger
	 * @throws Exception
	 */
	public void personNameIdentification(DtsSession dtsSession, BcLogger logger) throws Exception {

		{

			/** 全リスト */
			List<PsniPersonBasic> personBasicListTemp = PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession, -1);
			logger.debug("personBasicListTemp.size()="+personBasicListTemp.size());

			/** 名寄せ対象リスト */
			List<PsniPersonBasic> personBasicList = new ArrayList<PsniPersonBasic>();

			// Only persons that pass isTarget become search sources and current-name entries; the
			// rest are kept for the past-name pass.
			for(int i=0; i<personBasicListTemp.size(); i++) {
				PsniPersonBasic personBasic = personBasicListTemp.get(i);
				boolean isOk = false;
				isOk = isTarget(personBasic.name);

				if(isOk) {
					personBasicList.add(personBasic);
				}
			}

			List<PsnNameBirthday> nameBirthdayList = PsniServerUtil.getInstance().createNameBirthdayList(personBasicList);
			logger.debug("nameBirthdayList.size()="+nameBirthdayList.size());

			// Past names are added for every person in the full list, so a person excluded by
			// isTarget can still be matched through a past name.
			for(int i=0; i<personBasicListTemp.size(); i++) {
				PsniPersonBasic personBasic = personBasicListTemp.get(i);
				PsniPersonSummary personSummary = PsniPersonSummaryDAO.getInstance().getPersonSummary(dtsSession, personBasic.getDataId());

				/** 過去氏名漢字 */
				String pastName = personSummary.texts[12];
				// A comma-separated past-name field becomes one entry per name, each with the
				// person's id and birthday.
				List<PsnNameBirthday> pastNameList = pastNameProcess(personBasic.getDataId(), personBasic.birthday, pastName);
				nameBirthdayList.addAll(pastNameList);

				/** 過去氏名カナ */
				String pastNameKana = personSummary.texts[13];
				List<PsnNameBirthday> pastKanaList = pastNameProcess(personBasic.getDataId(), personBasic.birthday, pastNameKana);
				nameBirthdayList.addAll(pastKanaList);
			}

			PsnNameIdentification personIdentification = new PsnNameIdentification();
			// The search index is built once from all entries before any matching starts, so
			// merges done below do not change it.
			personIdentification.init(nameBirthdayList);

			/** 統合済みリスト */
			List<Object> fixedPersonIdList = new ArrayList<Object>();

			/** 名寄せロジック */
			for(int i=0; i<personBasicList.size(); i++) {
				int step = (i+1) % 100;
				PsniPersonBasic personBasic = personBasicList.get(i);
				/** 統合済みの場合は除外 */
				if(!fixedPersonIdList.contains(personBasic.getDataId())) {

					/** 名寄せ対象リスト */
					List<Object> margPersonIdList = new ArrayList<Object>();
					// The searching person is always first in its own merge group.
					margPersonIdList.add(personBasic.getDataId());

					float enableSimilarRate = 85;/** 類似判定下限値 */
					// Only entries scoring at least 85 are returned; ids are read from the map
					// values.
					Map<Object, PsnNameBirthday> personIdMap = personIdentification.doSerch(personBasic.getDataId(), personBasic.birthday, enableSimilarRate, personBasic.name,personBasic.nameKana);
					logger.debug("  結果:personIdMap.size()="+personIdMap.size());
					for(PsnNameBirthday nameBirthday : personIdMap.values()) {
						// Matched ids are marked as handled so they never start a group of their
						// own, so each person joins at most the first group that finds it.
						fixedPersonIdList.add(nameBirthday.getId());
						margPersonIdList.add(nameBirthday.getId());
					}
					fixedPersonIdList.add(personBasic.getDataId());

					// A group of one means no match, so nothing is merged; committing per group
					// keeps earlier merges even if a later one fails.
					if(margPersonIdList.size() > 1) {
						personMarge(dtsSession, margPersonIdList);
						dtsSession.commit();
					}
				}
			}
		}
	}

	/**
	 * Returns an empty list for an empty source; otherwise "A,B" yields two entries sharing the id
	 * and birthday, each noted as a past name, with empty tokens skipped.
	 */
	public List<PsnNameBirthday> pastNameProcess(int personId, int birthday, String srcName) throws Exception {
		List<PsnNameBirthday> nameBirthdayList = new ArrayList<PsnNameBirthday>();

		if(!BcStringUtil.isEmpty(srcName)) {
			List<String> strList = BcStringUtil.stringTokenize(srcName, ',',false,true);

			for(int j=0; j<strList.size(); j++) {
				String aName = strList.get(j);

				if(!BcStringUtil.isEmpty(aName)) {
					PsnNameBirthdayImpl nameBirthday = PsniServerUtil.getInstance().createNameBirthday(personId, aName, birthday);
					nameBirthday.note = "過去氏名";
					nameBirthdayList.add(nameBirthday);
				}
			}

			return nameBirthdayList;
		}

		return nameBirthdayList;
	}

	/**
	 * 個人マージ
	 * @param dtsSession
	 * @param personIdList
	 * @throws Exception
	 */
	public void personMarge(DtsSession dtsSession, List<Object> personIdList) throws Exception {
		// Cached after the first lookup, so every later group compares against the same
		// enterprise.
		if(enterprise00523 == null) {
			enterprise00523 = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(dtsSession, 11, "00523");
		}
		Map<Integer, PsniPersonWrapper> personMap = new HashMap<Integer, PsniPersonWrapper>();

		List<Object> mainCandidateIdList = new ArrayList<Object>();
		int mainPersonId = -1;
		int cnt00523 = 0;

		// For each person, load the wrapper for later logging and merging, then count dosimeters
		// at the cached enterprise and elsewhere.
		for(int i=0; i<personIdList.size(); i++) {
			int personId = (Integer)personIdList.get(i);

			PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
			personMap.put(personId, personWrapper);

			PsniPersonBasic personBasic = personWrapper.personBasic;
			List<RdexPersonalDosimeter> personalDosimeterList = RdexPersonalDosimeterDAO.getInstance().getPersonalDosimeterList(dtsSession, personBasic.getDataId(), -1, 11);
			int bCnt = 0;
			for(int j=0; j<personalDosimeterList.size(); j++) {
				RdexPersonalDosimeter personalDosimeter = personalDosimeterList.get(j);
				// cnt00523 adds up over the whole group, while bCnt is reset for each person.
				if(personalDosimeter.enterpriseId == enterprise00523.getDataId()) {
					cnt00523++;
				}else {
					bCnt++;
				}
			}

			/** 事業所00523以外の線量計を持たないもの */
			if(bCnt <= 0) {
				// A person whose dosimeters are all at the cached enterprise, or who has none, is
				// a candidate; the last one in list order becomes the main person. Example: group
				// 10,20,30 where 10 has a dosimeter elsewhere gives candidates 20,30 and main 30.
				mainCandidateIdList.add(personId);
				mainPersonId = personId;
			}
		}

		/** 拠点番号 00523 複数の場合は、情報を表示するだけ(対応しない) */
		if(cnt00523 > 1) {
			// More than one dosimeter at the cached enterprise across the group means the group is
			// only logged and nothing is merged.
			BcLogUtil.debug("");
			BcLogUtil.debug("---- 事業所番号00523 のバッジが複数");
			for(int i=0; i<personIdList.size(); i++) {
				int personId = (Integer)personIdList.get(i);
				PsniPersonWrapper wrapper = personMap.get(personId);
				personLog(wrapper);
			}
			return ;
		}

		// With fewer than two candidates there is nothing to merge; persons holding dosimeters
		// elsewhere are never merged.
		if(mainCandidateIdList.size() <= 1) {
			return ;
		}

		BcLogUtil.debug("");
		BcLogUtil.debug("---- 個人結合");

		/** 代表人物 */
		PsniPersonWrapper mainWrapper = personMap.get(mainPersonId);
		PsniPersonBasic mainBasic = mainWrapper.personBasic;
		personLog(mainWrapper);

		for(int i=0; i<mainCandidateIdList.size(); i++) {
			int personId = (Integer)mainCandidateIdList.get(i);
			// Every other candidate is merged into the main person; non-candidates in the group
			// are left as they are.
			if(personId != mainPersonId) {
				PsniPersonWrapper otherWrapper = personMap.get(personId);
				personLog(otherWrapper);

				/** 個人を代表個人に結合する。 */
				PsniServerUtil.getInstance().margePerson(dtsSession, mainPersonId, otherWrapper.personBasic.getDataId());
			}
		}
	}

	/**
	 * Joins the nlCode of each dosimeter's enterprise with commas in list order, keeping
	 * duplicates; no dosimeters gives an empty string.
	 */
	public String getOfficeCodes(DtsSession dtsSession, int personId) throws Exception {
		List<RdexPersonalDosimeter> personalDosimeterList = RdexPersonalDosimeterDAO.getInstance().getPersonalDosimeterList(dtsSession, personId, -1, 11);
		String officeCodes = "";
		for(int j=0; j<personalDosimeterList.size(); j++) {
			RdexPersonalDosimeter personalDosimeter = personalDosimeterList.get(j);
			EntpEnterprise enterprise = EntpEnterpriseDAO.getInstance().getEnterprise(dtsSession, personalDosimeter.enterpriseId);

			if(!BcStringUtil.isEmpty(officeCodes)) {
				officeCodes += ",";
			}
			officeCodes += enterprise.nlCode;
		}
		return officeCodes;
	}

	public void personLog(PsniPersonWrapper personWrapper) throws Exception {
		PsniPersonBasic personBasic = personWrapper.personBasic;

		/** バッジ番号(複数) */
		String badgeNumbers = personWrapper.personSummary.texts[0];

		// Summary texts[0] holds the badge numbers written to this log line.
		BcLogUtil.debug("  個人ID="+personBasic.getDataId()+" 氏名="+personBasic.name+" 氏名カナ="+personBasic.nameKana+" 生年月日="+personBasic.birthday+" バッジ番号="+badgeNumbers);
	}

	/**
	 * @param name
	 * @throws Exception
	 */
	public boolean isTarget( String name) throws Exception {


		// Empty names are never targets.
		if(BcStringUtil.isEmpty(name)) {
			return false;
		}
		boolean b = true;
		// The Latin prefixes are matched case-insensitively through toUpperCase, so "test01" is
		// excluded; the katakana prefixes must match exactly.
		if( name.toUpperCase().startsWith("SYSTEM") || name.toUpperCase().startsWith("NO.") || name.toUpperCase().startsWith("TEST")
				|| name.startsWith("モニタ") || name.startsWith("カンキヨウ") || name.startsWith("ホイント") || name.startsWith("ホウシャセン") ) {
			b = false;
		}
		return b;
	}
}

/*
 * Imports person records one parsed CSV row at a time. Each row is matched to a stored person by
 * personal ID, NL or CT dosimeter code, person identification code, or name and birthday; it then
 * either merges into that person or registers a new one. Per-row state lives in targetPerson,
 * importedPerson, isNewPerson and personCodeClass1, and transPersonBasicInfo resets it at the
 * start of every row. Context, definition, session and logger must be set before rows arrive, and
 * each setter forwards to the child modules built in the constructor. Per row, group import runs
 * first, then matching and field merging through updateValue, then dosimeter registration, then
 * the detail modules, then the final save.
 */
package ext.module.easy.server;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcKanaUtil;
import ext.base.util.BcRandamUtil;
import ext.lib.datasource.DtsSession;
import ext.libx.business.general.BsnGeneralWords;
import ext.libx.person.common.PsnPersonWords;
import ext.libx.person.nameIidentification.PsnNameBirthday;
import ext.libx.person.nameIidentification.PsnNameIdentification;
import ext.module.easy.common.EasyConstants;
import ext.module.easy.dao.EasyGeneralMasterDAO;
import ext.module.easy.model.EasyGeneralMaster;
import ext.module.entp.common.EntpWords;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.module.impt.server.ImptAbstractImportModule;
import ext.module.impt.server.ImptServerUtil;
import ext.module.mdcu.server.MdcuMedicalCheckupImport;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniPersonUtil;
import ext.module.psni.common.PsniWords;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniServerUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexPersonalDosimeterDAO;
import ext.module.rdex.model.RdexPersonalDosimeter;
import ext.module.rdex.model.RdexSummaryDose;
import ext.module.rdex.server.RdexExposureImport;
import ext.module.rdex.server.RdexInternalExposureImport;
import ext.module.rdex.server.RdexSummaryDoseImport;
import ext.scf5.dao.ZScfDomainPropertyDAO;
import ext.scf5.dao.ZScfPropertyDAOManager;
import ext.module.zctm.z002.common.Z002Constants;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 個人情報取り込み
 */
public class PsniPersonImport
  extends ImptAbstractImportModule
{
	// 更新対象の個人情報
	PsniPersonWrapper targetPerson;
	// 今回読み込んだ情報
	PsniPersonWrapper importedPerson = new PsniPersonWrapper();
	
	/**
	 * True only when parsedRowL2 created the current row's person. It makes updateValue take every
	 * imported value as is, and lets makeAccountAndPassword and setPersonGeneralProperty run.
	 * transPersonBasicInfo resets it to false for each row.
	 */
	boolean isNewPerson;

	// 所属団体の取り込みモジュール
	List<ImptAbstractImportModule> groupImportModules = new ArrayList<ImptAbstractImportModule>();
	// 個人詳細情報(線量、健康診断等)の取り込みモジュール
	List<ImptAbstractImportModule> detailImportModules = new ArrayList<ImptAbstractImportModule>();
	
	// 個人のフィルタ
	List<PsniAbstractPersonFilter> personFilterList = new ArrayList<PsniAbstractPersonFilter>();
  
	// 事業所情報
	EntpEnterprise enterprise = new EntpEnterprise();
	// NL線量計情報
	RdexPersonalDosimeter personalDosimeterNl = new RdexPersonalDosimeter();
  // CT線量計情報
	RdexPersonalDosimeter personalDosimeterCt = new RdexPersonalDosimeter();

	// 一次査定
	RdexSummaryDose summaryDoseFirst = new RdexSummaryDose();
	// 二次査定
	RdexSummaryDose summaryDoseSecond;
	
	// 団体取り込み
	public GrpmGroupImport groupImport;

	int y2Base = 30;
	
	// true : 新規事業所を自動生成する。
	boolean createEnterprise;
	// 個人識別コードに該当がない場合の処理
	int personCodeNoHitMode;
	// 個人識別モード
	int personAuthMode;
	
	// 個人の識別に用いた個人識別コードClass
	// 1:個人ID
	// 41:NL線量計コード
	// 42:CT線量計コード
	int personCodeClass1;
	
	/**
	 * Each mapper is looked up by map name in setImportDefine. A null mapper means the definition
	 * has no such column, and the step that reads it is skipped.
	 */
	ImptMapper mapper_personId;
	ImptMapper mapper_氏名;
	ImptMapper mapper_氏名カナ;
	ImptMapper mapper_氏名_姓カナ;
	ImptMapper mapper_氏名_名カナ;
	ImptMapper mapper_生年月日;
	ImptMapper mapper_性別;
	/**
	 * Holds one mapper per entry of PsniConstants.personCodeClasses, in the same order, so index i
	 * here always pairs with personCodeClasses[i].
	 */
	ImptMapper mapper_perosnCodes[];
	ImptMapper mapper_職種コード;
	ImptMapper mapper_職種名;
	
	ImptMapper mapper_個人TXT11;
	ImptMapper mapper_個人TXT12;
	
	// NL事業所
	ImptMapper mapper_nlEnterpriseCode;
	// NL線量計
	ImptMapper mapper_nlDosimeterCode;
	// CT事業所
	ImptMapper mapper_ctEnterpriseCode;
	// CT線量計
	ImptMapper mapper_ctDosimeterCode;
	
	// 所属団体ごとの更新モード
	int personGroupUpadteModes[]; 

	/**
	 * Prefix of the per-definition key holding a group class's update mode; the class id is
	 * appended, so a class id of 5 gives personGoroupUpdateMode_05.
	 */
	String KEY_personGoroupUpdateModeBase = "personGoroupUpdateMode_0";
	
	// 取り込む情報が所属するドメイン
	int targetDomainId = 201;
	
	// 今処理しているレコードの行番号
	int recCount;
	
	// 新規登録時の備考
	String newRegistrationNote;
	
	/**
	 * 氏名検索用の個人基本情報--個人識別モジュール
	 */
	PsnNameIdentification personIdentification;
	
	/**
	 * Random source for the account and password codes drawn in makeAccountAndPassword.
	 */
	protected Random random = new SecureRandom();

  /** 直前にログ出力した個人情報 */
  protected PsniPersonWrapper logPerson;
  
	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public PsniPersonImport()
			throws Exception
	{
		// 団体取り込み
		groupImport = new GrpmGroupImport(this);
		// Group modules are kept apart from detail modules because parsedRowL2 runs them before
		// person matching, so personGroupTrans can read groupImport.groups for the same row.
		groupImportModules.add(groupImport);

		// 線量情報取り込み
		RdexExposureImport exposureImport = new RdexExposureImport(this);
		// Detail modules receive a row only after the target person has been saved and its
		// dosimeters registered, and they run in the order they are added here.
		detailImportModules.add(exposureImport);
		
    // 一次査定取り込み
    RdexSummaryDoseImport summaryDoseImport = new RdexSummaryDoseImport(this);
    detailImportModules.add(summaryDoseImport);

		// 内部被曝モジュール
		RdexInternalExposureImport internalExposureImport = new RdexInternalExposureImport(this);
		detailImportModules.add(internalExposureImport);

    // 健康診断取り込み
		MdcuMedicalCheckupImport medicalCheckupImport = new MdcuMedicalCheckupImport(this);
		detailImportModules.add(medicalCheckupImport);
    
		// 個別取込
		Z002DataImport z002DataImport = new Z002DataImport(this);
		detailImportModules.add(z002DataImport);

		// 入退取込
		detailImportModules.add(new ext.module.gwio.server.GwioGatewayImport(this));
	}
	
	/**
	 * ImportContextを設定します。
	 * @param importContext ImportContext
	 */
	@Override
	public void setImportContext(ImptImportContext importContext)
	{
		// The context, like the definition, session and logger in the setters below, is pushed to
		// every child module so that all of them work on the same import.
		super.setImportContext(importContext);
		
		for (int i = 0; i < groupImportModules.size(); ++i) {
			groupImportModules.get(i).setImportContext(importContext);
		}
		for (int i = 0; i < detailImportModules.size(); ++i) {
			detailImportModules.get(i).setImportContext(importContext);
		}
	}
	
	/**
	 * ImptImportDefineを設定します。
	 * @param importDefine 取り込み定義オブジェクト
	 * @throws Exception
	 */
	@Override
	public void setImportDefine(ImptImportDefine importDefine)
			throws Exception
	{
		super.setImportDefine(importDefine);
		
		for (int i = 0; i < groupImportModules.size(); ++i) {
			groupImportModules.get(i).setImportDefine(importDefine);
		}
		for (int i = 0; i < detailImportModules.size(); ++i) {
			detailImportModules.get(i).setImportDefine(importDefine);
		}
		
		// 更新モードの取得
		ImptImportUtil.getInstance().nonLineNumberLog("更新モード(デフォルト=" + importDefine.updateMode);
		
		// 事業所自動生成フラグ
		String propVal;
		// All domain properties are read for targetDomainId. Boolean.parseBoolean gives false for
		// a missing or non-boolean value, so enterprises are only auto-created when the property
		// is explicitly true.
		propVal = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, targetDomainId,
				EasyConstants.SPK_createEnterprise);
		createEnterprise = Boolean.parseBoolean(propVal);
		ImptImportUtil.getInstance().nonLineNumberLog("事業所自動生成フラグ=" + createEnterprise);
		
		// 個人識別コードに該当がない場合の処理
		propVal = ZScfDomainPropertyDAO.getInstance().getProperty(
				dtsSession, targetDomainId, PsniConstants.SPK_personCodeNoHitMode);
		// Defaults to 3 when unset. In transPersonBasicInfo, modes 1 and 2 register an unmatched
		// row as a new person, mode 2 also skips the name search, and any other value only logs a
		// warning.
		personCodeNoHitMode = BcNumberUtil.parseInt(propVal, 3);
		BcLogUtil.info("personCodeNoHitMode=" + personCodeNoHitMode);
		ImptImportUtil.getInstance().nonLineNumberLog(
				"個人識別コードに該当が無い場合の処理=" + PsniWords.getInstance().getPersonCodeNoHitModeName(personCodeNoHitMode));
		
		// 個人識別モード
		// ・取込定義別プロパティに正の値が設定されている場合はそちらを優先し、
		// それ以外の場合は共有プロパティの値を用いる。
		propVal = ZScfDomainPropertyDAO.getInstance().getProperty(
				dtsSession, targetDomainId, PsniConstants.SPK_import_personAuthMode);
		// The shared value defaults to -1. The definition's personAnthMode property replaces it
		// only when positive: with shared 2, an override of 0 keeps 2, while an override of 3
		// gives 3.
		personAuthMode = BcNumberUtil.parseInt(propVal, -1);
		BcLogUtil.debug("共有プロパティにおける個人識別モード=" + personAuthMode);
		int personAuthModeOverride = BcNumberUtil.parseInt(importDefine.props.getProperty("personAnthMode"), -1);
		BcLogUtil.debug("取り込み定義における個人識別モード=" + personAuthModeOverride);
		if (0 < personAuthModeOverride) {
			personAuthMode = personAuthModeOverride;
		}
		ImptImportUtil.getInstance().nonLineNumberLog(
				PsniWords.getInstance().個人識別モード + "=" + PsniWords.getInstance().getPersonAuthenticationModeName(personAuthMode));
		
		// 個人基本情報系
		mapper_personId = importDefine.getMapperByMapName("個人ID");

		mapper_氏名 = importDefine.getMapperByMapName("氏名");
		// Only the name, birthday, sex and job-name mappers get setUpdateMode with a domain
		// property key; the kana, job-code, note and dosimeter mappers get no such call.
		ImptServerUtil.getInstance().setUpdateMode(dtsSession, mapper_氏名, PsniConstants.SPK_IDUM_personName);
		mapper_氏名カナ = importDefine.getMapperByMapName("氏名カナ");
		mapper_氏名_姓カナ = importDefine.getMapperByMapName("氏名_姓カナ");
		mapper_氏名_名カナ = importDefine.getMapperByMapName("氏名_名カナ");

		mapper_生年月日 = importDefine.getMapperByMapName("生年月日");
		ImptServerUtil.getInstance().setUpdateMode(dtsSession, mapper_生年月日, PsniConstants.SPK_IDUM_birthday);

		mapper_性別 = importDefine.getMapperByMapName("性別");
		ImptServerUtil.getInstance().setUpdateMode(dtsSession, mapper_性別, PsniConstants.SPK_IDUM_sex);
		
		mapper_perosnCodes = new ImptMapper[PsniConstants.personCodeClasses.length];
		for (int i = 0; i < PsniConstants.personCodeClasses.length; i++) {
			mapper_perosnCodes[i] = importDefine.getMapperByMapName(PsniConstants.toImportMapppingName(i));
		}
		
		mapper_職種コード = importDefine.getMapperByMapName("職種コード");

		mapper_職種名 = importDefine.getMapperByMapName("職種名");
		ImptServerUtil.getInstance().setUpdateMode(dtsSession, mapper_職種名, PsniConstants.SPK_IDUM_jobType);
		
		mapper_個人TXT11 = importDefine.getMapperByMapName("個人項目11");
		mapper_個人TXT12 = importDefine.getMapperByMapName("個人項目12");

		mapper_nlEnterpriseCode = importDefine.getMapperByMapName("NL事業所コード");
		mapper_nlDosimeterCode = importDefine.getMapperByMapName("NL線量計コード");
		
		mapper_ctEnterpriseCode = importDefine.getMapperByMapName("CT事業所コード");
		mapper_ctDosimeterCode = importDefine.getMapperByMapName("CT線量計コード");
		
		// Builds one update mode per group class, indexed like GrpmConstants.groupClassIdArray and
		// groupImport.groups, so personGroupTrans can use the same i for all three. Each mode
		// comes from getDataUpdateMode with the prefixed definition key and a domain property key
		// offset by i.
		personGroupUpadteModes = new int[GrpmConstants.groupClassIdArray.length];
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
			int groupClassId = GrpmConstants.groupClassIdArray[i];
			String name = GrpmWords.getInstance().getGroupClassName(groupClassId);
			String key = KEY_personGoroupUpdateModeBase + groupClassId;
			int upadteModeTemp = ImptServerUtil.getInstance().getDataUpdateMode(
				dtsSession, importDefine, name, key, PsniConstants.SPK_IDUM_personSectionBase + i);
			personGroupUpadteModes[i] = upadteModeTemp;
		}
		
		// Written into the note of every person this definition newly registers.
		// Properties.getProperty returns null when the property is absent.
		newRegistrationNote = importDefine.props.getProperty("newRegistrationNote");
		BcLogUtil.debug("newRegistrationNote=" + newRegistrationNote);
	}
	
	/**
	 * 内部系に使用するDataSourceオブジェクトを設定します。
	 * @param dtsSession DataSourceオブジェクト
	 * @throws Exception
	 */
	@Override
	public void setDtsSession(DtsSession dtsSession)
			throws Exception
	{
		super.setDtsSession(dtsSession);

		// 個人フィルタ: the customer filter only where its module (カスタマイズ002) is switched on.
		// Filters narrow the name-and-birthday candidates in transPersonBasicInfo; they receive their
		// logger and session there at each use.
		personFilterList.clear();
		if (Boolean.parseBoolean(ZScfPropertyDAOManager.getInstance().getDao(Z002Constants.TBNM_property).getValue(dtsSession, Z002Constants.PROPITID_moduleEnabled))) {
			personFilterList.add(new Z002PersonFilter());
		}
		
		for (int i = 0; i < groupImportModules.size(); ++i) {
			groupImportModules.get(i).setDtsSession(dtsSession);
		}
		for (int i = 0; i < detailImportModules.size(); ++i) {
			detailImportModules.get(i).setDtsSession(dtsSession);
		}
	}
	
	/**
	 * ロガーを設定します。
	 * @param logger ロガー
	 * @throws Exception
	 */
	@Override
	public void setLogger(BcLogger logger)
			throws Exception
	{
		super.setLogger(logger);
		
		for (int i = 0; i < groupImportModules.size(); ++i) {
			groupImportModules.get(i).setLogger(logger);
		}
		for (int i = 0; i < detailImportModules.size(); ++i) {
			detailImportModules.get(i).setLogger(logger);
		}
	}
	
	/**
	 * CSV1行分の解析結果を取り込みます。
	 * @param recCount 行番号
	 * @param valueList CSVの解析結果(各行の配列)
	 * @throws Exception
	 */
	@Override
	public void parsedRowL2(int recCount, List<String> valueList)
			throws Exception
	{
		// Stored because comparePersonName reads the row number from this field when it builds its
		// importId text.
		this.recCount = recCount;
		
		// A row whose values are all empty, or that has no values, is skipped before any module
		// sees it. transPersonBasicInfo does not run for it, so getCurrentPerson still returns the
		// previous row's person.
		if (isEmpty(valueList)) {
			BcLogUtil.info("行 " + recCount + " は値が設定されていません。valueList=" + valueList);
			return;
		}

		// 文字列の前処理
		for (int i = 0; i < valueList.size(); i++) {
			String rawValue = valueList.get(i);
			// 非対応文字の置換
			String converted = textReplase(rawValue);
			// Values are replaced in place, so the group and detail modules below see the
			// converted text as well.
			valueList.set(i, converted);
		}
		
		// 所属団体
		for (int i = 0; i < groupImportModules.size(); ++i) {
			// Runs before transPersonBasicInfo so that the groups resolved for this row are ready
			// when personGroupTrans reads groupImport.groups.
			groupImportModules.get(i).parsedRow(recCount, valueList);
		}
		
		// 個人基本情報部
		transPersonBasicInfo(recCount, valueList);

		// 読み込む情報が無い場合は次の行へ
		if (targetPerson == null) {
			// targetPerson is null when no person matched and none may be created, or when a
			// dosimeter check returned early. The rest of the row, detail modules included, is
			// then not imported.
			return;
		}
		
		// A data id of 0 or less marks the clone made by transPersonBasicInfo for a new person.
		// Saving it here first gives it an id for the comparisons, dosimeters and detail modules
		// below, and isNewPerson makes updateValue take every imported value.
		if (targetPerson.personBasic.getDataId() <= 0) {
			targetPerson.personBasic.note = newRegistrationNote;
			PsniPersonBasicDAO.getInstance().putEntity(dtsSession, targetPerson.personBasic);
			PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, targetPerson);
			isNewPerson = true;
			log("<個人情報：追加>", targetPerson, null);
		}
		
		// 氏名・氏名カナ
		comparePersonName();
		
		// 生年月日
		compareBirthday();

		// 性別
		personSexTrans(recCount, valueList);
		
		// 個人項目：職種名、職種コード
		personOccupationTrans(recCount, valueList);
		
		// 個人備考
		personNoteTrans(recCount, valueList);
		
		// 所属団体
		personGroupTrans();
		
		// アカウントとパスワード
		makeAccountAndPassword();
		
		// 個人プロパティ
		setPersonGeneralProperty();

		// 線量計情報
		boolean dosimeterNumberCheanged = false;
		// Needs both NL mappers. personalDosimeterNl was filled by personalDosimeterTrans for this
		// row, and a dosimeter is added only when existPersonalDosimeter reports no match, so
		// re-importing the same row adds nothing.
		if (mapper_nlEnterpriseCode != null && mapper_nlDosimeterCode != null) {
			personalDosimeterNl.personId = targetPerson.personBasic.getDataId();
			personalDosimeterNl.classId = 11;
			
			if (!RdexPersonalDosimeterDAO.getInstance().existPersonalDosimeter(
					dtsSession, personalDosimeterNl)) {
				// 新しく登録
				dosimeterNumberCheanged = true;
				RdexPersonalDosimeterDAO.getInstance().putPersonalDosimeter(dtsSession, personalDosimeterNl, false);
			}
		}
		// Same as the NL block but uses the CT dosimeter with class 21; both blocks can run for
		// one row.
		if (mapper_ctEnterpriseCode != null && mapper_ctDosimeterCode != null) {
			personalDosimeterCt.personId = targetPerson.personBasic.getDataId();
			personalDosimeterCt.classId = 21;
			
			if (!RdexPersonalDosimeterDAO.getInstance().existPersonalDosimeter(
					dtsSession, personalDosimeterCt)) {
				// 新しく登録
				dosimeterNumberCheanged = true;
				RdexPersonalDosimeterDAO.getInstance().putPersonalDosimeter(dtsSession, personalDosimeterCt, false);
			}
		}
    
		// 個別取込(詳細モジュールの取り込み)
		for (int i = 0; i < detailImportModules.size(); ++i) {
			// Detail modules get the converted valueList after the person and dosimeters are
			// stored, and before the final save.
			detailImportModules.get(i).parsedRow(recCount, valueList);
		}
		
		// The final save persists everything changed above: codes, names, fields, groups, account
		// and password. For a new person this is its second save.
		PsniPersonBasicDAO.getInstance().putEntity(dtsSession, targetPerson.personBasic);
		PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, targetPerson);
		
		return;
	}

	/**
	 * Passes one raw cell through BcStringUtil.convNonSupportedtChar; parsedRowL2 writes the
	 * result back into the row.
	 */
	private String textReplase(String sourceText) throws Exception
	{
		return BcStringUtil.convNonSupportedtChar(sourceText);
	}
	
	/**
	 * valueCollectionが空の状態かを調べます。
	 * @param valueCollection CSV1件毎の解析結果
	 * @return 空の場合true、それ以外の場合false
	 * @throws Exception
	 */
	private boolean isEmpty(Collection valueCollection)
			throws Exception
	{
		// Counts the values that BcStringUtil.isEmpty treats as empty; the row is empty when every
		// value is. A zero-size collection therefore counts as empty too, since 0 equals 0.
		int emptyCnt = 0;
		for (Object value : valueCollection) {
			if (BcStringUtil.isEmpty(value)) {
				emptyCnt++;
			}
		}
		
		if (valueCollection.size() == emptyCnt) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 個人基本情報部を取り込みます。
	 * @param recCount
	 * @param valueList
	 * @throws Exception
	 */
	protected void transPersonBasicInfo(int recCount, List<String> valueList)
			throws Exception
	{
		// Resets the per-row state so nothing leaks from the previous row; every step below reads
		// personCodeClass1 and importedPerson's id.
		personCodeClass1 = -1;

		targetPerson = null;
		importedPerson.clear();
		isNewPerson = false;

		// 個人ID(1)
		if (mapper_personId != null) {
			importedPerson.personBasic.setDataId(
					BcNumberUtil.parseInteger(
							ImptServerUtil.getInstance().reformString(dtsSession, mapper_personId, valueList)));
			// Only a positive ID is used. A positive ID that is not found throws an exception, so
			// the row fails instead of registering someone new; a found ID sets personCodeClass1
			// to 1.
			if (0 < importedPerson.personBasic.getDataId()) {
				if (!PsniPersonWrapperDAO.getInstance().getPersonWrapper(
						dtsSession, importedPerson.personBasic.getDataId(), importedPerson)) {
					throw new Exception(
							"'" + PsniWords.getInstance().個人ID + "' で個人識別を試みましたが、該当者が見つかりませんでした。");
				}
				personCodeClass1 = 1;
			}
		}
		
		// 線量計コード(2)
		personalDosimeterTrans(valueList);
		// personalDosimeterTrans has just reset and filled enterprise and both dosimeters. The
		// same enterprise object serves NL and CT, so when CT mappers exist its data id here is
		// the CT enterprise's. Every return below leaves targetPerson null, and parsedRowL2 then
		// skips the whole row.
		if (mapper_nlEnterpriseCode != null && mapper_nlDosimeterCode != null) {
			if (enterprise.getDataId() <= 0) {
				logger.info(EntpWords.getInstance().nlEnterpriseCode + " '" + enterprise.nlCode + "' はマスタ登録されていないため処理されませんでした。");
				return;
			}
			// 数値でない線量計コードは処理しない
			try {
				// Only the numeric check matters here; the parsed number is discarded. For
				// example, '01234' passes, while 'A1234' is logged and the row is skipped.
				Integer.parseInt(personalDosimeterNl.code);
			} catch (NumberFormatException ex) {
				logger.info(RdexWords.getInstance().線量計コード + " '" + personalDosimeterNl.code + "' は数値以外であるため処理されませんでした。");
				return;
			}
			if (BcStringUtil.equals(personalDosimeterNl.code, "00000")) {
				logger.info(RdexWords.getInstance().線量計コード + " '" + personalDosimeterNl.code + "' は規定により処理されませんでした。");
				return;
			}
			// Looks up the person holding this NL code at the enterprise with dosimeter class 11.
			// The result replaces any ID from step 1. personCodeClass1 becomes 41 even when nobody
			// is found, which blocks the code lookup in step 4.
			int tmpPersonId = RdexPersonalDosimeterDAO.getInstance().getPersonIdByDosimeterCode(
					dtsSession, personalDosimeterNl.enterpriseId, personalDosimeterNl.code, 11);
			importedPerson.personBasic.setDataId(tmpPersonId);
			personCodeClass1 = 41;
		}

		// CT線量計コード(2)
		if (mapper_ctEnterpriseCode != null && mapper_ctDosimeterCode != null) {
			// CT matching needs a CTデータ種別 column whose value is exactly 'I'. Without the column,
			// or with any other value, the method returns and the row is skipped.
			int tmpColIndex = importDefine.getIndex("CTデータ種別");
			if (tmpColIndex < 0) {
				return;
			}
			String ctDataClassCode = valueList.get(importDefine.getIndex("CTデータ種別"));
			if (!ctDataClassCode.equals("I")) {
				return;
			}
			if (enterprise.getDataId() <= 0) {
				logger.info(EntpWords.getInstance().ctEnterpriseCode + " '" + enterprise.ctCode + "' はマスタ登録されていないため処理されませんでした。");
				return;
			}
			// Same as the NL lookup, with dosimeter class 21; it sets personCodeClass1 to 42 and
			// overwrites any ID found so far.
			int tmpPersonId = RdexPersonalDosimeterDAO.getInstance().getPersonIdByDosimeterCode(
					dtsSession, personalDosimeterCt.enterpriseId, personalDosimeterCt.code, 21);
			importedPerson.personBasic.setDataId(tmpPersonId);
			personCodeClass1 = 42;
		}
		
		// 個人識別コード(3)
		for (int i = 0; i < PsniConstants.personCodeClasses.length; i++) {
			// The length property key for a class is SPK_personCodeLength plus the class id. All
			// codes are read even when an ID is already known, so they can be merged into the
			// target person later.
			int propKey = PsniConstants.SPK_personCodeLength + PsniConstants.personCodeClasses[i];
			int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(PsniConstants.personCodeClasses[i]);
			
			ImptMapper mapper = mapper_perosnCodes[i];
			importedPerson.personSummary.charKeys[charKeysIndex] = ImptServerUtil.getInstance().reformString(
					dtsSession, mapper, valueList, propKey);
		}
		
		// 個人IDの取得(4)
		// ・まだ識別されていない場合に、個人識別コードを参照して個人IDを取得する。
		for (int i = 0; i < PsniConstants.personCodeClasses.length; i++) {
			int personCodeClassId = PsniConstants.personCodeClasses[i];
			int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(personCodeClassId);
			
			String personCode = importedPerson.personSummary.charKeys[charKeysIndex];
			// Tried only while there is no ID and no identifying class. personCodeClass1 is set at
			// the first non-empty code, so only that code is looked up, even if getPersonIdByCode
			// finds nobody.
			if (!BcStringUtil.isEmpty(personCode) && importedPerson.personBasic.getDataId() <= 0
					&& personCodeClass1 <= 0) {
				importedPerson.personBasic.setDataId(
						PsniPersonSummaryDAO.getInstance().getPersonIdByCode(dtsSession, personCodeClassId, personCode));
				personCodeClass1 = personCodeClassId;
			}
		}
		
		// 氏名(5)
		importedPerson.personBasic.name
				= ImptServerUtil.getInstance().reformString(dtsSession, mapper_氏名, valueList);
		
		// With a 姓カナ mapper, the kana name is the family kana, then BcStringUtil.SPACE_STR, then
		// the given kana. For example, ヤマダ and タロウ are joined with that space; a null given kana
		// leaves only the family part.
		if (mapper_氏名_姓カナ != null) {
			// ・氏名カナ（姓）（名）の形式データーから、氏名カナを生成
			String kanaFamilyName = ImptServerUtil.getInstance().reformString(dtsSession, mapper_氏名_姓カナ, valueList);
			String kanaFirstName = ImptServerUtil.getInstance().reformString(dtsSession, mapper_氏名_名カナ, valueList);
			
			importedPerson.personBasic.nameKana = kanaFamilyName;
			if (kanaFirstName != null) {
				importedPerson.personBasic.nameKana += BcStringUtil.SPACE_STR; // 姓と名の間にスペース追加
				importedPerson.personBasic.nameKana += kanaFirstName;
			}
		} else {	
			importedPerson.personBasic.nameKana
					= ImptServerUtil.getInstance().reformString(dtsSession, mapper_氏名カナ, valueList);
		}
		
		// 氏名から姓と名を取得(5)
		PsniPersonUtil.setPersaonName(
				importedPerson.personBasic.name,
				importedPerson.personBasic.nameKana,
				importedPerson.personBasic);
	
		//生年月日
		if (mapper_生年月日 != null) {
			// toYyyyMMdd turns the parsed Calendar into the int yyyyMMdd form that
			// getPersonIdListByNameAndBirthday and updateValue receive.
			Calendar tmpCalendar
					= ImptServerUtil.getInstance().perseTime(dtsSession, mapper_生年月日, valueList, importDefine);
			importedPerson.personBasic.birthday = BcTimeUtil.toYyyyMMdd(tmpCalendar);
		}

		// 個人IDが特定できなかった場合は氏名・生年月日で検索する
		if (0 < importedPerson.personBasic.getDataId() || personCodeNoHitMode == 2) {
			
			// 個人IDが特定済み、または氏名による検索を行わないモード

		} else {
			// Reached only when no ID is known and personCodeNoHitMode is not 2. The search needs
			// at least a name or a kana name.
			if (BcStringUtil.isEmpty(importedPerson.personBasic.name)
					&& BcStringUtil.isEmpty(importedPerson.personBasic.nameKana)) {
				// 氏名も氏名カナも無いため検索できない
				BcLogUtil.debug("氏名も氏名カナも NULL");
			} else {
				BcLogUtil.debug("既存の個人情報を検索中");
				// 氏名、氏名カナで個人情報の検索を行う。
				List<Integer> personIdList = getPersonIdListByNameAndBirthday(
						dtsSession, personAuthMode,
						importedPerson.personBasic.name, importedPerson.personBasic.nameKana, importedPerson.personBasic.birthday,
						logger);
				
				// Candidates come from getPersonIdListByNameAndBirthday with personAuthMode, and
				// each filter in turn replaces the list with its result.
				BcLogUtil.debug("mk:#70:personIdList.size()=" + personIdList.size());
				// 個人フィルタで候補を絞り込む
				for (int i = 0; i < personFilterList.size(); i++) {
					PsniAbstractPersonFilter personFilter = personFilterList.get(i);
					personFilter.setLogger(logger);
					personFilter.setDtsSession(dtsSession);
					personIdList = personFilter.personFilter(personIdList);
				}
				
				BcLogUtil.debug("フィルタ後:personIdList.size()=" + personIdList.size());
				// With exactly one candidate, whether it is adopted depends on how the row was
				// otherwise identified; the candidate is loaded first so its codes and dosimeters
				// can be checked.
				if (personIdList.size() == 1) {
					// 一人に絞られた
					PsniPersonWrapper tmpPerson = new PsniPersonWrapper();
					tmpPerson.personBasic.setDataId(personIdList.get(0));
					PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, tmpPerson.personBasic.getDataId(), tmpPerson);

					// 識別に用いたコードが該当者に未登録の場合のみ、該当者を更新対象とする
					switch(personCodeClass1) {
					// Reached when a code of this class was read but matched nobody. The candidate
					// is adopted only if it has no code of that class. For example, if class 22
					// code 'A1' found no one and the only match has an empty class-22 slot, that
					// match is adopted and the code merge below writes 'A1' onto it.
					case 21:
					case 22:
					case 23:
					case 24:

						// 既存個人情報の設定
						int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(personCodeClass1);
						String personCode = tmpPerson.personSummary.charKeys[charKeysIndex];
						if (BcStringUtil.isEmpty(personCode)) {
							// tmpPersonを更新対象に設定
							importedPerson.personBasic.setDataId(tmpPerson.personBasic.getDataId());
						}
						break;
						
					// The NL dosimeter matched nobody, so the name match is adopted only if it has
					// no class-11 dosimeter at this row's NL enterprise.
					case 41:

						List<RdexPersonalDosimeter> personalDosimeterList
								= RdexPersonalDosimeterDAO.getInstance().getPersonalDosimeterList(
										dtsSession, tmpPerson.personBasic.getDataId(),
										personalDosimeterNl.enterpriseId, 11);
						if (personalDosimeterList.size() == 0) {
							// tmpPersonを更新対象に設定
							importedPerson.personBasic.setDataId(tmpPerson.personBasic.getDataId());
						}
						break;

					// Same rule for CT: the candidate is adopted only without a class-21 dosimeter
					// at this row's enterprise.
					case 42:

						List<RdexPersonalDosimeter> personalDosimeterList2
								= RdexPersonalDosimeterDAO.getInstance().getPersonalDosimeterList(
										dtsSession, tmpPerson.personBasic.getDataId(),
										personalDosimeterCt.enterpriseId, 21);
						if (personalDosimeterList2.size() == 0) {
							// tmpPersonを更新対象に設定
							importedPerson.personBasic.setDataId(tmpPerson.personBasic.getDataId());
						}
						break;

					// No code was tried (personCodeClass1 still -1) or the class has no rule, so
					// the single name match is adopted outright.
					default:
						// tmpPersonを更新対象に設定
						importedPerson.personBasic.setDataId(tmpPerson.personBasic.getDataId());
						break;
					}

				} else if (1 < personIdList.size()) {
					// 同姓同名の人が存在
					logger.info("<警告>同姓同名、同生年月日の個人が複数存在するため追加登録となります。");
					// More than one candidate: each is logged, the ID stays unset, and the row
					// falls through to new registration if personCodeNoHitMode allows it.
					for (int i = 0; i < personIdList.size(); ++i) {
						Integer personId = personIdList.get(i);
						PsniPersonWrapper tmpPersonWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
						logger.info("<同姓同名の個人>" + personLog(tmpPersonWrapper));
					}
				}
			}
		}

		// 個人ID＆個人識別コードにより
		// 個人情報取得
		if (importedPerson.personBasic.getDataId() > 0) {
			// The person was found by ID, dosimeter, code or name, so the stored person is loaded
			// as the update target and the codes read from the row are merged into it.
			targetPerson = new PsniPersonWrapper();
			PsniPersonWrapperDAO.getInstance().
					getPersonWrapper(dtsSession, importedPerson.personBasic.getDataId(), targetPerson);

			if (targetPerson.personBasic == null) {
				BcLogUtil.debug("person1.personBasic is Null!");
			}

			// 個人識別コード更新
			for (int i = 0; i < PsniConstants.personCodeClasses.length; i++) {
				int personCodeClassId = PsniConstants.personCodeClasses[i];
				String personCodeClassName = PsniWords.getInstance().getPersonCodeName(personCodeClassId);
				
				boolean doUpdate = false;
				int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(personCodeClassId);
				// A code is written when the row has one and the stored person has none, or when
				// it is the identifying class and differs. Otherwise a non-empty, differing row
				// code only logs a warning. Example: stored 'B1' and row 'B2' in a non-identifying
				// class keeps 'B1'.
				if (!BcStringUtil.isEmpty(importedPerson.personSummary.charKeys[charKeysIndex])
						&& BcStringUtil.isEmpty(targetPerson.personSummary.charKeys[charKeysIndex])) {
					doUpdate = true;
				}

				if (personCodeClassId == personCodeClass1) {
					if (!BcStringUtil.equals(importedPerson.personSummary.charKeys[charKeysIndex],
							targetPerson.personSummary.charKeys[charKeysIndex])) {
						doUpdate = true;
					}
				}

				if (doUpdate) {
					log(null, targetPerson, "<更新>" + personCodeClassName
							+ "='" + targetPerson.personSummary.charKeys[charKeysIndex]
							+ "' -> '" + importedPerson.personSummary.charKeys[charKeysIndex] + "'");
					targetPerson.personSummary.charKeys[charKeysIndex] = importedPerson.personSummary.charKeys[charKeysIndex];
				} else {
					if (!BcStringUtil.isEmpty(importedPerson.personSummary.charKeys[charKeysIndex])
							&& !BcStringUtil.equals(importedPerson.personSummary.charKeys[charKeysIndex],
							targetPerson.personSummary.charKeys[charKeysIndex])) {
						log(null, targetPerson, "<警告>" + personCodeClassName + "が異なります。既存値="
								+ "'" + targetPerson.personSummary.charKeys[charKeysIndex] + "'"
								+ " 読込値=" + "'" + importedPerson.personSummary.charKeys[charKeysIndex] + "'");
					}
				}
			}
			// Returning here keeps an existing person out of the new-registration branch below.
			return;
		}
		
		// 個人識別コードに該当がない場合の処理が 1 または 2 の場合は
		// 個人情報を新規追加する。
		if ((personCodeNoHitMode == 1) ||
		    (personCodeNoHitMode == 2)) {

			// A new registration needs a name or a kana name. With neither, the exception is
			// thrown only when no class identified the row and both name mappers exist; otherwise
			// targetPerson stays null and parsedRowL2 skips the row.
			if (BcStringUtil.isEmpty(importedPerson.personBasic.name)
					&& BcStringUtil.isEmpty(importedPerson.personBasic.nameKana)) {
				// 不正(氏名と氏名カナがNULL)
				if ((personCodeClass1 <= 0) && (mapper_氏名 != null) && (mapper_氏名カナ != null)) {
					throw new Exception("個人識別コードによる識別ではなく、自動生成するための情報も不足しています。");
				}
			} else {
				// The clone carries the imported names, birthday and codes with a non-positive id,
				// which parsedRowL2 treats as new. importId and importDataNo record the source
				// import and row.
				targetPerson = (PsniPersonWrapper) importedPerson.clone();
				targetPerson.personBasic.importId = importContext.getDataId();
				targetPerson.personBasic.importDataNo = recCount;
			}

		} else {
			// With any other no-hit mode, an unmatched row is only logged and targetPerson stays
			// null.
			logger.info("<警告>個人情報が登録されませんでした。" + personLog(importedPerson));
		}
	}
	
	/**
	 * 個人情報取り込み処理で処理対象としている者の個人情報を取得します。
	 * 未処理の場合nullを返します。
	 * @return 個人情報
	 */
	public PsniPersonWrapper getCurrentPerson()
	{
		// Returns null before the first row and after a row that matched nothing. After a skipped
		// empty row it still returns the previous row's person.
		return targetPerson;
	}
	
	/**
	 * 同姓同名の人が存在した場合に警告を出力します。
	 * @param person 個人情報
	 * @throws Exception
	 */
	protected void checkSameNamePerson(PsniPersonWrapper person)
			throws Exception
	{
		// Searches with auth mode 2 whatever personAuthMode says. It warns for every hit other
		// than the person itself, reusing and reloading one tmpPerson for each hit.
		List<Integer> personIdList = getPersonIdListByNameAndBirthday(
				dtsSession, 2,
				person.personBasic.name, person.personBasic.nameKana,
				person.personBasic.birthday, logger);
		if (personIdList.size() <= 0) {
			return;
		}
		PsniPersonWrapper tmpPerson = new PsniPersonWrapper();
		for (int i = 0; i < personIdList.size(); i++) {
			tmpPerson.personBasic.setDataId(personIdList.get(i));
			if (tmpPerson.personBasic.getDataId() != person.personBasic.getDataId()) {
				PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, tmpPerson.personBasic.getDataId(), tmpPerson);
				log("<警告>", person, "'" + PsniWords.getInstance().getPersonCodeName(personCodeClass1) 
						+ "' により該当する個人情報を見つけましたが、同姓同名の個人が存在します。");

				logger.info("<同姓同名の個人>" + personLog(tmpPerson));
			}
		}
	}
	
	/**
	 * 氏名・氏名カナを比較します。
	 * @throws Exception
	 */
	protected void comparePersonName()
			throws Exception
	{
		// Skipped when there is no name mapper, or when both the name and the kana name already
		// match.
		if (mapper_氏名 == null) {
			return;
		}
		if (BcStringUtil.equals(targetPerson.personBasic.name, importedPerson.personBasic.name)
				&& BcStringUtil.equals(targetPerson.personBasic.nameKana, importedPerson.personBasic.nameKana)) {
			return;
		}
		
		// A new person takes both names directly, with no update-mode check and no history.
		if (isNewPerson) {
			targetPerson.personBasic.name = importedPerson.personBasic.name;
			targetPerson.personBasic.nameKana = importedPerson.personBasic.nameKana;
			return;
		}

		// A person found only by name and birthday keeps its names; identification by ID,
		// dosimeter or code is needed before names may change.
		if (personCodeClass1 <= 0) {
			// 個人識別コードで識別されていない場合は処理しない。
			return;
		}
		
		boolean doUpdate = false;
		switch (mapper_氏名.updateMode) {
		// Mode 9 updates only when doseLastNameChenged reports a changed name, and logs a <改姓>
		// line first. Other modes ask doseUpdate about the full name. In both cases the kana name
		// follows the name's decision where the file carries a kana column.
		case 9: {
			// 改姓の場合のみ更新する。
			doUpdate = PsniPersonUtil.doseLastNameChenged(targetPerson.personBasic.name, importedPerson.personBasic.name);
			if (doUpdate) {
				log(null, targetPerson, "<改姓>" + PsnPersonWords.getInstance().fullName
						+ "='" + targetPerson.personBasic.name
						+ "' -> '" + importedPerson.personBasic.name + "'");
			}
			break;
		}
			
		default:
			doUpdate = ImptImportUtil.getInstance().doseUpdate(
					mapper_氏名.updateMode, targetPerson.personBasic.name,
					importedPerson.personBasic.name);
			break;
		}
		
		// Before each changed value is overwritten, its old form goes into the name history. The
		// kanji name is not recorded when it equals the stored kana name.
		if (doUpdate) {
			String importId = "importId=" + importContext.getDataId() + ":" + recCount;

			if (!BcStringUtil.equals(targetPerson.personBasic.name, importedPerson.personBasic.name)) {
				log(null, targetPerson, "<更新>" + PsnPersonWords.getInstance().fullName
						+ "='" + targetPerson.personBasic.name
						+ "' -> '" + importedPerson.personBasic.name + "'");
				if (!BcStringUtil.equals(targetPerson.personBasic.name, targetPerson.personBasic.nameKana)) {
					setNameHistory(targetPerson.personBasic.name, targetPerson.personSummary);
				}
				targetPerson.personBasic.name = importedPerson.personBasic.name;
			}
			if ((mapper_氏名カナ != null || mapper_氏名_姓カナ != null)
					&& !BcStringUtil.equals(targetPerson.personBasic.nameKana, importedPerson.personBasic.nameKana)) {
				log(null, targetPerson, "<更新>" + PsnPersonWords.getInstance().fullNameKana
						+ "='" + targetPerson.personBasic.nameKana
						+ "' -> '" + importedPerson.personBasic.nameKana + "'");
				setNameHistory(targetPerson.personBasic.nameKana, targetPerson.personSummary);
				targetPerson.personBasic.nameKana = importedPerson.personBasic.nameKana;
			}
			
		} else {
			// Mode 1 keeps the stored names and logs each difference as a warning instead.
			if (mapper_氏名.updateMode == 1) {
				if (!BcStringUtil.equals(targetPerson.personBasic.name, importedPerson.personBasic.name)) {
					log(null, targetPerson, "<警告>" + PsnPersonWords.getInstance().fullName
							+ "が異なります。既存値='" + targetPerson.personBasic.name + "'"
							+ " 読込値='" + importedPerson.personBasic.name + "'");
				}
				if (!BcStringUtil.equals(targetPerson.personBasic.nameKana, importedPerson.personBasic.nameKana)) {
					log(null, targetPerson, "<警告>" + PsnPersonWords.getInstance().fullNameKana
							+ "が異なります。既存値='" + targetPerson.personBasic.nameKana + "'"
							+ " 読込値='" + importedPerson.personBasic.nameKana + "'");
				}
			}
		}
		return;
	}

	/**
	 * 生年月日を比較します。
	 * @throws Exception
	 */
	protected void compareBirthday()
			throws Exception
	{
		if (mapper_生年月日 == null) {
			return;
		}
		// Uses the int overload of updateValue, so the birthday merges by the birthday mapper's
		// update mode in yyyyMMdd form.
		targetPerson.personBasic.birthday = updateValue(
				PsnPersonWords.getInstance().birthday.toString(), mapper_生年月日.updateMode,
				targetPerson, isNewPerson,
				targetPerson.personBasic.birthday, importedPerson.personBasic.birthday);
	}

	/**
	 * 性別を取り込みます。
	 * @param recCount
	 * @param valueList
	 * @throws Exception
	 */
	protected void personSexTrans(int recCount, List<String> valueList)
			throws Exception
	{
		if (mapper_性別 == null) {
			return;
		}
		// sexToSystemCode turns the row's text into the stored code, which is then merged by the
		// sex mapper's update mode.
		importedPerson.personBasic.sexCode = PsniPersonUtil.sexToSystemCode(
				ImptServerUtil.getInstance().reformString(dtsSession, mapper_性別, valueList));
		targetPerson.personBasic.sexCode = updateValue(
				PsnPersonWords.getInstance().sex.toString(), mapper_性別.updateMode,
				targetPerson, isNewPerson,
				targetPerson.personBasic.sexCode, importedPerson.personBasic.sexCode);
	}
	
	/**
	 * 職種名、職種コードを取り込みます。
	 * @param recCount
	 * @param valueList
	 * @throws Exception
	 */
	protected void personOccupationTrans(int recCount, List<String> valueList)
			throws Exception
	{

		String jobTypeName = null;
		if (mapper_職種名 != null) {
			jobTypeName = ImptServerUtil.getInstance().reformString(dtsSession, mapper_職種名, valueList);
			// The job name lives in texts[7], which the job-code block below also uses. updateValue
			// merges it by the job-name mapper's update mode.
			int arrayIdx = 7;
			importedPerson.personSummary.texts[arrayIdx] = jobTypeName;
			targetPerson.personSummary.texts[arrayIdx] = updateValue(
					BsnGeneralWords.getInstance().occupation + "名", mapper_職種名.updateMode,
					targetPerson, isNewPerson,
					targetPerson.personSummary.texts[arrayIdx], importedPerson.personSummary.texts[arrayIdx]);
		}
		
		if (mapper_職種コード != null) {
			String jobTypeCode
					= ImptServerUtil.getInstance().reformString(dtsSession, mapper_職種コード, valueList);
			// A non-empty code is resolved in the psni_job_type general master. A known code
			// writes the master's name into texts[7] through updateValue. An unknown code is added
			// to the master with a name from choiceNotNull of the job name and the code, and
			// texts[7] keeps its earlier value.
			if (! BcStringUtil.isEmpty(jobTypeCode)) {
				EasyGeneralMaster jobType = EasyGeneralMasterDAO.getInstance().getGeneralMasterByCode(
						dtsSession, "psni_job_type", jobTypeCode);
				if (jobType != null) {
					importedPerson.personSummary.texts[7] = jobType.name;
					targetPerson.personSummary.texts[7] = updateValue(
							BsnGeneralWords.getInstance().occupation + "コード", mapper_職種コード.updateMode,
							targetPerson, isNewPerson,
							targetPerson.personSummary.texts[7],
							importedPerson.personSummary.texts[7]);
				} else {
					jobType = new EasyGeneralMaster();
					jobType.code = jobTypeCode;
					jobType.name = BcStringUtil.choiceNotNull(jobTypeName, jobTypeCode);
					EasyGeneralMasterDAO.getInstance().putGeneralMaster(
							dtsSession, "psni_job_type", jobType);
				}
				
				// A difference that remains is logged as a warning, for example when the update
				// mode kept a stored name that differs from the master's name.
				if (!BcStringUtil.equals(
						targetPerson.personSummary.texts[7],
						importedPerson.personSummary.texts[7])) {
					log(null, targetPerson, "<警告>" + BsnGeneralWords.getInstance().occupation + "が異なります。既存値="
							+ "'" + targetPerson.personSummary.texts[7] + "'"
							+ " 読込値=" + "'" + importedPerson.personSummary.texts[7] + "'");
				}
			}
		}
	}
	
	/**
	 * 個人備考を取り込みます。
	 * @param recCount
	 * @param valueList
	 * @throws Exception
	 */
	protected void personNoteTrans(int recCount, List<String> valueList)
			throws Exception
	{
		// Texts 10 and 11 are read only when mapped. temp2 then copies each mapped imported value
		// over the stored one whenever they differ, with no update mode involved.
		if (mapper_個人TXT11 != null) {
			importedPerson.personSummary.texts[10]
					= ImptServerUtil.getInstance().reformString(dtsSession, mapper_個人TXT11, valueList);
		}
		
		if (mapper_個人TXT12 != null) {
			importedPerson.personSummary.texts[11]
					= ImptServerUtil.getInstance().reformString(dtsSession, mapper_個人TXT12, valueList);
		}
		
		int arrayIdx;
		arrayIdx = 10;
		if (mapper_個人TXT11 != null) {
			temp2(arrayIdx);
		}
		arrayIdx = 11;
		if (mapper_個人TXT12 != null) {
			temp2(arrayIdx);
		}
	}
	
	/**
	 * 所属団体を取り込みます。
	 * @throws Exception
	 */
	protected void personGroupTrans()
			throws Exception
	{
		// Index i pairs the group class, its group from groupImport.groups and its update mode. A
		// null group leaves the relation untouched; otherwise the relation from getGroupRelation
		// with true has its toDataId merged by the int updateValue.
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
			int groupClassId = GrpmConstants.groupClassIdArray[i];
			GrpmGroup group = groupImport.groups[i];
			if (group == null) {
				continue;
			}
			
			String groupClassName = GrpmWords.getInstance().getGroupClassName(groupClassId);
			
			GrpmRelation groupRelation = targetPerson.getGroupRelation(groupClassId, true);
			groupRelation.toDataId = updateValue(
					groupClassName, personGroupUpadteModes[i],
					targetPerson, isNewPerson,
					groupRelation.toDataId, group.getDataId());
		}
	}

	/**
	 * PersonalDosimeterを取り込みます。
	 * @param valueList
	 * @throws Exception
	 */
	protected void personalDosimeterTrans(List<String> valueList)
			throws Exception
	{
		// Enterprise and both dosimeters are cleared for every row so that codes cannot carry
		// over. Any early return leaves the rest empty, so an empty NL enterprise code also skips
		// the whole CT part.
		enterprise.clear();
		personalDosimeterNl.clear();
		personalDosimeterCt.clear();

		// ※NL事業所コードは5桁、CT事業所コードは6桁に0埋めする
		
		// NL事業所コード(事業所)
		if (mapper_nlEnterpriseCode != null) {
			enterprise.nlCode = ImptServerUtil.getInstance().reformString(dtsSession, mapper_nlEnterpriseCode, valueList);
			if (BcStringUtil.isEmpty(enterprise.nlCode)) {
				return;
			}
			// Zero padding widths are 5 for NL enterprise and dosimeter codes, 6 for CT enterprise
			// and 8 for CT dosimeter codes. For example, NL enterprise '123' becomes '00123'.
			enterprise.nlCode = BcStringUtil.fillPrefix(enterprise.nlCode, 5, '0');
			
			// 事業所マスタを検索
			EntpEnterprise existingEnterprise = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(
					dtsSession, 21, enterprise.nlCode);
			// NL enterprises are looked up with code kind 21, CT ones with 31. An unknown code is
			// stored as a new enterprise named after its code only when createEnterprise is true;
			// otherwise the method returns and transPersonBasicInfo logs it as not registered.
			if (existingEnterprise != null) {
				// 既存データがあった
				enterprise.setDataId(existingEnterprise.getDataId());
			} else {
				// 既存データーがなかった場合には自動生成する。
				// プロパティで自動生成しない設定の場合は処理しない。
				if (!createEnterprise) {
					return;
				}
				enterprise.code = enterprise.nlCode;
				enterprise.name = enterprise.code;
				enterprise.nameShort = enterprise.name;
				enterprise.note = "※自動生成";
				EntpEnterpriseDAO.getInstance().putEnterprise(dtsSession, enterprise);
			}
			
			// NL線量計コード
			personalDosimeterNl.enterpriseId = enterprise.getDataId();
			// The dosimeter keeps the enterprise's data id, so transPersonBasicInfo and
			// parsedRowL2 look it up and register it under that enterprise.
			personalDosimeterNl.code
					= ImptServerUtil.getInstance().reformString(dtsSession, mapper_nlDosimeterCode, valueList);

			// 線量計コードを0埋めする
			personalDosimeterNl.code = BcStringUtil.fillPrefix(personalDosimeterNl.code, 5, '0');

		}

		// CT事業所コード(事業所)
		if (mapper_ctEnterpriseCode != null) {
			enterprise.ctCode
					= ImptServerUtil.getInstance().reformString(dtsSession, mapper_ctEnterpriseCode, valueList);
			if (BcStringUtil.isEmpty(enterprise.ctCode)) {
				return;
			}
			enterprise.ctCode = BcStringUtil.fillPrefix(enterprise.ctCode, 6, '0');
			
			// 事業所マスタを検索
			EntpEnterprise existingEnterprise = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(
					dtsSession, 31, enterprise.ctCode);
			if (existingEnterprise != null) {
				// 既存データーがあった
				enterprise.setDataId(existingEnterprise.getDataId());
			} else {
				// 既存データーがなかった場合には自動生成する。
				// プロパティで自動生成しない設定の場合は処理しない。
				if (!createEnterprise) {
					return;
				}
				EntpEnterprise newEnterprise = new EntpEnterprise();
				newEnterprise.ctCode = enterprise.ctCode;
				newEnterprise.code = enterprise.ctCode;
				newEnterprise.name = newEnterprise.code;
				newEnterprise.nameShort = newEnterprise.name;
				newEnterprise.note = "※自動生成";
				EntpEnterpriseDAO.getInstance().putEnterprise(dtsSession, newEnterprise);
				enterprise.setDataId(newEnterprise.getDataId());
			}
			
			// CT線量計コード
			personalDosimeterCt.enterpriseId = enterprise.getDataId();
			// The CT dosimeter code is padded to 8 digits, for example '42' becomes '00000042'.
			personalDosimeterCt.code
					= ImptServerUtil.getInstance().reformString(dtsSession, mapper_ctDosimeterCode, valueList);

			// 線量計コードを0埋めする
			personalDosimeterCt.code = BcStringUtil.fillPrefix(personalDosimeterCt.code, 8, '0');
		}
	}
	
	/**
	 * アカウントとパスワードを生成します。
	 * @throws Exception
	 */
	protected void makeAccountAndPassword()
			throws Exception
  {
		// Runs only for a person created in this row, and only when the domain property enables
		// account creation.
		if (! isNewPerson) {
			return;
		}
		
		String propVal = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, targetDomainId,
				PsniConstants.SPK_IMPORT_ADD_PERSON_MAKE_ACCOUNT);
		if (! Boolean.parseBoolean(propVal)) {
			return;
		}
		
		// アカウントを生成
		int accountLength
				= BcNumberUtil.parseInteger(ZScfDomainPropertyDAO.getInstance().getProperty(
						dtsSession, targetDomainId, PsniConstants.SPK_accountLengthMinimum, "-1"));
		// Both lengths are clamped to 4 through 20. The "-1" default becomes 4, and a configured
		// 25 becomes 20.
		if (accountLength < 4) {
			accountLength = 4;
		}
		if (accountLength > 20) {
			accountLength = 20;
		}

		// パスワードを生成
		int passwordLength
				= BcNumberUtil.parseInteger(ZScfDomainPropertyDAO.getInstance().getProperty(
						dtsSession, targetDomainId, PsniConstants.SPK_passwordLengthMinimum, "-1"));
		if (passwordLength < 4) {
			passwordLength = 4;
		}
		if (passwordLength > 20) {
			passwordLength = 20;
		}
		
		// 使用する個人識別コードClass
		int personCodeClassForAccount = 31;
		String personCodeClassForAccountLogName
				= PsniWords.getInstance().getPersonCodeName(personCodeClassForAccount);
		int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(personCodeClassForAccount);
		// 使用中でないアカウントを探す
		while (true) {
			// Draws random codes into the class-31 code slot until getPersonIdByCode returns a
			// negative id, meaning no stored person holds that code; a clash simply draws again.
			targetPerson.personSummary.charKeys[charKeysIndex]
					= BcRandamUtil.createCode(random, 7, accountLength);
			int personId = PsniPersonSummaryDAO.getInstance().getPersonIdByCode(
					dtsSession, personCodeClassForAccount,
					targetPerson.personSummary.charKeys[charKeysIndex]);
			if (personId < 0) {
				break;
			}
		}
		// The password goes into texts[9] from the same generator and random source. Both values
		// are stored by the final save in parsedRowL2.
		targetPerson.personSummary.texts[9]
				= BcRandamUtil.createCode(random, 7, passwordLength);
	}
	
	/**
	 * 個人プロパティを設定します。
	 * @throws Exception
	 */
	protected void setPersonGeneralProperty()
			throws Exception
	{
		// Applies to new persons only. doseConfirmEnabled is stored as "true" or "false" from the
		// domain setting, and parseBoolean makes a missing setting "false".
		if (! isNewPerson) {
			return;
		}
		
		String propVal;
		boolean boolValue;

		// 線量確認の有効・無効
		propVal = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, targetDomainId,
				PsniConstants.SPK_IMPORT_ADD_PERSON_DOSE_CONFIRM);
		boolValue = Boolean.parseBoolean(propVal);
		targetPerson.getProperties().put(Integer.valueOf(PsniConstants.SPK_doseConfirmEnabled), String.valueOf(boolValue));
	}
	
	/**
	 * 個人情報用のログ文字列を生成します。
	 * @param personWrapper 個人情報
	 * @return ログ文字列
	 * @throws Exception
	 */
	public String personLog(PsniPersonWrapper personWrapper)
			throws Exception
	{
		// Builds the one-line summary used in warnings: ID, name and birthday formatted as
		// yyyy/MM/dd.
		StringBuilder sb = new StringBuilder();
		sb.append(PsniWords.getInstance().個人ID + "=" + personWrapper.personBasic.getDataId());
		sb.append(" ");
		sb.append(PsnPersonWords.getInstance().fullName + "='" + personWrapper.personBasic.name + "'");
		sb.append(" ");
		sb.append(PsnPersonWords.getInstance().birthday + "=" +
				BcTimeUtil.toString(personWrapper.personBasic.birthday, "yyyy/MM/dd"));
		return sb.toString();
	}
	
	/**
	 * 個人に関するログを出力します。
	 * 直前と異なる個人の場合は、先に個人情報の見出しを出力します。
	 * @param tag 見出しのタグ(nullの場合は既定のタグ)
	 * @param person 個人情報
	 * @param logMsg ログメッセージ
	 * @throws Exception
	 */
	public void log(String tag, PsniPersonWrapper person, String logMsg)
			throws Exception
	{
		// Without a person, only the message is written. Otherwise a header is written first when
		// the person's data id differs from that of the last header, so consecutive messages about
		// one person, even across rows, share one header.
		if (person == null) {
			logger.info(logMsg);
			return;
		}
		
		boolean shouldLog = false;
		if (logPerson == null) {
			shouldLog = true;
			logPerson = person;
		} else if (logPerson.personBasic.getDataId() != person.personBasic.getDataId()) {
			shouldLog = true;
			logPerson = person;
		}
		
		if (shouldLog) {
      // A null tag falls back to <個人情報>; parsedRowL2 passes <個人情報：追加> for new persons.
      if (tag == null) {
        tag = "<個人情報>";
      }
			String personInfo =
					"ID=" + logPerson.personBasic.getDataId() + " "
							+ PsnPersonWords.getInstance().fullName + "='" + logPerson.personBasic.name + "' "
							+ PsnPersonWords.getInstance().birthday + "='"
							+ BcTimeUtil.toString(logPerson.personBasic.birthday, "yyyy/MM/dd") + "'";
		 logger.info(tag + personInfo);
		}

		// A null message writes only the header, as parsedRowL2 does when it adds a person.
		if (logMsg != null) {
			logger.info(logMsg);
		}
		return;
	}
	
	/**
	 * 個人基本の項目値を更新します。
	 * @param name ログ上の項目名
	 * @param updateMode 更新モード
	 * @param person ログに用いる個人情報
	 * @param isNewData 該当個人が新規追加か否か。新規追加の場合は値は同じでも更新するため。
	 * @param currentValue 登録されている値
	 * @param importedValue 取り込んだ値
	 * @return 処理後の値
	 * @throws Exception
	 */
	public String updateValue(String name, int updateMode, PsniPersonWrapper person, boolean isNewData, String currentValue, String importedValue)
			throws Exception
	{
		// These rules hold for all three overloads. New data takes the imported value. Equal
		// values keep the stored one silently. Otherwise doseUpdate decides with the update mode,
		// and if it refuses under mode 1 a warning is logged. Example: stored 'A', imported 'B',
		// refused under mode 1 returns 'A' and logs a warning.
		if (isNewData) {
			return importedValue;
		}
		
		String resValue = currentValue;
		
		// 値が同一の場合は処理しない
		if (BcStringUtil.equals(currentValue, importedValue)) {
			return resValue;
		}
		
		if (ImptImportUtil.getInstance().doseUpdate(updateMode, currentValue, importedValue)) {
			resValue = importedValue;
			log(null, person, "<更新>" + name + "='" + currentValue + "'" + " -> " + "'" + importedValue + "'");

		} else if (updateMode == 1) {
			log(null, person, "<警告>" + name + "が異なります。既存値="
					+ "'" + currentValue + "'"
					+ " 読込値=" + "'" + importedValue + "'");
		}
		
		return resValue;
	}

	/**
	 * 個人基本の項目値を更新します。
	 * @param name ログ上の項目名
	 * @param updateMode 更新モード
	 * @param person ログに用いる個人情報
	 * @param isNewData 該当個人が新規追加か否か。新規追加の場合は値は同じでも更新するため。
	 * @param currentValue 登録されている値
	 * @param importedValue 取り込んだ値
	 * @return 処理後の値
	 * @throws Exception
	 */
	public int updateValue(String name, int updateMode, PsniPersonWrapper person, boolean isNewData, int currentValue, int importedValue)
			throws Exception
	{
		// Same rules as the String overload, with values compared by ==; used for birthday, sex
		// code and group relation ids.
		if (isNewData) {
			return importedValue;
		}
		
		int resValue = currentValue;
		
		// 値が同一の場合は処理しない
		if (currentValue == importedValue) {
			return resValue;
		}
		
		if (ImptImportUtil.getInstance().doseUpdate(updateMode, currentValue, importedValue)) {
			resValue = importedValue;
			log(null, person, "<更新>" + name + "=" + "'" + currentValue + "'" + " -> " + "'" + importedValue + "'");
			
		} else if (updateMode == 1) {
			log(null, person, "<警告>" + name + "が異なります。既存値="
					+ "'" + currentValue + "'"
					+ " 読込値=" + "'" + importedValue + "'");
		}
		
		return resValue;
	}

	/**
	 * 個人基本の項目値を更新します。
	 * @param name ログ上の項目名
	 * @param updateMode 更新モード
	 * @param person ログに用いる個人情報
	 * @param isNewData 該当個人が新規追加か否か。新規追加の場合は値は同じでも更新するため。
	 * @param currentValue 登録されている値
	 * @param importedValue 取り込んだ値
	 * @return 処理後の値
	 * @throws Exception
	 */
	public Calendar updateValue(String name, int updateMode, PsniPersonWrapper person, boolean isNewData, Calendar currentValue, Calendar importedValue)
			throws Exception
	{
		// Same rules with BcCompareUtil.equals. The update log formats both dates to seconds,
		// while the warning prints the Calendar objects as they are.
		if (isNewData) {
			return importedValue;
		}
		
		Calendar resValue = currentValue;
		
		// 値が同一の場合は処理しない
		if (BcCompareUtil.equals(currentValue, importedValue)) {
			return resValue;
		}
		
		if (ImptImportUtil.getInstance().doseUpdate(updateMode, currentValue, importedValue)) {
			resValue = importedValue;
			log(null, person, "<更新>" + name + "=" + "'"
					+ BcTimeUtil.toString(currentValue, "yyyy/MM/dd HH:mm:ss") + "'"
					+ " -> " + "'" + BcTimeUtil.toString(importedValue, "yyyy/MM/dd HH:mm:ss") + "'");
			
		} else if (updateMode == 1) {
			log(null, person, "<警告>" + name + "が異なります。既存値="
					+ "'" + currentValue + "'"
					+ " 読込値=" + "'" + importedValue + "'");
		}
		
		return resValue;
	}

	/**
	 * 取り込んだtexts[arrayIdx]が既存値と異なる場合に更新します。
	 * @param arrayIdx textsのインデックス
	 * @throws Exception
	 */
	protected void temp2(int arrayIdx)
			throws Exception
	{
		// Unlike updateValue, this copies whenever the values differ, with no update mode and no
		// new-person check, and logs the change with the array index.
		if (!BcStringUtil.equals(
				targetPerson.personSummary.texts[arrayIdx],
				importedPerson.personSummary.texts[arrayIdx])) {
			log(null, targetPerson, "<更新>texts[" + arrayIdx + "]="
					+ "'" + targetPerson.personSummary.texts[arrayIdx] + "'"
					+ " -> " + "'" + importedPerson.personSummary.texts[arrayIdx] + "'");
			targetPerson.personSummary.texts[arrayIdx] = importedPerson.personSummary.texts[arrayIdx];
		}
	}
	
	/**
	 * 氏名＆生年月日から個人IDを取得します。
	 * @param dtsSession dtsSession
	 * @param authMode 個人識別モード
	 * @param name 氏名
	 * @param nameKana 氏名カナ
	 * @param birthday 生年月日(int yyyyMMdd形式）
	 * @param logger ログ
	 * @return 個人ID List
	 * @throws Exception
	 */
	public List<Integer> getPersonIdListByNameAndBirthday(DtsSession dtsSession, int authMode,
			String name, String nameKana, int birthday, BcLogger logger)
					throws Exception
	{
		// The name index is built from getPersonBasicList with -1 on the first call and kept for
		// this instance; nothing in this class rebuilds it.
		if (personIdentification == null) {
			personIdentification = new PsnNameIdentification();
			List<PsniPersonBasic> personBasicList = PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession, -1); 
			List<PsnNameBirthday> nameBirthdayList = PsniServerUtil.getInstance().createNameBirthdayList(personBasicList);
			personIdentification.init(nameBirthdayList);
		}
		
		float enableSimilarRate = 100.0F;
		// The search gets no first argument, the int birthday and a rate of 100.0. The ids in the
		// result are deduplicated and keep their order.
		Map<Object, PsnNameBirthday> personIdMap = personIdentification.doSerch(null, birthday, enableSimilarRate, name, nameKana);
		List<Integer> personIdList = new ArrayList<Integer>();
		for (PsnNameBirthday nameBirthday : personIdMap.values()) {
			int idInt = (Integer)nameBirthday.getId();
			if (!personIdList.contains(idInt)) {
				personIdList.add(idInt);
			}
		}
		
		return personIdList;
	}

	/**
	 * 氏名の旧姓の履歴を設定します。
	 * @param name この履歴に登録する元の氏名
	 * @param personSummary 個人サマリ情報
	 * @throws Exception
	 */
	protected void setNameHistory(String name, PsniPersonSummary personSummary)
			throws Exception
	{
		// Empty names are not recorded. A name whose first character BcKanaUtil.isZenkana accepts
		// goes to texts[13]; any other goes to texts[12].
		if (BcStringUtil.isEmpty(name)) {
			return;
		}
		
		char firstChar = name.charAt(0);
		if (BcKanaUtil.isZenkana(firstChar)) {
			String history = personSummary.texts[13];
			history = setNameHistory_L2(name, history);
			personSummary.texts[13] = history;
		} else {
			String history = personSummary.texts[12];
			history = setNameHistory_L2(name, history);
			personSummary.texts[12] = history;
		}
	}

	/**
	 * 氏名の旧姓の履歴を設定します。
	 * @param name この履歴に登録する元の氏名
	 * @param nameHistory 元の氏名の履歴
	 * @return 処理後の、元の氏名の履歴
	 * @throws Exception
	 */
	protected String setNameHistory_L2(String name, String nameHistory)
			throws Exception
	{
		if (BcStringUtil.isEmpty(name)) {
			return nameHistory;
		}
		
		BcLogUtil.debug("name=" + name + " history=" + nameHistory);
		
		if (nameHistory == null) {
			nameHistory = "";
		}
		
		// indexOf is a substring test, so a name already contained in the history, even inside a
		// longer one, is not added again. Example: history '山田' plus '佐藤' gives '山田,佐藤', while
		// adding '山' leaves it unchanged.
		int idx = nameHistory.indexOf(name);
		if (idx < 0) {
			if (! BcStringUtil.isEmpty(nameHistory)) {
				nameHistory += ",";
			}
			nameHistory += name;
		}
		
		return nameHistory;
	}
}

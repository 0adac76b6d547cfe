/*
 * Holds the shared constants of the rdmd module (device type IDs, wear classes, unit strings,
 * setting keys offset from a module base ID, menu and response IDs, and XPath strings into the
 * local settings file) plus a few static helpers that use them. getDeviceName turns a DVID_ value
 * into a display label. exchengeDoseUnit rescales a numeric dose string from micro to milli
 * sievert. The three copyToMeasurement overloads carry values from a dosimeter use record or an
 * external dose reading into measurement objects of other modules. No instance state exists, and
 * every helper works only on its arguments.
 */
package ext.module.rdmd.common;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.module.easy.common.ZdelConstants;
import ext.module.envm.model.EnvmMeasurementImpl;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexExternalDoseMeasurement;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.model.RdmdDosimeterUse;

import java.math.BigDecimal;

/**
 * 個人線量管理の定数<br>
 */
public final class RdmdConstants
{

	/**
	 * Private so the class serves only as a holder of static members and is never instantiated.
	 */
	private RdmdConstants(){}
	
	/**
	 * Module code used as the prefix of the table name strings below, so changing it changes every
	 * name built from it.
	 */
	public static final String	PROJETCT_CODE					= "rdmd";

	/**
	 * Evaluates to "rdmd_ud5120_property"; the next line builds "rdmd_ud716_property" the same
	 * way.
	 */
	public static final String	TBNM_property_ud5120					= PROJETCT_CODE + "_" + "ud5120" + "_property";
	public static final String	TBNM_property_ud716						= PROJETCT_CODE + "_" + "ud716" + "_property";

	
	/** モジュールの使用可否（valid）に対応する属性ID */
	public static final int		PROPITID_moduleEnabled			= 1;
	
	/** ローカルコンフィグファイル */
	public static final String	FP_localConfig					= "${ROOT}config" + "/" + "doseterm" + ".xml";
	
	// 個人線量計種別
	public static final int		DVID_null						= -1;		// 選択なし
	/**
	 * Each device type ID must stay unique, since getDeviceName switches on these values and a
	 * duplicate case label would not compile.
	 */
	public static final int		DVID_BROTHER_PT9300PC			= 21001;	// 個人線量情報ゲートウェイ、ブラザー PT-9300PC
	public static final int		DVID_SATO_RT12					= 21101;	// 個人線量情報ゲートウェイ、SATO RT-12
	public static final int		DVID_dbr1s						= 51001;	// 固体線量計 DBR-1 (S)
	public static final int		DVID_dbr1c						= 51002;	// 固体線量計 DBR-1 (C)
	public static final int		DVID_ud5120						= 52101;	// 電子式線量計 ud5120
	public static final int		DVID_ud716						= 52201;	// 電子式線量計 ud716
	public static final int		DVID_zp261p						= 52301;	// 電子式線量計 zp261p
	/**
	 * DVID_zp144, DVID_zp1460 and DVID_tld have no case in getDeviceName, so that method returns
	 * "unknown device" for them.
	 */
	public static final int		DVID_zp144						= 52401;	// 電子式線量計 zp144
	public static final int		DVID_zp5130pf11					= 52501;	// 電子式線量計 zp5130pf11
	public static final int		DVID_zp1460						= 52511;	// 電子式線量計 zp1460
	public static final int		DVID_tld						= 52601;	// 固体線量計 TLD
	
	
	// 着用区分
	public static final int		USE_CLASS_personDose = 1; // 個人線量計
	public static final int		USE_CLASS_env = 21; // 環境測定
	public static final int		USE_CLASS_background = 91; // バックグラウンド
	
	public static final double DOSIMETER_COEFFICIENT_DEFAULT = 1d;

	/**
	 * Both spellings of micro sievert, with the Greek mu and with a plain u, are accepted as the
	 * same source unit by exchengeDoseUnit.
	 */
	public static final String	UNIT_μSv	= "μSv";
	public static final String	UNIT_uSv	= "uSv";

	
	/**
	 * 指定した デバイス種別ID(DVID_dbr1s, DVID_zp144など) のデバイス名を返す。<br>
	 * 
	 * @param deviceTypeId デバイス種別ID(DVID_xxx)
	 * @return デバイス名
	 */
	public static String getDeviceName(int deviceTypeId)
	{
		// Starts as null, but every path through the switch, default included, assigns a label, so
		// the method never returns null.
		String resStr = null;
		// Looks up the label by ID; any value without a case, including DVID_null (-1), falls
		// through to default.
		switch(deviceTypeId)
		{
		case DVID_BROTHER_PT9300PC:
		{
			resStr = "Brother PT-9300PC/9200DX";
			break;
		}
		case DVID_SATO_RT12:
		{
			resStr = "SATO RT-12";
			break;
		}
		case DVID_dbr1s:
		{
			resStr = "RADOS DBR-1 (S)";
			break;
		}
		case DVID_dbr1c:
		{
			resStr = "RADOS DBR-1 (C)";
			break;
		}
		case DVID_ud5120:
		{
			resStr = "Panasonic UD-5120PGL";
			break;
		}
		case DVID_ud716:
		{
			resStr = "Panasonic UD-716P";
			break;
		}
		case DVID_zp261p:
		{
			resStr = "Panasonic ZP-216P";
			break;
		}
		case DVID_zp5130pf11:
		{
			resStr = "Panasonic ZP-5130PF11";
			break;
		}
		default:
		{
			resStr = "unknown device";
		}
		}
		return resStr;
	}
	
	/**
	 * 線量の単位変換を行う。<br>
	 * 
	 * @param val 変換元の線量
	 * @param fromUnit 単位
	 * @param toUnit 出力する単位
	 * @return 変換後の線量
	 */
	public static String exchengeDoseUnit (String val, String fromUnit, String toUnit) throws Exception
	{
		// ROUND_UP rounds away from zero, so any nonzero remainder raises the magnitude: 1234 μSv
		// becomes 1.234, then 1.24 mSv; 1 μSv becomes 0.01 mSv; -1234 becomes -1.24.
		int roundMode = BigDecimal.ROUND_UP;
		// val must be a decimal string such as "1234" or "12.5", or the BigDecimal constructor
		// throws NumberFormatException. fromUnit and toUnit must be non-null, since equals is
		// called on them.
		BigDecimal bd = new BigDecimal(val);
		String resStr = "";
		
		//測定値がuSv単位のとき
		if(fromUnit.equals(UNIT_μSv) || fromUnit.equals(UNIT_uSv))
		{
			//mSvに変更するとき
			if(toUnit.equals("mSv"))
			{
				//1000で割って、小数点第2位までに丸める
				bd = bd.divide(new BigDecimal(1000), 2, roundMode);
			}
			//駄目な変換指定
			else
			{
				// An unsupported target only logs a warning. bd keeps the parsed input, so the
				// caller gets back the original value, still in the original unit, with no way to
				// tell from the result.
				BcLogUtil.warning("変換先単位 " + toUnit + " には対応していません。");
			}
		}
		//測定値がmSv単位のとき
		else if(fromUnit.equals("mSv"))
		{
			// mSv to mSv is an identity: bd is not rescaled, so "1.5" comes back as "1.5" with its
			// scale kept.
			if(toUnit.equals("mSv"))
			{
				//bdの変換はなし。測定値に対してそのまま変換後の単位に対応させる
			}
			else
			{
				// For an mSv source, only mSv is accepted as the target, so mSv to μSv is not
				// converted and the input is returned as parsed.
				BcLogUtil.warning("変換先単位 " + toUnit + " には対応していません。");
			}
		}
		//駄目な変換元指定
		else
		{
			// The comparisons are case-sensitive, so any other spelling, such as "msv", lands here
			// and the value is returned unconverted.
			BcLogUtil.warning("変換元単位 " + fromUnit + " には対応していません。");
		}
		
		// After a division the scale is 2, so converted results print as plain decimals such as
		// "1.24" or "0.01".
		return bd.toString();
	}
	
	
	
	/*
	 * スプリクトやメソッドパラメータで使う定数
	 */
	
	/** 個人線量管理に関する定数 ID基準値 */
	public static final int		SPK_baseId						= ZdelConstants.getBaseId(RdmdConstants.class);
	
	/** 測定値を記録したユーザ（登録者） */
	public static final int		SPK_measurementBy = SPK_baseId + 101;
	/** 線量情報を計算したユーザ（登録者） */
	public static final int		SPK_calculationBy = SPK_baseId + 102;
	/** 個人線量情報ゲートウェイデータの作成 */
	public static final int		SPK_dt_createGataewayData = SPK_baseId + 111;
	
	/** 外部データベース。有効性。 */
	public static final int		SPK_exdb_valid = SPK_baseId + 121;
	/** 外部データベース。DBドライバ名。 */
	public static final int		SPK_exdb_driver = SPK_baseId + 122;
	/** 外部データベース。JDBC接続URL。 */
	public static final int		SPK_exdb_url = SPK_baseId + 123;
	/** 外部データベース。ユーザ名。 */
	public static final int		SPK_exdb_user = SPK_baseId + 124;
	/** 外部データベース。パスワード。 */
	public static final int		SPK_exdb_password = SPK_baseId + 125;
	/** 外部データベース。文字セット。 */
	public static final int		SPK_exdb_charSet = SPK_baseId + 126;
	
	/** 測定値を評価する際の実行モード：毎回 */
	public static final String	SPV_createEvaluationMode_eachTime	="eachTime";
	/** 測定値を評価する際の実行モード：月単位 */
	public static final String	SPV_createEvaluationMode_monthUnit	="monthUnit";

	/** 線量サマリー管理画面を表示する最大日数。 */
	public static final int		SPK_dt_doseSummaryMax = SPK_baseId + 131;

	/** サマリ画面ファイル出力メニューの有効性。 */
	public static final int		SPK_measurementExport01 = SPK_baseId + 140;
	/** 使用終了画面のコミットボタンの有効性。 */
	public static final int		SPK_dt_dosimeterUseEndCommitMenuValid = SPK_baseId + 141;
	
	/** サマリ画面ファイル出力ファイル出力ディレクトリ。 */
	public static final int		SPK_doseSummaryExportDirectory = SPK_baseId + 151;
	/** サマリ画面ファイル出力ファイル名の接頭子。 */
	public static final int		SPK_doseSummaryExportFileNamePrefix = SPK_baseId + 152;
	/** サマリ画面ファイル出力ファイル名の連番長。 */
	public static final int		SPK_doseSummaryExportFileSequenceLength = SPK_baseId + 153;
	/** サマリ画面ファイル出力ファイル名の接尾子。 */
	public static final int		SPK_doseSummaryExportFileNameSuffix = SPK_baseId + 154;
	

	/** 測定値転送メニューの有効性。 */
	public static final int		SPK_dt_measurementTransferMenu = SPK_baseId + 161;
	/** グローバル区域コード。 */
	public static final int		SPK_dt_globalDomainCode = SPK_baseId + 162;
	/** 測定値転送先ホストアドレス。 */
	public static final int		SPK_dt_dataTransferHostAddress = SPK_baseId + 163;
	/** 測定値転送先ホストポート。 */
	public static final int		SPK_dt_dataTransferHostPort = SPK_baseId + 164;


	/** 使用開始・終了画面の作業者なしモードの有効性。 */
	public static final int		SPK_dt_dosimeterUseNoPersonMode = SPK_baseId + 171;

	
	
	/**
	 * 補正係数
	 */
	public static final String	MDPK_correctionCoefficient			= "correctionCoefficient";
	
	/*
	 *  EJBレスポンスや引数のキーに使用する定数
	 */
	/** 固体線量計管理情報が変更された時のレスポンスID */
	public static final String	EJBRES_dosimeterSolidInformationUpdated	= "rdmd0010";
	/** 使用情報が変更されたときのレスポンスID */
	public static final String EJBRES_dosimeterUseUpdated = "rdmd0020";
	
	/*
	 * ProjectManagerで共通のプロパティとして使用する定数
	 */
	/** 個人線量情報システムのローカル環境設定 */
	public static final int		PMK_dt_localProperty			= SPK_baseId + 10;
	
	/** ユーザインタフェースモードの切替 */
	public static final int		PMK_dt_uiModeChenge			= SPK_baseId + 20;
	
	/** 測定機器管理ボタン */
	public static final int		PMK_MEASURE_DEVICE_MENU			= SPK_baseId + 30;
	

	/*
	 * メニューID
	 */
	/** 作業目的マスタ */
	public static final String	MNID_purposeMaster					= "rdmd0101";
	
	/** 個人線量管理のローカル環境設定 */
	public static final String	MNID_localGeneralProperty			= "rdmd0110";

	/** 印刷機器設定 */
	public static final String	MNID_printDeviceProperty			= "rdmd0130";

	/** 機器コンソール */
	public static final String	MNID_deviceConsol					= "rdmd1200";

	public static final String	MNID_dosimeterUseReport				= "rdmd1310";

	/** 測定値サマリ画面で、計算結果をファイル出力する処理。 */
	public static final String	NMID_measurementExport01				= "rdmd3010";

	/** 個人線量計返還画面 */
	public static final String	MNID_dosimeterReturnCommit			= "rdmd3020";
	
	/** 測定値評価メニュー */
	public static final String	MNID_createEvaluation				= "rdmd9010";
	/** 個人線量情報ゲートウェイ編集 */
	public static final String	MNID_createGatewayData				= "rdmd9110";

	/*
	 * プロパティへのXPathやプロパティ値 
	 */
	/** ユーザインタフェースのモード */
	public static final String	XTP_userInterface_mode  = "userInterface/mode";

	/** ユーザインタフェースモード値：管理者 */
	public static final String	PV_administrator  = "administrator";
	/** ユーザインタフェースモード値：ゲスト */
	public static final String	PV_guest  = "guest";

	/** 管理者向けユーザインタフェースの使用開始画面モード */
	public static final String	XTP_administratorUi_dosimeterUseStart_mode = "administratorUi/dosimeterUseStart/mode";
	/** 使用開始画面で使う作業者識別コード */
	public static final String	XTP_administratorUi_dosimeterUseStart_discriminatePerson_discriminationCodeClass = "administratorUi/dosimeterUseStart/discriminatePerson/discriminationCodeClass";
	/**  事業所　デフォルト値 */
	public static final String	XTP_administratorUi_dosimeterUseStart_enterpriseId_default = "administratorUi/dosimeterUseStart/enterpriseId/default";
	/**  区域　デフォルト値 */
	public static final String	XTP_administratorUi_dosimeterUseStart_areaId_default = "administratorUi/dosimeterUseStart/areaId/default";
	/**  作業目的　デフォルト値 */
	public static final String	XTP_administratorUi_dosimeterUseStart_purpose_default = "administratorUi/dosimeterUseStart/purpose/default";

	/** 管理者向けユーザインタフェースの個人線量計返還画面モード */
	public static final String	XTP_administratorUi_dosimeterUseEnd_mode = "administratorUi/dosimeterUseEnd/mode";

	/** ゲスト向けユーザインタフェースの自動キャンセル遅延時間 */
	public static final String	XTP_guestUi_autoCancelDelayTime = "guestUi/autoCancelDelayTime";
	/** ゲスト向けユーザインタフェースの待機画面タイトル */
	public static final String	XTP_guestUi_standby_title = "guestUi/standby/title";
	/** ゲスト向けユーザインタフェースの待機画面の説明 */
	public static final String	XTP_guestUi_standby_explanation = "guestUi/standby/explanation";
	/** ゲスト向けユーザインタフェースの待機画面画像ファイル */
	public static final String	XTP_guestUi_standby_imageFilePath = "guestUi/standby/imageFilePath";
	/** ゲスト向けユーザインタフェースの待機画面のゲートウェイボタンの有効性 */
	public static final String	XTP_guestUi_standby_gatewayValid = "guestUi/standby/gatewayValid";
	/** ゲスト向けユーザインタフェースの表示項目の表示制御：氏名が含まれる項目 */
	public static final String	XTP_guestUi_personInformation_personName_visible = "guestUi/personInformation/personName/visible";
	/** ゲスト向けユーザインタフェースの表示項目の表示制御：生年月日が含まれる項目 */
	public static final String	XTP_guestUi_personInformation_birthday_visible = "guestUi/personInformation/birthday/visible";
	/** ゲスト向けユーザインタフェースの表示項目の表示制御：性別が含まれる項目 */
	public static final String	XTP_guestUi_personInformation_sex_visible = "guestUi/personInformation/sex/visible";
	/** ゲスト向けユーザインタフェースの表示項目の表示制御：課所名称が含まれる項目 */
	public static final String	XTP_guestUi_personInformation_section_visible = "guestUi/personInformation/section/visible";
	/** ゲスト向けユーザインタフェースの表示項目の表示制御：所属が含まれる項目 */
	public static final String	XTP_guestUi_personInformation_nlSection_visible = "guestUi/personInformation/nlSection/visible";
	
	/** ゲスト向けユーザインタフェースの作業者識別画面の識別コードクラス */
	public static final String	XTP_guestUi_discriminatePerson_discriminationCodeClass = "guestUi/discriminatePerson/discriminationCodeClass";
	/** 作業者自動登録機能の有効性 */
	public static final String	XTP_guestUi_discriminatePerson_personAutoEntry = "guestUi/discriminatePerson/personAutoEntry";
	/** 作業者識別画面の説明 */
	public static final String	XTP_guestUi_discriminatePerson_explanation = "guestUi/discriminatePerson/explanation";
	/** 作業者登録画面の氏名の入力モード */
	public static final String	XTP_guestUi_addPerson_nameMode = "guestUi/addPerson/nameMode";
	/** 作業者登録画面の入力モード：入力必須 */
	public static final int	PV_inputMode_requier  = 1;
	/** 作業者登録画面の入力モード：入力任意 */
	public static final int	PV_inputMode_ninni  = 2;
	/** 作業者登録画面の入力モード：入力なし */
	public static final int	PV_inputMode_non  = 3;

	/** 作業者識別画面のアカウント文字入力形式 */
	public static final String	XTP_guestUi_discriminatePerson_account_keyboardType = "guestUi/discriminatePerson/account/keyboardType";
	/** 作業者識別画面のパスワード文字入力形式 */
	public static final String	XTP_guestUi_discriminatePerson_password_keyboardType = "guestUi/discriminatePerson/password/keyboardType";
	
	/** ゲスト向けユーザインタフェースのパスワードの入力モード */
	public static final String	XTP_guestUi_password_mode = "guestUi/password/mode";

	/** ユーザインタフェースの制御：無効状態 */
	public static final String	PV_invalid = "invalid";

	/** 作業者新規登録機能の有効性 */
	public static final String	XTP_guestUi_addPerson_valid = "guestUi/addPerson/valid";
	/** 作業者新規登録の入力項目 コード01の有効性。 */
	public static final String	XTP_guestUi_addPerson_personCode01_valid = "guestUi/addPerson/personCode01/valid";
	/** 作業者新規登録の入力項目 パスワード */
	public static final String	XTP_guestUi_addPerson_password = "guestUi/addPerson/password";

	/** 作業者管理ルーチンから返す値 手入力 */
	public static final String  PV_manualInput = "manualInput";
	/** 作業者管理ルーチンから返す値 使用開始画面の先頭にもどる */
	public static final String  PV_gotoTop = "gotoTop";
	/** 作業者管理ルーチンから返す値 一時的なメッセージを表示する */
	public static final String  PV_showMessage = "showMessage";

	/** ゲスト向けユーザインタフェースの使用開始画面のタイトル */
	public static final String	XTP_guestUi_dosimeterUseStart_title = "guestUi/dosimeterUseStart/title";
	/** ゲスト向けユーザインタフェースの使用開始画面の説明 */
	public static final String	XTP_guestUi_dosimeterUseStart_explanation = "guestUi/dosimeterUseStart/explanation";
	/**  ドメイン　デフォルト値 */
	public static final String	XTP_guestUi_dosimeterUseStart_domainId_default = "guestUi/dosimeterUseStart/domainId/default";
	/**  区域　デフォルト値 */
	public static final String	XTP_guestUi_dosimeterUseStart_areaId_default = "guestUi/dosimeterUseStart/areaId/default";
	/**  区域　前回値を使用するか */
	public static final String	XTP_guestUi_dosimeterUseStart_areaId_usePreValue = "guestUi/dosimeterUseStart/areaId/usePreValue";
	/**  作業目的　デフォルト値 */
	public static final String	XTP_guestUi_dosimeterUseStart_purpose_default = "guestUi/dosimeterUseStart/purpose/default";
	/**  作業目的　前回値を使用するか */
	public static final String	XTP_guestUi_dosimeterUseStart_purpose_usePreValue = "guestUi/dosimeterUseStart/purpose/usePreValue";
	/** ゲスト向けユーザインタフェースの使用開始画面のモード */
	public static final String	XTP_guestUi_dosimeterUseStart_mode = "guestUi/dosimeterUseStart/mode";
	/** 使用開始画面モード値：即座に使用を開始する */
	public static final String  PV_commitImmediately = "commitImmediately";
	/** ゲスト向けユーザインタフェースの使用開始画面の省略 */
	public static final String XTP_guestUi_dosimeterUseStart_omittion = "guestUi/dosimeterUseStart/omittion";
	
	/** ゲスト向けユーザインタフェースの使用終了画面のタイトル */
	public static final String	XTP_guestUi_dosimeterUseEnd_title = "guestUi/dosimeterUseEnd/title";
	/** ゲスト向けユーザインタフェースの使用終了画面の説明 */
	public static final String	XTP_guestUi_dosimeterUseEnd_explanation = "guestUi/dosimeterUseEnd/explanation";
	/** ゲスト向けユーザインタフェースの使用終了画面の線量サマリの表示 */
	public static final String	XTP_guestUi_dosimeterUseEnd_doseSummary_visible = "guestUi/dosimeterUseEnd/doseSummary/visible";
	/** ゲスト向けユーザインタフェースの使用終了画面の区域の表示 */
	public static final String	XTP_guestUi_dosimeterUseEnd_area_visible = "guestUi/dosimeterUseEnd/area/visible";
	/** ゲスト向けユーザインタフェースの使用終了画面の作業目的の表示 */
	public static final String	XTP_guestUi_dosimeterUseEnd_purpose_visible = "guestUi/dosimeterUseEnd/purpose/visible";
	/** ゲスト向けユーザインタフェースの使用終了画面のモード */
	public static final String	XTP_guestUi_dosimeterUseEnd_mode = "guestUi/dosimeterUseEnd/mode";

	/** ゲスト向けユーザインタフェースのRI使用テーブルの行数 */
	public static final String	XTP_guestUi_riUse_rowCount = "guestUi/riUse/rowCount";

	/** 帳票#1001の有効性 */
	public static final String XTP_guestUi_report1001_valid = "guestUi/report1001/valid";
	/** 帳票#1001のタイトル */
	public static final String XTP_guestUi_report1001_title = "guestUi/report1001/title";
	/** 帳票#1001の氏名が入ったフィールドのインデックス */
	public static final String XTP_guestUi_report1001_personNameIndex = "guestUi/report1001/personNameIndex";
	/** 帳票#1001のコード01が入ったフィールドのインデックス */
	public static final String XTP_guestUi_report1001_personCode01Index = "guestUi/report1001/personCode01Index";
	/** 帳票#1001の課所名称が入ったフィールドのインデックス */
	public static final String XTP_guestUi_report1001_sectionNameIndex = "guestUi/report1001/sectionNameIndex";
	/** 帳票#1001のメッセージ */
	public static final String XTP_guestUi_report1001_message = "guestUi/report1001/message";
	/** 帳票#1001の出力上マージン */
	public static final String XTP_guestUi_report1001_outputTopMargin = "guestUi/report1001/outputTopMargin";
	/** 帳票#1001の出力左マージン */
	public static final String XTP_guestUi_report1001_outputLeftMargin = "guestUi/report1001/outputLeftMargin";
	/** 帳票#1001の出力比。 */
	public static final String XTP_guestUi_report1001_outputRatio = "guestUi/report1001/outputRatio";
	/** 帳票#1001の出力モード。「preview」などを指定 */
	public static final String XTP_guestUi_report1001_outputMode = "guestUi/report1001/outputMode";
	
	/**
	 * String values for the report outputMode settings, such as XTP_guestUi_report1001_outputMode,
	 * whose comment names "preview".
	 */
	public static final String PV_preview = "preview";
	public static final String PV_printDialog = "printDialog";
	public static final String PV_defaultPrinter = "defaultPrinter";
	
	
	/** 帳票#2001の有効性 */
	public static final String XTP_guestUi_report2001_valid = "guestUi/report2001/valid";
	/** 帳票#2001のタイトル */
	public static final String XTP_guestUi_report2001_title = "guestUi/report2001/title";
	/** 帳票#2001の出力モード。 */
	public static final String XTP_guestUi_report2001_outputMode = "guestUi/report2001/outputMode";

	
	/*
	 * デバイス設定のタグ名
	 */
	/** デバイス要素タグ名 */
	public static final String TAG_device					= "device";

	/** 測定機器要素タグ名 */
	public static final String TAG_measureDevice					= "measureDevice";
	
	/** デバイス種別ID要素タグ名 */
	public static final String TAG_typeId				= "typeId";
	/** デバイス属性要素タグ名 */
	public static final String TAG_property				= "property";
	
	

	/**
	 * Copies the identifying fields of a dosimeter use into a personal measurement and leaves the
	 * dose grid untouched; the overload taking an external dose reading fills that grid. Both
	 * times go through BcTimeUtil.toYyyyMMdd.
	 */
	public static void copyToMeasurement(
			RdmdDosimeterUse src,
			RdexMeasurement dest)
	{
		dest.personId = src.personId;
		dest.enterpriseId = src.enterpriseId;
		dest.startDate = BcTimeUtil.toYyyyMMdd(src.startTime);
		dest.endDate = BcTimeUtil.toYyyyMMdd(src.endTime);
		dest.wearingPositionId = src.wearingPositionId;
		dest.dosimeterTypeId = src.dosimeterTypeId;
		dest.dosimeterId = src.dosimeterId;
		// measurementDate is taken from endTime, not startTime, so it always equals endDate: a
		// measurement is dated by the end of the use.
		dest.measurementDate = BcTimeUtil.toYyyyMMdd(src.endTime);
		dest.areaId = src.areaId;
		dest.purpose = src.purpose;
		dest.note = src.note;
		dest.datasource01Id = src.datasource01Id;
		dest.datasource02Id = src.datasource02Id;
	}

	/**
	 * Fills dest.doses as a 3-by-5 grid. Rows 0, 1 and 2 take the depth 1, 3 and 7 readings of
	 * src. Columns 0 to 3 take XGamma, Beta, Nth and Nf in that order, and column 4 receives the
	 * row total. dest.doses must already hold non-null cells at those positions. The note goes to
	 * both dest and dosimeterUse, the only change made to dosimeterUse.
	 */
	public static void copyToMeasurement(
			RdexExternalDoseMeasurement src,
			RdexMeasurement dest, RdmdDosimeterUse dosimeterUse) throws Exception
	{
		// A single scratch dose is reused for every cell: each value is set on it, added to rowSum
		// and then passed to its target cell, in that order.
		RdexDose tmp01 = new RdexDose();
		RdexDose rowSum = new RdexDose();
		// rowSum starts cleared so the first row's total holds only that row's four values.
		rowSum.clear();
		//深さ1の線量
		tmp01.setValue(src.getH1XGamma());
		rowSum.add(tmp01);
		dest.doses[0][0].setValue(tmp01);
		tmp01.setValue(src.getH1Beta());
		rowSum.add(tmp01);
		dest.doses[0][1].setValue(tmp01);
		tmp01.setValue(src.getH1Nth());
		rowSum.add(tmp01);
		dest.doses[0][2].setValue(tmp01);
		tmp01.setValue(src.getH1Nf());
		rowSum.add(tmp01);
		dest.doses[0][3].setValue(tmp01);
		// Column 4 of depth 1 gets the accumulation of the four values just added.
		dest.doses[0][4].setValue(rowSum);
		// This clear is required: without it the depth 3 total would also include the depth 1
		// values.
		rowSum.clear();
		//深さ3の線量
		tmp01.setValue(src.getH3XGamma());
		rowSum.add(tmp01);
		dest.doses[1][0].setValue(tmp01);
		tmp01.setValue(src.getH3Beta());
		rowSum.add(tmp01);
		dest.doses[1][1].setValue(tmp01);
		tmp01.setValue(src.getH3Nth());
		rowSum.add(tmp01);
		dest.doses[1][2].setValue(tmp01);
		tmp01.setValue(src.getH3Nf());
		rowSum.add(tmp01);
		dest.doses[1][3].setValue(tmp01);
		dest.doses[1][4].setValue(rowSum);
		// Cleared again so the depth 7 total carries none of the first two rows.
		rowSum.clear();
		//深さ7の線量
		tmp01.setValue(src.getH7XGamma());
		rowSum.add(tmp01);
		dest.doses[2][0].setValue(tmp01);
		tmp01.setValue(src.getH7Beta());
		rowSum.add(tmp01);
		dest.doses[2][1].setValue(tmp01);
		tmp01.setValue(src.getH7Nth());
		rowSum.add(tmp01);
		dest.doses[2][2].setValue(tmp01);
		tmp01.setValue(src.getH7Nf());
		rowSum.add(tmp01);
		dest.doses[2][3].setValue(tmp01);
		dest.doses[2][4].setValue(rowSum);
		// The note is written after all doses, to the measurement and to the use record, replacing
		// any note either held.
		dest.note = src.getNote();
		dosimeterUse.note = src.getNote();
	}
	
	/**
	 * Environment-measurement counterpart: copies the measurement point, times, note and data
	 * sources. Unlike the personal overload, startTime and endTime pass through unconverted, and
	 * no person or dosimeter fields are copied.
	 */
	public static void copyToMeasurement(
			RdmdDosimeterUse src,
			EnvmMeasurementImpl dest)
	{
		dest.measurementPointId = src.measurementPointId;
		dest.startTime = src.startTime;
		dest.endTime = src.endTime;
		dest.note = src.note;
		// The target field is spelled dataSource while the source spells datasource; each data
		// source ID maps to its same-numbered field.
		dest.dataSource01Id = src.datasource01Id;
		dest.dataSource02Id = src.datasource02Id;
	}
}

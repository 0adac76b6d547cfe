/*
 * Holds the fixed numbers and names that the person-information module shares: code-class numbers,
 * slot indexes into the summary's char-key, int, text and note arrays, property and permission
 * keys offset from one base id, import headings and placeholder tokens. The index constants are
 * zero-based slots. The to...ColumnName helpers turn a slot into a one-based, two-digit column
 * name, so text slot 0 maps to text_01. The code-class lookups depend on the order of
 * personCodeClasses, which fixes the char-key slot that holds each person code. All members are
 * static, and the private constructor stops callers from creating instances.
 */
package ext.module.psni.common;

import ext.base.core.BcStringUtil;
import ext.libx.person.common.PsnPersonConstants;
import ext.module.easy.common.ZdelConstants;
import ext.module.grpm.common.GrpmConstants;

/**
 * 個人のコンスタンツを定数管理します
 */
public final class PsniConstants {
	private PsniConstants() {
	}
	/**
	 * Japanese labels that PsniPersonUtil.sexCodeToJpName returns for the male and female system
	 * codes.
	 */
	public static final String SEX_NAME_maleJa = "男"; //男
	public static final String SEX_NAME_femaleJa = "女"; //女

	/**
	 * 氏名マージ処理
	 */
	public static final int NMCID_nameMarged = 12;

	/**
	 * 氏名フリガナマージ処理
	 */
	public static final int NMCID_nameKanaMarged = 21;

	/**
	 * 氏名フリガナの簡略処理
	 */
	public static final int NMCID_nameKanaSimple = 22;

	/**
	 * 個人コードのクラス
	 */
	public static final int PSCDCLS_personId = 1;
	/**
	 * These code classes occupy char-key slots 0 to 4 in the order given by personCodeClasses: 21
	 * to 24 are the four person codes and 31 is the login account.
	 */
	public static final int PSCDCLS_21_personCode01 = 21;
	public static final int PSCDCLS_22_personCode02 = 22;
	public static final int PSCDCLS_23_personCode03 = 23;
	public static final int PSCDCLS_24_personCode04 = 24;
	public static final int PSCDCLS_31_loginAccount = 31;

	/**
	 * The dosimeter classes are not in personCodeClasses, so the index lookups below return -1 for
	 * them, as they do for PSCDCLS_personId.
	 */
	public static final int PSCDCLS_nlDosimeterCode = 41;
	public static final int PSCDCLS_ctDosimeterCode = 42;

	
	/**
	 * sexToSystemCode compares these spellings with case-sensitive equals after trimming. A
	 * spelling not in the list, including another letter case, matches only if it equals the
	 * system code itself. For example, full-width Ｍ maps to the male code.
	 */
	public static String[] sexMaleCodes = { PsnPersonConstants.Sex.male.code, "m", "Ｍ", "ｍ", "男", "男性", "1" };
	public static String[] sexFemaleCodes = { PsnPersonConstants.Sex.female.code, "f", "Ｆ", "ｆ", "女", "女性",
			"2" };

	public static final int PSATMD_nameBirthday = 1;
	public static final int PSATMD_nameKanaBirthday = 2;
	public static final int PSATMD_nameKanaSimpleBirthday = 3;

	public static final int PCNHMD_mode1 = 1;
	/**
	 * 個人コード不一致時のモード：常に追加
	 */
	public static final int PCNHMD_alwaysAdd = 2;

	/**
	 * 個人コード不一致時のモード：トランザクションなし
	 */
	public static final int PCNHMD_noTransaction = 3;
	/**
	 * 個人コードクラスのコードのサフィックスの桁数
	 */
	public static final int PERSON_CODE_CLASS_CODE_SUFFIX_LENGTH = 2;

	/**
	 * キー部品の数
	 */
	public static final int CHAR_KEY_COUNT = 10;

	/**
	 * Int型項目の数
	 */
	public static final int INT_COUNT = 10;
	/**
	 * 権限ID
	 */
	public static final int INT_07_authorityId = 6;

	/**
	 * テキスト型カラムの数
	 */
	public static final int TEXT_COUNT = 24;

	/**
	 * NL線量計番号
	 */
	public static final int TEXT_01_NL線量計番号列挙 = 0;

	/**
	 * CT線量計番号
	 */
	public static final int TEXT_02_CT線量計番号列挙 = 1;

	/**
	 * 備考１
	 */
	public static final int TEXT_03_備考1 = 2;

	/**
	 * 受診の要否
	 */
	public static final int TEXT_04_アステラス受診要否 = 3;

	/**
	 * ニックネーム(通称)
	 */
	public static final int TEXT_05_nickname = 4;

	/**
	 * 身分
	 */
	public static final int TEXT_06_身分 = 5;

	/**
	 * 役職
	 */
	public static final int TEXT_07_役職 = 6;

	/**
	 * 職種
	 */
	public static final int TEXT_08_職種 = 7;

	/**
	 * Slot 8 of the texts array. Every text slot must stay below TEXT_COUNT, because that count
	 * bounds the merge loop in margePersonSummary.
	 */
	public static final int TEXT_09_未使用 = 8;

	/**
	 * パスワード(仮、平文)
	 */
	public static final int TEXT_10_password = 9;

	/**
	 * 入所日
	 */
	public static final int TEXT_11_KEK入所日 = 10;
	
	/**
	 * 入所前被ばく確認年月日
	 */
	public static final int TEXT_12_KEK_入所前被ばく確認日 = 11;

	/**
	 * 過去氏名
	 */
	public static final int TEXT_13_過去氏名 = 12;

	/**
	 * 過去氏名カナ
	 */
	public static final int TEXT_14_過去氏名カナ = 13;
	
	/**
	 * 旧職員番号
	 */
	public static final int TEXT_15_KEK旧職員番号 = 14;
	
	/**
	 * 職員番号１
	 */
	public static final int TEXT_16_KEK職員番号1 = 15;

	/**
	 * 職員番号２
	 */
	public static final int TEXT_17_KEK職員番号2 = 16;
	
	/**
	 * 職員番号３
	 */
	public static final int TEXT_18_KEK職員番号3 = 17;

	/**
	 * 職員番号４
	 */
	public static final int TEXT_19_KEK職員番号4 = 18;

	/**
	 * Slots 19 to 23 carry only their position in their names, yet they are still listed in
	 * tempIds. TEXT_24 at slot 23 is the last slot that TEXT_COUNT of 24 allows.
	 */
	public static final int TEXT_20 = 19;
	public static final int TEXT_21 = 20;
	public static final int TEXT_22 = 21;
	public static final int TEXT_23 = 22;

	public static final int TEXT_24 = 23;

	/**
	 * Note型項目の数
	 */
	public static final int NOTE_COUNT = 2;

	/**
	 * Zero-based slots of the notes array, which NOTE_COUNT sizes at 2. toNoteColumnName maps them
	 * to note_01 and note_02.
	 */
	public static final int NOTE_01_備考2 = 0;
	public static final int NOTE_02_氏名キーワード = 1;

	/**
	 * 仮の値を設定する項目Idの配列。
	 */
	public static final int[] tempIds = {
			TEXT_11_KEK入所日,
			TEXT_12_KEK_入所前被ばく確認日,
			TEXT_13_過去氏名,
			TEXT_14_過去氏名カナ,
			TEXT_15_KEK旧職員番号,
			TEXT_16_KEK職員番号1,
			TEXT_17_KEK職員番号2,
			TEXT_18_KEK職員番号3,
			TEXT_19_KEK職員番号4,
			TEXT_20, TEXT_21, TEXT_22, TEXT_23,
			TEXT_24 };

	/**
	 * Builds the name from a zero-based slot: slot 4 becomes 5, is padded to 05, and gives
	 * char_key_05. No range check is made, so slot 9 gives char_key_10 and slot -1 passes 0 to
	 * fillPrefix.
	 */
	public static String toCharKeyColumnName(final int index) {
		// ex.char_key_01,char_key_15
		StringBuilder value = new StringBuilder("char_key_");
		String numberText = BcStringUtil.fillPrefix(index + 1, 2, '0');
		value.append(numberText);
		return value.toString();
	}

	/**
	 * Same scheme for int columns. Slot 6, which is INT_07_authorityId, yields int_07.
	 */
	public static String toIntColumnName(final int index) {
		// ex.int_01,int_15
		StringBuilder value = new StringBuilder("int_");
		String numberText = BcStringUtil.fillPrefix(index + 1, 2, '0');
		value.append(numberText);
		return value.toString();
	}

	/**
	 * Same scheme for text columns. Slot 10 yields text_11, matching the TEXT_11 prefix of its
	 * constant.
	 */
	public static String toTextColumnName(final int index) {
		// ex.text_01,text_15
		StringBuilder value = new StringBuilder("text_");
		String numberText = BcStringUtil.fillPrefix(index + 1, 2, '0');
		value.append(numberText);
		return value.toString();
	}

	/**
	 * Same scheme for note columns. Slot 1, NOTE_02, yields note_02.
	 */
	public static String toNoteColumnName(final int index) {
		// ex.note_01,note_15
		StringBuilder value = new StringBuilder("note_");
		String numberText = BcStringUtil.fillPrefix(index + 1, 2, '0');
		value.append(numberText);
		return value.toString();
	}

	/**
	 * このアプリケーションが扱う個人コードの種別
	 */
	public static final int[] personCodeClasses = { //
			PSCDCLS_21_personCode01, //
			PSCDCLS_22_personCode02, //
			PSCDCLS_23_personCode03, //
			PSCDCLS_24_personCode04, //
			PSCDCLS_31_loginAccount //

	};

	/**
	 * 個人コードクラス(＠コードクラス)を指定して対応する個人コードの配列インデックスを取り出します。
	 * 
	 * @param personCodeClasse コードクラス。{@link PsniConstants#PSCDCLS_21_personCode01}等。
	 * @return 個人コードの値を格納しているインデックスの配列インデックスです。範囲外の指定の場合は-1を返却します。
	 */
	public static int toPersonCodeIndexByCodeClass(int personCodeClasse) {
		// A linear search. The position found doubles as the char-key slot, so reordering
		// personCodeClasses shifts the column every code class uses. Example: class 23 sits at
		// position 2, so the result is 2.
		for (int i = 0; i < personCodeClasses.length; i++) {
			if (personCodeClasses[i] == personCodeClasse)
				return i;
		}
		// Returned for any class absent from the array, such as PSCDCLS_personId or the dosimeter
		// classes.
		return -1;
	}

	/**
	 * {@link PsniPersonSummary#charKeys}の配列内のインデックスを求めます。これは{@link PsniConstants#personCodeClasses}配列の
	 * 配列内のインデックスと等しい関係です。
	 * 
	 * @param personCodeClasse 個人コードクラス。
	 * @return {@link PsniPersonSummary#charKeys}の配列内のインデックスです。範囲外値の場合は-1が返却されます。
	 */
	public static int toCharKeysIndexByCodeClass(int personCodeClasse) {
		// Delegates because the char-key slot and the person-code position are the same number.
		return toPersonCodeIndexByCodeClass(personCodeClasse);
	}

	/**
	 * 個人コードクラス@コードクラスを指定して、個人サマリーの文字キー項目のインデックスを返却します。
	 * 
	 * @param personCodeClasse 個人コードクラス@コードクラス。{@link PsniConstants#PSCDCLS_21_personCode01}等
	 * @return 文字キー項目のインデックスです。範囲外値の場合は-1が返却されます。
	 */
	public static int toCharKeyIndexByIdClass(int personCodeClasse) {
		// Repeats the search in toPersonCodeIndexByCodeClass. Both give identical results as long
		// as both read personCodeClasses.
		for (int i = 0; i < personCodeClasses.length; i++) {
			if (personCodeClasses[i] == personCodeClasse)
				return i;
		}

		return -1;
	}

	/**
	 * 個人コードクラス@コードクラスを指定して、文字キー項目のカラム名を返却します。
	 * このカラム名を指定して、個人を検索することができます。
	 * 
	 * @param personCodeClasse 個人コードクラス@コードクラス。{@link PsniConstants#PSCDCLS_21_personCode01}等。
	 * @return 文字キーの列名を返却します。
	 */
	public static String toCharKeyColumnNameByCodeClasse(int personCodeClasse) {

		// Class 31 gives slot 4 and so char_key_05. An unknown class gives -1, which becomes
		// number 0 in toCharKeyColumnName, so the caller still receives a column name rather than
		// an exception.
		return toCharKeyColumnName(toCharKeyIndexByIdClass(personCodeClasse));

	}

	public static final int AUTHORITY_ID_userAdmin = 201;

	public static final int ACCOUNT_LENGTH_MIN = 4;
	public static final int ACCOUNT_LENGTH_MAX = 20;

	public static final int PASSWORD_LENGTH_MIN = 4;
	public static final int PASSWORD_LENGTH_MAX = 20;

	/**
	 * グルーピング機能について
	 */
	public static final int PRKY_group01ConditonIndex = 2101;
	/**
	 * Keys 2101 to 2106 form one key per group position, and PRKY_groupConditonIndexs collects
	 * them in this order.
	 */
	public static final int PRKY_group02ConditonIndex = 2102;
	public static final int PRKY_group03ConditonIndex = 2103;
	public static final int PRKY_group04ConditonIndex = 2104;
	public static final int PRKY_group05ConditonIndex = 2105;
	public static final int PRKY_group06ConditonIndex = 2106;

	/**
	 * intValueの配列インデックス値を返却します。
	 * 
	 * @param groupClassId グループクラスＩＤ。
	 * @return Int配列のIndex値です。範囲外の指定の場合は-1を返却します。
	 */
	public static int toIntegerValueIndex(int groupClassId) {

		// Returns the position of the class id in GrpmConstants.groupClassIdArray, which serves as
		// the int-value slot. The result is -1 when the id is not found.
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
			if (GrpmConstants.groupClassIdArray[i] == groupClassId)
				return i;
		}

		return -1;

	}

	/**
	 * グループクラスＩＤに対応するグループリレーションのテーブル名を返却します。
	 * 
	 * @param groupClassId グループクラスＩＤ。
	 * @return テーブル名です。
	 * @throws Exception
	 */
	public static String getGroupRelationTableName(int groupClassId) throws Exception {
		// ex.psni_group01_relation
		int tmpSeq = GrpmConstants.getArrayIndexByGroupClassId(groupClassId) + 1;
		// tmpSeq is the one-based group position, so a group at array position 0 gives
		// psni_group01_relation.
		StringBuilder value = new StringBuilder("psni_group");
		String numberText = BcStringUtil.fillPrefix(tmpSeq, 2, '0');
		value.append(numberText);
		value.append("_relation");
		return value.toString();
	}

	/**
	 * グループIDをキーとするPRKYリレーションのカラムの配列。
	 */
	public static final int[] PRKY_groupConditonIndexs = { PRKY_group01ConditonIndex, PRKY_group02ConditonIndex,
			PRKY_group03ConditonIndex, PRKY_group04ConditonIndex, PRKY_group05ConditonIndex, PRKY_group06ConditonIndex,
	};

	/**
	 * プロパティのテーブル名です。
	 * 
	 */
	public static final String TBNM_property = "psni_property";

	/**
	 * プロパティ値のベースID
	 */
	public static final int SPK_baseId = ZdelConstants.getBaseId(PsniConstants.class);

	/**
	 * デフォルトの権限。
	 */
	public static final int SPK_defaultAuthority = SPK_baseId + 201;

	/**
	 * ユーザアカウントのモード。
	 */
	public static final int SPK_userAcountMode = SPK_baseId + 310;
	/**
	 * The two values of the property stored under SPK_userAcountMode.
	 */
	public static final String SPV_ACCOUNT_MODE_plural = "plural";
	public static final String SPV_ACCOUNT_MODE_single = "single";
	/**
	 * インポード処理において、アカウンのモードがsingleモードのために個人レベルで使用するアカウントです。
	 */
	public static final int SPK_personIdAtSingleUserMode = SPK_baseId + 320;
	/**
	 * 個人インポートユーティリティにおける、生年月日の表示名
	 */
	public static final int SPK_personBirthdayGivenName = SPK_baseId + 1010;
	/**
	 * SPK_baseId comes from a method call, so these keys are not compile-time constants. They are
	 * computed when the class initializes and cannot serve as switch case labels.
	 */
	public static final int SPK_personCodeGivenName = SPK_baseId + 1100;
	public static final int SPK_personCodeLength = SPK_baseId + 1200;
	public static final int SPK_accountLengthMinimum = SPK_baseId + 121;
	public static final int SPK_accountLengthMaxim = SPK_baseId + 122;
	public static final int SPK_passwordLengthMinimum = SPK_baseId + 123;
	public static final int SPK_passwordLengthMaxim = SPK_baseId + 124;

	public static final int SPK_personSignDate01GivenName = SPK_baseId + 135;
	public static final int SPK_personSignDate02GivenName = SPK_baseId + 136;

	//
	//個人インポートページ
	//

	/**
	 * インポート処理において、個人コードがインポート対象に存在しなかった場合の振る舞いを設定します。
	 */
	public static final int SPK_personCodeNoHitMode = SPK_baseId + 301;

	/**
	 * 個人インポートの認証モード。
	 */
	public static final int SPK_import_personAuthMode = SPK_baseId + 311;

	/**
	 * 個人追加時にアカウントを作成するかを保持します。
	 */
	public static final int SPK_IMPORT_ADD_PERSON_MAKE_ACCOUNT = SPK_baseId + 321;

	/**
	 * 個人追加時の線量確認の設定です。
	 */
	public static final int SPK_IMPORT_ADD_PERSON_DOSE_CONFIRM = SPK_baseId + 322;

	//
	//インポートデータに自動で設定されるプロパティ
	//
	public static final int SPK_IDUM_sectionName = SPK_baseId + 331;

	/**
	 * Keys for values placed into import data automatically, at offsets 341 to 345 after the
	 * section-name key at 331.
	 */
	public static final int SPK_IDUM_personName = SPK_baseId + 341;

	public static final int SPK_IDUM_birthday = SPK_baseId + 342;
	public static final int SPK_IDUM_sex = SPK_baseId + 343;
	public static final int SPK_IDUM_jobType = SPK_baseId + 344;

	public static final int SPK_IDUM_personSectionBase = SPK_baseId + 345;

	/**
	 * 線量確認機能の有効無効を保持する値です。
	 */
	public static final int SPK_doseConfirmEnabled = SPK_baseId + 1331;

	//
	//パーミッションのID
	//

	/**
	 * 個人のアカウント設定
	 */
	public static final int PMK_ACCOUNT_CHANGE = SPK_baseId + 100;

	/**
	 * 個人のパスワード変更
	 */
	public static final int PMK_PASSWORD_CHANGE = SPK_baseId + 110;

	/**
	 * インポート関連のメニュー表示の有無
	 */
	public static final int PMK_importMenu = SPK_baseId + 210;

	/**
	 * マスタテーブルＣＲＵＤのメニュー表示
	 */
	public static final int PMK_masterTableMenu = SPK_baseId + 220;

	/**
	 * メンテタンスメニュー
	 */
	public static final int PMK_maintenanceMenu = SPK_baseId + 230;

	/**
	 * 個人プロパティの変更アクションのＩＤ
	 */
	public static final int PMK_PERSON_UPDATE = SPK_baseId + 250;

	/**
	 * 線量参照のパーミッションＩＤ
	 */
	public static final int PMK_WEB_USERS_DOSE_REFERENCE = SPK_baseId + 310;

	/**
	 * 医療情報参照のパーミッションＩＤ
	 */
	public static final int PMK_WEB_USERS_MEDICAL_REFERENCE = SPK_baseId + 301;

	/**
	 * アーカイバのパーミッションＩＤ
	 */
	public static final int PMK_WEB_ARCHIVER = SPK_baseId + 302;

	/**
	 * ダウンロードクライアントの権限ＩＤ
	 */
	public static final int PMK_WEB_DOWNLOAD_CLIENT = SPK_baseId + 303;
	//
	//個人の表示名称
	//基本項目の表示名称
	//
	public static final String IMN_個人ID = "個人ID";

	/**
	 * インポート名称(日本語)
	 */
	public static final String IMN_氏名 = "氏名";
	/**
	 * Japanese headings for import columns, compared as plain strings. The kana may appear as one
	 * full field or as separate surname and given-name parts.
	 */
	public static final String IMN_氏名カナ = "氏名カナ";
	public static final String IMN_氏名_姓カナ = "氏名_姓カナ";
	public static final String IMN_氏名_名カナ = "氏名_名カナ";
	public static final String IMN_生年月日 = "生年月日";
	public static final String IMN_性別 = "性別";
	public static final String IMN_職種コード = "職種コード";
	public static final String IMN_職種名 = "職種名";

	/**
	 * 個人コードの表示名称
	 */
	public static final String IMN_個人コード１ = "個人コード１";
	/**
	 * IMN_個人コード配列 lists headings one to five in order, so toImportMapppingName can pick one by
	 * zero-based position.
	 */
	public static final String IMN_個人コード２ = "個人コード２";
	public static final String IMN_個人コード３ = "個人コード３";
	public static final String IMN_個人コード４ = "個人コード４";
	public static final String IMN_個人コード５ = "個人コード５";

	public static final String[] IMN_個人コード配列 = { IMN_個人コード１, //
			IMN_個人コード２, //
			IMN_個人コード３, //
			IMN_個人コード４,
			IMN_個人コード５
	};

	//
	//その他の項目
	//
	/**
	 * 識別年月日の表示名称
	 */
	public static final String IMN_識別年月日１ = "識別年月日１";
	/**
	 * 個人のテキストの表示名
	 */
	public static final String IMN_personText11 = "個人項目11";
	public static final String IMN_personText12 = "個人項目12";

	//
	//インポートのための個人コード桁数
	//
	public static final String IMN_個人コード１桁数 = "個人コード１桁数";
	/**
	 * Digit-count headings exist only for person codes one to four, not for code five.
	 */
	public static final String IMN_個人コード２桁数 = "個人コード２桁数";
	public static final String IMN_個人コード３桁数 = "個人コード３桁数";
	public static final String IMN_個人コード４桁数 = "個人コード４桁数";

	public static String toImportMapppingName(int index) {
		// There is no bounds check: positions 0 to 4 are valid, and any other index throws
		// ArrayIndexOutOfBoundsException.
		return IMN_個人コード配列[index];
	}

	/**
	 * Placeholder tokens in ${...} form, each named after a person value.
	 */
	public static final String RSS_personName = "${personName}";
	public static final String RSS_personNameKana = "${personNameKana}";
	public static final String RSS_birthday = "${birthday}";
	public static final String RSS_sexJp = "${sexJp}";
	public static final String RSS_personCode01 = "${personCode01}";
	public static final String RSS_personCode02 = "${personCode02}";
	public static final String RSS_personSection = "${personSection}";
	public static final String RSS_jobType = "${jobType}";

	public static final String TBNM_psni_person_basic = "psni_person_basic";
	public static final String TBNM_psni_person_summary = "psni_person_summary";
	public static final String TBNM_psni_authority = "psni_authority";

	/**
	 * The column is qualified with its table name, so it stays unambiguous when several tables are
	 * joined.
	 */
	public static final String CLNM_person_summary_id = "psni_person_summary.person_id";
	public static final String CLNM_person_summary_name = "psni_person_summary.name";

	//個人一覧リスト定義
	public static final int COLSTID_personList01 = SPK_baseId + 10;
	/**
	 * List-definition ids, also offsets from SPK_baseId.
	 */
	public static final int COLSTID_personListMin = SPK_baseId + 20;

	/**
	 * String keys, unlike the numeric SPK keys above.
	 */
	public static final String IPDFPK_personAnthMode = "personAnthMode";
	public static final String IPDFPK_newRegistrationNote = "newRegistrationNote";

	/**
	 * Starts as the summary's person id column. It is a non-final static, so any assignment
	 * changes it for every caller.
	 */
	public static String keyColumn = CLNM_person_summary_id;

}

/*
 * Holds the numeric and string codes shared by the sbab module, plus lookups that turn those codes
 * into labels, database column names, array slots and JIS description attributes. The MSDS item
 * ids form a numbered hierarchy. MSDS_ROOT sits at the top, sixteen section bases sit 1000 apart,
 * items sit 10 apart inside a section, and sub-items sit 1 apart under an item. getMsdsItemName,
 * getJisDescriptionAttributeId, getMsdsItemNo and createMsdsChildNode each switch on those ids,
 * and createMsdsTree calls createMsdsChildNode repeatedly to build a fixed template tree under a
 * node the caller supplies. Every member is static, so there is no mutable shared state and no
 * required call order.
 */
package ext.module.sbab.common;

import ext.base.core.BcStringUtil;
import ext.lib.tree.BcTreeNode;
import ext.module.easy.common.ZdelConstants;
import ext.module.sbab.model.SbabMsdsNode;
import ext.module.sbab.model.SbabMsdsNodeCategory;
import ext.module.sbab.model.SbabMsdsNodeGeneralName;
import ext.module.sbab.model.SbabMsdsNodeIngredient;
import ext.module.sbab.model.SbabMsdsNodeIngredientClass;
import ext.module.sbab.model.SbabMsdsNodeText;
import ext.module.sbab.model.SbabMsdsNodeTextList;

import java.util.AbstractList;

/**
 * Every member is static and the only constructor is private, so callers reach members through the
 * class name and never hold an instance.
 */
public class SbabConstants {
	
	/**
	 * Private so no instance can be created from outside; nothing in the class reads instance
	 * state.
	 */
	private SbabConstants() {
	}

	/**
	 * TBNM_property and PROPITID_moduleEnabled are literals used by other code; no method in this
	 * class refers to them.
	 */
	public final static String TBNM_property =  "sbab_property";
	public final static int PROPITID_moduleEnabled = 1;

	/**
	 * Base for every SPK_, PK_ and PMK_ key below, obtained from ZdelConstants for this class
	 * during class initialisation. Because it comes from a method call, it and every key derived
	 * from it are not compile-time constants, so none of them can be a switch case label. Static
	 * fields initialise in textual order and a forward reference by simple name does not compile,
	 * so this line must stay above every field that adds to SPK_baseId.
	 */
	public final static int SPK_baseId = ZdelConstants.getBaseId(SbabConstants.class);
	
	// ----- resource attridute -----
	public final static int SPK_subsAttrCode01Name = SPK_baseId + 110;
	/**
	 * Resource keys are offsets from the base: with base b, the code 01 name key is b+110 and the
	 * code 02 name key is b+120.
	 */
	public final static int SPK_subsAttrCode02Name = SPK_baseId + 120;

	/**
	 * User-given-name keys use offsets in the 200s and MSDS document keys use offsets in the 300s,
	 * each 10 apart; for example, PK_MSDS_DOC_NOTE is base+340.
	 */
	public final static int PK_USERS_PRODUCT_GIVEN_NAME = SPK_baseId + 210;
	public final static int PK_USERS_MATERIAL_CODE_01_GIVEN_NAME = SPK_baseId + 220;
	public final static int PK_USERS_MATERIAL_CODE_02_GIVEN_NAME = SPK_baseId + 230;
	public final static int PK_MSDS_TITLE = SPK_baseId + 310;
	public final static int PK_MSDS_DOC_JIS_ATR_I_DEFAULT = SPK_baseId + 320;
	public final static int PK_MSDS_DOC_NOTE_SUBJECT = SPK_baseId + 330;
	public final static int PK_MSDS_DOC_NOTE = SPK_baseId + 340;
	
	// ----- category code -----
	public final static String PROJETCT_CODE = "sbab";
	
	/**
	 * Law category codes run contiguously from 11 to 35. LC_TLV at 81 is outside that run, so a
	 * loop over 11..35 would not reach it.
	 */
	public final static int LC_airPollutin = 11;
	public final static int LC_basel = 12;
	public final static int LC_chemical = 13;
	public final static int LC_CIVILAERONAUTICS = 14;
	public final static int LC_DIOXINEACT = 15;
	public final static int LC_EXPLOSIVES = 16;
	public final static int LC_FIRESERVICE = 17;
	public final static int LC_FOREIGNEXCHANGE = 18;
	public final static int LC_HIGHPRESSUREGAS = 19;
	public final static int LC_LABORSAFTY = 20;
	public final static int LC_MALODOR = 21;
	public final static int LC_MARINEPOLLUTION = 22;
	public final static int LC_NARCOTICS = 23;
	public final static int LC_OZONE = 24;
	public final static int LC_POISONOUS = 25;
	public final static int LC_PORTREGULATIONS = 26;
	public final static int LC_prtr = 27;
	public final static int LC_ROADTRAVVIC = 28;
	public final static int LC_SEWAGEACT  = 29;
	public final static int LC_SHIPSSAFETY = 30;
	public final static int LC_STIMULANTDRUGS = 31;
	public final static int LC_WASTEDISPOSAL = 32;
	public final static int LC_WATERPOLLUTION = 33;
	public final static int LC_WATERSUPPLY = 34;
	public final static int LC_WEAPONS = 35;

	public final static int LC_TLV = 81;

	/**
	 * -1 marks an unknown PRTR class, and the other codes group by their first digit: 11 and 12
	 * for the class 1 forms, 21 for class 2, 31 for both, and 99 for another.
	 */
	public final static int PRTR_CLASS_unknown = -1;
	public final static int PRTR_CLASS_1 = 11;
	public final static int PRTR_CLASS_1T = 12;
	public final static int PRTR_CLASS_2 = 21;
	public final static int PRTR_CLASS_1_and_2 = 31;
	public final static int PRTR_CLASS_another = 99;
	
	/**
	 * A single literal that is not derived from any other constant in this class.
	 */
	public final static int SORDNO_dioxin = 179;

	// ----- status code -----
	public final static short SC_unknoen = -1;
	/**
	 * Status codes are shorts. Comparing them with int values widens them automatically, but
	 * assigning an int expression to a short needs a cast. -1 is the unknown value.
	 */
	public final static short SC_foundation = 1;
	public final static short SC_userData = 2;

	/**
	 * Same convention as the status codes: -1 for unknown, a positive value for a known class.
	 */
	public final static short GASC_unknwn = -1;
	public final static short GASC_highPressureGas = 1;

	/**
	 * MC01C codes: 11 for chemical, while 51, 52 and 53 form a separate group of three _ri
	 * variants.
	 */
	public final static short MC01C_chemical = 11;
	public final static short MC01C_un_sealed_ri = 51;
	public final static short MC01C_sealed_ri = 52;
	public final static short MC01C_many_nuclides_ri = 53;

	/**
	 * Substance state codes use 0 for unknown, unlike most other groups here, which use -1; 1 to 5
	 * cover the five listed states.
	 */
	public final static short SS_unknown = 0;
	public final static short SS_liquid = 1;//liquid　液体
	public final static short SS_solid = 2;//solid　固体
	public final static short SS_gaseous = 3;//gaseous　気体
	public final static short SS_powder = 4;//Powder　粉末
	public final static short SS_gel = 5;//gel　ゲル
	
	// ----- seize -----
	public final static int containProportionScale = 2;
	/**
	 * containProportionScale, QUA_UNDER_SCALE and weightScale all equal 2, but they are separate
	 * constants, so changing one leaves the others unchanged.
	 */
	public final static int QUA_UNDER_SCALE = 2;
	public final static int weightScale = 2;

	// ----- phrase -----
	public final static int PHRASE_INDEX_CODE_01 = 101;
	/**
	 * The two code phrase indexes are consecutive (101, 102), while the MSDS item phrase index has
	 * its own hundred (201).
	 */
	public final static int PHRASE_INDEX_CODE_02 = 102;
	public final static int PHRASE_INDEX_MSDS_ITEM = 201;

	// ----- MA save class ----
	public final static int SAVE_EDIT = 11;
	/**
	 * Save classes step by 10 (11, 21, 31, 41), so comparing them numerically follows the order
	 * edit, regular, new edition, new material.
	 */
	public final static int SAVE_REGULAR = 21;
	public final static int SAVE_NEW_EDITION = 31;
	public final static int SAVE_NEW_MATERIAL = 41;

	// ----- EJB returen -----
	public final static String EJBRES_MA_INFO_UPDATED = "sbab0010";
	/**
	 * EJB result codes are strings with the module prefix. EJBRES_MA_INFO_UPDATED holds the same
	 * text as MNID_addMsdsPhrase, so the string alone does not tell a result code from a menu id.
	 */
	public final static String EJBRES_MA_INFO_DELETED = "sbab0020";
	public final static String EJBRES_PHRASE_UPDATED = "sbab0030";
	
	// ----- private mark key -----
	public final static int PMK_MA_EDIT = SPK_baseId + 100;
	/**
	 * Private-mark keys are offsets 100, 110 and 120 from the same SPK_baseId used by the resource
	 * keys above.
	 */
	public final static int PMK_MA_REGULAR = SPK_baseId + 110;
	public final static int PMK_MA_DELETE = SPK_baseId + 120;

	// ----- IA class -----
	public final static int IA_CHEMICAL = 11;
	/**
	 * IA classes follow the same 11/21 two-value pattern as the confidence classes below.
	 */
	public final static int IA_ORDINANCE = 21;
	
	// ----- prtr tag ----
	public final static String TAG_prtr = "prtr";

	// ----- doc finm -----
	public final static String STANDERD_TABLE_DOCUMENT_FORM = "standerdTable.dfm";

	// ----- menu id -----
	public final static String MNID_addMsdsPhrase = "sbab0010";//定形句
	/**
	 * Menu ids are plain string literals, all different from one another; the trailing comments
	 * give the Japanese label of each screen.
	 */
	public final static String MNID_msdsPhraseList = "sbab0020";//定形句一覧
	public final static String MNID_shareProperty = "sbab0100";//共通属性
	public final static String MNID_msdsCorporation = "sbab1020";//当社MSDS
	public final static String MNID_addSubstanceAttribute = "sbab2010";//共通属性追加
	public final static String MNID_substanceAttributeList = "sbab2110";//共通属性一覧
	public final static String MNID_addMsds = "sbab3010";//MSDS 新規
	public final static String MNID_openMsdsXml = "sbab3030";//XML Import
	public final static String MNID_UNIT_TABLE = "sbab4010";//単位変換表
	public final static String MNID_IMPORT_IA = "sbab4020";//物質情報Import
	public final static String MNID_DATA_EXCHENGE = "sbab4030";//Data Exchenge
	
	// ----- construction class -----
	public final static int CONSTRUCTION_CLASS_monoral = 1;
	/**
	 * Construction classes are 1 for a single substance and 2 for a mixture;
	 * getConstructionClassName turns them into Japanese labels.
	 */
	public final static int CONSTRUCTION_CLASS_plural = 2;

	// ----- confidence class -----
	public final static int CONFIDENCE_CLASS_public = 11;
	/**
	 * Confidence classes use 11 and 21; CONFIDENCE_CLASS_default further down aliases the public
	 * value.
	 */
	public final static int CONFIDENCE_CLASS_private = 21;

	/**
	 * Maps a construction class id to its Japanese label through a switch. Any id other than 1 or
	 * 2, including 0 and negative values, yields the 不明 label, so the result is never null.
	 */
	public static String getConstructionClassName(int constructionClassId) {
		String resValue = null;

		switch (constructionClassId) {
			case CONSTRUCTION_CLASS_monoral:
				resValue = "単一物質";
				break;
			case CONSTRUCTION_CLASS_plural:
				resValue = "混合物質";
				break;
			default:
				resValue = "不明";
				break;
		}
		return resValue;
	}

	/**
	 * Declared after the method, but it is still a compile-time constant with the value 11
	 * wherever it is read.
	 */
	public final static int CONFIDENCE_CLASS_default = CONFIDENCE_CLASS_public;

	// ----- unit -----
	public final static String QUA_UNIT = "g";

	/**
	 * Appends the weight units g, kg and t, in that order, to the given list. It does not clear
	 * the list first, so two calls leave six entries. The list must override add, because
	 * AbstractList.add throws UnsupportedOperationException by default, and a null list throws
	 * NullPointerException. QUA_UNIT holds the same text as the first entry.
	 */
	public static void getUnit(AbstractList list) {
		list.add("g");
		list.add("kg");
		list.add("t");
	}

	// ----- subsidiary attribute id -----
	public final static int SAIID_userCode01 = 1010;
	/**
	 * Subsidiary attribute code ids step by 10 from 1010 to 1120. The three switches below
	 * translate each id to a column name, to an array slot, and from a slot back to the id.
	 */
	public final static int SAIID_userCode02 = 1020;
	public final static int SAIID_casNo = 1030;
	public final static int SAIID_jcdCode = 1040;
	public final static int SAIID_unCode = 1050;
	public final static int SAIID_einecsCode = 1060;
	public final static int SAIID_tscsCode = 1070;
	public final static int SAIID_exportCode = 1080;
	public final static int SAIID_importCode = 1090;
	public final static int SAIID_code10 = 1100;
	public final static int SAIID_code11 = 1110;
	public final static int SAIID_code12 = 1120;

	/**
	 * Equals the number of code ids above and the number of slots getCodeArrayIndex can return (0
	 * to 11), so an array of this length holds exactly one entry per code id.
	 */
	public final static int CODE_COUNT = 12;

	/**
	 * Lies outside the 1010 to 1120 code run, so getDatbaseColumnName and getCodeArrayIndex return
	 * their fallback values for it.
	 */
	public final static int SAIID_structure_image = 2010;

	/**
	 * Returns the column name for a code id by an exact-match switch. Unknown ids, including
	 * SAIID_structure_image, return the literal "???" rather than null, so a missing id is not
	 * signalled by null.
	 */
	public static String getDatbaseColumnName(int saiId) {
		switch (saiId) {
			case SAIID_userCode01: return "code_01";
			case SAIID_userCode02: return "code_02";
			case SAIID_casNo: return "cas_no";
			case SAIID_jcdCode: return "jcd_code";
			case SAIID_unCode: return "un_code";
			case SAIID_einecsCode: return "einecs_code";
			case SAIID_tscsCode: return "tscs_code";
			case SAIID_exportCode: return "export_code";
			case SAIID_importCode: return "import_code";
			case SAIID_code10: return "code_10";
			case SAIID_code11: return "code_11";
			case SAIID_code12: return "code_12";
			default: return "???";
		}
	}

	/**
	 * Maps a code id to its zero-based position in id order; for example, SAIID_casNo (1030) gives
	 * 2. Anything else returns -1, which must be checked before the result is used as an array
	 * index.
	 */
	public static int getCodeArrayIndex(int saiId) {
		switch (saiId) {
			case SAIID_userCode01: return 0;
			case SAIID_userCode02: return 1;
			case SAIID_casNo: return 2;
			case SAIID_jcdCode: return 3;
			case SAIID_unCode: return 4;
			case SAIID_einecsCode: return 5;
			case SAIID_tscsCode: return 6;
			case SAIID_exportCode: return 7;
			case SAIID_importCode: return 8;
			case SAIID_code10: return 9;
			case SAIID_code11: return 10;
			case SAIID_code12: return 11;
			default: return -1;
		}
	}

	/**
	 * Inverse of getCodeArrayIndex over 0 to CODE_COUNT-1:
	 * getSaiIdByArrayIndex(getCodeArrayIndex(id)) returns id for every code id. Indexes outside
	 * that range return -1. Adding a code id means extending all three switches and CODE_COUNT
	 * together, or the round trip breaks.
	 */
	public static int getSaiIdByArrayIndex(int arrayIndex) {
		switch (arrayIndex) {
			case 0: return SAIID_userCode01;
			case 1: return SAIID_userCode02;
			case 2: return SAIID_casNo;
			case 3: return SAIID_jcdCode;
			case 4: return SAIID_unCode;
			case 5: return SAIID_einecsCode;
			case 6: return SAIID_tscsCode;
			case 7: return SAIID_exportCode;
			case 8: return SAIID_importCode;
			case 9: return SAIID_code10;
			case 10: return SAIID_code11;
			case 11: return SAIID_code12;
			default: return -1;
		}
	}

	// ----- mad structure -----
	public final static int MA_ROOT = 0;
	/**
	 * MA_ROOT is 0 and MSDS_ROOT is 200000. Each section base is MSDS_ROOT plus the section number
	 * times 1000; for example, B09_BASE is 209000.
	 */
	public final static int MSDS_ROOT = MA_ROOT + 200000;
	/**
	 * Items inside a section are the base plus a multiple of 10; for example, B01_作成日 is 201000 +
	 * 120 = 201120. getMsdsItemNo matches bases exactly, so it returns -1 for every item.
	 */
	public final static int B01_BASE = MSDS_ROOT + 1000;
	public final static int B01_会社名 = B01_BASE + 10;
	public final static int B01_住所 = B01_BASE + 20;
	public final static int B01_担当部門 = B01_BASE + 30;
	public final static int B01_担当者 = B01_BASE + 40;
	public final static int B01_電話番号 = B01_BASE + 50;
	public final static int B01_FAX番号 = B01_BASE + 60;
	public final static int B01_緊急連絡先電話番号 = B01_BASE + 70;
	public final static int B01_緊急連絡先FAX番号 = B01_BASE + 80;
	public final static int B01_化学物質等の名称 = B01_BASE + 90;
	public final static int B01_化学物質等のコード = B01_BASE + 100;
	public final static int B01_整理番号 = B01_BASE + 110;
	public final static int B01_作成日 = B01_BASE + 120;
	public final static int B01_改訂日 = B01_BASE + 130;
	public final static int B02_BASE = MSDS_ROOT + 2000;
	public final static int B02_単一化学物質_混合物の区別 = B02_BASE + 10;
	public final static int B02_化学名 = B02_BASE + 20;
	public final static int B02_別名 = B02_BASE + 40;
	public final static int B02_成分及び含有量 = B02_BASE + 50;
	public final static int B02_化学特性 = B02_BASE + 60;
	/**
	 * Sub-items add a small number to their parent item id: B02_化学特性 is 202060, so B02_分子式 through
	 * B02_比重 are 202061 to 202065. Because sibling items are 10 apart, a parent has room for at
	 * most nine sub-ids before one would collide with the next item.
	 */
	public final static int B02_分子式 = B02_化学特性 + 1;
	public final static int B02_示性式 = B02_化学特性 + 2;
	public final static int B02_構造式 = B02_化学特性 + 3;
	public final static int B02_分子量 = B02_化学特性 + 4;
	public final static int B02_比重 = B02_化学特性 + 5;
	public final static int B02_官報公示整理番号 = B02_BASE + 70;
	public final static int B02_化審法 = B02_官報公示整理番号 + 1;
	public final static int B02_安衛法  = B02_官報公示整理番号 + 2;
	public final static int B02_CAS_NO = B02_BASE + 80;
	public final static int B02_危険有害成分 = B02_BASE + 90;
	public final static int B02_危険有害不純物 = B02_BASE + 100;
	/**
	 * B03 follows the same scheme; the three sub-items under B03_最重要危険有害性 (203010) are 203011 to
	 * 203013.
	 */
	public final static int B03_BASE = MSDS_ROOT + 3000;
	public final static int B03_最重要危険有害性 = B03_BASE + 10;
	public final static int B03_有害性 = B03_最重要危険有害性 + 1;
	public final static int B03_環境影響  = B03_最重要危険有害性 + 2;
	public final static int B03_物理的及び化学的危険性 = B03_最重要危険有害性 + 3;
	public final static int B03_特定の危険有害性 = B03_BASE + 20;
	public final static int B03_主要な徴候 = B03_BASE + 30;
	public final static int B03_分類の名称 = B03_BASE +40;
	public final static int B03_想定される非常事態の概要  = B03_BASE + 50;
	/**
	 * B04 to B06 have only single-level items, each 10 apart from the previous one.
	 */
	public final static int B04_BASE = MSDS_ROOT + 4000;
	public final static int B04_吸入した場合 = B04_BASE + 10;
	public final static int B04_皮膚に付着した場合 = B04_BASE + 20;
	public final static int B04_目に入った場合 = B04_BASE + 30;
	public final static int B04_飲み込んだ場合 = B04_BASE + 40;
	public final static int B04_最も重要な兆候及び症状に関する簡潔な情報 = B04_BASE + 50;
	public final static int B04_応急措置をする者の保護 = B04_BASE + 60;
	public final static int B04_医師に対する特別な注意事項 = B04_BASE + 70;
	public final static int B05_BASE = MSDS_ROOT + 5000;
	public final static int B05_消火剤 = B05_BASE + 10;
	public final static int B05_使ってはならない消火剤 = B05_BASE + 20;
	public final static int B05_火災時の特定危険有害性 = B05_BASE + 30;
	public final static int B05_特定の消火方法 = B05_BASE + 40;
	public final static int B05_消火を行う者の保護具 = B05_BASE + 50;
	public final static int B06_BASE = MSDS_ROOT + 6000;
	public final static int B06_人体に対する注意事項 = B06_BASE + 10;
	public final static int B06_環境に対する注意事項 = B06_BASE + 20;
	public final static int B06_除去方法 = B06_BASE + 30;
	public final static int B06_二次災害の防止策 = B06_BASE + 40;
	/**
	 * B07 has two parents: 取扱い at 207010 with sub-ids 207011 to 207013, and 保管 at 207020 with
	 * sub-ids 207021 and 207022.
	 */
	public final static int B07_BASE = MSDS_ROOT + 7000;
	public final static int B07_取扱い = B07_BASE + 10;
	public final static int B07_技術的対策 = B07_取扱い + 1;
	public final static int B07_注意事項 = B07_取扱い + 2;
	public final static int B07_安全取扱い注意事項 = B07_取扱い + 3;
	public final static int B07_保管 = B07_BASE + 20;
	public final static int B07_適切な保管条件 = B07_保管 + 1;
	public final static int B07_安全な容器包装材料 = B07_保管 + 2;
	/**
	 * B08 mixes plain items and parents with sub-items. 保護具 at 208040 owns sub-ids up to 208044,
	 * which stays below 適切な衛生対策 at 208050.
	 */
	public final static int B08_BASE = MSDS_ROOT + 8000;
	public final static int B08_設備対策  = B08_BASE + 10;
	public final static int B08_管理濃度 = B08_BASE + 20;
	public final static int B08_許容濃度 = B08_BASE + 30;
	public final static int B08_許容濃度_日本産業衛生学会 = B08_許容濃度 + 1;
	public final static int B08_許容濃度_ACGIH = B08_許容濃度 + 2;
	public final static int B08_保護具 = B08_BASE + 40;
	public final static int B08_呼吸器用の保護具 = B08_保護具 + 1;
	public final static int B08_手の保護具  = B08_保護具 + 2;
	public final static int B08_目の保護具  = B08_保護具 + 3;
	public final static int B08_皮膚及び身体の保護具   = B08_保護具 + 4;
	public final static int B08_適切な衛生対策 = B08_BASE + 50;
	/**
	 * B09 is the deepest section. 物理的状態 (209010) and the temperature item (209020) each own four
	 * sub-ids, and 爆発特性 (209050) and 溶解性 (209080) each own two.
	 */
	public final static int B09_BASE = MSDS_ROOT + 9000;
	public final static int B09_物理的状態 = B09_BASE + 10;
	public final static int B09_形状 = B09_物理的状態 + 1;
	public final static int B09_色  = B09_物理的状態 + 2;
	public final static int B09_臭い  = B09_物理的状態 + 3;
	public final static int B09_PH   = B09_物理的状態 + 4;
	public final static int B09_物理的状態が変化する特定の温度_温度範囲  = B09_BASE + 20;
	public final static int B09_沸点  = B09_物理的状態が変化する特定の温度_温度範囲  + 1;
	public final static int B09_沸点範囲  = B09_物理的状態が変化する特定の温度_温度範囲  + 2;
	public final static int B09_融点 = B09_物理的状態が変化する特定の温度_温度範囲 + 3;
	public final static int B09_分解温度  = B09_物理的状態が変化する特定の温度_温度範囲  + 4;
	public final static int B09_引火点  = B09_BASE + 30;
	public final static int B09_発火点 = B09_BASE + 40;
	public final static int B09_爆発特性 = B09_BASE + 50;
	public final static int B09_爆発限界下限  = B09_爆発特性 + 1;
	public final static int B09_爆発限界上限  = B09_爆発特性 + 2;
	public final static int B09_蒸気圧 = B09_BASE + 60;
	public final static int B09_密度  = B09_BASE + 70;
	public final static int B09_溶解性 = B09_BASE + 80;
	public final static int B09_溶媒に対する溶解性 = B09_溶解性 + 1;
	public final static int B09_溶媒の溶解性   = B09_溶解性 + 2;
	public final static int B09_オクタノール_水分配係数  = B09_BASE + 90;
	public final static int B09_その他のデータ = B09_BASE + 100;
	/**
	 * From section 10 on, the offset from MSDS_ROOT has five digits; for example, B10_BASE is
	 * 210000 and B16_BASE is 216000.
	 */
	public final static int B10_BASE = MSDS_ROOT + 10000;
	public final static int B10_安定性   = B10_BASE + 10;
	public final static int B10_反応性   = B10_BASE + 20;
	public final static int B10_避けるべき条件  = B10_BASE + 30;
	public final static int B10_避けるべき材料  = B10_BASE + 40;
	public final static int B10_危険有害な分解生成物  = B10_BASE + 50;
	public final static int B10_その他  = B10_BASE + 60;
	public final static int B11_BASE = MSDS_ROOT + 11000;
	public final static int B11_急性毒性  = B11_BASE + 10;
	public final static int B11_局所効果  = B11_BASE + 20;
	public final static int B11_感作性   = B11_BASE + 30;
	public final static int B11_慢性毒性_長期毒性   = B11_BASE + 40;
	public final static int B11_がん原性  = B11_BASE + 50;
	public final static int B11_変異原性  = B11_BASE + 60;
	public final static int B11_催奇形性  = B11_BASE + 70;
	public final static int B11_生殖毒性  = B11_BASE + 80;
	public final static int B11_その他   = B11_BASE + 90;
	public final static int B12_BASE = MSDS_ROOT + 12000;
	public final static int B12_移動性   = B12_BASE + 10;
	public final static int B12_残留性_分解性   = B12_BASE + 20;
	public final static int B12_生体蓄積性  = B12_BASE + 30;
	public final static int B12_生体毒性 = B12_BASE + 40;
	public final static int B12_生態毒性_魚毒性  = B12_生体毒性 + 1;
	public final static int B12_生態毒性_その他  = B12_生体毒性 + 2;
	/**
	 * B13 defines only its section base and no items, as do B15 and B16 below.
	 */
	public final static int B13_BASE = MSDS_ROOT + 13000;
	public final static int B14_BASE = MSDS_ROOT + 14000;
	public final static int B14_国際規制  = B14_BASE + 10;
	public final static int B14_国連分類  = B14_BASE + 20;
	public final static int B14_国連番号  = B14_BASE + 30;
	public final static int B14_国内規制  = B14_BASE + 40;
	public final static int B14_追加の規制  = B14_BASE + 50;
	public final static int B14_輸送の特定の安全対策及び条件  = B14_BASE + 60;
	public final static int B15_BASE = MSDS_ROOT + 15000;
	public final static int B16_BASE = MSDS_ROOT + 16000;

	/**
	 * JIS description attribute ids: -1 for none, 1 for C, and 11, 21, 31, 41 for S, I, A, D. C
	 * has no letter or meaning in the two converters below, so it falls to their default texts.
	 */
	public final static int JIS_ATR_NO = -1;
	public final static int JIS_ATR_C = 1;
	public final static int JIS_ATR_S = 11;
	public final static int JIS_ATR_I = 21;
	public final static int JIS_ATR_A = 31;
	public final static int JIS_ATR_D = 41;

	/**
	 * Converts an attribute id to its one-letter code. JIS_ATR_C, JIS_ATR_NO and any other
	 * unlisted id all give "N/A", so the letter alone cannot tell them apart.
	 */
	public static String toJisDescriptionAttributeCode(int jisDescriptionAttributId) {
		String resValue = null;

		switch (jisDescriptionAttributId) {
			case JIS_ATR_S:
				resValue = "S";
				break;
			case JIS_ATR_I:
				resValue = "I";
				break;
			case JIS_ATR_A:
				resValue = "A";
				break;
			case JIS_ATR_D:
				resValue = "D";
				break;
			default:
				resValue = "N/A";
				break;
		}
		return resValue;
	}

	/**
	 * Returns the Japanese explanation for S, I, A or D. JIS_ATR_C, JIS_ATR_NO and any other id
	 * get the default sentence saying the value is not a JIS Z7250 description attribute.
	 */
	public static String getJisDescriptionAttributeMeaning(int JisDescriptionAttribute) {
		String resValue = null;

		switch (JisDescriptionAttribute) {
			case JIS_ATR_S:
				resValue = "必ず記載しなければならない項目。「関係なし」「該当しない」「情報なし」などは認められない。";
				break;
			case JIS_ATR_I:
				resValue = "製品に関係ないか情報が得られていない場合でもその旨を記載しなければならない。「関係なし」「該当しない」「情報なし」などが認められる。";
				break;
			case JIS_ATR_A:
				resValue = "該当する情報があれば記載し、無い場合は項目名自体も記載しない。";
				break;
			case JIS_ATR_D:
				resValue = "記載する事が望ましいが、情報がなければ項目名自体も記載しない。";
				break;
			default:
				resValue = "JIS Z7250 の記述区分属性に該当しません。";
				break;
		}
		return resValue;
	}

	/**
	 * Looks up the Japanese label for an MSDS item id; ids that have no case in the switch yield
	 * an empty string. When withNo is true and the id is a section base, the section number is
	 * prefixed. For B09_BASE, getMsdsItemNo gives 9, which is passed to BcStringUtil.fillPrefix
	 * with width 2 and a space fill character. ". " and 物理的及び化学的性質 are then appended. Items and
	 * sub-items never get a number, because getMsdsItemNo returns -1 for them.
	 */
	public static String getMsdsItemName(int msdsItemId, boolean withNo) throws Exception {
		String resValue = null;

		switch (msdsItemId) {
			case MA_ROOT:
				resValue = "物質属性情報";
				break;
			case MSDS_ROOT:
				resValue = "MSDS (JIS Z7250)";
				break;
			case B01_BASE:
				resValue = "製品及び会社情報";
				break;
			case B01_会社名:
				resValue = "会社名";
				break;
			case B01_住所:
				resValue = "住所";
				break;
			case B01_担当部門:
				resValue = "担当部門";
				break;
			case B01_担当者:
				resValue = "担当者";
				break;
			case B01_電話番号:
				resValue = "電話番号";
				break;
			case B01_FAX番号:
				resValue = "FAX番号";
				break;
			case B01_緊急連絡先電話番号:
				resValue = "緊急連絡先電話番号";
				break;
			case B01_緊急連絡先FAX番号:
				resValue = "緊急連絡先FAX番号";
				break;
			case B01_化学物質等の名称:
				resValue = "化学物質等の名称";
				break;
			case B01_化学物質等のコード:
				resValue = "化学物質等のコード";
				break;
			case B01_整理番号:
				resValue = "整理番号";
				break;
			case B01_作成日:
				resValue = "作成日";
				break;
			case B01_改訂日:
				resValue = "改訂日";
				break;
			case B02_BASE:
				resValue = "組成、成分情報";
				break;
			case B02_単一化学物質_混合物の区別:
				resValue = "単一化学物質、混合物の区別";
				break;
			case B02_化学名:
				resValue = "化学名";
				break;
			case B02_別名:
				resValue = "別名";
				break;
			case B02_成分及び含有量:
				resValue = "成分及び含有量";
				break;
			case B02_化学特性:
				resValue = "化学特性";
				break;
			case B02_分子式:
				resValue = "分子式";
				break;
			case B02_構造式:
				resValue = "構造式";
				break;
			case B02_官報公示整理番号:
				resValue = "官報公示整理番号";
				break;
			case B02_化審法:
				resValue = "化審法";
				break;
			case B02_安衛法:
				resValue = "安衛法";
				break;
			case B02_CAS_NO:
				resValue = "CAS No.";
				break;
			case B02_危険有害成分:
				resValue = "危険有害成分";
				break;
			case B02_危険有害不純物:
				resValue = "危険有害不純物";
				break;
			case B03_BASE:
				resValue = "危険有害性の要約";
				break;
			case B03_最重要危険有害性:
				resValue = "最重要危険有害性";
				break;
			case B03_有害性:
				resValue = "有害性";
				break;
			case B03_環境影響:
				resValue = "環境影響";
				break;
			case B03_物理的及び化学的危険性:
				resValue = "物理的及び化学的危険性";
				break;
			case B03_特定の危険有害性:
				resValue = "特定の危険有害性";
				break;
			case B03_主要な徴候:
				resValue = "主要な徴候";
				break;
			case B03_分類の名称:
				resValue = "分類の名称";
				break;
			case B03_想定される非常事態の概要:
				resValue = "想定される非常事態の概要";
				break;
			case B04_BASE:
				resValue = "応急措置";
				break;
			case B04_吸入した場合:
				resValue = "吸入した場合";
				break;
			case B04_皮膚に付着した場合:
				resValue = "皮膚に付着した場合";
				break;
			case B04_目に入った場合:
				resValue = "目に入った場合";
				break;
			case B04_飲み込んだ場合:
				resValue = "飲み込んだ場合";
				break;
			case B04_最も重要な兆候及び症状に関する簡潔な情報:
				resValue = "最も重要な兆候及び症状に関する簡潔な情報";
				break;
			case B04_応急措置をする者の保護:
				resValue = "応急措置をする者の保護";
				break;
			case B04_医師に対する特別な注意事項:
				resValue = "医師に対する特別な注意事項";
				break;
			case B05_BASE:
				resValue = "火災時の措置";
				break;
			case B05_消火剤:
				resValue = "消火剤";
				break;
			case B05_使ってはならない消火剤:
				resValue = "使ってはならない消火剤";
				break;
			case B05_火災時の特定危険有害性:
				resValue = "火災時の特定危険有害性";
				break;
			case B05_特定の消火方法:
				resValue = "特定の消火方法";
				break;
			case B05_消火を行う者の保護具:
				resValue = "消火を行う者の保護具";
				break;
			case B06_BASE:
				resValue = "漏出時の措置";
				break;
			case B06_人体に対する注意事項:
				resValue = "人体に対する注意事項";
				break;
			case B06_環境に対する注意事項:
				resValue = "環境に対する注意事項";
				break;
			case B06_除去方法:
				resValue = "除去方法";
				break;
			case B06_二次災害の防止策:
				resValue = "二次災害の防止策";
				break;
			case B07_BASE:
				resValue = "取扱い及び保管上の注意";
				break;
			case B07_取扱い:
				resValue = "取扱い";
				break;
			case B07_技術的対策:
				resValue = "技術的対策";
				break;
			case B07_注意事項:
				resValue = "注意事項";
				break;
			case B07_安全取扱い注意事項:
				resValue = "安全取扱い注意事項";
				break;
			case B07_保管:
				resValue = "保管";
				break;
			case B07_適切な保管条件:
				resValue = "適切な保管条件";
				break;
			case B07_安全な容器包装材料:
				resValue = "安全な容器包装材料";
				break;
			case B08_BASE:
				resValue = "暴露防止及び保護措置";
				break;
			case B08_設備対策:
				resValue = "設備対策";
				break;
			case B08_管理濃度:
				resValue = "管理濃度";
				break;
			case B08_許容濃度:
				resValue = "許容濃度";
				break;
			case B08_許容濃度_日本産業衛生学会:
				resValue = "日本産業衛生学会";
				break;
			case B08_許容濃度_ACGIH:
				resValue = "ACGIH";
				break;
			case B08_保護具:
				resValue = "保護具";
				break;
			case B08_呼吸器用の保護具:
				resValue = "呼吸器用の保護具";
				break;
			case B08_手の保護具:
				resValue = "手の保護具";
				break;
			case B08_目の保護具:
				resValue = "目の保護具";
				break;
			case B08_皮膚及び身体の保護具:
				resValue = "皮膚及び身体の保護具";
				break;
			case B08_適切な衛生対策:
				resValue = "適切な衛生対策";
				break;
			case B09_BASE:
				resValue = "物理的及び化学的性質";
				break;
			case B09_物理的状態:
				resValue = "物理的状態";
				break;
			case B09_形状:
				resValue = "形状";
				break;
			case B09_色:
				resValue = "色";
				break;
			case B09_臭い:
				resValue = "臭い";
				break;
			case B09_PH:
				resValue = "PH";
				break;
			case B09_物理的状態が変化する特定の温度_温度範囲:
				resValue = "物理的状態が変化する特定の温度／温度範囲";
				break;
			case B09_沸点:
				resValue = "沸点";
				break;
			case B09_沸点範囲:
				resValue = "沸点範囲";
				break;
			case B09_融点:
				resValue = "融点";
				break;
			case B09_分解温度:
				resValue = "分解温度";
				break;
			case B09_引火点:
				resValue = "引火点";
				break;
			case B09_発火点:
				resValue = "発火点";
				break;
			case B09_爆発特性:
				resValue = "爆発特性";
				break;
			case B09_爆発限界下限:
				resValue = "爆発限界下限";
				break;
			case B09_爆発限界上限:
				resValue = "爆発限界上限";
				break;
			case B09_蒸気圧:
				resValue = "蒸気圧";
				break;
			case B09_密度:
				resValue = "密度";
				break;
			case B09_溶解性:
				resValue = "溶解性";
				break;
			case B09_溶媒に対する溶解性:
				resValue = "溶媒に対する溶解性";
				break;
			case B09_溶媒の溶解性:
				resValue = "溶媒の溶解性";
				break;
			case B09_オクタノール_水分配係数:
				resValue = "オクタノール／水分配係数";
				break;
			case B09_その他のデータ:
				resValue = "その他のデータ";
				break;
			case B10_BASE:
				resValue = "安定性及び反応性";
				break;
			case B10_安定性:
				resValue = "安定性";
				break;
			case B10_反応性:
				resValue = "反応性";
				break;
			case B10_避けるべき条件:
				resValue = "避けるべき条件";
				break;
			case B10_避けるべき材料:
				resValue = "避けるべき材料";
				break;
			case B10_危険有害な分解生成物:
				resValue = "危険有害な分解生成物";
				break;
			case B10_その他  :
				resValue = "その他";
				break;
			case B11_BASE  :
				resValue = "有害性情報";
				break;
			case B11_急性毒性  :
				resValue = "急性毒性";
				break;
			case B11_局所効果  :
				resValue = "局所効果";
				break;
			case B11_感作性  :
				resValue = "感作性";
				break;
			case B11_慢性毒性_長期毒性  :
				resValue = "慢性毒性・長期毒性";
				break;
			case B11_がん原性:
				resValue = "がん原性";
				break;
			case B11_変異原性  :
				resValue = "変異原性";
				break;
			case B11_催奇形性:
				resValue = "催奇形性";
				break;
			case B11_生殖毒性:
				resValue = "生殖毒性";
				break;
			case B11_その他:
				resValue = "その他";
				break;
			case B12_BASE:
				resValue = "環境影響情報";
				break;
			case B12_移動性:
				resValue = "移動性";
				break;
			case B12_残留性_分解性:
				resValue = "残留性／分解性";
				break;
			case B12_生体蓄積性:
				resValue = "生体蓄積性";
				break;
			case B12_生体毒性:
				resValue = "生体毒性";
				break;
			case B12_生態毒性_魚毒性:
				resValue = "魚毒性";
				break;
			case B12_生態毒性_その他:
				resValue = "その他";
				break;
			case B13_BASE:
				resValue = "廃棄上の注意";
				break;
			case B14_BASE:
				resValue = "輸送上の注意";
				break;
			case B14_国際規制:
				resValue = "国際規制";
				break;
			case B14_国連分類:
				resValue = "国連分類";
				break;
			case B14_国連番号:
				resValue = "国連番号";
				break;
			case B14_国内規制:
				resValue = "国内規制";
				break;
			case B14_追加の規制:
				resValue = "追加の規制";
				break;
			case B14_輸送の特定の安全対策及び条件:
				resValue = "輸送の特定の安全対策及び条件";
				break;
			case B15_BASE:
				resValue = "適用法令";
				break;
			case B16_BASE:
				resValue = "その他の情報";
				break;
			// The empty string, rather than null, lets callers concatenate the label without a
			// null check. It stays unnumbered even with withNo true, because getMsdsItemNo returns
			// -1 for such ids.
			default:
				resValue = "";
				break;
		}
		// getMsdsItemNo is positive only for the sixteen section bases, so MA_ROOT, MSDS_ROOT and
		// all item ids skip the number even when withNo is true.
		if (withNo == true && getMsdsItemNo(msdsItemId) > 0) {
			return BcStringUtil.fillPrefix(getMsdsItemNo(msdsItemId), 2, ' ') + ". " + resValue;
		}
		return resValue;
	}

	/**
	 * Gives the JIS description attribute for an item id. Every section base maps to JIS_ATR_C,
	 * most items map to S, I, A or D, and a few grouping items map to JIS_ATR_NO. For example,
	 * B09_物理的状態 (209010) yields JIS_ATR_S, which toJisDescriptionAttributeCode turns into "S".
	 */
	public static int getJisDescriptionAttributeId(int msdsItemId) {
		// The switch has no default, so this starting value is the result for MSDS_ROOT and every
		// other id the switch does not list.
		int resValue = JIS_ATR_NO;

		switch (msdsItemId) {
			case MA_ROOT:
				resValue = JIS_ATR_NO;
				break;
			case B01_BASE:
				resValue = JIS_ATR_C;
				break;
			case B01_会社名:
			case B01_住所:
			case B01_担当部門:
			case B01_担当者:
			case B01_電話番号:
				resValue = JIS_ATR_S;
				break;
			case B01_FAX番号:
			case B01_緊急連絡先電話番号:
			case B01_緊急連絡先FAX番号:
				resValue = JIS_ATR_A;
				break;
			case B01_化学物質等の名称:
			case B01_化学物質等のコード:
				resValue = JIS_ATR_A;
				break;
			case B01_整理番号:
				resValue = JIS_ATR_D;
				break;
			case B01_作成日:
			case B01_改訂日:
				resValue = JIS_ATR_D;
				break;
			case B02_BASE:
				resValue = JIS_ATR_C;
				break;
			case B02_単一化学物質_混合物の区別:
				resValue = JIS_ATR_S;
				break;
			case B02_化学名:
				resValue = JIS_ATR_NO;
				break;
			case B02_別名:
			case B02_成分及び含有量:
				resValue = JIS_ATR_A;
				break;
			case B02_化学特性:
				resValue = JIS_ATR_I;
				break;
			case B02_分子式:
			case B02_構造式:
				resValue = JIS_ATR_A;
				break;
			case B02_官報公示整理番号:
			case B02_化審法:
			case B02_安衛法:
				resValue = JIS_ATR_D;
				break;
			case B02_CAS_NO:
				resValue = JIS_ATR_A;
				break;
			case B02_危険有害成分:
				resValue = JIS_ATR_I;
				break;
			case B02_危険有害不純物:
				resValue = JIS_ATR_A;
				break;
			case B03_BASE:
				resValue = JIS_ATR_C;
				break;
			case B03_最重要危険有害性:
				resValue = JIS_ATR_I;
				break;
			case B03_有害性:
			case B03_環境影響:
			case B03_物理的及び化学的危険性:
				resValue = JIS_ATR_NO;
				break;
			case B03_特定の危険有害性:
				resValue = JIS_ATR_I;
				break;
			case B03_主要な徴候:
			case B03_分類の名称:
			case B03_想定される非常事態の概要:
				resValue = JIS_ATR_A;
				break;
			case B04_BASE:
				resValue = JIS_ATR_C;
				break;
			case B04_吸入した場合:
			case B04_皮膚に付着した場合:
			case B04_目に入った場合:
			case B04_飲み込んだ場合:
				resValue = JIS_ATR_A;
				break;
			case B04_最も重要な兆候及び症状に関する簡潔な情報:
				resValue = JIS_ATR_NO;
				break;
			case B04_応急措置をする者の保護:
			case B04_医師に対する特別な注意事項:
				resValue = JIS_ATR_A;
				break;
			case B05_BASE:
				resValue = JIS_ATR_C;
				break;
			case B05_消火剤:
				resValue = JIS_ATR_I;
				break;
			case B05_使ってはならない消火剤:
			case B05_火災時の特定危険有害性:
			case B05_特定の消火方法:
			case B05_消火を行う者の保護具:
				resValue = JIS_ATR_A;
				break;
			case B06_BASE:
				resValue = JIS_ATR_C;
				break;
			case B06_人体に対する注意事項:
			case B06_環境に対する注意事項:
				resValue = JIS_ATR_I;
				break;
			case B06_除去方法:
			case B06_二次災害の防止策:
				resValue = JIS_ATR_A;
				break;
			case B07_BASE:
				resValue = JIS_ATR_C;
				break;
			case B07_取扱い:
			case B07_技術的対策:
			case B07_注意事項:
			case B07_安全取扱い注意事項:
			case B07_保管:
			case B07_適切な保管条件:
			case B07_安全な容器包装材料:
				resValue = JIS_ATR_I;
				break;
			case B08_BASE:
				resValue = JIS_ATR_C;
				break;
			case B08_設備対策:
				resValue = JIS_ATR_A;
				break;
			case B08_管理濃度:
				resValue = JIS_ATR_D;
				break;
			case B08_許容濃度:
			case B08_許容濃度_日本産業衛生学会:
			case B08_許容濃度_ACGIH:
				resValue = JIS_ATR_A;
				break;
			case B08_保護具:
				resValue = JIS_ATR_I;
				break;
			case B08_呼吸器用の保護具:
			case B08_手の保護具:
			case B08_目の保護具:
			case B08_皮膚及び身体の保護具:
			case B08_適切な衛生対策:
				resValue = JIS_ATR_A;
				break;
			case B09_BASE:
				resValue = JIS_ATR_C;
				break;
			case B09_物理的状態:
			case B09_色:
				resValue = JIS_ATR_S;
				break;
			case B09_形状:
			case B09_臭い:
				resValue = JIS_ATR_A;
				break;
			case B09_PH:
				resValue = JIS_ATR_I;
				break;
			case B09_物理的状態が変化する特定の温度_温度範囲:
				resValue = JIS_ATR_I;
				break;
			case B09_沸点:
			case B09_沸点範囲:
			case B09_融点:
			case B09_分解温度:
			case B09_引火点:
			case B09_発火点:
			case B09_爆発特性:
			case B09_爆発限界下限:
			case B09_爆発限界上限:
			case B09_蒸気圧:
				resValue = JIS_ATR_A;
				break;
			case B09_密度:
			case B09_溶解性:
			case B09_溶媒に対する溶解性:
			case B09_溶媒の溶解性:
			case B09_オクタノール_水分配係数:
				resValue = JIS_ATR_I;
				break;
			case B09_その他のデータ:
				resValue = JIS_ATR_A;
				break;
			case B10_BASE:
				resValue = JIS_ATR_C;
				break;
			case B10_安定性:
			case B10_反応性:
				resValue = JIS_ATR_I;
				break;
			case B10_避けるべき条件:
			case B10_避けるべき材料:
				resValue = JIS_ATR_A;
				break;
			case B10_危険有害な分解生成物:
				resValue = JIS_ATR_I;
				break;
			case B10_その他:
				resValue = JIS_ATR_NO;
				break;
			case B11_BASE:
				resValue = JIS_ATR_C;
				break;
			case B11_急性毒性:
			case B11_局所効果:
				resValue = JIS_ATR_I;
				break;
			case B11_感作性:
			case B11_慢性毒性_長期毒性:
			case B11_がん原性:
			case B11_変異原性:
			case B11_催奇形性:
			case B11_生殖毒性:
			case B11_その他:
				resValue = JIS_ATR_A;
				break;
			case B12_BASE:
				resValue = JIS_ATR_C;
				break;
			case B12_移動性:
			case B12_残留性_分解性:
			case B12_生体蓄積性:
				resValue = JIS_ATR_A;
				break;
			case B12_生体毒性:
				resValue = JIS_ATR_NO;
				break;
			case B12_生態毒性_魚毒性:
			case B12_生態毒性_その他:
				resValue = JIS_ATR_I;
				break;
			case B13_BASE:
				resValue = JIS_ATR_C;
				break;
			case B14_BASE:
				resValue = JIS_ATR_C;
				break;
			case B14_国際規制:
			case B14_国連分類:
			case B14_国連番号:
			case B14_国内規制:
			case B14_追加の規制:
			case B14_輸送の特定の安全対策及び条件:
				resValue = JIS_ATR_A;
				break;
			case B15_BASE:
				resValue = JIS_ATR_C;
				break;
			case B16_BASE:
				resValue = JIS_ATR_C;
				break;
		}
		return resValue;
	}

	/**
	 * Returns the section number 1 to 16 for a section base id and -1 for anything else. It
	 * matches exact base ids only, so 209010 gives -1 even though it lies inside section 9.
	 */
	public static int getMsdsItemNo(int msdsItemId) {
		// getMsdsItemName relies on this -1 default: its > 0 check suppresses the number for every
		// non-base id.
		int resValue = -1;

		switch (msdsItemId) {
			case B01_BASE:
				resValue = 1;
				break;
			case B02_BASE:
				resValue = 2;
				break;
			case B03_BASE:
				resValue = 3;
				break;
			case B04_BASE:
				resValue = 4;
				break;
			case B05_BASE:
				resValue = 5;
				break;
			case B06_BASE:
				resValue = 6;
				break;
			case B07_BASE:
				resValue = 7;
				break;
			case B08_BASE:
				resValue = 8;
				break;
			case B09_BASE:
				resValue = 9;
				break;
			case B10_BASE:
				resValue = 10;
				break;
			case B11_BASE:
				resValue = 11;
				break;
			case B12_BASE:
				resValue = 12;
				break;
			case B13_BASE:
				resValue = 13;
				break;
			case B14_BASE:
				resValue = 14;
				break;
			case B15_BASE:
				resValue = 15;
				break;
			case B16_BASE:
				resValue = 16;
				break;
		}
		return resValue;
	}

	/**
	 * Chooses the node class for an item id. Section bases and most items become
	 * SbabMsdsNodeCategory, while specific items become text, text-list, ingredient-class,
	 * ingredient or general-name nodes. Categories for items inside a section get chiledEnabled
	 * set to true. Bare section bases do not, except B13, B15 and B16. Ids with no case reach the
	 * final return null, so every id passed here must be one the switch lists.
	 */
	public static SbabMsdsNode createMsdsChildNode(int msdsItemId) {
		SbabMsdsNodeCategory msdsNodeCategory = null;
		SbabMsdsNodeText msdsNodeText = null;
		SbabMsdsNodeTextList msdsNodeTextList = null;
		SbabMsdsNodeIngredientClass msdsNodeIngredientClass = null;
		SbabMsdsNodeIngredient msdsNodeIngredient = null;
		SbabMsdsNodeGeneralName msdsNodeGeneralName = null;

		switch (msdsItemId) {
			case MA_ROOT:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			// MA_ROOT and MSDS_ROOT both become plain categories without chiledEnabled set;
			// createMsdsTree uses only MSDS_ROOT.
			case MSDS_ROOT:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B01_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B01_会社名:
			case B01_住所:
			case B01_担当部門:
			case B01_担当者:
			case B01_電話番号:
			case B01_FAX番号:
			case B01_緊急連絡先電話番号:
			case B01_緊急連絡先FAX番号:
			case B01_化学物質等の名称:
			case B01_化学物質等のコード:
			case B01_整理番号:
			case B01_作成日:
			case B01_改訂日:
				// The B01 company and document fields become text nodes, with the item id passed
				// as both constructor arguments. compoType is then set to 11; the same 11 is also
				// set for 化審法 and 安衛法 under B02. Other text nodes keep whatever compoType the
				// constructor leaves.
				msdsNodeText = new SbabMsdsNodeText(msdsItemId, msdsItemId);
				msdsNodeText.compoType = 11;
				return msdsNodeText;
			case B02_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B02_単一化学物質_混合物の区別:
				msdsNodeIngredientClass = new SbabMsdsNodeIngredientClass(msdsItemId);
				return msdsNodeIngredientClass;
			// The chemical name, the alias list, the composition and the single-or-mixture flag
			// each get a dedicated node class instead of SbabMsdsNodeText.
			case B02_化学名:
				msdsNodeGeneralName = new SbabMsdsNodeGeneralName(msdsItemId);
				return msdsNodeGeneralName;
			case B02_別名:
				msdsNodeTextList = new SbabMsdsNodeTextList(msdsItemId);
				return msdsNodeTextList;
			case B02_成分及び含有量:
				msdsNodeIngredient = new SbabMsdsNodeIngredient(msdsItemId);
				return msdsNodeIngredient;
			case B02_化学特性:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				// Parent items such as 化学特性 become categories with chiledEnabled set to true.
				// Their sub-ids (+1 to +5) become plain text nodes, and compoType is left
				// unchanged for them.
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B02_分子式:
			case B02_示性式:
			case B02_構造式:
			case B02_分子量:
			case B02_比重:
				msdsNodeText = new SbabMsdsNodeText(msdsItemId, msdsItemId);
				return msdsNodeText;
			case B02_官報公示整理番号:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B02_化審法:
			case B02_安衛法:
				msdsNodeText = new SbabMsdsNodeText(msdsItemId, msdsItemId);
				msdsNodeText.compoType = 11;
				return msdsNodeText;
			case B02_CAS_NO:
				msdsNodeTextList = new SbabMsdsNodeTextList(msdsItemId);
				return msdsNodeTextList;
			case B02_危険有害成分:
			case B02_危険有害不純物:
				msdsNodeText = new SbabMsdsNodeText(msdsItemId, msdsItemId);
				return msdsNodeText;
			case B03_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B03_最重要危険有害性:
			case B03_特定の危険有害性:
			case B03_主要な徴候:
			case B03_分類の名称:
			case B03_想定される非常事態の概要:
			case B03_物理的及び化学的危険性:
			case B03_環境影響:
			case B03_有害性:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B04_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B04_吸入した場合:
			case B04_皮膚に付着した場合:
			case B04_目に入った場合:
			case B04_飲み込んだ場合:
			case B04_最も重要な兆候及び症状に関する簡潔な情報:
			case B04_応急措置をする者の保護:
			case B04_医師に対する特別な注意事項:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B05_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B05_消火剤:
			case B05_使ってはならない消火剤:
			case B05_火災時の特定危険有害性:
			case B05_特定の消火方法:
			case B05_消火を行う者の保護具:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B06_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B06_人体に対する注意事項:
			case B06_環境に対する注意事項:
			case B06_除去方法:
			case B06_二次災害の防止策:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B07_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B07_取扱い:
			case B07_技術的対策:
			case B07_注意事項:
			case B07_安全取扱い注意事項:
			case B07_保管:
			case B07_適切な保管条件:
			case B07_安全な容器包装材料:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B08_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B08_設備対策:
			case B08_管理濃度:
			case B08_許容濃度:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			// The two permissible-concentration sub-items are text nodes, while their parent
			// B08_許容濃度 is a category with chiledEnabled set.
			case B08_許容濃度_日本産業衛生学会:
			case B08_許容濃度_ACGIH:
				msdsNodeText = new SbabMsdsNodeText(msdsItemId, msdsItemId);
				return msdsNodeText;
			case B08_保護具:
			case B08_呼吸器用の保護具:
			case B08_手の保護具:
			case B08_目の保護具:
			case B08_皮膚及び身体の保護具:
			case B08_適切な衛生対策:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B09_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B09_物理的状態:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B09_形状:
			case B09_色:
			case B09_臭い:
			case B09_PH:
				msdsNodeText = new SbabMsdsNodeText(msdsItemId, msdsItemId);
				return msdsNodeText;
			case B09_物理的状態が変化する特定の温度_温度範囲:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B09_沸点:
			case B09_沸点範囲:
			case B09_融点:
			case B09_分解温度:
			case B09_引火点:
			case B09_発火点:
				msdsNodeText = new SbabMsdsNodeText(msdsItemId, msdsItemId);
				return msdsNodeText;
			// B09_爆発特性 is the only non-base category created without chiledEnabled; createMsdsTree
			// still adds the two explosive-limit text nodes under it.
			case B09_爆発特性:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B09_爆発限界下限:
			case B09_爆発限界上限:
			case B09_蒸気圧:
			case B09_密度:
			case B09_溶解性:
			case B09_溶媒に対する溶解性:
			case B09_溶媒の溶解性:
			case B09_オクタノール_水分配係数:
				msdsNodeText = new SbabMsdsNodeText(msdsItemId, msdsItemId);
				return msdsNodeText;
			case B09_その他のデータ:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B10_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B10_安定性:
			case B10_反応性:
			case B10_避けるべき条件:
			case B10_避けるべき材料:
			case B10_危険有害な分解生成物:
			case B10_その他:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B11_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B11_急性毒性:
			case B11_局所効果:
			case B11_感作性:
			case B11_慢性毒性_長期毒性:
			case B11_がん原性:
			case B11_変異原性:
			case B11_催奇形性:
			case B11_生殖毒性:
			case B11_その他:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;

			case B12_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B12_移動性:
			case B12_残留性_分解性:
			case B12_生体蓄積性:
			case B12_生体毒性:
			case B12_生態毒性_魚毒性:
			case B12_生態毒性_その他:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			// B13, B15 and B16 have no item ids, and their section nodes are created with
			// chiledEnabled set to true, unlike the other section bases.
			case B13_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B14_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				return msdsNodeCategory;
			case B14_国際規制:
			case B14_国連分類:
			case B14_国連番号:
			case B14_国内規制:
			case B14_追加の規制:
			case B14_輸送の特定の安全対策及び条件:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B15_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
			case B16_BASE:
				msdsNodeCategory = new SbabMsdsNodeCategory(msdsItemId);
				msdsNodeCategory.chiledEnabled = true;
				return msdsNodeCategory;
		}
		// Reached for any id without a case, for example MSDS_ROOT + 1 or a negative id. The null
		// must be handled before the result is added to a tree.
		return null;
	}

	/**
	 * Builds the standard MSDS template under parentTreeNode: one MSDS_ROOT node, then sections
	 * B01 to B16 in numeric order, each with its items and sub-items. Every node comes from
	 * createMsdsChildNode, so its class and chiledEnabled flag follow that method. The caller's
	 * node gains exactly one child per call, and calling twice adds a second template of new
	 * nodes. A null parentTreeNode throws NullPointerException at the first add.
	 */
	public static void createMsdsTree(BcTreeNode parentTreeNode) {
		BcTreeNode treeNodeL01 = null;
		BcTreeNode treeNodeL02 = null;
		BcTreeNode treeNodeL03 = null;
		// The SbabMsdsNode returned for MSDS_ROOT is stored as a BcTreeNode, so SbabMsdsNode must
		// stay a BcTreeNode subtype for this to compile.
		BcTreeNode msdsRootTreeNode = createMsdsChildNode(MSDS_ROOT);

		parentTreeNode.add(msdsRootTreeNode);

		// B01
		treeNodeL01 = createMsdsChildNode(B01_BASE);
		// treeNodeL01 holds the current section, treeNodeL02 the current item and treeNodeL03 the
		// current sub-item. Each add attaches to whichever node the variable was last assigned, so
		// moving a line to another place re-parents its node without any error.
		msdsRootTreeNode.add(treeNodeL01);
		// Child order follows the order of the calls, not the order of the ids: in B01 the
		// chemical name (201090) and code (201100) come before the company name (201010).
		treeNodeL02 = createMsdsChildNode(B01_化学物質等の名称);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B01_化学物質等のコード);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B01_会社名);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B01_住所);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B01_担当部門);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B01_担当者);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B01_電話番号);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B01_FAX番号);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B01_緊急連絡先電話番号);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B01_緊急連絡先FAX番号);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B01_整理番号);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B01_作成日);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B01_改訂日);
		treeNodeL01.add(treeNodeL02);

		// B02
		treeNodeL01 = createMsdsChildNode(B02_BASE);
		msdsRootTreeNode.add(treeNodeL01);
		treeNodeL02 = createMsdsChildNode(B02_単一化学物質_混合物の区別);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B02_化学名);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B02_別名);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B02_成分及び含有量);
		treeNodeL01.add(treeNodeL02);

		treeNodeL02 = createMsdsChildNode(B02_化学特性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B02_CAS_NO);
		treeNodeL01.add(treeNodeL02);

		treeNodeL02 = createMsdsChildNode(B02_危険有害成分);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B02_危険有害不純物);
		treeNodeL01.add(treeNodeL02);

		// B03
		treeNodeL01 = createMsdsChildNode(B03_BASE);
		msdsRootTreeNode.add(treeNodeL01);
		treeNodeL02 = createMsdsChildNode(B03_最重要危険有害性);
		treeNodeL01.add(treeNodeL02);
		// Third-level nodes attach to the current treeNodeL02, here B03_最重要危険有害性, until
		// treeNodeL02 is reassigned at the next item.
		treeNodeL03 = createMsdsChildNode(B03_有害性);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B03_環境影響);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B03_物理的及び化学的危険性);
		treeNodeL02.add(treeNodeL03);

		treeNodeL02 = createMsdsChildNode(B03_特定の危険有害性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B03_主要な徴候);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B03_分類の名称);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B03_想定される非常事態の概要);
		treeNodeL01.add(treeNodeL02);

		// B04
		treeNodeL01 = createMsdsChildNode(B04_BASE);
		msdsRootTreeNode.add(treeNodeL01);
		treeNodeL02 = createMsdsChildNode(B04_吸入した場合);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B04_皮膚に付着した場合);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B04_目に入った場合);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B04_飲み込んだ場合);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B04_最も重要な兆候及び症状に関する簡潔な情報);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B04_応急措置をする者の保護);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B04_医師に対する特別な注意事項);
		treeNodeL01.add(treeNodeL02);

		// B05
		treeNodeL01 = createMsdsChildNode(B05_BASE);
		msdsRootTreeNode.add(treeNodeL01);
		treeNodeL02 = createMsdsChildNode(B05_消火剤);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B05_使ってはならない消火剤);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B05_火災時の特定危険有害性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B05_特定の消火方法);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B05_消火を行う者の保護具);
		treeNodeL01.add(treeNodeL02);

		// B06
		treeNodeL01 = createMsdsChildNode(B06_BASE);
		msdsRootTreeNode.add(treeNodeL01);
		treeNodeL02 = createMsdsChildNode(B06_人体に対する注意事項);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B06_環境に対する注意事項);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B06_除去方法);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B06_二次災害の防止策);
		treeNodeL01.add(treeNodeL02);

		// B07
		treeNodeL01 = createMsdsChildNode(B07_BASE);
		msdsRootTreeNode.add(treeNodeL01);
		treeNodeL02 = createMsdsChildNode(B07_取扱い);
		treeNodeL01.add(treeNodeL02);
		// The three handling sub-items go under 取扱い; treeNodeL02 is then reassigned to 保管 for the
		// two storage sub-items.
		treeNodeL03 = createMsdsChildNode(B07_技術的対策);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B07_注意事項);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B07_安全取扱い注意事項);
		treeNodeL02.add(treeNodeL03);

		treeNodeL02 = createMsdsChildNode(B07_保管);
		treeNodeL01.add(treeNodeL02);
		treeNodeL03 = createMsdsChildNode(B07_適切な保管条件);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B07_安全な容器包装材料);
		treeNodeL02.add(treeNodeL03);

		// B08
		treeNodeL01 = createMsdsChildNode(B08_BASE);
		msdsRootTreeNode.add(treeNodeL01);
		treeNodeL02 = createMsdsChildNode(B08_設備対策);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B08_管理濃度);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B08_許容濃度);

		// B08_許容濃度 is added to the section before its two sub-items are created. Parentage depends
		// only on which node treeNodeL02 holds when each child is added.
		treeNodeL01.add(treeNodeL02);
		treeNodeL03 = createMsdsChildNode(B08_許容濃度_日本産業衛生学会);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B08_許容濃度_ACGIH);
		treeNodeL02.add(treeNodeL03);

		treeNodeL02 = createMsdsChildNode(B08_保護具);
		treeNodeL01.add(treeNodeL02);
		treeNodeL03 = createMsdsChildNode(B08_呼吸器用の保護具);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B08_手の保護具);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B08_目の保護具);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B08_皮膚及び身体の保護具);
		treeNodeL02.add(treeNodeL03);
		// Reassigning treeNodeL02 here makes B08_適切な衛生対策 a sibling of 保護具, not a child of it.
		treeNodeL02 = createMsdsChildNode(B08_適切な衛生対策);
		treeNodeL01.add(treeNodeL02);

		// B09
		treeNodeL01 = createMsdsChildNode(B09_BASE);
		msdsRootTreeNode.add(treeNodeL01);
		treeNodeL02 = createMsdsChildNode(B09_物理的状態);
		treeNodeL01.add(treeNodeL02);
		treeNodeL03 = createMsdsChildNode(B09_形状);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B09_色);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B09_臭い);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B09_PH);
		treeNodeL02.add(treeNodeL03);

		treeNodeL02 = createMsdsChildNode(B09_物理的状態が変化する特定の温度_温度範囲);
		treeNodeL01.add(treeNodeL02);
		treeNodeL03 = createMsdsChildNode(B09_沸点);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B09_沸点範囲);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B09_融点);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B09_分解温度);
		treeNodeL02.add(treeNodeL03);
		// Back to the second level: 引火点 and 発火点 attach to the section, not to the temperature item
		// that treeNodeL02 held just before.
		treeNodeL02 = createMsdsChildNode(B09_引火点);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B09_発火点);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B09_爆発特性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL03 = createMsdsChildNode(B09_爆発限界下限);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B09_爆発限界上限);
		treeNodeL02.add(treeNodeL03);
		treeNodeL02 = createMsdsChildNode(B09_蒸気圧);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B09_密度);
		treeNodeL01.add(treeNodeL02);

		treeNodeL02 = createMsdsChildNode(B09_溶解性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL03 = createMsdsChildNode(B09_溶媒に対する溶解性);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B09_溶媒の溶解性);
		treeNodeL02.add(treeNodeL03);

		treeNodeL02 = createMsdsChildNode(B09_オクタノール_水分配係数);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B09_その他のデータ);
		treeNodeL01.add(treeNodeL02);

		// B10
		treeNodeL01 = createMsdsChildNode(B10_BASE);
		msdsRootTreeNode.add(treeNodeL01);
		treeNodeL02 = createMsdsChildNode(B10_安定性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B10_反応性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B10_避けるべき条件);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B10_避けるべき材料);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B10_危険有害な分解生成物);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B10_その他);
		treeNodeL01.add(treeNodeL02);

		// B11
		treeNodeL01 = createMsdsChildNode(B11_BASE);
		msdsRootTreeNode.add(treeNodeL01);
		treeNodeL02 = createMsdsChildNode(B11_急性毒性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B11_局所効果);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B11_感作性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B11_慢性毒性_長期毒性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B11_がん原性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B11_変異原性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B11_催奇形性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B11_生殖毒性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B11_その他);
		treeNodeL01.add(treeNodeL02);

		// B12
		treeNodeL01 = createMsdsChildNode(B12_BASE);
		msdsRootTreeNode.add(treeNodeL01);
		treeNodeL02 = createMsdsChildNode(B12_移動性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B12_残留性_分解性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B12_生体蓄積性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B12_生体毒性);
		treeNodeL01.add(treeNodeL02);
		treeNodeL03 = createMsdsChildNode(B12_生態毒性_魚毒性);
		treeNodeL02.add(treeNodeL03);
		treeNodeL03 = createMsdsChildNode(B12_生態毒性_その他);
		treeNodeL02.add(treeNodeL03);

		// B13
		treeNodeL01 = createMsdsChildNode(B13_BASE);
		// B13 gets only its section node; no items are added beneath it.
		msdsRootTreeNode.add(treeNodeL01);

		// B14
		treeNodeL01 = createMsdsChildNode(B14_BASE);
		msdsRootTreeNode.add(treeNodeL01);
		// In B14, the transport safety item (214060) is added first, ahead of 国際規制 (214010), so
		// the child order differs from id order.
		treeNodeL02 = createMsdsChildNode(B14_輸送の特定の安全対策及び条件);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B14_国際規制);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B14_国連分類);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B14_国連番号);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B14_国内規制);
		treeNodeL01.add(treeNodeL02);
		treeNodeL02 = createMsdsChildNode(B14_追加の規制);
		treeNodeL01.add(treeNodeL02);

		// B15
		treeNodeL01 = createMsdsChildNode(B15_BASE);
		// B15 and B16 end the template as bare section nodes with no children.
		msdsRootTreeNode.add(treeNodeL01);

		// B16
		treeNodeL01 = createMsdsChildNode(B16_BASE);
		msdsRootTreeNode.add(treeNodeL01);
	}
}

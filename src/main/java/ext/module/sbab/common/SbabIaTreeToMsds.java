/*
 * Flattens a tree model into a table keyed by slash-separated node paths. It copies selected node
 * texts into a SbabSubsAttr and into numbered nodes of a SbabMsds. convert is the single entry
 * point: it stores the three targets in fields, builds the table, fills the scalar attributes,
 * parses the CAS number text, and then runs transCategory01 through transCategory16 in that order.
 * Every read goes through getValue, which falls back to an empty string for an absent path, and
 * every MSDS write goes through addData, which drops empty values and absent nodes. parseCasNo and
 * parseNames walk their input one character at a time as small state machines that share the MD_
 * constants.
 */
package ext.module.sbab.common;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.base.log.BcLogUtil;
import ext.base.util.BcISO;
import ext.lib.tree.BcTreeUtil;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNode;
import ext.module.sbab.model.SbabMsdsNodeGeneralName;
import ext.module.sbab.model.SbabMsdsNodeTextList;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.model.SbabSubsAttrName;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import nlc.lib.tree.LbTreeModel;

/** IDEA の情報をMSDS形式に変換
 */
public
class SbabIaTreeToMsds {

    //######################################################################################################
    //##
    //## Attribute
    //##
    //######################################################################################################

    /** ローカルバッファ
     */
    protected Hashtable iaHashtable;

    /** トランスファ先
     */
    protected SbabSubsAttr subsAttr;

    /** トランスファ先
     */
    protected SbabMsds msds;

    /** トランスファ先
     */
    protected AbstractList casNoList;

    //##### work
    protected StringBuilder casNoBuf1 = new StringBuilder(128);
    /**
     * casNoBuf1 collects the bare characters of the CAS number being read, which become list
     * entries. casNoBuf2 collects the same characters plus bracketed notes and CRLF breaks. Both
     * are cleared at the start of every parseCasNo call and reused across calls.
     */
    protected StringBuilder casNoBuf2 = new StringBuilder(128);

    //######################################################################################################
    //##
    //## Method
    //##
    //######################################################################################################

    /** 変換
     */
    public void convert(LbTreeModel iaTree, SbabSubsAttr subsAttr, SbabMsds msds, AbstractList casNoList) throws Exception {

        //######################################################################################################
        //## 初期化
        //######################################################################################################

        this.subsAttr = subsAttr; /// ローカルに保持
        // getValue, addData and the parsers read these fields, so they are assigned before any
        // other step of the conversion.
        this.msds = msds;
        // casNoList belongs to the caller. parseCasNo clears and refills it, so the caller holds
        // the parsed numbers after convert returns.
        this.casNoList = casNoList;

        /// ツリーをパスをキーとするテーブルに展開する
        iaHashtable = BcTreeUtil.toHashtable(iaTree, "/");

        // Scratch value reused for each code below; each assignment replaces the previous text.
        String tmpStr = null;

        //######################################################################################################
        //## 基本属性
        //######################################################################################################

        //# 分類

        //# 化学物質の名称(1.2)	
        subsAttr.scClassId = 1;
        // scClassId is set to 1 on every run. An absent path gives an empty name, never null,
        // because of the "" default.
        subsAttr.csnName = BcStringUtil.toLatinBasic(getValue("000/100/110", "")).toString();
        // Only "\n" is given to replace, so a "\r" before it is not targeted by this step.
        subsAttr.csnName = BcStringUtil.replace(subsAttr.csnName, "\n","").toString(); /// 改行を除去する
        
        // This call must come before the categories. It clears and fills casNoList, sets code 1030
        // from the first entry and adds every entry to node 202080. With the "" default, an absent
        // path just yields an empty list.
        parseCasNo(getValue("000/100/111", "")); /// CAS No. を解析して casNoList に格納する
        
        //# 外国の法規制(1.4)
        tmpStr = BcStringUtil.toLatinBasic(getValue("000/100/112", ""), 2).toString();
        // Every "(C)" occurrence is removed before trimming. For example, converted text "ABC (C)
        // " becomes "ABC".
        tmpStr = BcStringUtil.replace(tmpStr, "(C)","").toString().trim(); /// (C) を除去してトリミングする
        // Code 1040 is set even when the resulting text is empty.
        subsAttr.setCode(1040, tmpStr);

        //# UN GHS(1.8)
        tmpStr = reformUnCode(getValue("000/800/833", ""));
        // reformUnCode keeps only the leading digits and returns null for empty text, so a missing
        // path 000/800/833 sets code 1050 to null.
        subsAttr.setCode(1050, tmpStr);
        
        //# EINECS(1.9)
        tmpStr = BcStringUtil.toLatinBasic(getValue("000/800/834", "")).toString();
        // Codes 1060 and 1070 store the converted text as is; missing paths give empty strings
        // rather than null.
        subsAttr.setCode(1060, tmpStr);

        //# TSCA(1.10)
        tmpStr = BcStringUtil.toLatinBasic(getValue("000/800/835", "")).toString();
        subsAttr.setCode(1070, tmpStr);

        // Paths 000/800/802 and 000/800/803 are also written as titled entries of node 216000 by
        // transCategory16, so these values appear in two places.
        tmpStr = BcStringUtil.toLatinBasic(getValue("000/800/802", "")).toString();
        subsAttr.setCode(1080, tmpStr);

        tmpStr = BcStringUtil.toLatinBasic(getValue("000/800/803", "")).toString();
        subsAttr.setCode(1090, tmpStr);

        //# カテゴリ(1.x)
        subsAttr.category01Name = BcStringUtil.toLatinBasic(getValue("000/100/107", "")).toString();
        // This is a substring test: any category text containing "高圧ガス" sets gasClassId to 1.
        // Otherwise gasClassId keeps whatever value subsAttr already had.
        if (subsAttr.category01Name.indexOf("高圧ガス")>=0) {
            subsAttr.gasClassId = 1; /// 高圧ガス性状の設定（カテゴリから推測）
        }
        
        //# 化学式
        subsAttr.molecularFormula = BcStringUtil.toLatinBasic(getValue("000/200/201", "")).toString();

        //# 構造式
        subsAttr.typeFormura = BcStringUtil.toLatinBasic(getValue("000/200/202", "")).toString();

        //# 分子量
        subsAttr.molecularWeight = tmpStr = BcStringUtil.toLatinBasic(getValue("000/200/204", "")).toString();
        
        // The text of path 000/200/206 is stored here without going through reformRatioPile.
        // transCategory09 copies the same path into node 209070.
        subsAttr.magnificationPile = BcStringUtil.toLatinBasic(getValue("000/200/206", "")).toString();

        //# 融点
        subsAttr.meltingPoint = BcStringUtil.toLatinBasic(getValue("000/200/207", "")).toString();
        //# 沸点
        subsAttr.boilingPoint = BcStringUtil.toLatinBasic(getValue("000/200/208", "")).toString();
        
        //# 引火点
        subsAttr.flashPoint = BcStringUtil.toLatinBasic(getValue("000/200/209", "")).toString();

        //# 発火点
        subsAttr.ignitionPoint = BcStringUtil.toLatinBasic(getValue("000/200/227", "")).toString();

        //# 蒸気圧
        subsAttr.steamPressure = BcStringUtil.toLatinBasic(getValue("000/200/228", "")).toString();
        
        //# 蒸気密度
        subsAttr.steamDensity = BcStringUtil.toLatinBasic(getValue("000/200/229", "")).toString();

        //# 外観形状
        subsAttr.shape = getValue("000/200/218","");

        //# 用途
        subsAttr.use = BcStringUtil.toLatinBasic(getValue("000/500", "")).toString();

        //######################################################################################################
        //## Category 01
        //######################################################################################################

        transCategory01();

        //######################################################################################################
        //## Category 02
        //######################################################################################################

        transCategory02();

        //######################################################################################################
        //## Category 03
        //######################################################################################################

        transCategory03();

        //######################################################################################################
        //## Category 04
        //######################################################################################################

        transCategory04();

        //######################################################################################################
        //## Category 05
        //######################################################################################################

        transCategory05();

        //######################################################################################################
        //## Category 06
        //######################################################################################################

        transCategory06();

        //######################################################################################################
        //## Category 07
        //######################################################################################################

        transCategory07();

        //######################################################################################################
        //## Category 08
        //######################################################################################################

        transCategory08();

        //######################################################################################################
        //## Category 09
        //######################################################################################################

        transCategory09();

        //######################################################################################################
        //## Category 10
        //######################################################################################################

        transCategory10();

        //######################################################################################################
        //## Category 11
        //######################################################################################################

        transCategory11();

        //######################################################################################################
        //## Category 12
        //######################################################################################################

        transCategory12();

        //######################################################################################################
        //## Category 13
        //######################################################################################################

        transCategory13();

        //######################################################################################################
        //## Category 14
        //######################################################################################################

        transCategory14();

        //######################################################################################################
        //## Category 15
        //######################################################################################################

        transCategory15();

        //######################################################################################################
        //## Category 16
        //######################################################################################################

        transCategory16();

    } // convert

    //######################################################################################################
    //##
    //## Method 
    //##
    //######################################################################################################

    /** 値を得る
     *  Example： getValue( "000/100/110", "")
    */
    private String getValue(String treePath, String defaultStr) throws Exception {
		// Keys are full paths built by BcTreeUtil.toHashtable with "/" as separator, such as
		// "000/100/110"; a shorter path like "000/500" is looked up the same way. Each stored
		// value must be a SbabIaTreeNode, or the cast throws ClassCastException.
		SbabIaTreeNode treeNode = (SbabIaTreeNode) iaHashtable.get(treePath);
		if (treeNode != null) {
			// Only texts found in the table go through convNonSupportedtChar; the default is
			// returned unchanged.
			return BcStringUtil.convNonSupportedtChar(treeNode.sb.toString()); /// 非サポート文字を変換する
		} else {
			return defaultStr;			
		}
    }

    //######################################################################################################
    //##
    //## private
    //##
    //######################################################################################################

    private String tmpTrans(String baseStr, String title, String valStr) {
        String retStr = "";
        // A null base is treated as empty so that it can be concatenated.
        if (baseStr == null) baseStr = ""; /// デフォルト
        // An empty value returns the base unchanged, so no title is written for missing data.
        if (valStr.length() > 0) {
            if (baseStr.length() > 0) {
                // Existing text and the new block are separated by one blank line. Example: base
                // "A", title "T", value "v" gives "A\r\n\r\nT\r\nv"; with an empty base the result
                // is "T\r\nv".
                baseStr = baseStr + "\r\n" + "\r\n";
            }
            return baseStr + title + "\r\n" + valStr;
        }
        return baseStr;
    }

    //######################################################################################################
    //##
    //## Trans Data
    //##
    //######################################################################################################

    protected void addData(int saItemId, String title, String value) throws Exception {
        
        // Empty values are dropped before any node lookup. This lets callers pass getValue results
        // for absent paths without checking them, and no titled entry is created for missing data.
        if (BcStringUtil.isEmpty(value)) return;

        // An item id that msds does not provide gives null here, and the value is discarded
        // without error.
        SbabMsdsNode msdsNode = msds.getMsdsNode(saItemId);
        if (msdsNode != null) {
            // Each call adds a separate entry with index -1. Several calls for one item id, such
            // as 205040 or 215000, therefore add entries in call order, each under its own title
            // or with a null title.
            msdsNode.addData(-1, title, value);
        }

    } // addData

    /**
     * Accepts builder results such as those from BcStringUtil.toLatinBasic and turns them into a
     * String, so the same empty check applies. The value must not be null, because toString is
     * called on it.
     */
    protected void addData(int saItemId, String title, StringBuilder value) throws Exception {
        addData(saItemId, title, value.toString());
    } // addData

    //######################################################################################################
    //## Category 01
    //######################################################################################################

    protected void transCategory01() throws Exception {

        // The cast expects msds to hold a SbabMsdsNodeGeneralName under id 202020. Its nameJp is
        // copied into item 201090, and addData skips it when empty.
        SbabMsdsNodeGeneralName msdsNode = (SbabMsdsNodeGeneralName)msds.getMsdsNode(202020);
        addData(201090, null, msdsNode.nameJp);

    }

    //######################################################################################################
    //## Category 02
    //######################################################################################################

    protected void transCategory02() throws Exception {

        //# 化学物質の名称(2.2)
        List valueList;

        // parseNames splits on line breaks, so each line of path 000/100/101 is one name.
        valueList = parseNames(getValue("000/100/101", ""));
        for (int i=0; i<valueList.size(); i++) {
            // The first line becomes the main Japanese name; later lines go to the name list
            // tagged with the Japanese ISO 639-1 code. With no lines, chemiNameJp keeps its
            // previous value.
            if (i==0) {
                subsAttr.chemiNameJp = (String)valueList.get(i);
            } else {
                SbabSubsAttrName subsAttrName = new SbabSubsAttrName();
                subsAttrName.name = (String)valueList.get(i); 
                subsAttrName.langCode = BcISO.ISO_639_1.Japanese.code;
                subsAttr.getNameList().add(subsAttrName);
            }
        }

        //# 化学物質の名称( 英名）(2.4)
        valueList = parseNames(getValue("000/100/102", ""));
        // The same split is used for English names: the first line goes to chemiNameEn, the rest
        // to the name list with the English code.
        for (int i=0; i<valueList.size(); i++) {
            if (i==0) {
                subsAttr.chemiNameEn = (String)valueList.get(i);
            } else {
                SbabSubsAttrName subsAttrName = new SbabSubsAttrName();
                subsAttrName.name = (String)valueList.get(i); 
                subsAttrName.langCode = BcISO.ISO_639_1.English.code;
                subsAttr.getNameList().add(subsAttrName);
            }
        }

        //# 別名(2.5)
        valueList = parseNames(getValue("000/100/103", ""));
        // Every alias line goes to the name list, and no language code is assigned to it here.
        for (int i=0; i<valueList.size(); i++) {
            SbabSubsAttrName subsAttrName = new SbabSubsAttrName();
            subsAttrName.name = (String)valueList.get(i);

            // The markers are removed wherever they occur, and the marker is recorded in note. If
            // both markers occur, the CA9 check runs second and its note replaces "CA8".
            if (subsAttrName.name.indexOf("(CA8)") >=0) {
                subsAttrName.name = BcStringUtil.replace(subsAttrName.name, "(CA8)","").toString();
                subsAttrName.note = "CA8"; /// これがあったという記録のみ残しておく
            }
            if (subsAttrName.name.indexOf("(CA9)") >=0) {
                subsAttrName.name = BcStringUtil.replace(subsAttrName.name, "(CA9)","").toString(); 
                subsAttrName.note = "CA9"; /// これがあったという記録のみ残しておく
            }
            subsAttr.getNameList().add(subsAttrName);
        }

        // Item 202070 receives two titled entries, CI No. first. Path 000/800/852 is written here
        // to 202071 and again under 215000 in transCategory15.
        addData(202063, null, BcStringUtil.toLatinBasic(getValue("000/200/203","")));

        addData(202070, "CI No.", BcStringUtil.toLatinBasic(getValue("000/100/113","")));
        addData(202070, "既存化学物質 No.", BcStringUtil.toLatinBasic(getValue("000/800/801","")));
        addData(202071, null, BcStringUtil.toLatinBasic(getValue("000/800/852","")));

    } // transCategory02

    //######################################################################################################
    //## Category 03
    //######################################################################################################

    protected void transCategory03() throws Exception {

        //# 化学特性(危険有害性の要約)
        addData(203040, null, getValue("000/600/623",""));

    }    // transCategory03
    
    //######################################################################################################
    //## Category 04
    //######################################################################################################

    protected void transCategory04() throws Exception {

        //# ばく露限界値等
        addData(204010, null, getValue("000/700/714","")); /// 文言カラム
        // Each of items 204010 to 204040 gets at most one untitled entry, taken from its own path.
        addData(204020, null, getValue("000/700/715","")); /// 文言カラム
        addData(204030, null, getValue("000/700/716","")); /// 文言カラム
        addData(204040, null, getValue("000/700/717","")); /// 文言カラム

    } // transCategory04

    //######################################################################################################
    //## Category 05
    //######################################################################################################

    protected void transCategory05() throws Exception {

        //# 危険性

        //# 引火性の有無(5.2)
        addData(205010, null, getValue("000/600/613","")); /// 勝手に加工しない

        //# 燃焼生成ガス
        addData(205030, "燃焼生成ガス", getValue("000/700/705",""));

        //# 消火要領
        addData(205040, "消火要領", getValue("000/600/614",""));
        // Item 205040 gets its two titled entries in this order; either one is skipped when its
        // path is empty.
        addData(205040, "消火上の注意", getValue("000/600/612",""));

        //# 消火剤(5.5)
        addData(205050, null, getValue("000/600/620",""));

    } // transCategory05

    //######################################################################################################
    //## Category 06
    //######################################################################################################

    protected void transCategory06() throws Exception {

        //# 漏洩時の措置
        addData(206030, "漏えい飛散処理要領", getValue("000/600/615",""));

    } // transCategory06

    //######################################################################################################
    //## Category 07
    //######################################################################################################

    protected void transCategory07() throws Exception {

        // Item 207013 receives an untitled entry from 000/600/617 followed by a titled one from
        // 000/600/616.
        addData(207012, null, getValue("000/600/601",""));
        addData(207013, null, getValue("000/600/617",""));
        addData(207013, "安全管理・ガスの感知", getValue("000/600/616",""));
        addData(207021, "貯蔵上の注意", getValue("000/600/608","")); /// 文章まるごと

    } // transCategory07

    //######################################################################################################
    //## Category 08
    //######################################################################################################

    protected void transCategory08() throws Exception {

        //# 設備・機具ほか
        addData(208020, null, getValue("000/700/743","")); /// 文言カラム

        addData(208030, null, getValue("000/700/707","")); /// 文言カラム

        //# 防護具
        addData(208040, null, getValue("000/600/618",""));
        // Item 208040 gets an untitled entry first and then one titled 取扱保護具.
        addData(208040, "取扱保護具", getValue("000/600/619",""));

    } // transCategory08

    //######################################################################################################
    //## Category 09
    //######################################################################################################

    protected void transCategory09() throws Exception {

        //# 外観/外形状特性
        addData(209011, "外観形状特性", getValue("000/200/218",""));

        // Boiling point (000/200/208) goes to 209021 and melting point (000/200/207) to 209023.
        // These are the same paths that convert stores in boilingPoint and meltingPoint.
        addData(209021, null, getValue("000/200/208",""));
        addData(209023, null, getValue("000/200/207",""));

        //# 引火点
        addData(209030, null, getValue("000/200/209",""));

        //# 発火点
        addData(209040, null, getValue("000/200/227",""));

        //# 爆発範囲
        addData(209050, "爆発範囲", getValue("000/600/607",""));

        //# 蒸気圧
        addData(209060, null, getValue("000/200/228",""));

        // This is the raw text of 000/200/206, which convert also stores in magnificationPile.
        addData(209070, null, getValue("000/200/206",""));

        //# 溶解性
        addData(209081, "溶解性", getValue("000/200/210",""));
        addData(209081, "溶解度（水）", getValue("000/200/230",""));

        //# 物性
        addData(209100, "性質", getValue("000/200/217",""));
        addData(209100, "標準品質純度", getValue("000/200/219",""));
        // Only the molecular and atomic weight entries of item 209100 pass through toLatinBasic.
        // The other properties are copied as read.
        addData(209100, "分子量", BcStringUtil.toLatinBasic(getValue("000/200/204","")));
        addData(209100, "原子量",  BcStringUtil.toLatinBasic(getValue("000/200/205","")));
        addData(209100, "屈折率", getValue("000/200/211",""));
        addData(209100, "凝固点", getValue("000/200/212",""));
        addData(209100, "初留点", getValue("000/200/213",""));
        addData(209100, "反応", getValue("000/200/214",""));
        addData(209100, "揮発性", getValue("000/200/231",""));

    } // transCategory09

    //######################################################################################################
    //## Category 10
    //######################################################################################################

    protected void transCategory10() throws Exception {

        //# 安定性・反応性
        addData(210010, "安定性・反応性", getValue("000/600/631","")); /// 文章まとめて
        // Path 000/600/631 is written twice: here under 210010, and again below under 210020 with
        // a different title.
        addData(210010, "可燃性", getValue("000/600/625","")); /// 文章まとめて

        //# 発火性
        addData(210020, "発火性", getValue("000/600/626","")); /// 文章ベタまとめ
        addData(210020, "酸化性", getValue("000/600/627","")); /// 文章ベタまとめ
        addData(210020, "自己反応性", getValue("000/600/629","")); /// 文章ベタまとめ
        addData(210020, "粉じん爆発性", getValue("000/600/630","")); /// 文章ベタまとめ
        addData(210020, "安定性・危険な反応", getValue("000/600/631","")); /// 文章ベタまとめ

        //# 水や空気との接触
        addData(210030, "水との接触", getValue("000/600/603","")); /// 文章ベタまとめ
        addData(210030, "空気との接触", getValue("000/600/604","")); /// 文章ベタまとめ
        addData(210030, "加熱・燃焼", getValue("000/600/605","")); /// 文章ベタまとめ 

        addData(210040, "混触等", getValue("000/600/606","")); /// 勝手に編集しない


    } // transCategory10

    //######################################################################################################
    //## Category 11
    //######################################################################################################

    protected void transCategory11() throws Exception {

        //# 有害性

        //# 急性毒性
        addData(211010, "急性毒性", getValue("000/700/720","")); /// 文章ベッタリ
        // Every line below adds to item 211010 in the order written, each under its own title.
        // Absent paths add nothing, so the node's entries follow this order minus the missing
        // ones.
        addData(211010, "亜急性毒性", getValue("000/700/733","")); /// 文章ベッタリ
        addData(211010, "吸入毒性", getValue("000/700/709","")); /// 文章ベッタリ
        addData(211010, "経皮毒性", getValue("000/700/710","")); /// 文章ベッタリ
        addData(211010, "吸入した場合の毒性", getValue("000/700/702","")); /// 文章ベッタリ
        addData(211010, "皮膚に触れた場合の毒性", getValue("000/700/703","")); /// 文章ベッタリ
        addData(211010, "眼に入った場合の毒性", getValue("000/700/704","")); /// 文章ベッタリ
        addData(211010, "飲み込んだ場合の毒性", getValue("000/700/718","")); /// 文章ベッタリ
        addData(211010, "経口毒性", getValue("000/700/721","")); /// 文章ベッタリ
        addData(211010, "急性経口毒性", getValue("000/700/708","")); /// 文章ベッタリ
        addData(211010, "静脈注射", getValue("000/700/722","")); /// 文章ベッタリ
        addData(211010, "腹腔内注射", getValue("000/700/723","")); /// 文章ベッタリ
        addData(211010, "筋肉注射", getValue("000/700/724","")); /// 文章ベッタリ
        addData(211010, "皮下注射", getValue("000/700/725","")); /// 文章ベッタリ
        addData(211010, "暴露", getValue("000/700/738","")); /// 文章ベッタリ
        addData(211010, "暴露の経路", getValue("000/700/739","")); /// 文章ベッタリ
        addData(211010, "吸入の危険性", getValue("000/700/740","")); /// 文章ベッタリ
        addData(211010, "短期暴露の影響", getValue("000/700/741","")); /// 文章ベッタリ
        addData(211010, "温度別人体への影響", getValue("000/700/706","")); /// 文章ベッタリ


        //# 刺激性
        addData(211020, "刺激性（皮膚）", getValue("000/700/726","")); /// 文章ベッタリ
        // The skin and eye irritation entries both go to item 211020, skin first.
        addData(211020, "刺激性（眼）", getValue("000/700/727","")); /// 文章ベッタリ

        //# 慢性毒性
        addData(211040, "慢性毒性", getValue("000/700/734","")); /// 文章ベッタリ
        addData(211040, "長期または反復暴露の影響", getValue("000/700/742","")); /// 文章ベッタリ

        //# 発がん性
        addData(211050, null, getValue("000/700/735","")); /// 文章ベッタリ

        //# 生殖影響等
        addData(211060, null, getValue("000/700/712","")); /// 文章ベッタリ

        //# 体内影響
        addData(211070, null, getValue("000/700/737","")); /// 文章ベッタリ

        //# その他(11.8)
        addData(211080, null, getValue("000/700/736","")); /// 文章ベッタリ

        //# その他の毒性・有害性(11.9)
        addData(211090, "その他の毒性・有害性", getValue("000/700/732","")); /// 文章ベッタリ

    } // transCategory11

    //######################################################################################################
    //## Category 12
    //######################################################################################################

    protected void transCategory12() throws Exception {

        //# 環境運命
        addData(212020, "分解性", getValue("000/700/729","")); /// 文章ベッタリ
        // Paths 000/700/730 and 000/700/731 share this title but go to different items, 212020 and
        // 212041.
        addData(212020, "濃縮性（倍率）", getValue("000/700/730","")); /// 文章ベッタリ

        //# その他
        addData(212041, "濃縮性（倍率）", getValue("000/700/731","")); /// 文章ベッタリ

    } // transCategory12

    //######################################################################################################
    //## Category 13
    //######################################################################################################

    protected void transCategory13() throws Exception {

        //# 廃棄
        addData(213000, null, getValue("000/600/621","")); /// 文言カラム

    } // transCategory13

    //######################################################################################################
    //## Category 14
    //######################################################################################################

    protected void transCategory14() throws Exception {

        //# 輸送
        addData(214010, "IMDG", getValue("000/800/836",""));
        addData(214010, "ICAO/IATA", getValue("000/800/837",""));

        //# 国内規制
        addData(214040, "高圧ガス取締法", getValue("000/800/826",""));
        // These five paths are also written under 215000 in transCategory15, with the same or
        // shorter titles.
        addData(214040, "航空法", getValue("000/800/839",""));
        addData(214040, "港則法", getValue("000/800/840",""));
        addData(214040, "消防法", getValue("000/800/822",""));
        addData(214040, "毒物及び劇物取締法", getValue("000/800/823",""));

    } // transCategory14

    //######################################################################################################
    //## Category 15
    //######################################################################################################

    protected void transCategory15() throws Exception {

        //# 適用法令
        addData(215000, "悪臭防止法", getValue("000/800/830",""));
        // Entries go to item 215000 in the order of these calls, not in path order.
        addData(215000, "安衛法", getValue("000/800/824",""));
        addData(215000, "海防法", getValue("000/800/853",""));
        addData(215000, "化学兵器禁止法", getValue("000/800/857",""));
        addData(215000, "化審法", getValue("000/800/852",""));
        addData(215000, "火薬取締法", getValue("000/800/827",""));
        addData(215000, "高圧ガス取締法", getValue("000/800/826",""));
        addData(215000, "航空法", getValue("000/800/839",""));
        addData(215000, "港則法", getValue("000/800/840",""));
        addData(215000, "消防法", getValue("000/800/822",""));
        addData(215000, "水防法", getValue("000/800/829",""));
        addData(215000, "大防法", getValue("000/800/828",""));
        addData(215000, "適用法規", getValue("000/800/821",""));
        addData(215000, "毒劇法", getValue("000/800/823",""));
        addData(215000, "日本薬局法", getValue("000/800/820",""));
        addData(215000, "廃掃法", getValue("000/800/858",""));
        addData(215000, "麻薬取締法", getValue("000/800/832",""));
        addData(215000, "薬事法", getValue("000/800/831",""));
        addData(215000, "輸出貿易管理令", getValue("000/800/854",""));

    } // transCategory15

    //######################################################################################################
    //## Category 16
    //######################################################################################################

    protected void transCategory16() throws Exception {

        //# その他
        addData(216000, "輸出統計品目番号", BcStringUtil.toLatinBasic(getValue("000/800/802","")));
        // Paths 802 and 803 were also stored as codes 1080 and 1090 in convert; here they become
        // titled entries.
        addData(216000, "輸入統計品目番号", BcStringUtil.toLatinBasic(getValue("000/800/803","")));
        addData(216000, "酵素番号", getValue("000/800/804",""));
        addData(216000, "化粧品成分規格番号", getValue("000/800/856",""));
        addData(216000, "労働生番号", getValue("000/800/825",""));
        addData(216000, "規格", getValue("000/800/805",""));
        addData(216000, "化粧品原料基準", getValue("000/800/812",""));
        addData(216000, "食品添加物公定書", getValue("000/800/813",""));
        addData(216000, "ASTM", getValue("000/800/811",""));
        addData(216000, "JIS", getValue("000/800/806",""));
        addData(216000, "FDA", getValue("000/800/814",""));
        addData(216000, "FCC", getValue("000/800/815",""));
        addData(216000, "COE", getValue("000/800/816",""));
        addData(216000, "FIMA", getValue("000/800/817",""));
        addData(216000, "MIL", getValue("000/800/818",""));
        addData(216000, "UL", getValue("000/800/819",""));
        // EINECS and TSCA repeat the texts stored as codes 1060 and 1070 in convert, converted the
        // same way.
        addData(216000, "EINECS", BcStringUtil.toLatinBasic(getValue("000/800/834","")));
        addData(216000, "TSCA", BcStringUtil.toLatinBasic(getValue("000/800/835","")));
        addData(216000, "原料", getValue("000/400/401",""));
        addData(216000, "製法", getValue("000/400/402",""));
        addData(216000, "生産", getValue("000/400/404",""));
        addData(216000, "荷姿", getValue("000/400/407",""));
        addData(216000, "価格", getValue("000/400/410",""));
        // Path 000/500 also fills subsAttr.use in convert. There it is converted by toLatinBasic;
        // here it is copied as read.
        addData(216000, "用途", getValue("000/500",""));
        addData(216000, "概説", getValue("000/900/901",""));

    } // transCategory16

    //######################################################################################################
    //##
    //## Private
    //##
    //######################################################################################################

    protected boolean isCasNoCHar(String argStr) {
        // Returns true only for the one-character strings "-" and "0" to "9", because the loop
        // compares against the decimal text of 0 to 9. Example: "7" matches at i = 7; "12" and "a"
        // return false; "-" skips the loop and returns true.
        boolean retBool = false;
        if (argStr.equals("-") == false) {
            for (int i = 0; i < 10; i++) {
                if (argStr.equals(i + "")) {
                    retBool = true;
                    return retBool;
                }
            }
            return retBool;
        }
        retBool = true;
        return retBool;
    }

    //########################################################################
    //## 混み入ったCAS NO. を取り出す
    //## キーワード：括弧
    //########################################################################

    final int MD_START = 1;
    /**
     * These are the parser states shared by parseCasNo and parseNames. In parseCasNo, START waits
     * for the next entry, PRE_COMMENT skips a bracketed remark before a number, CAS_NO reads
     * number characters, ADDITION_INFO copies a bracketed note after a number, and CD_NO skips to
     * the end of the line. parseNames uses START for between names and CAS_NO for inside a name.
     */
    final int MD_PRE_COMMENT = 2;
    final int MD_CAS_NO = 3;
    final int MD_ADDITION_INFO = 4;
    final int MD_CD_NO = 5;

    final String casNoSep = " ";

    /**
     * Splits CAS number text into entries in casNoList. Example "7732-18-5（水）；64-17-5": the digits
     * and hyphens fill casNoBuf1, and "（" switches to ADDITION_INFO until "）" closes it. "；" is
     * then skipped in START, "6" flushes "7732-18-5" and starts a new entry, and the end of input
     * flushes "64-17-5".
     */
    protected void parseCasNo(String argStr) throws Exception {

        // Clearing happens before the null check. A null argument therefore still leaves the list
        // and buffers empty, and the method returns without setting code 1030 or touching node
        // 202080.
        casNoList.clear();
        casNoBuf1.delete(0,casNoBuf1.length());
        casNoBuf2.delete(0,casNoBuf2.length());

        //# 引数が null の場合は処理しない
        if (argStr==null) return; 
        
        // pos starts at -1 because it is incremented at the top of each pass.
        int mode = MD_START;
        String word = null;
        int pos = -1;

        String preCommentChar = "";
        String additionChar = "";
        // nest counts open brackets of the kind that opened ADDITION_INFO. preCommentChar and
        // additionChar remember which opener must be matched.
        int nest = 0;

        while (true) {
            pos++;
            // Reaching the end of input is the only loop exit. The entry still being read is
            // flushed here, because no separator follows it.
            if (pos >= argStr.length()) {
                if (BcStringUtil.isEmpty(casNoBuf1)==false) casNoList.add(casNoBuf1.toString());
                break;
            }
            // Each character is handled as a one-character string. CR is ignored in every state,
            // so CRLF and LF line endings behave alike.
            word = argStr.substring(pos, pos + 1);
            if (word.equals("\r")) continue;

            switch (mode) {
                case MD_START:
                    {
                        // Line breaks, full-width spaces and both kinds of semicolon between
                        // entries are skipped without starting a number.
                        if (word.equals("\n")) {
                            continue;
                        }
                        if (word.equals(BcUnicode.FULLWIDTH_SPACE_STR)) {
                            continue;
                        }
                        if (word.equals(";")) { /// セミコロン
                            continue;
                        }
                        if (word.equals("；")) { /// 全角セミコロン
                            continue;
                        }
                        // A full-width opening bracket seen before a number starts a remark, which
                        // is skipped up to its matching close bracket; nesting is not counted in
                        // this state.
                        if (word.equals("（") || word.equals("〔")) {
                            mode = MD_PRE_COMMENT;
                            preCommentChar = word;
                            continue;
                        }
                        if (word.equals("")) {
                        	mode = MD_CD_NO;
                            continue;
                        }
                        if (word.equals("〔")) {
                            mode = MD_CD_NO;
                            continue;
                        }
                        // Any other character starts a new entry, even a non-digit. A casNoBuf1
                        // that is still filled is flushed first, and casNoBuf2 gets a line break
                        // to separate the display text.
                        if (BcStringUtil.isEmpty(casNoBuf1)==false) {
                            casNoList.add(casNoBuf1.toString());
                            casNoBuf1.delete(0,casNoBuf1.length());
                            casNoBuf2.append("\r\n");
                        }
                        // The first character is converted like the rest but is not checked with
                        // isCasNoCHar.
                        casNoBuf1.append(BcStringUtil.toLatinBasic(word));
                        casNoBuf2.append(BcStringUtil.toLatinBasic(word));
                        mode = MD_CAS_NO;
                       
                        continue;
                    }

                case MD_PRE_COMMENT:
                    {
                        // Everything up to the close bracket that matches preCommentChar is
                        // discarded, the bracket included.
                        if (word.equals(getEndChar(preCommentChar))) {
                            mode = MD_START;
                        }
                        continue;
                    }
                case MD_CAS_NO:
                    {
                        // A line break ends the number and returns to START, where the next
                        // character flushes the entry and adds the break to casNoBuf2.
                        if (word.equals("\n")) {
                            mode = MD_START;
                            continue;
                        }
                        // The test uses the converted character, so any character that
                        // toLatinBasic turns into a digit or "-" counts as part of the number.
                        String hanStr = BcStringUtil.toLatinBasic(word).toString();
                        if (isCasNoCHar(hanStr)) {
                            casNoBuf1.append(hanStr); /// hanStr = CAS No.本体
                            casNoBuf2.append(hanStr);
                            continue;
                        }
                       
                        // A full-width bracket right after a number opens a note. The bracket is
                        // kept in casNoBuf2 only, and nest starts at 1.
                        if (word.equals("（") || word.equals("〔")) {
                            casNoBuf2.append(word);
                            mode = MD_ADDITION_INFO;
                            additionChar = word;
                            nest = 1;
                            continue;
                        }
                        // CAS Noの意味の無い文字だったらスタートモードに脱出
                        mode = MD_START;
                        continue;
                    }
                    
                // 括弧内の付加情報（入れ子に対応）
                case MD_ADDITION_INFO:
                    {
                        // Every character of the note, brackets included, is copied to casNoBuf2.
                        // casNoBuf1 is untouched, so the note never enters the list.
                        casNoBuf2.append(word);
                        // Only the same opener raises nest, and only its matching closer lowers
                        // it; when nest returns to 0 the note is over. Example "（a（b）c）": nest
                        // goes 1, 2, 1, 0.
                        if (word.equals(additionChar)) {
                            nest++;
                            continue;
                        }
                        if (word.equals(getEndChar(additionChar))) {
                            nest--;
                            if (nest == 0)mode = MD_START;
                            continue;
                        }
                    continue;
                    }
                    
                case MD_CD_NO:
                {
                    // Skips everything up to and including the next LF.
                    if (word.equals("\n")) {
                        mode = MD_START;
                    }
                    continue;
                }
            }
        }

        /// ***** 先頭の CAS No. をコードとして設定
        switch (casNoList.size() ) {
        // Only the first entry becomes code 1030. With several entries the others are only logged
        // at debug level, and with none, code 1030 is not set.
        case 0: BcLogUtil.debug("CAS No. がありません"); break;
        case 1: subsAttr.setCode(1030, (String)casNoList.get(0)); break;
        default:
            subsAttr.setCode(1030, (String)casNoList.get(0));
            BcLogUtil.debug("CAS No. が複数存在します");
            for (int i=0; i<casNoList.size(); i++) BcLogUtil.debug( new StringBuilder("  ").append((String)casNoList.get(i)).toString() );
        }

        /// ***** CAS No. を MSDS ノードへセット
        
        for (int i=0; i<casNoList.size(); i++) {
            // The node is fetched on every pass and cast to SbabMsdsNodeTextList. If msds has no
            // node 202080, the entries are skipped; otherwise each entry is added with its list
            // index and an empty title.
            SbabMsdsNodeTextList msdsNode = (SbabMsdsNodeTextList)msds.getMsdsNode(202080);
            if (msdsNode != null) {
                msdsNode.addData(i, "", (String)casNoList.get(i));
            }
        }

    } // parseCasNo

    /**
     * Returns the closer for the two full-width openers the parsers accept; any other input gives
     * an empty string.
     */
    protected String getEndChar(String argStr) {
        if (argStr.equals("（")) return "）";
        if (argStr.equals("〔")) return "〕";
        return "";
    }

    //########################################################################
    //## 改行区切りの名称を文字列の Value List として取り出す
    //########################################################################

    protected AbstractList parseNames(String argStr) throws Exception {

        // The list is created before the empty check, so empty input returns an empty list rather
        // than null.
        ArrayList valueList = new ArrayList();
        StringBuilder sb = new StringBuilder(128);

        if (BcStringUtil.isEmpty(argStr)) return valueList;
        
        // Only START and CAS_NO are entered here, and CAS_NO means inside a name.
        int mode = MD_START;
        String word = null;
        int pos = -1;

        String preCommentChar = "";
        int nest = 0;

        while (true) {
            pos++;
            // The last name has no trailing LF, so it is flushed at the end of input.
            if (pos >= argStr.length() ) {
                if (BcStringUtil.isEmpty(sb)==false) {
                    // Each name is converted with toLatinBasic and trimmed before it is stored.
                    String tmpName = BcStringUtil.toLatinBasic(sb.toString()).toString();
                    tmpName = BcStringUtil.trim(tmpName);
                    valueList.add(tmpName);
                }
                break;
            }
            word = argStr.substring(pos, pos + 1);
            // CR is dropped, so "A\r\nB" and "A\nB" both give ["A", "B"].
            if (word.equals("\r")) continue;

            switch (mode) {
                case MD_START:
                    {
                        // Blank lines and full-width spaces at the start of a line are skipped;
                        // the first other character opens a name.
                        if (word.equals("\n")) continue;
                        if (word.equals(BcUnicode.FULLWIDTH_SPACE_STR)) continue;
                        if (BcStringUtil.isEmpty(sb)==false) {
                            String tmpName = BcStringUtil.toLatinBasic(sb.toString()).toString();
                            tmpName = BcStringUtil.trim(tmpName);
                            valueList.add(tmpName);
                            sb.delete(0,sb.length());
                        }
                        sb.append(word);
                        mode = MD_CAS_NO;
                        continue;
                    }

                case MD_CAS_NO: 
                    {
                        // LF ends the name. Every other character in the line, full-width spaces
                        // and brackets included, stays part of it.
                        if (word.equals("\n")) {
                            if (BcStringUtil.isEmpty(sb)==false) {
                                String tmpName = BcStringUtil.toLatinBasic(sb.toString()).toString();
                                tmpName = BcStringUtil.trim(tmpName);
                                valueList.add(tmpName);
                            }
                            sb.delete(0,sb.length());
                            mode = MD_START;
                            continue;
                        }
                        sb.append(word);
                        continue;
                    }
                case MD_CD_NO:
                    {
                        continue;
                    }
                default :
                    {
                        break;
                    }
            }
        }

        return valueList;

    } // parseNames

    /** 先頭から連続する数字を取り出す
     */
    protected String reformUnCode(String argStr) throws Exception {
        
        // Empty input returns null, not an empty string.
        if (BcStringUtil.isEmpty(argStr)) return null;
        // The digit test below works on the converted text, and only ASCII '0' to '9' pass it.
        argStr = BcStringUtil.toLatinBasic(argStr).toString();
        
        StringBuilder sb = new StringBuilder(16);
        char char_;
        int pos = -1;
        
        while (true) {
            pos++;
            if (pos >= argStr.length()) break;
            char_ = argStr.charAt(pos); 
            // Stops at the first non-digit. Example: converted text "1090 UN" gives "1090", and
            // text starting with a letter gives "".
            if ((char_ >= '0') && (char_<='9')) {
                sb.append(char_);
                continue;
            }
            break;
        }
        return sb.toString();
    }

    protected String reformRatioPile(String argStr) {
        
        // Cuts the text at the first ASCII "(" and drops the rest, so "0.79 (20C)" becomes "0.79 "
        // with the space kept. Text without "(" is returned unchanged.
        int pos = argStr.indexOf("(");
        if (pos>=0) {
            argStr = argStr.substring(0,pos);
        }
        return argStr;
    }
    
}

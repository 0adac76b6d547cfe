/*
 * Holds the sbab module's display labels as public String fields of one shared, serializable
 * instance, plus lookups from numeric ids to labels. getInstance creates the default instance on
 * first use. setInstance replaces it, so an instance with changed labels becomes the one every
 * later getInstance caller receives. Passing null makes the next getInstance build a fresh
 * default.
 */
package ext.module.sbab.common;

import java.io.Serializable;

public class SbabWords implements Serializable
{
	private static final long serialVersionUID = 353985519440958657L;
	private static SbabWords instance;

	private SbabWords() {
	}

	public static SbabWords getInstance() {
		if( instance == null ) {
			instance = new SbabWords();
		}
		return instance;
	}


	public static void setInstance( SbabWords newInstance ) {
		SbabWords.instance = newInstance;
	}




	
	/**
	 * These are non-final instance fields, so a replacement instance can carry different text.
	 * getCodeName reads some of them.
	 */
	public String 物質属性管理 = "物質属性管理";
	public String 物質属性 = "物質属性";
	public String 物質属性ID = "物質属性ID";
	public String 物質属性コード１ = "物質属性コード１";
	public String 物質属性コード２ = "物質属性コード２";
	
	// 基礎属性
	public String casNo = "CAS No.";
	public String 日化辞コード = "日化辞コード";
	public String 国連番号 = "国連番号";
	public String kashinhouNo = "官報公示番号（化審法）";
	public String annneihouNo = "官報公示番号（安衛法）";

	public String 化学名 = "化学名";
	public String 化学名別名 = "化学名（別名）";
	public String 化学名英 = "化学名（英）";
	public String 分子式  = "分子式";
	public String 組成式  = "組成式";
	public String 示性式  = "示性式";
	public String 構造式  = "構造式";
	public String イオン式  = "イオン式";
	public String 分子量  = "分子量";
	public String 比重  = "比重";
	public String 金属換算係数  = "金属換算係数";
	public String 概観形状  = "概観・形状";



	// 成分情報

	public String 成分情報  = "成分情報";
	public String 含有率  = "含有率";


	// 単一・混合分類

	public String 単一混合区分  = "単一・混合区分";
	public String 単一物質  = "単一物質";
	public String 混合物質  = "混合物質";


	// 分類
	public String 分類01名 = "分類名";
	public String 用途 = "用途";





	// PRTR
	public String PRTR指定物質種別 = "PRTR 指定物質種別";
	public String 第一種指定化学物質 = "第一種指定化学物質";
	public String 第二種指定化学物質 = "第二種指定化学物質";


	// 高圧ガス管理
	public String 高圧ガス管理 = "高圧ガス管理";
	public String 高圧ガス = "高圧ガス";


	public String 圧力 = "圧力";




	public String 基礎ユーザ登録区分 = "基礎、ユーザ登録区分";
	public String 取扱物質区分 = "取扱物質区分";
	
	public String 法令データ = "法令データ";
	

	public String MSDS = "MSDS";
	public String MSDSヘッダ = "MSDSヘッダ";
	public String MSDS項目  = "MSDS 項目";
	public String MSDSフレーズ  = "MSDS フレーズ";
	public String jisZ7250  = "JIS Z7250";
	public String msdsTitle  = "製品安全データシート";


	public String メーカー = "メーカー";


	public String ma化学物質等の名称 = "化学物質等の名称";
	public String ma化学物質等のコード = "化学物質等のコード";
	
	public String ma整理番号 = "整理番号";





	public String 別名 = "別名";



	// RI属性
	public String RI属性 = "RI属性";




	/**
	 * Static, so a replaced instance has no effect here. Ids outside 0 to 5 return "???".
	 */
	static public String getShapeName( int shapeId )
	{
		switch( shapeId ) {
			case 0:
				return "不明"; 	
				
			case 1:
				return "液体"; 	
				
			case 2:
				return "固体"; 	

			case 3:
				return "気体"; 	

			case 4:
				return "粉末"; 	

			case 5:
				return "ゲル"; 	

			default:
				return "???"; 	
		}
	}


	/**
	 * Ids run from 1010 to 1120 in steps of 10. The first five read instance fields and so follow
	 * a replaced instance; the rest are fixed literals. Any other id, such as 1015, returns "???".
	 */
	public String getCodeName( int saiId )
	{
		switch( saiId ) {

			case 1010:
				return this.物質属性コード１;

			case 1020:
				return this.物質属性コード２;
				
			case 1030:
				return this.casNo;

			case 1040:
				return this.日化辞コード;

			case 1050:
				return this.国連番号;

			case 1060:
				return "EINECS コード";

			case 1070:
				return "TSCS コード";

			case 1080:
				return "輸出統計品目番号";

			case 1090:
				return "輸入統計品目番号";

			case 1100:
				return "管理コード１０";

			case 1110:
				return "管理コード１１";

			case 1120:
				return "管理コード１２";

			default:
				return "???"; 	
		}
	}


	/**
	 * Only ids 1 and 2 are known; any other id returns "???".
	 */
	public String getScClassName( int scClassId )
	{
		switch( scClassId ) {
			case 1:
				return "基礎物質";

			case 2:
				return "ユーザ登録物質属性";

			default:
				return "???"; 	
		}
	}

}

/*
 * Provides the display labels for the entp module as public fields, plus a switch that maps area
 * class ids to labels. One shared instance is created when the class loads. The constructor
 * applies the default locale through the inherited localeChanged. The propertyItemNames array
 * holds one label per attribute item, 40 in total.
 */
package ext.module.entp.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

public class EntpWords extends BcAbstractWords implements Serializable{
	private static final long serialVersionUID = -4504636083385890262L;
	private static EntpWords instance = new EntpWords();
	
	/** ctor */
	public EntpWords(){
		 try{
			 // Instance field initializers run before this constructor body, so any values
			 // localeChanged sets on the label fields are not overwritten by the literal defaults.
			 localeChanged(Locale.getDefault());
		 }catch(Exception ex){
			 // Errors are handed to the exception handler rather than thrown, so creating the
			 // static instance does not fail class loading.
			 BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		 }
	}
	/** getInstance */
	public static EntpWords getInstance(){
		return instance;
	}

	
	/*** 事業所 */
	public String enterprise = "事業所";
	public String enterpriseId = "事業所ID";
	public String enterpriseCode = "事業所コード";
	public String enterpriseName = "事業所名";
	public String enterpriseNameShort = "事業所略名";
	public String 事業所選択="事業所選択";
	public String jriaEnterpriseCode = "JRIA事業所コード";
	public String nlEnterpriseCode = "NL事業所コード";
	public String ctEnterpriseCode = "CT事業所コード";
	
	
	public String 区域 = "区域";
	public String 区域ID = "区域ID";
	public String 区域コード = "区域コード";
	public String 区域名 = "区域名";
	
	/**
	 *get getAreaClassName
	 */
	public String getAreaClassName(int areaClassId) {
		String resValue = null;
		// Ids 1 to 4 map to labels; any other id, for example 0 or 5, returns null.
		switch(areaClassId) {
			case 1:
				resValue = "事業所";
			break;
			case 2:
				resValue = "建物";
			break;
			case 3:
				resValue = "部屋";
			break;
			case 4:
				resValue = "保管庫";
			break;
		}
		return resValue;
	}
	
	/** propItemNames */
	public final String propertyItemNames[] = {
	"郵便番号",
	"住所",
	"電話番号",
	"FAX番号",
	"放射線取扱主任者氏名",
	"RI管理責任者氏名",
	"算定者氏名",
	"外部測定方法",
	"外部測定器の種類型式",
	"内部測定方法",
	"内部測定器の種類型式",
	"項目12",
	"項目13",
	"項目14",
	"項目15",
	"項目16",
	"項目17",
	"項目18",
	"項目19",
	"項目20",
	"項目21",
	"項目22",
	"項目23",
	"項目24",
	"項目25",
	"項目26",
	"項目27",
	"項目28",
	"項目29",
	"項目30",
	"項目31",
	"項目32",
	"項目33",
	"項目34",
	"項目35",
	"項目36",
	"項目37",
	"項目38",
	"項目39",
	"項目40"
	};

}

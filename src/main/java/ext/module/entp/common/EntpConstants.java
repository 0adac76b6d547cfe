/*
 * Holds constants for the entp module: the project code, enterprise class ids, profile keys,
 * resource and menu ids, and the number of attribute items.
 */
package ext.module.entp.common;

import ext.module.easy.common.ZdelConstants;

/**
 * Each SPK_ profile key is an offset from a base id that ZdelConstants derives from this class,
 * spaced 10 apart. ITEM_CNT of 40 matches the 40 entries in EntpWords.propertyItemNames.
 */
public class EntpConstants{
	
	/** project code */
	public static final String PROJETCT_CODE = "entp";
	/** enterprise class */
	public static final int ECC_general = 11;
	/**
	 * EntpEnterpriseDAO.getEnterpriseByCode uses this class id to look up enterprises by the
	 * nl_code column.
	 */
	public static final int ECC_landauer = 21;
	/**
	 * EntpEnterpriseDAO.getEnterpriseByCode uses this class id to look up enterprises by the
	 * ct_code column.
	 */
	public static final int ECC_chiyoda = 31;
	
	/** ctor */
	private EntpConstants(){
		
	}
	
	
	/** profile key */
	public static final int SPK_baseId = ZdelConstants.getBaseId(EntpConstants.class);
	/** ユーザ組織名 */
	public static final int SPK_userOrgName =  SPK_baseId + 100;
	/** 会計年度開始プロパティ */
	public static final int SPK_startMonthIdOfFiscalYear =  SPK_baseId + 110;
	/** 現在の会計年度プロパティ */
	public static final int SPK_currentFiscalYear =  SPK_baseId + 120;
	/** 会計年度計算開始年度プロパティ */
	public static final int SPK_startFiscalYear =  SPK_baseId + 130;
	/** implement時のentedrpise override名プロパティ */
	public static final int SPK_enterpriseGivenName =  SPK_baseId + 140;
	

	/** enterprise Master */
	public static final String EJBRES_EnterpriseUpdated = "entp0010";
	
	
	/** enterprise Master */
	public static final String MNID_enterpriseMaster = "entp0010";
	/** Area Master */
	public static final String MNID_areaMaster = "entp0020";
	/** purpose Master */
	public static final String MNID_purposeMaster = "entp0110";
	/** ri　Master */
	public static final String MNID_riKindMaster = "entp0030";
	
	
	/** 定数のitemの最大数  */
	public static final int ITEM_CNT = 40;
}

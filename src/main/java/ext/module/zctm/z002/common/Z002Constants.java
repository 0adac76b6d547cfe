/*
 * Shared constants for the z002 module: the property table name and key, paired mode ids and
 * document codes, a date pattern, an office code, and a dose formatter.
 */
package ext.module.zctm.z002.common;

import ext.module.rdex.common.RdexDoseUtil;

public final class Z002Constants {
	
	private Z002Constants() {}
	
	public static final String TBNM_property = "z002_property";
	
	public static final int PROPITID_moduleEnabled = 1;
	
	public static final int MODE_被ばく線量の記録 = 1;
	public static final int MODE_放射線作業従事者個人ノート = 2;
	
	public static final String DCTLCD_被ばく線量の記録 = "A01";
	public static final String DCTLCD_放射線作業従事者個人ノート = "B01";
	
	public static final String CODE_FORMAT = "yyyy-MM-dd";
	public static final String MAIN_OFFICE_CODE = "00523";
	
	
	/**
	 * Null and zero doses both give "M"; any other value is formatted by RdexDoseUtil.toString
	 * with the fixed arguments 0 and 61.
	 */
	public static String doseToString(Integer dose) throws Exception {
		if(dose == null)
			return "M";
		else if(dose.intValue() == 0)
			return "M";
		else
			return RdexDoseUtil.toString(dose, 0, 61);
	}
}

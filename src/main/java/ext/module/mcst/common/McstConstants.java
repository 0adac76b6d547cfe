/*
 * Holds integer property keys (SPK_) and the option values that go with some of them (LPV_, USMD_,
 * ECGM_), plus a database version string. Most keys are offsets added to a base ID that
 * ZdelConstants derives from this class, so changing an offset changes the stored key.
 */
package ext.module.mcst.common;

import ext.module.easy.common.ZdelConstants;

public final class McstConstants {
	private McstConstants() {}

	/**
	 * Computed at class initialisation, and every key below that adds to it depends on this value.
	 */
	public static final int SPK_baseId = ZdelConstants.getBaseId(McstConstants.class);
	public static final int SPK_moduleEnabled = SPK_baseId + 10;
	public static final int SPK_dbDriver = SPK_baseId + 110;
	public static final int SPK_dbUrl = SPK_baseId + 120;
	public static final int SPK_dbUser = SPK_baseId + 130;
	public static final int SPK_dbPassword = SPK_baseId + 140;

	public static final int SPK_defaultPersonCode = SPK_baseId + 1010;
	public static final int SPK_personIdClass = SPK_baseId + 1020;
	public static final int SPK_userDefineField = SPK_baseId + 1030;

	/**
	 * These keys, through SPK_roundScale, are plain numbers with no base ID added, so they do not
	 * move when SPK_baseId changes.
	 */
	public static final int SPK_deviceCoeficient = 2010;
	public static final int SPK_backgroundPer30Days = 2020;

	public static final int SPK_ValidlyMinimumValue = 2030;
	public static final int SPK_underValidlyMinimumValueMode = 2040;
	/**
	 * The LPV_ codes follow SPK_underValidlyMinimumValueMode and are numbered 1 to 4.
	 */
	public static final int LPV_DISPOSE_MODE_setZero = 1;
	public static final int LPV_DISPOSE_MODE_setMinimumCode = 2;
	public static final int LPV_DISPOSE_MODE_setValidlyMinimumValue = 3;
    public static final int LPV_DISPOSE_MODE_round = 4;
    public static final int SPK_roundMode = 2050;
    public static final int SPK_roundScale = 2060;

	public static final int SPK_useMode = SPK_baseId + 2110;
	/**
	 * Option codes listed under SPK_useMode, using 11 and 21 like the ECGM_ codes.
	 */
	public static final int USMD_使用前後測定 = 11;
	public static final int USMD_使用後測定 = 21;

	public static final int SPK_evaluationGenerationMode = SPK_baseId + 2210;
	public static final int SPK_evaluationGenerateAbdomen = SPK_baseId + 2220;
	public static final int ECGM_eachMeasurement = 11; //測定単位で評価データを更新する
	public static final int ECGM_monthUnit = 21; //月単位で評価データを更新する

	public static final int SPK_measurementBy = SPK_baseId + 2310;
	public static final int SPK_calculationBy = SPK_baseId + 2320;

	public static final int SPK_enterpriseId = SPK_baseId + 2410;

	public static final int SPK_latestReadId = SPK_baseId + 3010;

	/**
	 * Kept as a string, so "01.05" keeps its leading zero.
	 */
	public static final String dbVersion = "01.05";
}

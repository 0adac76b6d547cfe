/*
 * Collects the gwio module's constant values: the project code, a base id obtained from
 * ZdelConstants for this class, a numeric key beside it, a result resource key, the instance-name
 * strings for the entry/exit fields and a menu id. SPK_baseId comes from a method call, so it is
 * set when the class initializes and is not inlined at compile time.
 */
package ext.module.gwio.common;

import ext.module.easy.common.ZdelConstants;

/**
 * Constants<br>
 */
public final class GwioConstants {

	/**
	 * Private and empty, so no instance is ever made from outside and only the static fields are
	 * used.
	 */
	private GwioConstants() {
		// empty
	}

	/** プロジェクトコード */
	public static final String PROJETCT_CODE = "gwio";

	/*****************************************************
	 * Spk
	 *****************************************************/
	public static final int SPK_baseId = ZdelConstants.getBaseId(GwioConstants.class);

	public static final int SPK_moduleEnabled = 10;

	/*****************************************************
	 * EJB処理結果リソースキー
	 *****************************************************/
	public static final String EJBRES_entry_data_updated = "gwio0010";

	/*****************************************************
	 * インスタンス名
	 *****************************************************/

	/** 入域日時 */
	public static final String IMN_入退_入域日時 = "入退_入域日時";

	/** 退域日時 */
	public static final String IMN_入退_退域日時 = "入退_退域日時";

	/** 事業所コード */
	public static final String IMN_入退_事業所コード = "入退_事業所コード";

	/** 区域コード */
	public static final String IMN_入退_区域コード = "入退_区域コード";

	/** 区域名 */
	public static final String IMN_入退_区域名 = "入退_区域名";

	/** 目的名 */
	public static final String IMN_入退_目的名 = "入退_目的名";

	/** 備考 */
	public static final String IMN_入退_備考 = "入退_備考";

	/*****************************************************
	 * メニューID
	 *****************************************************/
	public static final String MNID_gatewayEventList = "gwio0100";
}

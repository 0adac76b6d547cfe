package ext.module.adcn.common;

/**
 * 定数セット.
 * 
 */
public class AdcnConstants
{

    /** E-メールアドレステーブル名 */
    public static final String TBNM_EMAIL   = "adcn_email";

    /** 住所テーブル名 */
    public static final String TBNM_ADDRESS = "adcn_address";

    /** 電話番号テーブル名 */
    public static final String TBNM_PHONE   = "adcn_phone";

    /**
     * 隠蔽コンストラクタ.
     *
     */
    private AdcnConstants()
    {
        // none
    }

}

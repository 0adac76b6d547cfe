/*
 * Holds shared Japanese labels for radiation dose data: ray types, measurement depths, evaluation
 * regions, wearing positions and split column headings. It is one static instance whose field
 * initializers run before the constructor calls localeChanged. Its arrays group the single labels
 * so they can be looked up by position.
 */
package nlc.module.rdex.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;
import ext.module.rdex.common.RdexConstants;

import java.io.Serializable;
import java.util.Locale;

public final class RdexWords2
    extends BcAbstractWords
    implements Serializable
{
    private static final long serialVersionUID = 4584350405317640431L;

    private static RdexWords2 instance = new RdexWords2();

    public static RdexWords2 getInstance()
    {
        return instance;
    }

    private RdexWords2()
    {
        try
        {
            localeChanged(Locale.getDefault());
        }
        catch (Exception ex)
        {
            BcExceptionUtil.getExceptionHandler().handleException(ex, this);
        }
    }

    @Override
    public void setJapanese()
        throws Exception
    {
    }

    public String rayTypeXGamma = "χ、γ";
    public String rayTypeBeta = "β";
    public String rayTypeNth = "熱中性子";
    public String rayTypeNf = "高速中性子";
    public String rayTypeSummary = "合計";
    /**
     * An array holds the strings its fields had when the instance was built. Reassigning a single
     * field later, for example on a locale change, does not update the array.
     */
    public String[] rayTypeNames = { rayTypeXGamma, rayTypeBeta, rayTypeNth, rayTypeNf, rayTypeSummary };

    public String depth1 = "1 cm";
    public String depth3 = "3 mm";
    public String depth7 = "70 um";
    public String[] depthNames = { depth1, depth3, depth7};
    
    public String 実効 = "実効";
    public String 水晶体 = "水晶体";
    public String 皮膚 = "皮膚";
    public String 組織その他 = "その他";
    public String 腹部 = "腹部";

    public String[] evaluationRegionNames
        = { 実効, 水晶体, 皮膚, 組織その他, 腹部 };

    /**
     * p_index must be 0 to 4, in evaluationRegionNames order; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public String evaluationRegionNameByIndex(int p_index)
    {
        return evaluationRegionNames[p_index];
    }


    public String  環境又はコントロール = "環境又はコントロール";
    public String 胸部 = "胸部";
    public String 頸部 = "頸部";
    public String  頭頸部 = "頭頸部";
    public String  右手指 = "右手指";
    public String  左手指 = "左手指";
    public String  右手首 = "右手首";
    public String  左手首 = "左手首";
    public String  その他体幹部 = "その他体幹部";
    public String  その他末端部 = "その他末端部";

    /**
     * Position i names the wearing position RdexConstants.wearingPositions[i]. The two arrays must
     * therefore keep the same order, and this one must be at least as long.
     */
    public String[] wearingPositionNames = { 環境又はコントロール, 胸部, 腹部, 頭頸部, 右手指,
                                             左手指, 右手首, 左手首, その他体幹部, その他末端部 };

    public String toWearingPositionName(int p_wearingPostion)
    {
        // Linear search for the code in RdexConstants.wearingPositions; the matching index picks
        // the name. An unknown code returns the literal "error" rather than null or an exception.
        for (int i = 0; i < RdexConstants.wearingPositions.length; i++)
        {
            if (p_wearingPostion == RdexConstants.wearingPositions[i])
            {
                return wearingPositionNames[i];
            }
        }
        return "error";
    }


    /**
     * Each heading is split into two parts, kept as separate array elements.
     */
    public String[] エネルギーコード = {"エネルギー", "コード"};
    public String[] エネルギー値 = {"エネルギー", "値"};
    public String[] エネルギー範囲 = {"エネルギー", "範囲"};
    public String[] 積算開始日 = {"積算", "開始日"};
    public String[] 積算期間 = {"積算", "期間"};
    public String[] 積算線量 = {"積算", "線量"};
    public String[] 装着部位 = {"装着", "部位"};
    public String   着用期間 = "着用期間";
    public String[] 着用期間開始日 = {"着用期間", "開始日"};
    public String[] 着用開始日 = {"着用", "開始日"};
    public String[] 着用終了日 = {"着用", "終了日"};
    public String[] 被ばく算定データ = {"被ばく", "算定データ"};
    public String[] 被ばく測定データ = {"被ばく", "測定データ"};

    public String 外部被ばく測定 = "外部被ばく測定";
    public String 外部被ばく測定データ = "外部被ばく測定データ";
}

/*
 * Holds the fields of one decoded device reading, all as public fields with no checks. Most dose
 * readings come as a text value, a numeric value and a unit. toString prints only the identifying
 * codes.
 */
package ext.module.rdmd.zp261.model;

import java.io.Serializable;

/*
 * 測定データ(ZP261)
 */
public class Zp261Data implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form readable as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1818859999445729751L;

    public String makerCode; // メーカーコード
    public String parity; // パリティ
    public String systemBit; // システムビット
    public String domainCode; // ドメインコード
    public String productCode; // 機種コード
    public String apdCode; // APDコード
    public String doseSummary; // 積算線量
    /**
     * Numeric twin of doseSummary. Nothing in this class keeps the two in step, so whoever fills
     * one must fill the other.
     */
    public double doseSummaryNum; // 積算線量(数値)
    public String doseSummaryUnit; // 線量単位
    public String doseMax; // 最大線量
    public double doseMaxNum; // 最大線量（数値)
    public String doseMaxUnit; // 線量単位
    public String doseConfig;      // 被曝線量
    public double doseConfigNum; // 被曝線量(数値)
    public String doseConfigUnit; // 線量単位
    /**
     * Together with doseConfigPerNum and doseConfigPerUnit, this forms a separate text, number and
     * unit triple beside the doseConfig fields.
     */
    public String doseConfigPer;   // 被曝線量（小数点以下)
    public double doseConfigPerNum; // 被曝線量（小数点以下)
    public String doseConfigPerUnit; // 線量単位
    public String setupTime; // セットアップ時間
    public String alarmFlag; // アラームフラグ

    public Zp261Data() {
    }

    /**
     * Prints only the six identifying codes as name=value lines joined by "\n", with no trailing
     * newline. Dose, time and alarm fields are left out. A null field prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(new StringBuilder().append("makerCode=").append(makerCode).toString());
        result.append("\n");
        result.append(new StringBuilder().append("parity=").append(parity).toString());
        result.append("\n");
        result.append(new StringBuilder().append("systemBit=").append(systemBit).toString());
        result.append("\n");
        result.append(new StringBuilder().append("domainCode=").append(domainCode).toString());
        result.append("\n");
        result.append(new StringBuilder().append("productCode=").append(productCode).toString());
        result.append("\n");
        result.append(new StringBuilder().append("apdCode=").append(apdCode).toString());
        return result.toString();
    }
}

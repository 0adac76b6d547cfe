/*
 * Holds the fixed values shared by the UD-716P client: framing bytes, the reply prefixes and BCC
 * parity used by the session, and the format codes that classify a frame by its first character.
 * It maps element type codes to numeric ids and defines the names of setting keys, dose units and
 * tables. It also builds sample frames, which follow the same layout of format code, zero-padded
 * length and body that the session receives.
 */
package ext.module.rdmd.ud716.common;

import ext.base.core.BcStringUtil;
import ext.lib.comm.CommSerialParameters;
import ext.module.easy.common.ZdelConstants;

import java.util.Random;

public final class Ud716Constants {

    private Ud716Constants() {

    }

    public static String getDeviceName() {
        return "UD-716P";
    }

    // ascii code
    public static final int STX = 2;
    public static final int ETX = 3;
    public static final int ACK = 6;
    public static final int NAK = 15;
    public static final int DC4 = 14;

    // D2 05
    public static final String rs232cACK = "D205";
    /**
     * The session writes one of these prefixes before the response code byte, choosing by format
     * code and check result.
     */
    public static final String rs232cNAK = "D205";
    public static final String rs232cDC4 = "D205";

    // D1 05
    public static final String growACK = "D105";


    /**
     * Passed to BcBitUtil.setBCC for both sending and receiving, so both directions use the same
     * parity setting.
     */
    public static final boolean isBccEven = true;

    public static final int DOSIMETER_CODE_LENGTH = 7;
    public static final String FORMAT_CODE_cal = "1";
    public static final String FORMAT_CODE_reading = "2";
    /**
     * A frame whose first character is this code is answered with growACK instead of rs232cACK.
     */
    public static final String FORMAT_CODE_grow = "G";
    public static final String FORMAT_CODE_parameter = "P";
    public static final String FORMAT_CODE_elementCoeficient = "E";
    public static final String FORMAT_CODE_parameter2 = " ";
    public static final String FORMAT_CODE_xxxx = "C";


    /**
     * This array and ELEMENT_TYPE_ID_ARRAY are parallel, so an entry at index i maps to the entry
     * at the same index; both must keep the same length and order.
     */
    public static final String[] ELEMENT_TYPE_CODE_ARRAY = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"
    };

    public static final int[] ELEMENT_TYPE_ID_ARRAY = {
            300, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 314, 315
    };


    /**
     * Returns the id of the first matching code, for example "A" at index 10 gives 310. Any code
     * not in the array returns -1.
     */
    public static int getDosimeterTypeIdByCode(String code) throws Exception {
        int resValue = -1;
        for (int i = 0; (i < Ud716Constants.ELEMENT_TYPE_CODE_ARRAY.length); i++) {
            if (BcStringUtil.equals(code, Ud716Constants.ELEMENT_TYPE_CODE_ARRAY[i])) {
                resValue = Ud716Constants.ELEMENT_TYPE_ID_ARRAY[i];
                break;
            }
        }
        return resValue;
    }

    public static final String GROW_CURVE_SOURCE_p = "P";
    public static final String GROW_CURVE_SOURCE_f = "F";

    /**
     * The keys below are fixed offsets from this base, so two keys stay distinct only while their
     * offsets differ.
     */
    public static final int SPK_baseId = ZdelConstants.getBaseId(Ud716Constants.class);

    public static final int SPK_dt_ud802_evaluation_generationMode = SPK_baseId + 100;
    public static final int SPK_dt_ud802_doseCalculation_generateAbdomen = SPK_baseId + 120;

    public static final String LPK_ud716_dosimeterCodePrefix = "ud716_dosimeterCodePrefix";
    public static final String LPK_ud802_nf = "ud802_nf";
    public static final String LPK_ud802_xGammaValidlyMin = "ud802_xGammaValidlyMin";
    public static final String LPK_ud802_betaValidlyMin = "ud802_betaValidlyMin";
    public static final String LPK_ud802_nthValidlyMin = "ud802_nthValidlyMin";
    public static final String LPK_ud812_xGammaValidlyMin = "ud812_xGammaValidlyMin";

    public static final String LPK_ud716_cm02_k1 = "ud716_cm02_k1";
    public static final String LPK_ud716_cm02_k2 = "ud716_cm02_k2";
    public static final String LPK_ud716_cm02_k3 = "ud716_cm02_k3";
    public static final String LPK_ud716_cm02_k4 = "ud716_cm02_k4";
    public static final String LPK_ud716_cm02_k5 = "ud716_cm02_k5";
    public static final String LPK_ud716_cm02_backgroundDefault = "ud716_cm02_backgroundDefault";
    public static final String LPK_ud716_cm02_x1 = "ud716_cm02_x1";
    public static final String LPK_ud716_cm02_x2 = "ud716_cm02_x2";
    public static final String LPK_ud716_cm02_x3 = "ud716_cm02_x3";


    public static final int ELEMENT_COUNT = 4;

    public static final String DOSE_UNIT_Sv = "Sv";
    public static final String DOSE_UNIT_mSv = "mSv";
    public static final String DOSE_UNIT_uSv = "uSv";

    public static final String TBNM_cal = "rdmd_ud716_cal";
    public static final String TBNM_reading = "rdmd_ud716_reading";

    //////////////////////////////////////////////////////////////////////////////////////////////
    // commun
    //////////////////////////////////////////////////////////////////////////////////////////////


    public static CommSerialParameters createDefaultSerialParameters() {
        // UD-716P: 9600 bps, 8 data bits, 1 stop bit, no parity, no flow control on the
        // first serial port of the system (same line settings as the UD-5120PGL, whose serial_port.xml it shares).
        // (CommSerialParameters' defaults)
        return new CommSerialParameters();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // samples
    //////////////////////////////////////////////////////////////////////////////////////////////
    public static String calSample = "1650197 001020  31580000090894246300075905  4C4FY03640456        ";
    public static String measuredSample01 = "2590198 01271990010100390018000000000350000908 Y158        ";
    public static String measuredSample02 = "2590199 02270990010200490001000100000290130908 Y159        ";
    public static String measuredSample03 = "2590101 03201990010300370011000000010290000908 Y160        ";
    public static String measuredSample04 = "2590102 04270990010400510048000000010230090908 Y161        ";
    public static String measuredSample05 = "2590103 05276990010500540030000100010160150908 Y162        ";
    public static String measuredSample06 = "2590104 062019900106EEEEEEEEEEEEEEEE0290000908 Y163        ";
    public static String measuredSample07 = "2590105 07200990010700600085000100010330150908 Y164        ";
    public static String measuredSample08 = "2590106 08276990010800430047000200020320000908 Y165        ";

    public static String getCalSample1() throws Exception {
        StringBuilder buf = new StringBuilder();
        // The body fields are concatenated with no separators, so each value's width must equal
        // its field width.
        buf.append("1");            //01 品質コード
        buf.append("65");           //02 号機番号
        buf.append("01");           //03 通信モード　(都度入力モード＝01）
        buf.append("01");           //04 記録内容　（算出データと入力データ＝01）
        buf.append("1");            //05 モニタ番号
        buf.append("130910");       //06 校正年月日（YYMMDD）
        buf.append("  ");           //07 不足/過剰
        buf.append("1234");         //08 重量不足/過剰/般用
        buf.append("1234");         //09 重量不足/過剰/ひざ上BT
        buf.append("0001");         //10 重量不足/過剰/ひざ上PTL
        buf.append("123");          //11 腹部補正有効下限値
        buf.append("123");          //12 キロカの値
        buf.append("00000123");     //13 動作モード
        buf.append("  ");           //14 REML警報
        buf.append("000001");       //15 腹部未使用時
        buf.append("  ");           //16 水晶
        buf.append("1234");         //17 No.1
        buf.append("1");         //18 No.2
        buf.append("1234");         //19 No.3
        buf.append("1234");         //20 No.4
        buf.append("12");         //21 No.5
        buf.append("12");         //22 No.6
        buf.append("12");         //NULL
        buf.append("12");         //NULL

        StringBuilder buf2 = new StringBuilder(512);
        buf2.append(FORMAT_CODE_cal);
        // The header is the format code followed by the body length in two digits; this body is 73
        // characters, so the frame starts with "173".
        buf2.append(BcStringUtil.fillPrefix(buf.length(), 2, '0'));
        buf2.append(buf);

        return buf2.toString();
    }

    public static String getCalSample2() throws Exception {
        return "1650197 001020  31580000090894246300075905  4C4FY03640456        ";
    }

    public static String getGrowSample(int dosimeterNumber, int elementNumber) throws Exception {
        StringBuilder buf = new StringBuilder();
        // The body is "P", the dosimeter number zero-padded to seven digits, the element number,
        // two fixed fields and 256 space-separated random values from 0 to 199, ending with a
        // space.
        buf.append("P");
        buf.append(BcStringUtil.fillPrefix(dosimeterNumber, 7, '0'));
        buf.append(elementNumber);
        buf.append("1234");
        buf.append("12");
        Random rand = new Random();
        for (int i = 0; i < 256; i++) {
            buf.append(" ");
            buf.append(Integer.toString(rand.nextInt(200)));
        }
        buf.append(" ");

        StringBuilder buf2 = new StringBuilder();
        buf2.append(FORMAT_CODE_grow);
        // Because the random values take one to three digits each, the body with a one-digit
        // element number is 528 to 1040 characters long, so the four-digit length header varies
        // from call to call.
        buf2.append(BcStringUtil.fillPrefix(buf.length(), 4, '0'));
        buf2.append(buf);

        return buf2.toString();
    }

    public static String getReadingSample1() {
        StringBuilder buf = new StringBuilder();
        // The leading "2" matches FORMAT_CODE_reading, and no length header is added, unlike in
        // getCalSample1.
        buf.append("2"); //01 品質コード
        buf.append("55"); //02 号機番号
        buf.append("99"); //03 試行番号
        buf.append("01"); //04 試行回数
        buf.append("0"); //05 通信モード
        buf.append("01"); //06 回収日
        buf.append("B");  // 7  読み取り内容
        buf.append("E");  // 8  バッジの種類
        buf.append("C");  // 9  試行区分
        buf.append("1234567");  // 10  個人番号
        buf.append("1111");  // 11  γ線 軟部
        buf.append("2222");  // 12  中性子
        buf.append("3333");  // 13  β線 眼の水晶体
        buf.append("4444");  // 14  中性子 眼の水晶体
        buf.append("999");  // 15  γ線 腹部
        buf.append("999");  // 16  β線 腹部
        buf.append("999");  // 17  中性子 腹部
        buf.append("P");  // 18  従事者データ
        buf.append("M");  // 19  基準データ
        buf.append("001");  // 20  NULL
        buf.append("11");  // 21  NULL
        buf.append("22");  // 22  NULL
        buf.append("33");  // NULL
        buf.append("44"); // NULL
        return buf.toString();
    }

    public static String getReadingSample2(int seq) {
        // For seq 5 this gives 9900005. The number stays seven digits only for seq from 0 to
        // 99999; values outside that range shift every field after it.
        int num = 9900000 + seq;
        return "2590198 01271" + num + "00390018000000000350000908 Y158        ";
    }

}

/*
 * Fixed values of the dosimeter's serial protocol: frame control bytes, two-letter read and write
 * commands with their replies, the 8-byte block size and known block numbers. All members are
 * static and the class cannot be instantiated.
 */
package ext.module.rdmd.zp144.common;

import ext.lib.comm.CommSerialParameters;

public final class Zp144Constants {

  public final static String TBNM_property = "rdmd_zp144_property";

  public final static int IID_BASE = 1000;

  private Zp144Constants() {}

  // 線量計デバイス名を取得
  public static String getDeviceName() { return "ZP-144"; }

  // デフォルトのシリアルパラメータ
  public static CommSerialParameters getDefaultSerialParameters() {
    // ZP-144 (IrDA adapter): 9600 bps, 8 data bits, 1 stop bit, no parity, no flow control on the
    // first serial port of the system (RdmdZp144ReadingDataStub.getSerialParameters also opens the adapter with these values).
    // (CommSerialParameters' defaults)
    return new CommSerialParameters();
  }

  // ★ヘッダー
  // 0x16  0x02 
  //
  // ★フッター
  // 0x16 0x03    CRC(2バイト)
  //
  public static final int STX = 0x02;
  public static final int ETX = 0x03;
  public static final int SYN = 0x16;

  // リクエストの種類
  public static final String REQ_blockRead = "HR";
  public static final String RES_blockRead = "DR";
  public static final String REQ_blockWrite = "HW";
  public static final String RES_blockWrite = "DW";

  public static final String DOSE_UNIT = "uSv";

  /**
   * Every block read or written carries exactly this many data bytes; Zp144Util pads missing data
   * with zeros to this length.
   */
  public static final int BLOCK_SIZE = 8;
  public static final int BLKNO_002 = 2;
  public static final int BLKNO_005 = 5;
  public static final int BLKNO_006 = 6;
  public static final int BLKNO_009_timeAndDose = 9;
  public static final int BLKNO_052_trenedHeader = 52;
  public static final int BLKNO_053_trenedStart = 53;
  /**
   * Trend blocks run from 53 to 352, so 300 blocks hold TREND_MAX entries at two per block, and
   * index 599 maps to block 352.
   */
  public static final int BLKNO_352_trenedEnd = 352;
  public static final int TREND_MAX = 600;

  public static final int MODE_request = 1;
  public static final int MODE_timeAndDose = 3;

  public static final int DOSIMETER_NUMBER_LENGTH = 4;
  public static final int DOSIMETER_NUMBER_MAX = 9999;

  public static int[] commandArray1 = {2, 9};
}

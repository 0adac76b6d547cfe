/*
 * Builds and encodes dosimeter requests. Factories create read requests or write requests with a
 * zeroed 8-byte block, setters fill that block little-endian, and toBayteArray turns any packet
 * into a frame: SYN STX, the body with each SYN doubled, SYN ETX and a two-byte CRC. It also holds
 * number padding, trend index mapping and checksum helpers.
 */
package ext.module.rdmd.zp144.common;

import ext.base.core.BcByteUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.module.rdmd.common.BcCRC16;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

// 線量計ユーティリティ
public class Zp144Util {

  // コンストラクタ
  private Zp144Util() {}

  /**
   * Pads the number's text on the left with '0' to DOSIMETER_NUMBER_LENGTH, so 12 becomes "0012";
   * a null argument throws on toString.
   */
  public static String supplementDosimeterNumber(Object dosimeterNumber) {
    return BcStringUtil.fillPrefix(dosimeterNumber.toString(), Zp144Constants.DOSIMETER_NUMBER_LENGTH, '0');
  }

  /**
   * トレンドインデックスからトレンドデータのブロック番号を取得.
   *
   * @param trendIdx トレンドインデックス（0 - TREND_MAX-1）
   * @return ブロック番号（BLKNO_053_trenedStart - BLKNO_352_trenedEnd）
   *
   * @throws Exception
   */
  public static int toTrendBlockNo(final int trendIdx) throws Exception {
    // Two trend entries share one block, so indices 0 and 1 both give block 53.
    int blockNo = Zp144Constants.BLKNO_053_trenedStart + (trendIdx / 2);
    return blockNo;
  }

  /**
   * Encodes the packet and changes it along the way: a null blockData becomes eight zero bytes,
   * and blockCheckCode is overwritten. The command must be non-null, and blockData must hold at
   * least BLOCK_SIZE bytes; all of it is written, so a longer array lengthens the body.
   */
  public static byte[] toBayteArray(Zp144Packet zp144Packet) throws Exception {
    BcLogUtil.debug("toBayteArray1:comannd=" + zp144Packet.comannd
        + " dosimeterNo=" + zp144Packet.dosimeterNo
        + " blockNo=" + zp144Packet.blockNo);

    ByteArrayOutputStream baos1;
    int i = 0;
    byte[] bytes;
    int crc;

    // データ部
    baos1 = new ByteArrayOutputStream(18);
    {
      // コマンド
      baos1.write(zp144Packet.comannd.getBytes());

      // データサイズ
      baos1.write((byte)zp144Packet.size);

      // 線量計番号(2バイト)
      {
        // Only the first two bytes of the little-endian form are sent, so numbers above 65535 lose
        // their upper bits.
        bytes = BcByteUtil.toByteArray(zp144Packet.dosimeterNo, ByteOrder.LITTLE_ENDIAN);
        baos1.write(bytes[0]);
        baos1.write(bytes[1]);
      }

      // ブロック番号（2バイト）
      {
        bytes = BcByteUtil.toByteArray(zp144Packet.blockNo, ByteOrder.LITTLE_ENDIAN);
        baos1.write(bytes[0]);
        baos1.write(bytes[1]);
      }

      // ブロックデータがnullの場合
      if (zp144Packet.blockData == null) {
        // 空データを生成
        zp144Packet.blockData = new byte[Zp144Constants.BLOCK_SIZE];
        for (i = 0; i < Zp144Constants.BLOCK_SIZE; i++) {
          zp144Packet.blockData[i] = (byte)0;
        }
      }

      // ブロックチェックコード算出
      zp144Packet.blockCheckCode = 0;
      // The sum uses signed bytes and only its low byte is written; eight bytes of 0xFF sum to -8,
      // which is written as 0xF8.
      for (i = 0; i < Zp144Constants.BLOCK_SIZE; i++) {
        zp144Packet.blockCheckCode = zp144Packet.blockCheckCode + zp144Packet.blockData[i];
      }
      BcLogUtil.debug("blockCheckCode=" + BcNumberUtil.toHex(zp144Packet.blockCheckCode));

      // ブロックチェックコード
      baos1.write((byte) zp144Packet.blockCheckCode);

      // ブロックデータ
      BcLogUtil.debug("  blockData=" + BcNumberUtil.toHex(zp144Packet.blockData));
      baos1.write(zp144Packet.blockData);
    }

    // データ中のSYNは二重化する
    byte[] bodyBytes2 = baos1.toByteArray();
    ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
    // Each SYN in the body is sent twice so that it can't be read as the SYN STX or SYN ETX
    // markers; baos2 gets the escaped copy and baos1 keeps the plain body.
    for (i = 0; i < bodyBytes2.length; i++) {
      byte b = bodyBytes2[i];
      if (b == Zp144Constants.SYN) {

        baos2.write(Zp144Constants.SYN);
      }
      baos2.write(b);
    }

    // CRC
    {
      // ETX
      baos1.write(Zp144Constants.ETX);

      // The CRC covers the unescaped body plus ETX, without the leading SYN STX or the doubled SYN
      // bytes; ETX goes into baos1 only after baos2 was copied from it, so it stays out of the
      // sent body.
      byte[] bodyBytes3 = baos1.toByteArray();
      crc = BcCRC16.getCrc(bodyBytes3);
      bytes = BcByteUtil.toByteArray(crc, ByteOrder.LITTLE_ENDIAN);
    }

    // SYN・STXを先頭に付与
    ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
    baos3.write(Zp144Constants.SYN);
    baos3.write(Zp144Constants.STX);

    // ボディデータ
    byte[] bodyBytes4 = baos2.toByteArray();
    for (i = 0; i < bodyBytes4.length; i++) {
      byte b = bodyBytes4[i];
      baos3.write(b);
    }

    // SYN・ETXを最後に付与
    baos3.write(Zp144Constants.SYN);
    // The closing SYN ETX and the two CRC bytes after it are written without SYN doubling.
    baos3.write(Zp144Constants.ETX);

    // CRCを最後に付与
    baos3.write(bytes[0]);
    baos3.write(bytes[1]);

    // バイト配列を返す
    return baos3.toByteArray();
  }

  /**
   * ブロックチェックコードを算出.
   *
   * @param blockReadData ブロック読込データ
   * @return ブロックチェックコード
   */
  public static int calcBlockCheckCode(final String blockReadData) {

    // Sums the signed bytes of the default-charset encoding without truncation, unlike the single
    // check byte in toBayteArray; "AB" gives 65 + 66 = 131.
    byte[] byteArray = blockReadData.getBytes();

    int sum = 0;
    for (int i = 0; i < byteArray.length; i++) {
      sum += byteArray[i];
    }

    return sum;
  }

  /**
   * Leaves dosimeterNo at 0 and blockData null, so encoding sends eight zero bytes with a check
   * code of 0.
   */
  public static Zp144Request craeteBlockReadRequest(int blockNo) {
    Zp144Request zp144Request = new Zp144Request();
    zp144Request.comannd = Zp144Constants.REQ_blockRead;
    zp144Request.blockNo = blockNo;
    return zp144Request;
  }

  /**
   * Returns one read request per block number in list order; a null element throws on intValue.
   */
  public static List<Zp144Request> craeteBlockReadRequest(List<Integer> blockNoList) {

    List<Zp144Request> zp144RequestList = new ArrayList<Zp144Request>();
    for (int i = 0; i < blockNoList.size(); i++) {
      Zp144Request zp144Request = craeteBlockReadRequest(blockNoList.get(i).intValue());
      zp144RequestList.add(zp144Request);
    }
    return zp144RequestList;
  }

  /**
   * blockNo stays 0 until setBlockWriteRequest or a setBlock method sets it; those methods write
   * into this zeroed array.
   */
  public static Zp144Request craeteBlockWriteRequest() {
    Zp144Request zp144Request = new Zp144Request();
    zp144Request.comannd = Zp144Constants.REQ_blockWrite;
    zp144Request.blockData = new byte[Zp144Constants.BLOCK_SIZE];
    return zp144Request;
  }

  public static void setBlockWriteRequest(Zp144Request zp144Request, int blockNo) {
    zp144Request.comannd = Zp144Constants.REQ_blockWrite;
    zp144Request.blockNo = blockNo;
  }

  /**
   * Writes block 2: bytes 0-1 take the dosimeter number and bytes 2-3 the trend interval, each as
   * its low two little-endian bytes; bytes 4-7 keep their earlier content.
   */
  public static void setBlock002(Zp144Request zp144Request, int dosimeterNo, int trendInterval) throws Exception {
    setBlockWriteRequest(zp144Request, Zp144Constants.BLKNO_002);
    byte[] bytes;
    bytes = BcByteUtil.toByteArray(dosimeterNo, ByteOrder.LITTLE_ENDIAN);
    zp144Request.blockData[0] = bytes[0];
    zp144Request.blockData[1] = bytes[1];
    bytes = BcByteUtil.toByteArray(trendInterval, ByteOrder.LITTLE_ENDIAN);
    zp144Request.blockData[2] = bytes[0];
    zp144Request.blockData[3] = bytes[1];
  }

  /**
   * Fills all eight bytes with two 4-byte little-endian ints; for example, value1 = 1 puts 01 00
   * 00 00 in positions 0-3.
   */
  public static void setBlockInteger(Zp144Request zp144Request, int blockNo, int value1, int value2) throws Exception {
    setBlockWriteRequest(zp144Request, blockNo);
    byte[] bytes;
    bytes = BcByteUtil.toByteArray(value1, ByteOrder.LITTLE_ENDIAN);
    zp144Request.blockData[0] = bytes[0];
    zp144Request.blockData[1] = bytes[1];
    zp144Request.blockData[2] = bytes[2];
    zp144Request.blockData[3] = bytes[3];
    bytes = BcByteUtil.toByteArray(value2, ByteOrder.LITTLE_ENDIAN);
    zp144Request.blockData[4] = bytes[0];
    zp144Request.blockData[5] = bytes[1];
    zp144Request.blockData[6] = bytes[2];
    zp144Request.blockData[7] = bytes[3];
  }

  /**
   * Gives target its own array holding a copy of source's first BLOCK_SIZE bytes, so later edits
   * to one don't change the other; a shorter or null source array throws.
   */
  public static void cloneBlockData(Zp144Packet source, Zp144Packet target) throws Exception {
    target.blockData = new byte[Zp144Constants.BLOCK_SIZE];
    System.arraycopy(source.blockData, 0, target.blockData, 0, Zp144Constants.BLOCK_SIZE);
  }

  public static void test1() throws Exception {
    Preferences root = null;
    String[] childrenNames = null;

    root = Preferences.systemRoot();
    BcLogUtil.debug("systemRoot=" + root.name());
    childrenNames = root.childrenNames();
    for (int i = 0; i < childrenNames.length; i++) {
      BcLogUtil.debug("childrenNames1[i]=" + childrenNames[i]);
    }

    root = Preferences.userRoot();
    BcLogUtil.debug("userRoot=" + root.name());
    childrenNames = root.childrenNames();
    for (int i = 0; i < childrenNames.length; i++) {
      BcLogUtil.debug("childrenNames12[i]=" + childrenNames[i]);
    }
  }

  /**
   * Fills three placeholders in a template file, saves the result as a registry file, imports it
   * by running regedit silently, and logs the exit code.
   */
  public static void test2() throws Exception {
    String filePath1 = "C:/ex_develop/ews_exj_g03/prj_91_runtime/easy_g3_dev/odbc_reg.txt";
    StringBuilder sb = BcFileUtil.readAsStringBuilder(new File(filePath1), Charset.forName("SJIS"));

    sb = BcStringUtil.replace(sb, "${datasourceName}", "test01");
    sb = BcStringUtil.replace(sb, "${datasourceFile}", "C:\\\\ex_develop\\\\ews_exj_g03\\\\prj_91_runtime\\\\easy_g3_dev\\\\data\\\\easy_g3.mdb");
    sb = BcStringUtil.replace(sb, "${Description}", "ttttest");
    BcLogUtil.debug("sb=" + sb);

    String filePath2 = "C:/ex_develop/ews_exj_g03/prj_91_runtime/easy_g3_dev/odbc.reg";
    BcFileUtil.save(new File(filePath2), sb.toString().getBytes("SJIS"));

    String regedit = "regedit.exe";
    BcLogUtil.debug("regedit=" + regedit);
    ProcessBuilder processBuilder = new ProcessBuilder(regedit, "-s", filePath2);
    processBuilder.redirectErrorStream(true);
    Process process = processBuilder.start();

    int ret = process.waitFor();
    BcLogUtil.debug("ret=" + ret);
  }

  /**
   * Traces how the check byte is cut down: four 255s sum to 1020 (0x3FC), and the byte cast keeps
   * 0xFC.
   */
  public static void main(String[] args) throws Exception {
    try {
      int zp144ResponseBlockReadData = 0;
      zp144ResponseBlockReadData += (255);
      zp144ResponseBlockReadData += (255);
      zp144ResponseBlockReadData += (255);
      zp144ResponseBlockReadData += (255);

      BcLogUtil.debug("  zp144Response.blockReadData=" + BcNumberUtil.toHex((byte) zp144ResponseBlockReadData));

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

}

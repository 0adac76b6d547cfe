/*
 * Processes device frames on a thread of its own. add() queues each raw chunk and notifies the
 * session handlers. run2 then takes the chunks off one at a time, parses the header and dispatches
 * on the command code. Inventory and insert reports fill blockReadRequestQueue. run2 sends those
 * requests one at a time, and only while blockFlg is set; each block-read reply (R50) sets it
 * again, so one request is outstanding at a time. blockReadFirstList holds the pockets still
 * waiting for their first block read after the inventory report, and the root panel's info dialog
 * is closed once it is empty.
 */
package ext.module.rdmd.zp5130.swg;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.module.rdmd.guest.DtcGuiRootPanel;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.session.RdmdSessionEventHandler;
import ext.module.rdmd.zp5130.common.Zp5130AllSettingInformation;
import ext.module.rdmd.zp5130.common.Zp5130Constants;
import ext.module.rdmd.zp5130.common.Zp5130DosimeterBlock;
import ext.module.rdmd.zp5130.common.Zp5130DosimeterCommon;
import ext.module.rdmd.zp5130.common.Zp5130DosimeterEvent;
import ext.module.rdmd.zp5130.common.Zp5130Header;
import ext.module.rdmd.zp5130.common.Zp5130Parser;

import java.util.ArrayList;

/**
 * 受信データ処理用スレッド
 */
public class MdZp5130RecieveQueueThread extends Thread {
  /**
   * The loop in run checks this at the top of every pass, and setStop sets it, so the thread ends
   * after the pass in progress.
   */
  volatile boolean isStop;
  /**
   * Locked here in the constructor before start() and locked again at the top of run. add()
   * unlocks it after queuing data.
   */
  final BcMonitor threadMon = new BcMonitor();

  BcMonitor mon = new BcMonitor();

  /**
   * 受信したシリアルデータ
   */
  ArrayList recieveDataQueue = new ArrayList();

  /**
   * 要求待ち対象データ
   */
  ArrayList blockReadRequestQueue = new ArrayList();

  /**
   * 初回ブロックリード待ちのポケット番号
   */
  ArrayList blockReadFirstList = new ArrayList();

  /**
   * 挿入された時に仮チェックしたポケット番号
   */
  ArrayList tempPocketNoList = new ArrayList();

  MdZp5130Session session;

  /**
   * コンストラクタ
   */
  public MdZp5130RecieveQueueThread(MdZp5130Session session) throws Exception {
    // The session is assigned before start() below, so run never sees it unset.
    this.session = session;

    this.setPriority(Thread.NORM_PRIORITY);

    threadMon.lock();
    start();
  }

  /**
   * スレッドルーチン
   */
  public void run() {
    threadMon.lock();
    // An exception from one pass is logged and the loop goes on, so one bad frame or a rejected
    // mode does not end the thread.
    while (isStop == false) {
      try {
        run2();
      }
      catch (Exception ex) {
        BcLogUtil.error(ex);
      }
    }
  }

  boolean flg01;
  /**
   * While true, run2 may send the next queued block-read request. It is cleared after each send
   * and set again by inventory, insert and R50 handling.
   */
  boolean blockFlg;

  protected void run2() throws Exception {
    // While DtcGuiRootPanel.isTrans is set, nothing is processed. Each pass just sleeps two
    // seconds, and received data stays queued.
    if (DtcGuiRootPanel.isTrans) {
      Thread.sleep(2000);
      return;
    }

    byte[] byteArray = null;
    synchronized (this.recieveDataQueue) {
      if (this.recieveDataQueue.size() > 0) {
        byteArray = (byte[]) this.recieveDataQueue.remove(0);
      }
    }

    // Received data comes first. A block-read request is only sent on a pass that found the
    // receive queue empty.
    if (byteArray != null) {
      this.transData(byteArray);
    }
    else {
      // ブロックリード要求を実行
      if (blockFlg) {
        if (flg01) {
          Thread.sleep(800);
          flg01 = false;
        }

        if (blockReadRequestQueue.size() > 0) {
          StringBuffer reqStr = (StringBuffer) blockReadRequestQueue.remove(0);
          // The request is converted to bytes with getBytes(), which uses the platform default
          // charset.
          session.transferData(reqStr.toString().getBytes());
          blockFlg = false;
        }
      }
    }
  }

  public void setStop() {
    isStop = true;
  }

  /**
   * シリアルから受信
   * 
   * @param byteArray
   * @throws Exception
   */
  public void add(byte[] byteArray) throws Exception {
    if (session.isDebug) {
      BcLogUtil.debug("MdZp5130cQueueThread.add:byteArray='" + new String(byteArray) + "'");
    }

    // The chunk is queued before threadMon is unlocked, so the processing side has data to find
    // once it gets past its lock.
    synchronized (this.recieveDataQueue) {
      recieveDataQueue.add(byteArray);
    }
    threadMon.unLock();

    // セッションイベントハンドラに通知
    for (int i = 0; i < session.sessionEventHandlerList.size(); i++) {
      RdmdSessionEventHandler sessionEventHandler = session.sessionEventHandlerList.get(i);
      sessionEventHandler.dataRecieved(byteArray);
    }
  }

  /**
   * データ処理
   * 
   * @param byteArray
   * @throws Exception
   */
  protected void transData(byte[] byteArray) throws Exception {
    // One offset holder is shared by the header parse and the body parse that follows it.
    BcInteger offSet = new BcInteger(0);

    // 応答ヘッダー部の取得
    Zp5130Header resHeader = new Zp5130Header();
    Zp5130Parser.getInstance().parseHeader(byteArray, offSet, resHeader);
    if (resHeader.detaSize >= 24 && byteArray.length > resHeader.detaSize) { // 一度の読込みに続く電文: ヘッダの全体長で分ける
      transData(java.util.Arrays.copyOf(byteArray, resHeader.detaSize));
      transData(java.util.Arrays.copyOfRange(byteArray, resHeader.detaSize, byteArray.length));
      return;
    }
    if (session.isDebug) {
      Zp5130Parser.getInstance().printHeader(resHeader);
    }

    // Settings and shutdown responses are only logged in debug mode, while the validity response
    // is always logged. None of the three changes any state.
    if (resHeader.command.equals("R00")) {
      if (session.isDebug) {
        BcLogUtil.info("「設定値設定応答」を受信");
      }
    }
    else if (resHeader.command.equals("R60")) {
      if (session.isDebug) {
        BcLogUtil.info("「シャットダウン応答」を受信");
      }
    }
    else if (resHeader.command.equals("R10")) {
      BcLogUtil.info("「正当性応答」を受信");
    }
    else if (resHeader.command.equals("R90")) {
      BcLogUtil.info("「線量計全実装情報報告」を受信");

      // 線量計全実装情報を取り出す
      Zp5130AllSettingInformation zpAllSettingInfo = new Zp5130AllSettingInformation();
      Zp5130Parser.getInstance().parseAllSettingInformation(byteArray, offSet, zpAllSettingInfo);
      if (session.isDebug) {
        Zp5130Parser.getInstance().printAllSettingInformation(zpAllSettingInfo);
      }

      // Every dosimeter in the report is registered with the session, with no device data
      // attached.
      for (int i = 0; i < zpAllSettingInfo.settingoDosiCount; i++) {
        Zp5130DosimeterCommon zpDosiCom = zpAllSettingInfo.getDosimeterCommon(i);
        BcLogUtil.debug("   ：pocketNo='" + zpDosiCom.pocketNo + "' dosimeterNo='" + zpDosiCom.dosimeterNo + "'"
            + " 線量計ステイタス='" + zpDosiCom.dosimeterStatus + "' 入退ステイタス='" + zpDosiCom.gatewayStatus + "'");

        // 線量計コマンドに設定
        session.insertDosimeter(zpDosiCom, null);
      }

      // 線量計全実装情報受信応答を返送
      StringBuilder resStrBuf = Zp5130Constants.createHeader("H90", 0, 1);
      // The H90 acknowledgement is sent before the timers start and before any block read is
      // queued.
      session.transferData(resStrBuf.toString().getBytes());

      // 線量値正当性タイマーを設定
      // 線量計使用ﾎﾟｹｯﾄﾁｪｯｸﾀｲﾏｰ開始
      session.setDataVerifyTimer();
      session.setDosimeterUseChectTimer();

      session.monitorPanel.setOnlineStatus(true);

      // ブロックリード要求を実行
      for (int i = 0; i < zpAllSettingInfo.settingoDosiCount; i++) {
        Zp5130DosimeterCommon zpDosiCom = zpAllSettingInfo.getDosimeterCommon(i);
        // Only pockets whose gateway status is "20" get a first block read, and each one is
        // recorded in blockReadFirstList.
        if (BcStringUtil.equals(zpDosiCom.gatewayStatus, "20")) {
          StringBuffer req = Zp5130Constants.blockReadRequest(1, zpDosiCom.pocketNo, zpDosiCom.dosimeterNo);
          blockReadRequestQueue.add(req);
          blockReadFirstList.add(zpDosiCom.pocketNo);
        }
      }
      // This is set even when nothing was queued; run2 then finds the request queue empty and
      // sends nothing.
      blockFlg = true;

      // If no pocket qualified, no R50 reply will come to close the dialog, so it is closed here.
      if (blockReadFirstList.size() == 0) {
        DtcGuiRootPanel.getInstance().infoDialog.dispose();
      }

    }
    else if (resHeader.command.equals("R80")) {
      // 線量計使用情報受信応答を返送し、使用情報を取り出す
      StringBuilder resStrBuf = Zp5130Constants.createHeader("H80", 0, 1);
      // The H80 acknowledgement is sent before the body is parsed, so it goes out even if parsing
      // then fails.
      session.transferData(resStrBuf.toString().getBytes());

      Zp5130DosimeterEvent zpDosiEvent = new Zp5130DosimeterEvent();
      Zp5130Parser.getInstance().parseDosimeterUse(byteArray, offSet, zpDosiEvent);
      if (session.isDebug) {
        Zp5130Parser.getInstance().printDosimeterUse(zpDosiEvent);
      }

      RdmdDeviceData deviceDataSource = new RdmdDeviceData();
      deviceDataSource.deviceTypeId = session.getDevice().typeId;
      deviceDataSource.byteArray = byteArray;

      // Mode 0 is a removal and mode 1 an insertion. Any other mode throws, and run logs it.
      switch (zpDosiEvent.mode) {
        case 0:
          BcLogUtil.debug("未実装（取出）：pocketNo='" + zpDosiEvent.zpDosiCom.pocketNo + "'"//
              + " dosimeterNo='" + zpDosiEvent.zpDosiCom.dosimeterNo + "'"//
              + " 線量計ステイタス='" + zpDosiEvent.zpDosiCom.dosimeterStatus + "'"//
              + " 入退ステイタス='" + zpDosiEvent.zpDosiCom.gatewayStatus + "'");

          {
            // This checks the session's stored record for the pocket, not the event's own data.
            // doUseSart stays true only when that record has dosimeter status "03" and gateway
            // status "00"; for example, "03" with "20" gives false.
            Zp5130DosimeterCommon zpDosiCom2 = session.getDosimeterCommonByPocketNo(zpDosiEvent.zpDosiCom.pocketNo);
            BcLogUtil.debug("zpDosiCom2: 線量計ステイタス='" + zpDosiCom2.dosimeterStatus + "'"//
                + " 入退ステイタス='" + zpDosiCom2.gatewayStatus + "'");

            boolean doUseSart = true;
            if (!BcStringUtil.equals(zpDosiCom2.dosimeterStatus, "03")//
                || !BcStringUtil.equals(zpDosiCom2.gatewayStatus, "00")//
            ) {
              doUseSart = false;
            }

            session.rejectDosimeter(zpDosiEvent.zpDosiCom.pocketNo, deviceDataSource, doUseSart);
          }

          break;
        case 1:
          BcLogUtil.debug("実装（挿入）：pocketNo='" + zpDosiEvent.zpDosiCom.pocketNo + "'"//
              + " dosimeterNo='" + zpDosiEvent.zpDosiCom.dosimeterNo + "'"//
              + " 線量計ステイタス='" + zpDosiEvent.zpDosiCom.dosimeterStatus + "'"//
              + " 入退ステイタス='" + zpDosiEvent.zpDosiCom.gatewayStatus + "'");

          {
            Zp5130DosimeterCommon zpDosiCom = session.getDosimeterCommonByPocketNo(zpDosiEvent.zpDosiCom.pocketNo);

            // Only a pocket with no stored record is registered and gets a block read. A repeated
            // insert report for a known pocket changes nothing here.
            if (zpDosiCom == null) {
              // 線量計コマンドに設定
              session.insertDosimeter(zpDosiEvent.zpDosiCom, deviceDataSource);

              StringBuffer req = Zp5130Constants.blockReadRequest(1, //
                  zpDosiEvent.zpDosiCom.pocketNo, zpDosiEvent.zpDosiCom.dosimeterNo);

              blockReadRequestQueue.add(req);
              blockFlg = true;

            }

          }

          break;
        default:
          BcLogUtil.debug("default:mode=" + zpDosiEvent.mode);
          throw new Exception("仕様に無いモード zpDosiEvent.mode=" + zpDosiEvent.mode);
      }
    }
    else if (resHeader.command.equals("R50")) {
      // The flag is set before parsing, so the next queued request can still go out if this reply
      // fails to parse.
      blockFlg = true;

      Zp5130DosimeterBlock dosimeterBlock = new Zp5130DosimeterBlock();
      Zp5130Parser.getInstance().parseBlockRead(byteArray, offSet, dosimeterBlock);

      BcLogUtil.debug("ブロックリード受信：status='" + dosimeterBlock.status + "'" + " pocketNo='" + dosimeterBlock.pocketNo + "'"
          + " dosimeterNo='" + dosimeterBlock.dosimeterNo + "'" + " gammaRay2='" + dosimeterBlock.gammaRay2 + "'");

      // remove(Object) drops the first matching entry and reports whether it was there. So isFirst
      // is true only for the first reply to a pocket listed by the inventory report, and false for
      // insert-triggered reads.
      boolean isFirst = blockReadFirstList.remove(dosimeterBlock.pocketNo);
      session.setBlockReadData(dosimeterBlock, isFirst);

      // Because this runs on every R50 reply, dispose is called again on each later reply once the
      // list is empty.
      if (blockReadFirstList.size() == 0) {
        DtcGuiRootPanel.getInstance().infoDialog.dispose();
      }
    }
  }
}

/*
 * Reads raw chunks from the device stream in a loop. Each chunk is logged to the monitor panel's
 * receive table and then passed to the session's queue thread. setInputStream must be called
 * before the thread starts, because run reads the stream directly. If available() reports nothing
 * on more than two passes, or a read fails, the user is alerted that the connection was lost, and
 * a failure also closes the session.
 */
package ext.module.rdmd.zp5130.swg;

import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.module.rdmd.guest.DtcGuiRootPanel;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * 受信処理用スレッド
 */
public class MdZp5130RecieveThread extends Thread {
  volatile boolean isStop;
  final BcMonitor threadMon = new BcMonitor();

  InputStream is;

  MdZp5130Session session;

  int zeroCnt;

  String msg01 = "貸出装置プログラムとの通信が切断されました。貸出装置プログラムまたはネットワークを確認してください。";

  /**
   * コンストラクタ
   */
  public MdZp5130RecieveThread(MdZp5130Session session) throws Exception {
    this.session = session;

    this.setPriority(Thread.NORM_PRIORITY);
  }

  /**
   * スレッドルーチン
   */
  public void run() {
    while (isStop == false) {
      threadMon.lock();

      // ＜受信処理＞
      try {
        // 受信待ち
        if (is.available() <= 0) {
          // Nothing in this class resets the count, so the third empty check overall stops the
          // loop, after this pass's read.
          zeroCnt++;
          if (zeroCnt > 2) {
            isStop = true;
            DtcGuiRootPanel.getInstance().setArart(msg01);
          }
        }
        byte[] byteArray = BcStreamUtil.read(is);

        // 受信データをキューに保管
        if (byteArray != null) {
          zeroCnt = 0; // 受信できたので空の回数を数え直す
          session.monitorPanel.addRecieveEvent(null, new String(byteArray));
          session.queueThread.add(byteArray);
        }
      }

      catch (Exception ex) {
        BcLogUtil.error(ex);
        try {
          DtcGuiRootPanel.getInstance().setArart(msg01);
          session.close();
        }
        catch(Exception ex2) {
          BcLogUtil.error(ex2);
        }
      }

      threadMon.unLock();

    }
  }

  public void staopThread() {
    isStop = true;
  }

  /**
   * ストリームセット
   * 
   * @param is
   */
  public void setInputStream(InputStream is) {
    this.is = new BufferedInputStream(is);
  }

}

/*
 * Drives the guest-mode UI as one shared root panel. It attaches itself as handler to each valid
 * measurement session, and when a dosimeter use starts or ends it stores the event data and swaps
 * wizard panels into the central card area. Wizard panels are created once per class name, cached
 * and given this root, so state left on a panel survives later visits. Every panel switch, and
 * every input event caught by the installed listeners, restarts an inactivity timer that returns
 * the UI to the standby panel. The static isTrans flag blocks further session events once one is
 * accepted, and the next timer expiry clears it instead of going to standby.
 */
package ext.module.rdmd.guest;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.libx.person.common.PsnPersonConstants;
import ext.module.easy.swg.EasyDesktop;
import ext.module.entp.stub.EntpEnterpriseStub;
import ext.module.gwio.model.GwioGatewayEvent;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.bak.DtcGuiWaitingPanel;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.model.RdmdDosimeterUse;
import ext.module.rdmd.session.RdmdSession;
import ext.module.rdmd.session.RdmdSessionEventHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * ゲストUIのルートパネル
 */
public class DtcGuiRootPanel extends SwgPanel implements RdmdSessionEventHandler {
  private static final long serialVersionUID = 8555940294626636857L;

  // single instance
  private static DtcGuiRootPanel instance;

  // monitor
  BcMonitor mon = new BcMonitor();

  // 下部
  SwgPanel southPanel = new SwgPanel();

  // 中央
  SwgPanel cardPanel;

  // 各パネル保持
  Hashtable panelHashtable = new Hashtable();

  Font titleFont;

  Font explanationFont;

  Font defaultFont;

  Font keyboardFont;

  int buttonWidth;

  int buttonHeight;

  // ステータス表示フィールド　デバイスの開閉
  JLabel deviceOpenStatusField = new JLabel();

  // ステータス

  public JLabel tempStatusField = new JLabel("", JLabel.RIGHT);

  //全局对话框
  public JDialog infoDialog = new JDialog(
    EasyDesktop.getInstance().getMainFrame());

  /**
   * Upper and lower text lines of infoDialog, both set through setDilogMsg.
   */
  JLabel infoLabel01 = new JLabel("", JLabel.CENTER);

  JLabel infoLabel02 = new JLabel("", JLabel.CENTER);

  // セッション関係
  RdmdSession measureSession;

  /**
   * Together with measureSession, these fields hold the data of the last accepted dosimeter-use
   * start or end event.
   */
  RdmdDosimeter dosimeter;

  RdmdDosimeterUse dosimeterUse;

  GwioGatewayEvent gatewayEvent;

  /**
   * Holds the type id of the last valid device seen by setDeviceSession, and stays -1 when no
   * device is valid.
   */
  int primaryDeviceTypeId = -1;

  // 個人コードクラス
  int personCodeClass = -1;

  // 識別コード
  String discriminationCode;

  // パスワード
  String password;

  // タイマー
  private Timer timer;

  // 現在のウィザード
  protected SwgWizerdStep curWizerd;

  /**
   * Static and shared with the timer task. It becomes true once a start or end event is accepted,
   * and the session callbacks then ignore further events until AutoCancelTimerTask resets it.
   */
  public static boolean isTrans = false;

  /*************************** constructor ****************************/
  private DtcGuiRootPanel() throws Exception {
    // cardPanel
    cardPanel = new SwgPanel();
    cardPanel.setBorderTitle("");

    // dialog
    infoDialog.getContentPane().add(infoLabel01, BorderLayout.CENTER);
    infoDialog.getContentPane().add(infoLabel02, BorderLayout.SOUTH);

    // layout
    setLayout(new BorderLayout());
    // 下部
    southPanel.setLayout(new BorderLayout());
    southPanel.setPreferredSize(new Dimension(0, 20));
    southPanel.add(deviceOpenStatusField, BorderLayout.CENTER);
    add(southPanel, BorderLayout.SOUTH);
    // 中央
    add(cardPanel, BorderLayout.CENTER);
    cardPanel.setLayout(new BorderLayout());

    // フォント

    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    // Screens at least 1024 pixels wide get the larger fonts and buttons. For example, a 1280-wide
    // screen gets a 30-point title and 400x64 buttons, while an 800-wide screen gets a 26-point
    // title and 360x48 buttons.
    if (dim.getWidth() >= 1024) // 1024x768
    {
      titleFont = new Font("Serif", Font.BOLD, 30);
      explanationFont = new Font("Serif", Font.BOLD, 22);
      defaultFont = new Font("Serif", Font.BOLD, 19);
      keyboardFont = new Font("Serif", Font.BOLD, 28);
      buttonWidth = 400;
      buttonHeight = 64;
    } else // 800x600
    {
      titleFont = new Font("Serif", Font.BOLD, 26);
      explanationFont = new Font("Serif", Font.BOLD, 16);
      defaultFont = new Font("Serif", Font.BOLD, 14);
      keyboardFont = new Font("Serif", Font.BOLD, 24);
      buttonWidth = 360;
      buttonHeight = 48;
    }

    // 個人コードクラス
    try {
      String propVal = BcXmlUtil.getTextValue(Dtc.getInstance()
        .getDoseTermProperties(),
        "guestUi/discriminatePerson/discriminationCodeClass", "-1");
      // personCodeClass stays -1 when the property is absent. A read or parse failure is only
      // logged, so construction continues.
      personCodeClass = BcNumberUtil.parseInteger(propVal);
    } catch (Exception ex) {
      BcLogUtil.error(ex);
    }

    // デバイスセットアップ
    setDeviceSession();

    // Session setup has already run by this point. An unsupported device type thrown there aborts
    // construction before standby is ever shown.
    setNextPanel(DtcGuiStandbyPanel.class.getName(), true);

  }

  /**
   * Creates the root panel on the first call and returns the same object afterwards. If the
   * constructor throws, instance stays null and the next call tries again.
   */
  public static synchronized DtcGuiRootPanel getInstance() throws Exception { // セッションの受信スレッドは作成中のパネルを待つ
    if (instance == null) {
      instance = new DtcGuiRootPanel();
    }
    return instance;
  }

  /*************************** constructor end ****************************/
  public void setDilogMsg(String msg01, String msg02) throws Exception {
    // A null argument leaves that label's text in place, so either line can be changed on its own.
    if (msg01 != null) {
      infoLabel01.setText(msg01);
    }
    if (msg02 != null) {
      infoLabel02.setText(msg02);
    }
  }

  public void setStatus(String msg) throws Exception {
    if (msg != null) {
      tempStatusField.setText(msg);
    }
  }

  public void setArart(String msg) throws Exception {
    BcLogUtil.debug("setArart:msg=" + msg);
    // Shows the error on the shared option panel with a red background and no follow-on panel
    // name, and keeps the inactivity timer running.
    setOptionPanel(DtcGuiOptionPanel.class.getName(), "例外", msg, false,
      Color.red, true);
  }

  /*************************** セッション ****************************/
  public void setDeviceSession() throws Exception {
    // 有効なsessionにhandlerを付与
    int validDevideCount = 0;
    // Only sessions whose device is valid get this panel as handler; invalid ones are skipped
    // entirely.
    for (int i = 0; i < Dtc.getInstance().sessionList.size(); i++) {
      RdmdSession measureSession = Dtc.getInstance().sessionList
        .get(i);
      if (measureSession.getDevice().isValid == true) {
        validDevideCount++;
        primaryDeviceTypeId = measureSession.getDevice().typeId;
        switch (primaryDeviceTypeId) {
          case 51001:
          case 51002:
          case 52301:
          case 52501:
            // Clearing first makes this panel the session's only handler and keeps repeated calls
            // from registering it twice.
            measureSession.crearSessionEventHandler();
            measureSession.addSessionEventHandler(this);
            // セッションをオープン
            try {
              // A failure to open is only shown as a warning. The device still counts as valid,
              // and the loop goes on to the remaining sessions.
              measureSession.open();
            } catch (Exception ex) {
              JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords
                .getInstance().warning, JOptionPane.WARNING_MESSAGE);

            }
            break;
          default:
            String msg = "使用者モードインタフェースではデバイスID:"
              + measureSession.getDevice().typeId + "に対応していません。";
            // Any other device type aborts setup with an exception, leaving isDeviceSetuped
            // unchanged.
            throw new Exception(msg);
        }
      }
    }
    // With no valid device, a warning is shown and isDeviceSetuped is never set to true.
    if (validDevideCount <= 0) {
      String msg = "有効な" + RdexWords.getInstance().線量計測定デバイス+ "が設定されていません。";
      JOptionPane.showMessageDialog(this, msg,
        BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
      return;
    }
    Dtc.getInstance().isDeviceSetuped = true;
  }

  @Override
  public void deviceOpend() {
    deviceOpenStatusField.setText("on line");
  }

  @Override
  public void deviceCloced() {
    deviceOpenStatusField.setText("off line");
  }

  @Override
  public void dataRecieved(byte[] byteArray) {
    if(isTrans==true) return ;
  }

  @Override
  public void dosimeterUseStart(RdmdSession measureSession,
    RdmdDosimeter dosimeter, RdmdDosimeterUse dosimeterUse,
    RdmdDeviceData deviceDataSource1) {
    // Once a transaction has been accepted, later start or end events are dropped until
    // AutoCancelTimerTask clears isTrans.
    synchronized (mon) {
      if(isTrans==true) return ;
      isTrans = true;
    }
    // 格納
    this.measureSession = measureSession;
    this.dosimeter = dosimeter;
    this.dosimeterUse = dosimeterUse;
    this.deviceDataSource1 = deviceDataSource1;
      // The waiting panel goes up first and is then immediately replaced by the person
      // identification panel; both switches restart the inactivity timer.
      setWatingPanel(null, null);
      setNextPanel(DtcGuiDiscriminatePersonPanel.class.getName(), true);
  }

  RdexMeasurement measurement;

  RdmdDeviceData deviceDataSource1;

  RdmdDeviceData deviceDataSource2;

  /**
   * 線量使用終了
   */
  @Override
  public void dosimeterUseEnd(RdmdSession measureSession,
    RdmdDosimeter dosimeter, RdmdDosimeterUse dosimeterUse,
    RdexMeasurement measurement, RdmdDeviceData deviceDataSource1,
    RdmdDeviceData deviceDataSource2) {
    synchronized (mon) {
      if(isTrans==true) return ;
      isTrans = true;
    }
    // 格納
    this.measureSession = measureSession;
    this.dosimeter = dosimeter;
    this.dosimeterUse = dosimeterUse;
    this.measurement = measurement;
    this.deviceDataSource1 = deviceDataSource1;
    this.deviceDataSource2 = deviceDataSource2;

    try {
      // The user is loaded from the use record's person id before the switch, so the end panel can
      // read it through getUser. If loading or switching fails, an error dialog is shown and
      // isTrans stays true.
      setUser(dosimeterUse.personId);
      setNextPanel(DtcGuiDosimeterUseEndPanel.class.getName(), true);
    } catch (Exception ex) {
      BcLogUtil.error(ex);
      JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords
        .getInstance().exception, JOptionPane.ERROR_MESSAGE);
    }
  }

  /*************************** セッション ****************************/
  /*************************** 遷移 ****************************/
  /**
   * 次のウィザードへ
   */
  public void setNextPanel(String nextClassName, boolean preshowValid) {
    // Holding mon keeps switches made from the timer thread and from other callers from
    // interleaving. The steps run in order: restart the timer, exit the current wizard, run
    // preShow only when preshowValid is true, make the panel cardPanel's sole child, lay out and
    // repaint, then tell the panel it is shown. An exception is logged and shown, and the switch
    // stops at the failing step.
    synchronized (mon) {
      setTimer();
      try {
        if (curWizerd != null) curWizerd.exit();

        DtcGuiAbstractWizerdPanel guiAbstractWizerdPanel = getPanel(nextClassName);
        SwgWizerdStep wizerd = (SwgWizerdStep)guiAbstractWizerdPanel;
        if (preshowValid)
          wizerd.preShow();
        cardPanel.removeAll();
        cardPanel.add(guiAbstractWizerdPanel, BorderLayout.CENTER);
        cardPanel.validate();
        cardPanel.repaint();
        guiAbstractWizerdPanel.shownd();
      } catch (Exception ex) {
        BcLogUtil.error(ex);
        JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords
          .getInstance().exception, JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * 待機ウィザーへ
   */
  public void setWatingPanel(String title, String msg) {
    synchronized (mon) {
      setTimer();
      try {
        // Unlike setNextPanel, this runs no exit, preShow or shownd hooks. An empty title or
        // message keeps whatever text the cached panel already had.
        DtcGuiAbstractWizerdPanel waitingPanel = getPanel(DtcGuiWaitingPanel.class
          .getName());
        if (!BcStringUtil.isEmpty(title)) {
          waitingPanel.setTitle(title);
        }
        if (!BcStringUtil.isEmpty(msg)) {
          waitingPanel.setExplanation(msg);
        }
        cardPanel.removeAll();
        cardPanel.add(waitingPanel, BorderLayout.CENTER);
        cardPanel.validate();
        cardPanel.repaint();
      } catch (Exception ex) {
        BcLogUtil.error(ex);
        JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords
          .getInstance().exception, JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  public void setOptionPanel(String nextClassName, String title, String msg,
    boolean preshowValid, Color color,boolean timerValid) {
    synchronized (mon) {
      // With timerValid false, the running timer is neither cancelled nor restarted, so an earlier
      // countdown carries on.
      if(timerValid) setTimer();
      try {
        DtcGuiOptionPanel optionPanel = (DtcGuiOptionPanel)getPanel(DtcGuiOptionPanel.class
          .getName());
        // The option panel is cached, so a null color leaves whatever background an earlier call
        // set. An empty title falls back to the warning word, and an empty message clears the
        // text.
        if (color != null) {
          optionPanel.explanationTextArea.setBackground(color);
        }
        if (!BcStringUtil.isEmpty(title)) {
          optionPanel.setTitle(title);
        } else {
          optionPanel.setTitle(BcWords.getInstance().warning);
        }
        if (!BcStringUtil.isEmpty(msg)) {
          optionPanel.setExplanation(msg);
        } else {
          optionPanel.setExplanation("");
        }
        // The next panel name and the preshow flag are only stored on the option panel; this
        // method itself never switches to that panel.
        optionPanel.nextPanelName = nextClassName;
        optionPanel.preshowValid = preshowValid;
        cardPanel.removeAll();
        cardPanel.add(optionPanel, BorderLayout.CENTER);
        cardPanel.validate();
        cardPanel.repaint();
      } catch (Exception ex) {
        BcLogUtil.error(ex);
        JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords
          .getInstance().exception, JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  public void setOptionPanel(String nextClassName, String title, String msg,
    boolean preshowValid, Color color) {
    setOptionPanel(nextClassName, title, msg, preshowValid, color,true);
  }

  public void setOptionPanel(String nextClassName, String title, String msg,
    boolean preshowValid) {
    setOptionPanel(nextClassName, title, msg, preshowValid, null);
  }

  /**
   * Checks panelHashtable by class name first. On a miss, the class is loaded by name,
   * instantiated through BcReflectUtil, given this root and cached, so each wizard class has one
   * instance for the life of the root panel. The class must be a DtcGuiAbstractWizerdPanel, or the
   * cast fails.
   */
  public DtcGuiAbstractWizerdPanel getPanel(String className) throws Exception {
    // すでに同じクラスが存在しているかチェック
    DtcGuiAbstractWizerdPanel guiAbstractWizerdPanel = (DtcGuiAbstractWizerdPanel)panelHashtable
      .get(className);
    // ない場合新インスタンス
    if (guiAbstractWizerdPanel == null) {
      Class clazz = Class.forName(className);
      guiAbstractWizerdPanel = (DtcGuiAbstractWizerdPanel)BcReflectUtil
        .getInstance(clazz);
      guiAbstractWizerdPanel.setDtcGuiRootPanel(this);
      panelHashtable.put(className, guiAbstractWizerdPanel);
    }
    return guiAbstractWizerdPanel;
  }

  /*************************** 遷移 ****************************/
  /*************************** 測定・線量使用ユ処理 ****************************/
  private PsniPersonWrapper personWrapper;

  public void setUser(
    PsniPersonWrapper personWrapper
  ) throws Exception {
    this.personWrapper = personWrapper;
  }

  /**
   * Sets the system-wide current user first, then stores the wrapper read back from
   * PsniGeneralSutb, so both always refer to the same person.
   */
  public void setUser(int personId) throws Exception {
    // system
    PsniGeneralSutb.getInstance().setCurrentUser(personId);

    // user
    setUser(PsniGeneralSutb.getInstance().getCurrentUser());
  }

  public PsniPersonWrapper getUser() {
    return personWrapper;
  }

  public int getDefaultEnterpriceId() throws Exception {
    int enterpriceId = -1;
    BcTableModel domainTable = EntpEnterpriseStub.getInstance()
      .getEnterpriseTable();
    // With exactly one enterprise row, its id is read from the "entp_enterprise.id" column. With
    // no rows or several, the configured default is used, which is -1 when nothing is configured.
    if (domainTable.getRowCount() == 1) {
      // 施設が１つのみの場合
      enterpriceId = BcNumberUtil.parseInteger(String.valueOf(domainTable.getValueAt(
        0, domainTable.getTableColumnModel().getIndexByTableColumnName(
          "entp_enterprise.id")))); // 列の値は Integer
    } else {
      String propVal = BcXmlUtil.getTextValue(Dtc.getInstance()
        .getDoseTermProperties(),
        "guestUi/dosimeterUseStart/domainId/default", "-1");
      enterpriceId = BcNumberUtil.parseInteger(propVal);
    }

    return enterpriceId;
  }

  /**
   * Expects setUser to have run, since it reads the stored user's sex code. Females get position 3
   * and everyone else gets 2.
   */
  public int getDefaultWearingPositionId() throws Exception {
    // 女性の場合は別の着用位置
    if (BcStringUtil.equals(getUser().personBasic.sexCode,
      PsnPersonConstants.Sex.female.code)) {
      return 3;
    } else {
      return 2;
    }
  }

  /*************************** 測定・線量使用ユ処理 ****************************/
  /*************************** タイマ処理 ****************************/
  public final KeyListener keyListener = new KeyListener() {
    @Override
    public void keyPressed(KeyEvent ev) {
      // Like every handler in these three listeners, this restarts the inactivity countdown on
      // each event.
      setTimer();
    }

    @Override
    public void keyReleased(KeyEvent ev) {
      setTimer();
    }

    @Override
    public void keyTyped(KeyEvent ev) {
      setTimer();
    }
  };

  public final MouseListener mouseListener = new MouseListener() {
    @Override
    public void mouseClicked(MouseEvent ev) {
      setTimer();
    }

    @Override
    public void mouseEntered(MouseEvent ev) {
      setTimer();
    }

    @Override
    public void mouseExited(MouseEvent ev) {
      setTimer();
    }

    @Override
    public void mousePressed(MouseEvent ev) {
      setTimer();
    }

    @Override
    public void mouseReleased(MouseEvent ev) {
      setTimer();
    }
  };

  public final MouseMotionListener mouseMotionListener = new MouseMotionListener() {
    @Override
    public void mouseDragged(MouseEvent ev) {
      setTimer();
    }

    @Override
    public void mouseMoved(MouseEvent ev) {
      setTimer();
    }
  };

  /**
   * Walks the component tree recursively. Removing each listener before adding it keeps repeated
   * calls from attaching it twice to the same component.
   */
  void setListenersx(Container container) {
    Component children[] = container.getComponents();

    for (int i = 0; i < children.length; i++) {
      children[i].removeKeyListener(keyListener);
      children[i].addKeyListener(keyListener);

      children[i].removeMouseListener(mouseListener);
      children[i].addMouseListener(mouseListener);

      children[i].removeMouseMotionListener(mouseMotionListener);
      children[i].addMouseMotionListener(mouseMotionListener);

      if (children[i] instanceof Container) {
        setListenersx((Container)children[i]);
      }
    }
  }

  void setButtonSize(JButton button) {
    Dimension buttonSize = SwgUtil.getButtonSize(button);
    double width = buttonSize.width;
    // Scales the natural width by 1.6 and the height by 1.4, then makes room for an icon. For
    // example, a 100x30 button with a 32x32 icon becomes 100*1.6+32+4=196 wide and max(42,32)=42
    // high.
    width *= 1.6;
    // アイコン幅を追加　アイコンがはみ出るので
    if (button.getIcon() != null) {
      width += button.getIcon().getIconWidth() + 4;
    }
    double height = buttonSize.height;
    height *= 1.4;
    if (button.getIcon() != null) {
      height = Math.max(height, button.getIcon().getIconHeight());
    }
    Dimension dim = new Dimension((int)width, (int)height);
    button.setPreferredSize(dim);
  }

  /**
   * Always cancels the old timer first, so at most one countdown is ever pending. The delay is
   * read in seconds from "guestUi/autoCancelDelayTime"; for example, 60 schedules the task after
   * 60000 ms. A missing value (-1), zero or a read failure schedules no timer.
   */
  synchronized void setTimer() {
    cancelTimer();
    // タイマー
    int delaySecound = -1;
    try {
      String propVal = BcXmlUtil.getTextValue(Dtc.getInstance()
        .getDoseTermProperties(), "guestUi/autoCancelDelayTime", "-1");
      delaySecound = BcNumberUtil.parseInteger(propVal);
    } catch (Exception ex) {
      BcLogUtil.error(ex);
    }
    long delayTime = delaySecound * 1000;
    if (delayTime > 0) {
      timer = new Timer();
      AutoCancelTimerTask timerTask = new AutoCancelTimerTask();
      timer.schedule(timerTask, delayTime);
    }
  }

  class AutoCancelTimerTask extends TimerTask {
    @Override
    public void run() {
      // While a transaction flag is set, an expiry only clears it and leaves the current panel up.
      // No new timer is scheduled here, so standby appears only after a later setTimer call and
      // another expiry. Otherwise, the UI returns to the standby panel, which restarts the timer
      // through setNextPanel.
      if(isTrans==true){
        isTrans = false;
        }else{
      setNextPanel(DtcGuiStandbyPanel.class.getName(), true);
      }
    }
  }

  /**
   * A cancelled Timer is discarded, so setTimer always creates a fresh one.
   */
  void cancelTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /*************************** タイマ処理 ****************************/
}

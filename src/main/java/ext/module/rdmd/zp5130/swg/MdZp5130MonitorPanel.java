/*
 * Builds the Swing monitor view for one MdZp5130Session. A header shows the device name, the
 * online status and a verify count. One tab holds the pocket and use-candidate panels side by
 * side, and another holds the send and receive tables in a vertical split. Other classes feed
 * traffic in through addSendEvent and addRecieveEvent, and they switch the view with
 * setOnlineStatus, which also gates the shutdown button. Both buttons share one listener that
 * forwards to actionEvent.
 */
package ext.module.rdmd.zp5130.swg;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.z_delete.Z_RdmdDataEventTablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class MdZp5130MonitorPanel extends SwgPanel {
  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 4503369315155314576L;
  /**
   * Supplies the device type for the header and receives shutdown requests. The constructor
   * assigns it first because setNorthPanel reads it.
   */
  MdZp5130Session session;
  
  JPanel northPanel = new JPanel();
  
  SwgTextField deviceNameField = new SwgTextField();
  SwgTextField statusField = new SwgTextField();
  
  SwgNumberField dataVerifyCountField = new SwgNumberField(-1, 0, false, "0");
  
  
  JTabbedPane tabPane = new JTabbedPane();
  
  JPanel pocketInfoBasePanel = new JPanel();
  MdZp5130cPocketPanel pocketPanel = new MdZp5130cPocketPanel();
  MdZp5130cUseCandidatePanel useCandidatePanel = new MdZp5130cUseCandidatePanel();
  
  JPanel basePanel2 = new JPanel();
  /**
   * The send and receive tables each get rows of a formatted timestamp, a direction label and the
   * payload text.
   */
  Z_RdmdDataEventTablePanel sendDataTbalePanel = new Z_RdmdDataEventTablePanel();
  Z_RdmdDataEventTablePanel recieveDataTbalePanel = new Z_RdmdDataEventTablePanel();
  JSplitPane splitPane = new JSplitPane();
  
  SwgTextArea logTextArea = new SwgTextArea();
  
  SwgControlPanel controlPanel = new SwgControlPanel();
  /**
   * A single listener serves both buttons and forwards to actionEvent, which tells them apart by
   * the event source.
   */
  final ActionListener actionListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent ev) {
      actionEvent(ev);
    }
  };
  
  JButton clearLogButton = new JButton("通信ログ消去");
  JButton shutdownButton = new JButton("充電装置シャットダウン");
  
  public MdZp5130MonitorPanel(MdZp5130Session session) throws Exception
  {
    this.session = session;
    
    // このパネルを作ります
    this.setLayout(new BorderLayout());
    {
      // 北領域
      this.add(northPanel, BorderLayout.NORTH);
      // This reads session.getDevice() for the device name, so it must run after the session field
      // is assigned above.
      this.setNorthPanel();
      
      // 南領域
      this.controlPanel.setPreferredSize(new Dimension(10,40));
      this.add(this.controlPanel, BorderLayout.SOUTH);
      
      this.clearLogButton.addActionListener(actionListener);
      this.controlPanel.add(this.clearLogButton, -1);
      
      this.shutdownButton.addActionListener(actionListener);
      // The button stays disabled until setOnlineStatus(true). The setOnlineStatus(false) at the
      // end of the constructor disables it again either way.
      this.shutdownButton.setEnabled(false);
      this.controlPanel.add(this.shutdownButton, -1);
      
      // 中央領域
      this.add(tabPane, BorderLayout.CENTER);
      {
        this.pocketInfoBasePanel.setLayout(new java.awt.GridLayout(1, 2));
        this.pocketInfoBasePanel.add(this.pocketPanel);
        this.pocketInfoBasePanel.add(this.useCandidatePanel);
        
        this.tabPane.add(pocketInfoBasePanel, RdexWords.getInstance().線量計 + "実装状況");
        
        this.tabPane.add(basePanel2, "通信");
        this.basePanel2.setLayout(new BorderLayout());
        {
          this.basePanel2.add(this.splitPane, BorderLayout.CENTER);
          {
            this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            // The top pane, which holds the send table, starts 200 pixels tall, and the receive
            // table gets the remaining height.
            this.splitPane.setDividerLocation(200);
            
            SwgPanel borderPanel1 = new SwgPanel();
            {
              borderPanel1.setBorderTitle("send");
              borderPanel1.setLayout(new BorderLayout());
              {
                borderPanel1.add(this.sendDataTbalePanel, BorderLayout.CENTER);
              }
            }
            SwgPanel borderPanel2 = new SwgPanel();
            {
              borderPanel2.setBorderTitle("recieve");
              borderPanel2.setLayout(new BorderLayout());
              {
                borderPanel2.add(this.recieveDataTbalePanel, BorderLayout.CENTER);
              }
            }
            
            // The "top" and "bottom" constraints put the send panel above the receive panel in the
            // vertical split.
            this.splitPane.add(borderPanel1, "top");
            this.splitPane.add(borderPanel2, "bottom");
          }
        }
      }
    }
    
    // The panel starts offline, with shutdown disabled and the offline status text, until a caller
    // reports the device online.
    this.setOnlineStatus(false);
  }
  
  protected void setNorthPanel() {
    // A fixed height of 100 fits three rows. With rowHeight 20 and rowGap 2, the rows start at y
    // 16, 38 and 60, so the last row ends at 80.
    this.northPanel.setPreferredSize(new Dimension(10,100));
    
    
    // Layout Constant
    int rowHeight = 20;
    int rowGap = 2;
    int c1x = 0;
    int c1w = 120;
    // The value column starts at x 128: the label column spans 0 to 120, followed by an 8-pixel
    // gap.
    int c2x = c1x + c1w + 8;
    int lY = 16;
    
    {
      SwgUtil.setLocation(this.northPanel, new JLabel("デバイス名", SwingConstants.RIGHT), //
          c1x, lY, c1w, rowHeight);
      SwgUtil.setLocation(this.northPanel, this.deviceNameField, //
          c2x, lY, 240.0, rowHeight);
      deviceNameField.setText(RdmdConstants.getDeviceName(session.getDevice().typeId));
    }
    {
      lY += rowHeight + rowGap;
      SwgUtil.setLocation(this.northPanel, new JLabel("ステイタス", SwingConstants.RIGHT), //
          c1x, lY, c1w, rowHeight);
      SwgUtil.setLocation(this.northPanel, this.statusField, //
          c2x, lY, 100.0, rowHeight);
    }
    {
      lY += rowHeight + rowGap;
      SwgUtil.setLocation(this.northPanel, new JLabel("正当性要求回数", SwingConstants.RIGHT), //
          c1x, lY, c1w, rowHeight);
      SwgUtil.setLocation(this.northPanel, this.dataVerifyCountField, //
          c2x, lY, 100.0, rowHeight);
    }
    
    // Every header field is read-only, because they are only filled in by code.
    SwgUtil.setEditable(this.northPanel, false);
  }
  
  /**
   * A failure while clearing the log is only logged. Shutdown asks for confirmation first, and any
   * answer other than YES does nothing, including closing the dialog. A failed session.shutdown is
   * logged and also shown to the user in an error dialog.
   */
  public void actionEvent(ActionEvent ev) {
    if (ev.getSource() == this.clearLogButton) {
      try {
        this.clearLog();
      }
      catch (Exception ex) {
        BcLogUtil.error(ex);
      }
    }
    else if (ev.getSource() == this.shutdownButton) {
      String msg = "充電装置のシャットダウン要求を実行しますか？";
      int result = JOptionPane.showConfirmDialog(this, msg //
          , BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION);
      if (result == JOptionPane.YES_OPTION) {
        try {
          session.shutdown();
        }
        catch (Exception ex) {
          BcLogUtil.error(ex);
          JOptionPane.showMessageDialog(this, ex, BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }
  
  /**
   * This is the only place in this class that enables the shutdown button. The status text always
   * changes together with the button state.
   */
  public void setOnlineStatus(boolean isOnline) {
    if (isOnline) {
      shutdownButton.setEnabled(true);
      statusField.setText("Online");
    }
    else {
      shutdownButton.setEnabled(false);
      statusField.setText("Offine");
    }
  }
  
  public void clearLog() throws Exception {
    sendDataTbalePanel.clear();
    recieveDataTbalePanel.clear();
  }
  
  /**
   * A null calendar is replaced by one from BcTimeUtil.createCalendar. The stamp is formatted to
   * whole seconds as yyyy/MM/dd HH:mm:ss, so two events within the same second show the same time.
   */
  public void addSendEvent(Calendar calendar, String strVal) {
    if (calendar == null) {
      calendar = BcTimeUtil.createCalendar();
    }
    sendDataTbalePanel.addData(BcTimeUtil.toString(calendar, "yyyy/MM/dd HH:mm:ss"), "送信", strVal);
  }
  
  /**
   * Works like addSendEvent but writes to the receive table with the receive label. The reader
   * thread calls it with a null calendar for every chunk it reads.
   */
  public void addRecieveEvent(Calendar calendar, String strVal) {
    if (calendar == null) {
      calendar = BcTimeUtil.createCalendar();
    }
    recieveDataTbalePanel.addData(BcTimeUtil.toString(calendar, "yyyy/MM/dd HH:mm:ss"), "受信", strVal);
  }
}

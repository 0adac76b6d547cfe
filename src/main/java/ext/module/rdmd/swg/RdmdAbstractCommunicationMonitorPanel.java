/*
 * Builds a panel for watching communication with a measuring instrument: a control strip of On
 * Line and Off Line buttons at the bottom of the center area, and a read-only log text area inside
 * a vertical split pane above it. Button clicks arrive in actionPerformed2, which opens or closes
 * the RdmdSession given through setSession, so setSession must be called before either button is
 * pressed. Callers report the connection state back through setOnlineStatus, which keeps exactly
 * one of the two buttons enabled, and feed log lines through addInformation and clearInformation.
 */
package ext.module.rdmd.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextArea;
import ext.module.rdmd.session.RdmdSession;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * 計測器との通信動作の観察が可能なパネルを構築します。
 */
public class RdmdAbstractCommunicationMonitorPanel extends SwgPanel
{
    private static final long serialVersionUID = -2088894780360445403L;
    
    /**
     * Set only by setSession; the button handlers dereference it without a null check.
     */
    protected RdmdSession session;
    
    protected JPanel northPanel = new JPanel();
    protected JPanel centerPanel = new JPanel();
    protected SwgControlPanel controlPanel = new SwgControlPanel();
    protected JSplitPane splitPane = new JSplitPane();
    protected SwgPanel infoPanel = new SwgPanel();
    protected SwgTextArea infoTextArea = new SwgTextArea();
    
    protected SwgButton onLineButton = new SwgButton();
    protected SwgButton offLineButton = new SwgButton();
    protected SwgButton clearButton = new SwgButton();
    
    /**
     * インスタンスを構築します。
     */
    public RdmdAbstractCommunicationMonitorPanel() throws Exception 
    {
        infoPanel.setBorderTitle("information");
        
        setLayout(new BorderLayout());
        int rowHeight = 20;
        int rowGap = 2;
        int c1x = 0;
        int c1w = 120;
        int c2x = c1x + c1w + 8;
        int c2w = 320;
        int lY = 16;
        this.add(northPanel, BorderLayout.NORTH);
        centerPanel.setLayout(new BorderLayout());
        this.add(centerPanel, BorderLayout.CENTER);
        
        // Runs before controlPanel is placed, so the buttons are already inside it when it joins
        // centerPanel.
        this.setControlPanel();
        
        // コントロールパネルを設定します。
        controlPanel.setPreferredSize(new Dimension(10, 40));
        centerPanel.add(controlPanel, BorderLayout.SOUTH);
        
        infoTextArea.setEditable(false);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        infoPanel.setLayout(new BorderLayout());
        infoPanel.add(new JScrollPane(infoTextArea), BorderLayout.CENTER);
        splitPane.add(infoPanel, JSplitPane.BOTTOM);
        splitPane.setDividerSize(2);
        // The split pane holds only infoPanel, as its bottom component, and its divider sits 280
        // pixels from the top.
        splitPane.setDividerLocation(280);
        centerPanel.add(splitPane, BorderLayout.CENTER);
    }
    
    /**
     * セッションを設定します。
     * @param session セッション
     */
    public void setSession(RdmdSession session) throws Exception
    {
        this.session = session;
    }
    
    /**
     * コントロールパネルを設定します。
     */
    protected void setControlPanel()
    {
        int buttonWidth = 120;
        int buttonHeight = 28;
        
        onLineButton.setText("On Line");
        onLineButton.addActionListener(actionListener);
        onLineButton.setEnabled(true);
        onLineButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        controlPanel.add(onLineButton, -1);
        
        offLineButton.setText("Off Line");
        offLineButton.addActionListener(actionListener);
        // Starts disabled because the panel begins in the offline state until setOnlineStatus
        // reports otherwise.
        offLineButton.setEnabled(false);
        offLineButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        controlPanel.add(offLineButton, -1);
    }
    
    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception
    {
        // Sources are compared by identity, so only these exact button instances trigger the
        // session calls.
        if (ev.getSource() == onLineButton) {
            try {
                session.open();
            } catch (Exception ex) {
                // Open and close failures are logged and shown in an error dialog instead of
                // propagating, and the button states are left unchanged.
                BcLogUtil.error(ex);
                JOptionPane.showMessageDialog(
                        this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
            }
        } else if (ev.getSource() == offLineButton) {
            try {
                session.close();
            } catch (Exception ex) {
                BcLogUtil.error(ex);
                JOptionPane.showMessageDialog(
                        this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
            }
        } else if (ev.getSource() == clearButton) {
            this.clearInformation();
        }
    }
    
    /**
     * @param isOnline
     */
    public void setOnlineStatus(boolean isOnline)
    {
        // Passing true enables only Off Line and passing false enables only On Line, so the two
        // buttons are never enabled together.
        onLineButton.setEnabled(!isOnline);
        offLineButton.setEnabled(isOnline);
    }
    
    /**
     * @param text
     */
    public void addInformation(String text)
    {
        // A newline is appended after every text, so each call adds one line to the log.
        infoTextArea.append(text + "\n");
    }
    
    public void clearInformation()
    {
        infoTextArea.setText("");
    }
}

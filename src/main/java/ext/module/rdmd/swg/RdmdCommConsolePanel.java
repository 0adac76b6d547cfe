/*
 * Builds a console panel, shown in an internal frame, for sending a typed message to a measurement
 * session. The constructor walks the shared session list and pre-fills the text area with a sample
 * message chosen by each session's device type id. The send button encodes the text and passes it
 * to that session, and the close button disposes the frame.
 */
package ext.module.rdmd.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.dbr1.common.Dbr1Constants;
import ext.module.rdmd.session.RdmdSession;
import ext.module.rdmd.ud716.common.Ud716Constants;
import ext.module.rdmd.zp261.common.Zp261Constants;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * 内部フレームで表示される通信確認パネルを構築します。
 */
public class RdmdCommConsolePanel extends SwgDecoratePanel
{
    private static final long serialVersionUID = 6962688786019075922L;
    
    SwgTextArea textArea = new SwgTextArea();
    JScrollPane textScrollPane = new JScrollPane(textArea);
    
    JInternalFrame internalFrame;
    
    RdmdSession measureSession;
    
    /**
     * インスタンスを構築します。
     * @param internalFrame 内部フレーム
     */
    public RdmdCommConsolePanel(JInternalFrame internalFrame) throws Exception
    {
        this.internalFrame = internalFrame;
        
        this.setBorderSize(24, 48, 8, 8);
        this.setOkButton("送信");
        this.setCancelButton(BcWords.getInstance().close);
        this.setDescription("送信する文字列をテキストエリアに入力し、[送信]ボタンにより送信されます。", -1);
        
        this.setComponent();

        // With an empty list a warning is shown and measureSession stays null.
        if (Dtc.getInstance().sessionList.size() > 0) {
            for (int i = 0; i < Dtc.getInstance().sessionList.size(); i++) {
                // Each pass overwrites measureSession, so after the loop it holds the last session
                // in the list, and that is the session the send button uses.
                if (!Dtc.getInstance().sessionList.get(i).getDevice().isValid) continue; // 開かれていないセッション
                measureSession = Dtc.getInstance().sessionList.get(i);
                // デバイス種別に応じたサンプル電文を設定します。
                switch (measureSession.getDevice().typeId) {
                case 51001:
                    textArea.setText(Dbr1Constants.nonNSpace);
                    break;
                case 51002:
                    textArea.setText(Dbr1Constants.nonNColon);
                    break;
                case 52201:
                    textArea.setText(Ud716Constants.measuredSample01);
                    break;
                case 52301:
                    textArea.setText(Zp261Constants.getSampleData());
                    break;
                // This type id clears the text area; type ids not listed leave whatever an earlier
                // session in the loop wrote.
                case 52501:
                    textArea.setText("");
                    break;
                default:
                    break;
                }
            }
        } else {
            String msg = "線量計測定デバイスが設定されていません。";
            JOptionPane.showMessageDialog(
                    this, msg, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
        }
    }
    
    protected void setComponent()
    {
        int c1x = 8;
        int lY = 10;
        SwgUtil.setLocation(centerPanel, textScrollPane, c1x, lY, 420.0, 180.0);
    }
    
    @Override
    protected void okButtonAction()
    {
        try {
            String tmp = textArea.getText();
            if (measureSession == null) {
                JOptionPane.showMessageDialog(
                        this, "線量計測定デバイスが設定されていません。", BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
                return;
            }
            // The text is encoded as Shift_JIS bytes before transfer; any failure, from encoding
            // or transfer, is only written to the debug log and no dialog appears.
            measureSession.transferData(tmp.getBytes("SJIS"));
            BcLogUtil.debug("メッセージを送信しました。'" + textArea.getText() + "'");
        } catch (Exception ex) {
            BcLogUtil.debug(ex);
        }
    }
    
    @Override
    protected void cancelButtonAction()
    {
        // Disposes the whole internal frame, not just this panel.
        internalFrame.dispose();
    }
}

/*
 * Shows the serial port settings in a modal dialog. The constructor puts a CommSerialPortPanel in
 * the center and fills it from the stub's serial parameters. showAsDialog wraps this panel in a
 * dialog and keeps that dialog in window, and OK and Cancel both end with close, which disposes
 * it. OK first copies the edited values into a new CommSerialParameters, hands them to the session
 * and writes them to the ZP-144 device of doseterm.xml.
 */
package ext.module.rdmd.zp144.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.awt.AwtImageHelper;
import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.CommSerialUtil;
import ext.lib.comm.swg.CommSerialPortPanel;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.zp144.client.RdmdZp144Session;
import ext.module.rdmd.zp144.common.Zp144Words;
import ext.module.rdmd.zp144.stub.RdmdZp144ReadingDataStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ZP-144通信設定パネル
 */
public class RdmdZp144SerialPortPanel extends SwgDecoratePanel {
    private static final long serialVersionUID = -8557926853380879027L;
    
    SwgNumberField validlyMinValField = new SwgNumberField(-1,0,false,"0");
    CommSerialPortPanel serialPortPanel = new CommSerialPortPanel();
    /**
     * Set only by showAsDialog; close calls window.dispose, so reaching close before a dialog is
     * shown throws NullPointerException.
     */
    Window window;
    
    /** コンストラクタ */
    public RdmdZp144SerialPortPanel() throws Exception {
        setLine();
        setOkButton(BcWords.getInstance().completion);
        setCancelButton(BcWords.getInstance().cancel);
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(serialPortPanel, BorderLayout.CENTER);
        
        // 初期値
        CommSerialParameters serialParameters = ((RdmdSerialDevice) RdmdZp144Session.getInstance().getDevice()).getSerialParameters(); // 起動時に設定されたポート
        if (serialParameters == null) serialParameters = RdmdZp144ReadingDataStub.getInstance().getSerialParameters();
        serialPortPanel.setSerialParameters(serialParameters);
    }
    
    /** [OK]ボタン処理 */
    @Override
    protected void okButtonAction() throws Exception {
        CommSerialParameters serialParameters = new CommSerialParameters();
        // Fills the passed object with the values currently shown in the panel.
        serialPortPanel.getSerialParameters(serialParameters);
        ((RdmdSerialDevice) RdmdZp144Session.getInstance().getDevice()).setSerialParameters(serialParameters); // セッションが次に開くポート
        // doseterm.xml の ZP-144 のポート(次回起動時)
        for (Node node : BcXmlUtil.getNodeList(Dtc.getInstance().getDoseTermProperties().getDocumentElement(), RdmdConstants.TAG_measureDevice)) {
            if (BcXmlUtil.getTextValue(node, RdmdConstants.TAG_typeId, "").equals(String.valueOf(RdmdConstants.DVID_zp144))) {
                BcXmlUtil.deleteChild(node, CommSerialUtil.TAG_serialPort);
                CommSerialUtil.createSerialPortNodes(serialParameters, (Element) node);
            }
        }
        Dtc.getInstance().storeDoseTermProperties();
        close();
    }
    
    /** [キャンセル]ボタン処理 */
    @Override
    protected void cancelButtonAction() throws Exception {
        close();
    }
    
    @Override
    public void close() throws Exception {
        window.dispose();
    }
    
    public void showAsDialog(Component parentCompo) throws Exception {
        JDialog dialog = SwgUtil.createDialog(parentCompo);
        dialog.getContentPane().add(this,BorderLayout.CENTER);
        dialog.setModal(true);
        dialog.setResizable(true);
        // The title-bar close button does not dispose the dialog; closing goes through the
        // listener below, which logs any exception and shows its message in an error box.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent ev) {
                try {
                    cancelButtonAction();
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                    JOptionPane.showMessageDialog(null, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        
        dialog.setTitle(Zp144Words.getInstance().通信設定);
        dialog.setIconImage(AwtImageHelper.getWindowIconImage());
        
        window = dialog;
        SwgUtil.setCenter(window,540,340);
        
        // The dialog is modal, so this call blocks until OK or Cancel disposes it.
        window.setVisible(true);
    }
    
    
}

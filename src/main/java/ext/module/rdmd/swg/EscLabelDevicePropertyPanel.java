/*
 * Holds the label-device settings dialog, where each chosen device gets its own tab, backed by a
 * parallel list of the same panels. On construction, a tab is pre-created for the device type
 * configured in EscLabelDeviceManager, showing its loaded valid flag and port. The add button opens a device picker and is enabled only
 * while no device tab exists, so at most one device is configured. Completing the dialog first
 * gathers validation messages from every tab; only when there are none does it store each tab's
 * properties by sequence number, close, and ask about restarting.
 */
package ext.module.rdmd.swg;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.comm.CommSerialUtil;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.common.RdmdConstants;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ＥＳＣラベルデバイス設定パネルクラスです。<P>
 */
public class EscLabelDevicePropertyPanel extends SwgDecoratePanel {
    
    JTabbedPane tabbedPane = new JTabbedPane();
    
    /**
     * Always holds the same panels as tabbedPane, in insertion order; every creation and removal
     * updates both.
     */
    Vector propertyPanelList = new Vector();
    
    JButton addButton = new JButton("デバイスを追加", new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
    /**
     * Card layout with a single card, the tab pane, registered under an empty name.
     */
    CardLayout cardLayout = new CardLayout(4, 4);
    
    
    /**
     * Set only by showAsDialog, so close and the OK and cancel actions depend on that method
     * having run first.
     */
    protected Window window;
    
    public EscLabelDevicePropertyPanel() throws Exception {
        setBorderSize(24, 48, 8, 8);
        northPanel.setPreferredSize(new Dimension(10, 10));
        southPanel.setPreferredSize(new Dimension(10, 40));
        
        centerPanel.setLayout(cardLayout);
        centerPanel.add(tabbedPane, "");
        
        // The configured type is only pre-built when it is above zero; the default -1 means no tab
        // is created.
        if (EscLabelDeviceManager.getInstance().deviceTypeId > 0) {
            EscAbstractPrintDevicePropertyPanel propertyPanel = createPropertyPanel(EscLabelDeviceManager.getInstance().deviceTypeId);
            Properties generalProps = new Properties();
            generalProps.setProperty("valid", String.valueOf(EscLabelDeviceManager.getInstance().isValid));
            Properties portProps = new Properties();
            portProps.putAll(CommSerialUtil.toMap(EscLabelDeviceManager.getInstance().getSerialParameters()));
            propertyPanel.setProperties(generalProps, portProps);
            tabbedPane.setSelectedComponent(propertyPanel);
        }
        
        addButton.addActionListener(actionListener);
        southPanel.add(addButton);
        
        // This gives a single tab at most: with one device present, add is disabled until that tab
        // is deleted.
        addButton.setEnabled(propertyPanelList.size() == 0);
        
        setOkButton("完了");
        setCancelButton("キャンセル");
        
    }
    
    @Override
    public void okButtonAction() throws Exception {
        
        ArrayList msgList = new ArrayList();
        
        // Every tab adds its messages to one list, so problems from all devices are shown
        // together.
        for (int i = 0; i < propertyPanelList.size(); i++) {
            EscAbstractPrintDevicePropertyPanel propertyPanel = (EscAbstractPrintDevicePropertyPanel)propertyPanelList.get(i);
            propertyPanel.setCheckMessage(msgList);
        }
        
        if (msgList.size() > 0) {
            JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
            // With any message the method returns here, storing nothing and keeping the dialog
            // open.
            return;
        }
        
        
        try {
            for (int i = 0; i < propertyPanelList.size(); i++) {
                EscAbstractPrintDevicePropertyPanel propertyPanel = (EscAbstractPrintDevicePropertyPanel)propertyPanelList.get(i);
                Properties generalProps = new Properties();
                Properties portProps = new Properties();
                
                propertyPanel.storeProperties(generalProps, portProps);
                // Sequence numbers start at 1, so the first tab is stored as device 1.
                storeDeviceProperties(i + 1, generalProps, portProps);
            }
            if (propertyPanelList.size() == 0 && EscLabelDeviceManager.getInstance().deviceTypeId > 0) {
                // The only device was deleted: the file is written without a device element.
                BcXmlUtil.output(BcXmlUtil.createDocument("config"), new File(AfbApplication.getInstance().toReal("${ROOT}config/brother_pt9300pc.xml")), true);
            }
            
            // The dialog is disposed before the restart question appears.
            close();
            
            String msg = "設定した内容を有効とするにはシステムの再起動が必要です。再起動を行いますか？";
            JOptionPane.showConfirmDialog(this, msg, BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION);
        } catch (Exception ex) {
            // A failure while storing is logged and shown to the user, and the dialog is not
            // closed.
            BcLogUtil.error(ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
        }
        
        
    }
    
    @Override
    public void actionPerformed2(ActionEvent ev) throws Exception {
        super.actionPerformed2(ev);
        EscAbstractPrintDevicePropertyPanel propertyPanel = null;
        
        if (ev.getSource() == addButton) {
            EscSelectPrintDeviceDialog selectDeviceDialog = new EscSelectPrintDeviceDialog();
            // The picker is modal, so this call blocks and returns -1 when it is cancelled.
            int selectedDeviceId = selectDeviceDialog.select(this);
            
            if (selectedDeviceId > 0) {
                propertyPanel = createPropertyPanel(selectedDeviceId);
                tabbedPane.setSelectedComponent(propertyPanel);
            }
            // Runs whether or not a device was chosen, so the button state always matches the
            // list.
            addButton.setEnabled(propertyPanelList.size() == 0);
        }
    }
    
    /**
     * Device id 21001 builds the Brother tab and 21101 builds the Sato tab. Each one gets its
     * defaults, is added to the list and to the tabs, and is returned. Any other id adds nothing
     * and returns null.
     */
    public EscAbstractPrintDevicePropertyPanel createPropertyPanel(int deviceId) throws Exception {
        EscAbstractPrintDevicePropertyPanel panel = null;
        
        switch (deviceId) {
            case 21001:
                EscBrotherPT9300PropertyPanel brotherPT9300PropertyPanel = new EscBrotherPT9300PropertyPanel(deviceId, this);
                brotherPT9300PropertyPanel.setDefault();
                propertyPanelList.add(brotherPT9300PropertyPanel);
                tabbedPane.addTab(RdmdConstants.getDeviceName(deviceId), brotherPT9300PropertyPanel);
                
                panel = brotherPT9300PropertyPanel;
                
                break;
            case 21101:
                EscSatoRt12PropertyPanel satoRt12PropertyPanel = new EscSatoRt12PropertyPanel(deviceId, this);
                satoRt12PropertyPanel.setDefault();
                propertyPanelList.add(satoRt12PropertyPanel);
                tabbedPane.addTab(RdmdConstants.getDeviceName(deviceId), satoRt12PropertyPanel);
                
                panel = satoRt12PropertyPanel;
                break;
        }
        
        return panel;
    }
    
    /**
     * Called from a tab's delete button. The list and the tabs are kept in step, and add becomes
     * available again once the list is empty.
     */
    public void removePropertyPanel(EscAbstractPrintDevicePropertyPanel propertyPanel) {
        propertyPanelList.remove(propertyPanel);
        tabbedPane.remove(propertyPanel);
        addButton.setEnabled(propertyPanelList.size() == 0);
    }
    
    /**
     * Writes the device to the settings file that EscLabelDeviceManager loads at start; the file
     * holds one device, and its debug flag is kept as loaded.
     */
    public synchronized void storeDeviceProperties(int deviceSeq, Properties generalProps, Properties portProps) throws Exception {
        Document domDoc = BcXmlUtil.createDocument("config");
        Node deviceNode = BcXmlUtil.addElement(domDoc.getDocumentElement(), "device");
        BcXmlUtil.setTextValue(deviceNode, "typeId", generalProps.getProperty("typeId"));
        BcXmlUtil.setTextValue(deviceNode, "valid", generalProps.getProperty("valid"));
        BcXmlUtil.setTextValue(deviceNode, "debug", String.valueOf(EscLabelDeviceManager.getInstance().isDebug));
        CommSerialUtil.createSerialPortNodes(CommSerialUtil.createSerialParameters(portProps), (Element) deviceNode);
        BcXmlUtil.output(domDoc, new File(AfbApplication.getInstance().toReal("${ROOT}config/brother_pt9300pc.xml")), true);
    }
    
    @Override
    public void cancelButtonAction() throws Exception {
        super.cancelButtonAction();
        close();
    }
    
    @Override
    public void close() {
        // Disposing the window ends the modal setVisible call in showAsDialog.
        window.dispose();
    }
    
    /**
     * The panel is shown in a modal dialog, so this call blocks until the dialog is disposed.
     * Closing the window from its frame runs the same validate-and-store path as the complete
     * button.
     */
    public void showAsDialog(Component ownerCompo) throws Exception {
        JDialog dialog = SwgUtil.createDialog(ownerCompo);
        window = dialog;
        dialog.getContentPane().add(this, "Center");
        dialog.setResizable(true);
        dialog.setModal(true);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent ev) {
                try {
                    okButtonAction();
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });
        dialog.setTitle("ラベルデバイスプロパティ");
        SwgUtil.setCenter(dialog, 720, 600);
        dialog.setVisible(true);
    }
}

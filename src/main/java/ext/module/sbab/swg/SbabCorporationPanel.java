/*
 * Dialog for editing the single MSDS company record, always id 1. The constructor lays out eight
 * rows of a label and a text field and loads the record at once through SbabGeneralStub, so
 * building the panel already needs the server. The completion button, and also the window close
 * button, send every field back through the putCorporation remote method and then dispose the
 * dialog, while cancel disposes without sending.
 */
package ext.module.sbab.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.model.SbabCorporation;
import ext.module.sbab.rmo.SbabCorporationRMO;
import ext.scf.client.ScfClientContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * MSDS会社情報の設定パネル
 */
public class SbabCorporationPanel extends SwgDecoratePanel {
    
    SwgTextField nameField = new SwgTextField();
    SwgTextField addressField = new SwgTextField();
    SwgTextField sectionField = new SwgTextField();
    SwgTextField chargerField = new SwgTextField();
    SwgTextField telNoField = new SwgTextField();
    SwgTextField faxNoField = new SwgTextField();
    SwgTextField emergencyTelNoField = new SwgTextField();
    SwgTextField emergencyFaxNoField = new SwgTextField();
    
    /**
     * Set by showAsDialog before the dialog becomes visible; close disposes through it, so the
     * panel can only be closed after showAsDialog has run.
     */
    protected Window window;
    
    
    public SbabCorporationPanel() throws Exception {
        setBorderSize(24, 48, 8, 8);
        setOkButton(BcWords.getInstance().completion);
        setCancelButton(BcWords.getInstance().cancel);
        
        setComponent();
        
        loadData(1);
    }
    
    
    void setComponent() {
        // Absolute layout: labels sit at x 4 with width 140, fields at x 4+140+4 = 148 with width
        // 320, and each row moves down by 20+4 = 24, so the eight rows start at y 4, 28, 52 and so
        // on up to 4+7*24 = 172.
        int rowHeight = 20;
        int rowGap = 4;

        int c1x = 4;
        int c1w = 140;
        int c2x = c1x + c1w + 4;
        int c2w = 320;
        
        int lY = 4;
        
        SwgUtil.setLocation(centerPanel, new JLabel("会社名", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, nameField, c2x, lY, c2w, rowHeight);
        lY += rowHeight + rowGap;
        
        SwgUtil.setLocation(centerPanel, new JLabel("住所", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, addressField, c2x, lY, c2w, rowHeight);
        lY += rowHeight + rowGap;

        SwgUtil.setLocation(centerPanel, new JLabel("担当部門", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, sectionField, c2x, lY, c2w, rowHeight);
        lY += rowHeight + rowGap;

        SwgUtil.setLocation(centerPanel, new JLabel("担当者", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, chargerField, c2x, lY, c2w, rowHeight);
        lY += rowHeight + rowGap;

        SwgUtil.setLocation(centerPanel, new JLabel("電話番号", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, telNoField, c2x, lY, c2w, rowHeight);
        lY += rowHeight + rowGap;

        SwgUtil.setLocation(centerPanel, new JLabel("FAX番号", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, faxNoField, c2x, lY, c2w, rowHeight);
        lY += rowHeight + rowGap;

        SwgUtil.setLocation(centerPanel, new JLabel("緊急連絡先電話番号", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, emergencyTelNoField, c2x, lY, c2w, rowHeight);
        lY += rowHeight + rowGap;

        SwgUtil.setLocation(centerPanel, new JLabel("緊急連絡先FAX番号", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, emergencyFaxNoField, c2x, lY, c2w, rowHeight);
        lY += rowHeight + rowGap;

    }
    
    @Override
    protected void okButtonAction() {
        try {
            storeData();
            
            close();
        } catch (Exception ex) {
            BcLogUtil.debug(ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
        }
    }
    
    protected void storeData() throws Exception {
        // リモート要求発行
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(SbabCorporationRMO.class.getName());
        rmiReq.setMethodName("putCorporation");
        
        SbabCorporation corporation = new SbabCorporation();
        // The id is fixed to 1, matching loadData(1) in the constructor, so a save always
        // overwrites that one record with the current text of all eight fields.
        corporation.id = 1;
        corporation.name = nameField.getText();
        corporation.address = addressField.getText();
        corporation.section = sectionField.getText();
        corporation.charger = chargerField.getText();
        corporation.telNo = telNoField.getText();
        corporation.faxNo = faxNoField.getText();
        corporation.emergencyTelNo = emergencyTelNoField.getText();
        corporation.emergencyFaxNo = emergencyFaxNoField.getText();
        
        rmiReq.addData(corporation);
        
        // Any exception from the call reaches okButtonAction, which shows the message and keeps
        // the dialog open.
        ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
    }
    
    
    /**
     * 会社情報のデータを読み込む
     * @throws Exception
     */
    protected void loadData(int corporationId) throws Exception {
        // Called from the constructor with id 1; the eight fields are filled from that record in
        // the same order in which storeData reads them back.
        SbabCorporation corporation = SbabGeneralStub.getInstance().getCorporation(corporationId);
        
        nameField.setText(corporation.name);
        addressField.setText(corporation.address);
        sectionField.setText(corporation.section);
        chargerField.setText(corporation.charger);
        telNoField.setText(corporation.telNo);
        faxNoField.setText(corporation.faxNo);
        emergencyTelNoField.setText(corporation.emergencyTelNo);
        emergencyFaxNoField.setText(corporation.emergencyFaxNo);
    }

    
    @Override
    protected void cancelButtonAction() throws Exception {
        // The base class handling runs first, then the dialog is disposed without calling
        // storeData.
        super.cancelButtonAction();
        
        close();
    }
    
    
    @Override
    public void close() {
        window.dispose();
    }
    
    
    public void showAsDialog(Component compo) throws Exception {
        // ダイアログの設定
        JDialog dialog = SwgUtil.createDialog(compo);
        // window is assigned before setVisible because the modal dialog blocks there and close
        // needs it to dispose.
        window = dialog;

        dialog.getContentPane().add(this, BorderLayout.CENTER);
        
        dialog.setResizable(true);
        dialog.setModal(true);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent ev) {
                // Closing the window saves rather than cancels: it runs okButtonAction, so a
                // failed save leaves the dialog open with an error message.
                okButtonAction();
            }
        });
        
        dialog.setTitle("MSDS会社情報設定");
        
        SwgUtil.setCenter(dialog, 540.0, 380.0);
        dialog.setVisible(true);
    }
}

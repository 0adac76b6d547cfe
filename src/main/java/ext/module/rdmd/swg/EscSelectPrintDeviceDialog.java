/*
 * Builds a small modal picker that lists the supported label-device types in a combo box and
 * returns the chosen type id. select blocks until the dialog is disposed and then returns the
 * recorded id. OK maps the combo index back to an id, while cancel leaves it at -1.
 */
package ext.module.rdmd.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.common.RdmdConstants;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;

class EscSelectPrintDeviceDialog extends SwgDecoratePanel {
    
    /**
     * Combo items are added in this order, so a combo index is also an index into this array.
     */
    int[] deviceTypeIds = new int[] { 21001,
                                      21101 };
    
    SwgComboBox deviceCombo = new SwgComboBox();
    
    /**
     * -1 means nothing was chosen; select returns it after a cancel.
     */
    int selectedDeviceId = -1;
    
    private Window window;
    
    public EscSelectPrintDeviceDialog() throws Exception {
        setBorderSize(24, 48, 8, 8);
        setOkButton(BcWords.getInstance().select);
        setCancelButton(BcWords.getInstance().cancel);
        
        for (int i = 0; i < deviceTypeIds.length; i++) {
            deviceCombo.addItem(RdmdConstants.getDeviceName(deviceTypeIds[i]));
        }
        setComponent();
        
        selectedDeviceId = -1;
    }

    protected void setComponent() {
        
        int rowHeight = 20;
        
        int labelWidth = 120;
        int x1 = 0;
        int x2 = x1 + labelWidth + 8;
        
        int lY = 16;
        
        SwgUtil.setLocation(centerPanel, new JLabel("ラベルデバイスプロパティ", JLabel.RIGHT), x1, lY, labelWidth, rowHeight);
        SwgUtil.setLocation(centerPanel, deviceCombo, x2, lY, 220, rowHeight);
        
        
    }
    
    @Override
    public void okButtonAction() {
        // Index 0 gives 21001 and index 1 gives 21101, following the array order.
        selectedDeviceId = deviceTypeIds[deviceCombo.getSelectedIndex()];
        close();
    }
    
    @Override
    public void cancelButtonAction() throws Exception {
        super.cancelButtonAction();
        // Cancel closes the dialog without changing selectedDeviceId, so select returns -1.
        close();
    }
    
    @Override
    public void close() {
        window.dispose();
    }
    
    public int select(Component ownerCompo) throws Exception {
        JDialog dialog = SwgUtil.createDialog(ownerCompo);
        window = dialog;
        dialog.getContentPane().add(this, "Center");
        dialog.setResizable(true);
        dialog.setModal(true);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent ev) {
                // Closing the window counts as choosing the item currently shown, not as a cancel.
                okButtonAction();
            }
        });
        dialog.setTitle("ラベルデバイスの選択");
        SwgUtil.setCenter(dialog, 400, 200);
        // Because the dialog is modal, this call blocks until OK, cancel or closing the window
        // disposes it.
        dialog.setVisible(true);
        
        return selectedDeviceId;
    }
}

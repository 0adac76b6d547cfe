/*
 * Settings tab for device type 21101, made of the inherited frame plus a serial-port panel. The
 * defaults tick the enable box and load the default serial parameters of the RT12 printer class.
 * Storing adds the port panel's settings and loading sets them back; validation adds nothing to the
 * empty base behaviour.
 */
package ext.module.rdmd.swg;

import ext.app.easyg2.swg.EscSatoRt12;
import ext.lib.comm.CommSerialUtil;
import ext.lib.comm.swg.CommSerialPortPanel;
import ext.lib.swg.SwgUtil;

import java.util.List;
import java.util.Properties;

class EscSatoRt12PropertyPanel extends EscAbstractPrintDevicePropertyPanel {
    
    private static final long serialVersionUID = -6304803808678934693L;
    CommSerialPortPanel serialPortPanel = new CommSerialPortPanel();
    
    public EscSatoRt12PropertyPanel(int deviceTypeId, EscLabelDevicePropertyPanel pa) throws Exception {
        super(deviceTypeId, pa);
        
        // Runs after the superclass constructor, so centerPanel already exists when the port panel
        // is added.
        setComponent();
    }
    
    protected void setComponent() {
        
        int rowHeight = 20;
        int rowGap = 2;
        int x1, lY;
        
        x1 = 8;
        lY = 16;
        
        // The port panel starts one row down, at y = 16 + 20 + 2 = 38, and occupies a fixed 240 ×
        // 190 area.
        lY = lY + rowHeight + rowGap;
        
        SwgUtil.setLocation(centerPanel, serialPortPanel, x1, lY, 240, 190);
        
    }
    
    @Override
    public void setDefault() {
        
        // A freshly added device tab starts out enabled.
        enabledCheckBox.setSelected(true);
        
        // The port panel begins with the device's default serial settings, which the user can
        // change.
        serialPortPanel.setSerialParameters(EscSatoRt12.getDefaultSerialParameters());
        
    }
    
    @Override
    public void storeProperties(Properties generalProps, Properties portProps) throws Exception {
        
        super.storeProperties(generalProps, portProps);
        storeSerialParameters(serialPortPanel, portProps);
        
    }
    
    @Override
    public void setProperties(Properties generalProps, Properties portProps) throws Exception {
        
        super.setProperties(generalProps, portProps);
        serialPortPanel.setSerialParameters(CommSerialUtil.createSerialParameters(portProps));
        
    }
    
    @Override
    public void setCheckMessage(List msgList) {
        
    }
}

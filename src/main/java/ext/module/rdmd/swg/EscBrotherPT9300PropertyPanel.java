/*
 * Settings tab for device type 21001, made of the inherited frame plus a serial-port panel. The
 * defaults tick the enable box and load the printer class's default serial parameters. Storing
 * adds the port panel's settings and loading sets them back; validation adds nothing to the empty
 * base behaviour.
 */
package ext.module.rdmd.swg;

import ext.app.easyg2.swg.EscPt9300Pc;
import ext.lib.comm.CommSerialUtil;
import ext.lib.comm.swg.CommSerialPortPanel;
import ext.lib.swg.SwgUtil;

import java.util.List;
import java.util.Properties;

class EscBrotherPT9300PropertyPanel extends EscAbstractPrintDevicePropertyPanel {
    
    CommSerialPortPanel serialPortPanel = new CommSerialPortPanel();
    
    public EscBrotherPT9300PropertyPanel(int deviceTypeId, EscLabelDevicePropertyPanel pa) throws Exception {
        super(deviceTypeId, pa);
        
        // Runs after the superclass constructor, so centerPanel already exists when the port panel
        // is placed.
        setComponent();
    }
    
    void setComponent() {
        
        int rowHeight = 20;
        int rowGap = 2;
        int x1, lY;
        
        x1 = 8;
        lY = 16;
        
        // The serial-port panel starts one row down, at y = 16 + 22 = 38, and takes a fixed 240 ×
        // 190 area.
        lY = lY + rowHeight + rowGap;
        SwgUtil.setLocation(centerPanel, serialPortPanel, x1, lY, 240, 190);
        
        
    }
    
    @Override
    public void setDefault() {
        
        // A newly created device tab starts out enabled.
        enabledCheckBox.setSelected(true);
        
        serialPortPanel.setSerialParameters(EscPt9300Pc.getDefaultSerialParameters());
        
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

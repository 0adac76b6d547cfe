/*
 * Provides the common frame for one label-device tab: a free center area for device-specific
 * settings, and a bottom strip with an enable checkbox and a delete button. It keeps a reference
 * to the owning settings panel, and a delete click asks that owner to remove this tab. Storing
 * puts the type id and the enable box in the general properties and, through storeSerialParameters,
 * a tab's port settings in the port properties under the attribute names of a serialPort element;
 * loading sets the enable box back from the general properties. The default and validate hooks do
 * nothing here and are overridden per device.
 */
package ext.module.rdmd.swg;

import ext.lib.awt.AwtImageHelper;
import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.CommSerialUtil;
import ext.lib.comm.swg.CommSerialPortPanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

abstract class EscAbstractPrintDevicePropertyPanel extends SwgPanel {
    
    int deviceTypeId;
    JPanel southPanel = new JPanel();
    JPanel centerPanel = new JPanel();
    JCheckBox enabledCheckBox = new JCheckBox();
    /**
     * Owning settings panel, used only to remove this tab when delete is pressed.
     */
    EscLabelDevicePropertyPanel pa;
    final JButton deleteButton = new JButton("このデバイスを削除", new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
    
    public EscAbstractPrintDevicePropertyPanel(int deviceTypeId, EscLabelDevicePropertyPanel pa) throws Exception {
        this.deviceTypeId = deviceTypeId;
        this.pa = pa;
        setLayout(new BorderLayout());
        
        // A 44-pixel strip leaves room for the 32-pixel-high delete button placed at y = 8.
        southPanel.setPreferredSize(new Dimension(10, 44));
        add(southPanel, BorderLayout.SOUTH);
        add(centerPanel, BorderLayout.CENTER);
        
        // The inherited listener is used; a delete click is recognised by its source in
        // actionPerformed2.
        deleteButton.addActionListener(actionListener);
        
        int rowHeight = 20;
        int labelWidth = 160;
        int x1 = 8;
        int x2 = x1 + labelWidth + 8;
        int lY = 8;
        
        SwgUtil.setLocation(southPanel, new JLabel("このデバイスを有効とする", JLabel.RIGHT), x1, lY, labelWidth, rowHeight);
        SwgUtil.setLocation(southPanel, enabledCheckBox, x2, lY, 80, rowHeight);
        
        // The button sits at x = 168 + 160 = 328, to the right of the checkbox column.
        SwgUtil.setLocation(southPanel, deleteButton, x2 + 160, lY, 240, 32);
        
    }
    
    /**
     * The default and validate hooks are empty, so a subclass that does not override one gets no
     * defaults and reports no messages.
     */
    public void setDefault() {
    }
    
    public void storeProperties(Properties generalProps, Properties portProps) throws Exception {
        generalProps.setProperty("typeId", Integer.toString(deviceTypeId));
        generalProps.setProperty("valid", Boolean.toString(enabledCheckBox.isSelected()));
    }
    
    void storeSerialParameters(CommSerialPortPanel serialPortPanel, Properties portProps) {
        CommSerialParameters serialParameters = new CommSerialParameters();
        serialPortPanel.getSerialParameters(serialParameters);
        portProps.putAll(CommSerialUtil.toMap(serialParameters));
    }
    
    public void setProperties(Properties generalProps, Properties portProps) throws Exception {
        enabledCheckBox.setSelected(Boolean.parseBoolean(generalProps.getProperty("valid")));
    }
    
    public void setCheckMessage(List msgList) {
        
    }
    
    @Override
    public void actionPerformed2(ActionEvent ev) throws Exception {
        // The superclass handling runs first. Removing this panel afterwards drops it from the
        // owner's list and its tabs and re-enables the owner's add button.
        super.actionPerformed2(ev);
        
        if (ev.getSource() == deleteButton) {
            pa.removePropertyPanel(this);
        }
    }
}

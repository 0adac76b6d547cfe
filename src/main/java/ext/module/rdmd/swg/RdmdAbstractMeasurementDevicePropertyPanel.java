/*
 * Base panel for one measurement device's properties: subclasses fill centerPanel and implement
 * getDevice, while this class lays out a south strip with a validity check box, a set-defaults
 * button and a delete button. Both buttons route to actionPerformed2, which either calls the
 * overridable setDefault or asks the owning RdmdMeasuremrntDevicePropertyPanel to remove this
 * panel.
 */
package ext.module.rdmd.swg;

import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.device.RdmdAbstractDevice;
import ext.module.rdmd.device.RdmdSerialDevice;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 計測器プロパティーパネルで使用されるもっとも基本的なパネルです。
 */
public abstract class RdmdAbstractMeasurementDevicePropertyPanel extends    SwgPanel
{
    protected int deviceTypeId;
    
    protected JPanel southPanel = new JPanel();
    
    protected JPanel centerPanel = new JPanel();
    
    protected JCheckBox validCheckBox = new JCheckBox();
    
    protected SwgNumberField coefficientField = new SwgNumberField(-1, 3, false, "0");
    
    protected SwgButton setDeafultButton = new SwgButton("デフォルトを設定");
    
    protected SwgButton deleteButton = new SwgButton("このデバイスを削除",
            new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
    
    /**
     * Owner panel; the delete button hands this instance to its removePropertyPanel.
     */
    protected RdmdMeasuremrntDevicePropertyPanel pa;
    
    /**
     * インスタンスを構築します。
     */
    public RdmdAbstractMeasurementDevicePropertyPanel(
            int deviceTypeId, RdmdMeasuremrntDevicePropertyPanel pa) throws Exception
    {
        this.deviceTypeId = deviceTypeId;
        this.pa = pa;
        
        this.setLayout(new BorderLayout());
        
        southPanel.setPreferredSize(new Dimension(10, 44));
        this.add(southPanel, BorderLayout.SOUTH);
        
        this.add(centerPanel, BorderLayout.CENTER);
        
        setDeafultButton.addActionListener(this.actionListener);
        deleteButton.addActionListener(this.actionListener);
        
        int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
        int colGap = SwgUtil.getColGap(getFont());
        int c1x = 8;
        int c1w = 160;
        // The second column starts after the label column plus a font-dependent gap; with a gap of
        // 4 it starts at 8 + 160 + 4 = 172.
        int c2x = c1x + c1w + colGap;
        
        int ly = 8;
        SwgUtil.setLocation(southPanel,
                new JLabel("このデバイスを有効とする", SwingConstants.TRAILING),
                c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(southPanel, validCheckBox, c2x, ly, 80.0, rowHeight);
        
        // Buttons are placed relative to the second column: with c2x at 172 they start at 272 and
        // 472, each 180 wide.
        SwgUtil.setLocation(southPanel, setDeafultButton, c2x + 100, ly, 180.0, 32.0);
        SwgUtil.setLocation(southPanel, deleteButton, c2x + 300, ly, 180.0, 32.0);
    }
    
    /**
     * Adds nothing here; msgList is left unchanged.
     */
    public void setCheckMessage(List msgList)
    {
        
    }
    
    /**
     * 計測器プロパティを取得します。
     * @return 計測器プロパティ
     */
    public abstract RdmdAbstractDevice getDevice() throws Exception;

    /** 計測器プロパティを画面に設定します(各機器のパネルの setDevice)。 */
    public abstract void setDevice(RdmdSerialDevice device) throws Exception;
   
    /**
     * Does nothing here, so the set-defaults button has no effect unless a subclass overrides this
     * method.
     */
    public void setDefault()
    {
        
    }
    
    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception
    {
        // The superclass handler runs first, before the button checks below.
        super.actionPerformed2(ev);
        
        if (ev.getSource() == setDeafultButton) {
            this.setDefault();
        } else if (ev.getSource() == deleteButton) {
            pa.removePropertyPanel(this);
        }
    }
}

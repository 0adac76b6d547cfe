/*
 * A property panel for a serial-connected measurement device. It lets the user edit a minimum
 * valid value after sensitivity correction and the serial port parameters. getDevice turns the
 * screen into a new RdmdSerialDevice, storing the minimum as text under the property key
 * "validlyMinimumValue". setDevice reads the same key back, so the key string must match in both.
 * setDefault supplies the serial parameters from Zp261Constants.
 */
package ext.module.rdmd.zp261.swg;

import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.swg.CommSerialPortPanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.swg.RdmdAbstractMeasurementDevicePropertyPanel;
import ext.module.rdmd.swg.RdmdMeasuremrntDevicePropertyPanel;
import ext.module.rdmd.zp261.common.Zp261Constants;

import java.util.List;

import javax.swing.JLabel;

/*
 * シリアル線量計のプロパティ入力パネル
 */
public class MdZp261cLocalPropertyPanel extends RdmdAbstractMeasurementDevicePropertyPanel {
    private static final long serialVersionUID = -8416695302507940100L;

    /**
     * Its initial text "0" matches the fallback that setDevice uses when the property is absent.
     */
    SwgNumberField validlyMinValField = new SwgNumberField(-1, 0, false, "0");
    CommSerialPortPanel serialPortPanel = new CommSerialPortPanel();
    public MdZp261cLocalPropertyPanel(int measurementDeviceTypeId, RdmdMeasuremrntDevicePropertyPanel parent) throws Exception {
        super(measurementDeviceTypeId, parent);
        this.setComponent();
    }
    protected void setComponent() {
        final int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
        final int rowGap = SwgUtil.getRowGap(this.getFont());
        final int colGap = SwgUtil.getColGap(this.getFont());
        // Layout uses a 160-wide label column at x=8. Fields start at c2x = 168 + colGap, and rows
        // begin at y=16.
        int c1x = 8;
        int c1w = 160;
        int c2x = c1x + c1w + colGap;
        int ly = 16;
        // 最小有効値
        SwgUtil.setLocation(this.centerPanel, new JLabel("感度補正後の最小有効値", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this.centerPanel, validlyMinValField, c2x, ly, 80, rowHeight);
        // The unit label goes 84 px right of the field start, which leaves a 4 px gap after the
        // 80-wide field.
        SwgUtil.setLocation(this.centerPanel, new JLabel("mSv", JLabel.LEFT), c2x + 84, ly, 40, rowHeight);
        ly += rowHeight + rowGap;
        // Advancing twice leaves one empty row before the serial port panel.
        ly += rowHeight + rowGap;

        // シリアルパネル
        SwgUtil.setLocation(this.centerPanel, serialPortPanel, c1x, ly, 240, 190);
    }
    /*
     * デフォルト値セット
     */
    @Override
    public void setDefault() {
        // The valid checkbox comes from the parent panel. Defaults set it to checked, but the
        // minimum value field is left as is.
        this.validCheckBox.setSelected(true);
        this.serialPortPanel.setSerialParameters(Zp261Constants.getDefaultSerialParameters());
    }
    /*
     * 入力チェック
     */
    @Override
    public void setCheckMessage(List msgList) {
    }
    /*
     * 画面 → プロパティで使用するオブジェクトに展開する
     */
    @Override
    public RdmdSerialDevice getDevice() throws Exception {
        // Each call returns a new device carrying only the minimum value and the serial
        // parameters. The field text is stored unparsed.
        RdmdSerialDevice serialDevice = new RdmdSerialDevice();
        serialDevice.setSerialParameters(new CommSerialParameters()); // 画面のポート設定の入れ物
        serialDevice.props.setProperty("validlyMinimumValue", this.validlyMinValField.getText());
        // The panel writes into the parameter object that the device already holds, rather than
        // handing it a new one.
        this.serialPortPanel.getSerialParameters(serialDevice.getSerialParameters());
        return serialDevice;
    }
    /*
     * プロパティで使用するオブジェクト → 画面に展開する
     */
    public void setDevice(RdmdSerialDevice serialDevice) throws Exception {
        // When the property is absent, the field shows "0", the same as its initial text.
        this.validlyMinValField.setText(serialDevice.props.getProperty("validlyMinimumValue", "0"));

        this.serialPortPanel.setSerialParameters(serialDevice.getSerialParameters());
    }
}

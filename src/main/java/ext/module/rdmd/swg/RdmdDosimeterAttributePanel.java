/*
 * Holds the input fields for one dosimeter's attributes and copies values between them and an
 * RdmdDosimeter: setData fills the fields from the object, and getData writes the field contents
 * back into a caller-supplied object. The mode combo's two entries map to mode ids, and the
 * coefficient and limit fields carry doubles as text.
 */
package ext.module.rdmd.swg;

import ext.base.core.BcNumberUtil;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.module.rdmd.model.RdmdDosimeter;

import java.util.List;

/**
 * 線量計属性パネルを構築します。
 */
public class RdmdDosimeterAttributePanel extends SwgPanel
{
    private static final long serialVersionUID = -5116243442476646116L;
    
    protected final SwgTextField codeField = new SwgTextField();
    
    protected final SwgComboBox modeCombo = new SwgComboBox();
    
    protected final SwgNumberField coefficient01Field = new SwgNumberField(-1, 3, false, "0");
    protected final SwgNumberField coefficient02Field = new SwgNumberField(-1, 3, false, "0");
    protected final SwgNumberField coefficient03Field = new SwgNumberField(-1, 3, false, "0");
    protected final SwgNumberField coefficient04Field = new SwgNumberField(-1, 3, false, "0");
    
    protected final SwgNumberField limit01Field = new SwgNumberField(-1, 3, false, "0");
    protected final SwgNumberField limit02Field = new SwgNumberField(-1, 3, false, "0");
    
    protected final SwgTextField noteField = new SwgTextField();
    
    /**
     * インスタンスを構築します。
     */
    public RdmdDosimeterAttributePanel() throws Exception
    {
        // Item order matters: index 0 is normal measurement and index 1 is the background mode,
        // matching the mapping in setData and getData.
        modeCombo.addItem("通常測定");
        modeCombo.addItem("バックグランド用");
    }
    
    /**
     * @param msgList チェックメッセージリスト
     */
    public void getCheckMessage(List msgList)
    {
        
    }
    
    /**
     * データをセットします。
     */
    public void setData(RdmdDosimeter dosimeter) throws Exception
    {
        codeField.setText(dosimeter.code);
        // 91: バックグランド用, それ以外: 通常測定
        switch (dosimeter.modeId) {
        case 91:
            modeCombo.setSelectedIndex(1);
            break;
        default:
            modeCombo.setSelectedIndex(0);
            break;
        }
        // Doubles are shown in Java's default text form, so 2.0 appears as "2.0".
        coefficient01Field.setText(Double.toString(dosimeter.coefficient01));
        coefficient02Field.setText(Double.toString(dosimeter.coefficient02));
        coefficient03Field.setText(Double.toString(dosimeter.coefficient03));
        coefficient04Field.setText(Double.toString(dosimeter.coefficient04));
        limit01Field.setText(Double.toString(dosimeter.limit01));
        limit02Field.setText(Double.toString(dosimeter.limit02));
        noteField.setText(dosimeter.note);
    }
    
    /**
     * データを取得します。
     */
    public void getData(RdmdDosimeter dosimeter) throws Exception
    {
        // The passed object is updated in place; nothing new is created.
        dosimeter.code = codeField.getText();
        // Index 1 writes mode id 91 and anything else writes 1, so a dosimeter loaded with mode id
        // 5 comes back as 1 after a setData and getData round trip.
        switch(modeCombo.getSelectedIndex()) {
        case 1: 
            dosimeter.modeId = 91;
            break;
        default:
            dosimeter.modeId = 1;
            break;
        }
        dosimeter.coefficient01 = BcNumberUtil.parseDouble(coefficient01Field.getText());
        dosimeter.coefficient02 = BcNumberUtil.parseDouble(coefficient02Field.getText());
        dosimeter.coefficient03 = BcNumberUtil.parseDouble(coefficient03Field.getText());
        dosimeter.coefficient04 = BcNumberUtil.parseDouble(coefficient04Field.getText());
        dosimeter.limit01 = BcNumberUtil.parseDouble(limit01Field.getText());
        dosimeter.limit02 = BcNumberUtil.parseDouble(limit02Field.getText());
        dosimeter.note = noteField.getText();
    }
}

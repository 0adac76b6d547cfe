/*
 * Lays out a read-only display of one reading: read date and time, dosimeter number, and dose in
 * uSv, as label and field rows at fixed pixel positions. The constructor builds the layout once.
 * setZp144ReadingData only keeps the data object, so field values come from code that writes the
 * package-access fields directly.
 */
package ext.module.rdmd.zp144.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgDateTimeField;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.zp144.common.Zp144Words;
import ext.module.rdmd.zp144.model.Zp144ReadingData;

import javax.swing.JLabel;

class RdmdZp144ReadingResultSubPanel extends SwgPanel {
    private static final long serialVersionUID = -7559535728028076146L;
    
    SwgDateTimeField readDateTimeField = new SwgDateTimeField();
    SwgTextField dosimeterNumberField = new SwgTextField();
    SwgNumberField doseUsvField = new SwgNumberField(-1,0,false,"0");
    
    protected Zp144ReadingData zp144ReadingData;
    
    public RdmdZp144ReadingResultSubPanel() throws Exception {
        setComponent();
    }
    
    /**
     * Stores the reference only; no field on the panel is updated here.
     */
    public void setZp144ReadingData(Zp144ReadingData zp144ReadingData) {
        this.zp144ReadingData = zp144ReadingData;
    }
    
    /** コンポーネントを配置 */
    protected void setComponent() throws Exception {
        Zp144Words words = Zp144Words.getInstance();
        RdmdWords commWords = RdmdWords.getInstance();
        
        // Row height follows the panel font, and each row moves ly down by rowHeight plus rowGap,
        // so rows stay evenly spaced at any font size.
        int rowHeight = SwgUtil.getTextFieldHeight(getFont(),null);
        SwgUtil.getBrowsButtonHeight(getFont(),null);
        int rowGap = SwgUtil.getRowGap(getFont()); // 行間
        int colGap = SwgUtil.getColGap(getFont()); // 列間
        
        int c1x = 0; // col-1 x
        int c1w = 100; // col-1 width
        
        // The second column starts to the right of the 100 px label column plus the column gap;
        // with a gap of 8 it would start at x = 108.
        int c2x = c1x + c1w + colGap; // col-2 x
        
        int ly = 16; // line y
        
        
        SwgUtil.setLocation(this, new JLabel(words.読込日時,JLabel.RIGHT), c1x,ly,c1w,rowHeight);
        SwgUtil.setLocation(this, readDateTimeField, c2x,ly,-1,rowHeight);
        ly +=(rowHeight + rowGap);
        
        SwgUtil.setLocation(this, new JLabel(BcStringUtil.marge2(commWords.線量計番号),4), c1x,ly,c1w,rowHeight);
        SwgUtil.setLocation(this, dosimeterNumberField, c2x,ly,40,rowHeight);
        ly +=(rowHeight + rowGap);
        
        SwgUtil.setLocation(this, new JLabel("線量",JLabel.RIGHT), c1x,ly,c1w,rowHeight);
        SwgUtil.setLocation(this, doseUsvField, c2x,ly,50,rowHeight);
        // The unit label sits 4 px past the 50 px dose field, at c2x + 54.
        SwgUtil.setLocation(this, new JLabel("(uSv)",JLabel.RIGHT), c2x+50+4,ly,40,rowHeight);
        ly +=(rowHeight + rowGap);
        
        SwgUtil.setEditable(this, false);
    }
    
}

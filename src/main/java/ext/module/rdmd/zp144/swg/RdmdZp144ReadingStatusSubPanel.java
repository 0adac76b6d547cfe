/*
 * Builds a read-only panel of communication status: dosimeter number, sent data, received data and
 * trend block number, each as a label and field row at fixed positions. The fields have package
 * access and there is no setter, so code in the same package writes them directly.
 */
package ext.module.rdmd.zp144.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.common.RdmdWords;

import javax.swing.JLabel;

class RdmdZp144ReadingStatusSubPanel extends SwgPanel {
    private static final long serialVersionUID = 4139252752622644736L;
    
    SwgTextField dosimeterNumberField = new SwgTextField();
    SwgTextField sendDataField = new SwgTextField();
    SwgTextField receiveDataField = new SwgTextField();
    SwgNumberField trendBlockNomberField = new SwgNumberField(-1,0,false,"0");
    
    public RdmdZp144ReadingStatusSubPanel() throws Exception {
        // Editing is turned off only after setComponent has placed every field.
        setComponent();
        SwgUtil.setEditable(this, false);
    }
    
    protected void setComponent() throws Exception {
        RdmdWords commWords = RdmdWords.getInstance();
        
        int rowHeight = SwgUtil.getTextFieldHeight(getFont(),null);
        SwgUtil.getBrowsButtonHeight(getFont(),null);
        int rowGap = SwgUtil.getRowGap(getFont()); // 行間
        int colGap = SwgUtil.getColGap(getFont()); // 列間
        
        int c1x = 0; // col-1 x
        int c1w = 100; // col-1 width
        
        int c2x = c1x + c1w + colGap; // col-2 x
        
        int ly = 16; // line y
        
        // Labels use a fixed height of 24 while fields use the font-based rowHeight, so with
        // larger fonts the two heights may differ.
        SwgUtil.setLocation(this, new JLabel(BcStringUtil.marge2(commWords.線量計番号),JLabel.RIGHT), c1x,ly,c1w,24);
        SwgUtil.setLocation(this, dosimeterNumberField, c2x,ly,60,rowHeight);
        ly +=(rowHeight + rowGap);
        
        SwgUtil.setLocation(this, new JLabel(commWords.送信,JLabel.RIGHT), c1x,ly,c1w,24);
        // The send and receive fields are 500 px wide, the widest on the panel.
        SwgUtil.setLocation(this, sendDataField, c2x,ly,500,rowHeight);
        ly +=(rowHeight + rowGap);
        
        SwgUtil.setLocation(this, new JLabel(commWords.受信,JLabel.RIGHT), c1x,ly,c1w,24);
        SwgUtil.setLocation(this, receiveDataField, c2x,ly,500,rowHeight);
        ly +=(rowHeight + rowGap);
        
        SwgUtil.setLocation(this, new JLabel(commWords.トレンドブロック番号,JLabel.RIGHT), c1x,ly,c1w,24);
        SwgUtil.setLocation(this, trendBlockNomberField, c2x,ly,40,rowHeight);
        ly +=(rowHeight + rowGap);
        
    }
    
}

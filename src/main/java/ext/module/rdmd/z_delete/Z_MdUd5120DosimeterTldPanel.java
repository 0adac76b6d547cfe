/*
 * Provides dosimeter attribute fields for code and note. The constructor lays them out, and a
 * check on the code text adds messages to a list supplied by the caller. Loading and saving the
 * dosimeter is left to the superclass.
 */
package ext.module.rdmd.z_delete;

import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.swg.RdmdDosimeterAttributePanel;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class Z_MdUd5120DosimeterTldPanel extends RdmdDosimeterAttributePanel {

  public Z_MdUd5120DosimeterTldPanel() throws Exception {
    setComponent();
  }
  
  /**
   * Labels sit in a column at x=0 that is 140 wide. Fields start at 140+colGap, with the code
   * field 120 wide at y=16 and the note field 400 wide one row (rowHeight+rowGap) lower.
   */
  protected void setComponent() 
  {
    int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
    int rowGap = SwgUtil.getRowGap(this.getFont());
    int colGap = SwgUtil.getColGap(this.getFont());
    int c1x, c1w, c2x, ly;

    c1x = 0;
    c1w = 140;
    c2x = c1x + c1w + colGap;

    ly = 16;
    SwgUtil.setLocation(this, new JLabel(RdexWords.getInstance().線量計コード, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation(this, codeField, c2x, ly, 120.0, rowHeight);

    ly += (rowHeight + rowGap);
    SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().note, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation(this, noteField, c2x, ly, 400.0, rowHeight);
  }
  
  public void getCheckMessage(List msgList) 
  {
    // Passes the code text to BcDataCheckUtil.textLength with the argument 3 and the code label,
    // and any resulting message is appended to msgList.
    BcDataCheckUtil.textLength(this.codeField.getText(), 3, false, RdexWords.getInstance().線量計コード, msgList);
  }
  
  public void setData(RdmdDosimeter dosimeter) throws Exception {
    super.setData(dosimeter);
  }

  
  public void getData(RdmdDosimeter dosimeter) throws Exception {
    super.getData(dosimeter);
  }
}

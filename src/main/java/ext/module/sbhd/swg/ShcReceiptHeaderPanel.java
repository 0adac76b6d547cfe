/*
 * Builds the header form that identifies a handled substance and copies its fields between the
 * widgets and a SbhdShhd. The constructor lays the widgets out through setComponent and then makes
 * the id field read-only, so the id is only displayed. getDataCheckMessage requires a substance
 * name, getData copies the editable values into shhd, and setData loads them back together with
 * the id.
 */
package ext.module.sbhd.swg;

import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDateTimeField;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonControl;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.swg.SbabSubsAttrControl;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.model.SbhdShhd;

import java.util.List;

import javax.swing.JLabel;

/**
 * 取扱物質情報パネルクラスです。
 */
public class ShcReceiptHeaderPanel extends SwgPanel
{
   private static final long serialVersionUID = 4205233828774413098L;

   /**
    * Shows shhd.id; getData never reads it back, so the id cannot be changed from this panel.
    */
   SwgNumberField          idField       = new SwgNumberField(-1, 0, false, "0");
   SbabSubsAttrControl     substanceAttributeControl = new SbabSubsAttrControl();
   SwgTextField            code01Field   = new SwgTextField();
   SwgTextField            code02Field   = new SwgTextField();
   SwgTextField            nameField     = new SwgTextField();
   SwgDateTimeField        entryDateTimeField = new SwgDateTimeField(2);
   /**
    * The person picker is built with the selection dialog obtained from PsniGeneralSutb, so that
    * stub must be reachable whenever this panel is constructed.
    */
   PsniPersonControl       personControl = new PsniPersonControl(PsniGeneralSutb.getInstance().getSelectPersonDialog());
   SwgTextField            noteField     = new SwgTextField();

   //--------------------------------------------------------------------------
   public ShcReceiptHeaderPanel() throws Exception
   {
      setComponent();
      idField.setEditable(false); //ID
   }

   //--------------------------------------------------------------------------
   public void setComponent() throws Exception
   {
      int rowHeight  = SwgUtil.getTextFieldHeight(this.getFont(), null);
      int rowHeight2 = SwgUtil.getBrowsButtonHeight(this.getFont(), null);
      int rowGap     = SwgUtil.getRowGap(this.getFont());
      int colGap     = SwgUtil.getColGap(this.getFont());

      int c1x = 0;
      int c1w = SwgUtil.getTextFieldSize(this.getFont(), 12).width;
      int c2x = c1x + c1w + colGap;

      // Rows start one row height down and step by the row's height plus rowGap; rows with
      // browse-button controls use rowHeight2 instead.
      int ly = rowHeight;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().取扱物質ID, JLabel.RIGHT),    c1x,     ly, c1w, rowHeight);
      SwgUtil.setLocation(this, idField,                                                        c2x,     ly, 60,  rowHeight);

      ly = ly + rowHeight + rowGap;
      // The label uses rowHeight2 so it lines up with the taller attribute control beside it.
      SwgUtil.setLocation(this, new JLabel(SbabWords.getInstance().物質属性, JLabel.RIGHT),     c1x,     ly, c1w, rowHeight2);
      SwgUtil.setLocation(this, substanceAttributeControl,                                    c2x,     ly, 360, rowHeight2);

      ly = ly + rowHeight2 + rowGap;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().物質コード１, JLabel.RIGHT), c1x,     ly, c1w, rowHeight);
      SwgUtil.setLocation(this, code01Field,                                                  c2x,     ly, 120, rowHeight);
      // Code 2 shares the code 1 row, shifted 240 pixels right: its label at c1x+240 and its
      // 120-wide field at c2x+240.
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().物質コード２, JLabel.RIGHT), c1x+240, ly, c1w, rowHeight);
      SwgUtil.setLocation(this, code02Field,                                                  c2x+240, ly, 120, rowHeight);

      ly = ly + rowHeight + rowGap;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().物質名, JLabel.RIGHT),      c1x,     ly, c1w, rowHeight);
      SwgUtil.setLocation(this, nameField,                                                    c2x,     ly, 360, rowHeight);

      ly = ly + rowHeight + rowGap;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().取扱責任者, JLabel.RIGHT),  c1x,     ly, c1w, rowHeight2);
      SwgUtil.setLocation(this, personControl,                                                c2x,     ly, 360, rowHeight2);

      ly = ly + rowHeight2 + rowGap;
      SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().note, JLabel.RIGHT),         c1x,     ly, c1w, rowHeight);
      SwgUtil.setLocation(this, noteField,                                                    c2x,     ly, 360, rowHeight);
   }

   //--------------------------------------------------------------------------
   public void getDataCheckMessage(List msgList)
   {
      // Only the name is checked; when its text fails textNotNullable a message captioned 物質名 is
      // appended to msgList, and every other field is accepted as entered.
      BcDataCheckUtil.textNotNullable(nameField.getText(), SbhdWords.getInstance().物質名, msgList);
   }

   //--------------------------------------------------------------------------
   public void getData(SbhdShhd shhd) throws Exception
   {
      // Attribute and person are stored as ids taken from their controls, while codes, name and
      // note are stored as raw text.
      shhd.subsAttrId = substanceAttributeControl.getDataId();
      shhd.code01     = code01Field.getText();
      shhd.code02     = code02Field.getText();
      shhd.name       = nameField.getText();
      shhd.personId   = personControl.getDataId();
      shhd.note       = noteField.getText();
   }

   //--------------------------------------------------------------------------
   public void setData(SbhdShhd shhd) throws Exception
   {
      // The id is rendered with Integer.toString, so an id of 0 shows as "0".
      idField.setText(Integer.toString(shhd.id));
      // Each control receives the same id that getData reads from it with getDataId.
      substanceAttributeControl.setDataId(shhd.subsAttrId);
      code01Field.setText(shhd.code01);
      code02Field.setText(shhd.code02);
      nameField.setText(shhd.name);
      personControl.setDataId(shhd.personId);
      noteField.setText(shhd.note);
   }
}

/*
 * Main form for one substance-use record (Shev), copying values between widgets and a SbhdShev
 * while its parent SbhdShhd is also at hand. setComponent stacks label and input rows, giving the
 * quantity control a double-height slot. getShev and setShev are the read and write paths, and
 * both pass shhd along to the quantity control, which works with the parent record as well as the
 * Shev. getDataCheckMessage adds nothing, so no validation happens here.
 */
package ext.module.sbhd.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgDateTimeField;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.swg.XXXEntpAreaControl;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.model.SbhdShhd;

import java.util.List;

import javax.swing.JLabel;

/**
 * 物質使用Shev の 一般情報パネルクラスです。
 */
class ShcSubsUseMainPanel extends SwgPanel
{
   private static final long serialVersionUID = 664076568021327212L;

   /**
    * Shows shev.id read-only; getShev never writes it back.
    */
   SwgNumberField       idField         = new SwgNumberField(-1, 0, false, "0");
   SwgDateTimeField     dateTimeField   = new SwgDateTimeField(2);
   SwgDateTimeField     returnDateTimeField = new SwgDateTimeField(2);
   /**
    * Quantity editing is delegated wholly to this control, which gets both shhd and shev in
    * getShev and setShev.
    */
   SbhdQuantiyControl   quantiyControl  = new SbhdQuantiyControl();
   /**
    * Area and process travel as ids through getDataId and setDataId.
    */
   XXXEntpAreaControl      areaControl     = new XXXEntpAreaControl();
   SbhdProcessControl   processControl   = new SbhdProcessControl();
   SbhdUsePurposeControl usePurposeControl = new SbhdUsePurposeControl();
   SwgTextField         noteField       = new SwgTextField();


   //--------------------------------------------------------------------------
   public ShcSubsUseMainPanel() throws Exception
   {
      idField.setEditable(false); //ID

      setComponent();
      //quantiyControlの初期化は、setShevで行う
   }

   //--------------------------------------------------------------------------
   void setComponent() throws Exception
   {
      int rowHeight  = SwgUtil.getTextFieldHeight(this.getFont(), null);
      int rowHeight2 = SwgUtil.getBrowsButtonHeight(this.getFont(), null);
      int rowGap     = SwgUtil.getRowGap(this.getFont());
      int colGap     = SwgUtil.getColGap(this.getFont());

      int c1x = 0;
      // The label column is 14 characters wide here, wider than the 12 used by the receipt panels.
      int c1w = SwgUtil.getTextFieldSize(this.getFont(), 14).width;
      int c2x = c1x + c1w + colGap;

      int ly = rowHeight;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().取扱ID, JLabel.RIGHT),        c1x, ly, c1w, rowHeight);
      SwgUtil.setLocation(this, idField,                                                        c2x, ly, 60,  rowHeight);

      ly = ly + rowHeight + rowGap;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().取扱日時, JLabel.RIGHT),      c1x, ly, c1w, rowHeight);
      SwgUtil.setLocation(this, dateTimeField,                                                  c2x, ly, -1,  rowHeight);

      ly = ly + rowHeight + rowGap;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().取扱数量, JLabel.RIGHT),      c1x, ly, c1w, rowHeight);
      // The quantity control occupies two browse-button rows, so ly is advanced twice before the
      // area row.
      SwgUtil.setLocation(this, quantiyControl,                                                 c2x, ly, 300, rowHeight2 * 2); //サイズ調整用に２倍

      ly = ly + rowHeight2 + rowGap; //１つずらし（サイズ調整用）
      ly = ly + rowHeight2 + rowGap;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().使用場所, JLabel.RIGHT),      c1x, ly, c1w, rowHeight2);
      SwgUtil.setLocation(this, areaControl,                                                    c2x, ly, 360, rowHeight2);

      ly = ly + rowHeight2 + rowGap;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().処理工程, JLabel.RIGHT),     c1x, ly, c1w, rowHeight2);
      SwgUtil.setLocation(this, processControl,                                                 c2x, ly, 360, rowHeight2);

      ly = ly + rowHeight2 + rowGap;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().使用目的, JLabel.RIGHT),     c1x, ly, c1w, rowHeight);
      SwgUtil.setLocation(this, usePurposeControl,                                              c2x, ly, 360, rowHeight2);

      ly = ly + rowHeight2 + rowGap;
      SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().note, JLabel.RIGHT),           c1x, ly, c1w, rowHeight);
      SwgUtil.setLocation(this, noteField,                                                      c2x, ly, 400, rowHeight);
   }

   //--------------------------------------------------------------------------
   public void getDataCheckMessage(List msgList)
   {
      ;
   }

   //--------------------------------------------------------------------------
   public void getShev(SbhdShhd shhd, SbhdShev shev) throws Exception
   {
      // Reads mirror setShev field for field; the id is the only value setShev shows that is not
      // read back.
      shev.handlingTime = dateTimeField.getCalendar();
      quantiyControl.getData(shhd, shev);

      shev.areaId = areaControl.getDataId();
      shev.processId = processControl.getDataId();
      // The purpose is saved as its name text in text01, not as an id.
      shev.text01    = usePurposeControl.getName();
      shev.note      = noteField.getText();
   }

   //--------------------------------------------------------------------------
   public void setShev(SbhdShhd shhd, SbhdShev shev) throws Exception
   {
      idField.setText(Integer.toString(shev.id));
      dateTimeField.setCalendar(shev.handlingTime);
      // Passes shhd together with shev so the quantity control can use the parent record's data.
      quantiyControl.setData(shhd, shev);

      areaControl.setDataId(shev.areaId);
      processControl.setDataId(shev.processId);
      usePurposeControl.setName(shev.text01);
      noteField.setText(shev.note);
   }
}

/*
 * Builds the receipt form for one substance intake and copies values between its widgets and a
 * SbhdShhd. The constructor fills the fixed combo lists and then calls setComponent, which places
 * a label and its input on each row at absolute coordinates. getData writes widget values into
 * shhd and into the object returned by its getFirstShev(), and setData reads the same fields back
 * into the widgets, so the two methods must stay field-for-field symmetric. getDataCheckMessage
 * adds no messages, so this panel does no validation of its own.
 */
package ext.module.sbhd.swg;

import ext.base.core.BcNumberUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComboBox2;
import ext.lib.swg.SwgDateTimeField;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.swg.SbabCorporationControl;
import ext.module.sbab.swg.SbabGeneralStub;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.model.SbhdShhd;

import java.util.List;

import javax.swing.JLabel;

/**
 * 物質受入の 一般情報パネルクラスです。
 */
public class ShcReceiptGeneralPanel extends SwgPanel
{
   private static final long serialVersionUID = -1051723813152744783L;

   /**
    * Input widgets shared by setComponent, getData and setData; each is created once with the
    * panel and reused for every load and save.
    */
   SwgDateTimeField    dateTimeField        = new SwgDateTimeField(2);
   SwgNumberField      quantityUoField      = new SwgNumberField(-1, 2, false, "0");
   SwgComboBox2        quantityUoUnitCombo  = new SwgComboBox2();
   SwgNumberField      quantityUgField      = new SwgNumberField(-1, 2, false, "0");
   SwgComboBox         quantityUgUnitCombo  = new SwgComboBox();
   /**
    * Storage method is carried as a name string, not an id: getData stores
    * storageMethodControl.getName() into the first Shev's text01.
    */
   SbhdStorageMeathodControl storageMethodControl = new SbhdStorageMeathodControl();
   SwgComboBox         handlingClassCombo   = new SwgComboBox();
   SbabCorporationControl  corporationControl = new SbabCorporationControl();
   SwgTextField        slipCodeField        = new SwgTextField();
   /**
    * Price field takes 0 and true as its second and third constructor arguments, unlike the
    * quantity fields, and its text is parsed with parseInt in getData.
    */
   SwgNumberField      priceField           = new SwgNumberField(-1, 0, true, "0");
   SwgTextField        noteField            = new SwgTextField();

   public ShcReceiptGeneralPanel() throws Exception
   {
      // Order matters: index 0 must hold class 11 and index 1 class 12, because getData and
      // setData translate between combo index and handlingClassId with that fixed mapping.
      handlingClassCombo.addItem(SbhdWords.getInstance().getHandlingClassName(11));
      handlingClassCombo.addItem(SbhdWords.getInstance().getHandlingClassName(12));

      // The UG unit list is fixed and made non-editable below, so getData reads one of these four
      // strings or nothing.
      quantityUgUnitCombo.addItem("mg");
      quantityUgUnitCombo.addItem("g");
      quantityUgUnitCombo.addItem("kg");
      quantityUgUnitCombo.addItem("t");
      quantityUgUnitCombo.setEditable(false);
      // UO unit choices come from the unit table's sbab_unit.name column; the combo is made
      // editable next, so getData may also read a unit typed by hand that is not in the table.
      quantityUoUnitCombo.setTableModel(SbabGeneralStub.getInstance().getUnitTable(), "sbab_unit.name", false, null);
      quantityUoUnitCombo.setEditable(true); //管理単位は編集可

      // Layout runs last, after both combo lists are populated.
      setComponent();
   }

   //--------------------------------------------------------------------------
   public void setComponent() throws Exception
   {
      // All sizes derive from the panel font, so rows scale with it; rowHeight2 is used for rows
      // holding browse-button controls.
      int rowHeight  = SwgUtil.getTextFieldHeight(this.getFont(), null);
      int rowHeight2 = SwgUtil.getBrowsButtonHeight(this.getFont(), null);
      int rowGap     = SwgUtil.getRowGap(this.getFont());
      int colGap     = SwgUtil.getColGap(this.getFont());

      int c1x = 0;
      // The label column is one 12-character text field wide; inputs start one column gap to its
      // right at c2x.
      int c1w = SwgUtil.getTextFieldSize(this.getFont(), 12).width;
      int c2x = c1x + c1w + colGap;

      // The first row starts one row height down, leaving a top margin; each later row adds its
      // own height plus rowGap to ly.
      int ly = rowHeight;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().入荷日時, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
      SwgUtil.setLocation(this, dateTimeField,                                              c2x, ly, -1,   rowHeight);

      ly = ly + rowHeight + rowGap;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().入荷量, JLabel.RIGHT),   c1x,     ly, c1w, rowHeight);
      SwgUtil.setLocation(this, quantityUoField,                                            c2x,     ly, 80,  rowHeight);
      // Quantity row from c2x, left to right: UO number 80 wide, UO unit 60 wide ending at
      // c2x+140, a 10-wide slash, UG number at c2x+150, UG unit at c2x+230; widening one widget
      // means shifting every x after it.
      SwgUtil.setLocation(this, quantityUoUnitCombo,                                        c2x+80,  ly, 60,  rowHeight);
      SwgUtil.setLocation(this, new JLabel("/", JLabel.CENTER),                             c2x+140, ly, 10, rowHeight2);
      SwgUtil.setLocation(this, quantityUgField,                                            c2x+150, ly, 80,  rowHeight);
      SwgUtil.setLocation(this, quantityUgUnitCombo,                                        c2x+230, ly, 60,  rowHeight);

      ly = ly + rowHeight + rowGap;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().保管方法, JLabel.RIGHT),   c1x, ly, c1w, rowHeight);
      SwgUtil.setLocation(this, storageMethodControl,                                       c2x, ly, 340, rowHeight2);

      // Advances by rowHeight2 because the row above holds the taller storage method control.
      ly = ly + rowHeight2 + rowGap;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().入荷区分, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
      SwgUtil.setLocation(this, handlingClassCombo,                                         c2x, ly, 80,  rowHeight);

      ly = ly + rowHeight + rowGap;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().購入先, JLabel.RIGHT),       c1x, ly, c1w, rowHeight);
      SwgUtil.setLocation(this, corporationControl,                                         c2x, ly, 340, rowHeight2);

      // Again rowHeight2, matching the corporation control on the row above.
      ly = ly + rowHeight2 + rowGap;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().購入金額, JLabel.RIGHT),   c1x, ly, c1w, rowHeight);
      SwgUtil.setLocation(this, priceField,                                                 c2x,    ly, 80, rowHeight);
      // The yen label sits 4 pixels past the end of the 80-wide price field.
      SwgUtil.setLocation(this, new JLabel("(￥)"),                                         c2x+84, ly, 40, rowHeight);

      ly = ly + rowHeight + rowGap;
      SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().伝票コード, JLabel.RIGHT),       c1x, ly, c1w, rowHeight);
      SwgUtil.setLocation(this, slipCodeField,                                              c2x, ly, 120, rowHeight);

      ly = ly + rowHeight + rowGap;
      SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().note, JLabel.RIGHT),       c1x, ly, c1w, rowHeight);
      SwgUtil.setLocation(this, noteField,                                                  c2x, ly, 400, rowHeight);

      ly = ly + rowHeight + rowGap;
   }

   //--------------------------------------------------------------------------
   public void getDataCheckMessage(List msgList)
   {
      ;
   }

   //--------------------------------------------------------------------------
   public void getData(SbhdShhd shhd) throws Exception
   {
      // Handling time, quantities, handling class, storage method, slip code and note go on the
      // first Shev; the two unit names and the price go on shhd itself.
      shhd.getFirstShev().handlingTime = dateTimeField.getCalendar(); //取扱日時
      shhd.quantityUgUnit = (String)quantityUgUnitCombo.getSelectedItem();
      // The cast is needed because the combo returns Object; for the editable UO combo this may be
      // free-typed text.
      shhd.quantityUoUnit = (String)quantityUoUnitCombo.getSelectedItem();

      // Quantities are stored as parsed, with no conversion against the selected units.
      shhd.getFirstShev().quantityUg  = BcNumberUtil.parseDouble(quantityUgField.getText());
      shhd.getFirstShev().quantityUo  = BcNumberUtil.parseDouble(quantityUoField.getText());

      //取扱区分
      switch (handlingClassCombo.getSelectedIndex())
      {
         // Index 0 maps to class 11 and index 1 to class 12, matching the constructor order; any
         // other index, such as -1 with no selection, leaves handlingClassId as it was.
         case 0: shhd.getFirstShev().handlingClassId = 11; break;
         case 1: shhd.getFirstShev().handlingClassId = 12; break;
      }

      // Price is parsed as an integer with 0 passed as the second argument, unlike the quantity
      // parses above.
      shhd.price = BcNumberUtil.parseInt(priceField.getText(), 0);

      //<Shev>設定
      shhd.getFirstShev().text01 = storageMethodControl.getName(); //保管方法
      shhd.getFirstShev().slipCode  = slipCodeField.getText();
      shhd.getFirstShev().note      = noteField.getText();
   }

   //--------------------------------------------------------------------------
   public void setData(SbhdShhd shhd) throws Exception
   {
      dateTimeField.setCalendar(shhd.getFirstShev().handlingTime);
      quantityUgUnitCombo.setSelectedItem(shhd.quantityUgUnit);
      quantityUoUnitCombo.setSelectedItem(shhd.quantityUoUnit);

      // Quantities are rendered with Double.toString, so 12.5 shows as "12.5" and a whole amount 3
      // shows as "3.0".
      quantityUoField.setText(Double.toString(shhd.getFirstShev().quantityUo));
      quantityUgField.setText(Double.toString(shhd.getFirstShev().quantityUg));

      switch (shhd.getFirstShev().handlingClassId)
      {
         // Inverse of the mapping in getData; a handlingClassId other than 11 or 12 leaves the
         // combo's current selection unchanged.
         case 11: handlingClassCombo.setSelectedIndex(0); break;
         case 12: handlingClassCombo.setSelectedIndex(1); break;
      }

      priceField.setText(Integer.toString(shhd.price));

      //<Shev>
      storageMethodControl.setName(shhd.getFirstShev().text01);
      slipCodeField.setText(shhd.getFirstShev().slipCode);
      noteField.setText(shhd.getFirstShev().note);
   }
}

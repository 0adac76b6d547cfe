/*
 * Weighing strip for a general-substance use: amount taken out minus amount returned, with the
 * difference shown in a read-only third field. The first two fields trigger calc on every caret
 * move and on Tab or Enter, and calc also passes the parent's first-Shev quantities with the
 * difference to SbhdConstants.calcFromUg. calc reads the shhd stored by setData, so setData must
 * run before any recalculation can succeed; until then calc fails and the listeners only log the
 * exception. getData copies the three values into the Shev.
 */
package ext.module.sbhd.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbhd.common.SbhdConstants;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.model.SbhdShhd;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * [一般物質]物質使用 の 重量情報パネルクラスです。
 */
class ShcSubsUseWeightPanel extends SwgPanel
{
   private static final long serialVersionUID = 3635888747834673397L;

   SwgNumberField weight1Field = new SwgNumberField(-1, 2, false, "0");
   SwgTextField   unit1Field   = new SwgTextField();
   SwgNumberField weight2Field = new SwgNumberField(-1, 2, false, "0");
   SwgTextField   unit2Field   = new SwgTextField();
   SwgNumberField weight3Field = new SwgNumberField(-1, 2, false, "0");
   SwgTextField   unit3Field   = new SwgTextField();

   /**
    * Fires on each caret move in the two input fields, including moves caused by typing or
    * setText; any exception from calc is logged at debug level and swallowed, so it is not shown
    * to the user.
    */
   private CaretListener caretListener = new CaretListener(){
      public void caretUpdate(CaretEvent ev)
      {
         //キャレットが動く度に再計算
         try {
            calc();
         } catch (Exception ex) {
            BcLogUtil.debug(ex);
         }
      }
   };

   /**
    * Routes keyPressed events to keyEvent so Tab and Enter can also force a recalculation.
    */
   private KeyListener keyListener = new KeyAdapter(){
      public void keyPressed(KeyEvent ev)
      {
         keyEvent(ev);
      }
   };

   private SbhdShhd shhd;

   //--------------------------------------------------------------------------
   public ShcSubsUseWeightPanel() throws Exception
   {
      weight1Field.addCaretListener(caretListener); //caretUpdate
      weight1Field.addKeyListener(keyListener);     //keyPressed
      weight2Field.addCaretListener(caretListener);
      weight2Field.addKeyListener(keyListener);
      // The result field gets no listeners and is not editable; its text comes only from calc or
      // setData.
      weight3Field.setEditable(false);

      setComponent();
   }

   //--------------------------------------------------------------------------
   protected void keyEvent(KeyEvent ev)
   {
      // Tab and Enter both run calc, with the same log-and-continue handling as the caret
      // listener; other keys do nothing here.
      switch (ev.getKeyCode())
      {
         case KeyEvent.VK_TAB:
         case KeyEvent.VK_ENTER: try {calc();} catch (Exception ex) {BcLogUtil.debug(ex);} break;
      }
   }

   //--------------------------------------------------------------------------
   public void getData(SbhdShhd shhd, SbhdShev shev) throws Exception
   {
      // Out, return and result are stored separately; the result is whatever weight3 shows, so it
      // reflects the last calc rather than being recomputed here.
      shev.weightOut      = BcNumberUtil.parseDouble(weight1Field.getText());
      shev.weightReturn   = BcNumberUtil.parseDouble(weight2Field.getText());
      shev.weightResult   = BcNumberUtil.parseDouble(weight3Field.getText());
   }

   //--------------------------------------------------------------------------
   public void setData(SbhdShhd shhd, SbhdShev shev) throws Exception
   {
      // Stored before the setText calls below, since those can move the caret and run calc, which
      // dereferences shhd.
      this.shhd = shhd;

      weight1Field.setText(Double.toString(shev.weightOut));
      weight2Field.setText(Double.toString(shev.weightReturn));
      weight3Field.setText(Double.toString(shev.weightResult));
   }

   //--------------------------------------------------------------------------
   void setComponent()
   {
      int rowHeight  = SwgUtil.getTextFieldHeight(this.getFont(), null);
      int rowHeight2 = SwgUtil.getBrowsButtonHeight(this.getFont(), null);

      int c1x = 0;

      int ly = 0;
      SwgUtil.setLocation(this, weight1Field,      c1x,     ly, 80, rowHeight);
      // The row reads as an equation: out (80 wide) at 0, a minus sign, return at 90, an equals
      // sign, result at 180.
      SwgUtil.setLocation(this, new JLabel("-", JLabel.CENTER),     c1x+80,  ly, 10, rowHeight2);
      SwgUtil.setLocation(this, weight2Field,      c1x+90,  ly, 80, rowHeight);
      SwgUtil.setLocation(this, new JLabel("=", JLabel.CENTER),     c1x+170, ly, 10, rowHeight2);
      SwgUtil.setLocation(this, weight3Field,      c1x+180, ly, 80, rowHeight);
   }

   //--------------------------------------------------------------------------
   protected void calc() throws Exception
   {
      //計量計算
      double val1 = BcNumberUtil.parseDouble(weight1Field.getText(), 0.0);
      double val2 = BcNumberUtil.parseDouble(weight2Field.getText(), 0.0);
      // Out minus returned: 10.5 out and 3.2 back give 7.3; a return larger than the amount out
      // gives a negative value, which is shown as is.
      double val3 = val1 - val2;

      // Shown with 2 as the digit argument; afterwards the first Shev's quantityUo and quantityUg
      // are passed with the difference to calcFromUg, which needs the shhd set by setData.
      weight3Field.setText(BcNumberUtil.toString(val3, 2));

      //重量の自動計算
      SbhdConstants.calcFromUg(shhd.getFirstShev().quantityUo, shhd.getFirstShev().quantityUg, val3);
   }
}

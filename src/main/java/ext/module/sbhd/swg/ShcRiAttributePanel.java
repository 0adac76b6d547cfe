/*
 * Panel for radioactive substance data: a decay start date field in the north area above a nuclide
 * table in the center. Values are split between shhd, which holds the start date in yyyyMMdd form,
 * and the first Shev, which the table panel reads and writes. Validation checks the date only when
 * the table holds nuclides, then lets the table add its own messages.
 */
package ext.module.sbhd.swg;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcDataCheckUtil;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgUtil;
import ext.module.ncim.common.NcimWords;
import ext.module.sbhd.model.SbhdShhd;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JLabel;

/**
 * 放射線物質受入/払出 の 一般情報パネルクラスです。
 */
public class ShcRiAttributePanel extends SwgBorderPanel
{

   private static final long serialVersionUID = 7478726866437557372L;

   SwgDateField         calcStartDateField;
   ShcNuclideTablePanel riTablePanel;
   boolean              isEditable;

   //--------------------------------------------------------------------------
   public ShcRiAttributePanel() throws Exception
   {
      // Reserves 60 pixels at the top for northPanel, where the single date row sits at y =
      // rowHeight.
      this.setBorderSize(60, 0, 0, 0);

      this.isEditable = true;
      // Both parts are created before setComponent, which places calcStartDateField into
      // northPanel.
      this.calcStartDateField = new SwgDateField();
      this.riTablePanel = new ShcNuclideTablePanel();

      setComponent();
      // The table fills the center region through BorderLayout, taking all space below the date
      // row.
      centerPanel.setLayout(new BorderLayout());
      centerPanel.add(riTablePanel, BorderLayout.CENTER); //テーブルを配置
   }

   //--------------------------------------------------------------------------
   protected void setComponent()
   {
      int rowHeight  = SwgUtil.getTextFieldHeight(this.getFont(), null);
      int colGap     = SwgUtil.getColGap(this.getFont());

      int c1x = 0;
      // The label column here is a fixed 80 pixels rather than a font-derived width.
      int c1w = 80;
      int c2x = c1x + c1w + colGap;

      int ly = rowHeight;
      SwgUtil.setLocation(northPanel, new JLabel(NcimWords.getInstance().減衰起算日, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
      SwgUtil.setLocation(northPanel, calcStartDateField,                                           c2x, ly, -1,   rowHeight);
   }

   //--------------------------------------------------------------------------
   public void getDataCheckMessage(List msgList)
   {
      // With no nuclides the date is optional; once at least one nuclide exists it is validated as
      // a date under the 減衰起算日 caption.
      if (riTablePanel.getNuclideCount() > 0) {
         BcDataCheckUtil.checkDate(calcStartDateField.getText(), false, NcimWords.getInstance().減衰起算日, msgList);
      }
      riTablePanel.getDataCheckMessage(msgList);
   }

   //--------------------------------------------------------------------------
   public void getData(SbhdShhd shhd)
   {
      // The calendar is converted to yyyyMMdd form by BcTimeUtil before storing, and setData
      // converts it back with toCalendar.
      shhd.calcStartDate = BcTimeUtil.toYyyyMMdd(calcStartDateField.getCalendar());
      riTablePanel.getData(shhd.getFirstShev());
   }

   //--------------------------------------------------------------------------
   public void setData(SbhdShhd shhd) throws Exception
   {
      calcStartDateField.setCalendar(BcTimeUtil.toCalendar(shhd.calcStartDate));
      riTablePanel.setData(shhd.getFirstShev());
   }

   //--------------------------------------------------------------------------
   void setEditable(boolean isEditable)
   {
      this.isEditable = isEditable;

   }
}

/*
 * Wizard step of the guest dosimeter terminal that collects the enterprise, wearing position,
 * area, work purpose and a note for the dosimeter held on the root panel, then starts its use.
 * setDtcGuiRootPanel builds the layout once: it sets the buttons, creates the read-only person
 * panel and calls setComponent to place the input controls on rightPanel. preShow runs each time
 * the step appears and loads defaults from the dose-term XML properties. okButtonAction validates
 * the input, fills pa.dosimeterUse, submits it through RdmdGenarlStub and moves to the standby
 * panel. preShow and okButtonAction both lock pa.mon, so loading and committing never interleave.
 */
package ext.module.rdmd.guest;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpAreaControl;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.swg.RdexPurposeControl;
import ext.module.rdex.swg.RdexWearingPositionControl;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.stub.RdmdGenarlStub;
import ext.module.rdwk.common.RdwkWords;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

//-----------------------------------------------------------------------------
/**
 * 線量計の使用開始情報を入力するパネルです。
 */
public class DtcGuiDosimeterUseStartPanel extends DtcGuiAbstractWizerdPanel
{
   private static final long serialVersionUID = -541090850309479020L;

   /**
    * 本人情報パネルです。
    */
   protected DtcGuiPersonInformationPanel personInformationPanel;

   /**
    * 本人情報パネルの右側に表示されるパネルです。
    */
   protected SwgPanel rightPanel;

   /**
    * 企業選択用コントロールです。
    */
   protected EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();

   /**
    * 線量計コードです。
    */
   protected SwgTextField dosimeterCodeField = new SwgTextField();

   /**
    * 装着部位です。
    */
   protected RdexWearingPositionControl wearingPositionControl = new RdexWearingPositionControl();

   /**
    * 区域選択用コントロールです。
    */
   protected EntpAreaControl areaControl = new EntpAreaControl();

   /**
    * 線量計の使用目的コントロールです。
    */
   protected SwgTextArea noteTextArea = new SwgTextArea();

   /**
    * 線量計の使用目的コントロールです。
    */
   protected RdexPurposeControl purposeControl = new RdexPurposeControl();

   /**
    * exit時に自動的にOKボタンを押す場合に使用します。
    */
   protected boolean doCommitOnExit;

   
   /**
    * Default constructor.
    * <pre>
    * </pre>
    * @exception Exception
    *            If necessary, an Exception is thrown.
    */
   public DtcGuiDosimeterUseStartPanel() throws Exception
   {
      // These border sizes last only until setDtcGuiRootPanel runs, which replaces them with its
      // own values.
      setBorderSize(24, 48, 8, 8);
      rightPanel = new SwgPanel();
      // The titled right panel is created here because setComponent places every input control on
      // it, and setComponent is only reached later from setDtcGuiRootPanel.
      rightPanel.setBorderTitle(new StringBuilder(String.valueOf(RdexWords.getInstance().線量計)).append("使用に関する情報").toString(), 16);
   }

   
   
   /*
    * public void setDtcGuiRootPanel(DtcGuiRootPanel pa) throws Exception
    * (非 Javadoc)
    * @see ext.module.rdmd.guest.DtcGuiAbstractWizerdPanel#
    * setDtcGuiRootPanel(ext.module.rdmd.guest.DtcGuiRootPanel)
    */
   public void setDtcGuiRootPanel(DtcGuiRootPanel pa) throws Exception
   {
      // The superclass call must come first, because setComponent below reads pa.defaultFont.
      super.setDtcGuiRootPanel(pa);
      setBorderSize(140, 60, 2, 2);
      setPreviousButton(BcWords.getInstance().previous);
      setOkButton(BcWords.getInstance().completion);
      // A dosimeter whose typeId is 221 gets no cancel button. Only previous and completion are
      // offered.
      if (pa.dosimeter.typeId != 221)
      {
         setCancelButton(BcWords.getInstance().cancel);
      }
      centerPanel.setLayout(new BorderLayout(2, 1));

      // The person panel is locked read-only only after setComponent, so the guest sees their
      // details but cannot change them. Its width is fixed at 280, and BorderLayout.WEST stretches
      // its height.
      personInformationPanel = new DtcGuiPersonInformationPanel(pa);
      setComponent();
      SwgUtil.setEditable(personInformationPanel, false);
      personInformationPanel.setPreferredSize(new Dimension(280, 0));

      centerPanel.add(personInformationPanel, BorderLayout.WEST);
      centerPanel.add(rightPanel, BorderLayout.CENTER);
   }



   /*
    * public void preShow() throws Exception
    * (非 Javadoc)
    * @see ext.module.rdmd.guest.DtcGuiAbstractWizerdPanel#preShow()
    */
   public void preShow() throws Exception
   {
      // Holds pa.mon for the whole reload, the same monitor okButtonAction uses, so a commit
      // cannot read half-reset controls.
      synchronized (pa.mon)
      {
         if (pa.dosimeter.typeId == 52511)
         {
            doCommitOnExit = true;
         }
         else
         {
            doCommitOnExit = false;
         }
doCommitOnExit = false;
         pa.setWatingPanel(null, null);
         // Fills the person panel from pa.getUser() on every show, so a new guest replaces the
         // previous one's details.
         personInformationPanel.setData(pa.getUser());
         String propVal = null;
         propVal = BcXmlUtil.getTextValue(
            Dtc.getInstance().getDoseTermProperties(), "guestUi/dosimeterUseStart/title", "");
         setTitle(propVal);
         propVal = BcXmlUtil.getTextValue(
            Dtc.getInstance().getDoseTermProperties(), "guestUi/dosimeterUseStart/explanation", "");
         setExplanation(new StringBuilder("下記の項目を設定して下さい。[完了］を選択すると")
            .append(RdexWords.getInstance().線量計).append("の使用開始となります。").toString());
         setExplanation(propVal);
         // Only the enterprise is editable. The dosimeter code and wearing position are shown but
         // locked to the root panel's values.
         enterpriseControl.setEditable(true);
         enterpriseControl.setDataId(pa.getDefaultEnterpriceId());
         dosimeterCodeField.setEditable(false);
         dosimeterCodeField.setText(pa.dosimeter.code);
         wearingPositionControl.setEditable(false);
         wearingPositionControl.setDataId(pa.getDefaultWearingPositionId());

         propVal = BcXmlUtil.getTextValue(
            Dtc.getInstance().getDoseTermProperties(), "guestUi/dosimeterUseStart/areaId/usePreValue", "");
         // Boolean.parseBoolean accepts only "true", ignoring case. With it, the area remembered
         // from the last commit is reused; anything else falls to the fixed default key.
         if (Boolean.parseBoolean(propVal))
         {
            areaControl.setDataId(Dtc.getInstance().guestUiAreaId);
         }
         else
         {
            propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
               "guestUi/dosimeterUseStart/areaId/default", "");
            // The area default is read as text and converted to an integer id before it is passed
            // to the area control.
            areaControl.setDataId(BcNumberUtil.parseInteger(propVal));
         }
         propVal = BcXmlUtil.getTextValue(
            Dtc.getInstance().getDoseTermProperties(), "guestUi/dosimeterUseStart/purpose/usePreValue", "");
         // Follows the same rule as the area: reuse the purpose stored by the last okButtonAction,
         // or fall back to the configured default name.
         if (Boolean.parseBoolean(propVal))
         {
            purposeControl.setDataName(Dtc.getInstance().guestUiPurpose);
         }
         else
         {
            propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
               "guestUi/dosimeterUseStart/purpose/default", "");
            purposeControl.setDataName(propVal);
         }
         // Clears the note so that text typed for the previous guest is not carried over.
         noteTextArea.setText("");
         // The superclass preShow is called last, after every control already holds its fresh
         // value.
         super.preShow();
      }
   }



   /*
    * public void exit() throws Exception
    * (非 Javadoc)
    * @see ext.module.rdmd.guest.DtcGuiAbstractWizerdPanel#exit()
    */
   public void exit() throws Exception
   {
      // When doCommitOnExit is set, leaving the panel commits exactly as the OK button would.
      // okButtonAction clears the flag first, so this cannot fire twice.
      if (doCommitOnExit)
      {
         okButtonAction();
      }
   }



   /**
    * コンポーネントを設定します。
    * <pre>
    * </pre>
    * @exception Exception
    */
   protected void setComponent() throws Exception
   {
      /** 行高さです。 */
      int rowHeight = SwgUtil.getTextFieldHeight(pa.defaultFont, null);
      /** ブラウズボタンの行高さです。 */
      int rowHeight2 = SwgUtil.getBrowsButtonHeight(pa.defaultFont, null);
      /** 行の隙間です。 */
      int rowGap = SwgUtil.getRowGap(pa.defaultFont);
      /** 列の隙間です。 */
      int colGap = SwgUtil.getColGap(pa.defaultFont);
      // There are two columns: right-aligned labels in column one and controls in column two. For
      // example, with c1w 120 and colGap 8, controls start at c2x 128.
      int c1x = 0;
      int c1w = SwgUtil.getTextFieldWidth(pa.defaultFont, 12);

      int c2x = c1x + c1w + colGap;
      int c2w = SwgUtil.getTextFieldWidth(pa.defaultFont, 28);

      // Rows start one rowHeight down and advance by rowHeight + rowGap. With 24 and 4, rows sit
      // at y 24, 52, 80, 108, 136 and 164.
      int ly = rowHeight;
      // 企業
      JLabel label = new JLabel(
         EntpWords.getInstance().enterprise, SwingConstants.RIGHT);
      label.setFont(pa.defaultFont);
      // Rows holding a browse-style control use rowHeight2 for their height, but the row step
      // below still uses rowHeight.
      SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight2);
      enterpriseControl.setFont(pa.defaultFont);
      SwgUtil.setLocation(rightPanel, enterpriseControl, c2x, ly, c2w, rowHeight2);
      ly += (rowHeight + rowGap);

      // 線量計コード
      label = new JLabel(
         RdexWords.getInstance().線量計コード, SwingConstants.RIGHT);
      label.setFont(pa.defaultFont);
      SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight);
      dosimeterCodeField.setFont(pa.defaultFont);
      // The code field gets a fixed width of 120 instead of c2w, because it is display-only.
      SwgUtil.setLocation(rightPanel, dosimeterCodeField, c2x, ly, 120D, rowHeight);
      ly += (rowHeight + rowGap);

      // 装着部位
      label = new JLabel(
         RdexWords.getInstance().線量計装着部位, SwingConstants.RIGHT);
      label.setFont(pa.defaultFont);
      SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight2);
      wearingPositionControl.setFont(pa.defaultFont);
      SwgUtil.setLocation(rightPanel, wearingPositionControl, c2x, ly, c2w, rowHeight2);
      ly += (rowHeight + rowGap);

      // 区域
      label = new JLabel(
         EntpWords.getInstance().区域, SwingConstants.RIGHT);
      label.setFont(pa.defaultFont);
      SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight2);
      areaControl.setFont(pa.defaultFont);
      SwgUtil.setLocation(rightPanel, areaControl, c2x, ly, c2w, rowHeight2);
      ly += (rowHeight + rowGap);

      // 作業内容
      label = new JLabel(
         RdwkWords.getInstance().作業内容, SwingConstants.RIGHT);
      label.setFont(pa.defaultFont);
      SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight2);
      purposeControl.setFont(pa.defaultFont);
      SwgUtil.setLocation(rightPanel, purposeControl, c2x, ly, c2w, rowHeight2);
      ly += (rowHeight + rowGap);

      // 注釈
      label = new JLabel(
         BcWords.getInstance().note, SwingConstants.RIGHT);
      label.setFont(pa.defaultFont);
      SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight);
      noteTextArea.setFont(pa.defaultFont);
      // The note area is the last row and is three text rows tall.
      SwgUtil.setLocation(rightPanel, noteTextArea, c2x, ly, c2w, rowHeight * 3);
   }



   /*
    * protected void okButtonAction()
    * (非 Javadoc)
    * @see ext.module.rdmd.guest.DtcGuiAbstractWizerdPanel#okButtonAction()
    */
   protected void okButtonAction()
   {
      // Clears the flag before anything else, so an exit during or after this commit does not call
      // okButtonAction again.
      doCommitOnExit = false;
      synchronized (pa.mon)
      {
         ArrayList<String> msgList = new ArrayList<String>();
         // An enterprise id of zero or less counts as unset. It is the only field that blocks
         // completion.
         if (enterpriseControl.getEnterpriseId() <= 0)
         {
            msgList.add(new StringBuilder(
               String.valueOf(EntpWords.getInstance().enterprise)).append("を設定して下さい。").toString());
         }
         if (msgList.size() > 0)
         {
            String msg = BcMessageCreator.getInstance().createMessage(
               null, msgList).toString();
            // On a validation failure a warning is shown and the method returns without touching
            // pa.dosimeterUse.
            pa.setOptionPanel(getClass().getName(), BcWords.getInstance().warning, msg, true);
            return;
         }
         try
         {
            // The person id comes from the currently logged-in user, not from the person panel.
            pa.dosimeterUse.personId = PsniGeneralSutb.getInstance().
               getCurrentUser().personSummary.personId;
            pa.dosimeterUse.enterpriseId = enterpriseControl.getEnterpriseId();
            pa.dosimeterUse.wearingPositionId = wearingPositionControl.getWearingPositionId();
            pa.dosimeterUse.areaId = areaControl.getAreaId();
            pa.dosimeterUse.purpose = purposeControl.getDataName();
            pa.dosimeterUse.note = noteTextArea.getText();

            // Stores the area and purpose on the Dtc singleton for the next guest's preShow when
            // usePreValue is true. This happens before the submit, so the values stay stored even
            // if the submit throws.
            Dtc.getInstance().guestUiAreaId = pa.dosimeterUse.areaId;
            Dtc.getInstance().guestUiPurpose = pa.dosimeterUse.purpose;

            // 線量計の使用開始をします。
            RdmdGenarlStub.getInstance().putDosimeterUseStart(
               pa.dosimeter, pa.dosimeterUse, pa.deviceDataSource1);
            
            // The standby panel is reached only if putDosimeterUseStart returned without throwing.
            pa.setNextPanel(DtcGuiStandbyPanel.class.getName(), true);
         }
         catch (Exception ex)
         {
            // Any failure while submitting is logged, and its message is shown in an exception
            // option panel in place of the standby step.
            BcLogUtil.error(ex);
            pa.setOptionPanel(getClass().getName(), BcWords.getInstance().exception, ex.getMessage(), true);
         }
         return;
      }
   }



   /*
    * protected void previousButtonAction()
    * (非 Javadoc)
    * @see ext.module.rdmd.guest.DtcGuiAbstractWizerdPanel#previousButtonAction()
    */
   protected void previousButtonAction()
   {
      // Clears the commit-on-exit flag so that leaving for the person-discrimination step does not
      // submit anything.
      doCommitOnExit = false;
      pa.setNextPanel(DtcGuiDiscriminatePersonPanel.class.getName(), true);
   }



   /*
    * protected void cancelButtonAction()
    * (非 Javadoc)
    * @see ext.module.rdmd.guest.DtcGuiAbstractWizerdPanel#cancelButtonAction()
    */
   protected void cancelButtonAction()
   {
      // Clears the flag before delegating, so cancelling never triggers the automatic commit in
      // exit.
      doCommitOnExit = false;
      super.cancelButtonAction();
   }
}
//-----------------------------------------------------------------------------

/*
 * Runs the exit-registration step of a guest wizard for one recorded entry held in
 * pa.gatewayEvent. The left side shows the person's details read-only; the right side shows the
 * enterprise, the entry period, the stay duration, the area, the purpose and a note. preShow loads
 * these from the event and stamps the exit time. okButtonAction checks that an enterprise is set,
 * writes the edited values back into the event, sends it through GwioGeneralStub and moves to the
 * standby panel. setDtcGuiRootPanel must run before preShow, because it creates the person panel
 * that preShow fills.
 */
package ext.module.rdmd.guest;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcWords;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpAreaControl;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.gwio.common.GwioWords;
import ext.module.gwio.stub.GwioGeneralStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.swg.RdexPurposeControl;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdwk.common.RdwkWords;
import ext.scf4.stub.ScfCalendarStub;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** 
 * 退域確認パネル 
 */
public class DtcGuiGatewayOutPanel extends DtcGuiAbstractWizerdPanel {
	/** 個人情報 */
	DtcGuiPersonInformationPanel personInformationPanel;
	/**
	 * Created once in the constructor; preShow empties it and lays its rows out again on every
	 * showing.
	 */
	SwgPanel rightPanel;
	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();
	SwgPeriodPanel periodPanel = new SwgPeriodPanel(2);
	SwgTextField timeField = new SwgTextField();
	EntpAreaControl areaControl = new EntpAreaControl();
	RdexPurposeControl purposeControl = new RdexPurposeControl();
	SwgTextField noteField = new SwgTextField();
	boolean deviceDataSourceValueVisible;

	/** コンストラクタ
	 * @throws Exception */
	public DtcGuiGatewayOutPanel() throws Exception {
		rightPanel = new SwgPanel();
		rightPanel.setBorderTitle(GwioWords.getInstance().退域, 16);
	}

	/** 従属関係の設定 */
	@Override
	public void setDtcGuiRootPanel(DtcGuiRootPanel pa) throws Exception {
		super.setDtcGuiRootPanel(pa);

		setBorderSize(140, 60, 2, 2);

		// Built here rather than in the constructor because it needs the root panel pa.
		personInformationPanel = new DtcGuiPersonInformationPanel(pa);
	}

	@Override
	public void preShow() throws Exception {
		// The whole setup holds pa.mon, the same lock okButtonAction takes, so gatewayEvent is not
		// read and written by both at once.
		synchronized (pa.mon) {

			pa.setWatingPanel(null, null);
			setOkButton(BcWords.getInstance().completion);
			setCancelButton(BcWords.getInstance().cancel);
			centerPanel.setLayout(new BorderLayout(2, 1));
			SwgUtil.setEditable(personInformationPanel, false);
			personInformationPanel.setPreferredSize(new Dimension(280, 0));
			centerPanel.add(personInformationPanel, BorderLayout.WEST);
			// setComponent adds fresh label instances on each call, so the old children are
			// cleared first to stop rows stacking up when the panel is shown again.
			rightPanel.removeAll();
			setComponent();
			centerPanel.add(rightPanel, BorderLayout.CENTER);

			// The user is resolved from the event's person id, and that result is what the left
			// panel displays.
			pa.setUser(pa.gatewayEvent.personId);
			personInformationPanel.setData(pa.getUser());

			enterpriseControl.setEditable(false);
			enterpriseControl.setDataId(pa.gatewayEvent.enterpriseId);
			periodPanel.setEditable(false);
			periodPanel.dateTimeField1.setCalendar(pa.gatewayEvent.inTime);
			// The exit time is the current calendar at the moment the panel is shown, not when
			// Complete is pressed, and it stays in gatewayEvent even if the user cancels.
			pa.gatewayEvent.outTime = ScfCalendarStub.getInstance().getCalendar();
			periodPanel.dateTimeField2.setCalendar(pa.gatewayEvent.outTime);
			// The duration is taken from the calendars read back from the two period fields, and
			// getTermString turns it into the text shown in the read-only time field.
			long milliSecounds = BcTimeUtil.periodMilliSecounds(
					periodPanel.dateTimeField1.getCalendar(), periodPanel.dateTimeField2
							.getCalendar());
			timeField.setEditable(false);
			timeField.setText(BcTimeUtil.getTermString(milliSecounds));
			// Only area, purpose and note can be changed here; enterprise and period are
			// display-only.
			areaControl.setEditable(true);
			areaControl.setDataId(pa.gatewayEvent.areaId);
			purposeControl.setDataName(pa.gatewayEvent.purpose);
			noteField.setEditable(true);
			noteField.setText(pa.gatewayEvent.note);

			String propVal = null;
			propVal = GwioWords.getInstance().退域 + "登録";
			this.setTitle(propVal);
			propVal = "[完了] により退域が確定します。";
			this.setExplanation(propVal);
			super.preShow();
		}
	}

	protected void setComponent() throws Exception {
		// Plain text rows use rowHeight and rows with browse controls use rowHeight2, but each row
		// always moves down by rowHeight + rowGap.
		int rowHeight = SwgUtil.getTextFieldHeight(pa.defaultFont, null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(pa.defaultFont, null);
		int rowGap = SwgUtil.getRowGap(pa.defaultFont);
		int colGap = SwgUtil.getColGap(pa.defaultFont);

		int c1x = 0;
		int c1w = 200;
		// The value column starts one column gap after the label column; for example, with a
		// colGap of 8 it starts at 208.
		int c2x = c1x + c1w + colGap;
		int c2w = 440;

		int ly = 32;
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// 画面幅が1024未満の場合は列幅を狭める
		if (dim.getWidth() >= 1024) {
		} else {
			// On screens narrower than 1024 pixels both columns shrink, and c2x is recomputed so
			// the value column still follows the label column, which gives 128 when colGap is 8.
			c1w = 120;
			c2x = c1x + c1w + colGap;
			c2w = 340;
		}

		JLabel label = new JLabel(EntpWords.getInstance().enterprise, SwingConstants.RIGHT);
		label.setFont(pa.defaultFont);
		enterpriseControl.setFont(pa.defaultFont);

		SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(rightPanel, enterpriseControl, c2x, ly, c2w, rowHeight2);

		ly += rowHeight + rowGap;
		label = new JLabel(GwioWords.getInstance().入域期間, SwingConstants.RIGHT);
		label.setFont(pa.defaultFont);
		SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight);
		periodPanel.setFont(pa.defaultFont);
		// The period panel keeps its own preferred width instead of the c2w column width.
		SwgUtil.setLocation(rightPanel, periodPanel, c2x, ly, periodPanel.getPreferredSize()
				.getWidth(), rowHeight);

		ly += rowHeight + rowGap;
		label = new JLabel(GwioWords.getInstance().滞在時間, SwingConstants.RIGHT);
		label.setFont(pa.defaultFont);
		SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight);
		timeField.setFont(pa.defaultFont);
		SwgUtil.setLocation(rightPanel, timeField, c2x, ly, 240.0, rowHeight);

		ly += rowHeight + rowGap;
		label = new JLabel(EntpWords.getInstance().区域, SwingConstants.RIGHT);
		label.setFont(pa.defaultFont);
		SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight2);
		areaControl.setFont(pa.defaultFont);
		SwgUtil.setLocation(rightPanel, areaControl, c2x, ly, c2w, rowHeight2);

		ly += rowHeight + rowGap;
		label = new JLabel(RdwkWords.getInstance().作業内容, SwingConstants.RIGHT);
		label.setFont(pa.defaultFont);
		SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight2);
		purposeControl.setFont(pa.defaultFont);
		SwgUtil.setLocation(rightPanel, purposeControl, c2x, ly, c2w, rowHeight2);

		ly += rowHeight + rowGap;
		label = new JLabel(BcWords.getInstance().note, SwingConstants.RIGHT);
		label.setFont(pa.defaultFont);
		SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight);
		noteField.setFont(pa.defaultFont);
		SwgUtil.setLocation(rightPanel, noteField, c2x, ly, c2w, rowHeight);

		ly += rowHeight + rowGap;

	}

	/** 完了 */
	@Override
	protected void okButtonAction() {
		synchronized (pa.mon) {
			ArrayList msgList = new ArrayList();
			// An enterprise id of zero or less counts as not chosen, and this is the only check
			// made before saving.
			if (enterpriseControl.getEnterpriseId() <= 0) {
				msgList.add(EntpWords.getInstance().enterprise + "を設定して下さい。");
			}
			// When there is a warning it is shown in the option panel and the method returns
			// before touching gatewayEvent.
			if (msgList.size() > 0) {
				String msg = BcMessageCreator.getInstance().createMessage("", msgList)
						.toString();
				pa.setOptionPanel(this.getClass().getName(), BcWords.getInstance().warning, msg,
						true);
				return;
			}

			try {
				// The person id is replaced with the current logged-in user's id, not kept from
				// the loaded event.
				pa.gatewayEvent.personId = PsniGeneralSutb.getInstance().getCurrentUser()
						.personSummary.personId;
				pa.gatewayEvent.enterpriseId = enterpriseControl.getEnterpriseId();
				pa.gatewayEvent.areaId = areaControl.getAreaId();
				pa.gatewayEvent.purpose = purposeControl.getDataName();
				pa.gatewayEvent.note = noteField.getText();

				// The chosen area and purpose are also kept on the Dtc instance after each
				// completed exit.
				Dtc.getInstance().guestUiAreaId = pa.gatewayEvent.areaId;
				Dtc.getInstance().guestUiPurpose = pa.gatewayEvent.purpose;

				// The step moves to the standby panel only if putExitData returns normally. On an
				// exception the fields already copied into gatewayEvent remain changed, and the
				// error is shown on this panel.
				GwioGeneralStub.getInstance().putExitData(pa.gatewayEvent);
				pa.setNextPanel(DtcGuiStandbyPanel.class.getName(), true);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				pa.setOptionPanel(this.getClass().getName(), BcWords.getInstance().exception, ex
						.getMessage(), true);
			}
		}
	}

	/** キャンセル */
	@Override
	protected void cancelButtonAction() {
		// Cancel does not take pa.mon and does not write the edited fields back.
		pa.setNextPanel(DtcGuiStandbyPanel.class.getName(), true);
	}

}

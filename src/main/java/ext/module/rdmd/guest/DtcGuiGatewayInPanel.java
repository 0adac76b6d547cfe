/*
 * Records a gateway entry for the logged-on person: the left side shows that person's details
 * read-only and the right side collects enterprise, area, work content and a note.
 * setDtcGuiRootPanel builds the layout once, preShow refills the defaults on each show, and
 * okButtonAction checks the enterprise, stores the event through GwioGeneralStub and moves to the
 * standby panel. preShow and okButtonAction both lock pa.mon, and the work content saved on Dtc at
 * completion can be reused by the next preShow.
 */
package ext.module.rdmd.guest;

import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpAreaControl;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.gwio.common.GwioWords;
import ext.module.gwio.model.GwioGatewayEvent;
import ext.module.gwio.stub.GwioGeneralStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.swg.RdexPurposeControl;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdwk.common.RdwkWords;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.JLabel;

/**
 * 企業・区域・作業内容を指定して入域を登録するためのパネルです。
 */
public class DtcGuiGatewayInPanel extends DtcGuiAbstractWizerdPanel
{
	private static final long serialVersionUID = -252194413959562055L;

	/**
	 * 個人情報を表示するためのパネルです。
	 */
	protected DtcGuiPersonInformationPanel personInformationPanel;
	
	/**
	 * 入域の入力項目を配置するパネルです。
	 */
	protected SwgPanel rightPanel;
	
	/**
	 * 企業の選択。
	 */
	protected EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();

	/**
	 * 区域の選択。
	 */
	protected EntpAreaControl areaControl = new EntpAreaControl();

	/**
	 * 作業内容の入力。
	 */
	private RdexPurposeControl purposeControl = new RdexPurposeControl();

	/**
	 * 備考。
	 */
	protected SwgTextField noteField = new SwgTextField();

	/**
	 * インスタンスを生成します。
	 */
	public DtcGuiGatewayInPanel() throws Exception {
		// rightPanel is made here because setComponent, called from setDtcGuiRootPanel, places
		// every input onto it.
		this.rightPanel = new SwgPanel();
		this.rightPanel.setBorderTitle(GwioWords.getInstance().入域, 16);
	}
	
	/**
	 * コンポーネントを生成します。
	 * @param d_rootPanel パネル。
	 */
	public void setDtcGuiRootPanel(DtcGuiRootPanel d_rootPanel) throws Exception {
		super.setDtcGuiRootPanel(d_rootPanel);
		this.setBorderSize(140, 60, 2, 2);
		this.setOkButton(BcWords.getInstance().completion);
		this.setCancelButton(BcWords.getInstance().cancel);

		this.centerPanel.setLayout(new BorderLayout(2,1));
		// personInformationPanel must exist before the setEditable call below, which makes it
		// display-only.
		this.personInformationPanel = new DtcGuiPersonInformationPanel(d_rootPanel);
		this.setComponent();
		SwgUtil.setEditable(this.personInformationPanel, false);
		// A preferred width of 280 in BorderLayout.WEST keeps the details column fixed while
		// rightPanel in CENTER takes the remaining width.
		this.personInformationPanel.setPreferredSize(new Dimension(280, 0));
		this.centerPanel.add(this.personInformationPanel, BorderLayout.WEST);
		this.centerPanel.add(this.rightPanel, BorderLayout.CENTER);

		String propVal = null;
		
		propVal = new StringBuilder().append(GwioWords.getInstance().入域).append("登録").toString();
		this.setTitle(propVal);

		propVal = "[完了] により入域が確定します。";
		this.setExplanation(propVal);
	}

	/**
	 * このパネルを表示します。
	 */
	public void preShow() throws Exception	{
		// Holding pa.mon, which okButtonAction also locks, keeps a refill of the defaults from
		// interleaving with a completion in progress.
		synchronized (pa.mon)
		{
			pa.setWatingPanel(null, null);
			// The details panel is refilled with the current user on every show.
			this.personInformationPanel.setData(pa.getUser());

			String propVal = null;

			// The enterprise chooser starts at the root panel's default enterprise id each time.
			this.enterpriseControl.setDataId(pa.getDefaultEnterpriceId());
			
			{
				// 前回の作業内容を使うか、既定の作業内容を使うかを設定から決めます。
				propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/dosimeterUseStart/purpose/usePreValue", "");
				
				boolean usePreValue = false;
				usePreValue = Boolean.parseBoolean(propVal);
				// When usePreValue is "true", the work content comes from Dtc.guestUiPurpose,
				// which okButtonAction writes on each completion; any other value uses the
				// configured default.
				if (usePreValue)
				{
					this.purposeControl.setDataName(Dtc.getInstance().guestUiPurpose);
				} else {
					propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/dosimeterUseStart/purpose/default", "");
					this.purposeControl.setDataName(propVal);
				}
			}
			
			this.noteField.setText("");
			
			super.preShow();
		}
	}

	/**
	 * コントローラーを配置します。
	 */
	protected void setComponent()	{
		int rowHeight		= SwgUtil.getTextFieldHeight(pa.defaultFont, null);
		int browseHeight	= SwgUtil.getBrowsButtonHeight(pa.defaultFont, null);
		int rowGap			= SwgUtil.getRowGap(pa.defaultFont);
		int colGap			= SwgUtil.getColGap(pa.defaultFont);

		int col1X = 0;
		int col1W = 180;
		int col2W = 440;
		// Rows start at y 32 and advance by rowHeight plus rowGap, while the three chooser rows
		// are drawn at the browse-button height.
		int rowY = 32;
		// Screens at least 1024 pixels wide get columns of 180 and 440; narrower ones get 120 and
		// 340, so at 800 wide the field column starts at 120 plus the column gap.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		if (dim.getWidth() >= 1024) {
			col1W = 180;
			col2W = 440;
		} else {
			col1W = 120;
			col2W = 340;
		}
			
			
		int col2X = col1X + col1W + colGap;
	
		{
			// 企業。
			JLabel label = new JLabel(EntpWords.getInstance().enterprise, JLabel.RIGHT);
			label.setFont(pa.defaultFont);
			SwgUtil.setLocation(this.rightPanel, label, col1X, rowY, col1W, browseHeight);
			this.enterpriseControl.setFont(pa.defaultFont);
			SwgUtil.setLocation(this.rightPanel, this.enterpriseControl, col2X, rowY, col2W, browseHeight);
		}
		rowY += rowHeight + rowGap;

		{
			// 区域。
			JLabel label = new JLabel(EntpWords.getInstance().区域, JLabel.RIGHT);
			label.setFont(pa.defaultFont);
			SwgUtil.setLocation(this.rightPanel, label, col1X, rowY, col1W, browseHeight);
			this.areaControl.setFont(pa.defaultFont);
			SwgUtil.setLocation(this.rightPanel, this.areaControl, col2X, rowY, col2W, browseHeight);
		}
		rowY += rowHeight + rowGap;

		{
			// 作業内容。
			JLabel label = new JLabel(RdwkWords.getInstance().作業内容, JLabel.RIGHT);
			label.setFont(pa.defaultFont);
			SwgUtil.setLocation(this.rightPanel, label, col1X, rowY, col1W, browseHeight);
			this.purposeControl.setFont(pa.defaultFont);
			SwgUtil.setLocation(this.rightPanel, this.purposeControl, col2X, rowY, col2W, browseHeight);
		}
		rowY += rowHeight + rowGap;
		
		{
			JLabel label = new JLabel(BcWords.getInstance().note, JLabel.RIGHT);
			label.setFont(pa.defaultFont);
			SwgUtil.setLocation(this.rightPanel, label, col1X, rowY, col1W, rowHeight);
			this.noteField.setFont(pa.defaultFont);
			SwgUtil.setLocation(this.rightPanel, this.noteField, col2X, rowY, col2W, rowHeight);
		}
	}

	/**
	 * 「完了」ボタンの処理です。入力した内容で入域データを登録し、待機パネルに遷移します。
	 */
	public void okButtonAction() {
		synchronized (pa.mon)
		{
			ArrayList msgList = new ArrayList();
			
			// 入力値を検証し、問題がないかを確認します。
			{
				// Only the enterprise is checked: an id of zero or less counts as unset, while
				// area, work content and note are not checked here.
				if (this.enterpriseControl.getEnterpriseId() <= 0)
					msgList.add(EntpWords.getInstance().enterprise + "を設定して下さい。");
			}

			// 入力された値にエラーが無いかを確認します。エラーが有れば、処理を中断します。
			if (msgList.size() > 0) {
				String msg = BcMessageCreator.getInstance().createMessage("", msgList).toString();
				pa.setOptionPanel(this.getClass().getName(), BcWords.getInstance().warning, msg, true);
				return;
			}
			
			try {
				// A new event replaces pa.gatewayEvent on every completion; its person id comes
				// from the stub's current user.
				pa.gatewayEvent = new GwioGatewayEvent();
				pa.gatewayEvent.personId = PsniGeneralSutb.getInstance().getCurrentUser().personSummary.personId; 
				pa.gatewayEvent.enterpriseId = this.enterpriseControl.getEnterpriseId();
				pa.gatewayEvent.areaId = this.areaControl.getAreaId();
				pa.gatewayEvent.purpose = this.purposeControl.getDataName();
				pa.gatewayEvent.note = this.noteField.getText();
				
				// Area and work content are kept on Dtc; preShow reads guestUiPurpose back when
				// usePreValue is set.
				Dtc.getInstance().guestUiAreaId = pa.gatewayEvent.areaId;
				Dtc.getInstance().guestUiPurpose = pa.gatewayEvent.purpose;
				
				// The standby panel opens only after putEntryData returns; on any exception the
				// error is logged and shown, and this panel stays.
				GwioGeneralStub.getInstance().putEntryData(pa.gatewayEvent);
				
				pa.setNextPanel(DtcGuiStandbyPanel.class.getName(), true);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				pa.setOptionPanel(this.getClass().getName(), BcWords.getInstance().exception, ex.getMessage(), true);
			}
		}
	}
}

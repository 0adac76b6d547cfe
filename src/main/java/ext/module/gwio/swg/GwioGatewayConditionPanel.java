/*
 * A modal dialog for choosing which gate history records to list. A person-condition panel sits on
 * top, with enterprise, period and area controls below it. showAsDialog keeps the caller's two
 * condition objects, builds and shows the dialog, and blocks until it is disposed. OK copies the
 * inputs into those objects, sets resBool and disposes. Cancel or closing the window only
 * disposes, so the caller gets false. Because window and the condition objects are set only in
 * showAsDialog, okButtonAction and close depend on it having been called first.
 */
package ext.module.gwio.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.swg.EntpAreaControl;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.gwio.common.GwioWords;
import ext.module.gwio.model.GwioGatewayEventListCondition;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonConditionPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * ゲート入退管理_入退履歴<br>
 * 
 */
public class GwioGatewayConditionPanel extends SwgDecoratePanel {
	private static final long serialVersionUID = 7130692738852561880L;
	// ===================================================================

	protected PsniPersonConditionPanel personConditionPanel = new PsniPersonConditionPanel();
	/**
	 * This panel is created in the constructor, and setComponent lays out the enterprise, period
	 * and area rows inside it.
	 */
	protected SwgPanel conditionPanel;

	protected EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();

	protected SwgPeriodPanel periodPanel = new SwgPeriodPanel(1);

	protected EntpAreaControl areaControl = new EntpAreaControl();

	/**
	 * The window is set by showAsDialog, and close disposes it, so close before showAsDialog has
	 * no window to act on.
	 */
	protected Window window;
	/**
	 * The result flag is reset to false on each showAsDialog and set true only on the OK path.
	 */
	protected boolean resBool;

	/**
	 * Both condition objects belong to the caller and are filled in place, not replaced.
	 */
	protected PsniPersonCondition personCondition;
	protected GwioGatewayEventListCondition gatewayEventListCondition;

	public GwioGatewayConditionPanel() throws Exception {
		setBorderSize(32, 48, 0, 0);
		super.setOkButton(BcWords.getInstance().completion);
		super.setCancelButton(BcWords.getInstance().cancel);
		// -----------------------------------------
		conditionPanel = new SwgPanel();
		conditionPanel.setBorderTitle(//
				GwioWords.getInstance().入退データ + "の条件");
		// ================================================
		personConditionPanel.setMode(PsniWords.getInstance().個人情報 + "の条件");
		// --------------------------------------
		if (PsniGeneralSutb.getInstance().getChargeEnterpriseId() > 0) {
			enterpriseControl.setDataId(PsniGeneralSutb.getInstance().getChargeEnterpriseId());
		}
		// --------------------------------------
		periodPanel.dateTimeField1.setText(EntpBusinessContext //
				.getInstance().currentFiscalYearStartDate); //
		periodPanel.dateTimeField2.setText(EntpBusinessContext //
				.getInstance().currentFiscalYearEndDate); //
		// --------------------------------------
		setComponent();
	}

	/**
	 * Positions are absolute. The person panel fills the top at its preferred height, and
	 * conditionPanel starts at exactly that y, 512 wide and 100 high, so the two never overlap.
	 */
	protected void setComponent() throws Exception {
		// ----------------------------------------
		SwgUtil.setLocation(centerPanel, personConditionPanel, //
				0, 0, //
				512, //
				(int) personConditionPanel.getPreferredSize().getHeight() //
		); //
		// ----------------------------------------
		SwgUtil.setLocation(centerPanel, conditionPanel, //
				0, //
				(int) personConditionPanel.getPreferredSize().getHeight(), //
				512, //
				100); //
		// ----------------------------------------
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 0;
		int c1w = 120;
		// Labels sit in a right-aligned column 120 wide at x 0, and the controls start one column
		// gap to the right of it. With a gap of 8, c2x is 0 + 120 + 8 = 128.
		int c2x = c1x + c1w + colGap;
		// ---------------------------
		int ly = rowHeight;
		SwgUtil.setLocation(conditionPanel, new JLabel( //
				EntpWords.getInstance().enterprise, SwingConstants.RIGHT), //
				c1x, ly, c1w, rowHeight2); //
		SwgUtil.setLocation(conditionPanel, enterpriseControl, //
				c2x, ly, 360, rowHeight2); //
		// -----------------------------
		ly += (rowHeight2 + rowGap);
		SwgUtil.setLocation(conditionPanel, new JLabel( //
				GwioWords.getInstance().入域期間, SwingConstants.RIGHT), //
				c1x, ly, c1w, rowHeight); //
		SwgUtil.setLocation(conditionPanel, periodPanel, //
				c2x, ly, -1, rowHeight); //
		// -----------------------------
		ly += (rowHeight + rowGap);
		SwgUtil.setLocation(conditionPanel, new JLabel( //
				EntpWords.getInstance().区域, SwingConstants.RIGHT), //
				c1x, ly, c1w, rowHeight2); //
		SwgUtil.setLocation(conditionPanel, areaControl, //
				c2x, ly, 360, rowHeight2); //
		// -----------------------------
		// ----------------------------------------
		setDescription("設定された条件を満たす" //
				+ GwioWords.getInstance().入退履歴 + "をリストアップします。", -1);
		// ----------------------------------------

	}

	@Override
	protected void okButtonAction() {
		try {
			ArrayList msgList = new ArrayList();
			if (msgList.size() > 0) {
				JOptionPane.showMessageDialog(this, //
						SwgUtil.createMessageComponent(null, msgList), //
						BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
				return;
			}
			// ---------------------------------------------------
			personConditionPanel.getCondition(personCondition);
			gatewayEventListCondition.enterpriseId = //
					enterpriseControl.getEnterpriseId();
			gatewayEventListCondition.inTime = //
					periodPanel.dateTimeField1.getCalendar();
			gatewayEventListCondition.outTime = //
					periodPanel.dateTimeField2.getCalendar();
			gatewayEventListCondition.areaId = areaControl.getAreaId();
			// --------------------------
			resBool = true;
			// --------------------------
			close();
			// --------------------------
		} catch (Exception ex) {
			// The exception is logged and its message shown, and the dialog is left open so the
			// user can change the input or cancel.
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), //
					BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	protected void cancelButtonAction() {
		// Cancel closes without touching resBool, so showAsDialog returns false.
		close();
	}

	@Override
	public void close() {
		window.dispose();
	}

	public boolean showAsDialog(PsniPersonCondition personCondition, //
			GwioGatewayEventListCondition gatewayEventListCondition, //
			Component ownerCompo) throws Exception {
		// The reset keeps a reused panel from returning the true of an earlier OK.
		resBool = false;
		// ---------------------------------------------
		this.personCondition = personCondition;
		this.gatewayEventListCondition = gatewayEventListCondition;
		// ---------------------------------------------
		// ---------------------------------------------
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// The default close action is turned off and windowClosing calls cancelButtonAction, so
		// the title-bar close acts exactly like Cancel.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			/**
			 * {@inheritDoc}
			 */
			public void windowClosing(WindowEvent ev) {
				cancelButtonAction();
			}
		});
		// With a modal dialog, setVisible(true) blocks until close disposes the window, so the
		// return line reads the final resBool.
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setTitle(GwioWords.getInstance().入退履歴 + "の抽出条件設定");
		SwgUtil.setCenter(dialog, 560, 520);
		dialog.setVisible(true);
		// ------------------------------
		return resBool;
	}
}

/*
 * Builds a modal form of search conditions for the measurement list and turns the user's choices
 * into a remote request. showAsDialog stores the menu id, clears rmiReq and calls init2, which
 * lays out either the full form (rdex2020, with a second tab for dose thresholds) or a shorter one
 * (rdex2040). It then blocks on the modal dialog. The OK path validates, fills rmiReq in
 * setRequest and disposes the window, so showAsDialog returns that request. menuId, rmiReq and
 * window are per-call state, set in showAsDialog and read by the later steps.
 */
package ext.module.rdex.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.swg.EntpClientModule;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.psni.common.PsniWords;
import ext.module.psni.swg.PsniPersonConditionPanel;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDoseCondition;
import ext.module.rdex.rmo.RdexMeasurementListRMO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import nlc.module.apcm.common.RadWords;
import nlc.module.rdex.common.RdexWords2;

public class RdexMeasurementConditionPanel extends SwgDecoratePanel {
	private static final long serialVersionUID = -235751464067639039L;

	PsniPersonConditionPanel personConditionPanel = new PsniPersonConditionPanel();
	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();
	SwgPeriodPanel periodPanel = new SwgPeriodPanel(1);
	RdexDosimeterTypeControl dosimeterTypeControl = new RdexDosimeterTypeControl();
	RdexWearingPositionControl wearingPositionControl = new RdexWearingPositionControl();
	JComboBox computedModeCombo = new JComboBox();
	JComboBox listTypeCombo = new JComboBox();
	/**
	 * Box holding the three dose threshold rows; setDoseValuePanel fills it, and setComponent1
	 * places it on the second tab.
	 */
	SwgPanel dosePanel;
	/**
	 * One threshold field per depth name; setDoseValuePanel and setRequest both index 0 to 2, so
	 * the array must keep three entries.
	 */
	RdexDoseField[] doseFileds;
	SwgPanel panel1 = new SwgPanel();
	SwgPanel panel2 = new SwgPanel();
	JTabbedPane tabbedPane = new JTabbedPane();
	SwgPanel doseConditionPanel;

	public RdexMeasurementConditionPanel() throws Exception {
		super();
		this.setBorderSize(10, 40, 8, 8);
		this.setOkButton(BcWords.getInstance().completion);
		this.setCancelButton(BcWords.getInstance().cancel);
		this.setLine();
		this.doseConditionPanel = new SwgPanel();
		this.doseConditionPanel.setBorderTitle(RadWords.getInstance().外部被ばく測定データ + "の条件");

		this.dosePanel = new SwgPanel();
		this.dosePanel.setBorderTitle(RdexWords.getInstance().線量);
		this.doseFileds = new RdexDoseField[3];
		for (int i=0; i<3; i++) {
			this.doseFileds[i] = new RdexDoseField("m", 2);
		}



		this.doseConditionPanel = new SwgPanel();
		this.doseConditionPanel.setBorderTitle(RadWords.getInstance().外部被ばく測定データ + "の条件");

		this.personConditionPanel.setMode(PsniWords.getInstance().個人情報 + "の条件");

		// The leading blank entry is index 0, which setRequest maps to evaluationStatusId -1;
		// indices 1 and 2 map to 1 and 2, so the order of these items matters.
		this.computedModeCombo.addItem("");
		this.computedModeCombo.addItem("未算定");
		this.computedModeCombo.addItem("算定済");

		// setRequest maps index 0 to listMode 5, index 1 to 1 and index 2 to 2, and the rdex2040
		// path forces index 2, so these items must stay in this order.
		this.listTypeCombo.addItem("個人毎の積算");
		this.listTypeCombo.addItem("明細(1)");
		this.listTypeCombo.addItem("明細(2)：拡張カラムセット");
	}
	protected void init2() throws Exception {
		// Clears any layout from an earlier call on the same instance before the menu-specific
		// layout is added again.
		this.centerPanel.removeAll();
		this.panel1.removeAll();
		this.panel2.removeAll();
		this.dosePanel.removeAll();
		this.tabbedPane.removeAll();

		// For an id other than these two, no rows are placed and only the tab-pane wiring after
		// the if runs.
		if (BcStringUtil.equals(menuId , "rdex2020")) {
			setComponent1();

			this.setDescription(RadWords.getInstance().外部被ばく測定データ + "をリストアップします。条件を設定して下さい。", -1);
			// The form opens with the default enterprise and the current fiscal year as the
			// measurement period.
			this.enterpriseControl.setDataId(EntpClientModule.getInstance().getDefaultEnterpriseId());
			this.periodPanel.dateTimeField1.setText(EntpBusinessContext.getInstance().currentFiscalYearStartDate);
			this.periodPanel.dateTimeField2.setText(EntpBusinessContext.getInstance().currentFiscalYearEndDate);

			this.tabbedPane.add(this.panel1, "1");
			this.tabbedPane.add(this.panel2, "2");

			SwgUtil.setCenter(this, 710, 620);

		} else if (BcStringUtil.equals(menuId, "rdex2040")) {
			setComponent2();
			this.setDescription(RdexWords.getInstance().線量計 + "の未返却情報をリストアップします。条件を設定して下さい。", -1);
			this.enterpriseControl.setDataId(EntpClientModule.getInstance().getDefaultEnterpriseId());
			this.tabbedPane.add(this.panel1, "1");
			SwgUtil.setCenter(this, 710, 620);
		}
		// Runs for both menus: the tabbed pane fills the condition box, and only rdex2020 has a
		// second tab.
		doseConditionPanel.setLayout(new BorderLayout());

		this.doseConditionPanel.add(this.tabbedPane, "Center");

	}
	protected void setComponent1() throws Exception {
		// The person conditions sit at the top at their preferred height, and the dose box starts
		// at that same height, so both calls must use the same value.
		SwgUtil.setLocation(this.centerPanel, this.personConditionPanel, 0, 0, 682, (int)this.personConditionPanel.getPreferredSize().getHeight());
		SwgUtil.setLocation(this.centerPanel, doseConditionPanel, 0, (int)this.personConditionPanel.getPreferredSize().getHeight(), 682, 220);
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());
		int c1x=0;
		int c1w=120;
		// The second column starts one gap to the right of the 120-pixel label column; with colGap
		// 4, c2x is 124.
		int c2x=c1x+c1w+colGap;

		// Rows stack downward: with rowHeight2 24 and rowGap 4, the enterprise row is at 12, the
		// period row at 40, and each later row adds its own height plus the gap.
		int ly = 12;
		SwgUtil.setLocation(this.panel1, new JLabel("線量の管轄" + EntpWords.getInstance().enterprise, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.panel1, this.enterpriseControl, c2x, ly, 360, rowHeight2);

		ly += rowHeight2 + rowGap;
		SwgUtil.setLocation(this.panel1, new JLabel(RdexWords.getInstance().測定期間, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.panel1, this.periodPanel, c2x, ly, -1, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this.panel1, new JLabel(RdexWords.getInstance().線量計種別, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.panel1, this.dosimeterTypeControl, c2x, ly, 360, rowHeight2);

		ly += rowHeight2 + rowGap;
		SwgUtil.setLocation(this.panel1, new JLabel(BcStringUtil.marge2(RdexWords2.getInstance().装着部位), JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.panel1, this.wearingPositionControl, c2x, ly, 360, rowHeight2);

		ly += rowHeight2 + rowGap;
		SwgUtil.setLocation(this.panel1, new JLabel("算定状態", JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.panel1, this.computedModeCombo, c2x, ly, 140, rowHeight2);

		ly += rowHeight2 + rowGap;
		SwgUtil.setLocation(this.panel1, new JLabel("リスト種別", JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.panel1, this.listTypeCombo, c2x, ly, 200, rowHeight2);

		// 線量欄
		setDoseValuePanel();
		// The threshold rows go on the second tab, panel2, not beside the other conditions on
		// panel1.
		SwgUtil.setLocation(this.panel2, this.dosePanel, c1x, 8, 240, 120);

		ly=100;
		ly += rowHeight + rowGap;

	}
	/**
	 * Lays out three rows in dosePanel, each with a depth label, that depth's threshold field and
	 * a unit label; depthNames must have at least three entries.
	 */
	protected void setDoseValuePanel() {
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());
		int c1x=0;
		int c1w=54;
		int c2x=c1x+c1w+colGap;
		int c2w=44;
		int c3x=c2x+c2w+colGap;
		int c3w=60;
		int c4x=c3x+c3w+colGap;
		int c4w=50;

		// Starting at rowHeight leaves one row of space under the box's title border.
		int ly = rowHeight;

		String doseUnit = "mSv以上";
		for (int i=0; i<3; i++) {
			SwgUtil.setLocation(this.dosePanel, new JLabel(RdexWords2.getInstance().depthNames[i] + " 計", JLabel.RIGHT), c1x  , ly, c1w, rowHeight);
			SwgUtil.setLocation(this.dosePanel, this.doseFileds[i] , c2x  , ly, c2w, rowHeight);
			SwgUtil.setLocation(this.dosePanel, new JLabel(doseUnit), c3x, ly, c3w, rowHeight);
			ly += rowHeight+rowGap;

		}

	}
	/**
	 * Same rows as setComponent1 without the status and list-type rows and without the dose tab,
	 * in a 180-pixel box; the first row starts at rowHeight minus rowGap.
	 */
	protected void setComponent2() throws Exception {
		SwgUtil.setLocation(this.centerPanel, this.personConditionPanel, 0, 0, 682, (int)this.personConditionPanel.getPreferredSize().getHeight());
		SwgUtil.setLocation(this.centerPanel, doseConditionPanel, 0, (int)this.personConditionPanel.getPreferredSize().getHeight(), 682, 180);
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());
		int c1x=0;
		int c1w=120;
		int c2x=c1x+c1w+colGap;
		int ly = rowHeight-rowGap;
		SwgUtil.setLocation(this.panel1, new JLabel("線量の管轄事業所", JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.panel1, this.enterpriseControl, c2x, ly, 360, rowHeight2);

		ly += rowHeight2 + rowGap;
		SwgUtil.setLocation(this.panel1, new JLabel(RdexWords.getInstance().測定期間, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.panel1, this.periodPanel, c2x, ly, -1, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this.panel1, new JLabel(RdexWords.getInstance().線量計種別, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.panel1, this.dosimeterTypeControl, c2x, ly, 360, rowHeight2);

		ly += rowHeight2 + rowGap;
		SwgUtil.setLocation(this.panel1, new JLabel(BcStringUtil.marge2(RdexWords2.getInstance().装着部位), JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.panel1, this.wearingPositionControl, c2x, ly, 360, rowHeight2);

	}
	/**
	 * Variant layout that puts dosePanel at x 490 on panel1, next to the condition rows, inside a
	 * 210-pixel box.
	 */
	protected void setComponent3() throws Exception {
		SwgUtil.setLocation(this.centerPanel, this.personConditionPanel, 0, 0, 682, (int)this.personConditionPanel.getPreferredSize().getHeight());
		SwgUtil.setLocation(this.centerPanel, doseConditionPanel, 0, (int)this.personConditionPanel.getPreferredSize().getHeight(), 682, 210);
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());
		int c1x=0;
		int c1w=120;
		int c2x=c1x+c1w+colGap;
		int ly = rowHeight-rowGap;
		SwgUtil.setLocation(this.panel1, new JLabel("線量の管轄事業所", JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.panel1, this.enterpriseControl, c2x, ly, 360, rowHeight2);

		ly += rowHeight2 + rowGap;
		SwgUtil.setLocation(this.panel1, new JLabel(RdexWords.getInstance().測定期間, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.panel1, this.periodPanel, c2x, ly, -1, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this.panel1, new JLabel(RdexWords.getInstance().線量計種別, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.panel1, this.dosimeterTypeControl, c2x, ly, 360, rowHeight2);

		ly += rowHeight2 + rowGap;
		SwgUtil.setLocation(this.panel1, new JLabel(BcStringUtil.marge2(RdexWords2.getInstance().装着部位), JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.panel1, this.wearingPositionControl, c2x, ly, 360, rowHeight2);

		ly += rowHeight2 + rowGap;
		SwgUtil.setLocation(this.panel1, this.dosePanel, 490, 16, 170, 150);

	}

	protected void setRequest() throws Exception {
		// A new request is built on every call, so nothing from an earlier OK carries over.
		this.rmiReq = new RmiRequest();
		// The person condition is added first, so it comes before the dose condition in the
		// request data.
		this.rmiReq.addData(this.personConditionPanel.getConditiont());

		RdexDoseCondition doseCondition = new RdexDoseCondition();
		// Both menus call the same remote method; they differ only in the extra settings of the
		// rdex2040 branch.
		if (menuId.equals("rdex2020")) {
			rmiReq.setClassName(RdexMeasurementListRMO.class.getName());
			rmiReq.setMethodName("measurementList");


		} else if(menuId.equals("rdex2040")) {
			rmiReq.setClassName(RdexMeasurementListRMO.class.getName());
			rmiReq.setMethodName("measurementList");
			// rdex2040 fixes the report note code and forces the list type to index 2 before the
			// switch below reads it. Whatever the combo showed, its request always carries
			// listMode 2.
			doseCondition.reportNoteCode = "A";
			this.listTypeCombo.setSelectedIndex(2);
		}

		doseCondition.enterpriseId = this.enterpriseControl.getEnterpriseId();
		// The calendars of the period fields are sent as yyyyMMdd strings.
		doseCondition.startDate = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField1.getCalendar());
		doseCondition.endDate = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField2.getCalendar());
		doseCondition.dosimeterTypeId = this.dosimeterTypeControl.getDosimeterTypeId();
		doseCondition.wearingPositionId = this.wearingPositionControl.getWearingPositionId();


		switch (this.computedModeCombo.getSelectedIndex()) {
		case 0:
			doseCondition.evaluationStatusId = -1;
			break;
		case 1:
			doseCondition.evaluationStatusId = 1;
			break;
		case 2:
			doseCondition.evaluationStatusId = 2;
			break;
		}

		// Each threshold is converted to its uSv value and stored in the matching depth slot.
		for (int i=0; i<3; i++) {
			doseCondition.measurement_uv[i] = this.doseFileds[i].getDoseValue().uSv;
		}


		switch (this.listTypeCombo.getSelectedIndex()) {
		case 0:
			doseCondition.listMode = 5;
			break;
		case 1:
			doseCondition.listMode = 1;
			break;
		case 2:
			doseCondition.listMode = 2;
			break;
		}

		// The dose condition is appended last, after the person condition.
		this.rmiReq.addData(doseCondition);
	}
	protected void okButtonAction() throws Exception {
		// Only the person panel is validated here; the dose conditions are read without checks.
		BcResult result = new BcResult();
		result.addResult(this.personConditionPanel.validateInputValue());
		// On errors a warning is shown and the method returns with the dialog still open, so
		// rmiReq has not been built yet.
		if (result.hasError()) {
			Component msgCompo = SwgUtil.createMessageComponent(null, result.getErrorList());
			SwgOptionPane.showMessageDialog(this, msgCompo, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		// close runs only after setRequest succeeds; if it throws, the error is logged and shown
		// and the dialog stays open.
		try {
			this.setRequest();
			this.close();
		} catch (Exception e) {
			BcLogUtil.error(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);

		}
	}
	protected void cancelButtonAction() throws Exception {
		// Runs the base cancel handling first, then disposes the window, which lets the modal
		// showAsDialog call return.
		super.cancelButtonAction();
		this.close();
	}
	/**
	 * window is set only in showAsDialog, so this must not be called before that.
	 */
	public void close() {
		this.window.dispose();
	}

	String menuId;
	String title;
	RmiRequest rmiReq;
	Window window;
	// 条件ダイアログをモーダル表示し、作成したリクエストを返す（キャンセル時は null）
	public RmiRequest showAsDialog(String menuId, String title, Component ownerCompo) throws Exception {
		this.menuId = menuId;
		this.title = title;
		// Reset so that a cancelled run on a reused instance does not return the request from an
		// earlier run.
		this.rmiReq = null;
		this.init2();

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, "Center");
		dialog.setModal(true);
		dialog.setResizable(false);
		// The default close is switched off and routed through cancelButtonAction, so the
		// title-bar close follows the same path as Cancel and ends in close.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch(Exception e1) {
					BcLogUtil.error(e1);
				}
			}
		});
		dialog.setTitle(title + "の抽出条件設定");

		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		this.window = dialog;

		SwgUtil.setCenter(this.window, 720, 740);
		// Because the dialog is modal, this call blocks until close disposes the window; only then
		// is rmiReq returned.
		this.window.setVisible(true);
		return this.rmiReq;

	}
}

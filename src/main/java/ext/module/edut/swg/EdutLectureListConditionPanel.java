/*
 * Modal dialog that collects conditions for a lecture list: enterprise, a lecture code range, a
 * date period and a license. showAsDialog calls init, which loads the license list and default
 * values, lays out the fields, and then wraps the panel in a modal dialog. The OK button, or
 * closing the window, validates the input, builds an EdutLectureCondition and opens a new
 * EdutLectureListPanel loaded with it in a desktop tab. The dialog is then disposed through the
 * window field, which only showAsDialog sets.
 */
package ext.module.edut.swg;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcInputValidator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgComboBox2;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.easy.swg.EasyDesktop;
import ext.module.edut.common.EdutWords;
import ext.module.edut.model.EdutLectureCondition;
import ext.module.edut.rmo.EdutGeneralRMO;
import ext.module.edut.rmo.EdutLectureListRMO;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.swg.EntpClientModule;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * 講習会リスト条件指定画面
 */
public class EdutLectureListConditionPanel extends SwgDecoratePanel {

	/**
	 * Starts with the default enterprise from setPermanentObject; setComponent replaces it with
	 * the charge enterprise when that id is above 0.
	 */
	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();
	SwgTextField lectureCode1Field = new SwgTextField();
	SwgTextField lectureCode2Field = new SwgTextField();
	SwgPeriodPanel periodPanel = new SwgPeriodPanel(1); // period
	SwgComboBox2 licenseCombo = new SwgComboBox2();

	/**
	 * Stored by init. menuId decides whether okButtonAction validates, and both values are passed
	 * to the list panel; title also names the new tab.
	 */
	String menuId;
	String title;
	/**
	 * Set only in showAsDialog; close disposes it, so close works only after the dialog has been
	 * shown.
	 */
	Window window;

	/**
	 * Constructor
	 *
	 * @exception Exception exception
	 */
	public EdutLectureListConditionPanel() throws Exception {
		super();
		setBorderSize(24, 48, 8, 8);
	}

	/**
	 * Initialize
	 *
	 * @param menuId String
	 * @param title String
	 * @exception Exception exception
	 */
	protected void init(String menuId, String title) throws Exception {
		this.menuId = menuId;
		this.title = title;
		// Must run before setComponent: setComponent may overwrite the enterprise set here, and
		// reversing the order would let the default win.
		setPermanentObject();
		setLine();
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		setComponent();
	}

	/**
	 * Load master data and set initial values
	 *
	 * @exception Exception exception
	 */
	protected void setPermanentObject() throws Exception {
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EdutGeneralRMO.class.getName());
		rmiReq.setMethodName("licenseList");
		BcTableModel tableModel = new BcTableModel();
		BcMonitor mon = new BcMonitor();
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		// Waits until the license list has arrived before it is attached to the combo.
		mon.sync();
		this.licenseCombo.setTableModel(tableModel,"edut_license.name",true,"");
		enterpriseControl.setDataId(EntpClientModule.getInstance().getDefaultEnterpriseId());

		// period
		periodPanel.dateTimeField1.setText(EntpBusinessContext.getInstance().currentFiscalYearStartDate);
		// The period is preset to the current fiscal year, from start date to end date.
		periodPanel.dateTimeField2.setText(EntpBusinessContext.getInstance().currentFiscalYearEndDate);
	}

	/**
	 * Set component
	 *
	 * @exception Exception exception
	 */
	protected void setComponent() throws Exception {
		int textHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int buttonHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);

		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 0;
		int c1w = 140;
		// Labels are 140 wide and fields start one gap after them; with colGap 4, c2x is 144.
		int c2x = c1x + c1w + colGap;

		int ly = 4;
		// 企業選択
		SwgUtil.setLocation(this.centerPanel, new JLabel("講習会実施" + EntpWords.getInstance().enterprise, SwingConstants.RIGHT),
				c1x, ly, c1w, buttonHeight);
		SwgUtil.setLocation(this.centerPanel, this.enterpriseControl, c2x, ly, 360.0, buttonHeight);
		ly += buttonHeight + rowGap;
		// The charge enterprise is applied only when its id is above 0; otherwise the default
		// enterprise stays selected.
		if (PsniGeneralSutb.getInstance().getChargeEnterpriseId()>0) {
		    this.enterpriseControl.setDataId(PsniGeneralSutb.getInstance().getChargeEnterpriseId());
		}

		SwgUtil.setLocation(this.centerPanel, new JLabel(EdutWords.getInstance().講習会コード, SwingConstants.RIGHT), c1x, ly, c1w, textHeight);
		// The code range takes one row: the first field at c2x, the tilde at c2x+128, and the
		// second field at c2x+144, for example 144, 272 and 288 when c2x is 144.
		SwgUtil.setLocation(this.centerPanel, this.lectureCode1Field, c2x, ly, 120.0, textHeight);
		SwgUtil.setLocation(this.centerPanel, new JLabel("～"), c2x + 128, ly, 20.0, textHeight);
		SwgUtil.setLocation(this.centerPanel, this.lectureCode2Field, c2x + 128 + 16, ly, 120.0, textHeight);
		ly += textHeight + rowGap;

		SwgUtil.setLocation(this.centerPanel, new JLabel(EdutWords.getInstance().講習会実施日, SwingConstants.RIGHT), c1x, ly, c1w, textHeight);
		SwgUtil.setLocation(this.centerPanel, this.periodPanel, c2x, ly, -1.0, textHeight);
		ly += textHeight + rowGap;

		SwgUtil.setLocation(this.centerPanel, new JLabel(EdutWords.getInstance().ライセンス, SwingConstants.RIGHT), c1x, ly, c1w, textHeight);
		SwgUtil.setLocation(this.centerPanel, this.licenseCombo, c2x, ly, 240.0, textHeight);
		ly += textHeight + rowGap;

		JLabel dayTermLabel = null;

		setDescription("次の条件を満たす講習会をリストアップします。", -1);
		dayTermLabel = new JLabel(EdutWords.getInstance().講習会実施期間, SwingConstants.RIGHT);
	}


	/**
	 * Validate input value
	 *
	 * @exception Exception exception
	 * @return BcResult
	 */
	protected BcResult validateInputValue() throws Exception {
		BcResult result = new BcResult();
		new BcInputValidator();

		return result;
	}

	/**
	 * Execute when OK button is pressed
	 *
	 * @exception Exception exception
	 */
	@Override
	protected void okButtonAction() throws Exception {
		// Validate input value
		BcResult result = new BcResult();
		// validateInputValue runs only for menu edut1030; for other menus the result stays empty
		// and has no error.
		if ("edut1030".equals(this.menuId)) {
			result.addResult(validateInputValue());
		}
		if (result.hasError()) {
			// Message
			Component messageComponent = SwgUtil.createMessageComponent(null, result.getErrorList());
			SwgOptionPane.showMessageDialog(this, messageComponent, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (result.hasError()) {
			// Message
			Component messageComponent = SwgUtil.createMessageComponent(null, result.getErrorList());
			SwgOptionPane.showMessageDialog(this, messageComponent, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The dialog closes only when the request succeeds; on an exception the error is logged,
		// its message is shown and the dialog stays open.
		try {
			executeRequest();
			close();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Request the lecture list from the server and show it in a new tab.
	 *
	 * @exception Exception exception
	 */
	protected void executeRequest() throws Exception {
		RmiRequest rmiReq = new RmiRequest();

		rmiReq.setClassName(EdutLectureListRMO.class.getName());
		rmiReq.setMethodName("lectureList");
		EdutLectureCondition lectureCondition = new EdutLectureCondition();
        // 企業ID
		if (this.enterpriseControl.getEnterpriseId()>0) {
	            lectureCondition.enterpriseIds = EtcEnumStrUtil.toElement(enterpriseControl.getEnterpriseId());
		}

		// 講習会コード
		lectureCondition.lectureCode1 = lectureCode1Field.getText();
		lectureCondition.lectureCode2 = lectureCode2Field.getText();
		// 講習会実施日
		lectureCondition.lectureDate1 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField1.getCalendar());
		lectureCondition.lectureDate2 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField2.getCalendar());
		// ライセンスID
		lectureCondition.licenseId = licenseCombo.getSelectedItemAsInt("edut_licence.id", -1);
		rmiReq.addData(lectureCondition);

        // A new list panel is created on each run and added as a new tab under the dialog title.
        EdutLectureListPanel lectureListPanel = new EdutLectureListPanel();
        lectureListPanel.init(this.menuId, this.title);
        lectureListPanel.doLoad(rmiReq);
        EasyDesktop.getInstance().addToTab(this.title, lectureListPanel );
	}

	/**
	 * Close
	 */
	@Override
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		close();
	}

	/**
	 * @see java.awt.Window#dispose()
	 */
	@Override
	public void close() {
		window.dispose();
	}

	/**
	 * Show dialog
	 * @param ownerCompo Component
 	 * @param menuId String
	 * @param title String
	 * @throws Exception Exception
	 */
	public void showAsDialog(Component ownerCompo,String menuId, String title) throws Exception {
		// init runs first, so the master data and layout are ready before the panel is placed in
		// the dialog.
		init(menuId, title);

		// create dialog
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setResizable(true);
		dialog.setModal(true);
		// Closing the window does nothing by itself; the listener below runs okButtonAction
		// instead, so the dialog disposes itself only when the request succeeds.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					EdutLectureListConditionPanel.this.okButtonAction();
				} catch (Exception ex) {
					EdutLectureListConditionPanel.this.handleException(ex);
				}
			}
		});
		// Stored before setVisible, because setVisible on a modal dialog blocks until dispose, and
		// both OK and cancel dispose through this field.
		this.window = dialog;
		// Centres the dialog at 580 by 340.
		SwgUtil.setCenter(this.window, 580.0, 340.0);

		// show dialog
		this.window.setVisible(true);
	}
}

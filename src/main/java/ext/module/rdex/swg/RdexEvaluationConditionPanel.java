/*
 * Shows a modal dialog where the user sets search conditions and turns them into an RmiRequest for
 * RdexEvaluationListRMO.evaluationList. The conditions are person conditions, enterprise, period,
 * an external/internal choice, a list type and five dose thresholds. showAsDialog stores the menu
 * id and calls init2 to lay out and preset the fields, then blocks on the dialog. OK validates and
 * calls setRequest before close, while Cancel and the window close button end in close without
 * building a request. Layout, validation and request contents apply only to menu id rdex2030.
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
import ext.module.rdex.rmo.RdexEvaluationListRMO;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import nlc.module.rdex.common.RdexWords2;

public class RdexEvaluationConditionPanel extends SwgDecoratePanel {
	private static final long serialVersionUID = -923963020782860043L;
	PsniPersonConditionPanel personConditionPanel = new PsniPersonConditionPanel();
	SwgPanel conditionPanel;
	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();
	SwgPeriodPanel periodPanel = new SwgPeriodPanel(1);
	JComboBox doseClassCombo = new JComboBox();
	JComboBox listTypeCombo = new JComboBox();
	SwgPanel dosePanel;
	/**
	 * dose1Labels, dose1Fields and doseUnit1Labels are parallel arrays of five: index i is one
	 * threshold row in dosePanel, labelled by evaluationRegionNameByIndex(i), and the same i fills
	 * evaluation_uv[i] in setRequest.
	 */
	JLabel[] dose1Labels;
	RdexDoseField[] dose1Fields;
	JLabel[] doseUnit1Labels;
	/**
	 * Must be set, as showAsDialog does, before init2 or setRequest run, since both call equals on
	 * it.
	 */
	String menuId;
	String title;
	/**
	 * The dialog's result: showAsDialog clears it to null and only setRequest assigns it.
	 */
	RmiRequest rmiReq;
	/**
	 * Assigned in showAsDialog and disposed by close, so close must not run before showAsDialog.
	 */
	Window window;

	public RdexEvaluationConditionPanel() throws Exception {
		setBorderSize(10, 40, 8, 8);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		setLine();

		conditionPanel = new SwgPanel();
		conditionPanel.setBorderTitle(BcStringUtil.marge2(RdexWords2.getInstance().被ばく算定データ) + "の条件");

		dosePanel = new SwgPanel();
		dosePanel.setBorderTitle(RdexWords.getInstance().線量);
		dose1Labels = new JLabel[5];
		dose1Fields = new RdexDoseField[5];
		doseUnit1Labels = new JLabel[5];
		for (int i = 0; i < 5; i++) {
			dose1Labels[i] = new JLabel(RdexWords2.getInstance().evaluationRegionNameByIndex(i), JLabel.RIGHT);
			dose1Fields[i] = new RdexDoseField("m", 2);
			doseUnit1Labels[i] = new JLabel("mSv以上");
		}

		personConditionPanel.setMode(PsniWords.getInstance().個人情報 + "の条件");

		doseClassCombo.addItem(RdexWords.getInstance().外部);
		doseClassCombo.addItem(RdexWords.getInstance().内部);
		doseClassCombo.addItem(RdexWords.getInstance().外部及び内部);
		// The first item is selected before the listener is added, so no item event fires here and
		// all five rows start enabled.
		doseClassCombo.setSelectedIndex(0);
		doseClassCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ev) {
				// JComboBox fires DESELECTED for the old item and SELECTED for the new one;
				// handling only SELECTED applies each change once.
				if (ev.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				// The second item disables threshold rows 1 and 2, and any other choice re-enables
				// all five rows. The fields are only disabled, so setRequest still reads every
				// row.
				if (doseClassCombo.getSelectedIndex() == 1) {
					dose1Labels[1].setEnabled(false);
					dose1Fields[1].setEnabled(false);
					doseUnit1Labels[1].setEnabled(false);
					dose1Labels[2].setEnabled(false);
					dose1Fields[2].setEnabled(false);
					doseUnit1Labels[2].setEnabled(false);
				} else {
					for (int i = 0; i < 5; i++) {
						dose1Labels[i].setEnabled(true);
						dose1Fields[i].setEnabled(true);
						doseUnit1Labels[i].setEnabled(true);
					}
				}
			}
		});

		// setRequest matches these items by index, so index 0, 1 and 2 become listMode 5, 1 and 2;
		// reordering them changes the request.
		listTypeCombo.addItem("個人毎の積算");
		listTypeCombo.addItem("明細(1)");
		listTypeCombo.addItem("明細(2)：拡張カラムセット");
	}

	protected void init2() throws Exception {
		// Clearing first lets showAsDialog run again on the same instance without adding
		// components twice; for any menu other than rdex2030 the centre stays empty.
		centerPanel.removeAll(); // 初期化のために要素削除

		if (menuId.equals("rdex2030")) {
			// 汎用的コンポーネントを張り付ける
			setComponent();
			setDescription(BcStringUtil.marge2(RdexWords2.getInstance().被ばく算定データ) + "をリストアップします。条件を設定して下さい。", -1);
		}

		// These presets run on every showAsDialog, so earlier choices are reset to the default
		// enterprise and the current fiscal year.
		enterpriseControl.setDataId(EntpClientModule.getInstance().getDefaultEnterpriseId());

		// 期間を当年度に設定
		periodPanel.dateTimeField1.setText(EntpBusinessContext.getInstance().currentFiscalYearStartDate);
		periodPanel.dateTimeField2.setText(EntpBusinessContext.getInstance().currentFiscalYearEndDate);
	}

	protected void setComponent() {
		// 個人情報
		SwgUtil.setLocation(centerPanel, personConditionPanel, 0, 0, 720, (int) personConditionPanel.getPreferredSize().getHeight());

		// 検索条件を設定する枠組み
		SwgUtil.setLocation(centerPanel, conditionPanel, 0, (int) (personConditionPanel.getPreferredSize().getHeight()), 720, 240);

		// Rows are stacked from ly = 20 downward, each advancing by its height plus rowGap; the
		// enterprise row uses the browse-button height, the others the text-field height.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 4;
		int c1w = 120;
		// The second column starts after the 120-pixel label column plus colGap, e.g. 4 + 120 + 6
		// = 130 when colGap is 6.
		int c2x = c1x + c1w + colGap;
		int ly = 20;

		// 事業者
		SwgUtil.setLocation(conditionPanel, new JLabel("線量の管轄" + EntpWords.getInstance().enterprise, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(conditionPanel, enterpriseControl, c2x, ly, 360, rowHeight2);
		ly += rowHeight2 + rowGap;

		// 期間
		SwgUtil.setLocation(conditionPanel, new JLabel(RdexWords.getInstance().算定期間, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(conditionPanel, periodPanel, c2x, ly, -1, rowHeight);
		ly += rowHeight + rowGap;

		// 外部・内部
		SwgUtil.setLocation(conditionPanel, new JLabel("外部・内部", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(conditionPanel, doseClassCombo, c2x, ly, 120, rowHeight);
		ly += rowHeight + rowGap;
		// リスト種別
		SwgUtil.setLocation(conditionPanel, new JLabel("リスト種別", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(conditionPanel, listTypeCombo, c2x, ly, 200, rowHeight);

		setDoseValuePanel();
		// dosePanel sits at a fixed spot to the right of the condition rows and is 160 high to fit
		// the five threshold rows.
		SwgUtil.setLocation(conditionPanel, dosePanel, 490, 16, 170, 160);
	}

	protected void setDoseValuePanel() {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1w = 54;
		int c2w = 44;
		int c1x = 4;
		int c2x = c1x + c1w + colGap;
		// The first row starts at rowHeight - rowGap and each row moves down by rowHeight +
		// rowGap; with rowHeight 22 and rowGap 4 the rows sit at y 18, 44, 70, 96 and 122.
		int ly = rowHeight - rowGap;

		for (int i = 0; i < 5; i++) {
			SwgUtil.setLocation(dosePanel, dose1Labels[i], c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(dosePanel, dose1Fields[i], c2x, ly, c2w, rowHeight);
			// The unit label starts 48 pixels after the field's start, 4 pixels beyond its
			// 44-pixel width.
			SwgUtil.setLocation(dosePanel, doseUnit1Labels[i], c2x + 48, ly, c1w, rowHeight);
			ly += rowHeight + rowGap;
		}
	}

	protected void setRequest() throws Exception {
		// A new request is made for any menu id, so outside rdex2030 OK yields an RmiRequest with
		// nothing set.
		rmiReq = new RmiRequest();
		if (menuId.equals("rdex2030")) {
			rmiReq.setClassName(RdexEvaluationListRMO.class.getName());
			rmiReq.setMethodName("evaluationList");
			rmiReq.addData(personConditionPanel.getConditiont());

			RdexDoseCondition doseCondition = new RdexDoseCondition();
			doseCondition.enterpriseId = enterpriseControl.getEnterpriseId();
			doseCondition.startDate = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField1.getCalendar());
			doseCondition.endDate = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField2.getCalendar());
			// Index 0 maps to doseClassId 1 and index 1 to 2; the third item falls to default and
			// sends -1.
			switch (doseClassCombo.getSelectedIndex()) {
			case 0:
				doseCondition.doseClassId = 1;
				break;
			case 1:
				doseCondition.doseClassId = 2;
				break;
			default:
				doseCondition.doseClassId = -1;
				break;
			}

			// All five thresholds are copied, rows disabled by the second dose class included,
			// each as the uSv member of the field's dose value.
			for (int i = 0; i < 5; i++) {
				doseCondition.evaluation_uv[i] = dose1Fields[i].getDoseValue().uSv;
			}

			rmiReq.addData(doseCondition);

			// There is no default branch, so an index other than 0, 1 or 2 would leave listMode
			// unchanged.
			switch (listTypeCombo.getSelectedIndex()) {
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

		}
	}

	@Override
	protected void okButtonAction() throws Exception {
		BcResult result = new BcResult();

		// Only the person conditions are checked, and only for rdex2030; period and dose values
		// are not validated here.
		if ("rdex2030".equals(menuId)) {
			result.addResult(personConditionPanel.validateInputValue());
		}
		if (result.hasError()) {
			Component com = SwgUtil.createMessageComponent(null, result.getErrorList());
			SwgOptionPane.showMessageDialog(this, com, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		// If building the request throws, the error is logged and shown and the dialog stays open
		// for another try or cancel.
		try {
			setRequest();
			close();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		close();
	}

	@Override
	public void close() {
		window.dispose();
	}

	public RmiRequest showAsDialog(String menuId, String title, Component ownerCompo) throws Exception {
		this.menuId = menuId;
		this.title = title;
		// Clearing the result makes a reused instance return null unless setRequest runs during
		// this showing.
		rmiReq = null;

		init2();

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, "Center");
		dialog.setModal(true);
		dialog.setResizable(false);
		// With DO_NOTHING_ON_CLOSE the window is disposed only through close; the close button
		// instead hands actionPerformed1 an event whose source is cancelButton, routing it like
		// that button.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		dialog.setTitle(title + "の抽出条件設定");
		window = dialog;
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		SwgUtil.setCenter(window, 720, 700);
		// The dialog is modal, so setVisible blocks until close disposes it and rmiReq is read
		// only afterwards.
		window.setVisible(true);
		return rmiReq;
	}
}

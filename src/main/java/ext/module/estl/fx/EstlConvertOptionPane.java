/*
 * Last wizard page, which shows the options for the mode and, after a confirmation, starts the
 * conversion through the wizard. For G3 update it shows the current version read-only and the
 * target version editable, both taken from conversionCondition as step 1 filled them; the other
 * modes show only the buttons. Next writes the target version back and calls the wizard method
 * that sends the remote request.
 */
package ext.module.estl.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.estl.common.EstlConstants;
import ext.scf4.fx.XdtsWizardPane;

class EstlConvertOptionPane extends XdtsWizardPane {

	FxFlowPane centerPane = new FxFlowPane(11);

	FxNumberField startVersionField = new FxNumberField();
	FxNumberField endVersionField = new FxNumberField();

	EstlConvertWizerd wizard;

	public EstlConvertOptionPane(EstlConvertWizerd wizard) throws Exception {
		this.wizard = wizard;
		initComponent();
	}

	@Override
	public void initComponent() throws Exception {
		super.initComponent();

		mainDecoratePane.setCenter(centerPane);

		switch (wizard.mode) {
		case EstlConstants.MODE_g3Update: {
			setComponent_g3Update();
			break;
		}
		case EstlConstants.MODE_g3ToAnother: {
			setComponent_g3ToAnother();
			break;
		}
		case EstlConstants.MODE_g2ToG3: {
			// G2 to G3 has no options of its own, so it reuses the G3-to-other layout.
			setComponent_g3ToAnother();
			break;
		}
		}
	}

	protected void setComponent_g3Update() throws Exception {
		mainDecoratePane.setDescription("オプションを設定して下さい。");

		startVersionField.setPrefColumnCount(4);
		startVersionField.setEditable(false);
		// Both version fields are filled once, when the wizard first builds this pane.
		startVersionField.setValue(wizard.conversionCondition.startVersion);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel("現在のバージョン"), startVersionField);
		centerPane.addNodeUnit(nodeUnit);

		endVersionField.setPrefColumnCount(4);
		endVersionField.setValue(wizard.conversionCondition.endVersion);
		nodeUnit = new FxNodeUnit(new FxLabel("更新対象のバージョン"), endVersionField);
		centerPane.addNodeUnit(nodeUnit);

		previousButton.setVisible(true);
		nextButton.setVisible(true);
		cancelButton.setVisible(true);

		FxUtil.defaultInitialize(this);
	}

	protected void setComponent_g3ToAnother() throws Exception {
		mainDecoratePane.setDescription("オプションを設定して下さい。");

		previousButton.setVisible(true);
		nextButton.setVisible(true);
		cancelButton.setVisible(true);

		FxUtil.defaultInitialize(this);
	}

	@Override
	protected void previousButtonAction() throws Exception {
		// Previous always returns to the source data-source page.
		wizard.setp1();
	}

	@Override
	protected void nextButtonAction() throws Exception {

		String msg = "処理を実行します。よろしいですか？";
		int selectedOption = FxOptionPane.showConfirmDialog(this.getScene().getWindow(), msg, BcWords.getInstance().confirm,
				3);
		// Any dialog result other than 0 leaves the wizard on this page and runs nothing.
		if (selectedOption != 0) {
			return;
		}

		switch (wizard.mode) {
		case EstlConstants.MODE_g3Update: {
			// Only update mode reads the field back; intValue drops any fraction, so 152.9 becomes
			// 152.
			wizard.conversionCondition.endVersion = endVersionField.getBigDecimal().intValue();
			wizard.g3Update();
			break;
		}
		case EstlConstants.MODE_g3ToAnother: {
			wizard.g3ToAnother();
			break;
		}
		case EstlConstants.MODE_g2ToG3: {
			wizard.g2ToG3();
			break;
		}
		}
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		wizard.wizerdController.closeConfirm();
	}

}

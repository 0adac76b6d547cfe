/*
 * Second wizard page, which edits the target profile, conversionCondition.profile2, with isSave
 * true unlike the source page. Previous and Next both call storeData first, so edits stay in the
 * shared profile. The wizard reuses this pane, so returning to it shows them again.
 */
package ext.module.estl.fx;

import ext.lib.fx.util.FxUtil;
import ext.scf4.fx.XdtsWizardPane;

class EstlConvertDatasource2 extends XdtsWizardPane {

	EstlProfileEditPane profileEditPane;
	EstlConvertWizerd wizard;

	public EstlConvertDatasource2(EstlConvertWizerd wizard) throws Exception {
		this.wizard = wizard;
		initComponent();
	}

	@Override
	public void initComponent() throws Exception {
		super.initComponent();

		mainDecoratePane.setDescription("変換先のデータソースを設定して下さい。");

		profileEditPane = new EstlProfileEditPane();
		profileEditPane.profileNameShow = false;
		profileEditPane.noteEnableShow = false;
		profileEditPane.isSave = true;
		profileEditPane.setProfile(wizard.conversionCondition.profile2);
		mainDecoratePane.setCenter(profileEditPane);

		previousButton.setVisible(true);
		nextButton.setVisible(true);
		cancelButton.setVisible(true);

		FxUtil.defaultInitialize(this);

	}

	@Override
	protected void previousButtonAction() throws Exception {
		// Storing before going back keeps the edits if the user returns to step 1 and then comes
		// forward again.
		profileEditPane.storeData();
		wizard.setp1();
	}

	@Override
	protected void nextButtonAction() throws Exception {
		profileEditPane.storeData();
		wizard.setp3();
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		wizard.wizerdController.closeConfirm();
	}

}

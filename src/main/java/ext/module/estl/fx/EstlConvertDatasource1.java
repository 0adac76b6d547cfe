/*
 * First wizard page, which edits the source profile, conversionCondition.profile1, and checks it
 * before moving on. initComponent2 binds an EstlProfileEditPane to that shared profile. On Next,
 * storeData writes the edits back, then for G3 modes XdtsProfileStub reads the schema version. G3
 * update then jumps straight to the options page, and the other modes go to the target data-source
 * page.
 */
package ext.module.estl.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.estl.common.EstlConstants;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.scf4.fx.XdtsWizardPane;
import ext.scf5.model.ScfSchemaVersion;

class EstlConvertDatasource1 extends XdtsWizardPane {

	EstlProfileEditPane profileEditPane;
	EstlConvertWizerd wizard;

	public EstlConvertDatasource1(EstlConvertWizerd wizard) throws Exception {
		this.wizard = wizard;
		initComponent();
	}

	@Override
	public void initComponent() throws Exception {
		super.initComponent();

		mainDecoratePane.setCenter(profileEditPane);

		switch (wizard.mode) {
		case EstlConstants.MODE_g3Update: {
			mainDecoratePane.setDescription("変換対象のデータソースを設定して下さい。");
			initComponent2();
			break;
		}
		case EstlConstants.MODE_g3ToAnother: {
			mainDecoratePane.setDescription("変換対象のデータソースを設定して下さい。");
			initComponent2();
			break;
		}
		case EstlConstants.MODE_g2ToG3: {
			mainDecoratePane.setDescription("変換対象のデータソースを設定して下さい。EASY-G2のスキーマバージョンは 48200 でなければなりません。 ");
			initComponent2();
			break;
		}
		}
	}

	protected void initComponent2() throws Exception {

		profileEditPane = new EstlProfileEditPane();
		// Name and note are hidden and isSave is false, so this page only edits the source
		// connection settings.
		profileEditPane.profileNameShow = false;
		profileEditPane.noteEnableShow = false;
		profileEditPane.isSave = false;
		profileEditPane.setProfile(wizard.conversionCondition.profile1);
		mainDecoratePane.setCenter(profileEditPane);

		nextButton.setVisible(true);
		cancelButton.setVisible(true);

		FxUtil.defaultInitialize(this);

	}

	@Override
	protected void  nextButtonAction() throws Exception {
		// The edits must be stored before the profile is read below, or the schema lookup would
		// use the values from before the user's changes.
		profileEditPane.storeData();

		BcLogUtil.debug("wizard.conversionCondition.profile1=" +  wizard.conversionCondition.profile1.url);

		switch (wizard.mode) {
		case EstlConstants.MODE_g3Update: {

			XdtsProfileStub profileStub = XdtsProfileStub.getInstance();
			ScfSchemaVersion schemaVersion = profileStub.getSchemaVersion(wizard.conversionCondition.profile1);
			// A null version means the schema was not recognised; the warning keeps the user on
			// this page.
			if (schemaVersion == null) {
				String msg = "スキーマのバージョンが認識できません。";
				FxOptionPane.showMessageDialog(this.getScene().getWindow(), msg, BcWords.getInstance().warning, 2);
				return;
			}
			// A version with no update end timestamp counts as an unfinished update and also
			// blocks moving on.
			if (schemaVersion.updateEndTimestamp == null) {
				String msg = "スキーマの更新が完了していません。version=" + schemaVersion.versionId;
				FxOptionPane.showMessageDialog(this.getScene().getWindow(), msg, BcWords.getInstance().warning, 2);
				return;
			}
			// The detected version becomes startVersion and endVersion defaults to 152; the
			// options page shows the first read-only and lets the user edit the second.
			wizard.conversionCondition.startVersion = schemaVersion.versionId;
			wizard.conversionCondition.endVersion = 152;
			// Update mode has no target data source, so step 2 is skipped.
			wizard.setp3();
			break;
		}
		case EstlConstants.MODE_g3ToAnother: {
			XdtsProfileStub profileStub = XdtsProfileStub.getInstance();
			ScfSchemaVersion schemaVersion = profileStub.getSchemaVersion(wizard.conversionCondition.profile1);
			if (schemaVersion == null) {
				String msg = "スキーマのバージョンが認識できません。";
				FxOptionPane.showMessageDialog(this.getScene().getWindow(), msg, BcWords.getInstance().warning, 2);
				return;
			}
			if (schemaVersion.updateEndTimestamp == null) {
				String msg = "スキーマの更新が完了していません。version=" + schemaVersion.versionId;
				FxOptionPane.showMessageDialog(this.getScene().getWindow(), msg, BcWords.getInstance().warning, 2);
				return;
			}
			wizard.setp2();
			break;
		}
		case EstlConstants.MODE_g2ToG3: {
			// G2 sources get no version check here; the page description states the required
			// schema version instead.
			wizard.setp2();
			break;
		}
		}
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		// Cancel goes through the controller, whose closeConfirm closes the wizard stage directly.
		wizard.wizerdController.closeConfirm();
	}

}

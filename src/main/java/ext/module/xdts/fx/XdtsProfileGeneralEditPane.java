/*
 * Common profile-edit step of XdtsProfileWizard, showing a single XdtsDatasourcePane inside the
 * wizard frame. setProfile feeds the profile to that pane. Next stores the pane's input and
 * finishes the wizard, and Cancel asks the wizard to confirm closing.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.model.XdtsProfile;
import ext.scf4.fx.XdtsWizardPane;

/**
 * プロファイル編集パネル(共通)
 *
 */
class XdtsProfileGeneralEditPane
        extends XdtsWizardPane {
    XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(1);
    XdtsProfileWizard wizard;

    /**
     * コンストラクタです。
     * @throws Exception 例外
     */
    public XdtsProfileGeneralEditPane(XdtsProfileWizard wizard)
            throws Exception {
        this.wizard = wizard;
        initComponent(); //★★★GUI構築★★★
    }

    /**
     * 初期設定
     */
    @Override
    public void initComponent()
            throws Exception {
        super.initComponent();
        mainDecoratePane.setCenter(datasourcePane);
        nextButton.setVisible(true);
        // This is read while the constructor runs, so the wizard's productChoicePane must already
        // be set, or left null, before this pane is built. When there is no product step, Next is
        // labelled as completion, since nextButtonAction always finishes the wizard.
        if (wizard.productChoicePane == null) {
            nextButton.setText(BcWords.getInstance().completion);
        }
        cancelButton.setVisible(true);
        FxUtil.defaultInitialize(this);
    }

    /**
     * プロファイルを設定する
     * @param profile {@link XdtsProfile}
     * @throws Exception 例外
     */
    public void setProfile(XdtsProfile profile)
            throws Exception {
        datasourcePane.setProfile(profile);
    }

    /**
     * 「次へ」ボタン時の動作
     */
    @Override
    protected void nextButtonAction()
            throws Exception {
        // The pane's input is stored before step_finish, so the wizard finishes with the edited
        // values.
        datasourcePane.storeData();
        wizard.step_finish();
    }

    /**
     * キャンセルボタン時の動作
     * @throws Exception 例外
     */
    @Override
    protected void cancelButtonAction()
            throws Exception {
        wizard.closeConfirm();
    }
}

/*
 * Middle step of the import wizard, with no components of its own: it shows a description and
 * passes Previous, Next and Cancel to the parent's navigation and exit check.
 */
package ext.module.sbab.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;

/**
 * Optional Settings Panel
 *
 *
 */
class CrcImportPanel21 extends SwgDecoratePanel {
	/**
	 * Fixed serialization id for this panel class.
	 */
	private static final long serialVersionUID = 8381879712908344142L;

	protected SbabImport pa;

	/**
	 * コンストラクタ
	 *
	 * @param pa 親
	 * @throws Exception 実行時例外
	 */
	public CrcImportPanel21(SbabImport pa) throws Exception {
		this.pa = pa;

		setBorderSize(64, 64, 0, 0);

		setPreviousButton(BcWords.getInstance().previous);
		setNextButton(BcWords.getInstance().next);
		setCancelButton(BcWords.getInstance().cancel);
		setComponent();

		this.setDescription("必要に応じてオプション設定を行って下さい。", -1);

	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#setComponent()
	 */
	void setComponent() {
	}


	/**
	 * オプション設定の取り込み
	 */
	void setOption() {
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#previousButtonAction()
	 */
	public void previousButtonAction() throws Exception {
		pa.previousStep();
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#nextButtonAction()
	 */
	public void nextButtonAction() throws Exception {
		// Advances at once; setOption is not called on the way.
		pa.nextStep();
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#cancelButtonAction()
	 */
	public void cancelButtonAction() {
		pa.checkExit();
	}

}

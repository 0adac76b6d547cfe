/*
 * Middle step of the data-exchange wizard, which has no components of its own: it shows a
 * description and passes Previous, Next and Cancel to the parent's navigation and exit check.
 */
package ext.module.sbab.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;

/**
 * Optional Settings Panel
 *
 *
 */
class CrcDataExchange21 extends SwgDecoratePanel {
	SbabDataExchange pa;

	/**
	 * コンストラクタ
	 *
	 * @param pa 親
	 * @throws Exception 実行時例外
	 */
	public CrcDataExchange21(SbabDataExchange pa) throws Exception {
		this.pa = pa;

		setBorderSize(64, 64, 0, 0);

		setPreviousButton(BcWords.getInstance().previous);
		setNextButton(BcWords.getInstance().next);
		setCancelButton(BcWords.getInstance().cancel);
		// Overridden with an empty body, so the center area of this step stays empty.
		setComponent();

		this.setDescription("必要に応じてオプション設定を行って下さい。", -1);

	}

	protected void setComponent() {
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
		// Advances directly, with no checks and without calling setOption.
		pa.nextStep();
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#cancelButtonAction()
	 */
	public void cancelButtonAction() {
		pa.checkExit();
	}

}

/*
 * Last step of the data-exchange wizard. Completion starts the conversion on a background thread
 * and moves the parent straight on, without waiting for the thread to finish. Cancel goes to the
 * parent's exit check.
 */
package ext.module.sbab.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;

/**
 * Executive Panel
 *
 *
 */
class CrcDataExchange31 extends SwgDecoratePanel {
	SbabDataExchange pa;

	/**
	 * コンストラクタ
	 *
	 * @param pa 親
	 * @throws Exception 実行時例外
	 */
	public CrcDataExchange31(SbabDataExchange pa) throws Exception {
		this.pa = pa;

		setBorderSize(64, 64, 0, 0);

		setPreviousButton(BcWords.getInstance().previous);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		setComponent();

		String msg = "[" + BcWords.getInstance().completion + "]により変換を開始します。";
		this.setDescription(msg, -1);

	}

	protected void setComponent() {
	}


	/**
	 * オプション設定の取り込み
	 */
	protected void setOption() {
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#nextButtonAction()
	 */
	public final void nextButtonAction() throws Exception {
		pa.previousStep();
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#previousButtonAction()
	 */
	public final void previousButtonAction() throws Exception {
		pa.previousStep();
	}

	@Override
	public final void okButtonAction() throws Exception {
		// Disabling OK stops repeated clicks from starting a second conversion thread on the same
		// paths.
		okButton.setEnabled(false);
		// the thread starts itself in its constructor
		new CrcDataExchangeThread(pa, null);
		// Runs at once on the UI thread while the conversion is still working; the thread calls
		// nextStep again after it finishes without error.
		pa.nextStep();
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#cancelButtonAction()
	 */
	public final void cancelButtonAction() {
		pa.checkExit();
	}

	final void setStatus(Object status, Object value) {
	}
}

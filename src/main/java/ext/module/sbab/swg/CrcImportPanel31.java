/*
 * Last step of the import wizard. Completion builds a remote request naming
 * SbabImportRMO.importData, with the mode id and source path the first step stored on the parent.
 * It sends the request through the client container's agent, and the parent moves on only if the
 * call returns without an exception. On failure the error is logged and shown in a dialog.
 */
package ext.module.sbab.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.module.sbab.rmo.SbabImportRMO;
import ext.scf.client.ScfClientContainer;

import javax.swing.JOptionPane;

/**
 * Executive Panel
 *
 *
 */
class CrcImportPanel31 extends SwgDecoratePanel {
	SbabImport pa;

	/**
	 * コンストラクタ
	 *
	 * @param pa 親
	 * @throws Exception 実行時例外
	 */
	public CrcImportPanel31(SbabImport pa) throws Exception {
		this.pa = pa;

		setBorderSize(64, 64, 0, 0);

		setPreviousButton(BcWords.getInstance().previous);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		setComponent();

		String msg = "[" + BcWords.getInstance().completion + "]により変換を開始します。";
		this.setDescription(msg, -1);

	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#setComponent()
	 */
	void setComponent() {
	}


	/**
	 * オプション設定の取り込み
	 */
	final void setOption() {
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#nextButtonAction()
	 */
	public void nextButtonAction() throws Exception {
		pa.previousStep();
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#previousButtonAction()
	 */
	public void previousButtonAction() throws Exception {
		pa.previousStep();
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#okButtonAction()
	 */
	public void okButtonAction() throws Exception {
		// Disabled before the call to stop a second request being sent; after a failure it stays
		// disabled.
		okButton.setEnabled(false);
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabImportRMO.class.getName());
		rmiReq.setMethodName("importData");
		// Arguments are added in this order, mode id first and then source path.
		rmiReq.addData(pa.importModeId);
		rmiReq.addData(pa.sourceFilePath);
		try {
			// ﾘﾓｰﾄﾒｿｯﾄﾞ起動([ ﾘｽｸ・原因 ]RMIにより取込処理を開始します。処理が終わるまでメッセージが表示されません。)
			ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			// Runs only after invoke has returned normally.
			pa.nextStep();
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
			JOptionPane.showMessageDialog(this, ex, "error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#cancelButtonAction()
	 */
	public void cancelButtonAction() {
		pa.checkExit();
	}

	void setStatus(Object status, Object value) {
	}
}

/*
 * Modal condition dialog for creating an integrated dose certificate for a chosen list of persons.
 * showAsDialog calls init, places the panel in a non-resizable modal dialog and stores it in
 * window, on which close relies to dispose it. When OK is pressed with menu id rdex3040, a remote
 * request is built carrying the enterprise ID, a clone of the replacement properties and the
 * person IDs. The dialog is then closed, and the document helper sends the request and opens the
 * returned document in Excel.
 */
package ext.module.rdex.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.dcmn.swg.DcmnDocumentClientHelper;
import ext.module.entp.swg.EntpClientModule;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.rdex.common.RdexWords;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;

/** 積算線量証明書の条件を設定するパネル。
*/

public class RdexIntegratedDoseCertificatePanel
extends SwgDecoratePanel {
	/** 事業所コントロール。 */
	protected EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();
	/** メニューID。 */
	String menuId;
	/** 文書タイトル。 */
	String title;
	/** 個人リスト。 */
	protected List<Integer> personIdList;
	
	/** 表示ウィンドウ。*/
	Window window;
	
	/** コンストラクタ。
	*/
	public RdexIntegratedDoseCertificatePanel() throws Exception {
		setBorderSize(80, 40, 0, 0);

	}
	/** 初期化する。
	*/
	public void init(String menuId, String title, List<Integer> personIdList) throws Exception {
		this.menuId = menuId;
		this.title = title;
		this.personIdList = personIdList;

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		// The enterprise starts as the client's default enterprise ID.
		enterpriseControl.setDataId(EntpClientModule.getInstance().getDefaultEnterpriseId()); // デフォルト事業所。
		
		// For example, three selected persons give a message that starts "選択された 3 名". personIdList
		// must be non-null because size() is read here.
		String msg = "選択された " + personIdList.size() + " 名の個人について" + "「" + title + "」を作成します。条件を設定して下さい。";
		setDescription(msg, -1);
	}
	
	/** OKボタンが押された場合の処理。
	*/
	protected void okButtonAction() throws Exception {
		
		// 文書作成要求を作成する。
		RmiRequest rmiReq = new RmiRequest();
		// Any other menu id does nothing, and the dialog stays open.
		if (this.menuId.equals("rdex3040")){
			rmiReq.setClassName("ext.module.rdex.rmo.RdexIntegratedDoseCertificateRMO");
			rmiReq.setMethodName("createDocument");
			rmiReq.addData(enterpriseControl.getEnterpriseId());
			// A clone() of the replacement properties is sent, not the live object.
			rmiReq.addData(DcmnClientModule.getInstance().getReplaceProperties().clone());
			rmiReq.addData(this.personIdList);
			
			// 自パネルを閉じる。
			close();
			
			// 文書をサーバーから受信して、Excel表示まで行う。
			DcmnDocumentClientHelper documentClientHelper = new DcmnDocumentClientHelper();
			documentClientHelper.sendRequestAndLunchExcel(rmiReq, RdexWords.getInstance().被ばく積算線量証明書 + "を作成中", this);
			
		} 
		
	}
	
	/** キャンセルボタンが押された場合の処理。
	*/
	protected void cancelButtonAction() throws Exception {
		close();
	}
	
	/** パネルを閉じる。
	*/
	public void close() throws Exception {
		// Disposes the enclosing window, so it depends on showAsDialog having assigned window
		// first.
		super.close();
		window.dispose();
	}
	
	/** 条件設定パネルをモーダルダイアログ上で表示する。
	 * <br>@param ownerCompo ペアレントとなるコンポーネント。
	 * <br>@param menuId メニューID。
	 * <br>@param title 作成する文書の種類名。
	 * <br>@param personIdList 対象となる個人リスト。
	 */
	public void showAsDialog(
	  Component ownerCompo
	, String menuId
	, String title
	, List<Integer> personIdList
	) throws Exception {
		this.init(menuId, title, personIdList);
		
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// Closing the window runs cancelButtonAction, so the close button behaves like Cancel.
		// Exceptions are logged because windowClosing cannot throw them.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});

		dialog.setTitle(title + "作成の条件設定");
		// The dialog is centred at 520 by 280, and setVisible(true) on the modal dialog blocks
		// until close disposes it.
		SwgUtil.setCenter(dialog, 520, 280);
		dialog.setVisible(true);
	}
}

/*
 * Acts as a composite client module that loads and drives a set of sub-modules picked by the
 * "type" property. init instantiates the sub-modules by class name and calls init on each one.
 * start runs setup steps L1, L6 and L7, then starts every sub-module, and finishes with L8, which
 * shows the main frame. The setup steps add menu nodes to shared static trees, choose or
 * authenticate the current user, and build the desktop menu. end is passed on to every sub-module,
 * and uiMon is locked during start_L6 and released when a logout succeeds, or when the first
 * super-user registration or the login is cancelled and the start ends.
 */
package ext.module.easy.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgIconHelper;
import ext.lib.tree.BcTreeNode;
import ext.libx.swg.SwgxDesktopBase;
import ext.module.easy.swg.EasyDesktop;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.easy.swg.EasyGeneralPropertyPanel;
import ext.module.easy.swg.ImptSystemPropertyPanel;
import ext.module.edut.swg.EdutAuthorityPanel;
import ext.module.grpm.swg.GrpmClientModule;
import ext.module.impt.common.ImptWords;
import ext.module.mdcu.swg.MdcuAuthorityPanel;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.rmo.PsniAunthenticationRMO;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniAuthorityPanel;
import ext.module.psni.swg.PsniClientModule;
import ext.module.psni.swg.PsniLoginPanel;
import ext.module.psni.swg.PsniSuperUserPanel;
import ext.module.rdex.swg.RdexAuthorityPanel;
import ext.module.rdwk.swg.RdwkAuthorityPanel;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf.client.ScfClientContainer;
import ext.scf.client.ScfClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * 簡易アプリケーション
 */
public class EasyClientModule extends ScfAbstractClientModule {

	/**
	 * クライアントモジュールリスト
	 */
	String[] classNames1 = new String[] {
			"ext.module.dcmn.swg.DcmnClientModule",
			"ext.module.entp.swg.EntpClientModule",
			"ext.module.grpm.swg.GrpmClientModule",
			"ext.module.psni.swg.PsniClientModule",
			"ext.module.rdwk.swg.RdwkClientModule",
			"ext.module.rdex.swg.RdexClientModule",
			"ext.module.mdcu.swg.MdcuClientModule",
			"ext.module.edut.swg.EdutClientModule",
			"ext.module.wb01.swg.Wb01ClientModule",
			"ext.module.zctm.z001.swg.Z001ClientModule",
			"ext.module.zctm.z002.swg.Z002ClientModule",
			"ext.module.zctm.z003.swg.Z003ClientModule",
			"ext.module.zctm.z004.swg.Z004ClientModule",
	};

	/**
	 * クライアントモジュールリスト
	 */
	String[] classNames2 = new String[] {

	};

	/**
	 * クライアントモジュールリスト
	 */
	List<ScfClientModule> clientModuleList = new ArrayList<>();

	/**
	 * Locked in start_L6 and unlocked in executeLogout, after the server confirms the logout, or in
	 * start_L6 when the first super-user registration or the login is cancelled.
	 */
	BcMonitor uiMon = new BcMonitor();

	/**
	 * 初期化
	 *
	 * @throws Exception
	 */
	@Override
	public void init() throws Exception {

		String type = (String) getProperties().get("type");

		String[] classNames = null;
		// "easy" loads the thirteen modules in classNames1, while "doseterm" uses the empty
		// classNames2, so no sub-modules are loaded.
		if (type.equals("easy")) {
			classNames = classNames1;
		} else if (type.equals("doseterm")) {
			classNames = classNames2;
		}

		for (int i = 0; i < classNames.length; i++) {
			String className = classNames[i];

			BcLogUtil.debug("className=" + className);

			// Each module is added to the list before its init is called, so the list keeps the
			// array order and still holds a module whose init throws while that exception leaves
			// this method.
			Class clazz = Class.forName(className);

			ScfClientModule clientModule = (ScfClientModule) BcReflectUtil.getInstance(clazz);

			clientModuleList.add(clientModule);

			clientModule.init();
		}
	}

	/**
	 * 開始
	 *
	 * @throws Exception
	 */
	@Override
	public void start() throws Exception {
		// The order matters: L1 registers the General node, L6 sets the user and the menu bar, L7
		// adds the import node, the sub-modules start next, and L8 builds the view and shows the
		// frame.
		start_L1();
		start_L6();
		start_L7();

		for (int i = 0; i < clientModuleList.size(); i++) {
			ScfClientModule clientModule = clientModuleList.get(i);
			clientModule.start();
		}

		start_L8();
	}

	/**
	 * 開始L1
	 *
	 * @throws Exception
	 */
	protected void start_L1() throws Exception {

		// 有効期限の確認
		AfbApplication application = AfbApplication.getInstance();
		AfbApplicationContext applicationContext = application.getApplicationContext();
		// An expired term shows a warning and leaves start_L1 early, skipping menu registration,
		// but start still goes on to L6.
		if (applicationContext.termOfValidity != null
				&& applicationContext.termOfValidity.before(BcTimeUtil.createCalendar())) {
			JOptionPane.showMessageDialog(null, "有効期限を過ぎました。", BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		ScfMenuContext menuContext = null;

		// 全般編集
		menuContext = new ScfMenuContext();
		menuContext.setMenuName("全般");
		menuContext.setJavaClassName(EasyGeneralPropertyPanel.class.getName());
		// Inserting at index 0 places General before any nodes already under the root.
		IswgSharePropertyPanel.rootTreeNode.insert(new BcTreeNode(menuContext), 0);

		String type = (String) getProperties().get("type");

		if (type.equals("easy")) {
			// The system node is attached to the root only in "easy" mode, yet start_L7 always
			// adds to it.
			IswgSharePropertyPanel.rootTreeNode.add(IswgSharePropertyPanel.systemTreeNode);
		}

		// These names are appended to a static list, so every run of start_L1 appends them again.
		PsniAuthorityPanel.classNameList.add(RdwkAuthorityPanel.class.getName());
		PsniAuthorityPanel.classNameList.add(RdexAuthorityPanel.class.getName());
		PsniAuthorityPanel.classNameList.add(MdcuAuthorityPanel.class.getName());
		PsniAuthorityPanel.classNameList.add(EdutAuthorityPanel.class.getName());
	}

	/**
	 * 開始L6
	 *
	 * @throws Exception
	 */
	protected void start_L6() throws Exception {

		ScfClientContainer.getInstance().getAgent().getContext()
				.setUser(PsniGeneralSutb.getInstance().getCurrentUser().personBasic);

		uiMon.lock();

		int personCount = PsniGeneralSutb.getInstance().getPersonCount();

		boolean doAuthentication;

		// With no persons on record, a super-user dialog is shown; cancelling releases uiMon and
		// ends the start with an exception, before any menu bar is created.
		if (personCount <= 0) {
			PsniSuperUserPanel panel = new PsniSuperUserPanel();
			boolean isOk = panel.showAsDialog(SwgxDesktopBase.getInstance().getMainFrame());

			if (isOk == false) {
				uiMon.unLock();
				throw new Exception("スーパーユーザの登録が取り消されました。");
			}
		}

		// Authentication is needed only when the account mode is exactly "plural"; a missing
		// property gives "", which means single-user mode.
		doAuthentication = ZScfDomainPropertyStub.getInstance()
				.getDomainProperty(PsniConstants.SPK_userAcountMode, "")
				.equals("plural");

		// This is always true, so the single-user branch runs whenever authentication is off.
		boolean defaultUserValid = true;

		GrpmClientModule.getInstance().setupServerProperty();

		PsniClientModule.getInstance().setupServerProperty();

		BcLogUtil.debug("start_L7:doAuthentication=" + doAuthentication);

		if (doAuthentication) {
			PsniLoginPanel loginPanel;

			loginPanel = new PsniLoginPanel();

			// A personId of zero or less from the login frame (a cancelled login) releases uiMon and
			// ends the start with an exception, as a cancelled super-user registration does.
			int personId = loginPanel.showAsFrame(AfbApplication.getInstance().getApplicationContext().iconImage);

			if (personId > 0) {

				PsniClientModule.getInstance().setUser(personId);
			} else {
				uiMon.unLock();
				throw new Exception("ログインが取り消されました。");
			}
		} else if (defaultUserValid) {

			// The default is "-1", so a missing property leads to the warning branch.
			int personId = BcNumberUtil.parseInteger(ZScfDomainPropertyStub.getInstance()
					.getDomainProperty(PsniConstants.SPK_personIdAtSingleUserMode, "-1"));

			if (personId > 0) {
				PsniClientModule.getInstance().setUser(personId);
				// Both single-user branches grant isUserAdmin, whether or not a user ID is
				// configured.
				PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin = true;
			} else {
				JOptionPane.showMessageDialog(EasyDesktop.getInstance().getMainFrame(),
						"シングルユーザモードにおけるユーザ個人IDを設定して下さい。", BcWords.getInstance().warning,
						JOptionPane.WARNING_MESSAGE);
				PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin = true;
			}
		}

		EasyDesktopMenu desktopMenu = EasyDesktopMenu.getInstance();

		desktopMenu.createMenuBar();

		String type = (String) getProperties().get("type");
		// The window icon and the menu model are set up only in "easy" mode.
		if (type.equals("easy")) {
			// ウィンドウのアイコン画像
			Image iconImage = SwgIconHelper.getImage(EasyDesktop.class, "images/easy_32.gif");

			AwtImageHelper.setWindowIconImage(iconImage);

			desktopMenu.createMenuModel();
		}

	}

	protected void start_L7() throws Exception {
		ScfMenuContext menuContext;

		//　データ取込
		menuContext = new ScfMenuContext();
		menuContext.setMenuName(ImptWords.getInstance().データ取込);
		menuContext.setJavaClassName(ImptSystemPropertyPanel.class.getName());
		// The import node is reachable from the root only when start_L1 has attached
		// systemTreeNode, which happens in "easy" mode.
		IswgSharePropertyPanel.systemTreeNode.add(new BcTreeNode(menuContext));
	}

	/**
	 * 開始L8
	 *
	 * @throws Exception
	 */
	protected void start_L8() throws Exception {

		EasyDesktopMenu desktopMenu = EasyDesktopMenu.getInstance();

		desktopMenu.createMenuView();

		// Expands the first visible row, the root, so its children show at startup.
		desktopMenu.treeView.expandRow(0);

		// The frame becomes visible only after all sub-modules have started.
		EasyDesktop.getInstance().getMainFrame().setVisible(true);
	}

	/**
	 * 終了
	 *
	 * @throws Exception
	 */
	@Override
	public void end() throws Exception {

		// Sub-modules are ended in the same order they were initialised.
		for (int i = 0; i < clientModuleList.size(); i++) {
			ScfClientModule clientModule = clientModuleList.get(i);
			clientModule.end();
		}
	}

	/**
	 * ログアウトの確認
	 *
	 * @return
	 */
	public boolean checkLogout() {
		// Only a Yes answer triggers the logout; an exception is logged and shown, and the method
		// returns false.
		if (JOptionPane.showConfirmDialog(SwgxDesktopBase.getInstance().getMainFrame(), "ログアウトしますか？",
				BcWords.getInstance().confirm,
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			try {
				executeLogout();
				return true;
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(SwgxDesktopBase.getInstance().getMainFrame(), ex.getMessage(),
						BcWords.getInstance().exception,
						JOptionPane.ERROR_MESSAGE);

				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * ログアウトの実行
	 *
	 * @return
	 */
	public boolean executeLogout() throws Exception {
		// The logout is a remote call to PsniAunthenticationRMO.logout.
		RmiRequest rmiReq = new RmiRequest();

		rmiReq.setClassName(PsniAunthenticationRMO.class.getName());
		rmiReq.setMethodName("logout");

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		// On success the current user is cleared and uiMon is released; a false reply leaves both
		// unchanged.
		boolean isSucsess = rmiRes.getDataAsBoolean();
		if (isSucsess) {
			PsniGeneralSutb.getInstance().getCurrentUser().clear();
			uiMon.unLock();
			return true;
		} else {
			return false;
		}
	}

}

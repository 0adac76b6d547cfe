/*
 * Adds the gate-entry node to the shared system-property tree, then runs the rest of start only
 * when domain property 10 parses as true. In that case it prepares the desktop, builds the menu
 * nodes and registers GwioPersonGatewayPanel as a person attribute panel. When the list menu is
 * picked, menuSelected shows the modal condition dialog, which fills two fresh condition objects.
 * If the dialog is confirmed, those objects go into an RMI request for
 * GwioGatewayEventListRMO.gatewayEventList, and the loaded list panel opens in a desktop tab.
 */
package ext.module.gwio.swg;

import ext.module.easy.swg.EasyDesktopMenu;
import ext.scf8.swg.KswgMeneEventHandler;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.tree.BcTreeNode;
import ext.module.easy.swg.EasyDesktop;
import ext.module.gwio.common.GwioWords;
import ext.module.gwio.model.GwioGatewayEventListCondition;
import ext.module.gwio.rmo.GwioGatewayEventListRMO;
import ext.module.mcst.swg.McstSystemPropertyPanel;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.swg.PsniClientModule;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.awt.Component;

/**
 * ゲート入退管理_クライアントモジュール
 */
public class GwioClientModule extends ScfAbstractClientModule implements KswgMeneEventHandler {

	ScfMenuContext menu_01 = new ScfMenuContext(GwioWords.getInstance().入退管理);
	ScfMenuContext menu_01_01 = new ScfMenuContext(GwioWords.getInstance().入退データ + "リスト");

	public GwioClientModule() {
	}

	@Override
	public String getModuleName() {
		return GwioWords.getInstance().入退管理クライアント;
	}

	@Override
	public void start() throws Exception {
		// ====================================================
		ScfMenuContext menuContext = new ScfMenuContext();
		menuContext.setMenuName(GwioWords.getInstance().入退管理);
		menuContext.setJavaClassName(GwioSystemPropertyPanel.class.getName());
		// This node is added before the enabled check, so the property panel entry appears even
		// when the module is turned off.
		IswgSharePropertyPanel.systemTreeNode.add( //
				new BcTreeNode(menuContext) //
		); //
		// ====================================================
		String propValue = ZScfDomainPropertyStub.getInstance().getDomainProperty(10);
		// Boolean.parseBoolean gives false for null or any text other than "true" in any case, so
		// a missing property also stops here.
		if (!Boolean.parseBoolean(propValue)) {
			// 有効化されていなければ処理しない。
			return;
		}
		// ====================================================
		EasyDesktop.getInstance();
		// ====================================================
		BcTreeNode treeNode_01 = new BcTreeNode(menu_01);
		treeNode_01.add(new BcTreeNode(menu_01_01));
		EasyDesktopMenu.getInstance().rootTreeNode.add(treeNode_01);
		EasyDesktopMenu.getInstance().addMeneEventHandler(this);
		// 起動ファイルで EasyClientModule の後に開始されるので、表示済みのメニューツリーにも知らせる
		if (EasyDesktopMenu.getInstance().treeView != null) {
			((javax.swing.tree.DefaultTreeModel) EasyDesktopMenu.getInstance().treeView.getModel()).nodesWereInserted(
					EasyDesktopMenu.getInstance().rootTreeNode, new int[] { EasyDesktopMenu.getInstance().rootTreeNode.getIndex(treeNode_01) });
		}
		// ====================================================
		PsniClientModule.getInstance() //
				.addPersonAtributeContext(GwioPersonGatewayPanel.class.getName()); //
	}

	public void menuSelected(ScfMenuContext menuContext, Component parentCompo) throws Exception {
		if (menuContext.hashCode() == menu_01_01.hashCode()) {
			PsniPersonCondition personCondition = new PsniPersonCondition();
			GwioGatewayEventListCondition gatewayEventListCondition = //
					new GwioGatewayEventListCondition();

			// The dialog is modal and returns true only when OK copied the entered values into
			// both condition objects; on cancel or window close nothing is requested.
			if (new GwioGatewayConditionPanel().showAsDialog( //
					personCondition, gatewayEventListCondition, parentCompo)) { //
				RmiRequest rmiReq = new RmiRequest();
				rmiReq.setClassName(GwioGatewayEventListRMO.class.getName());
				rmiReq.setMethodName("gatewayEventList");
				// -------------------------------------
				rmiReq.addData(personCondition);
				rmiReq.addData(gatewayEventListCondition);
				// -------------------------------------
				GwioGatewayEventListPanel gatewayEventListPanel = new GwioGatewayEventListPanel();
				gatewayEventListPanel.doLoad(rmiReq);
				// -------------------------------------
				EasyDesktop.getInstance() //
						.addToTab( //
								menuContext.getMenuName(), //
								gatewayEventListPanel); //
			}

		}

	}
}

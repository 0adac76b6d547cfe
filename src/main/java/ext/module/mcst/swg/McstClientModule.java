/*
 * Client module that hooks this package into the desktop when start runs. It always registers
 * McstSystemPropertyPanel under the shared system property tree. Only when the module-enabled
 * domain property is "true" does start go on to register McstPropertyPanel under the root tree and
 * hang the menu nodes built from the menu_ fields on the desktop's menu tree.
 */
package ext.module.mcst.swg;

import ext.lib.tree.BcTreeNode;
import ext.module.easy.swg.EasyDesktop;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.mcst.common.McstConstants;
import ext.module.mcst.common.McstWords;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf.client.ScfClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.swg.IswgSharePropertyPanel;
import ext.scf5.stub.ZScfDomainPropertyStub;

import javax.swing.tree.DefaultTreeModel;

public class McstClientModule
extends ScfAbstractClientModule
implements ScfClientModule
{

	/**
	 * Menu contexts labelled from McstWords; start nests the other three under menu_01 as child
	 * tree nodes.
	 */
	protected ScfMenuContext menu_01 = new ScfMenuContext(McstWords.getInstance().microStar連携);
	protected ScfMenuContext menu_リーディングデータ読込 = new ScfMenuContext(McstWords
			.getInstance().リーディングデータ読込);
	protected ScfMenuContext menu_リーディングデータリスト = new ScfMenuContext(McstWords
			.getInstance().リーディングデータリスト);
	protected ScfMenuContext menu_リーディングデータ初期化 = new ScfMenuContext(McstWords
			.getInstance().リーディングデータ初期化);

	public McstClientModule() {
		super();
	}

	@Override
	public void start()
			throws Exception {
		ScfMenuContext menuContext;

		menuContext = new ScfMenuContext();
		menuContext.setMenuName(McstWords.getInstance().microStar連携);
		menuContext.setJavaClassName(McstSystemPropertyPanel.class.getName());

		// This registration comes before the early return below, so the system property entry is
		// always added.
		IswgSharePropertyPanel.systemTreeNode
				.add(new BcTreeNode(menuContext));
		String propValue;
		propValue = ZScfDomainPropertyStub.getInstance().getDomainProperty(McstConstants.SPK_moduleEnabled);
		if (!Boolean.parseBoolean(propValue)) {
			return;
		}

		menuContext = new ScfMenuContext();
		menuContext.setMenuName(McstWords.getInstance().microStar連携);
		menuContext.setJavaClassName(McstPropertyPanel.class.getName());
		IswgSharePropertyPanel.rootTreeNode.add(new BcTreeNode(menuContext));

		EasyDesktop.getInstance();

		BcTreeNode treeNode_01 = new BcTreeNode(menu_01);
		treeNode_01.add(new BcTreeNode(menu_リーディングデータ読込));
		treeNode_01.add(new BcTreeNode(menu_リーディングデータリスト));
		treeNode_01.add(new BcTreeNode(menu_リーディングデータ初期化));
		EasyDesktopMenu.getInstance().rootTreeNode.add(treeNode_01);
		((DefaultTreeModel) EasyDesktopMenu.getInstance().treeView.getModel()).reload();

	}

}

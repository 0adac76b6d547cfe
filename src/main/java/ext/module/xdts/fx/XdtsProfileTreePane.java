/*
 * Shows profiles as a tree whose root carries the profile label and a database icon, and hands the
 * InnerTreeView a reference to the owning XdtsProfilePane.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxImageHelper;
import ext.module.xdts.common.XdtsWords;

import javafx.scene.control.TreeItem;

public class XdtsProfileTreePane extends FxBorderPane
{
	InnerTreeView treeView;
	
	public XdtsProfileTreePane(XdtsProfilePane profilePane) throws Exception
	{
		TreeItem<Object> rootTreeItem = new TreeItem<>();
		rootTreeItem.setValue(XdtsWords.getInstance().profile);
		rootTreeItem.setGraphic(FxImageHelper.createImageView_icon("db_01_64x.png"));

		treeView = new InnerTreeView(rootTreeItem);
		treeView.profilePane = profilePane;
		setCenter(treeView);
	}

}

/*
 * Start hook for the wb01 client module: it reads the module-enabled flag from the wb01 property
 * table and, when allowed, adds a node to the shared system tree whose menu context names
 * Wb01PropertyPanel as its Java class. menuSelected handles no menu events.
 */
package ext.module.wb01.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.lib.tree.BcTreeNode;
import ext.module.wb01.common.Wb01Constants;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;
import ext.scf8.swg.KswgMeneEventHandler;

import java.awt.Component;

public class Wb01ClientModule extends ScfAbstractClientModule implements KswgMeneEventHandler
{
	@Override
	public void start() throws Exception
	{

		AfbApplication application = AfbApplication.getInstance();
		AfbApplicationContext applicationContext = application.getApplicationContext();


		// The stored value is a string; Boolean.valueOf treats only a case-insensitive "true" as
		// true, so a null or any other text counts as disabled.
		String propValue = ScfPropertyStub.getInstance().getProperty(Wb01Constants.TBNM_property, Wb01Constants.PROPITID_moduleEnabled);

		// Run mode 1 adds the menu node even while the module is disabled; in that mode the panel
		// also shows the System tab holding the enable checkbox.
		if (applicationContext.runMode == 1 || Boolean.valueOf(propValue).booleanValue())
		{

			ScfMenuContext menuContext = new ScfMenuContext();
			menuContext.setMenuName("カスタマイズWEB");
			// The node carries the panel's class name, not a panel instance.
			menuContext.setJavaClassName(Wb01PropertyPanel.class.getName());
			IswgSharePropertyPanel.systemTreeNode.add(new BcTreeNode(menuContext));
		}

		if (Boolean.valueOf(propValue).booleanValue() == false)
		{
			return;
		}

	}

	@Override
	public void menuSelected(ScfMenuContext menuContext, Component parentCompo) throws Exception
	{
	}
}

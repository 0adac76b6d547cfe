/*
 * Client module startup and person-screen menu integration. At start it copies configured property
 * values into the shared category-name table. It then registers a GUI event handler and a
 * person-attribute panel with the person module, and adds a settings tree node. The handler lazily
 * builds a menu panel with two buttons and keeps it in the module's fields, which it shares with
 * release and action handling.
 */
package ext.module.rdwk.swg;

import ext.appfw.common.AfbApplication;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlBorderPanel;
import ext.lib.swg.SwgControlPanel;
import ext.lib.tree.BcTreeNode;
import ext.module.easy.swg.EasyDesktop;
import ext.module.psni.swg.PsniClientModule;
import ext.module.psni.swg.PsniGuiEventHandler;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.common.RdwkWords;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class RdwkClientModule extends ScfAbstractClientModule {
	/**
	 * Null until the first menu request, and reset to null on release; the two button fields are
	 * valid only while this is non-null.
	 */
	SwgControlPanel menuPanel;
	SwgButton addWorkerApplicationButton;
	SwgButton addWorkerButton;

	public void start() throws Exception {
		// Values are copied by index, so categoryNames must be at least as long as
		// propertyItemIds, or the loop throws an index-out-of-bounds exception.
		ZScfIntProperties intProps = ScfPropertyStub.getInstance().getProperties("rdwk_property");
		for (int i = 0; i < RdwkConstants.propertyItemIds.length; i++) {
			int propId = RdwkConstants.propertyItemIds[i];
			RdwkWords.getInstance().categoryNames[i] = intProps.get(propId);
		}
		AfbApplication appl = AfbApplication.getInstance();
		RdwkClientModule.PersonGUIEventHandler guiEventHandler = new RdwkClientModule.PersonGUIEventHandler();
		PsniClientModule.getInstance().addGUIEventHandler(guiEventHandler);
		EasyDesktop desktop = EasyDesktop.getInstance();
		ScfMenuContext menuContext = new ScfMenuContext();
		menuContext.setMenuName(RdwkWords.getInstance().従事者管理);
		menuContext.setJavaClassName(RdwkPropertyPanel.class.getName());
		// The node records the menu name and the class name of RdwkPropertyPanel; the panel itself
		// is not created here.
		IswgSharePropertyPanel.rootTreeNode.add(new BcTreeNode(menuContext));
		PsniClientModule.getInstance().addPersonAtributeContext(RdwkPersonWorkerBasePanel.class.getName());
	}

	protected class PersonGUIEventHandler implements PsniGuiEventHandler {
		protected PersonGUIEventHandler() {
		}

		/**
		 * Buttons are built only once, so the listener passed on the first call is the one
		 * attached. Later calls reuse the same menu panel and wrap it in a new border panel each
		 * time.
		 */
		public void getMenu01Component(List<Component> componentList, ActionListener actionListener) throws Exception {
			if (RdwkClientModule.this.menuPanel == null) {
				RdwkClientModule.this.menuPanel = new SwgControlPanel();
				RdwkClientModule.this.menuPanel.setPreferredSize(new Dimension(0, 60));
				RdwkClientModule.this.addWorkerApplicationButton = new SwgButton(RdwkWords.getInstance().従事者登録申請 + "の追加");
				RdwkClientModule.this.addWorkerApplicationButton.addActionListener(actionListener);
				RdwkClientModule.this.menuPanel.add(RdwkClientModule.this.addWorkerApplicationButton);
				RdwkClientModule.this.addWorkerButton = new SwgButton(RdwkWords.getInstance().従事者登録 + "の追加");
				RdwkClientModule.this.addWorkerButton.addActionListener(actionListener);
				RdwkClientModule.this.menuPanel.add(RdwkClientModule.this.addWorkerButton);
			}

			SwgControlBorderPanel controlBorderPanel = new SwgControlBorderPanel(RdwkWords.getInstance().従事者管理);
			controlBorderPanel.add(RdwkClientModule.this.menuPanel);
			componentList.add(controlBorderPanel);
		}

		/**
		 * Detaches the given listener and clears the panel so that the next menu request rebuilds
		 * the buttons with a fresh listener. The null check makes a second release, or a release
		 * before any menu request, do nothing.
		 */
		public void releaseComponent(ActionListener actionListener) throws Exception {
			if (RdwkClientModule.this.menuPanel != null) {
				RdwkClientModule.this.addWorkerApplicationButton.removeActionListener(actionListener);
				RdwkClientModule.this.addWorkerButton.removeActionListener(actionListener);
				RdwkClientModule.this.menuPanel.removeAll();
				RdwkClientModule.this.menuPanel = null;
			}
		}

		/**
		 * Matches the event source by identity against the module's current buttons. Both buttons
		 * open the same panel type, differing only in the first string argument, with -1 and the
		 * selected person ids passed along.
		 */
		public void psniActionPerformed(ActionEvent ev, List<Integer> personIdList, Component parentCompo) throws Exception {
			if (ev.getSource() == RdwkClientModule.this.addWorkerApplicationButton) {
				RdwkWorkerPanel wp = new RdwkWorkerPanel();
				wp.showAsDialog("rdst1010", -1, personIdList, parentCompo);
			} else if (ev.getSource() == RdwkClientModule.this.addWorkerButton) {
				RdwkWorkerPanel wp = new RdwkWorkerPanel();
				wp.showAsDialog("rdst1030", -1, personIdList, parentCompo);
			}
		}
	}
}

/*
 * Groups two administrator-mode settings panels as tabs and forwards check, store and load calls
 * to every tab in tab order. Callers can then treat the whole group as one EscDataControl.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscDataControl;
import ext.lib.swg.SwgPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * 管理者モード 設定
 */
public class DtcAdministratorModePropertyPanel extends SwgPanel implements EscDataControl {

	private static final long serialVersionUID = 9136025524747399447L;
	
	protected JTabbedPane tabbedPane = new JTabbedPane();
	
	/**
	 * Constractor
	 * @throws Exception Error
	 */
	public DtcAdministratorModePropertyPanel() throws Exception {
    	setLayout(new BorderLayout());
		add(tabbedPane, BorderLayout.CENTER);

		/** タブ追加 **/
		EscDataControl dataControl = null;
		dataControl = new DtcAdministratorModeProperty10Panel();
		// Each tab's component must itself be an EscDataControl, or the casts in the loops below
		// throw ClassCastException. The order tabs are added here fixes the order they are
		// checked, stored and loaded.
		tabbedPane.add(dataControl.getComponent(), dataControl.getTitle());
		dataControl = new DtcAdministratorModeProperty20Panel();
		tabbedPane.add(dataControl.getComponent(), dataControl.getTitle());		
	}
	
    public String getTitle() {
		return "管理者モード";
	}

	public void getCheckMessage(List msgList) {

		// Every tab appends to the same caller-supplied list, so messages come out in tab order.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			EscDataControl dataControl = (EscDataControl) tabbedPane.getComponentAt(i);
			dataControl.getCheckMessage(msgList);
		}

	}

	public void storeData() throws Exception {

		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			EscDataControl dataControl = (EscDataControl) tabbedPane.getComponentAt(i);
			// An exception from one tab ends the loop, so the tabs after it are not stored.
			dataControl.storeData();
		}

	}

	public void loadData() throws Exception {

		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			EscDataControl dataControl = (EscDataControl) tabbedPane.getComponentAt(i);
			dataControl.loadData();
		}
	}

	public Component getComponent() {
		return this;
	}
	
}

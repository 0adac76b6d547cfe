/*
 * Person attribute panel that hosts gateway tabs on a left-side JTabbedPane. Tabs are built
 * lazily: componentShownFirst calls init, which creates GwioPersonGatewayListPanel and hands the
 * current person to every tab. getDataCheckMessage, storeData and close forward to each tab, but
 * return early while shownCount <= 0, since tabbedPane exists only after the first show.
 */
package ext.module.gwio.swg;

import ext.base.io.BcStreamUtil;
import ext.module.gwio.common.GwioWords;
import ext.module.psni.swg.PsniPersonAtributeContext;
import ext.module.psni.swg.PsniPersonAtributePanel;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JTabbedPane;

public class GwioPersonGatewayPanel extends PsniPersonAtributePanel {

	private static final long serialVersionUID = 5518004401592546752L;

	protected JTabbedPane tabbedPane;

	public GwioPersonGatewayPanel() throws Exception {

		this.setAtributeName(GwioWords.getInstance().入退管理);
	}
	
	protected void init() throws Exception {

		this.centerPanel.setLayout(new BorderLayout());

		this.tabbedPane = new JTabbedPane(JTabbedPane.LEFT);

		this.centerPanel.add(this.tabbedPane, BorderLayout.CENTER);

		PsniPersonAtributeContext personAtributeContext = null;

		personAtributeContext = new GwioPersonGatewayListPanel();

		this.tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());

		// Every tab component is cast to PsniPersonAtributeContext, so only such components may be
		// added as tabs.
		for (int i = 0; i < this.tabbedPane.getTabCount(); i ++) {

			personAtributeContext = (PsniPersonAtributeContext) this.tabbedPane.getComponentAt(i);

			personAtributeContext.setPerson(this.getPerson());
		}
	}

	@Override
	public void componentShownFirst(final ComponentEvent ev) throws Exception {

		// Superclass handling runs first, then the tabs are built once on this first show.
		super.componentShownFirst(ev);

		this.init();
	}

	@Override
	public void getDataCheckMessage(final List msgList) throws Exception {

		if (this.shownCount <= 0) {

			return;
		}

		for (int i = 0; i < this.tabbedPane.getTabCount(); i ++) {

			PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) this.tabbedPane.getComponentAt(i);

			personAtributeContext.getDataCheckMessage(msgList);
		}
	}

	@Override
	public void storeData() throws Exception {

		if (this.shownCount <= 0) {

			return;
		}

		for (int i = 0; i < this.tabbedPane.getTabCount(); i ++) {

			PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) this.tabbedPane.getComponentAt(i);

			personAtributeContext.storeData();
		}
	}

	@Override
	public void close() throws Exception {

		// Superclass close always runs, even if the panel was never shown and no tabs exist.
		super.close();

		if (this.shownCount <= 0) {

			return;
		}

		for (int i = 0; i < this.tabbedPane.getTabCount(); i ++) {

			// Each tab is closed, then all are removed and the reference cleared, releasing the
			// tab panels.
			BcStreamUtil.close(this.tabbedPane.getComponentAt(i));
		}

		this.tabbedPane.removeAll();

		this.tabbedPane = null;
	}
}

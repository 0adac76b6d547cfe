/*
 * Shows a person's education records as tabs placed on the left, currently one attendance tab, and
 * forwards the person and each data operation to every tab. The tabs are built in init only when
 * the panel is first shown. Until then tabbedPane is null, so every later override checks
 * shownCount and skips the tabs while it is zero or less.
 */
package ext.module.edut.swg;

import ext.base.io.BcStreamUtil;
import ext.module.edut.common.EdutWords;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.swg.PsniPersonAtributeContext;
import ext.module.psni.swg.PsniPersonAtributePanel;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * 教育訓練パネル
 * 
 *
 */
public class EdutPersonalEducationPanel extends PsniPersonAtributePanel {

	private static final long serialVersionUID = 2907145166825480974L;

	JTabbedPane tabbedPane;

	public EdutPersonalEducationPanel() throws Exception {
		super();
		setAtributeName(EdutWords.getInstance().教育訓練);
	}

	protected void init() throws Exception {

		centerPanel.setLayout(new BorderLayout());

		tabbedPane = new JTabbedPane(SwingConstants.LEFT);
		centerPanel.add(tabbedPane, BorderLayout.CENTER);

		PsniPersonAtributeContext personAtributeContext = null;

		// 受講状況
		{
			personAtributeContext = new PscPersonAttendanceListPanel();
			personAtributeContext.setPerson(this.getPerson()); // before it shows: its first showing loads the list
			tabbedPane.addTab(personAtributeContext.getAtributeName(),
					personAtributeContext.getComponent());
		}

		// Every tab component must itself be a PsniPersonAtributeContext, because it is cast back
		// here and in the methods below. A tab added any other way would fail with
		// ClassCastException.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			personAtributeContext = (PsniPersonAtributeContext) tabbedPane
					.getComponentAt(i);
			personAtributeContext.setPerson(this.getPerson());
		}
	}

	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		super.componentShownFirst(ev);
		init();
	}

	@Override
	public void setPerson(PsniPersonWrapper person) throws Exception {
		super.setPerson(person);
		// Before the first show, the person is kept only by the superclass. init passes it on to
		// the tabs when they are built.
		if (shownCount <= 0) {
			return;
		}
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane
					.getComponentAt(i);
			personAtributeContext.setPerson(this.getPerson());
		}
	}

	@Override
	public void getDataCheckMessage(List msgList) throws Exception {
		super.getDataCheckMessage(msgList);
		if (shownCount <= 0) {
			return;
		}
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane
					.getComponentAt(i);
			personAtributeContext.getDataCheckMessage(msgList);
		}
	}

	@Override
	public void storeData() throws Exception {
		super.storeData();

		if (shownCount <= 0) {
			return;
		}
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane
					.getComponentAt(i);
			personAtributeContext.storeData();
		}
	}

	@Override
	public void close() throws Exception {
		super.close();
		if (shownCount <= 0) {
			return;
		}
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			// Each tab is closed first; the pane is then emptied and dropped, so the panel holds
			// no tabs after close.
			BcStreamUtil.close(tabbedPane.getComponentAt(i));
		}

		tabbedPane.removeAll();
		tabbedPane = null;
	}

}

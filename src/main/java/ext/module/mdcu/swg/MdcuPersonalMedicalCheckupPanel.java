/*
 * Gathers a person's checkup sections into one panel with a tab on the left for each section:
 * overall judgement, blood test, eye test, skin test and interview answers. The tabs are built
 * only when the panel is first shown, and each receives the current person at creation. Later
 * setPerson, getDataCheckMessage, storeData and close calls are forwarded to every tab, but only
 * once shownCount is above zero. Until then tabbedPane has not been created. close closes each
 * tab, empties the pane and drops the reference.
 */
package ext.module.mdcu.swg;

import ext.base.io.BcStreamUtil;
import ext.module.mdcu.common.MdcuWords;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.swg.PsniPersonAtributeContext;
import ext.module.psni.swg.PsniPersonAtributePanel;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class MdcuPersonalMedicalCheckupPanel extends PsniPersonAtributePanel {
	/**
	 * Created in init; null before the first showing and after close.
	 */
	JTabbedPane tabbedPane;

	public MdcuPersonalMedicalCheckupPanel() throws Exception {
		super();

		// No tabs are built here.
		setAtributeName(MdcuWords.getInstance().健康診断);
	}

	protected void init() throws Exception {
		centerPanel.setLayout(new BorderLayout());

		// JTabbedPane.LEFT places the tab titles down the left edge.
		tabbedPane = new JTabbedPane(JTabbedPane.LEFT);

		// Each tab is added as getComponent() and later cast back from getComponentAt to
		// PsniPersonAtributeContext, so each context's component must itself be that context.
		PsniPersonAtributeContext personAtributeContext = null;

		personAtributeContext = new MdcuPersonalOverallJudgementPanel();
		tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());

		personAtributeContext = new MdcuPersonalBloodTestPanel();
		tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());

		personAtributeContext = new MdcuPersonalEyeTestPanel();
		tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());

		personAtributeContext = new MdcuPersonalSkinTestPanel();
		tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());

		personAtributeContext = new MdcuPersonalInterviewAnswerPanel();
		tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());

		// The person set before the first showing is handed to each new tab here.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
			personAtributeContext.setPerson(getPerson());
		}
		// the tabs show (and load) only once each has the person
		centerPanel.add(tabbedPane, BorderLayout.CENTER);
	}

	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		super.componentShownFirst(ev);
		// super runs before init, so the tabs are created only on first showing.
		init();
	}

	@Override
	public void setPerson(PsniPersonWrapper person) throws Exception {
		super.setPerson(person);

		// A shownCount of zero or less means init has not run and tabbedPane is still null; super
		// keeps the person, and init passes it on later.
		if (shownCount <= 0) {
			return;
		}

		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
			personAtributeContext.setPerson(getPerson());
		}
	}

	@Override
	public void getDataCheckMessage(List msgList) throws Exception {
		super.getDataCheckMessage(msgList);

		if (shownCount <= 0) {
			return;
		}

		// Each tab appends its messages to the shared msgList, in tab order.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
			personAtributeContext.getDataCheckMessage(msgList);
		}
	}

	@Override
	public void storeData() throws Exception {
		super.storeData();

		if (shownCount <= 0) {
			return;
		}

		// Tabs store their data in tab order, and an exception from one skips the rest.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
			personAtributeContext.storeData();
		}

	}

	@Override
	public JComponent getComponent() {
		// Returning itself lets a parent pane add this panel and cast it back to its context type,
		// as init does for its tabs.
		return this;
	}

	@Override
	public void close() throws Exception {
		super.close();

		if (shownCount <= 0) {
			return;
		}

		// JTabbedPane の中の各コンポーネントを閉じる
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			// Each tab is closed through BcStreamUtil before removeAll detaches it.
			BcStreamUtil.close(tabbedPane.getComponentAt(i));
		}
		tabbedPane.removeAll();
		tabbedPane = null;
	}
}

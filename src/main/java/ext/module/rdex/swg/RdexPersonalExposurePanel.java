/*
 * Groups five per-person history panels as left-side tabs and forwards person changes, data
 * checks, storing and closing to each of them. The tabs are built only on first display, through
 * componentShownFirst and init. Every forwarding method returns early while shownCount is not
 * positive, because before init runs the tabbedPane field is still null. Each tab is handled as a
 * PsniPersonAtributeContext, in tab order.
 */
package ext.module.rdex.swg;

import ext.base.io.BcStreamUtil;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.swg.PsniPersonAtributeContext;
import ext.module.psni.swg.PsniPersonAtributePanel;
import ext.module.rdex.common.RdexWords;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JTabbedPane;

/** 被ばく情報画面 */
public class RdexPersonalExposurePanel extends PsniPersonAtributePanel {
	/**
	 * Null until init runs, and set back to null by close.
	 */
	protected JTabbedPane tabbedPane;

	public RdexPersonalExposurePanel() throws Exception {
		setAtributeName(RdexWords.getInstance().被ばく);
	}

	/**
	 * Tab titles come from each panel's getAtributeName. The loop below casts each tab component
	 * back to PsniPersonAtributeContext, so each context's getComponent must return the context
	 * itself.
	 */
	protected void init() throws Exception {

		centerPanel.setLayout(new BorderLayout());

		tabbedPane = new JTabbedPane(JTabbedPane.LEFT);

		{// 測定パネル作成
			PsniPersonAtributeContext personAtributeContext = new RdexPersonalMeasurementPanel();
			tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());
		}

		{// 外部被ばく所得管理パネル作成
			PsniPersonAtributeContext personAtributeContext = new RdexPersonalEvaluationExternalPanel();
			tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());
		}

		{// 内部被ばく所得管理パネル作成
			PsniPersonAtributeContext personAtributeContext = new RdexPersonalEvaluationInternalPanel();
			tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());
		}

		{// 被ばく線量歴パネル作成
			PsniPersonAtributeContext personAtributeContext = new RdexPersonalEvaluationPanel();
			tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());
		}

		{// その他線量パネル作成
			PsniPersonAtributeContext personAtributeContext = new RdexOtherDosePanel();
			tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());
		}

		// 人情報を設定
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
			personAtributeContext.setPerson(getPerson());
		}
		// the tabs show (and load) only once each has the person
		centerPanel.add(tabbedPane, BorderLayout.CENTER);
	}

	/** 初回規定処理 */
	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		super.componentShownFirst(ev);

		// init runs here rather than in the constructor, so the sub-panels are created only once
		// this panel is first shown.
		init();
	}

	/** 対象の人情報を設定する */
	@Override
	public void setPerson(PsniPersonWrapper person) throws Exception {

		super.setPerson(person);
		if (shownCount <= 0) {
			return;
		}

		// 人情報を設定
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
			personAtributeContext.setPerson(getPerson());
		}
	}

	/** データチェック確認 */
	@Override
	public void getDataCheckMessage(List msgList) throws Exception {

		super.getDataCheckMessage(msgList);
		if (shownCount <= 0) {
			return;
		}

		// Every tab appends to the same msgList, so messages accumulate in tab order.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
			personAtributeContext.getDataCheckMessage(msgList);
		}
	}

	/** データ格納処理 */
	@Override
	public void storeData() throws Exception {

		super.storeData();
		if (shownCount <= 0) {
			return;
		}

		// Each tab stores its own data; an exception from one tab stops the tabs after it.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
			personAtributeContext.storeData();
		}
	}

	/** ロードデータ回収 */
	@Override
	public void close() throws Exception {

		super.close();

		if (shownCount <= 0) {
			return;
		}

		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			// Each tab component is closed before the tabs are removed and the field cleared,
			// which releases the panels built by init.
			BcStreamUtil.close(tabbedPane.getComponentAt(i));
		}

		// タブ削除
		tabbedPane.removeAll();
		tabbedPane = null;
	}
}

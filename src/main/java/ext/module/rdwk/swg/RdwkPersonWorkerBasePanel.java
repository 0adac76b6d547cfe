/*
 * Hosts two person tabs, worker registration applications and workers, in a left-side tab pane and
 * forwards the person, validation, store and close calls to each tab. The tabs are built lazily in
 * init on the first show. Every forwarding method therefore checks shownCount first and leaves the
 * tabs alone until they exist.
 */
package ext.module.rdwk.swg;

import ext.base.io.BcStreamUtil;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.swg.PsniPersonAtributeContext;
import ext.module.psni.swg.PsniPersonAtributePanel;
import ext.module.rdwk.common.RdwkWords;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * Worker base panel for person.
 *
 */
public class RdwkPersonWorkerBasePanel extends PsniPersonAtributePanel {

  // ◇変数

  /**
   * タブペイン
   */
  protected JTabbedPane tabbedPane;

  // ◇コンストラクタ

  /**
   * コンストラクタ
   *
   */
  public RdwkPersonWorkerBasePanel() throws Exception {

    setAtributeName(RdwkWords.getInstance().従事者登録);
  }

  // ◇関数

  /**
   * タブペインの初期化
   *
   */
  protected void init() throws Exception {

    // Must run once, from componentShownFirst: each call creates a new tab pane and adds it to
    // centerPanel.
    centerPanel.setLayout(new BorderLayout());

    // タブペインの構成
    tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
    centerPanel.add(tabbedPane, BorderLayout.CENTER);

    PsniPersonAtributeContext personAtributeContext;
    // 申請パネルをタブに追加
    personAtributeContext = new RdwkPersonWorkerApplicationPanel();
    tabbedPane.addTab(
        personAtributeContext.getAtributeName(), personAtributeContext.getComponent());
    // 従事者パネルをタブに追加
    personAtributeContext = new RdwkPersonWorkerPanel();
    tabbedPane.addTab(
        personAtributeContext.getAtributeName(), personAtributeContext.getComponent());

    // 各タブに個人を設定
    for (int i = 0; i < tabbedPane.getTabCount(); i++) {
      // The cast requires each context's getComponent() to return an object that is itself a
      // PsniPersonAtributeContext; otherwise a ClassCastException is thrown here.
      personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
      personAtributeContext.setPerson(getPerson());
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void componentShownFirst(ComponentEvent ev) throws Exception {

    super.componentShownFirst(ev);

    init();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setPerson(PsniPersonWrapper person) throws Exception {

    super.setPerson(person);

    // Before the first show tabbedPane is still null, so the person is only kept by super; init
    // later hands getPerson() to the tabs.
    if (shownCount <= 0) {
      return;
    }

    for (int i = 0; i < tabbedPane.getTabCount(); i++) {
      PsniPersonAtributeContext personAtributeContext =
          (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
      personAtributeContext.setPerson(getPerson());
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDataCheckMessage(List msgList) throws Exception {

    super.getDataCheckMessage(msgList);

    // Messages from every tab are appended to the same list in tab order, applications first,
    // after those from super.
    if (shownCount <= 0) {
      return;
    }

    for (int i = 0; i < tabbedPane.getTabCount(); i++) {
      PsniPersonAtributeContext personAtributeContext =
          (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
      personAtributeContext.getDataCheckMessage(msgList);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void storeData() throws Exception {

    super.storeData();

    if (shownCount <= 0) {
      return;
    }

    for (int i = 0; i < tabbedPane.getTabCount(); i++) {
      PsniPersonAtributeContext personAtributeContext =
          (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
      personAtributeContext.storeData();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void close() throws Exception {

    super.close();

    if (shownCount <= 0) {
      return;
    }

    // Each tab component is closed through BcStreamUtil before removeAll and before the pane
    // reference is dropped.
    for (int i = 0; i < tabbedPane.getTabCount(); i++) {
      BcStreamUtil.close(tabbedPane.getComponentAt(i));
    }

    tabbedPane.removeAll();
    tabbedPane = null;
  }
}

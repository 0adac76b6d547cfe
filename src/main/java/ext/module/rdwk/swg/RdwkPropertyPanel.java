/*
 * Edits the module's stored properties in a settings tab pane. componentShownFirst loads the
 * rdwk_property map through ScfPropertyStub, fills text fields from integer keys and lays them
 * out. storeProperty copies the fields back under the same keys and writes the whole map. intProps
 * stays null until the first show, so evaluate and store do nothing before then.
 */
package ext.module.rdwk.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.core.BcInteger;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.common.RdwkWords;
import ext.scf4.swg.HswgComponentFactory;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.swg.IswgAbstractPropertyEditor;
import ext.scf6.swg.JswgComponentUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;

/**
 * Property panel.
 *
 */
public class RdwkPropertyPanel extends IswgAbstractPropertyEditor {

  // ◇変数

  /**
   * 整数項目（プロパティ）
   */
  ZScfIntProperties intProps;
  /**
   * タブペイン
   */
  JTabbedPane tabbedPane;
  // プロパティパネル1
  /**
   * プロパティパネル1
   */
  SwgPanel propertyPanel1;
  /**
   * [有効/無効] チェックボックス
   */
  JCheckBox moduleEnabledCheckBox;
  // プロパティパネル2
  /**
   * プロパティパネル2
   */
  SwgPanel propertyPanel2;
  /**
   * 申請書などの宛名テキストフィールド
   */
  SwgTextField staffApplicationAddresseeField;
  /**
   * 申請文などの文章例テキストフィールド
   */
  SwgTextField staffApplication02Field;
  /**
   * 管理カテゴリ名テキストフィールド
   */
  SwgTextField[] itemCategoryNameFields;

  // ◇コンストラクタ

  /**
   * コンストラクタ
   *
   */
  public RdwkPropertyPanel() throws Exception {
  }

  // ◇抽象関数の実装

  /**
   * {@inheritDoc}
   */
  @Override
  public String getTitle() {
    return RdwkWords.getInstance().従事者管理;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void evaluateProperty(List<Object> msgList) {

    // The null guard covers a panel that was never shown; no field is checked.
    if (intProps == null) {
      return;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void storeProperty() throws Exception {

    // Returns before the first show, when the fields do not exist yet and nothing has been loaded.
    if (intProps == null) {
      return;
    }

    // 申請書などの宛名
    intProps.put(4010, staffApplicationAddresseeField.getText());
    // 申請書などの文章例
    intProps.put(4020, staffApplication02Field.getText());

    // 管理カテゴリ名
    for (int i = 0; i < RdwkConstants.propertyItemIds.length; i++) {
      // itemCategoryNameFields runs parallel to RdwkConstants.propertyItemIds: field i holds the
      // value for key i. The full map, including keys this panel never edits, is then written back
      // under rdwk_property.
      int propId = RdwkConstants.propertyItemIds[i];
      intProps.put(propId, itemCategoryNameFields[i].getText());
    }

    // テーブルの更新
    ScfPropertyStub.getInstance().putProperties("rdwk_property", intProps);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void componentShownFirst(ComponentEvent ev) throws Exception {

    super.componentShownFirst(ev);

    setBorderSize(8, 8, 8, 8);

    tabbedPane = new JTabbedPane(JTabbedPane.TOP);
    centerPanel.setLayout(new BorderLayout());
    centerPanel.add(tabbedPane, BorderLayout.CENTER);

    // プロパティ
    intProps = ScfPropertyStub.getInstance().getProperties("rdwk_property");

    // プロパティパネル1
    propertyPanel1 = new SwgPanel();
    moduleEnabledCheckBox = new JCheckBox();
    setComponent1();

    // 運用環境
    AfbApplication application = AfbApplication.getInstance();
    AfbApplicationContext applicationContext = application.getApplicationContext();
    // The System tab is added only when runMode equals 1; the 全般 tab is always added, last.
    if (applicationContext.runMode == 1) {
      tabbedPane.addTab("System", propertyPanel1);
    }

    // プロパティパネル2
    propertyPanel2 = new SwgPanel();

    staffApplicationAddresseeField = new SwgTextField();
    staffApplication02Field = new SwgTextField();

    // 申請書などの宛名
    String propValue = intProps.get(4010);
    // Key 4010 feeds the addressee field and key 4020 the field below; storeProperty writes them
    // back to the same keys.
    staffApplicationAddresseeField.setText(propValue);

    // 申請書などの文章例
    propValue = intProps.get(4020);
    staffApplication02Field.setText(propValue);

    // 管理カテゴリ名
    itemCategoryNameFields = new SwgTextField[RdwkConstants.propertyItemIds.length];
    for (int i = 0; i < RdwkConstants.propertyItemIds.length; i++) {
      int propId = RdwkConstants.propertyItemIds[i];
      propValue = intProps.get(propId);

      // setComponent2 must run after this loop, since it places every element of this array.
      itemCategoryNameFields[i] = new SwgTextField();
      itemCategoryNameFields[i].setText(propValue);
    }

    setComponent2();

    tabbedPane.addTab("全般", propertyPanel2);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Component getComponent() {
    return this;
  }

  // ◇関数

  /**
   * 画面構成の変更
   *
   */
  protected void setComponent1() throws Exception {

    SwgArrangementHint arrangementHint1 = HswgComponentFactory.createArrangementHint();
    BcInteger ly = new BcInteger();

    ly.value += arrangementHint1.rowHeight;
  }

  /**
   * 画面構成の変更
   *
   */
  protected void setComponent2() throws Exception {

    SwgArrangementHint arrangementHint1 = HswgComponentFactory.createArrangementHint();
    BcInteger ly = new BcInteger();

    // Rows start one rowHeight below ly's initial value, and each then advances by rowHeight plus
    // rowSpace. With rowHeight 24 and rowSpace 6, the two text rows start 24 and 54 past that
    // value and the first category row 84.
    ly.value += arrangementHint1.rowHeight;

    // 申請書などの宛名
    JswgComponentUtil.setLocation(propertyPanel2, "従事者登録申請書の宛名",
        staffApplicationAddresseeField, 400, arrangementHint1, ly);
    ly.value += arrangementHint1.rowHeight + arrangementHint1.rowSpace;

    // 申請書などの文章例
    JswgComponentUtil.setLocation(propertyPanel2, "従事者登録申請書の申請文",
        staffApplication02Field, 400, arrangementHint1, ly);
    ly.value += arrangementHint1.rowHeight + arrangementHint1.rowSpace;

    // 管理カテゴリ名
    for (int i = 0; i < RdwkConstants.propertyItemIds.length; i++) {
      // Category labels are numbered from 1, so index 0 is labelled 管理カテゴリ名1.
      String propertyItemName = "管理カテゴリ名" + (i + 1);
      JswgComponentUtil.setLocation(
          propertyPanel2, propertyItemName, itemCategoryNameFields[i], 200, arrangementHint1, ly);
      ly.value += arrangementHint1.rowHeight + arrangementHint1.rowSpace;
    }
  }
}

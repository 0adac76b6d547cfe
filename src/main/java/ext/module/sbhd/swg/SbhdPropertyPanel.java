/*
 * Provides a property editor page whose values are loaded and saved through ScfPropertyStub under
 * the key "sbhd_property". componentShownFirst builds the UI on first display, reads the stored
 * map and sets the checkbox from entry 1. storeProperty writes the checkbox back into entry 1 and
 * saves the whole map. Until the page has been shown, intProps is null, so evaluating and storing
 * do nothing. The System tab is added only when the application context's runMode is 1; the
 * general tab is always added.
 */
package ext.module.sbhd.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.core.BcInteger;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.module.sbhd.common.SbhdWords;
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
 * 物質取扱管理プロパティエディタです。
 *
 */
public class SbhdPropertyPanel extends IswgAbstractPropertyEditor {

	/**
	 * Property map keyed by int, fetched when the page is first shown and null until then.
	 */
	ZScfIntProperties intProps;

	JTabbedPane tabbedPane;
	SwgPanel propertyPanel1;
	JCheckBox moduleEnabledCheckBox;
	SwgPanel propertyPanel2;
	SwgTextField staffApplicationAddresseeField;
	SwgTextField staffApplication02Field;

	/**
	 * デフォルトコンストラクタです。
	 * @throws Exception
	 */
	public SbhdPropertyPanel() throws Exception {
		super();
	}

	/**
	 * このプロパティ項目の名前を返します。
	 */
	@Override
	public String getTitle() {
		return SbhdWords.getInstance().物質取扱管理;
	}

	/**
	 * 編集されたプロパティの妥当性を評価します。
	 * @param msgList プロパティの妥当性を表すリスト
	 */
	@Override
	public void evaluateProperty(List<Object> msgList) {
		// Nothing is evaluated before the page has been shown and the map loaded.
		if (this.intProps == null) {
			return;
		}
	}

	/**
	 * 編集されたプロパティを保存します。
	 * @throws Exception 何らかの理由でプロパティが保存できない際に
	 */
	@Override
	public void storeProperty() throws Exception {
		if (this.intProps == null) {
			return;
		}

		// Stores the checkbox as the string "true" or "false" under key 1, matching the
		// Boolean.parseBoolean read in componentShownFirst.
		this.intProps.put(1, String.valueOf(this.moduleEnabledCheckBox.isSelected())); 

		// Writes back the entire map fetched earlier, so entries this page does not edit are saved
		// unchanged.
		ScfPropertyStub.getInstance().putProperties("sbhd_property", intProps);
	}

	/**
	 * 表示されたときにコンポーネントを設置します。
	 * @param ev イベント
	 * @throws Exception
	 */
	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		super.componentShownFirst(ev);
		this.setBorderSize(8, 8, 8, 8);

		this.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		this.centerPanel.setLayout(new BorderLayout());
		this.centerPanel.add(this.tabbedPane, BorderLayout.CENTER);

		this.intProps = ScfPropertyStub.getInstance().getProperties("sbhd_property");

		// Systemタブ
		this.propertyPanel1 = new SwgPanel();
		this.moduleEnabledCheckBox = new JCheckBox();
		this.setComponent1();
		String propValue = this.intProps.get(Integer.valueOf(1));
		// Boolean.parseBoolean gives false for null or any text other than "true" in any case, so
		// a missing entry leaves the box unchecked.
		this.moduleEnabledCheckBox.setSelected(Boolean.parseBoolean(propValue));

		AfbApplication application = AfbApplication.getInstance();
		AfbApplicationContext applicationContext = application.getApplicationContext();
		// The checkbox is still built and loaded in other modes, only its tab is left out, so
		// storeProperty still saves its value.
		if (applicationContext.runMode == 1) {
			this.tabbedPane.addTab("System", this.propertyPanel1);
		}

		// 全般タブ
		this.propertyPanel2 = new SwgPanel();
		this.staffApplicationAddresseeField = new SwgTextField();
		this.staffApplication02Field = new SwgTextField();
		this.setComponent2();
		this.tabbedPane.addTab("全般", this.propertyPanel2);
	}

	/**
	 * 表示するコンポネントを返します。
	 */
	@Override
	public java.awt.Component getComponent() {
		return this;
	}

	protected void setComponent1() throws Exception {
		SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();
		// ly is a mutable holder for the current row's y; it starts one row height down as a top
		// margin.
		BcInteger ly = new BcInteger();
		ly.value += arrangementHint.rowHeight;

		String title = "モジュール有効";
		int labelWidth = 400;
		JswgComponentUtil.setLocation(this.propertyPanel1, title, this.moduleEnabledCheckBox, labelWidth, arrangementHint, ly);
		// Advances ly by a row height plus row space, the step between rows.
		ly.value += arrangementHint.rowHeight + arrangementHint.rowSpace;
	}

	protected void setComponent2() throws Exception {
		SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();
		BcInteger ly = new BcInteger();
		ly.value += arrangementHint.rowHeight;

		String title = "モジュール有効";
		int labelWidth = 400;
		JswgComponentUtil.setLocation(this.propertyPanel2, title, this.staffApplicationAddresseeField, labelWidth, arrangementHint, ly);
		// The second field's row is placed one row height plus row space below the first.
		ly.value += arrangementHint.rowHeight + arrangementHint.rowSpace;

		title = "モジュール有効";
		labelWidth = 400;
		JswgComponentUtil.setLocation(this.propertyPanel2, title, this.staffApplication02Field, labelWidth, arrangementHint, ly);
		ly.value += arrangementHint.rowHeight + arrangementHint.rowSpace;
	}
}

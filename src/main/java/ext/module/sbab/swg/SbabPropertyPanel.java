/*
 * Builds a tabbed editor for the "sbab_property" integer-keyed properties the first time the panel
 * is shown. On that first show it loads the property set, fills a System tab holding the
 * module-enabled checkbox and a general tab holding two text fields, and sets the checkbox from
 * key 1 and the fields from keys 4010 and 4020. storeProperty writes them back under the same keys
 * and saves the whole set under the same name. Until componentShownFirst has run, intProps is null, so evaluateProperty
 * and storeProperty return without doing anything.
 */
package ext.module.sbab.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.core.BcInteger;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.module.sbab.common.SbabWords;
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
import javax.swing.SwingConstants;

/** 物質属性のプロパティを編集する物質属性タブパネルです.
 * <p>原則として、システム管理タブ、ドザイン管理タブに物質属性タブを
 *  登録してください。
 */
public class SbabPropertyPanel extends IswgAbstractPropertyEditor {
	/**
	 * Null until componentShownFirst loads it; that null marks the editor as not yet built.
	 */
	protected ZScfIntProperties intProps;

	protected JTabbedPane tabbedPane;

	protected SwgPanel propertyPanel1;
	//モジュール有効
	protected JCheckBox moduleEnabledCheckBox;
	protected SwgPanel propertyPanel2;
	//スタッフ申請申請先
	protected SwgTextField staffApplicationAddresseeField;
	//スタッフ申請予備２
	protected SwgTextField staffApplication02Field;

	/**
	 * All components are created in componentShownFirst, so every field stays null until the panel
	 * is first shown.
	 */
	public SbabPropertyPanel() throws Exception{
	}

	/** 物質属性タブに表示するタイトルを文字列(String)で返します.
	 * @return 物質属性タブに表示するタイトル
	 */
	@Override
	public String getTitle(){
		return SbabWords.getInstance().物質属性管理;
	}

	/** プロパティ情報を評価(評価値取得)します.
	 * @param msgList 評価結果を書き出すためのリスト
	 */
	@Override
	public void evaluateProperty(List<Object> msgList){
		//なにもしないで終わる
		if( intProps == null ){
			return;
		}
	}
	
	

	/** プロパティ情報を更新(変更値書き出し)します.
	 * @throws Exception
	 */
	@Override
	public void storeProperty() throws Exception{
		//なにもしないで終わる
		if( intProps == null ){
			return;
		}
		// The value is stored as the text "true" or "false"; the two text fields on the general
		// tab go under keys 4010 and 4020.
		intProps.put(1,
			String.valueOf(moduleEnabledCheckBox.isSelected()) );
		intProps.put(4010, staffApplicationAddresseeField.getText());
		intProps.put(4020, staffApplication02Field.getText());
		// The whole set is saved under the same name it was read from, so keys this panel does not
		// touch are written back unchanged.
		ScfPropertyStub.getInstance().putProperties(
			"sbab_property", intProps);
	}

	/** コンポーネントを生成します.
	 * @param ev 元となったコンポーネントイベント
	 */
	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception{
		super.componentShownFirst(ev);

		//物質属性タブ生成
		setBorderSize(8, 8, 8, 8);
		tabbedPane = new JTabbedPane(SwingConstants.TOP);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tabbedPane, BorderLayout.CENTER);

		// Properties are loaded before the checkbox is initialised from them.
		intProps = ScfPropertyStub.getInstance().getProperties(
			"sbab_property");

		//システム
		propertyPanel1 = new SwgPanel();
		moduleEnabledCheckBox = new JCheckBox();
		setComponent1();
		String propValue = intProps.get(1);
		// Boolean.parseBoolean gives false for null or any text other than "true" (case ignored),
		// so a missing key leaves the box unchecked.
		moduleEnabledCheckBox.setSelected(Boolean.parseBoolean(propValue));

		AfbApplication application = AfbApplication.getInstance();
		AfbApplicationContext applicationContext = application.getApplicationContext();
		// The System tab is added only when runMode is 1, but the checkbox is still built and its
		// value is still stored.
		if(applicationContext.runMode == 1){
			tabbedPane.addTab("System", propertyPanel1);
		}

		//全般
		propertyPanel2 = new SwgPanel();
		staffApplicationAddresseeField = new SwgTextField();
		staffApplication02Field = new SwgTextField();
		setComponent2();
		staffApplicationAddresseeField.setText(intProps.get(4010));
		staffApplication02Field.setText(intProps.get(4020));
		tabbedPane.addTab("全般", propertyPanel2);
	}

	/**
	 * The panel itself is the editor component handed to the host.
	 */
	@Override
	public Component getComponent(){
		return this;
	}


	protected void setComponent1() throws Exception{
		SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();
		// ly is a mutable holder that setLocation reads; starting it one rowHeight down leaves an
		// empty band above the first row.
		BcInteger ly = new BcInteger();

		ly.value += arrangementHint.rowHeight;
		int fieldWidth;
		fieldWidth = 400;

		//コンポーネントを設定します
		JswgComponentUtil.setLocation(propertyPanel1,
			"モジュール有効", moduleEnabledCheckBox,
			fieldWidth, arrangementHint, ly);
		// Moves ly one row plus the row gap down, ready for any further row.
		ly.value += arrangementHint.rowHeight + arrangementHint.rowSpace;
	}
	
	/**
	 * Lays out the two text fields in propertyPanel2 on consecutive rows, each placed rowHeight +
	 * rowSpace below the one before, at a fixed width of 400.
	 */
	protected void setComponent2() throws Exception{
		SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();
		BcInteger ly = new BcInteger();

		ly.value += arrangementHint.rowHeight;
		int fieldWidth;
		fieldWidth = 400;

		//コンポーネントを設定します
		JswgComponentUtil.setLocation(propertyPanel2,
			"スタッフ申請申請先", staffApplicationAddresseeField,
			fieldWidth, arrangementHint, ly);
		ly.value += arrangementHint.rowHeight + arrangementHint.rowSpace;
		JswgComponentUtil.setLocation(propertyPanel2,
			"スタッフ申請予備２", staffApplication02Field,
			fieldWidth, arrangementHint, ly);
		ly.value += arrangementHint.rowHeight + arrangementHint.rowSpace;
		
	}

}

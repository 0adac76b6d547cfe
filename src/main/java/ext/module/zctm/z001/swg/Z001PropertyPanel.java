/*
 * Edits the settings of the Z001 module, which are stored as an integer-keyed property set named
 * "z001_property". componentShownFirst builds the tabbed UI and loads the properties the first
 * time the editor is shown. Until then intProps is null, so evaluateProperty and storeProperty
 * return without doing anything. Key 1 holds the module-enabled checkbox as the text "true" or
 * "false": it is read back with Boolean.parseBoolean, and storeProperty writes it back and then
 * saves the whole set.
 */
package ext.module.zctm.z001.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.core.BcInteger;
import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgPanel;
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

public class Z001PropertyPanel extends IswgAbstractPropertyEditor {
	ZScfIntProperties intProps;

	JTabbedPane tabbedPane;
	SwgPanel propertyPanel1;
		JCheckBox moduleEnabledCheckBox;
	SwgPanel propertyPanel2;

public Z001PropertyPanel() throws Exception {
}

@Override
public String getTitle() {
	return "Z001";
}

@Override
public void evaluateProperty(List<Object> msgList) {
	if( intProps == null )return;
}

@Override
public void storeProperty() throws Exception {
	if( intProps == null ) return;
	intProps.put(Integer.valueOf(1), String.valueOf(moduleEnabledCheckBox.isSelected()));

	ScfPropertyStub.getInstance().putProperties("z001_property", intProps);
}

@Override
public void componentShownFirst(ComponentEvent ev) throws Exception {
	BcLogUtil.debug("@@@@@@@@ componentShownFirst");
	super.componentShownFirst(ev);
	setBorderSize(8, 8, 8, 8);

	tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	centerPanel.setLayout(new BorderLayout());
	centerPanel.add(tabbedPane, BorderLayout.CENTER);
	intProps = ScfPropertyStub.getInstance().getProperties("z001_property");

	propertyPanel1 = new SwgPanel();
		moduleEnabledCheckBox = new JCheckBox();
	setComponent1();
	// If the stored value is null, or is anything other than "true" ignoring case, parseBoolean
	// yields false and the checkbox starts unchecked.
	String propValue = intProps.get(Integer.valueOf(1));
	moduleEnabledCheckBox.setSelected(Boolean.parseBoolean(propValue));

	AfbApplication application = AfbApplication.getInstance();
	AfbApplicationContext applicationContext = application.getApplicationContext();
	// システムタブは runMode が 1 のときだけ表示する
	if( applicationContext.runMode == 1 ){
		// The checkbox is created and loaded even when this tab is hidden. storeProperty therefore
		// still writes key 1 back with its loaded value.
		tabbedPane.addTab("System", propertyPanel1);
	}

	propertyPanel2 = new SwgPanel();
	setComponent2();
	tabbedPane.addTab("全般", propertyPanel2);

}

@Override
public Component getComponent() {
	return this;
}
/**
 * Places the checkbox, labelled for module enabling, one row down. ly is a mutable holder passed
 * to the placement call and then advanced by a row plus the row spacing.
 */
protected void setComponent1() throws Exception {
	SwgArrangementHint arrangementHint1 = HswgComponentFactory.createArrangementHint();
    BcInteger ly = new BcInteger();
	ly.value += arrangementHint1.rowHeight;
	JswgComponentUtil.setLocation(propertyPanel1, "モジュール有効", moduleEnabledCheckBox, 400, arrangementHint1, ly);
	ly.value += arrangementHint1.rowHeight + arrangementHint1.rowSpace;
}
/**
 * Computes only a starting offset; no controls are placed on the General tab here.
 */
protected void setComponent2() throws Exception {
	SwgArrangementHint arrangementHint1 = HswgComponentFactory.createArrangementHint();
    BcInteger ly = new BcInteger();
	ly.value += arrangementHint1.rowHeight;
}
}

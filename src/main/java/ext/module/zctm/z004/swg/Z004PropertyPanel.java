/*
 * Edits the z004_property set, exposing key 1 as the "module enabled" checkbox. The properties are
 * loaded only when the panel is first shown. Until then intProps stays null, and evaluateProperty
 * and storeProperty return without doing anything. The checkbox tab appears only in runMode 1,
 * while the "全般" tab is always added but holds no components.
 */
package ext.module.zctm.z004.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.core.BcInteger;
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

public class Z004PropertyPanel extends IswgAbstractPropertyEditor {

    /**
     * Stays null until componentShownFirst loads it; the null checks below depend on this.
     */
    protected ZScfIntProperties intProps;
    protected JTabbedPane tabbedPane;
    protected SwgPanel propertyPanel1;
    protected JCheckBox moduleEnabledCheckBox;
    protected SwgPanel propertyPanel2;

    public Z004PropertyPanel() throws Exception {
    }

    @Override
    public String getTitle() {
        return "Z004";
    }

    @Override
    public void evaluateProperty(List<Object> msgList) {
        if (intProps == null) {
            return;
        }
    }

    @Override
    public void storeProperty() throws Exception {
        if (intProps == null) {
            return;
        }

        // String.valueOf writes "true" or "false", which Z004ClientModule reads back with
        // Boolean.valueOf. In other run modes the checkbox is hidden but still holds the loaded
        // value, so saving keeps that value unchanged.
        intProps.put(1, String.valueOf(moduleEnabledCheckBox.isSelected()));
        ScfPropertyStub.getInstance().putProperties("z004_property", intProps);
    }

    @Override
    public void componentShownFirst(ComponentEvent ev) throws Exception {
        super.componentShownFirst(ev);

        setBorderSize(8, 8, 8, 8);
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(tabbedPane, BorderLayout.CENTER);

        // プロパティ情報を取得
        intProps = ScfPropertyStub.getInstance().getProperties("z004_property");

        propertyPanel1 = new SwgPanel();
        moduleEnabledCheckBox = new JCheckBox();
        // Must run after propertyPanel1 and the checkbox exist, because it places the checkbox
        // onto that panel.
        setComponent1();
        String propValue = intProps.get(1);
        // Boolean.parseBoolean gives false for a missing value, so the box starts unchecked when
        // key 1 is unset.
        moduleEnabledCheckBox.setSelected(Boolean.parseBoolean(propValue));
        
        // システムメニューのみ
        AfbApplication application = AfbApplication.getInstance();
        AfbApplicationContext applicationContext = application.getApplicationContext();
        if (applicationContext.runMode == 1) {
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

    protected void setComponent1() throws Exception {
        SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();
        BcInteger ly = new BcInteger();
        // The vertical position starts one row height down before the first row is placed.
        ly.value = ly.value + arrangementHint.rowHeight;
        JswgComponentUtil.setLocation(propertyPanel1, "モジュール有効", moduleEnabledCheckBox, 400, arrangementHint, ly);
        // ly is advanced by a row plus its spacing, ready for a further row; none follows.
        ly.value = ly.value + arrangementHint.rowHeight + arrangementHint.rowSpace;
    }

    protected void setComponent2() throws Exception {
        SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();
        BcInteger ly = new BcInteger();
        // Only the starting offset is computed and nothing is placed, so the "全般" tab stays empty.
        ly.value = ly.value + arrangementHint.rowHeight;
    }
}

/*
 * Edits the module's stored settings, kept under the key "z002_property", as tabs in a property
 * editor. componentShownFirst loads the property map, builds a System tab holding a module-enabled
 * checkbox and an empty general tab, and sets the checkbox from key 1. evaluateProperty and
 * storeProperty return early while intProps is null, so nothing is written before the editor has
 * first been shown. storeProperty writes the checkbox state back under key 1 as "true" or "false"
 * and saves the whole map.
 */
package ext.module.zctm.z002.swg;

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

/**
 * [ZCTM]プロパティ設定パネル
 *
 */
public class Z002PropertyPanel extends IswgAbstractPropertyEditor {

    /**
     * Stays null until componentShownFirst runs, and the early returns below rely on that.
     */
    protected ZScfIntProperties intProps;
    protected JTabbedPane tabbedPane;
    protected SwgPanel propertyPanel1;
    protected JCheckBox moduleEnabledCheckBox;
    protected SwgPanel propertyPanel2;

    public Z002PropertyPanel() throws Exception {

    }

    @Override
    public String getTitle() {
        return "Z002";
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

        // システム
        intProps.put(Integer.valueOf(1), String.valueOf(moduleEnabledCheckBox.isSelected()));

        // プロパティを保存
        ScfPropertyStub.getInstance().putProperties("z002_property", intProps);
    }

    @Override
    public void componentShownFirst(ComponentEvent ev) throws Exception {
        super.componentShownFirst(ev);
        setBorderSize(8, 8, 8, 8);

        // タブ作成
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(tabbedPane, BorderLayout.CENTER);

        // Loaded before the checkbox is filled so its starting state can be read from key 1.
        intProps = ScfPropertyStub.getInstance().getProperties("z002_property");

        // タブ 1
        {
            propertyPanel1 = new SwgPanel();
            moduleEnabledCheckBox = new JCheckBox();

            setComponent1();

            // If the stored value is missing or is anything other than "true" (case ignored),
            // parseBoolean gives false and the box starts unticked.
            String propValue = intProps.get(Integer.valueOf(1));
            moduleEnabledCheckBox.setSelected(Boolean.parseBoolean(propValue));

            // タブを追加
            AfbApplication application = AfbApplication.getInstance();
            AfbApplicationContext applicationContext = application.getApplicationContext();
            // The System tab is shown only in run mode 1. The checkbox is still built and loaded
            // in other modes, so storeProperty writes its unchanged value back either way.
            if (applicationContext.runMode == 1) {
                tabbedPane.addTab("System", propertyPanel1);
            }
        }

        // タブ 2
        {
            propertyPanel2 = new SwgPanel();

            setComponent2();

            // タブを追加
            tabbedPane.addTab("全般", propertyPanel2);
        }

    }

    @Override
    public Component getComponent() {
        return this;
    }

    protected void setComponent1() throws Exception {
        SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();
        BcInteger ly = new BcInteger();

        // ly tracks the vertical position. It starts one row height down and advances by row
        // height plus row spacing after each placed control.
        ly.value += arrangementHint.rowHeight;

        // モジュール有効化
        JswgComponentUtil.setLocation(propertyPanel1, "モジュール有効",
            moduleEnabledCheckBox, 400, arrangementHint, ly);
        ly.value += (arrangementHint.rowHeight + arrangementHint.rowSpace);

    }

    protected void setComponent2() throws Exception {
        SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();
        BcInteger ly = new BcInteger();

        // Only the starting offset is set, so no controls are placed on the general tab.
        ly.value += arrangementHint.rowHeight;

    }

}

/*
 * Groups five property editors, the general dosimeter tab and four others, as tabs of one
 * JTabbedPane and acts itself as a single IswgIntPropertyEditor. Each validate, store and load
 * call is forwarded to the tabs in tab order by casting every tab component back to
 * IswgIntPropertyEditor, so each added editor must use itself as its component or the cast fails
 * with ClassCastException.
 */
package ext.module.rdmd.bak;

import ext.lib.swg.SwgDecoratePanel;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.dbr1.swg.MdDbr1cSharePropertyPanel;
import ext.module.rdmd.z_delete.MdUd716SharePropertyPanel;
import ext.module.rdmd.zp261.swg.MdZp261cSharePropertyPanel;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JTabbedPane;

public class DtcDosimeterManagementPropertyPanel
        extends SwgDecoratePanel
        implements IswgIntPropertyEditor {

    /**
     * Holds the only references to the child editors; the forwarding methods find them again
     * through getComponentAt.
     */
    JTabbedPane tabbedPane = new JTabbedPane();

    /**
     * 構築子
     *
     * @throws Exception
     */
    public DtcDosimeterManagementPropertyPanel()
            throws Exception {

        setBorderSize(10, 10, 0, 0);
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(tabbedPane, BorderLayout.CENTER);

        // Every editor is added with its getComponent as tab content and its getTitle as tab
        // label; the order of adding fixes both the tab order and the order of forwarded calls.
        IswgIntPropertyEditor propertyEditor = null;

        // 一般
        propertyEditor = new DtcDosimeterGeneralPropertyPanel();
        tabbedPane.add(propertyEditor.getComponent(), propertyEditor.getTitle());

        // DBR１
        propertyEditor = new MdDbr1cSharePropertyPanel();
        tabbedPane.add(propertyEditor.getComponent(), propertyEditor.getTitle());

        // UD−７１６
        propertyEditor = new MdUd716SharePropertyPanel();
        tabbedPane.add(propertyEditor.getComponent(), propertyEditor.getTitle());

        // ZP２６１
        propertyEditor = new MdZp261cSharePropertyPanel();
        tabbedPane.add(propertyEditor.getComponent(), propertyEditor.getTitle());

        // 外部データベース
        propertyEditor = new DtcExternalDatabasePropertyPanel();
        tabbedPane.add(propertyEditor.getComponent(), propertyEditor.getTitle());
    }

    /**
     * @return
     * @see ext.scf5.swg.IswgIntPropertyEditor#getTitle()
     */
    @Override
    public String getTitle() {
        return RdexWords.getInstance().線量計管理;
    }

    /**
     * @param msgList
     * @see ext.scf5.swg.IswgIntPropertyEditor#evaluatePropertyValue(java.util.List)
     */
    @Override
    public void evaluatePropertyValue(List msgList) {

        // All tabs add to the same msgList, so their messages appear in tab order.
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            IswgIntPropertyEditor propertyEditor = (IswgIntPropertyEditor) tabbedPane.getComponentAt(i);
            propertyEditor.evaluatePropertyValue(msgList);
        }
    }

    /**
     * @param intProps
     * @throws Exception
     * @see ext.scf5.swg.IswgIntPropertyEditor#storeProperty(ext.scf5.model.ZScfIntProperties)
     */
    @Override
    public void storeProperty(ZScfIntProperties intProps) throws Exception {

        // Tabs write into the same intProps one after another; if two tabs used one key, the value
        // of the later tab would be the one kept.
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            IswgIntPropertyEditor propertyEditor = (IswgIntPropertyEditor) tabbedPane.getComponentAt(i);
            propertyEditor.storeProperty(intProps);
        }
    }

    /**
     * @param intProps
     * @throws Exception
     * @see ext.scf5.swg.IswgIntPropertyEditor#setProperty(ext.scf5.model.ZScfIntProperties)
     */
    @Override
    public void setProperty(ZScfIntProperties intProps) throws Exception {

        // Loading is forwarded the same way, with every tab receiving the same intProps instance.
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            IswgIntPropertyEditor propertyEditor = (IswgIntPropertyEditor) tabbedPane.getComponentAt(i);
            propertyEditor.setProperty(intProps);
        }
    }

    /**
     * @return
     * @see ext.scf5.swg.IswgIntPropertyEditor#getComponent()
     */
    @Override
    public Component getComponent() {
        return this;
    }
}

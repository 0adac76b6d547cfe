/*
 * Groups the guest-mode settings panels into one tabbed panel and passes each EscDataControl call
 * on to them. The constructor builds the child panels in a fixed order, loads each one's data, and
 * adds each as a tab titled by getTitle. getCheckMessage, storeData and loadData loop over the
 * same list in that order, so the list order is both the tab order and the order in which panels
 * load and store.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscDataControl;
import ext.lib.swg.SwgPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * 利用者モード画面設定パネルのトップ
 */
public class DtcGuestUIPropertyPanel
    extends SwgPanel
    implements EscDataControl
{
    /**
     * Raw list whose entries are all cast to EscDataControl. Anything added here must implement
     * that interface, or the loops throw ClassCastException.
     */
    ArrayList dataControlList = new ArrayList();
    JTabbedPane tabbedPane = new JTabbedPane();

    /**
     * コンストラクタ
     * @throws Exception
     */
    public DtcGuestUIPropertyPanel()
        throws Exception
    {
        setLayout(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
        dataControlList.add(new DtcGuestUIProperty10Panel());
        dataControlList.add(new DtcGuestUIProperty20Panel());
        dataControlList.add(new DtcGuestUIProperty30Panel());
        dataControlList.add(new DtcGuestUIProperty40Panel());
        dataControlList.add(new DtcGuestUIProperty50Panel());
        dataControlList.add(new DtcGuestUIProperty60Panel());
        dataControlList.add(new DtcGuestUIPropertyReport1101Panel());
        dataControlList.add(new DtcGuestUIPropertyReport2101Panel());
        // Loads each child before adding its tab, so tabs show stored values on first display. An
        // exception from any child aborts this constructor.
        for (int i = 0; i < dataControlList.size(); i++) {
            EscDataControl dataControl = (EscDataControl)dataControlList.get(i);
            dataControl.loadData();
            tabbedPane.addTab(dataControl.getTitle(), dataControl.getComponent());
        }
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#getTitle()
     */
    public String getTitle() {
        return "使用者モード";
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#getCheckMessage(java.util.List)
     */
    public void getCheckMessage(List msgList) {
        // Every child appends to the same msgList, so messages come out grouped in tab order.
        for (int i = 0; i < dataControlList.size(); i++) {
            EscDataControl dataControl = (EscDataControl)dataControlList.get(i);
            dataControl.getCheckMessage(msgList);
        }
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#storeData()
     */
    public void storeData()
        throws Exception
    {
        // Stores children one after another. An exception stops the loop, leaving later panels'
        // values unwritten.
        for (int i = 0; i < dataControlList.size(); i++) {
            EscDataControl dataControl = (EscDataControl)dataControlList.get(i);
            dataControl.storeData();
        }
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#loadData()
     */
    public void loadData()
        throws Exception
    {
        // Reloads every child's widgets without rebuilding or re-adding tabs.
        for (int i = 0; i < dataControlList.size(); i++) {
            EscDataControl dataControl = (EscDataControl)dataControlList.get(i);
            dataControl.loadData();
        }
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#getComponent()
     */
    public Component getComponent()
    {
        return this;
    }
}

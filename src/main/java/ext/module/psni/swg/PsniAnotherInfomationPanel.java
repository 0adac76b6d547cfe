/*
 * Builds a tabbed panel of person attribute panels, with tabs on the left, the first time it is
 * shown. The tabs are, in order, occupation history, one tab per class name in the static
 * compoList created by reflection, and general properties. setPerson, getDataCheckMessage,
 * storeData and close forward to every tab. Each returns right after its super call while
 * shownCount is 0 or below, because tabbedPane exists only once init has run.
 */
package ext.module.psni.swg;

import ext.base.io.BcStreamUtil;
import ext.base.reflect.BcReflectUtil;
import ext.module.psni.model.PsniPersonWrapper;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

public class PsniAnotherInfomationPanel extends PsniPersonAtributePanel {

    private static final long serialVersionUID = -1195938468567573054L;
    protected JTabbedPane tabbedPane;

    protected PsniPersonGeneralPoropertyPanel generalPoropertyPanel;
    
    /**
     * Fully qualified class names of extra tabs, shared by every instance. It is read only in
     * init, so entries must be added before a panel is first shown.
     */
    public static List<String> compoList = new ArrayList<String>();

    public PsniAnotherInfomationPanel() throws Exception {
        setAtributeName("その他");
    }

    protected void init() throws Exception {
        centerPanel.setLayout(new BorderLayout());

        tabbedPane = new JTabbedPane(JTabbedPane.LEFT);

        PsniPersonAtributeContext personAtributeContext = null;

        personAtributeContext = new PsniOccupationHistoryPanel(); 
        tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());
        
        for( int i = 0 ; i < compoList.size(); ++i ) {
            String className = compoList.get(i);
            // Class.forName fails on an unknown name, and the cast below fails on a class that is
            // not a PsniPersonAtributeContext. Either failure aborts init.
            Class clazz = Class.forName(className);
            Object obj = BcReflectUtil.getInstance(clazz);
            personAtributeContext = (PsniPersonAtributeContext) obj;
            tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent()); 
        }
        
        
        personAtributeContext = new PsniPersonGeneralPoropertyPanel();
        tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());
        

        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            // The tab component itself is cast to the context, so each context's getComponent must
            // return the context object.
            personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
            personAtributeContext.setPerson(getPerson());
        }
        // Added once every tab has its person: a tab shows (and loads) when it is added to a
        // showing pane.
        centerPanel.add(tabbedPane, BorderLayout.CENTER);

    }

    /**
     * Tabs are built on the first show rather than in the constructor.
     */
    public void componentShownFirst(ComponentEvent ev) throws Exception {
        super.componentShownFirst(ev);
        init();
    }


    public void setPerson(PsniPersonWrapper person) throws Exception {
        super.setPerson(person);

        if (shownCount <= 0) {
            return;
        }

        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
            personAtributeContext.setPerson(getPerson());
        }

    }

    public void getDataCheckMessage(List msgList) throws Exception {
        super.getDataCheckMessage(msgList);

        if (shownCount <= 0) {
            return;
        }

        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
            personAtributeContext.getDataCheckMessage(msgList);
        }

    }
    
    public void storeData() throws Exception {
        super.storeData();

        if (shownCount <= 0) {
            return;
        }

        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
            personAtributeContext.storeData();
        }

    }

    public void close() throws Exception {
        super.close();

        if (shownCount <= 0) {
            return;
        }

        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            BcStreamUtil.close(tabbedPane.getComponentAt(i));
        }

    }
}

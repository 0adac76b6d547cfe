/*
 * Abstract Swing search panel where each search opens a new result tab that remembers the
 * condition area on screen when it was created. doSearch gets a request from the subclass, creates
 * a table panel, adds it as a tab and then loads it. When a tab is selected, the condition
 * component stored for it is handed to the subclass, whose result becomes the shown condition
 * area. Subclasses supply createConditionComponent and createRequest.
 */
package ext.scf6.swg;

import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf5.swg.IswgSearchPanel;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

public abstract class JswgAbstractDataViewPanel extends IswgSearchPanel
{
    /**
     * Keyed by the hash code of each tab's content component; the value is the condition component
     * that was current when that tab was added.
     */
    protected Map<Integer,Component> contentMap = new HashMap<Integer,Component>();

    /**
     * コンストラクタ.
     */
    public JswgAbstractDataViewPanel() throws Exception
    {
        super();
    }

    /**
     * コンストラクタ.
     */
    public JswgAbstractDataViewPanel(int mode) throws Exception
    {
        super(mode);
    }

    /**
     * 条件エリアコンポーネントを取得。<br>
     */
    protected abstract Component createConditionComponent(Component preConditionComponent) throws Exception;

    /**
     * Tabを作成。<br>
     */
    @Override
    protected void addTad(Component contentComponent) throws Exception
    {
        Component conditonComponent = this.getConditonComponent();
        // The entry is stored before the tab is added, so it is already present when the new tab
        // is selected.
        contentMap.put(contentComponent.hashCode(), conditonComponent);

        super.addTad(contentComponent);
    }

    /**
     * Tabが選択された.<br>
     */
    @Override
    protected void tabSelected(int index, Component contentComponent) throws Exception
    {
        super.tabSelected(index, contentComponent);

        // For content not added through addTad the lookup yields null, and the subclass receives
        // null as the previous condition.
        Component conditionComponent = contentMap.get(contentComponent.hashCode());
        Component newConditionComponent = createConditionComponent(conditionComponent);

        setConditonComponent(newConditionComponent);
    }

    /**
     * フレームオプションを設定。<br>
     */
    @Override
    public void setFrameOption(JFrame frame) throws Exception
    {
        super.setFrameOption(frame);
        // The frame icon is loaded by AwtImageHelper from the image name "document_64x64.png".
        frame.setIconImage(AwtImageHelper.getImage("document_64x64.png"));
    }


    @Override
    public void doSearch() throws Exception
    {
        RmiRequest rmiReq = createRequest();
        IswgLoadableTablePanel tablePanel = createTablePanel();
        // The tab is added before loading, so it captures the condition area as it was when the
        // search started.
        addTad(tablePanel);
        tablePanel.doLoad(rmiReq);
    }

    /**
     * RMIリクエストを取得。<br>
     */
    protected abstract RmiRequest createRequest() throws Exception;

}

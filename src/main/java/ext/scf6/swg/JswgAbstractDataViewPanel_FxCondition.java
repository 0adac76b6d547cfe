/*
 * Does what JswgAbstractDataViewPanel does, except that the condition area is a JavaFX node hosted
 * in a JFXPanel. On tab selection the stored panel's scene root and the tab index go to the
 * subclass. The node it returns is wrapped in a new FxScene and JFXPanel that becomes the
 * condition area. setConditionNode and getConditionNode wrap and unwrap nodes the same way, so the
 * condition component must be a JFXPanel whenever these casts run.
 */
package ext.scf6.swg;

import ext.lib.fx.scene.FxScene;
import ext.lib.rmi.model.RmiRequest;
import ext.libx.fx.FxxConditionBaseNode;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf5.swg.IswgSearchPanel;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Parent;

/**
 * JFXとJSWGを連携するサンプル
 */
public abstract class JswgAbstractDataViewPanel_FxCondition extends IswgSearchPanel
{

    /**
     * Keyed by the hash code of each tab's content component; each value is the condition JFXPanel
     * that was current when that tab was added.
     */
    protected Map<Integer,Component> contentMap = new HashMap<Integer,Component>();

    /**
     * コンストラクタ.
     */
    public JswgAbstractDataViewPanel_FxCondition() throws Exception
    {
        super();
    }

    /**
     * コンストラクタ.
     */
    public JswgAbstractDataViewPanel_FxCondition(int mode) throws Exception
    {
        super(mode);
    }

    /**
     * FxNodeで条件エリアノードを作成。<br>
     */
    protected abstract Parent createConditionNode(int tabIndex, Node preConditionNode) throws Exception;

    /**
     * 条件エリアコンポーネントを作成。<br>
     */
    protected Component createConditionComponent(int tabIndex, Component preConditionComponent) throws Exception
    {
        // Throws ClassCastException unless the stored component is a JFXPanel, as one set through
        // setConditionNode or built here is.
        JFXPanel jfxPanel1 = (JFXPanel)preConditionComponent;
        Parent preConditionNode = jfxPanel1.getScene().getRoot();
        Parent newConditionNode = createConditionNode(tabIndex, preConditionNode);
        FxScene scene = new FxScene(newConditionNode);

        // A new JFXPanel is built on every tab selection rather than reusing the stored one.
        JFXPanel jfxPanel2 = new JFXPanel();
        jfxPanel2.setScene(scene);

        // Only FxxConditionBaseNode roots are given their hosting panel through setWindoObject.
        if (newConditionNode instanceof FxxConditionBaseNode)
        {
            FxxConditionBaseNode conditionBaseNode = (FxxConditionBaseNode)newConditionNode;
            conditionBaseNode.setWindoObject(jfxPanel2);
        }

        return jfxPanel2;
    }

    /**
     * 条件エリアノードを設定。<br>
     */
    public void setConditionNode(Parent conditionNode) throws Exception
    {
        // Same wrapping as createConditionComponent, but for a node supplied directly rather than
        // rebuilt from a previous one.
        FxScene scene = new FxScene(conditionNode);
        JFXPanel jfxPanel = new JFXPanel();
        jfxPanel.setScene(scene);

        if (conditionNode instanceof FxxConditionBaseNode)
        {
            FxxConditionBaseNode conditionBaseNode = (FxxConditionBaseNode)conditionNode;
            conditionBaseNode.setWindoObject(jfxPanel);
        }

        setConditonComponent(jfxPanel);
    }

    /**
     * 条件エリアノードを取得。<br>
     */
    public Parent getConditionNode() throws Exception
    {
        // Throws ClassCastException if the current condition component was not set as a JFXPanel.
        JFXPanel jfxPanel = (JFXPanel)getConditonComponent();
        return jfxPanel.getScene().getRoot();
    }

    /**
     * Tabを作成。<br>
     */
    @Override
    protected void addTad(Component contentComponent) throws Exception
    {
        // ここで条件エリアを保持しておき、
        // タブ移動時に取り出すイメージ
        Component conditonComponent = this.getConditonComponent();
        // Stored before the tab is added, so the entry exists when the tab is first selected.
        contentMap.put(contentComponent.hashCode(), conditonComponent);

        super.addTad(contentComponent);
    }

    /**
     * Tabが選択された.<br>
     */
    @Override
    protected void tabSelected(int tabIndex, Component contentComponent) throws Exception
    {
        // ここはJSWGがタブを選択した時に動くメソッド
        // contentComponent が選択されたタブコンポーネントであり。
        // このcontentComponenetはcontentMapを検索するためのキーでもある。
        // contentComponentをキーにして条件エリアを取得している。
        super.tabSelected(tabIndex, contentComponent);

        // Yields null for content not added through addTad, and the cast in
        // createConditionComponent then works on null.
        Component conditionComponent = contentMap.get(contentComponent.hashCode());
        Component newConditionComponent = createConditionComponent(tabIndex, conditionComponent);

        //ここでJswgの条件エリアにコンポーネント（=JFXPanel）を設定している。
        setConditonComponent(newConditionComponent);
    }

    /**
     * 検索を開始。<br>
     */
    @Override
    public void doSearch() throws Exception
    {
        RmiRequest rmiReq = createRequest();
        IswgLoadableTablePanel tablePanel = createTablePanel();
        // Adding the tab before loading records the condition panel that was current when the
        // search began.
        addTad(tablePanel);
        tablePanel.doLoad(rmiReq);
    }

    /**
     * RMIリクエストを取得。<br>
     */
    protected abstract RmiRequest createRequest() throws Exception;

}

/*
 * Window content that loads the result of a fixed SQL query on wbfw_session into a query table
 * pane at construction, then shows it in its own stage. The stage is created only by show, so
 * close works only after show has been called.
 */
package ext.module.zctm.z002.fx;

import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.scf6.fx.JfxQueryTablePane;

import javafx.stage.Stage;

public class X_TestQueryTablePane extends FxDecoratePane
{
    Stage stage;
    
    public X_TestQueryTablePane() throws Exception
    {
        JfxQueryTablePane loadableTablePane = new JfxQueryTablePane();
        
        this.setCenter(loadableTablePane);

        
        String query = "SELECT   id, life_span, update_time, limit_time, user_ AS ユーザ, note_ "
        +"FROM wbfw_session";
        
        // The query is loaded under the key "main" as soon as the pane is built.
        loadableTablePane.doLoad("main", query);
        
        FxUtil.defaultInitialize(this);
    }
    
    public void close()
    {
        stage.close();
    }

    public void show() throws Exception
    {
        stage = new FxStage();
        FxScene scene = new FxScene(this);
        stage.setScene(scene);
        stage.setWidth(1000);
        stage.setHeight(800);
        
        FxImageHelper.setStageIcon(stage);
        
        stage.show();
    }
}

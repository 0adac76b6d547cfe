/*
 * Lists the saved profiles as rows. doLoad reads the profile list from XdtsProfileStub and
 * rebuilds tableBodyPane with one XdtsProfileRowPane per profile, giving each row this pane as its
 * owner. The rows sit on top of dumyPane inside a StackPane. doLoad can be called again at any
 * time to refresh the list.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

/**
 * プロファイル一覧表示パネル。
 *
 */
class XdtsProfileListPane
        extends FxDecoratePane {
    StackPane stackPane = new StackPane();
    Pane dumyPane = new Pane();
    FxFlowPane tableBodyPane = new FxFlowPane(11);
    /**
     * Holds the list from the last doLoad; it stays null until doLoad first runs.
     */
    List<XdtsProfile> profileList;

    /**
     * コンストラクタです。
     * @throws Exception 例外
     */
    public XdtsProfileListPane()
            throws Exception {
        setCenter(stackPane);
        // Children are added in this order so that tableBodyPane is drawn above dumyPane.
        stackPane.getChildren().addAll(new Node[]{dumyPane});
        stackPane.getChildren().addAll(new Node[]{tableBodyPane});
    }

    /**
     * 更新
     * @throws Exception 例外
     */
    public void doLoad()
            throws Exception {
        {
            profileList = XdtsProfileStub.getInstance().getProfileList();
            BcLogUtil.debug("doLoad:プロファイル数=" + profileList.size());
            // Existing rows are removed first, so a repeated doLoad never duplicates rows; an
            // empty profile list leaves the pane empty.
            tableBodyPane.removeAll();
            for (int i = 0; i < profileList.size(); i++) {
                XdtsProfile profile = profileList.get(i);
                // Each row is given this list pane and the profile it shows.
                XdtsProfileRowPane profileRowPane = new XdtsProfileRowPane(this, 1);
                profileRowPane.setProfile(profile);
                FxNodeUnit nodeUnit = new FxNodeUnit(profileRowPane);
                tableBodyPane.addNodeUnit(nodeUnit);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent ev)
            throws Exception {
        super.actionPerformed(ev);
    }
}

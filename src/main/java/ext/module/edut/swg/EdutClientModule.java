/*
 * Client module singleton whose start registers the education-training menu, backed by
 * EdutPropertyPanel, under the shared property tree root. It also adds EdutPersonalEducationPanel
 * as a person attribute page in the person module.
 */
package ext.module.edut.swg;

import ext.lib.tree.BcTreeNode;
import ext.module.edut.common.EdutWords;
import ext.module.psni.swg.PsniClientModule;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.util.ArrayList;
import java.util.List;

public class EdutClientModule extends ScfAbstractClientModule {
  private static EdutClientModule instance = new EdutClientModule();
  public List<EdutGuiEventHandler> guiEventHandlerList = new ArrayList();

  public static EdutClientModule getInstance() {
    return instance;
  }

  @Override
  public void start() throws Exception {
    ScfMenuContext menuContext = new ScfMenuContext();
    menuContext.setMenuName(EdutWords.getInstance().教育訓練管理);
    menuContext.setJavaClassName(EdutPropertyPanel.class.getName());

    // Every call adds a new node, so repeated starts would list the menu more than once.
    IswgSharePropertyPanel.rootTreeNode.add(new BcTreeNode(menuContext));
    PsniClientModule.getInstance().addPersonAtributeContext(EdutPersonalEducationPanel.class.getName());

  }

}

/*
 * A Swing variant of the data view: each search embeds a Swing loadable table panel inside a
 * SwingNode tab. Condition nodes are remembered per tab in the same way, keyed by the content
 * node's hash code. doSerch builds the request on the calling thread. It adds the SwingNode as a
 * tab at once and builds, attaches and loads the panel later on the Swing event thread, so the tab
 * can appear empty for a short time.
 */
package ext.scf6.fx;

import ext.base.log.BcLogUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.scf4.fx.HfxAbstractSerchPane;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.util.HashMap;
import java.util.Map;

import javafx.embed.swing.SwingNode;
import javafx.scene.Node;

import javax.swing.SwingUtilities;

public abstract class JfxAabstractDataViewPane_SwingTable_SwgControl extends HfxAbstractSerchPane {
	/**
	 * Keyed by hashCode, so content nodes with equal hash codes share an entry; tabs that were
	 * never added here yield null in tabSelected.
	 */
	protected Map<Integer, Node> contentMap = new HashMap<>();

	public JfxAabstractDataViewPane_SwingTable_SwgControl() throws Exception {
	}

	abstract protected Node createConditionNode(Node conditionNode) throws Exception;

	protected void addTad(Node contentNode) throws Exception {
		Node conditionNode = this.getConditionNode();
		contentMap.put(contentNode.hashCode(), conditionNode);
		super.addTad(contentNode);
	}

	protected void tabSelected(Node contentNode) throws Exception {
		super.tabSelected(contentNode);
		Node conditionNode = this.contentMap.get(contentNode.hashCode());
		conditionNode = createConditionNode(conditionNode);
		this.setConditionNode(conditionNode);
	}

	public void doSerch() throws Exception {
		RmiRequest rmiReq = this.createRequest();
		SwingNode swingNode = new SwingNode();
		// Swing components must be created and loaded on the Swing event thread; an exception
		// there is only logged and leaves the tab without content.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					IswgLoadableTablePanel loadableTablePanel = createTablePanel();
					swingNode.setContent(loadableTablePanel);
					loadableTablePanel.doLoad(rmiReq);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		// The tab is added right away, before the runnable has set the SwingNode's content.
		addTad(swingNode);
	}

	protected IswgLoadableTablePanel createTablePanel() throws Exception {
		InnerTablePanel tablePanel = new InnerTablePanel();
		return tablePanel;
	}

	//*** overridable method ***/
	abstract protected RmiRequest createRequest() throws Exception;

	class InnerTablePanel extends IswgLoadableTablePanel {
		public InnerTablePanel() throws Exception {
		}
	}
}

/*
 * A text-type general condition control that holds a control context and a profile. Its option
 * button finds the hosting window, which may be a JavaFX Window or an AWT Window reached through
 * the condition base node. In the AWT case it builds a JFXPanel scene around a shared option pane
 * on the Swing event thread.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxConditionBaseNode;
import ext.libx.fx.FxxGeneralControl;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.swg.XdtsConditionTempPanel;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.stage.Window;

import javax.swing.SwingUtilities;

public class Z_XdtsTextControl extends FxxGeneralControl {
	XdtsProfile profile;

	XdtsControlContext controlContext;
	
	XdtsControlOptionPane controlOptionPane;
	
	public Z_XdtsTextControl() throws Exception {
		
	}
	
	public void setData(XdtsControlContext controlContext) throws Exception {
		this.controlContext = controlContext;
		
		// The size is reapplied every time a new control context is set.
		setControlSize(20, 0, true);
		
		
	}
	
	public void setData(XdtsProfile profile) throws Exception {
		this.profile = profile;
	}
	
	@Override
	public void optionButtonAction() throws Exception {
		BcLogUtil.debug("optionButtonAction:");
		Node rootNode = getScene().getRoot();
		
		javafx.stage.Window window = null;
		java.awt.Window awtWindow = null;
		
		Object windowTmp = null;;
		
		// When the scene root is a condition base node, the window comes from its window object
		// through FxUtil.getWindow; otherwise the root itself is tested.
		if (rootNode instanceof FxxConditionBaseNode) {
			FxxConditionBaseNode conditionBaseNode = (FxxConditionBaseNode)rootNode;
			windowTmp = FxUtil.getWindow(conditionBaseNode.getWindoObject());
		} else {
			windowTmp = rootNode;
		}

		if (windowTmp instanceof javafx.stage.Window) {
			BcLogUtil.debug("windowTmp=javafx");
			window = (javafx.stage.Window)windowTmp;
		} else if (windowTmp instanceof java.awt.Window) {
			BcLogUtil.debug("windowTmp=awt");
			awtWindow = (java.awt.Window)windowTmp;
		}
		
		// The option pane is created lazily on the first click and reused on later clicks.
		if (controlOptionPane == null) {
			controlOptionPane = new XdtsControlOptionPane(null);
		}
		
		if (window == null && awtWindow != null) {
			// Copied into a local variable that is never reassigned, so the anonymous Runnable can
			// capture it.
			java.awt.Window awtWindowVal = awtWindow;
			// The JFXPanel and its scene are built on the Swing event thread through invokeLater,
			// so this method returns before they exist.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {

					try {
						FxScene fxScene = new FxScene(controlOptionPane);
						JFXPanel jfxPanel = new JFXPanel();
						jfxPanel.setScene(fxScene);
						XdtsConditionTempPanel jfxPanelTemp;
						jfxPanelTemp = new XdtsConditionTempPanel();
					} catch (Exception ex) {
						// A Runnable cannot throw checked exceptions, so failures are only logged.
						BcLogUtil.error(ex);
					}
				}
			});
		}
		
	}
}

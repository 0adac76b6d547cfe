/*
 * Wraps a content region and, in edit mode, adds a small "i" button on its right. Clicking the
 * button opens an XdtsControlOptionPane for the XdtsControlContext stored as this node's user
 * data. When the pane reports completion, the control sends a CHANGED1 Y_ConditonEvent, with
 * itself as source and target, to the handler given at construction. The pane is shown in a JavaFX
 * stage when a window is found, or in an embedded JFXPanel inside a Swing dialog through the other
 * branch.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.swg.XdtsConditionTempPanel;

import javafx.embed.swing.JFXPanel;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.stage.Window;

import javax.swing.SwingUtilities;

public class XdtsAbstractControl extends FxBorderPane{
	
	protected FxButton optionButton = new FxButton();
	
	EventHandler<Y_ConditonEvent> eventHandler;
	/**
	 * Replaced by a new pane on every option-button click.
	 */
	XdtsControlOptionPane controlOptionPane;
	
	boolean isEdit;
	
	public XdtsAbstractControl(EventHandler<Y_ConditonEvent> eventHandler, boolean isEdit) throws Exception{
		this.eventHandler = eventHandler;
		this.isEdit = isEdit;
		optionButton.setOnAction(actionEventHandler);
	}
	
	public Region getContentNode() throws Exception{
		// Assumes the center is a Region, which setContentNode ensures.
		return (Region) this.getCenter();
	}
	
	public void setContentNode(Region region) throws Exception{
		this.setCenter(region);
		// Sizing reads the region's preferred size at this moment, so the region should have its
		// preferred size set before it is passed in.
		setSize();
	}
	
	protected void setSize() throws Exception{
		Region region = getContentNode();
		
		double width = region.getPrefWidth();
		double height = region.getPrefHeight();
		
		// isEdit is fixed at construction; each setSize call in edit mode builds a new button box
		// and replaces the right node.
		if(isEdit){
			HBox hBox = new HBox();
			optionButton.setText("i");
			optionButton.setFont(FxFontUtil.font_10_black);
			hBox.getChildren().add(optionButton);
			FxUtil.setFixedSize(optionButton, 20, 18);
			hBox.setPadding(new Insets(0, 0, 0, 2));
			this.setRight(hBox);
			
			// Widens the preferred width by the button box so the content keeps its own width.
			width = width + hBox.prefWidth(-1);
		}
		
		this.setPrefSize(width, height);

		FxCssUtil.setBackgroundColor(this, Color.YELLOW);
	}
	
	//################################################################
	//# Action
	//################################################################
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);
		
		// Matches the event source against the option button by identity.
		if(ev.getSource() == optionButton){
			optionButtonAction();
		}
	}
	
	public void optionButtonAction() throws Exception{
		BcLogUtil.debug("optionButtonAction:");
		
		this.getScene().getRoot();
		Window window = FxUtil.getWindow(this);
		java.awt.Window awtWindow = null;
		
		controlOptionPane = new XdtsControlOptionPane(null);
		// The user data must already be an XdtsControlContext when the button is clicked, or this
		// cast throws.
		XdtsControlContext controlContext = (XdtsControlContext) this.getUserData();
		controlOptionPane.setControlContext(controlContext);
		
		if(window != null){
			//############################################################
			//# JavaFx
			//############################################################
			XdtsStagePane stagePane = new XdtsStagePane();
			stagePane.setCenter(controlOptionPane);
			
			class UiEventHandler implements XdtsUiEventHandler<Object>{
				@Override
				public boolean windowClosing(Object param) throws Exception {
					BcLogUtil.debug("windowClosing:" + "param=" + param);
					return true;
				}
				@Override
				public void closeWindow(Object param) throws Exception {
					BcLogUtil.debug("closeWindow:=" + "param" + param);
					stagePane.close();
				}
			}
			UiEventHandler uiEventHandler = new UiEventHandler();
			
			// The same handler goes to both the option pane and the stage pane, so a close request
			// from either closes stagePane.
			controlOptionPane.uiEventHandler = uiEventHandler;
			stagePane.uiEventHandler = uiEventHandler;
			
			stagePane.show(window);
			BcLogUtil.debug("isCompleted=" + controlOptionPane.isCompleted);
			// isCompleted is read once show returns; the listener is notified only when the pane
			// reports completion.
			if(controlOptionPane.isCompleted){
				//操作成功完成!!
				Y_ConditonEvent event = new Y_ConditonEvent<>(this, this, Y_ConditonEvent.CHANGED1);
				eventHandler.handle(event);
			}
		}else if(awtWindow != null){
			//############################################################
			//# Swing
			//############################################################
			java.awt.Window swingWindow = awtWindow;
			// Swing components are built on the Swing event thread, and this method returns before
			// the dialog is shown.
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run(){
					try{
						FxScene fxScene = new FxScene(controlOptionPane);
						JFXPanel jfxPanel = new JFXPanel();
						jfxPanel.setScene(fxScene);
						
						XdtsConditionTempPanel conditionTempPanel = new XdtsConditionTempPanel();
						conditionTempPanel.add(jfxPanel, "Center");
						
						class UiEventHandler implements XdtsUiEventHandler<Object>{
							@Override
							public boolean windowClosing(Object param) throws Exception {
								BcLogUtil.debug("windowClosing:" + "param=" + param);
								return true;
							}
							@Override
							public void closeWindow(Object param) throws Exception {
								BcLogUtil.debug("closeWindow:=" + "param" + param);
								conditionTempPanel.close();
							}
						}
						UiEventHandler uiEventHandler = new UiEventHandler();
						
						controlOptionPane.uiEventHandler = uiEventHandler;
						conditionTempPanel.uiEventHandler = uiEventHandler;
						
						// The dialog gets the Swing owner window and the context's
						// tableColumnName.
						conditionTempPanel.showAsDialog(swingWindow, controlContext.tableColumnName);
						BcLogUtil.debug("isCompleted=" + controlOptionPane.isCompleted);
						if(controlOptionPane.isCompleted){
							//操作成功完成!!
							Y_ConditonEvent event = new Y_ConditonEvent<>(XdtsAbstractControl.this, XdtsAbstractControl.this, Y_ConditonEvent.CHANGED1);
							eventHandler.handle(event);
						}
					}catch(Exception ex){
						// run cannot throw checked exceptions, so any failure while building or
						// showing the dialog is logged and then dropped.
						BcLogUtil.error(ex);
					}					
				}					
			});
		}
	}
}

/*
 * Shows a translucent one-line progress label over the bottom edge of the AWT splash screen while
 * the application sets itself up, driven by application events. actionPerformed maps three event
 * types to start, progress text and finish, and runs each on the FX thread through
 * FxPlatform.runLater, logging rather than propagating any exception. setupStarted creates the
 * label and the transparent stage that drawText and setupFinished later use, so a progress event
 * that arrives before the start event has no label to write to.
 */
package ext.scf5.fx;

import ext.appfw.common.AfbApplicationEvent;
import ext.appfw.common.AfbApplicationEventHandler;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxUtil;
import ext.libx.swg.SwgxDesktopBase;
import ext.scf4.swg.HswgLafHelper;

import java.awt.Rectangle;
import java.awt.SplashScreen;

import javafx.geometry.Rectangle2D;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.BorderPane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class IfxSplashScreenPane implements AfbApplicationEventHandler{

	//-----------------------------------	
	// layout parameters
	
	protected int labelHeigt = 20;
	/**
	 * Inset applied on each side of the label strip when it is placed inside the splash bounds.
	 */
	protected int pading = 2;

	/**
	 * Chooses between overlaying the strip inside the bottom of the splash area and placing it
	 * just below it.
	 */
	boolean isOpacity = true;

	//-----------------------------------
	
	protected FxLabel label;

	//-----------------------------------
	
	protected Stage stage;
	
	//-----------------------------------
	
	public IfxSplashScreenPane() throws Exception{
		
	}
	
	//--------------------------------------------------------------------------------

	public void actionPerformed(AfbApplicationEvent ev) throws Exception {
		
		// setup started
		if(ev.type == 11){
			
			FxPlatform.runLater(new Runnable(){
				public void run(){
					try{
						setupStarted();
					}catch(Exception ex){
						BcLogUtil.error(ex);
					}
				}
			});
			
			return;
		}
		
		// setup progress text
		if(ev.type == 41){
			
			// Empty text is dropped here, before any work is scheduled on the FX thread.
			String text = BcStringUtil.toStringNotNull(ev.value);
			
			if(BcStringUtil.isEmpty(text)){
				return;
			}
			
			FxPlatform.runLater(new Runnable(){
				public void run(){
					try{
						drawText(text);
					}catch(Exception ex){
						BcLogUtil.error(ex);
					}
				}
			});
			
			return;
		}
		
		// setup finished
		if(ev.type == 12){
			
			FxPlatform.runLater(new Runnable(){
				public void run(){
					try{
						setupFinished();
					}catch(Exception ex){
						BcLogUtil.error(ex);
					}
				}
			});
			return ;
		}
	}
	
	protected void setupStarted() throws Exception{
		
		// setup swing LookAndFeel
		
		HswgLafHelper.getInstance().setupNotException(SwgxDesktopBase.getInstance().getMainFrame());
		
		//---------------------------------
		
		Rectangle splashScreenRectangle = null;
		
		Rectangle winRectangle = new Rectangle();
		BorderPane borderPane = new BorderPane();
		// Rounded, 30% opaque black background; with the null scene fill and transparent stage
		// style, only this strip is visible.
		borderPane.setStyle("-fx-background-radius: 10;-fx-background-color: rgba(0,0,0,0.3);");
		
		this.label = new FxLabel();
		
		//---------------------------------

		SplashScreen splashScreen = SplashScreen.getSplashScreen();
		// The splash bounds are in screen coordinates, so the strip can be positioned relative to
		// them directly.
		if(splashScreen != null){
			splashScreenRectangle = splashScreen.getBounds();
		}else{
			
			BcLogUtil.warning("splashScreen=" + splashScreen);
			// no splash screen: use a blank area centered on the primary screen

			//---------------------------------

			WritableImage writableImage = new WritableImage(400, 200);
			ImageView imageView = new ImageView(writableImage);

			borderPane.setCenter(imageView);

			Rectangle2D screenSize = Screen.getPrimary().getVisualBounds();
			
			splashScreenRectangle = new Rectangle();
			splashScreenRectangle.x = (int)((screenSize.getWidth() - writableImage.getWidth()) / 2d);
			splashScreenRectangle.y = (int) ((screenSize.getHeight() - writableImage.getHeight()) / 2d);
			
			splashScreenRectangle.width = (int) writableImage.getWidth();
			splashScreenRectangle.height = (int) writableImage.getHeight();
		}

		//---------------------------------
		
		if(this.isOpacity){
			
			// With splash bounds (760,420,400,200), labelHeigt 20 and pading 2, this gives x=762,
			// y=420+200-24=596, width 396 and height 20, so the strip ends 4 pixels above the
			// splash bottom.
			winRectangle.x = splashScreenRectangle.x  + pading;
			winRectangle.y = splashScreenRectangle.y  + splashScreenRectangle.height - (labelHeigt + pading * 2 );
			winRectangle.width = splashScreenRectangle.width - pading * 2;
			winRectangle.height = labelHeigt;
			
		}else{
			
			// Here the strip starts exactly at the splash bottom edge, outside it, and spans the
			// full splash width.
			winRectangle.x = splashScreenRectangle.x;
			winRectangle.y = splashScreenRectangle.y  + splashScreenRectangle.height ;
			winRectangle.width = splashScreenRectangle.width;
			winRectangle.height = labelHeigt;
			
		}
		
		//---------------------------------

		this.label.setPrefHeight(labelHeigt);
		this.label.setOpacity(0.6);
		borderPane.setCenter(this.label);

		FxScene scene = new FxScene(borderPane);
		scene.setFill(null);
		
		this.stage = new FxStage();
		this.stage.initStyle(StageStyle.TRANSPARENT);
		this.stage.setScene(scene);
		this.stage.setResizable(false);

		//---------------------------------
		
		FxUtil.setWindowLocation(
				this.stage,
				winRectangle.x, 
				winRectangle.y, 
				winRectangle.width, 
				winRectangle.height
		);

		
		//---------------------------------
		
		this.stage.show();
		
		// Gives the label initial text as soon as the stage is visible.
		String msg = "Initializing...";
		this.drawText(msg);
		
		
	}
	
	/**
	 * Both closes are null-guarded, so a finish event without a prior start still closes the AWT
	 * splash if there is one.
	 */
	protected void setupFinished() throws Exception{
		
		// close SplashScreen
		
		SplashScreen splashScreen = SplashScreen.getSplashScreen();
		if(splashScreen != null){
			splashScreen.close();
		}
		
		// close JavaFx stage
		
		if(this.stage != null){
			this.stage.close();
		}
		
	}
	
	protected void drawText(String text) throws Exception{
		
		// Empty text is ignored, so the label keeps its previous message.
		if(BcStringUtil.isEmpty(text)){
			return;
		}
		
		this.label.setText(text);

	}
	
}

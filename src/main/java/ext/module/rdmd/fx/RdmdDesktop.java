/*
 * Main JavaFX desktop window. The first call to show() initialises the pane, sets an
 * ApcmDesktopContentPane as its content, creates the stage and wires handlers, so closing asks for
 * confirmation and hiding exits the application. The stage opens resizable and full-size, titled
 * with the application name and version. Later calls only show the existing stage again.
 */
package ext.module.rdmd.fx;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.apcm.fx.ApcmDesktopContentPane;
import ext.scf4.fx.HfxClientUtil;

import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

public class RdmdDesktop extends FxxAbstractDesktopPane {
  
  public RdmdDesktop() throws Exception{
  }
  
  protected ApcmDesktopContentPane desktopContentPane = new ApcmDesktopContentPane();
  
  @Override
  public void exitAction() throws Exception {
    // Closing the stage hides it, which fires the onHidden handler below and exits the
    // application.
    if ( HfxClientUtil.confirmExit(stage) ){
      stage.close();
    }
  }
  
  public void show() throws Exception{
    // Returning here skips setup, so the handlers are attached only once.
    if ( stage != null ){
      stage.show();
      return;
    }
    
    init();
    
    setContentNode(desktopContentPane);
    
    createStage();
    
    stage.setOnShown(new EventHandler<WindowEvent>(){ @Override public void handle(WindowEvent ev){ stage.toFront(); }});
    
    stage.setOnCloseRequest(new EventHandler<WindowEvent>(){ @Override public void handle(WindowEvent ev){
      if ( !HfxClientUtil.confirmExit(stage) ){
        // Consuming the request keeps the window open when the user declines.
        ev.consume();
      }
    }});
    
    stage.setOnHidden(new EventHandler<WindowEvent>(){ @Override public void handle(WindowEvent ev){
      // Any way the stage gets hidden ends the whole application.
      AfbApplication.getInstance().exit();
    }});
    
    stage.setResizable(true);
    
    FxUtil.setWindowFull(stage);
    
    AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
    stage.setTitle( applicationContext.appName +" " + applicationContext.version);
    FxImageHelper.setStageIcon(stage);
    temp1();
    stage.show();
  }

  public void temp1() throws Exception{
  }
  
}

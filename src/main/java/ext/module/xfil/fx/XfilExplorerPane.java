/*
 * Builds an explorer view with a tab pane on the left and two stacked multi-touch view panes on
 * the right. Entries added through addUriEntityWrap are shown in the upper pane. Clicks on an
 * entry go out as FxxUrlEvent objects to whichever handler is set at click time. show wraps the
 * pane in a new centred stage, which is modal to an owner window when one is given.
 */
package ext.module.xfil.fx;

import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.libx.fx.viewer.FxxMultiTouchViewPane;
import ext.libx.fx.viewer.FxxUrlEvent;
import ext.module.xfil.model.XfilUriEntityWrap;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.input.MouseEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XfilExplorerPane extends FxxAbstractDesktopPane{

	
	public XfilExplorerPane()throws Exception {
		super();
		// Field initializers have already run by this point, because Java runs them after super()
		// and before the rest of the constructor, so the layout fields are not null here.
		setComponent();
	}
	protected void setComponent() throws Exception{
		splitPane1.setOrientation(Orientation.HORIZONTAL);
		tabPane1.setMinWidth(240);
		splitPane1.getItems().addAll(tabPane1,splitPane2);
		// The tab pane gets the left fifth of the width and is kept at least 240 wide.
		splitPane1.setDividerPositions(0.2f,0.8f);
		
		splitPane2.setOrientation(Orientation.VERTICAL);
		splitPane2.getItems().addAll(borderPane1,borderPane2);
		// The upper view pane, which receives addUriEntityWrap entries, gets the larger share of
		// the height.
		splitPane2.setDividerPositions(0.7f,0.3f);
		borderPane1.setCenter(multiTouchViewPane1);
		borderPane2.setCenter(multiTouchViewPane2);
		this.setCenter(splitPane1);
		FxUtil.defaultInitialize(this);
	}
	public void addTab(Node node,int index)throws Exception {
		Tab tab = new Tab();
		tab.setGraphic(FxImageHelper.createImageView_icon("table_01_32x.png"));
		tab.setContent(node);
		// A negative index appends the tab and selects it. Any other index inserts the tab without
		// changing the selection, and an index past the tab count throws
		// IndexOutOfBoundsException.
		if(index<0) {
			tabPane1.getTabs().add(tab);
			tabPane1.getSelectionModel().select(tab);
		}else {
			tabPane1.getTabs().add(index, tab);
		}
	}
	public void clear()throws Exception {
		multiTouchViewPane1.clear();
		multiTouchViewPane2.clear();
	}
	protected EventHandler<? super FxxUrlEvent> eventHandler;
	public void setEventHandler(EventHandler<? super FxxUrlEvent> eventHandler)throws Exception {
		this.eventHandler=eventHandler;
	}
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}
	public void addUriEntityWrap(XfilUriEntityWrap uriEntityWrap)throws Exception {
		Node node=multiTouchViewPane1.addUri(uriEntityWrap.uri);
		// The handler field is read when a click happens, not when the entry is added. A handler
		// set later still receives clicks, and with no handler set, clicks are ignored.
		node.setOnMouseClicked(ev->{
			if(eventHandler!=null) {
				EventType<FxxUrlEvent> eventType=null;
				// double click executes, single click selects
				if (ev.getClickCount() == 2) {
					// Only a click count of exactly 2 executes the entry, so a triple click is
					// reported as SELECTED.
					eventType=FxxUrlEvent.EXE;
				}else {
					eventType=FxxUrlEvent.SELECTED;
				}
				FxxUrlEvent urlEvent = new FxxUrlEvent(uriEntityWrap,null,eventType);
				eventHandler.handle(urlEvent);
			}
		});
	}

	
	protected SplitPane splitPane1 = new SplitPane();
	protected FxTabPane tabPane1 = new FxTabPane();
	protected SplitPane splitPane2 = new SplitPane();
	protected FxBorderPane borderPane1 = new FxBorderPane();
	public FxxMultiTouchViewPane multiTouchViewPane1 = new FxxMultiTouchViewPane();
	protected FxBorderPane borderPane2 = new FxBorderPane();
	public FxxMultiTouchViewPane multiTouchViewPane2 = new FxxMultiTouchViewPane();
	

	protected Stage stage;
	public boolean show(Window ownerWindow) throws Exception {
		// Each call makes a new stage and replaces the stored one.
		stage = new FxStage();
		
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		
		// init() runs before the scene is built and before the window appears.
		init();
		
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});
		
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		FxUtil.setWindowCenter(stage, 0.8f);
		stage.setTitle("Explorer");
		FxImageHelper.setStageIcon(stage);
		stage.show();
		// The method always returns false.
		return false;
	}

}

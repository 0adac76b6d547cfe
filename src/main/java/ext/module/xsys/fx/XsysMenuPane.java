/*
 * Builds a tabbed menu panel with one tab per class name in a list, each tab holding a menu pane
 * created by reflection. The constructor fills the list and builds the tabs. setMenu later lets
 * each created menu pane add its items to a shared menu bar. show can host the panel in a small
 * window of its own that belongs to an owner window.
 */
package ext.module.xsys.fx;

import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.fx.XdtsMenuIF;
import ext.module.xdts.fx.XdtsProfileMenuPane;
import ext.module.xdts.fx.XdtsTaskMenuPane;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.MenuBar;
import javafx.scene.control.Tab;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XsysMenuPane extends FxBorderPane {

	/**
	 * Names of XdtsMenuIF implementations to create. setComponant reads this list, so entries must
	 * be added before it runs.
	 */
	List<String> classNameList = new ArrayList<String>();
	/**
	 * Holds only the instances that were created, and setMenu walks exactly this list.
	 */
	List<XdtsMenuIF> instanceList = new ArrayList<XdtsMenuIF>();

	FxTabPane tabPane1 = new FxTabPane();

	Stage stage;

	public XsysMenuPane() throws Exception {
		this.classNameList.add(XdtsProfileMenuPane.class.getName());
		this.classNameList.add(XdtsTaskMenuPane.class.getName());
		setComponant();
	}

	@SuppressWarnings("rawtypes")
	protected void setComponant() throws Exception {
		tabPane1.setSide(Side.TOP);

		for (int i = 0; i < this.classNameList.size(); i++) {
			String className = classNameList.get(i);

			XdtsMenuIF menuInterface = null;
			try {

				Class clazz = Class.forName(className);
				// Each class is instantiated through BcReflectUtil and cast to XdtsMenuIF. Below
				// it is also cast to Node, so each class must be both.
				menuInterface = (XdtsMenuIF) BcReflectUtil
						.getInstance(clazz);
				instanceList.add(menuInterface);
			} catch (ClassNotFoundException ex) {
				BcLogUtil.error(ex);
			} catch (Exception ex) {
				throw ex;
			}

			Tab tab = new Tab();
			tab.setText(menuInterface.getTitle());
			tab.setGraphic(menuInterface.getImageView());
			tab.setContent((Node) menuInterface);
			tab.setClosable(false);
			tabPane1.getTabs().add(tab);
		}
		// The first tab is selected only when tabs exist, so an empty name list leaves nothing
		// selected.
		if (tabPane1.getTabs().size() > 0) {
			Tab tab = tabPane1.getTabs().get(0);
			tabPane1.getSelectionModel().select(tab);
		}

		StackPane stackPane = new StackPane();
		stackPane.getChildren().addAll(new Node[] { tabPane1 });
		setCenter(stackPane);
		FxUtil.defaultInitialize(this);
	}

	public void setMenu(MenuBar menuBar) throws Exception {
		for (int i = 0; i < this.instanceList.size(); i++) {
			XdtsMenuIF menuIF = this.instanceList.get(i);
			menuIF.setMenu(menuBar);
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}

	public void show(Window ownerWindow) throws Exception {
		stage = new FxStage();
		stage.initOwner(ownerWindow);

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setResizable(true);
		stage.setWidth(200);
		stage.setHeight(400);

		stage.setTitle("Menu");

		stage.setOnShowing(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {

			}
		});

		stage.show();
	}

}

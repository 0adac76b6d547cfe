/*
 * Lays out a desktop: a horizontal split with the menu tree on the left and, on the right, a
 * vertical split holding a border pane whose center is the main tab pane. addTab appends a
 * non-closable tab with the given title and content to that tab pane.
 */
package ext.module.apcm.fx;

import ext.lib.fx.layout.FxBorderPane;

import javafx.event.ActionEvent;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

public class ApcmDesktopContentPane extends ext.lib.fx.layout.FxBorderPane {

	SplitPane splitPane1 = new SplitPane();
	SplitPane splitPane2 = new SplitPane();
	ext.module.rdmd.fx.RdmdMenuTreePane userMenuPane = new ext.module.rdmd.fx.RdmdMenuTreePane();
	FxBorderPane mainBorderPane = new FxBorderPane();
	public TabPane mainTabPane = new TabPane();
	FxBorderPane bottomBasePane = new FxBorderPane();
	TabPane bottomTabPane = new TabPane();

	public ApcmDesktopContentPane() throws Exception {
		setComponant();
	}

	protected void setComponant() throws Exception {
		setCenter(splitPane1);
		splitPane1.setOrientation(Orientation.HORIZONTAL);
		splitPane1.getItems().addAll(userMenuPane, splitPane2);
		splitPane2.setOrientation(Orientation.VERTICAL);
		splitPane2.getItems().addAll(mainBorderPane);
		mainBorderPane.setCenter(mainTabPane);
		bottomBasePane.setCenter(bottomTabPane);

		tempWork();
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}

	//temp work
	public void tempWork() throws Exception {
		// Divider positions are fractions of the split's size, so 0.10 of a 1000-pixel-wide
		// splitPane1 is 100 pixels. The menu pane's minimum and maximum widths set below also
		// bound that pane.
		splitPane1.setDividerPositions(0.10f);
		splitPane2.setDividerPositions(0.90f);

		userMenuPane.setMinWidth(200);
		userMenuPane.setMaxWidth(240);
	}

	public void addTab(Node node, String title) throws Exception {
		Tab tab = new Tab();
		tab.setText(title);
		tab.setContent(node);
		tab.setClosable(false);
		mainTabPane.getTabs().add(tab);
	}
}

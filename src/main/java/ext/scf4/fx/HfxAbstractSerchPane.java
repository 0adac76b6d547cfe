/*
 * Builds a reusable search window as a vertical split pane: the upper part is a titled condition
 * area with an execute button, and the lower part is a tab pane that collects result tabs.
 * Subclasses plug in through the empty hooks. setConditionNode supplies the condition form,
 * validateCondition, doSerch and clearCondition react to the buttons, and tabSelected reacts when
 * a result tab is chosen. show creates the stage, so stage stays null until show has run, and
 * close depends on that order. After the stage appears, stageShown moves the divider so the
 * condition area starts at its default height.
 */
package ext.scf4.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Manages search requests.<br>
 */
public class HfxAbstractSerchPane extends FxBorderPane {

	/**
	 * Root of the center area; bgPane is added first and splitPane second, so the split pane is
	 * drawn over the background pane.
	 */
	protected StackPane stackPane = new StackPane();

	protected SplitPane splitPane = new SplitPane();

	protected Pane bgPane = new Pane();

	protected FxBorderPane topPane = new FxBorderPane();

	protected FxTitledPane titledPane = new FxTitledPane();

	protected FxBorderPane conditionBasePane = new FxBorderPane();

	protected VBox controBasevbox = new VBox();

	protected FxFlowPane controlPane = new FxFlowPane(22);

	/**
	 * Created lazily by getTabPane. addTad uses this field directly, so it relies on the
	 * constructor having already called getTabPane.
	 */
	protected TabPane tabPane;

	protected FxButton executeButton = new FxButton(BcWords.getInstance().execute);

	protected FxButton initializeButton = new FxButton(BcWords.getInstance().initialize);

	/**
	 * Only ever incremented, so tab labels keep rising even after tabs are closed.
	 */
	protected int tabCount;

	/**
	 * Returned by show; nothing here assigns it, so it stays null unless a subclass sets it before
	 * show returns.
	 */
	protected Object resVale;

	/**
	 * Assigned by show; null before the first call.
	 */
	protected Stage stage;

	public HfxAbstractSerchPane() throws Exception {
		// A narrow left spacer and a short bottom spacer pad the condition area inside topPane.
		Pane pane = new Pane();
		pane.setPrefWidth(4.0);
		topPane.setLeft(pane);

		pane = new Pane();
		pane.setPrefHeight(2.0);
		topPane.setBottom(pane);
		topPane.setCenter(titledPane);
		titledPane.setTitle(BcWords.getInstance().extractionCondition);
		titledPane.setContentNode(conditionBasePane);

		// Both buttons share actionEventHandler, so actionPerformed tells them apart by the event
		// source.
		executeButton.setOnAction(actionEventHandler);
		executeButton.setGraphic(FxImageHelper.createImageView_icon("bullet_triangle_blue_64x64.png"));

		FxNodeUnit controlUnit = new FxNodeUnit(executeButton);
		controlPane.addNodeUnit(controlUnit);
		controBasevbox.setPadding(new Insets(8, 16, 2, 2));
		controBasevbox.getChildren().add(controlPane);
		topPane.setRight(controBasevbox);
		// The floor height comes from an overridable method, so subclasses can change how small
		// the condition area may get.
		topPane.setMinHeight(getConditionHeightMin());

		splitPane.setOrientation(Orientation.VERTICAL);
		// topPane becomes the first divider section and the tab pane the second; calling
		// getTabPane here creates the tab pane that later addTad calls need.
		splitPane.getItems().addAll(topPane, getTabPane());

		initializeButton.setOnAction(actionEventHandler);
		controlUnit = new FxNodeUnit(initializeButton);
		controlPane.addNodeUnit(controlUnit);
		// Hook for subclasses to add extra controls; it runs before the stack pane is assembled.
		optionControlSetup();

		// Children added later are drawn on top, so this order puts splitPane above bgPane.
		stackPane.getChildren().addAll(bgPane);
		stackPane.getChildren().addAll(splitPane);
		setCenter(stackPane);
		FxUtil.defaultInitialize(this);
	}

	/**
	 * @return the Node
	 */
	public Node getConditionNode() throws Exception {
		return conditionBasePane.getCenter();
	}

	/**
	 * Set the Node.
	 * @param conditionNode the Node
	 */
	public void setConditionNode(Node conditionNode) throws Exception {
		conditionBasePane.setCenter(conditionNode);
	}

	/**
	 * @return the String
	 */
	public String getTitle() throws Exception {
		// Returning null makes show leave the stage title unset unless a subclass overrides this.
		return null;
	}

	/**
	 * Sets up the optional controls.
	 */
	protected void optionControlSetup() throws Exception {
	}

	/**
	 * Function called when an action is taken.
	 * @param ev the ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		// The superclass handling runs first, then the event source decides between searching and
		// clearing.
		super.actionPerformed(ev);

		if (ev.getSource() == executeButton) {
			// A null result means no messages, and the search goes straight on.
			BcResult result = validateCondition();
			// Errors end the flow before any warning or info message is shown.
			if ((result != null) && result.hasError()) {
				StringBuilder msg = BcMessageCreator.getInstance().createMessage(result.getErrorList());
				FxOptionPane.showMessageDialog(stage, msg, BcWords.getInstance().error, 0);
				return;
			}

			if ((result != null) && result.hasWarn()) {
				StringBuilder msg = BcMessageCreator.getInstance().createMessage(result.getWarnList());
				msg.append("\n\n");
				// A question is appended after a blank line so the warning dialog asks whether to
				// go on.
				msg.append("続行しますか？");
				int rc = FxOptionPane.showConfirmDialog(stage, msg, BcWords.getInstance().warning, 2);
				// Any answer code other than 0 cancels the search.
				if (rc != 0) {
					return;
				}
			}

			// Info messages are only shown and never stop the search.
			if ((result != null) && result.hasInfo()) {
				StringBuilder msg = BcMessageCreator.getInstance().createMessage(result.getInfoList());
				FxOptionPane.showMessageDialog(stage, msg, BcWords.getInstance().information, 1);
			}
			doSerch();
		} else if (ev.getSource() == initializeButton) {
			clearCondition();
		}
	}

	/**
	 * Get the TabPane, creating it on first use.
	 * @return the TabPane
	 */
	protected TabPane getTabPane() throws Exception {
		if (tabPane == null) {
			tabPane = new TabPane();
			tabPane.setSide(Side.TOP);
			tabPane.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
				@Override
				public void changed(ObservableValue<? extends Tab> observable, Tab oldTab, Tab newTab) {
					try {
						if (newTab != null) {
							tabSelected(newTab.getContent());
						}
					} catch (Exception ex) {
						// The listener cannot throw checked exceptions, so failures from the hook
						// are passed to handleException.
						handleException(ex);
					}
				}
			});
		}
		return tabPane;
	}

	/**
	 * Add a Tab.
	 * @param contentNode the Node
	 */
	protected void addTad(Node contentNode) throws Exception {
		// The counter is raised before use, so the first tab is the result word followed by 1,
		// then 2, 3 and so on.
		tabCount++;
		Tab tab = new Tab();
		tab.setText(BcWords.getInstance().result + tabCount);
		tab.setContent(contentNode);
		tab.setClosable(true);
		tabPane.getTabs().add(tab);
		// Selecting the new tab fires the selection listener, so tabSelected runs with this
		// contentNode.
		tabPane.getSelectionModel().select(tab);
	}

	/**
	 * Switch Tab and take action.
	 */
	protected void tabSelected(Node contentNode) throws Exception {
	}

	/**
	 * @return the BcResult
	 */
	public BcResult validateCondition() throws Exception {
		return null;
	}

	/**
	 * Execute the search.
	 */
	public void doSerch() throws Exception {
	}

	/**
	 * Clear condition.
	 */
	public void clearCondition() throws Exception {
	}

	/**
	 * Set the Stage option.
	 * @param stage the Stage
	 */
	protected void setStageOption(Stage stage) throws Exception {
		stage.setTitle(getTitle());
		FxImageHelper.setStageIcon(stage);
	}

	/**
	 * Screen display complete
	 */
	protected void stageShown() throws Exception {
		// Divider positions are fractions of the split pane height: with the default 130 and a
		// height of 650 the divider sits at 0.2. It needs the laid-out height, which is why show
		// defers this call.
		double position = getConditionHeightDefault() / splitPane.getHeight();
		splitPane.setDividerPositions(position);
	}

	/**
	 * @return the double
	 */
	protected double getConditionHeightMin() throws Exception {
		return 82.0;
	}

	/**
	 * @return the double
	 */
	protected double getConditionHeightDefault() throws Exception {
		return 130.0;
	}

	/**
	 * Set the Stage size option.
	 * @param stage the Stage
	 */
	public void setupSize(Stage stage) throws Exception {
		// Overridable so subclasses can size the stage differently; show calls it just before the
		// stage is displayed.
		FxUtil.setWindowCenter(stage, .85f);
	}

	/**
	 * Close the Stage.
	 */
	public void close() throws Exception {
		stage.close();
	}

	/**
	 * @param ownerWindow the Window
	 * @param doWait the boolean
	 * @return the Object
	 */
	public Object show(Window ownerWindow, boolean doWait) throws Exception {
		// Each call creates a new stage and replaces the previous reference.
		stage = new FxStage();
		// Modality is set only together with an owner; with a null owner the stage opens unowned
		// and non-modal.
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		// Queued instead of called directly, so stageShown runs after this method has asked for
		// the stage to be shown.
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					stageShown();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		stage.setResizable(true);
		// getTitle may return null or empty, and in that case the stage title is left unset.
		if (!BcStringUtil.isEmpty(getTitle())) {
			stage.setTitle(getTitle());
		}
		FxImageHelper.setStageIcon(stage);
		setupSize(stage);
		// With doWait the call blocks until the stage closes, so resVale can reflect what happened
		// in the window; otherwise show returns at once.
		if (doWait) {
			stage.showAndWait();
		} else {
			stage.show();
		}
		return resVale;
	}
}

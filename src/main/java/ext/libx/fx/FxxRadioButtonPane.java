/*
 * Dialog that lets the user pick one of a list of values with radio buttons. setData gives the
 * values (each shown as its own text), setSelectedValue preselects one. show opens a modal window
 * and blocks until it is closed; it returns true when the choice was confirmed with the
 * completion button, and getSelectedValue then gives the chosen value.
 */
package ext.libx.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxRadioButton;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Shows a list of strings as radio buttons in a scrolling column and reports which one the user
 * confirmed. setData rebuilds the buttons and stores each value as its button's user data, which
 * getSelectedValue and setSelectedValue read back. show builds a new stage on each call, blocks in
 * showAndWait, and returns isCommit. Only the completion button sets isCommit, and only when a
 * button is chosen. The stage field lets actionPerformed close the window that show opened.
 */
public class FxxRadioButtonPane extends FxDecoratePane {
	protected VBox buttonBox = new VBox(6);
	protected ToggleGroup toggleGroup = new ToggleGroup();
	protected List<RadioButton> radioButtonList = new ArrayList<RadioButton>();
	protected FxButton completionButton;
	protected FxButton cancelButton;
	protected Stage stage;
	/**
	 * Reset to false at the start of each show, so the cancel button or closing the window makes
	 * show return false.
	 */
	protected boolean isCommit;

	public FxxRadioButtonPane() throws Exception {
		super();
		buttonBox.setPadding(new Insets(8));
		ScrollPane scrollPane = new ScrollPane(buttonBox);
		scrollPane.setFitToWidth(true);
		setCenter(scrollPane);
		completionButton = createButton(BcWords.getInstance().completion);
		cancelButton = createButton(BcWords.getInstance().cancel);
	}

	/**
	 * Clears the box, the toggle group and the list before adding, so a second call replaces the
	 * buttons instead of appending to them.
	 */
	public void setData(List<String> valueList) throws Exception {
		buttonBox.getChildren().clear();
		toggleGroup.getToggles().clear();
		radioButtonList.clear();
		for (String value : valueList) {
			RadioButton radioButton = new FxRadioButton(value);
			radioButton.setUserData(value);
			radioButton.setToggleGroup(toggleGroup);
			radioButtonList.add(radioButton);
			buttonBox.getChildren().add(radioButton);
		}
	}

	public String getSelectedValue() throws Exception {
		Toggle toggle = toggleGroup.getSelectedToggle();
		return toggle == null ? null : (String) toggle.getUserData();
	}

	/**
	 * When values repeat, the first matching button is chosen; a null or unknown value clears the
	 * choice, e.g. "x" against "a","b" leaves nothing selected.
	 */
	public void setSelectedValue(String value) throws Exception {
		for (RadioButton radioButton : radioButtonList) {
			if (radioButton.getUserData().equals(value)) {
				radioButton.setSelected(true);
				return;
			}
		}
		toggleGroup.selectToggle(null);
	}

	public boolean show(Window ownerWindow, double width, double height, String title) throws Exception {
		isCommit = false;
		stage = new FxStage();
		// With an owner only that window is blocked; without one the whole application is.
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		} else {
			stage.initModality(Modality.APPLICATION_MODAL);
		}
		stage.setScene(new FxScene(this));
		stage.setWidth(width);
		stage.setHeight(height);
		stage.setTitle(title);
		FxImageHelper.setStageIcon(stage);
		stage.showAndWait();
		return isCommit;
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == completionButton) {
			// Completion with nothing chosen still closes the window, but show then returns false.
			isCommit = getSelectedValue() != null;
			stage.close();
		} else if (ev.getSource() == cancelButton) {
			stage.close();
		}
	}
}

/*
 * Two radio buttons choosing how a condition joins the ones before it: AND or OR.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxBorderPane;

import javafx.geometry.Pos;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;

public class XdtsAndOrPane extends FxBorderPane {

	/**
	 * Both buttons join this group, so selecting one clears the other and at most one is selected
	 * at a time.
	 */
	protected ToggleGroup toggleGroup = new ToggleGroup();
	protected RadioButton andRadioButton = new RadioButton("AND");
	protected RadioButton orRadioButton = new RadioButton("OR");

	public XdtsAndOrPane() {
		super();
		andRadioButton.setToggleGroup(toggleGroup);
		orRadioButton.setToggleGroup(toggleGroup);
		HBox hBox = new HBox(16, andRadioButton, orRadioButton);
		hBox.setAlignment(Pos.CENTER_LEFT);
		setCenter(hBox);
		// Starts with AND selected. Without this neither button would be selected, and isAnd would
		// return false as if OR were chosen.
		setAnd(true);
	}

	public void setAnd(boolean isAnd) {
		if (isAnd) {
			andRadioButton.setSelected(true);
		} else {
			orRadioButton.setSelected(true);
		}
	}

	/**
	 * Reads only the AND button, so false means OR or, before any selection, nothing.
	 */
	public boolean isAnd() {
		return andRadioButton.isSelected();
	}
}

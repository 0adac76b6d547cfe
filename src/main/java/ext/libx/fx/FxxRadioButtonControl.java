/*
 * One-of-several choice shown as radio buttons, in a row (horizontal) or a column. setData gives
 * the values (keys) and their display texts, paired by index; setUnspecified adds a leading
 * "not specified" choice that stands for no value. getInputText gives the key of the chosen
 * button (null for none or "not specified"); setInputText chooses the button of a key (null
 * chooses "not specified", or nothing).
 */
package ext.libx.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxRadioButton;
import ext.lib.fx.layout.FxBorderPane;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

public class FxxRadioButtonControl extends FxBorderPane {
	protected boolean isHorizontal;
	protected Pane buttonPane;
	protected ToggleGroup toggleGroup = new ToggleGroup();
	protected String[] keys = new String[0];
	protected String[] texts = new String[0];
	protected boolean unspecified;
	protected RadioButton unspecifiedButton;
	protected List<RadioButton> radioButtonList = new ArrayList<RadioButton>();

	public FxxRadioButtonControl(boolean isHorizontal) throws Exception {
		super();
		this.isHorizontal = isHorizontal;
		if (isHorizontal) {
			HBox hBox = new HBox(8);
			hBox.setAlignment(Pos.CENTER_LEFT);
			buttonPane = hBox;
		} else {
			VBox vBox = new VBox(4);
			vBox.setAlignment(Pos.TOP_LEFT);
			buttonPane = vBox;
		}
		setCenter(buttonPane);
	}

	public void setData(String[] keys, String[] texts) throws Exception {
		String selected = getInputText();
		this.keys = keys == null ? new String[0] : keys.clone();
		this.texts = texts == null ? this.keys.clone() : texts.clone();
		rebuild(selected);
	}

	public void setUnspecified(boolean unspecified) throws Exception {
		String selected = getInputText();
		this.unspecified = unspecified;
		rebuild(selected);
	}

	protected void rebuild(String selectedKey) throws Exception {
		buttonPane.getChildren().clear();
		toggleGroup.getToggles().clear();
		radioButtonList.clear();
		unspecifiedButton = null;
		if (unspecified) {
			unspecifiedButton = new FxRadioButton(BcWords.getInstance().notSpecified);
			unspecifiedButton.setToggleGroup(toggleGroup);
			buttonPane.getChildren().add(unspecifiedButton);
		}
		for (int i = 0; i < keys.length; i++) {
			String text = i < texts.length ? texts[i] : keys[i];
			RadioButton radioButton = new FxRadioButton(text);
			radioButton.setUserData(keys[i]);
			radioButton.setToggleGroup(toggleGroup);
			radioButtonList.add(radioButton);
			buttonPane.getChildren().add(radioButton);
		}
		setInputText(selectedKey);
	}

	public String getInputText() throws Exception {
		Toggle toggle = toggleGroup.getSelectedToggle();
		if (toggle == null || toggle == unspecifiedButton) {
			return null;
		}
		return (String) toggle.getUserData();
	}

	public void setInputText(String key) throws Exception {
		if (key != null) {
			for (RadioButton radioButton : radioButtonList) {
				if (key.equals(radioButton.getUserData())) {
					radioButton.setSelected(true);
					return;
				}
			}
		}
		if (unspecifiedButton != null) {
			unspecifiedButton.setSelected(true);
		} else {
			toggleGroup.selectToggle(null);
		}
	}

	/**
	 * Chooses the same key as another control.
	 */
	public void setValue(FxxRadioButtonControl other) throws Exception {
		setInputText(other.getInputText());
	}

	public List<RadioButton> getRadioButtonList() {
		return radioButtonList;
	}
}

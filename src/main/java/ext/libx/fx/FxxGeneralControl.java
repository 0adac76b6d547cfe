/*
 * General input control for conditions: an input field, optionally followed by a name label
 * (for the name that belongs to the typed code) and an option button. setControlSize gives the
 * widths in characters (0 leaves the name label out) and whether the option button is shown.
 * Every change of the input text calls imputTextChanged; the option button calls
 * optionButtonAction. getInputText gives null for an empty field.
 */
package ext.libx.fx;

import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxUtil;

import javafx.event.ActionEvent;
import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.layout.HBox;

public class FxxGeneralControl extends FxBorderPane {
	protected FxTextField inputField = new FxTextField();
	protected FxLabel nameLabel = new FxLabel();
	protected FxButton optionButton = new FxButton("...");
	protected HBox rightBox = new HBox();

	public FxxGeneralControl() throws Exception {
		super();
		rightBox.setAlignment(Pos.CENTER_LEFT);
		rightBox.setSpacing(2);
		rightBox.setPadding(new Insets(0, 0, 0, 2));
		setCenter(inputField);
		setRight(rightBox);
		optionButton.setOnAction(actionEventHandler);
		inputField.textProperty().addListener((ov, oldValue, newValue) -> {
			try {
				imputTextChanged(newValue);
			} catch (Exception ex) {
				handleException(ex);
			}
		});
		setControlSize(10, 0, false);
	}

	public void setControlSize(int inputColumnCount, int nameColumnCount) throws Exception {
		setControlSize(inputColumnCount, nameColumnCount, false);
	}

	public void setControlSize(int inputColumnCount, int nameColumnCount, boolean isOptionButton) throws Exception {
		Dimension2D inputSize = FxUtil.getTextFieldSize(FxFontUtil.getDefaultFont(), inputColumnCount);
		inputField.setPrefColumnCount(inputColumnCount);
		inputField.setPrefWidth(inputSize.getWidth());
		double width = inputSize.getWidth();
		double height = inputSize.getHeight();

		rightBox.getChildren().clear();
		if (nameColumnCount > 0) {
			Dimension2D nameSize = FxUtil.getTextFieldSize(FxFontUtil.getDefaultFont(), nameColumnCount);
			nameLabel.setMinWidth(nameSize.getWidth());
			nameLabel.setPrefWidth(nameSize.getWidth());
			rightBox.getChildren().add(nameLabel);
			width += nameSize.getWidth() + 2;
		}
		if (isOptionButton) {
			optionButton.setPrefSize(24, height);
			rightBox.getChildren().add(optionButton);
			width += 24 + 2;
		}
		setPrefSize(width, height);
	}

	public String getInputText() throws Exception {
		String text = inputField.getText();
		if (text == null || text.isEmpty()) {
			return null;
		}
		return text;
	}

	public void setInputText(String text) throws Exception {
		inputField.setText(text);
	}

	public String getNameText() {
		return nameLabel.getText();
	}

	public void setNameText(String text) {
		nameLabel.setText(text);
	}

	/**
	 * Copies the input and name of another control.
	 */
	public void setValue(FxxGeneralControl other) throws Exception {
		setInputText(other.inputField.getText());
		setNameText(other.getNameText());
	}

	/**
	 * Empty hook called on every change of the input text.
	 */
	public void imputTextChanged(String text) throws Exception {
	}

	/**
	 * Empty hook called by the option button.
	 */
	public void optionButtonAction() throws Exception {
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == optionButton) {
			optionButtonAction();
		}
	}
}

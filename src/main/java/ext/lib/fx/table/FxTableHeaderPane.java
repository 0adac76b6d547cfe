/*
 * Column header graphic that stacks one label per addText call in a centered, padded vertical box;
 * each text is also appended to tempBuf with no separator, accumulating the joined header text.
 */
package ext.lib.fx.table;

import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxBorderPane;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.layout.VBox;

public class FxTableHeaderPane extends FxBorderPane {
	protected VBox vBox = new VBox();
	public FxTableHeaderPane() throws Exception {
		vBox.setAlignment(Pos.CENTER);
		vBox.setPadding(new Insets(4));
		vBox.setSpacing(0);
		this.setCenter(vBox);
	}

	public StringBuilder tempBuf = new StringBuilder();

	public void addText(String text) throws Exception {
		FxLabel label = new FxLabel();
		label.setText(text);
		vBox.getChildren().add(label);
		tempBuf.append(text);
	}
}

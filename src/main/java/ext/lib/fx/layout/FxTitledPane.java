/*
 * Builds a panel with a header bar over a bordered content area. The header is an inner border
 * pane holding an icon on the left, a title in the center and the public toolHBox on the right.
 * The content node sits in the center of a second inner pane. The constructor calls init, which
 * attaches both inner panes and fixes the header height before any setter runs.
 */
package ext.lib.fx.layout;

import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.skin.FxSkinDefault;
import ext.lib.fx.skin.FxSkinUtil;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxUtil;

import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

/**
 * タイトル付きパネル
 */
public class FxTitledPane extends FxBorderPane {
	protected FxBorderPane	topBorderPane = new FxBorderPane();
	protected FxBorderPane	contentBasePane = new FxBorderPane();
	public HBox toolHBox = new HBox();

	double fontSizeDefault = 12;
	double topBorderPadding = 2;

	public FxTitledPane() throws Exception {
		init();
	}

	protected void init() throws Exception {
		setTop(topBorderPane);
		topBorderPane.setRight(toolHBox);
		Font font = Font.font("Monospaced", fontSizeDefault);
		// Header height is what FxUtil.getTextFieldSize gives for this Monospaced font and 1, plus
		// topBorderPadding, and does not depend on the title font.
		Dimension2D dim = FxUtil.getTextFieldSize(font, 1);
		dim = new Dimension2D(dim.getWidth(), dim.getHeight() + topBorderPadding);
		topBorderPane.setPrefHeight(dim.getHeight());

		FxSkinDefault fxSkin = FxSkinUtil.getSkin();
		Color borderColor = fxSkin.getTextColor();
		// The content border takes its color from the current skin's text color.
		String style = FxCssUtil.css_border(1, 3, borderColor).toString();
		contentBasePane.setStyle(style);
		contentBasePane.setPadding(new Insets(1,1,1,1));

		setCenter(contentBasePane);
	}

	/**
	 * A null node removes the current center from the header's children rather than setting it.
	 */
	public void setTitleNode(Node node) throws Exception {
		if (node != null) {
			topBorderPane.setCenter(node);
		} else {
			Node node2 = topBorderPane.getCenter();
			if (node2 != null) {
				topBorderPane.getChildren().remove(node2);
			}
		}
	}
	/**
	 * Wraps the title in a padded HBox with a bold, dark slate blue Text and a gray drop shadow,
	 * then installs it as the title node, replacing any earlier one.
	 */
	public void setTitle(String title, double fontFSize) throws Exception {
		Text text = new Text();
		text.setTextAlignment(TextAlignment.LEFT);
		text.setLineSpacing(2);
		text.setText(title);
		FxSkinUtil.getSkin();
		text.setFill(Color.DARKSLATEBLUE);
		Font font = Font.font(FxFontUtil.defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, fontFSize);
		text.setFont(font);
		DropShadow dropShadow = new DropShadow();
		dropShadow.setOffsetX(2);
		dropShadow.setOffsetY(2);
		dropShadow.setRadius(2);
		dropShadow.setColor(Color.GRAY);
		text.setEffect(dropShadow);
		
		HBox hBox = new HBox();
		hBox.setPadding(new Insets(2, 1, 0, 6));
		hBox.getChildren().add(text);
		setTitleNode(hBox);
	}
	public void setTitle(String title) throws Exception {
		setTitle(title, fontSizeDefault);
	}
	/**
	 * Null removes the current left node, as setTitleNode does for the center.
	 */
	public void setIconNode(Node node) throws Exception {
		if (node != null) {
			topBorderPane.setLeft(node);
		} else {
			Node node2 = topBorderPane.getLeft();
			if (node2 != null) {
				topBorderPane.getChildren().remove(node2);
			}
		}
	}
	public Node getContentNode() throws Exception {
		return contentBasePane.getCenter();
	}
	public void setContentNode(Node contentNode) throws Exception {
		contentBasePane.setCenter(contentNode);
	}
}

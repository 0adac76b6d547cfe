/*
 * Variant of the titled panel whose header is a plain HBox. The icon and title nodes are kept in
 * fields, and the header's children are rebuilt from both whenever either changes. Content sits in
 * the center of a bordered inner pane, and the header and content get fixed yellow and aqua
 * backgrounds.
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
class FxTitledPane_3 extends FxBorderPane {
	protected HBox	topBorderPane = new HBox();
	protected FxBorderPane	contentBasePane = new FxBorderPane();

	double fontSizeDefault = 12;
	double topBorderPadding = 2;
	public FxTitledPane_3() throws Exception {
		init();
	}

	protected void init() throws Exception {
		// Padding of topBorderPadding on all sides, and 4 pixels between the header's children.
		topBorderPane.setPadding(new Insets(topBorderPadding));
		topBorderPane.setSpacing(4);
		setTop(topBorderPane);
		Font font = Font.font("Monospaced", fontSizeDefault);
		// Header height is what FxUtil.getTextFieldSize returns for this Monospaced font and 1,
		// plus topBorderPadding.
		Dimension2D dim = FxUtil.getTextFieldSize(font, 1);
		dim = new Dimension2D(dim.getWidth(), dim.getHeight() + topBorderPadding);
		topBorderPane.setPrefHeight(dim.getHeight());

		FxSkinDefault fxSkin = FxSkinUtil.getSkin();
		Color borderColor = fxSkin.getTextColor();
		String style = FxCssUtil.css_border(1, 3, borderColor).toString();
		contentBasePane.setStyle(style);

		setCenter(contentBasePane);
		
		FxCssUtil.setBackgroundColor(topBorderPane, Color.YELLOW);
		FxCssUtil.setBackgroundColor(contentBasePane, Color.AQUA);
	}
	
	
	/**
	 * Kept so that setting one does not lose the other when resetChildren rebuilds the header.
	 */
	private Node iconNode;
	private Node titleNode;
	private void resetChildren() throws Exception {
		FxUtil.resetChildren(topBorderPane, iconNode, titleNode);
	}
	public void setIconNode(Node iconNode) throws Exception {
		this.iconNode = iconNode;
		resetChildren();
	}
	public void setTitleNode(Node titleNode) throws Exception {
		this.titleNode = titleNode;
		resetChildren();
	}
	/**
	 * Builds the same bold shadowed title as FxTitledPane and stores it as titleNode, so the
	 * header is rebuilt with the current icon.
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
	 * Reads back the center of the content pane, which is null until setContentNode is called.
	 */
	public Node getContentNode() throws Exception {
		return contentBasePane.getCenter();
	}
	public void setContentNode(Node contentNode) throws Exception {
		contentBasePane.setCenter(contentNode);
	}
}

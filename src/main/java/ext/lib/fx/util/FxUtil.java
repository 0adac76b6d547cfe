/*
 * Static helpers for the JavaFX screens: sizes of fields, buttons and labels estimated from font
 * metrics (FxFontUtil) the way SwgUtil does for Swing; the measures FxFlowPane lays its node units
 * out with; editability of whole node trees; window placement (centered, cascaded, full screen);
 * file and directory chooser set-up; conversions from Swing alignment constants and AWT images.
 */
package ext.lib.fx.util;

import ext.lib.awt.AwtUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxDateTimePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.skin.FxSkinUtil;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collection;
import java.util.List;

import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Dimension2D;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.Control;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TitledPane;
import javafx.scene.image.Image;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class FxUtil {
	/**
	 * Space added to the text size of a field, as SwgUtil.FIELD_MARGIN_H / _V.
	 */
	public static final double FIELD_MARGIN_H = 12;
	public static final double FIELD_MARGIN_V = 12;
	/**
	 * Space added to the text of a button (padding on both sides).
	 */
	public static final double BUTTON_MARGIN_H = 24;
	/**
	 * Width of the arrow part of a combo box.
	 */
	public static final double COMBO_ARROW_WIDTH = 24;

	private FxUtil() {
	}

	// ------------------------------------------------------------------
	// style
	// ------------------------------------------------------------------

	/**
	 * Applies the current skin's style to the node and everything below it.
	 */
	public static void defaultInitialize(Node node) throws Exception {
		FxSkinUtil.getSkin().setStyle(node);
	}

	// ------------------------------------------------------------------
	// sizes
	// ------------------------------------------------------------------

	public static Dimension2D getTextFieldSize(Font font, int textLength) {
		Dimension2D textSize = FxFontUtil.getTextSize(font, textLength);
		return new Dimension2D(textSize.getWidth() + FIELD_MARGIN_H, textSize.getHeight() + FIELD_MARGIN_V);
	}

	public static Dimension2D getTextFieldSize(Font font, String text) {
		Dimension2D textSize = FxFontUtil.getTextSize(font, text);
		return new Dimension2D(textSize.getWidth() + FIELD_MARGIN_H, textSize.getHeight() + FIELD_MARGIN_V);
	}

	/**
	 * The node's preferred width. A control that has no skin yet (not shown in a scene) cannot
	 * compute it, so for labels, buttons and text fields without an explicit size it is estimated
	 * from the text and font.
	 */
	public static double getPrefWidth(Node node) {
		double width = node.prefWidth(-1);
		if (isUnskinned(node) && ((Control) node).getPrefWidth() < 0) {
			width = Math.max(width, estimatePrefSize(node).getWidth());
		}
		return width;
	}

	public static double getPrefHeight(Node node) {
		double height = node.prefHeight(-1);
		if (isUnskinned(node) && ((Control) node).getPrefHeight() < 0) {
			height = Math.max(height, estimatePrefSize(node).getHeight());
		}
		return height;
	}

	private static boolean isUnskinned(Node node) {
		return node instanceof Control && ((Control) node).getSkin() == null
				&& (node instanceof Labeled || node instanceof TextInputControl);
	}

	private static Dimension2D estimatePrefSize(Node node) {
		Font font = getFont(node);
		if (node instanceof TextInputControl) {
			int columns = node instanceof javafx.scene.control.TextField
					? ((javafx.scene.control.TextField) node).getPrefColumnCount() : 1;
			return getTextFieldSize(font, Math.max(columns, 1));
		}
		Labeled labeled = (Labeled) node;
		Dimension2D textSize = FxFontUtil.getTextSize(font, labeled.getText());
		double margin = node instanceof ButtonBase ? BUTTON_MARGIN_H : 4;
		double width = textSize.getWidth() + margin;
		double height = textSize.getHeight() + FIELD_MARGIN_V;
		Node graphic = labeled.getGraphic();
		if (graphic != null) {
			width += graphic.prefWidth(-1) + labeled.getGraphicTextGap();
			height = Math.max(height, graphic.prefHeight(-1) + 8);
		}
		return new Dimension2D(width, height);
	}

	public static void setFixedSize(Region region, double width, double height) {
		region.setMinSize(width, height);
		region.setPrefSize(width, height);
		region.setMaxSize(width, height);
	}

	/**
	 * Preferred size of a text area from its column and row counts.
	 */
	public static void setPrefSize(TextArea textArea) {
		Font font = getFont(textArea);
		Dimension2D textSize = FxFontUtil.getTextSize(font, Math.max(textArea.getPrefColumnCount(), 1));
		int rowCount = Math.max(textArea.getPrefRowCount(), 1);
		// 行間を考慮して 1.4 倍
		textArea.setPrefSize(textSize.getWidth() + FIELD_MARGIN_H, textSize.getHeight() * 1.4 * rowCount + FIELD_MARGIN_V);
	}

	/**
	 * Preferred width of a combo box wide enough for its longest item.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void setPrefSize(ComboBox comboBox) {
		Font font = getFont(comboBox);
		String longest = "";
		for (Object item : comboBox.getItems()) {
			String text = comboBox.getConverter() == null ? String.valueOf(item) : comboBox.getConverter().toString(item);
			if (text != null && FxFontUtil.getTextSize(font, text).getWidth() > FxFontUtil.getTextSize(font, longest).getWidth()) {
				longest = text;
			}
		}
		Dimension2D dim = getTextFieldSize(font, longest);
		comboBox.setPrefSize(dim.getWidth() + COMBO_ARROW_WIDTH, dim.getHeight());
	}

	/**
	 * Preferred size of a button from its text and graphic.
	 */
	public static void setPrefSize(ButtonBase button) {
		Font font = getFont(button);
		Dimension2D textSize = FxFontUtil.getTextSize(font, button.getText());
		double width = textSize.getWidth() + BUTTON_MARGIN_H;
		double height = textSize.getHeight() + FIELD_MARGIN_V;
		Node graphic = button.getGraphic();
		if (graphic != null) {
			width += graphic.prefWidth(-1) + button.getGraphicTextGap();
			height = Math.max(height, graphic.prefHeight(-1) + 8);
		}
		button.setPrefSize(width, height);
	}

	/**
	 * Preferred size of a label from its text; each line of a multi-line text counts once.
	 */
	public static void setPrefSize_Labeled(Labeled labeled) throws Exception {
		Font font = getFont(labeled);
		String text = labeled.getText();
		double width = 0;
		double height = 0;
		String[] lines = text == null ? new String[] { "" } : text.split("\n", -1);
		for (String line : lines) {
			Dimension2D size = FxFontUtil.getTextSize(font, line);
			width = Math.max(width, size.getWidth());
			height += size.getHeight() * 1.4;
		}
		Node graphic = labeled.getGraphic();
		if (graphic != null) {
			width += graphic.prefWidth(-1) + labeled.getGraphicTextGap();
			height = Math.max(height, graphic.prefHeight(-1));
		}
		labeled.setPrefSize(width + 4, height + 4);
	}

	/**
	 * The node's font, with the size written in its inline style (-fx-font-size) if there is one.
	 */
	private static Font getFont(Node node) {
		Font font = null;
		if (node instanceof Labeled) {
			font = ((Labeled) node).getFont();
		} else if (node instanceof TextInputControl) {
			font = ((TextInputControl) node).getFont();
		}
		if (font == null) {
			font = FxFontUtil.getDefaultFont();
		}
		try {
			double styleSize = FxCssUtil.getFontSizeFromStyle(node);
			if (styleSize > 0) {
				font = Font.font(font.getFamily(), styleSize);
			}
		} catch (Exception ex) {
			// style without a font size
		}
		return font;
	}

	/**
	 * Wrap length that lets all children of the flow pane stand in one line.
	 */
	public static void setPrefWrapLength(FlowPane flowPane) {
		double width = 0;
		int count = 0;
		for (Node node : flowPane.getChildren()) {
			if (count > 0) {
				width += flowPane.getHgap();
			}
			width += getPrefWidth(node);
			count++;
		}
		flowPane.setPrefWrapLength(width);
	}

	// ------------------------------------------------------------------
	// FxFlowPane node units
	// ------------------------------------------------------------------

	/**
	 * Width of the unit's left node; 0 without a left node or when the unit ignores it
	 * (FxFlowPane.HANDLING_widthIgnore).
	 */
	public static double computeLeftWidth(FxNodeUnit nodeUnit) {
		Node leftNode = nodeUnit.getLeftNode();
		if (leftNode == null || nodeUnit.leftNodeHandling == FxFlowPane.HANDLING_widthIgnore) {
			return 0;
		}
		return getPrefWidth(leftNode);
	}

	public static double computeLeftWidthMax(Collection<FxNodeUnit> nodeUnitCollection) {
		double max = 0;
		for (FxNodeUnit nodeUnit : nodeUnitCollection) {
			max = Math.max(max, computeLeftWidth(nodeUnit));
		}
		return max;
	}

	/**
	 * For rows of units: the widest left node among the first units of the rows, which are the
	 * ones that share the left column.
	 */
	public static double computeLeftWidthMax(List<List<FxNodeUnit>> nodeUnitListList) {
		double max = 0;
		for (List<FxNodeUnit> nodeUnitList : nodeUnitListList) {
			if (!nodeUnitList.isEmpty()) {
				max = Math.max(max, computeLeftWidth(nodeUnitList.get(0)));
			}
		}
		return max;
	}

	/**
	 * Height of the tallest node of the unit.
	 */
	public static double computeHeight(FxNodeUnit nodeUnit) {
		double height = 0;
		if (nodeUnit.getLeftNode() != null) {
			height = getPrefHeight(nodeUnit.getLeftNode());
		}
		for (Node node : nodeUnit.getRightNodeList()) {
			if (node != null) {
				height = Math.max(height, getPrefHeight(node));
			}
		}
		return height;
	}

	public static double computeHeightMax(List<FxNodeUnit> nodeUnitList) {
		double max = 0;
		for (FxNodeUnit nodeUnit : nodeUnitList) {
			max = Math.max(max, computeHeight(nodeUnit));
		}
		return max;
	}

	/**
	 * Width of the whole unit: left node, leftRightSpace, right nodes with rightNodeSpace between
	 * them.
	 */
	public static double computeNodeUnitWidth(FxNodeUnit nodeUnit, double leftRightSpace, double rightNodeSpace) {
		double width = 0;
		if (nodeUnit.getLeftNode() != null) {
			width += getPrefWidth(nodeUnit.getLeftNode());
		}
		width += leftRightSpace;
		int count = 0;
		for (Node node : nodeUnit.getRightNodeList()) {
			if (node != null) {
				if (count > 0) {
					width += rightNodeSpace;
				}
				width += getPrefWidth(node);
				count++;
			}
		}
		return width;
	}

	// ------------------------------------------------------------------
	// nodes
	// ------------------------------------------------------------------

	public static FxButton createBrowsButton(String text) throws Exception {
		return new FxButton(text, FxImageHelper.createImageView_icon("z_find16.gif"));
	}

	public static FxButton createExecuteButton(String text) throws Exception {
		return new FxButton(text, FxImageHelper.createImageView_icon("bullet_triangle_blue_64x64.png"));
	}

	/**
	 * The tab whose text is the name, or starts with the name followed by a logical name.
	 */
	public static Tab findTabByName(TabPane tabPane, String name) {
		if (name == null) {
			return null;
		}
		for (Tab tab : tabPane.getTabs()) {
			String text = tab.getText();
			if (text == null) {
				continue;
			}
			if (text.equals(name)) {
				return tab;
			}
			if (text.startsWith(name)) {
				char next = text.charAt(name.length());
				if (!Character.isLetterOrDigit(next) && next != '_' && next != '$') {
					return tab;
				}
			}
		}
		return null;
	}

	/**
	 * Clears the pane's children and adds the given nodes in order, skipping nulls.
	 */
	public static void resetChildren(Pane pane, Node... nodes) {
		pane.getChildren().clear();
		for (Node node : nodes) {
			if (node != null) {
				pane.getChildren().add(node);
			}
		}
	}

	/**
	 * Puts the node into the pane (if not there yet) at (x, y) with the given size.
	 */
	public static void setLocation(Pane pane, Node node, double x, double y, double width, double height) {
		if (!pane.getChildren().contains(node)) {
			pane.getChildren().add(node);
		}
		node.relocate(x, y);
		if (node instanceof Region) {
			((Region) node).setPrefSize(width, height);
		}
		node.resize(width, height);
	}

	/**
	 * Sets whether the node and every control below it can be edited: text inputs become read-only,
	 * combo boxes and date pickers take typed values only when editable, and buttons, combo boxes
	 * and date pickers are disabled when not.
	 */
	public static void setEditable(Node node, boolean isEditable) throws Exception {
		if (node == null) {
			return;
		}
		if (node instanceof FxDateTimePane) {
			((FxDateTimePane) node).setEditable(isEditable);
		} else if (node instanceof TextInputControl) {
			((TextInputControl) node).setEditable(isEditable);
		} else if (node instanceof ComboBoxBase) {
			((ComboBoxBase<?>) node).setEditable(isEditable);
			((ComboBoxBase<?>) node).setDisable(!isEditable);
		} else if (node instanceof ButtonBase) {
			((ButtonBase) node).setDisable(!isEditable);
		} else if (node instanceof ScrollPane) {
			setEditable(((ScrollPane) node).getContent(), isEditable);
		} else if (node instanceof SplitPane) {
			for (Node item : ((SplitPane) node).getItems()) {
				setEditable(item, isEditable);
			}
		} else if (node instanceof TabPane) {
			for (Tab tab : ((TabPane) node).getTabs()) {
				setEditable(tab.getContent(), isEditable);
			}
		} else if (node instanceof TitledPane) {
			setEditable(((TitledPane) node).getContent(), isEditable);
		} else if (node instanceof Parent && !(node instanceof Control)) {
			for (Node child : ((Parent) node).getChildrenUnmodifiable()) {
				setEditable(child, isEditable);
			}
		}
	}

	// ------------------------------------------------------------------
	// windows
	// ------------------------------------------------------------------

	/**
	 * JavaFX window of a node (null while it is not shown in one).
	 */
	public static Window getWindow(Node node) {
		if (node == null || node.getScene() == null) {
			return null;
		}
		return node.getScene().getWindow();
	}

	/**
	 * Window of a JavaFX node (javafx.stage.Window) or of a Swing/AWT component such as a
	 * JFXPanel (java.awt.Window); null otherwise.
	 */
	public static Object getWindow(Object object) {
		if (object instanceof Node) {
			return getWindow((Node) object);
		}
		if (object instanceof java.awt.Window) {
			return object;
		}
		if (object instanceof java.awt.Component) {
			return SwingUtilities.getWindowAncestor((java.awt.Component) object);
		}
		return null;
	}

	private static Rectangle2D getVisualBounds() {
		return Screen.getPrimary().getVisualBounds();
	}

	public static void setWindowLocation(Stage stage, double x, double y, double width, double height) {
		stage.setX(x);
		stage.setY(y);
		stage.setWidth(width);
		stage.setHeight(height);
	}

	public static void setWindowSize(Stage stage, int width, int height, boolean isCenter) {
		stage.setWidth(width);
		stage.setHeight(height);
		if (isCenter) {
			Rectangle2D bounds = getVisualBounds();
			stage.setX(bounds.getMinX() + (bounds.getWidth() - width) / 2);
			stage.setY(bounds.getMinY() + (bounds.getHeight() - height) / 2);
		}
	}

	/**
	 * Sizes the stage to the ratio of the screen's usable area and centers it.
	 */
	public static void setWindowCenter(Stage stage, float ratio) {
		Rectangle2D bounds = getVisualBounds();
		double width = bounds.getWidth() * ratio;
		double height = bounds.getHeight() * ratio;
		setWindowLocation(stage, bounds.getMinX() + (bounds.getWidth() - width) / 2,
				bounds.getMinY() + (bounds.getHeight() - height) / 2, width, height);
	}

	public static void setWindowFull(Stage stage) {
		Rectangle2D bounds = getVisualBounds();
		setWindowLocation(stage, bounds.getMinX(), bounds.getMinY(), bounds.getWidth(), bounds.getHeight());
	}

	/**
	 * Places the stage a cascade step below and right of the owner window, at the ratio of the
	 * screen's usable area (as SwgUtil.setCascadeRectangle). Without an owner it is centered.
	 */
	public static void setWindowCascade(Stage stage, Window ownerWindow, float ratio) {
		Rectangle2D bounds = getVisualBounds();
		setWindowCascade(stage, ownerWindow, (int) (bounds.getWidth() * ratio), (int) (bounds.getHeight() * ratio));
	}

	public static void setWindowCascade(Stage stage, Window ownerWindow, int width, int height) {
		Rectangle2D bounds = getVisualBounds();
		if (ownerWindow == null) {
			setWindowLocation(stage, bounds.getMinX() + (bounds.getWidth() - width) / 2,
					bounds.getMinY() + (bounds.getHeight() - height) / 2, width, height);
			return;
		}
		Rectangle rectangle = AwtUtil.calcCascadeRectangle((int) ownerWindow.getX(), (int) ownerWindow.getY(), width, height,
				(int) bounds.getMaxX(), (int) bounds.getMaxY());
		setWindowLocation(stage, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
	}

	/**
	 * Shows the stage if it is hidden and brings it to the front.
	 */
	public static void showAndToFront(Stage stage) {
		if (!stage.isShowing()) {
			stage.show();
		}
		if (stage.isIconified()) {
			stage.setIconified(false);
		}
		stage.toFront();
	}

	// ------------------------------------------------------------------
	// choosers
	// ------------------------------------------------------------------

	/**
	 * Starts the chooser at the folder of the given path, with its file name filled in.
	 */
	public static void initFileChooser(FileChooser fileChooser, String path) {
		if (path == null || path.trim().isEmpty()) {
			return;
		}
		File file = new File(path.trim());
		File dir = file.isDirectory() ? file : file.getParentFile();
		if (dir != null && dir.isDirectory()) {
			fileChooser.setInitialDirectory(dir);
		}
		if (!file.isDirectory()) {
			fileChooser.setInitialFileName(file.getName());
		}
	}

	/**
	 * Starts the chooser at the given folder, or at its nearest existing parent.
	 */
	public static void initDirectoryChooser(DirectoryChooser directoryChooser, String path) {
		if (path == null || path.trim().isEmpty()) {
			return;
		}
		File dir = new File(path.trim());
		while (dir != null && !dir.isDirectory()) {
			dir = dir.getParentFile();
		}
		if (dir != null) {
			directoryChooser.setInitialDirectory(dir);
		}
	}

	// ------------------------------------------------------------------
	// conversions
	// ------------------------------------------------------------------

	public static Image convImage(java.awt.Image awtImage) {
		if (awtImage == null) {
			return null;
		}
		BufferedImage bufferedImage;
		if (awtImage instanceof BufferedImage) {
			bufferedImage = (BufferedImage) awtImage;
		} else {
			bufferedImage = new BufferedImage(Math.max(awtImage.getWidth(null), 1), Math.max(awtImage.getHeight(null), 1),
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = bufferedImage.createGraphics();
			g.drawImage(awtImage, 0, 0, null);
			g.dispose();
		}
		return SwingFXUtils.toFXImage(bufferedImage, null);
	}

	/**
	 * Swing horizontal alignment (SwingConstants LEFT, CENTER, RIGHT, LEADING, TRAILING) to HPos.
	 */
	public static HPos toHPos(int horizontalAlignment) {
		switch (horizontalAlignment) {
		case SwingConstants.CENTER:
			return HPos.CENTER;
		case SwingConstants.RIGHT:
		case SwingConstants.TRAILING:
			return HPos.RIGHT;
		default:
			return HPos.LEFT;
		}
	}

	public static Pos toPos(HPos hPos, VPos vPos) {
		for (Pos pos : Pos.values()) {
			if (pos.getHpos() == hPos && pos.getVpos() == vPos) {
				return pos;
			}
		}
		return Pos.CENTER_LEFT;
	}

	public static TextAlignment toTextAlignment(int horizontalAlignment) {
		switch (toHPos(horizontalAlignment)) {
		case CENTER:
			return TextAlignment.CENTER;
		case RIGHT:
			return TextAlignment.RIGHT;
		default:
			return TextAlignment.LEFT;
		}
	}
}

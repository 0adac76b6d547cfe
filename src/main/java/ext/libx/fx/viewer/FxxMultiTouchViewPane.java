/*
 * Shows entries (URIs: files, folders, web addresses) as tiles with an icon and a name, wrapping
 * in rows inside a scroll pane. The tiles can be zoomed with a pinch gesture on a touch screen or
 * with Ctrl + mouse wheel. addUri adds a tile and returns it, so the owner can attach its click
 * handling; clear removes all tiles.
 */
package ext.libx.fx.viewer;

import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxImageHelper;

import java.io.File;
import java.net.URI;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.ScrollEvent;
import javafx.scene.input.ZoomEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;

public class FxxMultiTouchViewPane extends FxBorderPane {
	public static final double TILE_WIDTH = 96;
	public static final double ICON_SIZE = 48;
	public static final double SCALE_MIN = 0.25;
	public static final double SCALE_MAX = 4.0;

	protected FlowPane tilePane = new FlowPane(8, 8);
	protected ScrollPane scrollPane;
	protected double scale = 1.0;

	public FxxMultiTouchViewPane() {
		super();
		tilePane.setPadding(new Insets(8));
		scrollPane = new ScrollPane(new Group(tilePane));
		setCenter(scrollPane);
		widthProperty().addListener((ov, oldValue, newValue) -> updateWrapLength());

		addEventFilter(ZoomEvent.ZOOM, ev -> {
			setScale(scale * ev.getZoomFactor());
			ev.consume();
		});
		addEventFilter(ScrollEvent.SCROLL, ev -> {
			if (ev.isControlDown() && ev.getDeltaY() != 0) {
				setScale(scale * (ev.getDeltaY() > 0 ? 1.1 : 1 / 1.1));
				ev.consume();
			}
		});
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = Math.max(SCALE_MIN, Math.min(SCALE_MAX, scale));
		tilePane.setScaleX(this.scale);
		tilePane.setScaleY(this.scale);
		updateWrapLength();
	}

	private void updateWrapLength() {
		double width = getWidth() > 0 ? getWidth() - 24 : TILE_WIDTH * 4;
		tilePane.setPrefWrapLength(Math.max(TILE_WIDTH, width / scale));
	}

	/**
	 * Adds a tile for the URI and returns it.
	 */
	public Node addUri(URI uri) throws Exception {
		String name = toName(uri);
		boolean isDirectory = false;
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			isDirectory = new File(uri).isDirectory();
		}
		ImageView imageView = new ImageView(
				FxImageHelper.getImage(isDirectory ? "deep_blue/folder_closed_256x256.png" : "document_64x64.png"));
		imageView.setFitWidth(ICON_SIZE);
		imageView.setFitHeight(ICON_SIZE);
		imageView.setPreserveRatio(true);

		FxLabel label = new FxLabel(name);
		label.setWrapText(true);
		label.setMaxWidth(TILE_WIDTH);
		label.setAlignment(Pos.TOP_CENTER);

		VBox tile = new VBox(4, imageView, label);
		tile.setAlignment(Pos.TOP_CENTER);
		tile.setPrefWidth(TILE_WIDTH);
		tile.setUserData(uri);
		Tooltip.install(tile, new Tooltip(uri.toString()));
		tilePane.getChildren().add(tile);
		return tile;
	}

	protected String toName(URI uri) {
		String path = uri.getPath();
		if (path == null || path.isEmpty() || "/".equals(path)) {
			return uri.toString();
		}
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public void clear() throws Exception {
		tilePane.getChildren().clear();
	}
}

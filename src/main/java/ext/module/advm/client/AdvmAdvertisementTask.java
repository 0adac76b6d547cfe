/*
 * Fetches an advertisement (UTF-8 text) from its source and shows it in a small window; closing
 * the window unlocks the monitor the start-up waits on.
 */
package ext.module.advm.client;

import ext.base.thread.BcMonitor;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.http.client.HtclContentLoader;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public class AdvmAdvertisementTask {

	/**
	 * Returns null when the loader yields no stream at all, and an empty string for an empty body,
	 * which the caller also rejects. Bytes are decoded as UTF-8, so bytes that are not valid UTF-8
	 * become replacement characters rather than an error.
	 */
	public String load(URL url) throws Exception {
		HtclContentLoader contentLoader = new HtclContentLoader();
		ByteArrayOutputStream baos = contentLoader.getContent(url);
		if (baos == null) {
			return null;
		}
		return new String(baos.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Must run on the JavaFX thread. */
	public void show(String content, final BcMonitor monitor) throws Exception {
		final Stage stage = new FxStage();

		Label label = new Label(content);
		label.setWrapText(true);
		label.setPadding(new Insets(12));

		Button closeButton = new Button("OK");
		// The button only closes the stage; the unlock happens in the hidden handler below.
		closeButton.setOnAction(ev -> stage.close());
		HBox buttonBox = new HBox(closeButton);
		buttonBox.setAlignment(Pos.CENTER);
		buttonBox.setPadding(new Insets(8));

		BorderPane borderPane = new BorderPane();
		borderPane.setCenter(label);
		borderPane.setBottom(buttonBox);

		stage.setScene(new FxScene(borderPane));
		stage.setWidth(480);
		stage.setHeight(320);
		// The hidden event fires however the window is closed, by this button or by the window
		// frame, so the start-up waiting on the monitor is released in every case. If anything
		// above throws first, the caller unlocks instead.
		stage.setOnHidden(ev -> monitor.unLock());
		FxImageHelper.setStageIcon(stage);
		stage.show();
	}
}

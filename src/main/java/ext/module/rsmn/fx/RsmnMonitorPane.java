/*
 * Resource monitor: a window, opened by creating the pane (on the JavaFX thread), that shows the
 * memory of this Java process (used, committed, maximum), its live threads and the processors,
 * read again every second, with the used memory of the last minute as a chart. Closing the window
 * stops the readings.
 */
package ext.module.rsmn.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;

import java.lang.management.ManagementFactory;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.Insets;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Duration;

/**
 * Builds the labels and chart, takes the first reading, starts the one-second timeline, and then
 * creates and shows its own stage, so constructing the pane is enough to open the window.
 */
public class RsmnMonitorPane extends FxBorderPane {

	/**
	 * Caps the chart at this many points; with one point per update, the chart shows roughly the
	 * last minute.
	 */
	static final int HISTORY_SECONDS = 60;

	protected Label memoryLabel = new Label();
	protected Label threadLabel = new Label();
	protected Label processorLabel = new Label();

	protected NumberAxis xAxis = new NumberAxis();
	protected NumberAxis yAxis = new NumberAxis();
	protected LineChart<Number, Number> chart = new LineChart<Number, Number>(xAxis, yAxis);
	protected XYChart.Series<Number, Number> usedSeries = new XYChart.Series<Number, Number>();

	protected Timeline timeline;
	/**
	 * X value of the next chart point, raised by one after each update; with zero not forced into
	 * range, the axis follows the window, e.g. after 100 updates it spans 40 to 99.
	 */
	protected long tick;

	protected Stage stage;

	public RsmnMonitorPane() throws Exception {
		VBox vBox = new VBox(4, memoryLabel, threadLabel, processorLabel);
		vBox.setPadding(new Insets(8));
		setTop(vBox);

		xAxis.setLabel("s");
		xAxis.setForceZeroInRange(false);
		yAxis.setLabel("MB");
		usedSeries.setName("used");
		chart.getData().add(usedSeries);
		chart.setCreateSymbols(false);
		chart.setAnimated(false);
		setCenter(chart);

		// Takes one reading right away so the labels and first point appear at once instead of
		// after the first second.
		update();
		timeline = new Timeline(new KeyFrame(Duration.seconds(1), ev -> update()));
		timeline.setCycleCount(Timeline.INDEFINITE);
		timeline.play();

		stage = new FxStage();
		stage.setScene(new FxScene(this));
		stage.setWidth(640);
		stage.setHeight(420);
		stage.setTitle("Resource Monitor");
		// The indefinite timeline would keep calling update after the window closes; stopping it
		// on hide ends the readings.
		stage.setOnHidden(ev -> timeline.stop());
		FxImageHelper.setStageIcon(stage);
		stage.show();
	}

	protected void update() {
		Runtime runtime = Runtime.getRuntime();
		// Used memory is the committed heap minus its free part, so it never exceeds the committed
		// figure shown next to it.
		long used = runtime.totalMemory() - runtime.freeMemory();
		memoryLabel.setText(String.format("Memory: used %,d MB / committed %,d MB / max %,d MB",
				toMB(used), toMB(runtime.totalMemory()), toMB(runtime.maxMemory())));
		threadLabel.setText(String.format("Threads: %d", ManagementFactory.getThreadMXBean().getThreadCount()));
		processorLabel.setText(String.format("Processors: %d", runtime.availableProcessors()));

		usedSeries.getData().add(new XYChart.Data<Number, Number>(tick, toMB(used)));
		// After the 61st point is added, the oldest is dropped, so the series never holds more
		// than HISTORY_SECONDS points.
		if (usedSeries.getData().size() > HISTORY_SECONDS) {
			usedSeries.getData().remove(0);
		}
		tick++;
	}

	/**
	 * Integer division truncates, e.g. 1,572,864 bytes (1.5 MB) gives 1.
	 */
	protected static long toMB(long bytes) {
		return bytes / (1024 * 1024);
	}
}

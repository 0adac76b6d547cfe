/*
 * Builds ready-made animations for nodes. opacity_01 gives a fade-in timeline: the node's opacity
 * goes from 0 to 1 over one second. The timeline is returned unplayed.
 */
package ext.lib.fx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.util.Duration;

public class FxAnimationHelper {

	public FxAnimationHelper() {
	}

	public Timeline opacity_01(Node node) throws Exception {
		Timeline timeline = new Timeline();
		timeline.getKeyFrames().add(new KeyFrame(Duration.ZERO, new KeyValue(node.opacityProperty(), 0.0)));
		timeline.getKeyFrames().add(new KeyFrame(Duration.seconds(1), new KeyValue(node.opacityProperty(), 1.0)));
		timeline.setCycleCount(1);
		return timeline;
	}
}

package ext.lib.fx;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.SubScene;

/**
 * What the JavaFX screen tests share: running a step on the JavaFX thread and finding a node in a
 * scene graph.
 */
public final class FxTestHelper {

	private FxTestHelper() {
	}

	/** The result of the callable, run on the JavaFX thread (waited for up to 30 s). */
	public static <T> T onFx(Callable<T> callable) throws Exception {
		FutureTask<T> task = new FutureTask<T>(callable);
		FxPlatform.runLater(task);
		return task.get(30, TimeUnit.SECONDS);
	}

	/** The first node of that class below the node (the node itself, children, sub-scenes), or null. */
	public static Node find(Node node, Class<?> clazz) {
		if (clazz.isInstance(node)) {
			return node;
		}
		if (node instanceof SubScene) {
			return find(((SubScene) node).getRoot(), clazz);
		}
		if (node instanceof Parent) {
			for (Node child : ((Parent) node).getChildrenUnmodifiable()) {
				Node found = find(child, clazz);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

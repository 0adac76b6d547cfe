/*
 * Builds an explorer pane on the FX thread and adds one wrapped record for a real temporary file.
 * It then finds the first node in the view that has a mouse-click handler and fires a single
 * click, then a double primary click, at it. The pane's event handler appends whatever it emits to
 * a list. That list must then hold a SELECTED event followed by an EXE event whose source is the
 * same wrap that was added.
 */
package ext.module.xfil.fx;

import static ext.lib.fx.FxTestHelper.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import ext.libx.fx.viewer.FxxUrlEvent;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilUriEntityWrap;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Through its public entry (no caller): a file added to the explorer view is shown there; a click
 * selects it and a double click asks for it to be opened, each handed on with its record.
 */
class XfilExplorerPaneTest {

	@TempDir
	Path dir;

	@Test
	void shownFileIsSelectedAndOpenedByClicks() throws Exception {
		Path file = Files.writeString(dir.resolve("report.txt"), "text");
		XfilUriEntity uriEntity = new XfilUriEntity();
		uriEntity.path = dir.toString();
		uriEntity.name = "report.txt";
		XfilUriEntityWrap wrap = new XfilUriEntityWrap(file.toUri(), uriEntity);
		List<FxxUrlEvent> events = new ArrayList<FxxUrlEvent>();
		// Construction, adding and both clicks all run inside one onFx call, so the events are
		// already recorded when it returns and the list can be checked without waiting.
		onFx(() -> {
			XfilExplorerPane explorerPane = new XfilExplorerPane();
			explorerPane.setEventHandler(events::add);
			explorerPane.addUriEntityWrap(wrap);
			Node shown = clickable(explorerPane.multiTouchViewPane1);
			assertNotNull(shown);
			Event.fireEvent(shown, click(1));
			Event.fireEvent(shown, click(2));
			return null;
		});
		assertEquals(2, events.size());
		assertEquals(FxxUrlEvent.SELECTED, events.get(0).getEventType());
		assertEquals(FxxUrlEvent.EXE, events.get(1).getEventType());
		assertEquals(wrap, events.get(1).getSource());
	}

	/**
	 * Builds a synthetic primary-button click at (1,1) whose click count is 1 for a single click
	 * or 2 for a double click. After the count come the flags: no modifier keys, primary button
	 * down, synthesized, not a popup trigger, still since press, and no pick result.
	 */
	static MouseEvent click(int count) {
		return new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.PRIMARY, count, false, false, false, false,
				true, false, false, true, false, true, null);
	}

	/**
	 * Depth-first search that returns the first node, in child order, carrying an onMouseClicked
	 * handler, or null if there is none. A ScrollPane's content is followed through getContent,
	 * because without a built skin it is not among the pane's children.
	 */
	static Node clickable(Node node) {
		if (node.getOnMouseClicked() != null) {
			return node;
		}
		if (node instanceof ScrollPane && ((ScrollPane) node).getContent() != null) {
			return clickable(((ScrollPane) node).getContent());
		}
		if (node instanceof Parent) {
			for (Node child : ((Parent) node).getChildrenUnmodifiable()) {
				Node found = clickable(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

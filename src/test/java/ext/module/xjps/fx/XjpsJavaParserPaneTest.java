/*
 * Writes small Java sources into a temporary directory and drives the parser window on the FX
 * thread: it enters the directory and fires execute. It then polls the open windows until one
 * whose root is the result pane appears, reads that window's table as text lines, and closes both
 * windows. Each line is the cells of every column joined by single spaces, so the regular
 * expressions match fragments in column order.
 */
package ext.module.xjps.fx;

import static ext.lib.fx.FxTestHelper.onFx;
import static ext.lib.fx.FxTestHelper.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.fx.table.FxTableRow;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableView;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Java source window (the xsys menu's "Javaソース解析") parses a source tree and opens
 * a result window listing each method with its class and modifiers.
 */
class XjpsJavaParserPaneTest {

	@TempDir
	Path sources;

	@Test
	void methodsOfASourceTreeAreListed() throws Exception {
		Files.createDirectories(sources.resolve("shop"));
		// Cart has one field and two methods; only the two methods are expected as rows.
		Files.writeString(sources.resolve("shop/Cart.java"), "package shop;\n\npublic class Cart {\n"
				+ "\tprivate int count;\n\n\tpublic void add(String item) {\n\t\tcount++;\n\t}\n\n"
				+ "\tprotected boolean isEmpty() {\n\t\treturn count == 0;\n\t}\n}\n");
		List<String> rows = parsedRows();
		assertEquals(2, rows.size(), String.valueOf(rows));
		assertTrue(rows.get(0).matches(".*shop public Cart .*public add .*"), rows.get(0));
		assertTrue(rows.get(1).matches(".*protected isEmpty .*"), rows.get(1));
	}

	@Test
	void methodsOfASourceWithoutPackageAreListed() throws Exception {
		Files.writeString(sources.resolve("Main.java"), "public class Main {\n"
				+ "\tpublic static void main(String[] args) {\n\t}\n}\n");
		List<String> rows = parsedRows();
		assertEquals(1, rows.size(), String.valueOf(rows));
		// With no package the row begins with a space, the separator after an empty first cell.
		assertTrue(rows.get(0).matches(" public Main .*public static main 1 .* void .*"), rows.get(0));
	}

	/** Parses the source tree in the window and returns the result window's rows as text. */
	List<String> parsedRows() throws Exception {
		XjpsJavaParserPane parserPane = onFx(() -> {
			XjpsJavaParserPane pane = new XjpsJavaParserPane();
			pane.show();
			pane.directoryPathField.setText(sources.toString());
			// The result window appears after execute fires rather than at once, which is why the
			// rows are polled below instead of read here.
			pane.executeButton.fire();
			return pane;
		});
		List<String> rows = null;
		// Polls up to 100 times, 200 ms apart, about 20 seconds in all; rows stays null until a
		// showing result window is found.
		for (int i = 0; i < 100 && rows == null; i++) {
			Thread.sleep(200);
			rows = onFx(() -> {
				// The window list is copied first because hiding a window inside the loop changes
				// Window.getWindows().
				for (Window window : new ArrayList<Window>(Window.getWindows())) {
					if (window.isShowing() && window.getScene().getRoot() instanceof XjpsJavaParserResultPane) {
						TableView<?> tableView = (TableView<?>) find(window.getScene().getRoot(), TableView.class);
						List<String> texts = new ArrayList<String>();
						for (Object row : tableView.getItems()) {
							StringBuilder text = new StringBuilder();
							for (int c = 0; c < tableView.getColumns().size(); c++) {
								text.append(((FxTableRow) row).getValue(c)).append(' ');
							}
							texts.add(text.toString());
						}
						// The result window is hidden once read, so the next call does not pick up
						// this run's result.
						window.hide();
						return texts;
					}
				}
				return null;
			});
		}
		// The parser window is closed before the null check, so it closes even when no result
		// window appeared.
		onFx(() -> {
			parserPane.close();
			return null;
		});
		assertNotNull(rows, "no result window");
		return rows;
	}
}

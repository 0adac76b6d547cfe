package ext.module.xwdl.fx;

import static ext.lib.fx.FxTestHelper.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.fx.table.FxTableUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Through its public entry (no caller): URLs added to the download table are shown, one row each,
 * in the order they were added.
 */
class XwdlParseUrlTablePaneTest {

	@Test
	void addedUrlsAreListed() throws Exception {
		List<Object> urls = onFx(() -> {
			XwdlParseUrlTablePane tablePane = new XwdlParseUrlTablePane();
			tablePane.add(new XwdlElemnt("http://127.0.0.1/files/a.zip"));
			tablePane.add(new XwdlElemnt("http://127.0.0.1/files/b.zip"));
			return List.of(tablePane.tableView.getItems().size(), FxTableUtil.getCellValue(tablePane.tableView, 0, 2),
					FxTableUtil.getCellValue(tablePane.tableView, 1, 2));
		});
		assertEquals(List.of(2, "http://127.0.0.1/files/a.zip", "http://127.0.0.1/files/b.zip"), urls);
	}
}

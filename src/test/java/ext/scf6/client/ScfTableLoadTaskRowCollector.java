/*
 * Collects every row batch a table load task delivers into a list the caller supplies, and ignores
 * the other load events. A load error is rethrown as an AssertionError, so a failed load does not
 * pass unnoticed.
 */
package ext.scf6.client;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.scf3.client.ScfTableLoadEventHandler;
import ext.scf3.client.ScfTableLoadTask;

import java.util.List;

/**
 * Collects the rows a ScfTableLoadTask receives.
 */
public class ScfTableLoadTaskRowCollector implements ScfTableLoadEventHandler {

	/**
	 * The list belongs to the caller. It is appended to and never cleared, so rows from several
	 * batches or loads add up in the order they arrive.
	 */
	final List<List> rows;

	public ScfTableLoadTaskRowCollector(List<List> rows) {
		this.rows = rows;
	}

	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) {
	}

	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int tableRowCount, BcTableContext tableContext) {
	}

	public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) {
		rows.addAll(rowList);
	}

	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) {
	}

	public void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask, int tableRowCount, int loadedRowCount) {
	}

	public void generalResultReceived(ScfTableLoadTask tableLoadTask, Object generalResult) {
	}

	public void cancelStarted(ScfTableLoadTask tableLoadTask, Object source) {
	}

	public void canceled(ScfTableLoadTask tableLoadTask) {
	}

	public void tableLoadError(ScfTableLoadTask tableLoadTask, Throwable e) {
		// The error becomes the AssertionError's cause, so its stack trace stays visible instead
		// of being dropped like the other no-op callbacks.
		throw new AssertionError(e);
	}
}

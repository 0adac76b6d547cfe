package ext.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The view-to-model row map of the table model: after rows are removed the later model rows move
 * down, as in the model's row list; inserting a shown model row moves it.
 */
class BcIndexerTest {

	private static String view(BcIndexer indexer) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < indexer.getSize(); i++) {
			sb.append(indexer.toModelIndex(i));
		}
		return sb.toString();
	}

	@Test
	void removingViewRowsRenumbersLaterModelRows() {
		BcIndexer indexer = new BcIndexer(5);
		// sorted view: model rows 4,2,0,3,1
		int[] order = { 4, 2, 0, 3, 1 };
		for (int i = 0; i < order.length; i++) {
			indexer.setIndex(i, order[i]);
		}
		indexer.removeIndex(1, 1); // model row 2 leaves the model
		assertEquals("3021", view(indexer));
		indexer.addIndex(1); // a new model row 4 is appended
		assertEquals("30214", view(indexer));
		assertEquals(4, indexer.toViewIndex(4));
		BcIndexer copy = (BcIndexer) indexer.clone();
		copy.setIndex(0, 9);
		assertEquals("30214", view(indexer));
	}

	@Test
	void insertingAShownRowMovesIt() {
		BcIndexer indexer = new BcIndexer(3);
		indexer.addIndex(1);
		indexer.insertIndex(0, 3);
		assertEquals("3012", view(indexer));
	}
}

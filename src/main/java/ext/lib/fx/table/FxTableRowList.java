/*
 * Exposes a Swing TableModel as a read-only ObservableList of FxTableRow for a JavaFX table. size
 * and isEmpty read the model's row count on every call, while get creates rows lazily and caches
 * them by index in rowList; contains, toArray and the iterator all go through get. Change
 * listeners are only stored here, since nothing in this class notifies them, and the mutating
 * methods leave the list unchanged.
 */
package ext.lib.fx.table;

import ext.base.util.BcCollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javafx.beans.InvalidationListener;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

public class FxTableRowList implements ObservableList<FxTableRow> {
	private javax.swing.table.TableModel swgTableModel;
	private List<FxTableRow> rowList = new ArrayList<FxTableRow>();
	private List<ListChangeListener> listChangeListenerList = new ArrayList<ListChangeListener>();

	public FxTableRowList(javax.swing.table.TableModel swgTableModel) throws Exception {
		this.swgTableModel = swgTableModel;
	}

	@Override
	public int size() {
		return swgTableModel.getRowCount();
	}

	/**
	 * Returns the cached row for rowId, or creates one when rowId is below the model's row count,
	 * then stores it after growing the cache to rowId + 1 entries. Example: with 3 cached rows and
	 * 10 model rows, get(5) builds row 5, grows the cache to 6 and stores it. An index at or past
	 * the row count stores and returns null, a negative index throws from the cache lookup, and
	 * cached rows are kept even if the model later changes.
	 */
	@Override
	public FxTableRow get(int rowId) {
		FxTableRow tableRow = null;
		if (rowId < rowList.size()) {
			tableRow = rowList.get(rowId);
		}

		if (tableRow == null) {
			if (rowId < swgTableModel.getRowCount()) {
				tableRow = new FxTableRow(rowId, swgTableModel);
			}
			if (rowList.size() <= rowId) {
				BcCollectionUtil.setSizeFill(rowList, rowId + 1);
			}
			rowList.set(rowId, tableRow);
		}

		return tableRow;
	}

	/**
	 * Matches by identity against every model row, so it builds and caches all rows not created
	 * yet.
	 */
	@Override
	public boolean contains(Object object) {
		for (int i = 0; i < swgTableModel.getRowCount(); i++) {
			FxTableRow tableRow = this.get(i);
			if (tableRow == object) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Counts how many elements of the collection match some row by identity and is true when all
	 * matched; an empty collection gives true, and duplicate elements each count separately.
	 */
	@Override
	public boolean containsAll(Collection objectCollection) {
		int hitCnt = 0;
		for (Object object : objectCollection) {
			for (int i = 0; i < swgTableModel.getRowCount(); i++) {
				FxTableRow tableRow = this.get(i);
				if (tableRow == object) {
					hitCnt++;
					break;
				}
			}
		}

		if (objectCollection.size() == hitCnt) {
			return true;
		}

		return false;
	}

	@Override
	public void addListener(ListChangeListener<? super FxTableRow> listener) {
		listChangeListenerList.add(listener);
	}

	@Override
	public void removeListener(ListChangeListener<? super FxTableRow> listener) {
		listChangeListenerList.remove(listener);
	}






	// □□□□―――――――――――――――
	//        Extends ObservableList
	// ――――――――――――――――――

	@Override
	public boolean addAll(FxTableRow... elements) {

		// Like the other add, set and remove methods here, it changes nothing; contents come only
		// from the Swing model.
		return false;
	}

	@Override
	public boolean addAll(Collection<? extends FxTableRow> collection) {
		return false;
	}

	@Override
	public boolean addAll(int index, Collection<? extends FxTableRow> collection) {
		return false;
	}

	@Override
	public boolean setAll(FxTableRow... elements) {
		return false;
	}

	@Override
	public boolean setAll(Collection<? extends FxTableRow> collection) {
		return false;
	}

	@Override
	public boolean removeAll(FxTableRow... elements) {
		return false;
	}

	@Override
	public boolean retainAll(FxTableRow... elements) {
		return false;
	}

	@Override
	public void remove(int from, int to) {

	}

	@Override
	public void addListener(InvalidationListener listener) {

	}

	@Override
	public void removeListener(InvalidationListener listener) {

	}


	// ※ 関係なし
	@Override
	public boolean retainAll(Collection<?> collection) {
		return false;
	}

	// □□□□―――――――――――――――
	//       Extends rawList
	// ――――――――――――――――――

	@Override
	public boolean isEmpty() {
		if (swgTableModel.getRowCount() <= 0) {
			return true;
		}
		return false;
	}

	@Override
	public Iterator iterator() {
		InnerIterator iterator = new InnerIterator();
		return iterator;
	}

	@Override
	public Object[] toArray() {
		return this.toArray(new Object[0]);
	}

	/**
	 * Fills the given array when it holds at least size() rows, otherwise a new array of the same
	 * component type sized to the row count; for example 3 rows and a length-1 String array give a
	 * new length-3 array. Slots past the rows in a larger given array are left untouched.
	 */
	@Override
	public <T> T[] toArray(T[] array) {
		int size = this.size();
		Object[] result = array.length >= size ? array : (Object[]) java.lang.reflect.Array.newInstance(array.getClass().getComponentType(), size);
		for (int i = 0; i < this.size(); i++) {
			result[i] = this.get(i);
		}

		return (T[]) result;
	}

	@Override
	public boolean add(FxTableRow e) {
		return false;
	}

	@Override
	public void add(int index, FxTableRow element) {


	}

	@Override
	public FxTableRow set(int index, FxTableRow element) {


		return null;
	}

	@Override
	public boolean remove(Object o) {


		return false;
	}

	@Override
	public FxTableRow remove(int index) {

		return null;
	}

	@Override
	public boolean removeAll(Collection<?> collection) {


		return false;
	}


	// ※ 関係なし
	@Override
	public void clear() {

	}

	@Override
	public int indexOf(Object o) {
		return -1;
	}

	@Override
	public int lastIndexOf(Object o) {
		return -1;
	}

	@Override
	public ListIterator<FxTableRow> listIterator(int index) {
		return null;
	}

	@Override
	public ListIterator<FxTableRow> listIterator() {
		return null;
	}

	@Override
	public List<FxTableRow> subList(int fromIndex, int toIndex) {
		return null;
	}


	class InnerIterator implements Iterator {
		/**
		 * Starts at -1 so the first next() moves to row 0; hasNext compares index + 1 with the
		 * live size(), and remove does nothing.
		 */
		private int index = -1;

		@Override
		public boolean hasNext() {
			if (size() > index + 1) {
				return true;
			}
			return false;

		}

		@Override
		public Object next() {
			index++;
			return get(index);
		}

		@Override
		public void remove() {

		}
	}



	public javax.swing.table.TableModel getTableModel() {
		return swgTableModel;
	}
}

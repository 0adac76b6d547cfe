/*
 * Maps the view rows of a table to its model rows (a permutation): position i holds the model row
 * shown at view row i. Sorting rewrites the positions; rows added to the model are appended at
 * the end of the view; removing view rows removes their model rows and moves the later model rows
 * down, as the model's row list does.
 */
package ext.base.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 表示行とモデル行の対応表です.
 */
public class BcIndexer implements Cloneable, Serializable {

	private static final long serialVersionUID = -3350787659316216047L;

	/** 表示行ごとのモデル行 */
	protected int[] indexes;

	/** 件数 */
	protected int size;

	/**
	 * コンストラクタ. 表示行とモデル行が一致した状態で作成します。
	 *
	 * @param size 行数
	 */
	public BcIndexer(int size) {
		this.indexes = new int[Math.max(size, 16)];
		this.size = size;
		for (int i = 0; i < size; i++) {
			indexes[i] = i;
		}
	}

	/**
	 * 行数を取得します.
	 *
	 * @return 行数
	 */
	public int getSize() {
		return size;
	}

	/**
	 * 表示行からモデル行を取得します.
	 *
	 * @param viewIndex 表示行
	 * @return モデル行
	 */
	public int toModelIndex(int viewIndex) {
		checkIndex(viewIndex);
		return indexes[viewIndex];
	}

	/**
	 * モデル行から表示行を取得します.
	 *
	 * @param modelIndex モデル行
	 * @return 表示行。無い場合は -1
	 */
	public int toViewIndex(int modelIndex) {
		for (int i = 0; i < size; i++) {
			if (indexes[i] == modelIndex) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 表示行にモデル行を設定します.
	 *
	 * @param viewIndex 表示行
	 * @param modelIndex モデル行
	 */
	public void setIndex(int viewIndex, int modelIndex) {
		checkIndex(viewIndex);
		indexes[viewIndex] = modelIndex;
	}

	/**
	 * モデルの末尾に追加された行を、表示の末尾に追加します.
	 *
	 * @param count 追加された行数
	 */
	public void addIndex(int count) {
		ensureCapacity(size + count);
		for (int i = 0; i < count; i++) {
			indexes[size] = size;
			size++;
		}
	}

	/**
	 * モデル行を表示行の位置に挿入します. そのモデル行が既に表示されている場合は、元の位置から移動します。
	 *
	 * @param viewIndex 挿入する表示行
	 * @param modelIndex モデル行
	 */
	public void insertIndex(int viewIndex, int modelIndex) {
		int old = toViewIndex(modelIndex);
		if (old >= 0) {
			System.arraycopy(indexes, old + 1, indexes, old, size - old - 1);
			size--;
		}
		if (viewIndex < 0 || viewIndex > size) {
			throw new IndexOutOfBoundsException("index=" + viewIndex + " size=" + size);
		}
		ensureCapacity(size + 1);
		System.arraycopy(indexes, viewIndex, indexes, viewIndex + 1, size - viewIndex);
		indexes[viewIndex] = modelIndex;
		size++;
	}

	/**
	 * 表示行の範囲を削除します. 削除したモデル行より後のモデル行は詰めます。
	 *
	 * @param viewFrom 開始表示行
	 * @param viewTo 終了表示行（含む）
	 */
	public void removeIndex(int viewFrom, int viewTo) {
		checkIndex(viewFrom);
		checkIndex(viewTo);
		int count = viewTo - viewFrom + 1;
		int[] removed = Arrays.copyOfRange(indexes, viewFrom, viewTo + 1);
		Arrays.sort(removed);
		System.arraycopy(indexes, viewTo + 1, indexes, viewFrom, size - viewTo - 1);
		size -= count;
		for (int i = 0; i < size; i++) {
			// 削除されたモデル行のうち、小さいものの数だけ詰める
			int shift = 0;
			while (shift < removed.length && removed[shift] < indexes[i]) {
				shift++;
			}
			indexes[i] -= shift;
		}
	}

	/**
	 * 全行を削除します.
	 */
	public void clear() {
		size = 0;
	}

	@Override
	public Object clone() {
		try {
			BcIndexer indexer = (BcIndexer) super.clone();
			indexer.indexes = indexes.clone();
			return indexer;
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex);
		}
	}

	private void ensureCapacity(int capacity) {
		if (capacity > indexes.length) {
			indexes = Arrays.copyOf(indexes, Math.max(capacity, indexes.length * 2));
		}
	}

	private void checkIndex(int viewIndex) {
		if (viewIndex < 0 || viewIndex >= size) {
			throw new IndexOutOfBoundsException("index=" + viewIndex + " size=" + size);
		}
	}
}

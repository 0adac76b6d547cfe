/*
 * Data carried by a request or a response. Values are added in order (addData) and read back in
 * the same order through a cursor that starts at -1 and moves before each read (getData and the
 * getDataAs* forms). Values may also be put under a key: an Integer key stands for a position of
 * the ordered list (putData(0, x) replaces the first value), any other key names a value that
 * getObject(key) returns.
 */
package ext.lib.rmi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RmiAbstractData implements Serializable {

	private static final long serialVersionUID = -3163580384713542287L;

	/** 順序付きデータ */
	protected List<Object> dataList = new ArrayList<Object>();

	/** キー付きデータ */
	protected Map<Object, Object> dataMap = new HashMap<Object, Object>();

	/** 読込位置 */
	protected int dataIndex = -1;

	/** データの追加
	 * @param value 値
	 */
	public void addData(Object value) {
		dataList.add(value);
	}

	/** キーを指定したデータの設定
	 * @param key キー(Integerの場合は順序付きデータの位置)
	 * @param value 値
	 */
	public void putData(Object key, Object value) {
		if (key instanceof Integer) {
			int index = ((Integer) key).intValue();
			while (dataList.size() <= index) {
				dataList.add(null);
			}
			dataList.set(index, value);
		} else {
			dataMap.put(key, value);
		}
	}

	/** キーを指定したデータの取得
	 * @param key キー(Integerの場合は順序付きデータの位置)
	 * @return 値
	 */
	public Object getObject(Object key) {
		if (key instanceof Integer) {
			return dataList.get(((Integer) key).intValue());
		}
		return dataMap.get(key);
	}

	/** 次のデータの取得 */
	public Object getData() {
		dataIndex++;
		// 省略できる末尾のデータ(例: EasyDatabaseRMO.generalListByTable の並び順)は null
		return dataIndex < dataList.size() ? dataList.get(dataIndex) : null;
	}

	public Number getDataAsNumber() {
		return (Number) getData();
	}

	public Integer getDataAsInteger() {
		return toInteger(getData());
	}

	public Long getDataAsLong() {
		Object value = getData();
		if (value == null || value instanceof Long) {
			return (Long) value;
		}
		return Long.valueOf(((Number) value).longValue());
	}

	public String getDataAsString() {
		return toString(getData());
	}

	public String getDataAsString(Object key) {
		return toString(getObject(key));
	}

	public Boolean getDataAsBoolean() {
		return (Boolean) getData();
	}

	public Calendar getDataAsCalendar() {
		return (Calendar) getData();
	}

	public byte[] getDataAsByteArray() {
		return (byte[]) getData();
	}

	/** 読込位置の設定(-1で先頭の前) */
	public void setDataIndex(int dataIndex) {
		this.dataIndex = dataIndex;
	}

	public int getDataIndex() {
		return dataIndex;
	}

	/** 全データの消去 */
	public void clear() {
		dataList.clear();
		dataMap.clear();
		dataIndex = -1;
	}

	protected static Integer toInteger(Object value) {
		if (value == null || value instanceof Integer) {
			return (Integer) value;
		}
		return Integer.valueOf(((Number) value).intValue());
	}

	protected static String toString(Object value) {
		if (value == null) {
			return null;
		}
		return value.toString();
	}

	/** 複製用: データの入れ物を別にする */
	protected void copyDataTo(RmiAbstractData copy) {
		copy.dataList = new ArrayList<Object>(dataList);
		copy.dataMap = new HashMap<Object, Object>(dataMap);
	}
}

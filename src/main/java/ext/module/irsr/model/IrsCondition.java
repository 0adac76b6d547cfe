/*
 * Holds start and end bounds for a date and a read id; clear, run by the constructor, sets dates
 * to 0 and ids to -1.
 */
package ext.module.irsr.model;

import java.io.Serializable;

public class IrsCondition implements Serializable {

	private static final long serialVersionUID = 4624057597571747962L;

	// 放射線検査期間(開始)
	public int measurementDate1;

	// 放射線検査期間(終了)
	public int measurementDate2;

	// 読取番号(開始)
	public int readId1;

	// 読取番号(終了)
	public int readId2;

	public IrsCondition() {
		clear();
	}

	public void clear() {
		measurementDate1 = 0;
		measurementDate2 = 0;
		readId1 = -1;
		readId2 = -1;
	}

}

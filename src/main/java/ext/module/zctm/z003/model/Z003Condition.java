/*
 * Holds the condition sent with a roster request. It carries the selected person IDs, a lecture
 * ID, a nuclide class ID and a no-roster-error flag, and the constructor resets all of them
 * through clear().
 */
package ext.module.zctm.z003.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Z003Condition implements Serializable {

	private static final long serialVersionUID = 1334633354891268032L;

	public List<Integer> personIdList = new ArrayList<>();

	/** 講習会ID **/
	public int lectureId;

	/** 名簿記載エラー無し **/
	public boolean noWorkerErrorFlag;

	/** 核種分類ID **/
	public int nuclideClassId;

	public Z003Condition() {
		clear();
	}

	public void clear() {
		personIdList.clear();
		lectureId = -1;
		// 名簿記載エラー無しのフラグ初期値は、TRUE
		noWorkerErrorFlag = true;
		nuclideClassId = -1;
	}
}

/*
 * Serializable record of one waste container with its id, code, name, receipt, seal and shipment
 * times, and capacity. The constructor calls clear, leaving id -1, capacity 0 and the rest null.
 */
package ext.module.sbhd.common;

import java.io.Serializable;
import java.util.Calendar;

public class SbhdWasteContainer implements Serializable {

	private static final long serialVersionUID = 4390458284158012016L;
	
	/*
	 * フィールド変数
	 */
	public int id;
	public String code;
	public String name;
	public Calendar receiptTime;
	public Calendar sealTime;
	public Calendar shipmentTime;
	public double capacity;
	/*
	 * コンストラクタ
	 */
	public SbhdWasteContainer() {
		clear();
	}
	
	public void clear(){
		id = -1;
		code = null;
		name = null;
		receiptTime = null;
		sealTime = null;
		shipmentTime = null;
		capacity = 0;
	}
	
}

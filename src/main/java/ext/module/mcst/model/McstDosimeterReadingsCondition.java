/*
 * Carries the list filter for dosimeter readings: a date range and a ReadID range, where zero
 * dates and -1 IDs leave that bound unused.
 */
package ext.module.mcst.model;

import java.io.Serializable;

public class McstDosimeterReadingsCondition implements Serializable {
	private static final long serialVersionUID = -5768813420052985332L;
	
	public int measurementDate1;
	public int measurementDate2;
	public int readId1;
	public int readId2;
	
	public McstDosimeterReadingsCondition() {
		this.clear();
	}
	
	public void clear() {
		this.measurementDate1 = 0;
		this.measurementDate2 = 0;
		this.readId1 = -1;
		this.readId2 = -1;
	}
}

/*
 * One stored area-dose measurement (envm_measurement): the measurement point, the period of the
 * dosimeter's use, the value in nGy/h, a note and the ids of its two data sources (the dosimeter
 * use and the device data). id is -1 until EnvmMeasurementDAO stores it.
 */
package ext.module.envm.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 環境測定
 */
public class EnvmMeasurementImpl implements EnvmMeasurement, Serializable, Cloneable
{
	private static final long serialVersionUID = 2718046231860410934L;

	/** ID */
	public int id;

	/** 測定地点ID */
	public int measurementPointId;

	/** 測定開始日時 */
	public Calendar startTime;

	/** 測定終了日時 */
	public Calendar endTime;

	/** 測定値(nGy/h) */
	public double radoValue;

	/** 備考 */
	public String note;

	/** データソース1のID */
	public int dataSource01Id;

	/** データソース2のID */
	public int dataSource02Id;

	public EnvmMeasurementImpl()
	{
		clear();
	}

	public void clear()
	{
		id = -1;
		measurementPointId = -1;
		startTime = null;
		endTime = null;
		radoValue = 0.0;
		note = null;
		dataSource01Id = -1;
		dataSource02Id = -1;
	}

	@Override
	public double getRadoValue()
	{
		return radoValue;
	}

	@Override
	public String getNote()
	{
		return note;
	}
}

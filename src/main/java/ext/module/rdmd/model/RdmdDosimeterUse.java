/*
 * Records one period in which a person wore a dosimeter: who wore it, which dosimeter and type, on
 * what part of the body, in which area, the owning company and the start and end times.
 * copyToMeasurement copies these values onto an RdexMeasurement, turning the Calendar times into
 * yyyyMMdd values.
 */
package ext.module.rdmd.model;

import ext.base.core.BcTimeUtil;
import ext.module.easy.model.OrmEntityAdditionApplyTermDomain;
import ext.module.rdex.model.RdexMeasurement;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 線量計使用状況.
 */
@SuppressWarnings("serial")
public class RdmdDosimeterUse extends OrmEntityAdditionApplyTermDomain implements Serializable,Cloneable{

	private static final long serialVersionUID = 7067429206595422981L;

	/** 従事者ID */
	public int personId;

	/** 計測点ID */
	public int measurementPointId;

	/** 線量計所有会社ID */
	public int enterpriseId;

	/** 装着開始 (年月日時分秒) */
	public Calendar startTime;

	/** 装着終了 (年月日時分秒) */
	public Calendar endTime;

	/** 線量計ID */
	public int dosimeterId;

	/** 線量計種別ID */
	public int dosimeterTypeId;

	/** 線量計装着部位 */
	public int wearingPositionId;

	/** 測定中の場所 */
	public int areaId;

	/** 使用理由 */
	public String purpose;

	/** 記事 */
	public String note;

	/* データソース01 */
	public int datasource01Id;

	/* データソース02 */
	public int datasource02Id;

	public RdmdDosimeterUse() {
		clear();
	}


	@Override
	public void clear() {
		super.clear();
		this.personId=-1;
		this.measurementPointId=-1;
		this.enterpriseId=-1;
		// Null times mean not yet set. Every id field uses -1 as its unset value.
		this.startTime=null;
		this.endTime=null;
		this.dosimeterTypeId=-1;
		this.dosimeterId=-1;
		this.wearingPositionId=-1;
		this.areaId=-1;
		this.purpose=null;
		this.note=null;
		this.datasource01Id=-1;
		this.datasource02Id=-1;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAddition() {
		return false;
	}


	@Override
	public Object clone() throws CloneNotSupportedException {
		RdmdDosimeterUse obj=(RdmdDosimeterUse)super.clone();
		return obj;
	}

	/**
	 * Overwrites the listed fields of measurement, one field at a time, and leaves its other
	 * fields as they were. measurementPointId is not among the copied fields.
	 */
	public static void copyToMeasurement(RdmdDosimeterUse dosimeterUse, RdexMeasurement measurement) {
		measurement.personId = dosimeterUse.personId;
		measurement.enterpriseId=dosimeterUse.enterpriseId;
		measurement.startDate=BcTimeUtil.toYyyyMMdd(dosimeterUse.startTime);
		measurement.endDate=BcTimeUtil.toYyyyMMdd(dosimeterUse.endTime);
		measurement.wearingPositionId = dosimeterUse.wearingPositionId;
		measurement.dosimeterTypeId = dosimeterUse.dosimeterTypeId;
		measurement.dosimeterId = dosimeterUse.dosimeterId;
		// The measurement date is taken from endTime, so it always equals endDate.
		measurement.measurementDate = BcTimeUtil.toYyyyMMdd(dosimeterUse.endTime);
		measurement.areaId = dosimeterUse.areaId;
		measurement.purpose = dosimeterUse.purpose;
		measurement.note = dosimeterUse.note;
		measurement.datasource01Id = dosimeterUse.datasource01Id;
		measurement.datasource02Id = dosimeterUse.datasource02Id;

	}
}

/*
 * A dosimeter placed at a measurement point, by its type and code.
 */
package ext.module.envm.model;

import java.io.Serializable;

/**
 * 測定地点の線量計
 */
public class EnvmMeasurementPointDosimeter implements Serializable
{
	private static final long serialVersionUID = 6027397156180349742L;

	/** 測定地点ID */
	public int measurementPointId = -1;

	/** 線量計種別ID */
	public int dosimeterTypeId = -1;

	/** 線量計コード */
	public String dosimeterCode;
}

/*
 * A measurement point of the environmental dosimetry (envm_measurement_point) with the dosimeters
 * placed at it (envm_measurement_point_dosimeter). id is -1 until EnvmMeasurementPointDAO stores it.
 */
package ext.module.envm.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 測定地点
 */
public class EnvmMeasurementPoint implements Serializable
{
	private static final long serialVersionUID = -4409512780937645028L;

	/** ID */
	public int id;

	/** コード */
	public String code;

	/** 名称 */
	public String name;

	/** 略称 */
	public String nameShort;

	/** 備考 */
	public String note;

	/** 設置された線量計 */
	public List<EnvmMeasurementPointDosimeter> dosimeterList = new ArrayList<EnvmMeasurementPointDosimeter>();

	public EnvmMeasurementPoint()
	{
		clear();
	}

	public void clear()
	{
		id = -1;
		code = null;
		name = null;
		nameShort = null;
		note = null;
		dosimeterList.clear();
	}
}

/*
 * Holds one dosimeter reading row as a mutable entity, with one public field per column plus three
 * extra numeric fields. The constructor and clear() share the same reset, so a new object and a
 * cleared one are identical. Strings and the Calendar become null, numbers become zero, and fields
 * where 0 could be a real value become -1. clone() relies on the superclass copy.
 */
package ext.module.mcst.model;

import ext.lib.orm.entity.OrmAbstractEntity;

import java.io.Serializable;
import java.util.Calendar;

public class McstDosimeterReadings extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 1909493592410406979L;
	
	public int ReaderID;
	public int ReadID;
	public String ProcessNumber;
	public String ProcessType;
	public String BadgeType;
	public String CaseSerialNumber;
	public String CaseType;
	public String SlideSerialNumber;
	public String SlideType;
	public double Sensitivity;
	public String HolderType;
	public String ReaderNumber;
	public Calendar ReadDateTime;
	public String ReadUserName;
	public int ReaderCalibrationID;
	public int NewCalibrationID;
	public double ExposedDose;
	public short CalibLinearityIncludeFlag;
	public int WeakStrongSeparatorCount;
	public String BeamUsed1;
	public String BeamUsed2;
	public String BeamUsed3;
	public String BeamUsed4;
	public short Element1ReadFlag;
	public int Element1TestCounts;
	public int Element1Counts;
	public double Element1ConvValue;
	public short Element2ReadFlag;
	public int Element2TestCounts;
	public int Element2Counts;
	public double Element2ConvValue;
	public short Element3ReadFlag;
	public int Element3TestCounts;
	public int Element3Counts;
	public double Element3ConvValue;
	public short Element4ReadFlag;
	public int Element4TestCounts;
	public int Element4Counts;
	public double Element4ConvValue;
	public double DeepDose;
	public double LensDose;
	public double ShallowDose;
	public double BetaDose;
	public String RadiationQuality;
	public String DoseCalcErrorCode;
	public String DoseCalcVersion;
	public String DoseEquationUsed;
	public String RadEnvironment;
	public String DoseConvStd;
	public int Energy;
	public short ExportFlag;
	public double ControlDose;
	public String Notes;
	
	/**
	 * Unlike the reading columns above, these three default to -1 rather than zero, so -1 means no
	 * value has been assigned yet.
	 */
	public int personId;
	public int importId;
	public int importDataNo;

	public McstDosimeterReadings() {
		this.clear();
	}
	
	/**
	 * @see ext.lib.orm.entity.OrmAbstractEntity#clear()
	 */
	public void clear() {
		// The superclass reset runs first, so its own state is cleared before this class resets
		// its fields; a subclass overriding clear() should keep that order.
		super.clear();
		
		this.ReaderID = 0;
		this.ReadID = 0;
		this.ProcessNumber = null;
		this.ProcessType = null;
		this.BadgeType = null;
		this.CaseSerialNumber = null;
		this.CaseType = null;
		this.SlideSerialNumber = null;
		this.SlideType = null;
		this.Sensitivity = 0.0;
		this.HolderType = null;
		this.ReaderNumber = null;
		this.ReadDateTime = null;
		this.ReadUserName = null;
		// The two calibration IDs reset to -1 rather than 0, unlike the other counts and IDs. Code
		// testing them must treat -1, not 0, as unset.
		this.ReaderCalibrationID = -1;
		this.NewCalibrationID = -1;
		this.ExposedDose = 0.0;
		this.CalibLinearityIncludeFlag = 0;
		this.WeakStrongSeparatorCount = 0;
		this.BeamUsed1 = null;
		this.BeamUsed2 = null;
		this.BeamUsed3 = null;
		this.BeamUsed4 = null;
		this.Element1ReadFlag = 0;
		this.Element1TestCounts = 0;
		this.Element1Counts = 0;
		this.Element1ConvValue = 0.0;
		this.Element2ReadFlag = 0;
		this.Element2TestCounts = 0;
		this.Element2Counts = 0;
		this.Element2ConvValue = 0.0;
		this.Element3ReadFlag = 0;
		this.Element3TestCounts = 0;
		this.Element3Counts = 0;
		this.Element3ConvValue = 0.0;
		this.Element4ReadFlag = 0;
		this.Element4TestCounts = 0;
		this.Element4Counts = 0;
		this.Element4ConvValue = 0.0;
		this.DeepDose = 0.0;
		this.LensDose = 0.0;
		this.ShallowDose = 0.0;
		this.BetaDose = 0.0;
		this.RadiationQuality = null;
		this.DoseCalcErrorCode = null;
		this.DoseCalcVersion = null;
		this.DoseEquationUsed = null;
		this.RadEnvironment = null;
		this.DoseConvStd = null;
		this.Energy = 0;
		this.ExportFlag = 0;
		this.ControlDose = 0.0;
		this.Notes = null;
		
		this.personId = -1;
		this.importId = -1;
		this.importDataNo = -1;		
	}
	
	/**
	 * Adds no copying of its own: the result is exactly what super.clone() produces, so object
	 * fields such as ReadDateTime are duplicated only as far as the superclass copy goes.
	 */
	public Object clone() throws CloneNotSupportedException {
		McstDosimeterReadings obj = (McstDosimeterReadings)super.clone();
		return obj;
	}
}

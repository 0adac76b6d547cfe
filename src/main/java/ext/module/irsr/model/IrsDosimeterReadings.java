/*
 * One dosimeter reading record held as flat public fields on top of OrmDataIdImpl; the constructor
 * calls clear, so a new instance starts from the cleared values rather than Java's field defaults.
 * Four element groups repeat the same five fields: read flag, counts, overflow, converted value
 * and glow curve. personId, importId and importDataNo follow the reading fields.
 */
package ext.module.irsr.model;

import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

public class IrsDosimeterReadings extends OrmDataIdImpl implements Serializable, Cloneable {

	private static final long serialVersionUID = 357878058644822795L;

	public int ReadID;

	public String ProcessNumber;

	public String ProcessType;

	public short RereadMode;

	public String CaseSerialNumber;

	public String CaseType;

	public String SlideSerialNumber;

	public String SlideType;

	public double Sensitivity;

	public String HolderType;

	public int ReaderNumber;

	public short MagazineNumber;

	public short SlotNumber;

	public Calendar ReadDateTime;

	public String ReadUserName;

	public int ReaderCalibrationID;

	public double ExposedDose;

	public int NewCalibrationID;

	public short LinearityID;

	public short CalibLinearityIncludeFlag;

	public short TestMeasurementTime;

	public short SamplingInterval;

	public short DataPointCount;

	public int WeakStrongSeparatorCount;

	public int TestMeasurementCount;

	public short BeamUsed;

	public short Element1ReadFlag;

	public int Element1Counts;

	public int Element1Overflow;

	/**
	 * Element conversion values are BigDecimal, so clear sets them to null instead of -1.
	 */
	public BigDecimal Element1ConvValue;

	public String Element1GlowCurve;

	public short Element2ReadFlag;

	public int Element2Counts;
	public  int Element2Overflow;

	public BigDecimal Element2ConvValue;

	public String Element2GlowCurve;

	public short Element3ReadFlag;

	public int Element3Counts;

	public int Element3Overflow;

	public BigDecimal Element3ConvValue;

	public String Element3GlowCurve;

	public short Element4ReadFlag;

	public int Element4Counts;

	public int Element4Overflow;

	public BigDecimal Element4ConvValue;

	public String Element4GlowCurve;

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

	public int personId;

	public int importId;

	public int importDataNo;

	public IrsDosimeterReadings() {
		clear();
	}

	/**
	 * Resets every field of this class after super.clear() resets the base class state: numeric
	 * fields, whether int, short or double, get -1 and reference fields get null, so a cleared
	 * field here never holds 0.
	 */
	@Override
	public void clear() {

		super.clear();

		ReadID = -1;
		ProcessNumber = null;
		ProcessType = null;
		RereadMode = -1;
		CaseSerialNumber = null;
		CaseType = null;
		SlideSerialNumber = null;
		SlideType = null;
		// Sensitivity and ExposedDose are doubles, so the cleared value is stored as -1.0.
		Sensitivity = -1;
		HolderType = null;
		ReaderNumber = -1;
		MagazineNumber = -1;
		SlotNumber = -1;
		ReadDateTime = null;
		ReadUserName = null;
		ReaderCalibrationID = -1;
		ExposedDose = -1;
		NewCalibrationID = -1;
		LinearityID = -1;
		CalibLinearityIncludeFlag = -1;
		TestMeasurementTime = -1;
		SamplingInterval = -1;
		DataPointCount = -1;
		WeakStrongSeparatorCount = -1;
		TestMeasurementCount = -1;
		BeamUsed = -1;

		// The element groups are reset in the order 1, 3, 4, 2. The order has no effect because
		// each assignment is independent. A field added to any group must also be added here, or
		// it keeps its old value after clear.
		Element1ReadFlag = -1;
		Element1Counts = -1;
		Element1Overflow = -1;
		Element1ConvValue = null;
		Element1GlowCurve = null;

		Element3ReadFlag = -1;
		Element3Counts = -1;
		Element3Overflow = -1;
		Element3ConvValue = null;
		Element3GlowCurve = null;

		Element4ReadFlag = -1;
		Element4Counts = -1;
		Element4Overflow = -1;
		Element4ConvValue = null;
		Element4GlowCurve = null;

		Element2ReadFlag = -1;
		Element2Counts = -1;
		Element2Overflow = -1;
		Element2ConvValue = null;
		Element2GlowCurve = null;

		DeepDose = -1;
		LensDose = -1;
		ShallowDose = -1;
		BetaDose = -1;
		RadiationQuality = null;
		DoseCalcErrorCode = null;
		DoseCalcVersion = null;
		DoseEquationUsed = null;
		RadEnvironment = null;
		DoseConvStd = null;
		Energy = -1;

		personId = -1;
		importId = -1;
		importDataNo = -1;
	}

}

/*
 * An area-dose measurement of an environmental dosimeter as the client sends it at the end of the
 * dosimeter's use: the measured value (nGy/h) and a note.
 */
package ext.module.envm.model;

/**
 * 環境測定
 */
public interface EnvmMeasurement
{
	/** 測定値(nGy/h) */
	public double getRadoValue();

	/** 備考 */
	public String getNote();
}

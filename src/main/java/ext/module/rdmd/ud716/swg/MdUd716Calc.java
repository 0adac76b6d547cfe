/*
 * Converts UD716 dosimeter readings into dose values and writes them into an RdexMeasurement that
 * the caller supplies. Each method first scales the four element readings by the dosimeter's
 * coefficient01 to coefficient04, and the Ud802 and Ud812 variants also subtract a background
 * reading element by element. createMeasurementUd802 separates gamma, two beta values and neutron
 * using ratios of the four values, createMeasurementUd812 averages them into one gamma value, and
 * createMeasurement02 applies factors the caller passes in. A value at or above its limit is
 * stored as whole uSv; below the limit only minCnt is set to 1, and each row's total goes into
 * column 4.
 */
package ext.module.rdmd.ud716.swg;

import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.ud716.model.Ud716Reading;

public class MdUd716Calc {

    public void createMeasurementUd802(
    		RdmdDosimeter dosimeter,
            Ud716Reading reading,
            Ud716Reading bgReading,
            double nf,
            double xGammaValidlyMin,
            double betaValidlyMin,
            double nthValidlyMin,
            RdexMeasurement measurement) throws Exception {

		// reading and bgReading must each hold at least four doses. Each element is the net
		// reading after background, then scaled by its own coefficient; for example, 120 minus 20
		// background with coefficient 1.05 gives e1 = 105.
		double e1 = (reading.doses[0].exposureUsv - bgReading.doses[0].exposureUsv) * dosimeter.coefficient01;
		double e2 = (reading.doses[1].exposureUsv - bgReading.doses[1].exposureUsv) * dosimeter.coefficient02;
		double e3 = (reading.doses[2].exposureUsv - bgReading.doses[2].exposureUsv) * dosimeter.coefficient03;
		double e4 = (reading.doses[3].exposureUsv - bgReading.doses[3].exposureUsv) * dosimeter.coefficient04;

		// The ratios use plain double division, so a zero e2 or e4 gives Infinity or NaN, and any
		// comparison with NaN below is false.
		double tA = e3 / e2;
		double tB = e1 / e2;
		double tC = e3 / e4;
		double tD = e4 / e2;
		double tE = e1 / e4;
		double tF = (e2 - e4) / (e1 - e4);

		double gamma = 0;
		double betaS = 0;
		double betaE = 0;
		double neutron = 0;

		boolean flg = false;

		// flg selects the path that assigns values to the components. It is set when tB exceeds 8,
		// or when tA is not at least 1.5 and tE is not below 1.1; because those tests are negated,
		// a NaN ratio passes both of them. When flg stays false, every component is still 0 when
		// the limit checks run.
		if (tB > 8) {
			flg = true;
		} else if (!(tA >= 1.5) && !(tE < 1.1)) {
			flg = true;
		}

		if (flg) {
			gamma = e4;
			// tF below 0.5 is treated as beta. bfS falls linearly from 1.95 at tF 0 to 0.045 at tF
			// 0.5, and bfE is 0.12 only above 0.25. For example, e1 100, e2 40 and e4 20 give tF
			// 0.25, bfS 0.9975, betaS 79.8, betaE 0 and gamma 20.
			if (tF<0.5) {
				double bfS = 1.95 - 3.81 * tF;
				double bfE = 0;
				if (tF>0.25) {
					bfE = 0.12;
				} else {
					bfE = 0;
				}
				betaS = bfS * (e1 - e4);
				betaE = bfE * (e1 - e4);
			} else {
				// Otherwise the excess of e2 over e4 is counted as neutron, scaled by nf, and both
				// beta values stay 0.
				neutron = nf * (e2 - e4);
			}
		}

		{
			// A single doseSum is reused for all three row totals, so each row clears it before
			// adding.
			RdexDose doseSum = new RdexDose();

			// Negative components are clamped to 0 before the limit test, and the (int) cast
			// truncates, so 79.8 is stored as 79 uSv.
			if (gamma < 0) {
				gamma = 0;
			}

    		RdexDose doseGamma = new RdexDose();
            // Below the limit the dose keeps its default uSv and records only minCnt = 1.
            if (gamma>=xGammaValidlyMin) {
            	doseGamma.uSv = (int) gamma;
            } else {
                doseGamma.minCnt = 1;
            }

			if (betaS < 0) {
				betaS = 0;
			}

    		RdexDose doseBetaS = new RdexDose();
            if (betaS>=betaValidlyMin) {
            	doseBetaS.uSv = (int) betaS;
            } else {
                doseBetaS.minCnt = 1;
            }

			if (betaE < 0) {
				betaE = 0;
			}

    		RdexDose doseBetaE = new RdexDose();
            if (betaE>=betaValidlyMin) {
            	doseBetaE.uSv = (int) betaE;
            } else {
                doseBetaE.minCnt = 1;
            }

			if (neutron < 0) {
				neutron = 0;
			}

    		RdexDose doseNeutron = new RdexDose();
            if (neutron>=nthValidlyMin) {
            	doseNeutron.uSv = (int) neutron;
            } else {
                doseNeutron.minCnt = 1;
            }

    		//γ線
	        measurement.doses[0][0].setValue(doseGamma);

	        //β線
	        measurement.doses[0][1].clear();

	        //中性子線
	        measurement.doses[0][2].setValue(doseNeutron);

	        //合計線量
	        doseSum.clear();
	        // Row 0 leaves beta out of both its column 1 and its total, row 1 uses betaE, and row
	        // 2 uses betaS; setMinCountToOne is applied to each total after its sum.
	        RdexDoseUtil.add(doseSum, doseGamma);
	        RdexDoseUtil.add(doseSum, doseNeutron);
	        doseSum.setMinCountToOne();

            measurement.doses[0][4].setValue(doseSum);

    		//γ線
	        measurement.doses[1][0].setValue(doseGamma);

	        //β線
	        measurement.doses[1][1].setValue(doseBetaE);

	        //中性子線
	        measurement.doses[1][2].setValue(doseNeutron);

	        //合計線量
	        doseSum.clear();
	        RdexDoseUtil.add(doseSum, doseGamma);
	        RdexDoseUtil.add(doseSum, doseBetaE);
	        RdexDoseUtil.add(doseSum, doseNeutron);
	        doseSum.setMinCountToOne();

            measurement.doses[1][4].setValue(doseSum);

    		//γ線
	        measurement.doses[2][0].setValue(doseGamma);

	        //β線
	        measurement.doses[2][1].setValue(doseBetaS);

	        //中性子線
	        measurement.doses[2][2].setValue(doseNeutron);

	        //合計線量
	        doseSum.clear();
	        RdexDoseUtil.add(doseSum, doseGamma);
	        RdexDoseUtil.add(doseSum, doseBetaS);
	        RdexDoseUtil.add(doseSum, doseNeutron);
	        doseSum.setMinCountToOne();

            measurement.doses[2][4].setValue(doseSum);

            // Both codes are reset to empty strings on every call.
            measurement.noteCode = "";
            measurement.energyCode = "";
		}

    }

    public void createMeasurementUd812(
    		RdmdDosimeter dosimeter,
            Ud716Reading reading,
            Ud716Reading bgReading,
            RdexMeasurement measurement,
            double xGammaValidlyMin) throws Exception {

		double e1 = (reading.doses[0].exposureUsv - bgReading.doses[0].exposureUsv) * dosimeter.coefficient01;
		double e2 = (reading.doses[1].exposureUsv - bgReading.doses[1].exposureUsv) * dosimeter.coefficient02;
		double e3 = (reading.doses[2].exposureUsv - bgReading.doses[2].exposureUsv) * dosimeter.coefficient03;
		double e4 = (reading.doses[3].exposureUsv - bgReading.doses[3].exposureUsv) * dosimeter.coefficient04;


		// Only the plain mean of the four net elements is used, reported as gamma; for example,
		// 100, 80, 60 and 40 give 70.
		double gamma = (e1 + e2 + e3 + e4) / 4;

		{
			RdexDose doseValueSummary = new RdexDose();

			if (gamma < 0) {
				gamma = 0;
			}

    		RdexDose doseValueGamma = new RdexDose();
            if (gamma>=xGammaValidlyMin) {
            	doseValueGamma.uSv = (int) gamma;
            } else {
                doseValueGamma.minCnt = 1;
            }

	        // clearDose runs before anything is written, so every cell except row 0 columns 0 and 4 keeps
	        // the state clearDose leaves.
	        measurement.clearDose();

            //γ線
            measurement.doses[0][0].setValue(doseValueGamma);

            //合計線量
	        doseValueSummary.clear();
	        doseValueSummary.add(doseValueGamma);

            measurement.doses[0][4].setValue(doseValueSummary);

            measurement.noteCode = "";
            measurement.energyCode = "";

		}
    }

    public void createMeasurement02(
    		RdmdDosimeter dosimeter,
            Ud716Reading reading,
            double k1,
            double k2,
            double k3,
            double k4,
            double k5,
            double bg,
            double x1,
            double x2,
            double x3,
            RdexMeasurement measurement) throws Exception {

		// No background reading is subtracted here; instead, the single value bg is taken from e4
		// inside each gamma-type formula.
		double e1 = (reading.doses[0].exposureUsv) * dosimeter.coefficient01;
		double e2 = (reading.doses[1].exposureUsv) * dosimeter.coefficient02;
		double e3 = (reading.doses[2].exposureUsv) * dosimeter.coefficient03;
		double e4 = (reading.doses[3].exposureUsv) * dosimeter.coefficient04;


        // One doseValue serves every cell and is cleared before each new value is computed.
        RdexDose doseValue = new RdexDose();

        double tmpVal = 0;

		// Gamma-type cells scale e4 minus bg, and beta-type cells scale e1 minus the mean of e2
		// and e3. Rows 0 and 1 test against x1 for gamma and x2 for beta, and row 2 tests both
		// against x3. For example, k3 2, e1 50, e2 20 and e3 30 give 2 * (50 - 25) = 50.
		tmpVal = k1 * (e4-bg);
		doseValue.clear();
		if (tmpVal >= x1) {
	    	doseValue.uSv = (int) tmpVal;
		} else {
		    doseValue.minCnt = 1;
		}

        //合計線量
        measurement.doses[0][0].setValue(doseValue);
        // Row 0 has only the gamma-type value, so that value also fills the row's total in column
        // 4.
        measurement.doses[0][4].setValue(doseValue);

		tmpVal = k2 * (e4-bg);
		doseValue.clear();
		if (tmpVal >= x1) {
	    	doseValue.uSv = (int) tmpVal;
		} else {
		    doseValue.minCnt = 1;
		}

		//γ線量
        measurement.doses[1][0].setValue(doseValue);

		tmpVal = k3 * (e1-(e2+e3)/2);
		doseValue.clear();
		if (tmpVal >= x2) {
	    	doseValue.uSv = (int) tmpVal;
		} else {
		    doseValue.minCnt = 1;
		}

		//β線量
        measurement.doses[1][1].setValue(doseValue);

        //合計線量
        doseValue.clear();

        // Row 1's total is rebuilt from the values just stored in its columns 0 and 1, so those
        // cells must be set before this step.
        doseValue.setValue(measurement.doses[1][0]);
        doseValue.add(measurement.doses[1][1]);

        measurement.doses[1][4].setValue(doseValue);

		tmpVal = k4 * (e4-bg);
		doseValue.clear();
		if (tmpVal >= x3) {
	    	doseValue.uSv = (int) tmpVal;
		} else {
		    doseValue.minCnt = 1;
		}

		//γ線量
        measurement.doses[2][0].setValue(doseValue);

		tmpVal = k5 * (e1-(e2+e3)/2);
		doseValue.clear();
		if (tmpVal >= x3) {
	    	doseValue.uSv = (int) tmpVal;
		} else {
		    doseValue.minCnt = 1;
		}

		//β線量
        measurement.doses[2][1].setValue(doseValue);

        //合計線量
        doseValue.clear();

        // Row 2's total is built the same way, from its freshly stored columns 0 and 1.
        doseValue.setValue(measurement.doses[2][0]);
        doseValue.add(measurement.doses[2][1]);

        measurement.doses[2][4].setValue(doseValue);

        measurement.noteCode = "";
        measurement.energyCode = "";
    }

}

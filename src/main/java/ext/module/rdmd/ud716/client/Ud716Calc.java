/*
 * Turns the four element readings of a dosimeter into gamma, beta and neutron doses and writes
 * them into the dose grid of an RdexMeasurement. Each method scales every element reading by the
 * dosimeter's matching coefficient01 to coefficient04, after subtracting a background taken from a
 * second reading or from one bg value. Every dose then passes the same gate: at or above its
 * threshold it is stored as whole uSv, and below it only minCnt is set to 1. noteCode and
 * energyCode are always left empty.
 */
package ext.module.rdmd.ud716.client;

import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.ud716.model.Ud716Reading;

/**
 * UD-716の線量計算
 */
public class Ud716Calc
{
	/**
	 * UD802の線量値作成
	 * @param 線量計オブジェクト
	 * @param 計測値
	 * @param バックグラウンド計測値
	 * @param 中性子換算係数
	 * @param X線が有効となる最小値
	 * @param β線が有効となる最小値
	 * @param 中性子線が有効となる最小値
	 * @param RDEX測定値
	 */
	public void createMeasurementUd802(
			RdmdDosimeter dosimeter,
			Ud716Reading reading,
			Ud716Reading bgReading,
			double nf,
			double xGammaValidlyMin,
			double betaValidlyMin,
			double nthValidlyMin,
			RdexMeasurement measurement)
		throws Exception
	{
		/**
		 * 計測データ
		 * value = 生値 - バックグラウンド値
		 */
		double e1 = (reading.doses[0].exposureUsv - bgReading.doses[0].exposureUsv) * dosimeter.coefficient01;
		double e2 = (reading.doses[1].exposureUsv - bgReading.doses[1].exposureUsv) * dosimeter.coefficient02;
		double e3 = (reading.doses[2].exposureUsv - bgReading.doses[2].exposureUsv) * dosimeter.coefficient03;
		double e4 = (reading.doses[3].exposureUsv - bgReading.doses[3].exposureUsv) * dosimeter.coefficient04;
		
		/**
		 * 計算用の値
		 */
		double tA = e3 / e2;
		double tB = e1 / e2;
		double tC = e3 / e4;
		double tD = e4 / e2;
		double tE = e1 / e4;
		// tF splits the e1-e4 gap. For example, e1=100, e2=30 and e4=10 give
		// tF=(30-10)/(100-10)≈0.22, which selects the beta branch below; 0.5 or more selects
		// neutron.
		double tF = (e2 - e4) / (e1 - e4);
		/**
		 * 線量値
		 */
		double gamma = 0.0;
		double betaS = 0.0;
		double betaE = 0.0;
		double neutron = 0.0;
		/**
		 * エネルギー判定
		 */
		boolean flg = false;
		// Energy is accepted when e1 is more than eight times e2, or else when e3/e2 is under 1.5
		// and e1/e4 is at least 1.1. If neither holds, all four doses stay 0.0 and each then fails
		// its gate unless that threshold is zero or less.
		if(tB > 8.0) flg = true;
		else
		if(!(tA >= 1.5) && !(tE < 1.1)) flg = true;
		if(flg){
			gamma = e4;
			// The soft factor is 1.95-3.81*tF, and the hard factor is 0.12 only above tF 0.25.
			// With tF≈0.22 and a gap of 90, betaS≈1.103*90≈99.3 and betaE stays 0.
			if(tF < 0.5){
				double bfS = 1.95 - 3.81*tF;
				double bfE = 0.0;
				if(tF > 0.25){
					bfE = 0.12;
				} else {
					bfE = 0.0;
				}
				betaS = bfS * (e1-e4);
				betaE = bfE * (e1-e4);
			} else {
				neutron = nf*(e2-e4);
			}
		}
		/**
		 * 合計
		 */
		RdexDose doseSum = new RdexDose();
		/**
		 * Gamma線量
		 */
		if(gamma < 0.0) gamma = 0.0;
		// Negative values are clamped to 0.0 before the gate, and the cast drops the fraction, so
		// 99.3 is stored as 99. This repeats for each dose, and both beta doses share
		// betaValidlyMin.
		RdexDose doseGamma = new RdexDose();
		if(gamma >= xGammaValidlyMin){
			doseGamma.uSv = (int)gamma;
		} else {
			doseGamma.minCnt = 1;
		}
		/**
		 * Betaソフト線量
		 */
		if(betaS < 0.0) betaS = 0.0;
		RdexDose doseBetaS = new RdexDose();
		if(betaS >= betaValidlyMin){
			doseBetaS.uSv = (int)betaS;
		} else {
			doseBetaS.minCnt = 1;
		}
		/**
		 * Betaハード線量
		 */
		if(betaE < 0.0) betaE = 0.0;
		RdexDose doseBetaE = new RdexDose();
		if(betaE >= betaValidlyMin){
			doseBetaE.uSv = (int)betaE;
		} else {
			doseBetaE.minCnt = 1;
		}
		/**
		 * Nthermal線量
		 */
		if(neutron < 0.0) neutron = 0.0;
		RdexDose doseNeutron = new RdexDose();
		if(neutron >= nthValidlyMin){
			doseNeutron.uSv = (int)neutron;
		} else {
			doseNeutron.minCnt = 1;
		}
		/**
		 * 測定値の設定 Gamma + Neutron + Sum
		 */
		// x + nth
		measurement.doses[0][0].setValue(doseGamma);
		// Row 0 holds gamma and neutron, with column 1 cleared. Row 1 adds the hard beta and row 2
		// the soft beta, and column 4 of each row takes their sum. doseSum is one object reused
		// across rows, so it is cleared before each row's adds.
		measurement.doses[0][1].clear();
		measurement.doses[0][2].setValue(doseNeutron);
		doseSum.clear();
		RdexDoseUtil.add(doseSum,doseGamma);
		RdexDoseUtil.add(doseSum,doseNeutron);
		doseSum.setMinCountToOne();
		measurement.doses[0][4].setValue(doseSum);
		// x + beta + nth
		measurement.doses[1][0].setValue(doseGamma);
		measurement.doses[1][1].setValue(doseBetaE);
		measurement.doses[1][2].setValue(doseNeutron);
		doseSum.clear();
		RdexDoseUtil.add(doseSum,doseGamma);
		RdexDoseUtil.add(doseSum,doseBetaE);
		RdexDoseUtil.add(doseSum,doseNeutron);
		doseSum.setMinCountToOne();
		measurement.doses[1][4].setValue(doseSum);
		// x + soft + nth
		measurement.doses[2][0].setValue(doseGamma);
		measurement.doses[2][1].setValue(doseBetaS);
		measurement.doses[2][2].setValue(doseNeutron);
		doseSum.clear();
		RdexDoseUtil.add(doseSum,doseGamma);
		RdexDoseUtil.add(doseSum,doseBetaS);
		RdexDoseUtil.add(doseSum,doseNeutron);
		doseSum.setMinCountToOne();
		measurement.doses[2][4].setValue(doseSum);
		/**
		 * 注記
		 */
		measurement.noteCode = "";
		/**
		 * エネルギーコード
		 */
		measurement.energyCode = "";
	}
	
	/**
	 * UD812の線量値作成
	 * @param 線量計オブジェクト
	 * @param 計測値
	 * @param バックグラウンド計測値
	 * @param RDEX測定値
	 * @throws Exception 
	 * @param xGammaValidlyMin 
	 */
	public void createMeasurementUd812(
			RdmdDosimeter dosimeter,
			Ud716Reading reading,
			Ud716Reading bgReading,
			RdexMeasurement measurement,
			double xGammaValidlyMin)
		throws Exception
	{
		/**
		 * 計測データ
		 * value = 生値 - バックグラウンド値
		 */
		double e1 = (reading.doses[0].exposureUsv - bgReading.doses[0].exposureUsv) * dosimeter.coefficient01;
		double e2 = (reading.doses[1].exposureUsv - bgReading.doses[1].exposureUsv) * dosimeter.coefficient02;
		double e3 = (reading.doses[2].exposureUsv - bgReading.doses[2].exposureUsv) * dosimeter.coefficient03;
		double e4 = (reading.doses[3].exposureUsv - bgReading.doses[3].exposureUsv) * dosimeter.coefficient04;
		/**
		 * 線量値
		 */
		double gamma = (e1+e2+e3+e4)/4.0;
		/**
		 * 合計
		 */
		RdexDose doseValueSummary = new RdexDose();
		/**
		 * Gamma線量
		 */
		if(gamma < 0.0) gamma = 0.0;
		// Gamma here is the plain mean of the four corrected elements, so 10, 20, 30 and 40 give
		// 25. clearDose then resets every cell before only row 0 columns 0 and 4 are written.
		RdexDose doseValueGamma = new RdexDose();
		if(gamma >= xGammaValidlyMin) {
			doseValueGamma.uSv = (int)gamma;
		} else {
			doseValueGamma.minCnt = 1;
		}
		// 線量値の設定
		// 全情報初期化
		measurement.clearDose();
		// Gammaのみ有効
		measurement.doses[0][0].setValue(doseValueGamma);
		doseValueSummary.clear();
		doseValueSummary.add(doseValueGamma);
		measurement.doses[0][4].setValue(doseValueSummary);
		// 注記
		measurement.noteCode = "";
		// エネルギーコード
		measurement.energyCode = "";
	}

	/**
	 * 線量値作成(K1～K5定数方式)
	 * @param 線量計オブジェクト
	 * @param 計測値
	 * @param K1定数
	 * @param K2定数
	 * @param K3定数
	 * @param K4定数
	 * @param K5定数
	 * @param バックグラウンド値
	 * @param ガンマ用有効値(uSv)
	 * @param K3ベータ用有効値
	 * @param K4, K5用有効値
	 * @param RDEX測定値
	 */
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
			RdexMeasurement measurement)
		throws Exception
	{
		/**
		 * 計測データ
		 */
		double e1 = reading.doses[0].exposureUsv * dosimeter.coefficient01;
		// No background reading is subtracted here. The single bg value comes off e4 alone, in the
		// K1, K2 and K4 terms.
		double e2 = reading.doses[1].exposureUsv * dosimeter.coefficient02;
		double e3 = reading.doses[2].exposureUsv * dosimeter.coefficient03;
		double e4 = reading.doses[3].exposureUsv * dosimeter.coefficient04;
		/**
		 * 線量値
		 */
		RdexDose doseValue = new RdexDose();
		/**
		 * ガンマ
		 */
		double tmpVal = 0.0;
		// One RdexDose is cleared and refilled for each term. There is no clamp to zero, and gamma
		// fills both column 0 and the column 4 total of row 0.
		tmpVal = k1 * (e4 - bg);
		doseValue.clear();
		if(tmpVal >= x1){
			doseValue.uSv = (int)tmpVal;
		} else {
			doseValue.minCnt = 1;
		}
		measurement.doses[0][0].setValue(doseValue);
		measurement.doses[0][4].setValue(doseValue);
		/**
		 * ベータ(K2, K3)
		 */
		tmpVal = k2 * (e4 - bg);
		doseValue.clear();
		if(tmpVal >= x1){
			doseValue.uSv = (int)tmpVal;
		} else {
			doseValue.minCnt = 1;
		}
		measurement.doses[1][0].setValue(doseValue);
		// K3 scales e1 minus the mean of e2 and e3: k3=2, e1=50, e2=10 and e3=20 give
		// 2*(50-15)=70, stored if x2 is at most 70.
		tmpVal = k3*(e1 - (e2+e3)/2.0);
		doseValue.clear();
		if(tmpVal >= x2){
			doseValue.uSv = (int)tmpVal;
		} else {
			doseValue.minCnt = 1;
		}
		measurement.doses[1][1].setValue(doseValue);
		// Column 4 is built from the two cells just written: column 0 is copied in and column 1 is
		// added.
		doseValue.clear();
		doseValue.setValue(measurement.doses[1][0]);
		doseValue.add(measurement.doses[1][1]);
		measurement.doses[1][4].setValue(doseValue);
		/**
		 * ベータ(K4, K5)
		 */
		tmpVal = k4*(e4 - bg);
		doseValue.clear();
		if(tmpVal >= x3){
			doseValue.uSv = (int)tmpVal;
		} else {
			doseValue.minCnt = 1;
		}
		measurement.doses[2][0].setValue(doseValue);
		tmpVal = k5*(e1 - (e2+e3)/2.0);
		doseValue.clear();
		if(tmpVal >= x3){
			doseValue.uSv = (int)tmpVal;
		} else {
			doseValue.minCnt = 1;
		}
		measurement.doses[2][1].setValue(doseValue);
		doseValue.clear();
		doseValue.setValue(measurement.doses[2][0]);
		doseValue.add(measurement.doses[2][1]);
		measurement.doses[2][4].setValue(doseValue);
		/**
		 * 注記
		 */
		measurement.noteCode = "";
		/**
		 * エネルギーコード
		 */
		measurement.energyCode = "";
	}
}

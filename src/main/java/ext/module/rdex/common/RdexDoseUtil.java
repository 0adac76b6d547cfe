/*
 * Static helpers for RdexDose values, each holding a nullable whole-uSv dose and a minimum
 * significant count (minCnt). The add, subtract and max methods change or pick from existing
 * doses, and the summary builders start a fresh accumulator and feed every record through add.
 * parseDose runs a character state machine that turns text such as "7.92 (3M)" into a dose, and
 * toString renders doses back in several modes. Date helpers convert yyyyMMdd integers to and from
 * RdexDate, and separateOrd1Dose uses them to split summaries at the end of the first ordinance
 * period.
 */
package ext.module.rdex.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcSIUnit;
import ext.module.rdex.model.RdexDate;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexEvaluationSummary;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.model.RdexMeasurementSummary;
import ext.module.rdex.model.RdexSummaryDose;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nlc.module.rdex.common.RdexOrdinanceConstants;

public final class RdexDoseUtil
{
	private RdexDoseUtil() {}


	/**
	 * 線量情報のインクリメント演算を行う．
	 * @param   dose1 線量情報（可変）
	 * @param   uSv 加算する線量値（x 1 [uSv]）
	 * @param   minCnt 加算する最小有意計数
	 * @throws  Exception
	 */
	public static void add(RdexDose dose1, Integer uSv, int minCnt) throws Exception
	{
		if(dose1 == null) { return; }
		// uSv stays null only when both sides are null; otherwise a null side counts as 0, so null
		// + 5 gives 5. minCnt is always accumulated, whatever the uSv values are.
		if((dose1.uSv != null) || (uSv != null))
		{
			int uSv1 = 0;
			if(dose1.uSv != null) { uSv1 = dose1.uSv.intValue(); }
			int uSv2 = 0;
			if(uSv != null) { uSv2 = uSv.intValue(); }
			dose1.uSv = uSv1 + uSv2;
		}
		dose1.minCnt += minCnt;
	}
	
	/**
	 * 線量情報のインクリメント演算を行う．
	 * @param   dose1 線量情報（可変）
	 * @param   dose2 線量情報（不変）
	 * @throws  Exception
	 */
	public static void add(RdexDose dose1, RdexDose dose2) throws Exception
	{
		// If either dose is null the call does nothing, so sum silently skips null elements.
		if((dose1 == null) || (dose2 == null)) { return; }
		add(dose1, dose2.uSv, dose2.minCnt);
	}
	
	/**
	 * 複数の線量情報を足し合わせる．
	 * @param   doses 線量情報リスト．
	 * @return  足し合わされた線量情報．
	 * @throws  Exception
	 */
	public static RdexDose sum(RdexDose... doses) throws Exception
	{
		// Accumulates into a new dose, so no argument is modified; with no arguments the result is
		// a freshly constructed RdexDose.
		RdexDose dose = new RdexDose();
		for(int i=0; i<doses.length; i++)
		{
			add(dose, doses[i]);
		}
		return dose;
	}
	
	/**
	 * 線量情報のデクリメント演算を行う．
	 * @param   dose1 線量情報（可変）
	 * @param   uSv 減算する線量値（x 1 [uSv]）
	 * @param   minCnt 減算する最小有意計数
	 * @throws  Exception
	 */
	public static void subtract(RdexDose dose1, Integer uSv, int minCnt) throws Exception
	{
		if(dose1 == null) { return; }
		// Uses the same null rule as add, so null - 4 gives -4; the result can go negative, and so
		// can minCnt.
		if((dose1.uSv != null) || (uSv != null))
		{
			int uSv1 = 0;
			if(dose1.uSv != null) { uSv1 = dose1.uSv.intValue(); }
			int uSv2 = 0;
			if(uSv != null) { uSv2 = uSv.intValue(); }
			dose1.uSv = uSv1 - uSv2;
		}
		dose1.minCnt -= minCnt;
	}
	
	/**
	 * 線量情報のデクリメント演算を行う．
	 * @param   dose1 線量情報（可変）
	 * @param   uSv 減算する線量値（x 1 [uSv]）
	 * @throws  Exception
	 */
	public static void subtract(RdexDose dose1, Integer uSv) throws Exception
	{
		// Subtracting 0 leaves minCnt unchanged and adjusts only uSv.
		subtract(dose1, uSv, 0);
	}
	
	/**
	 * 線量情報のデクリメント演算を行う．
	 * @param   dose1 線量情報（可変）
	 * @param   dose2 線量情報（不変）
	 * @throws  Exception
	 */
	public static void subtract(RdexDose dose1, RdexDose dose2) throws Exception
	{
		if((dose1 == null) || (dose2 == null)) { return; }
		subtract(dose1, dose2.uSv, dose2.minCnt);
	}
	
	/**
	 * 2つの線量情報から最大の物を返す．
	 * 同じ線量値を持つとき，最小計数が大きい方を優先する．
	 * @param   dose1 線量情報．
	 * @param   dose2 線量情報．
	 * @return  最大の線量を持つ．
	 * @throws  Exception
	 */
	public static RdexDose max(RdexDose dose1, RdexDose dose2) throws Exception
	{
		// Both arguments are dereferenced, so neither may be null. A null uSv compares as 0, so a
		// dose with null uSv and minCnt 3 beats one with uSv 0 and minCnt 1. A full tie returns
		// dose1.
		int value1 = 0;
		if(dose1.uSv != null) { value1 = dose1.uSv.intValue(); }
		int value2 = 0;
		if(dose2.uSv != null) { value2 = dose2.uSv.intValue(); }
		
		if(value1 > value2)      { return dose1; }
		else if(value1 < value2) { return dose2; }
		
		if(dose1.minCnt >= dose2.minCnt) {return dose1;}
		
		return dose2;
	}
	
	/**
	 * 複数の線量情報から最大の物を返す．
	 * 最大線量を持つものが同じ線量値を持つとき，最小計数が大きい方を優先する．
	 * @param   doses 線量情報リスト．
	 * @return  最大の線量を持つ．
	 * @throws  Exception
	 */
	public static RdexDose max(RdexDose... doses) throws Exception
	{
		// An empty array throws at doses[0]. The left fold keeps the earlier element on a full
		// tie, so the first of several equal maxima is returned.
		if(doses.length == 1) {return doses[0];}

		RdexDose dose = doses[0];
		for(int i=1; i<doses.length; i++)
		{
			dose = max(dose, doses[i]);
		}
		return dose;

	}
	
	/**
	 * 線量を最小有意計数に変換する．
	 * ただし，単位線量情報の生値は無効に設定される．
	 * @param  dose 線量情報．
	 */
	public static void setMinimam(RdexDose dose) throws Exception
	{
		// Overwrites any earlier count with 1 instead of adding to it.
		dose.uSv   = null;
		dose.minCnt = 1;
	}
	
	// 解析状態
	protected static final int TPM_init           = -1;
	/**
	 * Parser states: TPM_init before anything significant is read, TPM_numberValue while the dose
	 * digits are collected, and TPM_minimumCount after the number ends or an M or '(' is seen.
	 */
	protected static final int TPM_numberValue    = 11;
	protected static final int TPM_minimumCount   = 21;
	
	/**
	 * 統一単位での線量の文字列表現からの解析を行う．
	 * @param  dose 線量情報．
	 * @param  value 統一単位での線量文字列表現．
	 * @param  unitPrefix 文字列表現に示されている線量値に示されている定数値単位接頭語の記号
	 * @throws Exception
	 */
	public static void parseDose(RdexDose dose, CharSequence value, CharSequence unitPrefix) throws Exception
	{
		// Clearing first means empty input returns with the dose in its cleared state, and earlier
		// contents never leak into a new parse.
		dose.clear();
		
		if(BcStringUtil.isEmpty(value)) { return; }

		StringBuilder tmpStrBuf = new StringBuilder(40);
		BigDecimal    tmpBd     = null;
		char preChar = '\0', curChar = '\0';
		// pos starts at -1 because the loop increments before reading, so the first pass reads
		// index 0.
		int  pos = -1, mode = TPM_init;
		
		int      tmpMinCnt = 0;
		int  minCharCount  = 0;
		while(true)
		{
			pos++;
			// The loop runs two steps past the last character. At pos == length a synthetic space
			// is fed so a pending number is flushed, and at pos > length a pending count is
			// finalised and the loop exits.
			if(pos > value.length())
			{
				switch (mode)
				{
					case TPM_minimumCount:
						// Count digits that were collected are parsed; a lone M with no digits
						// means count 1, so "M" yields minCnt 1 and a null uSv.
						if(BcStringUtil.isEmpty(tmpStrBuf) == false)
						{
							tmpMinCnt = BcNumberUtil.parseInteger(tmpStrBuf.toString());
						}
						else if(minCharCount == 1)
						{
							tmpMinCnt = 1;
						}
						break;
					default:
						break;
				}
				break;
			}
			
			if(pos == value.length())
			{
				curChar = ' ';
			}
			else
			{
				curChar =  value.charAt(pos);
			}
			
			switch(mode)
		    {
			  case TPM_init:
				  switch (curChar)
				  {
					// A sign, point or digit starts a dose number. A '(' or M goes straight to
					// count mode, so "(2M)" yields minCnt 2 with no uSv.
					case '+': case '-': case '.': 
					case '0': case '1': case '2': case '3': case '4': 
					case '5': case '6': case '7': case '8': case '9': 
					    tmpStrBuf.append(curChar);
					    mode  =  TPM_numberValue;
					    break;
					case ' ':
						break;
					case '(':
						mode  =  TPM_minimumCount;
						break;
					case 'M': case 'm':
						minCharCount++;
						mode  =  TPM_minimumCount;
						break;
					default:
						throw new Exception("被ばく線量値の解析処理において例外発生：\""+value.toString()+"\"");
				  }
				  break;
					
			  case TPM_numberValue:
					switch (curChar)
					{
					case '+': case '-': case '.': case ',':
					case '0': case '1': case '2': case '3': case '4': 
					case '5': case '6': case '7': case '8': case '9': 
						tmpStrBuf.append(curChar);
						break;
					// The number ends here and is rescaled from unitPrefix to the "u" prefix. For
					// "7.92 (3M)" with prefix m, 7.92 is rescaled, then '(' is skipped, "3" is
					// collected, the M is counted and ')' is skipped, giving minCnt 3.
					case ' ': case '(':
						tmpBd = new BigDecimal(tmpStrBuf.toString());
						tmpBd = BcSIUnit.convUnitPrefix(tmpBd, unitPrefix, "u");
						tmpStrBuf.delete(0,tmpStrBuf.length());
						mode  =  TPM_minimumCount;
						break;
					// For "3M" the digits are read as the count. The buffer is not cleared, so the
					// end-of-input step parses the same "3" again and gets the same value.
					case 'M': case 'm':
						minCharCount++;
						tmpMinCnt = BcNumberUtil.parseInteger(tmpStrBuf.toString());
						mode  =  TPM_minimumCount;
						break;
					default:
						throw new Exception("被ばく線量値の解析処理において例外発生：\""+value.toString()+"\"");
					}
					break;
					
			  case TPM_minimumCount:
				  switch (curChar)
				  {
					case ',':
					case '0': case '1': case '2': case '3': case '4': 
					case '5': case '6': case '7': case '8': case '9': 
						tmpStrBuf.append(curChar);
						break;
					case 'M': case 'm':
						// Any second M throws, including an M after one already consumed in
						// TPM_init or TPM_numberValue.
						if(minCharCount > 0)
						{
							throw new Exception("被ばく線量値の解析処理において例外発生：検出限界未満記号 \"M\" が複数含まれています。");
						}
						minCharCount++;
						break;
					case ' ': case '(': case ')':
						break;
					default: 
						throw new Exception("被ばく線量値の解析処理において例外発生：\""+value.toString()+"\"");
				  }
				  break;
		    }
			preChar = curChar;
		}
		// BigDecimal.intValue drops any fractional part left after rescaling, so uSv keeps only
		// whole units.
		if(tmpBd != null)
		{
			dose.uSv    = tmpBd.intValue();
		}
		dose.minCnt = tmpMinCnt;
	}
	
	/**
	 * 統一単位での線量の文字列表現からの解析を行う．
	 * @param  dose 線量情報．
	 * @param  value 統一単位での線量文字列表現．
	 * @throws Exception
	 */
	public static void parseDose(RdexDose dose, String value) throws Exception
	{
		// Delegates with a fixed prefix symbol, so the numbers in the text are rescaled from that
		// prefix to "u".
		parseDose(dose, value, "\u03bc");
	}
	
	/**
	 * [mSv] 単位での線量の文字列表現からの解析を行う．
	 * @param  dose 線量情報．
	 * @param  value [mSv] 単位での線量文字列表現．
	 * @throws Exception
	 */
	public static void parseDose_mSv(RdexDose dose, String value) throws Exception
	{
		// Text in mSv form is rescaled from the m prefix, so "7.92" becomes a whole-number uSv
		// value.
		parseDose(dose, value, "m");
	}
	
	/**
	 * These are the format selectors for toString(Integer, int, int), and the trailing comments
	 * show sample output. TM_general_mSv matches no case, so it uses the default branch.
	 */
	public static final int TM_general_mSv       = 0;// 7.92 (3M)
	public static final int TM_summary_mSv       = 11;// 7.92 (3M)
	public static final int TM_numberOnly_mSv    = 21;// 7.92
	public static final int TM_minimumCountOnly  = 31;// 3M
	public static final int TM_depthSummary_mSv  = 41;// 7.92
	public static final int TM_withUnit_mSv      = 51;// 7.92(mSv) (3M)
	public static final int TM_numberSummary_mSv = 61;// 7.92
	
	/**
	 * The number of fractional digits passed to BcNumberUtil.toString when a dose is printed in
	 * mSv.
	 */
	public static final int    decimalPositionAtMSV     = 2;
	
	/**
	 * 数値の文字列表現から線量の文字列表現を返す．
	 * @param   uSv 有意数値（x 1 [uSv]）．
	 * @param   minCnt 最小有意計数．
	 * @param   mode    TM_summary_mSv : ~ x.xx (3M) 表記形式
	 *                  TM_numberOnly_mSv : x.xx ~ 表記形式（単位を書かない）
	 *                  TM_minimumCountOnly : 3M ~ 表記形式　
	 * @return  文字列表現．
	 * @throws  Exception
	 */
	public static String toString(Integer uSv, int minCnt, int mode) throws Exception
	{
		// Returns null rather than an empty string when there is nothing to show, whatever the
		// mode.
		if((uSv==null) && (minCnt==0)) { return null; }
		
		StringBuilder sb = new StringBuilder();
		switch (mode)
		{
			// Always prints both parts. A set uSv with minCnt 0 still prints "(0M)", and a null
			// uSv prints as zero with the count.
			case TM_summary_mSv:
				if(uSv != null)
				{
					BigDecimal bigDecimal = BcSIUnit.convUnitPrefix(uSv, "u", "m");
					sb.append(BcNumberUtil.toString(bigDecimal, decimalPositionAtMSV));
					sb.append(" ");
					sb.append("(");
					sb.append(Integer.toString(minCnt));
					sb.append('M');
					sb.append(")");
				}
				else
				{
					double doubleValue = 0;
					sb.append(BcNumberUtil.toString(doubleValue, decimalPositionAtMSV));
					sb.append(" ");
					sb.append("(");
					sb.append(BcNumberUtil.toString(minCnt));
					sb.append('M');
					sb.append(")");
				}
				break;
			// Prints the number only, or a bare M when only a count exists; the count digits are
			// never printed here.
			case TM_depthSummary_mSv:
				if(uSv != null)
				{
					BigDecimal bigDecimal = BcSIUnit.convUnitPrefix(uSv, "u", "m");
					sb.append(BcNumberUtil.toString(bigDecimal, decimalPositionAtMSV));
				}
				else if(minCnt > 0)
				{
					sb.append('M');
				}
				break;
			case TM_numberOnly_mSv:
				if(uSv != null)
				{
					BigDecimal bigDecimal = BcSIUnit.convUnitPrefix(uSv, "u", "m");
					// BigDecimal.toString is used without the fixed fractional digits, so the
					// scale comes from the conversion result.
					sb.append(bigDecimal.toString());
				}
				break;
			// A null uSv prints as zero at the fixed fractional digits; the count is ignored.
			case TM_numberSummary_mSv:
				if(uSv != null)
				{
					BigDecimal bigDecimal = BcSIUnit.convUnitPrefix(uSv, "u", "m");
					sb.append(BcNumberUtil.toString(bigDecimal, decimalPositionAtMSV));
				}
				else
				{
					double doubleValue = 0;
					sb.append(BcNumberUtil.toString(doubleValue, decimalPositionAtMSV));
				}
				break;
			// Gives an empty string when minCnt is not positive.
			case TM_minimumCountOnly:
				if(minCnt > 0)
				{
					sb.append(BcNumberUtil.toString(minCnt));
					sb.append('M');
				}
				break;
			// Both parts are optional and independent, so a count with no uSv gives " (3M)" with a
			// leading space.
			case TM_withUnit_mSv:
				if(uSv != null)
				{
					BigDecimal bigDecimal = BcSIUnit.convUnitPrefix(uSv, "u", "m");
					sb.append(BcNumberUtil.toString(bigDecimal, decimalPositionAtMSV));
					sb.append("(mSv)");
				}
				if(minCnt > 0)
				{
					sb.append(" ");
					sb.append('(');
					sb.append(BcNumberUtil.toString(minCnt));
					sb.append('M');
					sb.append(')');
				}
				break;
			// A count of 1 with no uSv renders as just "M" and larger counts as "3M". parseDose
			// reads both forms back to the same minCnt.
			default:
				if(uSv != null)
				{
					BigDecimal bigDecimal = BcSIUnit.convUnitPrefix(uSv, "u", "m");
					sb.append(BcNumberUtil.toString(bigDecimal, decimalPositionAtMSV));

					if(minCnt > 0)
					{
						sb.append(" ");
						sb.append('(');
						sb.append(BcNumberUtil.toString(minCnt));
						sb.append('M');
						sb.append(')');
					}
				}
				else
				{
					if(minCnt == 1)
					{
						sb.append('M');
					}
					else if(minCnt > 1)
					{
						sb.append(BcNumberUtil.toString(minCnt));
						sb.append('M');
					}
				}
				break;
		}
		return sb.toString();
	}
	
	/**
	 * 線量情報から文字列表現を得る．
	 * @param   dose 線量情報．
	 * @param   mode 表記形式．
	 * @return  文字列表現．
	 * @throws  Exception
	 */
	public static String toString(RdexDose dose, int mode) throws Exception
	{
		// dose must not be null; its fields are read directly.
		return RdexDoseUtil.toString(dose.uSv, dose.minCnt, mode);
	}
	
	/**
	 * 線量情報から [mSv] 単位での一般表記形式の文字列表現を得る．
	 * @param   dose 線量情報
	 * @return  文字列表現
	 * @throws  Exception
	 */
	public static String toMSv_gen(RdexDose dose) throws Exception
	{
		return RdexDoseUtil.toString(dose, TM_general_mSv);
	}

	/**
	 * 線量サマリから合計値を算出する．
	 * @param  summaryDoseCollection 線量サマリ．
	 * @return サマリの合計．
	 * @throws Exception
	 */
	public static RdexSummaryDose calcSummary(Collection<RdexSummaryDose> summaryDoseCollection) throws Exception
	{
		// Dose values are summed with add. startDate becomes the smallest positive start and
		// endDate the largest end. An empty collection returns a freshly constructed summary.
		RdexSummaryDose summaryDoseSum = new RdexSummaryDose();
		
		for(RdexSummaryDose summaryDose : summaryDoseCollection)
		{
			add(summaryDoseSum.dose, summaryDose.dose);
			
			// Non-positive starts are treated as absent: starts 0, B and A with A < B give A, and
			// the 0 is never chosen.
			if(summaryDose.startDate>0)
			{
				if(summaryDoseSum.startDate<=0)
				{
					summaryDoseSum.startDate = summaryDose.startDate;
				}
				else if(summaryDose.startDate < summaryDoseSum.startDate)
				{
					summaryDoseSum.startDate = summaryDose.startDate;
				}
			}
			
			summaryDoseSum.endDate = Math.max(summaryDoseSum.endDate, summaryDose.endDate);
		}
		return summaryDoseSum;
	}
	
	/**
	 * 測定記録から測定サマリを作る
	 * @param  measurementCollection 測定記録
	 * @return 測定サマリ
	 * @throws Exception
	 */
	public static RdexMeasurementSummary calcMeasurementSummary(Collection<RdexMeasurement> measurementCollection) throws Exception
	{
		RdexMeasurementSummary measurementSummary =  new RdexMeasurementSummary();
		
		for(RdexMeasurement measurement : measurementCollection)
		{
			measurementSummary.dataCount++;
			
			// Dates fold with Math.min and Math.max from the summary's initial values, unlike
			// calcSummary, which ignores non-positive starts.
			measurementSummary.startDate = Math.min(measurementSummary.startDate, measurement.startDate);
			measurementSummary.endDate = Math.max(measurementSummary.endDate, measurement.endDate);
			
			if(measurementSummary.dataCount==1)
			{
				// dosimeterId comes from the first record only; later records never change it.
				measurementSummary.dosimeterId = measurement.dosimeterId;
			}
			
			// Adds the 3x5 dose grid element by element. Both grids must be at least that size,
			// and a null cell on either side is skipped by add.
			for(int i=0; i<3; i++) {for(int j=0; j<5; j++)
			{
				RdexDose dose1 = measurementSummary.doses[i][j];
				RdexDose dose2 = measurement.doses[i][j];
				add(dose1, dose2);
			}}
		}
		return measurementSummary;
	}
	
	/**
	 * 評価記録から評価サマリを作る
	 * @param  evaluationCollection 評価記録
	 * @return 評価サマリ
	 * @throws Exception
	 */
	public static RdexEvaluationSummary calcEvaluationSummary(Collection<RdexEvaluation> evaluationCollection) throws Exception
	{
		RdexEvaluationSummary evaluationSummary =  new RdexEvaluationSummary();
		
		for(RdexEvaluation evaluation : evaluationCollection)
		{
			evaluationSummary.dataCount++;
			
			evaluationSummary.startDate = Math.min(evaluationSummary.startDate, evaluation.startDate);
			evaluationSummary.endDate = Math.max(evaluationSummary.endDate, evaluation.endDate);
			
			// Adds the five dose slots element by element, with the same null rule as the
			// measurement grid.
			for(int i=0; i<5; i++)
			{
				RdexDose dose1 = evaluationSummary.doses[i];
				RdexDose dose2 = evaluation.doses[i];
				add(dose1, dose2);
			}
		}
		return evaluationSummary;
	}
	
	public static RdexDate toDate(int yyyyMMdd) throws Exception
	{
		// Zero-pads to eight characters and slices into year, month and day. A value ending in 00
		// gives dd 0, which parseStartDate later maps to day 1.
		String str = BcStringUtil.fillPrefix(Integer.toString(yyyyMMdd), "yyyyMMdd".length(), '0');
		
		RdexDate rdexDate = new RdexDate();
		rdexDate.yyyy = Short.parseShort(str.substring(0,4));
		rdexDate.mm = Short.parseShort(str.substring(4,6));
		rdexDate.dd = Short.parseShort(str.substring(6,8));
		
		return rdexDate;
	}
	
	public static int toYyyyMMdd(RdexDate rdexDate) throws Exception
	{
		return BcTimeUtil.toYyyyMMdd(rdexDate.yyyy, rdexDate.mm, rdexDate.dd);
	}
	
	/**
	 * Builds "yyyy/mm/dd". Any field that is not positive becomes blanks of the same width, and
	 * its '/' becomes a space, so the text stays ten characters long.
	 */
	public static String toString(RdexDate rdexDate) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		
		if(rdexDate.yyyy>0)
		{
			sb.append(BcStringUtil.fillPrefix(rdexDate.yyyy, 4, '0'));
		}
		else
		{
			sb.append(BcStringUtil.fillPrefix("", 4, ' '));
		}
		
		if(rdexDate.mm>0)
		{
			sb.append('/');
			sb.append(BcStringUtil.fillPrefix(rdexDate.mm, 2, '0'));
		}
		else
		{
			sb.append(' ');
			sb.append(BcStringUtil.fillPrefix("", 2, ' '));
		}
		
		if(rdexDate.dd>0)
		{
			sb.append('/');
			sb.append(BcStringUtil.fillPrefix(rdexDate.dd, 2, '0'));
		}
		else
		{
			sb.append(' ');
			sb.append(BcStringUtil.fillPrefix("", 2, ' '));
		}
		return sb.toString();
	}
	
	public static String toString(Integer yyyyMMdd) throws Exception
	{
		RdexDate rdexDate = null;
		// A null value formats a freshly constructed RdexDate instead of throwing.
		if(yyyyMMdd!=null)
		{
			rdexDate = toDate(yyyyMMdd);
		}
		else
		{
			rdexDate = new RdexDate();
		}
		return toString(rdexDate);
	}
	
	public static RdexSummaryDose[] calcOrd1DoseSummary(Collection<RdexSummaryDose> summaryDoseCollection) throws Exception
	{
		// The unchecked casts depend on separateOrd1Dose returning the first-period list at index
		// 0 and the other list at index 1. The result uses the same order.
		Object[] ret1 = separateOrd1Dose(summaryDoseCollection);
		List<RdexSummaryDose> summaryDoseListOrd1  = (List<RdexSummaryDose>)ret1[0];
		List<RdexSummaryDose> summaryDoseListOther = (List<RdexSummaryDose>)ret1[1];
		
		RdexSummaryDose ord1Dose  = calcSummary(summaryDoseListOrd1);
		RdexSummaryDose otherDose = calcSummary(summaryDoseListOther);
		
		RdexSummaryDose[] ret2 = {ord1Dose, otherDose};
		return ret2;
	}

	public static Object[] separateOrd1Dose(Collection<RdexSummaryDose> summaryDoseCollection) throws Exception
	{
		// Each summary goes into exactly one of the two lists, keeping the input order.
		List<RdexSummaryDose> summaryDoseListOrd1  = new ArrayList<RdexSummaryDose>();
		List<RdexSummaryDose> summaryDoseListOther = new ArrayList<RdexSummaryDose>();
		
		for(RdexSummaryDose summaryDose : summaryDoseCollection)
		{
			// Day 0 in a start is normalised to day 1, but ends are not normalised. An end of 0
			// fails the endDate > 0 test and falls to case (c).
			int startDate = parseStartDate(summaryDose.startDate);
			int endDate   = parseEndDate(summaryDose.endDate);
			
			// (a) 第1期間の終了日より後に開始
			if(startDate > RdexOrdinanceConstants.ORDINANCE_1_endDate)
			{
				summaryDoseListOther.add(summaryDose);
			}
			// (b) 第1期間の終了日までに終了
			else if( (endDate > 0) && (endDate <= RdexOrdinanceConstants.ORDINANCE_1_endDate) )
			{
				summaryDoseListOrd1.add(summaryDose);
			}
			// (c) 第1期間の終了日を跨ぐ，または終了日なし
			else
			{
				summaryDoseListOther.add(summaryDose);
			}
		}
		Object[] ret = {summaryDoseListOrd1, summaryDoseListOther};
		
		return ret;
	}
	
	public static int parseStartDate(int yyyyMMdd) throws Exception
	{
		RdexDate rdexDate = toDate(yyyyMMdd);
		
		// A start with no day is read as the first day of its month, so it can be compared against
		// the period's end date.
		if(rdexDate.dd<=0)
		{
			rdexDate.dd = 1;
		}
		
		return toYyyyMMdd(rdexDate);
	}
	
	public static int parseEndDate(int yyyyMMdd) throws Exception
	{
		// Round-trips through RdexDate, which normalises only the format and leaves a day of 0 as
		// it is.
		RdexDate rdexDate = toDate(yyyyMMdd);
		return toYyyyMMdd(rdexDate);
	}

}

/*
 * Electrical-regulation report whose reporting period starts at the month the business context
 * names as the start of the fiscal year.
 */
package ext.module.mdcu.rmo;

import ext.module.entp.model.EntpBusinessContext;

/**
 * 電リ則報告書。
 * 
 */
public class MdcuDenrisokuReportRMO extends MdcuAbstractDenrisokuReportRMO {

	/**
	 * コンストラクタ。
	 * 
	 * @throws Exception
	 */
	public MdcuDenrisokuReportRMO() throws Exception {

		periodBeginMonthId = EntpBusinessContext.getInstance().startMonthIdOfFiscalYear;

	}

}

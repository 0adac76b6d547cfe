/*
 * Holds the two inputs of a checkup search, a date range and a judgement text, and turns them into
 * an MdcuMedicalCheckupCondition. The constructor presets the range to the current fiscal year
 * taken from EntpBusinessContext. getControlUnitList pairs each input with its label for a host
 * form, and getCondition reads the values back from those same components.
 */
package ext.module.zctm.z003.swg;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcResult;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuMedicalCheckupCondition;

import java.util.ArrayList;
import java.util.List;

public class Z301MedicalCheckupConditionSet {

	SwgPeriodPanel judgementPeriodPanel = new SwgPeriodPanel(1);

	SwgTextField judgementTextField = new SwgTextField();

	public Z301MedicalCheckupConditionSet() throws Exception {
		// The defaults are written as text into both date fields, so until the user edits them a
		// search covers the current fiscal year.
		this.judgementPeriodPanel.dateTimeField1.setText(EntpBusinessContext.getInstance().currentFiscalYearStartDate);
		this.judgementPeriodPanel.dateTimeField2.setText(EntpBusinessContext.getInstance().currentFiscalYearEndDate);
	}

	public List<SwgComponentUnit> getControlUnitList() throws Exception {
		List<SwgComponentUnit> controlUnitList = new ArrayList<SwgComponentUnit>();

		SwgComponentUnit controlUnit = new SwgComponentUnit(new SwgLabel("健診判定・受講日"), this.judgementPeriodPanel);
		controlUnitList.add(controlUnit);

		// The fields are created once per instance, so repeated calls return new units that wrap
		// the same components and set the same width again.
		SwgUtil.setPreferredWidth(this.judgementTextField, 200);
		controlUnit = new SwgComponentUnit(new SwgLabel(MdcuWords.getInstance().健診適格判定文), this.judgementTextField);
		controlUnitList.add(controlUnit);

		return controlUnitList;
	}

	public BcResult validate() throws Exception {
		// Nothing is checked; a fresh BcResult is returned with nothing added to it.
		BcResult result = new BcResult();
		return result;
	}

	public MdcuMedicalCheckupCondition getCondition() throws Exception {
		MdcuMedicalCheckupCondition medicalCheckupCondition = new MdcuMedicalCheckupCondition();

		// Both ends of the range are taken from the fields' calendars and converted by
		// BcTimeUtil.toYyyyMMdd, while the judgement text is taken exactly as typed.
		medicalCheckupCondition.judgementDate1 = BcTimeUtil.toYyyyMMdd(this.judgementPeriodPanel.dateTimeField1.getCalendar());
		medicalCheckupCondition.judgementDate2 = BcTimeUtil.toYyyyMMdd(this.judgementPeriodPanel.dateTimeField2.getCalendar());

		medicalCheckupCondition.judgement = this.judgementTextField.getText();

		return medicalCheckupCondition;
	}

}

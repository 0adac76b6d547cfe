/*
 * Gathers worker search criteria (an enterprise, three date ranges and two combo-box
 * classifications) and converts them into an RdwkWorkerCondition. The constructor fills each combo
 * with a "not specified" entry followed by names looked up through RdwkWords. It also presets the
 * registration-period range to the current fiscal year. getControlUnitList hands the enterprise
 * control, that range and both combos to a host form. getCondition reads all of them, along with
 * the registration and cancellation date panels.
 */
package ext.module.zctm.z003.swg;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgPeriodPanel;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.common.RdwkWords;
import ext.module.rdwk.model.RdwkWorkerCondition;

import java.awt.Dimension;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Z301WorkerConditionSet implements Serializable {

	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();

	SwgPeriodPanel a1PeriodPanel = new SwgPeriodPanel(1);

	SwgPeriodPanel registPeriodPanel = new SwgPeriodPanel(1);

	SwgPeriodPanel cancelPeriodPanel = new SwgPeriodPanel(1);

	SwgComboBox registrationClassCombo = new SwgComboBox();

	SwgComboBox qualificationCombo = new SwgComboBox();

	public Z301WorkerConditionSet() throws Exception {
		// This entry takes index 0, so the name for workerRegistrationClassIds[n-1] sits at combo
		// index n; the qualification combo below follows the same scheme.
		this.registrationClassCombo.addItem(BcWords.getInstance().notSpecified);
		String name;
		for (int i = 0; i < RdwkConstants.workerRegistrationClassIds.length; i++) {
			name = RdwkWords.getInstance().getWorkerRegistrationClassName(RdwkConstants.workerRegistrationClassIds[i]);
			this.registrationClassCombo.addItem(name);
		}

		this.qualificationCombo.addItem(BcWords.getInstance().notSpecified);
		for (int i = 0; i < RdwkConstants.qualificationIds.length; i++) {
			name = RdwkWords.getInstance().getQualificationName(RdwkConstants.qualificationIds[i]);
			this.qualificationCombo.addItem(name);
		}

		// Only this range gets defaults, the current fiscal year's start and end dates; the other
		// two panels keep whatever SwgPeriodPanel starts with.
		this.a1PeriodPanel.dateTimeField1.setText(EntpBusinessContext.getInstance().currentFiscalYearStartDate);
		this.a1PeriodPanel.dateTimeField2.setText(EntpBusinessContext.getInstance().currentFiscalYearEndDate);
	}

	public List<SwgComponentUnit> getControlUnitList() throws Exception {
		List<SwgComponentUnit> controlUnitList = new ArrayList<SwgComponentUnit>();

		// The enterprise control is given a fixed preferred size of 320 by 22 each time the list
		// is built.
		this.enterpriseControl.setPreferredSize(new Dimension(320, 22));
		SwgComponentUnit controlUnit = new SwgComponentUnit(new SwgLabel(EntpWords.getInstance().enterprise), this.enterpriseControl);
		controlUnitList.add(controlUnit);

		controlUnit = new SwgComponentUnit(new SwgLabel(RdwkWords.getInstance().従事者登録期間), this.a1PeriodPanel);
		controlUnitList.add(controlUnit);

		controlUnit = new SwgComponentUnit(new SwgLabel(RdwkWords.getInstance().従事者登録区分), this.registrationClassCombo);
		controlUnitList.add(controlUnit);

		controlUnit = new SwgComponentUnit(new SwgLabel(RdwkWords.getInstance().適格区分), this.qualificationCombo);
		controlUnitList.add(controlUnit);

		return controlUnitList;
	}

	public BcResult validate() throws Exception {
		BcResult result = new BcResult();

		return result;
	}

	public RdwkWorkerCondition getCondition() throws Exception {
		RdwkWorkerCondition workerCondition = new RdwkWorkerCondition();

		workerCondition.enterpriseId = this.enterpriseControl.getEnterpriseId();
		// Each period becomes two yyyyMMdd strings, converted by BcTimeUtil from the field
		// calendars.
		workerCondition.a1Date1 = BcTimeUtil.toYyyyMMdd(this.a1PeriodPanel.dateTimeField1.getCalendar());
		workerCondition.a1Date2 = BcTimeUtil.toYyyyMMdd(this.a1PeriodPanel.dateTimeField2.getCalendar());
		workerCondition.registDate1 = BcTimeUtil.toYyyyMMdd(this.registPeriodPanel.dateTimeField1.getCalendar());
		workerCondition.registDate2 = BcTimeUtil.toYyyyMMdd(this.registPeriodPanel.dateTimeField2.getCalendar());
		workerCondition.cancelDate1 = BcTimeUtil.toYyyyMMdd(this.cancelPeriodPanel.dateTimeField1.getCalendar());
		workerCondition.cancelDate2 = BcTimeUtil.toYyyyMMdd(this.cancelPeriodPanel.dateTimeField2.getCalendar());

		// index 0 is "not specified"
		switch (this.registrationClassCombo.getSelectedIndex()) {
			// The selected index becomes the id directly: index 0 gives -1, and index 2 gives 2.
			// Any other index, such as -1 when nothing is selected or anything above 3, leaves
			// registrationClassId at its initial value in RdwkWorkerCondition.
			case 0:
				workerCondition.registrationClassId = -1;
				break;
			case 1:
				workerCondition.registrationClassId = 1;
				break;
			case 2:
				workerCondition.registrationClassId = 2;
				break;
			case 3:
				workerCondition.registrationClassId = 3;
				break;
		}

		// Same rule with cases up to 2: index 0 gives -1, indices 1 and 2 pass through, and any
		// other index leaves qualificationId unchanged.
		switch (this.qualificationCombo.getSelectedIndex()) {
			case 0:
				workerCondition.qualificationId = -1;
				break;
			case 1:
				workerCondition.qualificationId = 1;
				break;
			case 2:
				workerCondition.qualificationId = 2;
				break;
		}

		return workerCondition;
	}

}

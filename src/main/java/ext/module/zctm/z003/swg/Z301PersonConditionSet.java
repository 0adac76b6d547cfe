/*
 * Collects person search criteria (sex, one group control per group class, a temp selector and a
 * birthday range) and builds a PsniPersonCondition from them. The constructor creates a group
 * control for every class in GrpmConstants.groupClassIdArray. getControlUnitList shows only the
 * controls whose configured property index is positive. getCondition still reads every group
 * control and the birthday panel, whether or not they are shown.
 */
package ext.module.zctm.z003.swg;

import ext.base.core.BcNumberUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.sql.SqlConditionCreator;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgPeriodPanel;
import ext.libx.person.common.PsnPersonWords;
import ext.module.easy.swg.EasyTempSelector;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.swg.GrpmGroupControl;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.stub.PsniPropertyStub;
import ext.module.psni.swg.PsniSexSelector;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class Z301PersonConditionSet {

	SwgPeriodPanel birthdayPeriodPanel = new SwgPeriodPanel(1);

	PsniSexSelector sexSelector = new PsniSexSelector(true, BcWords.getInstance().notSpecified);

	/**
	 * Holds one slot per group class id, in the same order, filled in the constructor. Index i
	 * here also selects the property key in getControlUnitList and the groupClassIds slot in
	 * getCondition.
	 */
	GrpmGroupControl[] groupControls = new GrpmGroupControl[GrpmConstants.groupClassIdArray.length];

	EasyTempSelector tempSelector = new EasyTempSelector(true);

	public Z301PersonConditionSet() throws Exception {
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
			this.groupControls[i] = new GrpmGroupControl(GrpmConstants.groupClassIdArray[i], 11);
		}
	}

	public List<SwgComponentUnit> getControlUnitList() throws Exception {
		List<SwgComponentUnit> controlUnitList = new ArrayList<SwgComponentUnit>();

		SwgComponentUnit controlUnit = new SwgComponentUnit(new SwgLabel(PsnPersonWords.getInstance().sex.toString()), this.sexSelector);
		controlUnitList.add(controlUnit);

		String propValue;
		int index;
		String groupClassName;
		for (int i = 0; i < this.groupControls.length; i++) {
			// The i-th key of PsniConstants.PRKY_groupConditonIndexs decides whether group control
			// i is shown. A value that does not parse falls back to -1, and that value, like 0,
			// hides the control. For example, "2" shows it, while "0" or "x" skips it.
			propValue = PsniPropertyStub.getInstance().getProperty(PsniConstants.PRKY_groupConditonIndexs[i]);
			index = BcNumberUtil.parseInt(propValue, -1);
			if (index <= 0) {
				continue;
			}

			GrpmGroupControl groupControl = this.groupControls[i];
			// Every visible group control gets the same fixed preferred size of 360 by 24.
			groupControl.setPreferredSize(new Dimension(360, 24));
			groupClassName = GrpmWords.getInstance().getGroupClassName(groupControl.getGroupClassId());
			controlUnit = new SwgComponentUnit(new SwgLabel(groupClassName), groupControl);
			controlUnitList.add(controlUnit);
		}

		controlUnit = new SwgComponentUnit(new SwgLabel(PsniWords.getInstance().PT4_name.toString()), this.tempSelector);
		controlUnitList.add(controlUnit);

		return controlUnitList;
	}

	public BcResult validate() throws Exception {
		BcResult result = new BcResult();

		return result;
	}

	public PsniPersonCondition getCondition() throws Exception {
		PsniPersonCondition personCondition = new PsniPersonCondition();
		// SqlConditionCreator turns the birthday range into a condition object, and its string
		// form is stored.
		personCondition.birthday = SqlConditionCreator.getInstance().createDateRageConditon(this.birthdayPeriodPanel.dateTimeField1.getCalendar(),
							this.birthdayPeriodPanel.dateTimeField2.getCalendar()).toString();
		personCondition.sexCode = this.sexSelector.getSelectedCode();

		for (int i = 0; i < this.groupControls.length; i++) {
			// This assumes personCondition.groupClassIds has at least as many slots as
			// groupControls.
			personCondition.groupClassIds[i] = this.groupControls[i].getDataId();
		}

		// The temp selector's code is stored in text04.
		personCondition.text04 = this.tempSelector.getSelectedCode();

		return personCondition;
	}

}

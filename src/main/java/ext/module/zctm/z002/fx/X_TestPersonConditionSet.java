/*
 * Holds the six person-search inputs, each paired with a label in an FxNodeUnit that condition
 * panes lay out. It moves values between these inputs and an ApcmPersonCondition. Field
 * initializers run in declaration order, so the office-number control exists before the department
 * and person-code controls that receive it. The sex and name-keyword units need extra setup and
 * are built in the constructor. clear empties the controls, setConditionSet copies another
 * set's values control by control, and getCondition reads every control into a condition.
 */
package ext.module.zctm.z002.fx;

import ext.base.core.BcTimeUtil;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxNodeUnit;
import ext.libx.etc.util.EtcAbstractConditionSet;
import ext.libx.fx.FxxGeneralControl;
import ext.libx.fx.FxxPeriodPane;
import ext.libx.fx.FxxRadioButtonControl;
import ext.libx.person.common.PsnPersonConstants;
import ext.libx.person.common.PsnPersonWords;
import ext.module.psni.common.PsniWords;

import nlc.module.apcm.common.ApcmCommonWords;
import nlc.module.apcm.model.ApcmPersonCondition;

public class X_TestPersonConditionSet extends EtcAbstractConditionSet
{
	ApcmOfficeNumberControl officeNumberControl = new ApcmOfficeNumberControl();
	public FxNodeUnit officeNumberUnit = new FxNodeUnit(new FxLabel(ApcmCommonWords.getInstance().事業所番号), officeNumberControl);

	/**
	 * Must stay below officeNumberControl, or it would receive null.
	 */
	ApcmDepartmentControl departmentCodeControl = new ApcmDepartmentControl(officeNumberControl);
	public FxNodeUnit departmentCodeUnit = new FxNodeUnit(new FxLabel(ApcmCommonWords.getInstance().所属コード), departmentCodeControl);

	NlsyPersonCodeControl personCodeControl = new NlsyPersonCodeControl(officeNumberControl);
	public FxNodeUnit personCodeUnit = new FxNodeUnit(new FxLabel(ApcmCommonWords.getInstance().個人番号), personCodeControl);

    FxxPeriodPane birthdayPeriodControl = new FxxPeriodPane(1);
    public FxNodeUnit birthdayPeriodUnit = new FxNodeUnit(new FxLabel(PsnPersonWords.getInstance().birthday.toString()), birthdayPeriodControl);

    
	FxxRadioButtonControl sexControl;
	public FxNodeUnit sexUnit;

	FxxGeneralControl nameKeywordControl;
	public FxNodeUnit nameKeywordUnit;
	
	
	public X_TestPersonConditionSet() throws Exception
	{
		// Codes and labels are paired by index, so both arrays must keep the same length and
		// order.
		String[] keys = new String[]{PsnPersonConstants.Sex.male.code, PsnPersonConstants.Sex.female.code};
		String[] values = new String[]{"男", "女"};
		sexControl = new FxxRadioButtonControl(true);
		sexControl.setData(keys, values);
		sexControl.setUnspecified(true);
		sexUnit = new FxNodeUnit(new FxLabel(PsnPersonWords.getInstance().sex.toString()), sexControl);

		nameKeywordControl = new FxxGeneralControl();
		nameKeywordControl.setControlSize(20, 0);
		nameKeywordUnit = new FxNodeUnit(new FxLabel(PsniWords.getInstance().氏名キーワード), nameKeywordControl);
		
	}

	
    /**
     * 内部の値をクリアする
     * 
     * 
     */
	@Override
	public void clear() throws Exception
	{
		// Each text control is emptied by setting its input text to null, and the birthday period is
		// cleared.
		officeNumberControl.setInputText(null);
		departmentCodeControl.setInputText(null);
		personCodeControl.setInputText(null);
		birthdayPeriodControl.clear();
		sexControl.setInputText(null);
		nameKeywordControl.setInputText(null);
	}
    
	public void setConditionSet(X_TestPersonConditionSet conditionSet) throws Exception {
		// Each control takes its value from the matching control of the other set, which must not
		// be null.
		officeNumberControl.setValue(conditionSet.officeNumberControl);
		departmentCodeControl.setValue(conditionSet.departmentCodeControl);
		personCodeControl.setValue(conditionSet.personCodeControl);
		birthdayPeriodControl.setValue(conditionSet.birthdayPeriodControl);
		sexControl.setValue(conditionSet.sexControl);
		nameKeywordControl.setValue(conditionSet.nameKeywordControl);
	}

    
	public void getCondition(ApcmPersonCondition condition) throws Exception
	{
		condition.officeNumber = officeNumberControl.getInputText();
		condition.departmentCode = departmentCodeControl.getInputText();
		condition.personCode = personCodeControl.getInputText();
		// Birthday bounds come from the two date panes' calendars, formatted by
		// BcTimeUtil.toYyyyMMdd; pane 1 gives the start and pane 2 the end.
		condition.birthdayStart = BcTimeUtil.toYyyyMMdd(this.birthdayPeriodControl.dateTimePane1.getCalendar());
		condition.birthdayEnd = BcTimeUtil.toYyyyMMdd(this.birthdayPeriodControl.dateTimePane2.getCalendar());
		condition.sex = sexControl.getInputText();
		condition.nameKeyword = nameKeywordControl.getInputText();
	}
	
    public ApcmPersonCondition getCondition() throws Exception
	{
    	// Convenience form that fills a new condition through the overload above.
    	ApcmPersonCondition condition = new ApcmPersonCondition(); 
    	getCondition(condition);
    	return condition; 
	}
}

/*
 * Holds the reading-period control used as the CAL list search condition. It exposes the control
 * as a labelled FxNodeUnit, copies its value from another set, and writes the two chosen dates
 * onto a Ud5120Condition as yyyyMMdd strings.
 */
package ext.module.rdmd.ud5120.fx;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxNodeUnit;
import ext.libx.etc.util.EtcAbstractConditionSet;
import ext.libx.fx.FxxPeriodPane;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.ud5120.model.Ud5120Condition;

public class Ud5120ConditionSet extends EtcAbstractConditionSet {
    public FxxPeriodPane assayDatePeriodControl = new FxxPeriodPane(1);

    /**
     * Field initializers run in declaration order, so assayDatePeriodControl already exists when
     * it is wrapped here.
     */
    public FxNodeUnit assayDatePeriodUnit = new FxNodeUnit(new FxLabel(
            BcStringUtil.marge2(RdmdWords.getInstance().読取期間)),
            assayDatePeriodControl);

    public Ud5120ConditionSet() throws Exception {
    }

    public void clear() throws Exception {
        assayDatePeriodControl.clear();
    }

    public void setConditionSet(Ud5120ConditionSet conditionSet) throws Exception {
        assayDatePeriodControl.setValue(conditionSet.assayDatePeriodControl);
    }

    public void getCondition(Ud5120Condition condition) throws Exception {
        // date1 comes from the first date picker and date2 from the second, each converted with
        // BcTimeUtil.toYyyyMMdd.
        condition.date1 = BcTimeUtil.toYyyyMMdd(assayDatePeriodControl.dateTimePane1.getCalendar());
        condition.date2 = BcTimeUtil.toYyyyMMdd(assayDatePeriodControl.dateTimePane2.getCalendar());
    }

    /**
     * Builds a new condition and fills it through the overload above.
     */
    public Ud5120Condition getCondition() throws Exception {
        Ud5120Condition condition = new Ud5120Condition();
        getCondition(condition);
        return condition;
    }
}

/*
 * Holds the dose search controls and converts them into an RdexDoseCondition. The controls are a
 * wearing period, the denrizokuFlag checkbox, a previous checkup date and a previous-year period.
 * The defaults come from the current fiscal year. The wearing-period start field keeps the checkup
 * date at the last day of the month before it. The checkbox switches whether the checkup date and
 * the previous-year period can be edited.
 */
package ext.module.zctm.z002.swg;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcResult;
import ext.lib.swg.SwgCheckBox;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgDateTimeField;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgPeriodPanel;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.rdex.model.RdexDoseCondition;
import ext.module.zctm.z002.common.Z002Words;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nlc.module.rdex.common.RdexWords2;

/**
 * [ZCTM] 従業員の線量検索条件
 *
 */
public class Z002WorkerConditionSet implements Serializable {

  /**
   * InnerPeriodPanel supplies an InnerDateTimeField as its start field, so changing the start date
   * also moves preMedicalCheckupDateField.
   */
  SwgPeriodPanel wearingPeriodPanel = new InnerPeriodPanel(1);
  SwgCheckBox denrizokuFlag = new InnerCheckBox();
  SwgDateField preMedicalCheckupDateField = new SwgDateField();
  SwgPeriodPanel previousYearPeriodPanel = new SwgPeriodPanel(1);
  
  public Z002WorkerConditionSet() throws Exception {
    wearingPeriodPanel.dateTimeField1.setText(EntpBusinessContext.getInstance().currentFiscalYearStartDate);
    wearingPeriodPanel.dateTimeField2.setText(EntpBusinessContext.getInstance().currentFiscalYearEndDate);
    
    // For a fiscal year starting on day D of year Y, the previous-year period runs from D in Y-1
    // to the day before D in Y.
    Calendar calendar = BcTimeUtil.toCalendar(EntpBusinessContext.getInstance().currentFiscalYearStartDate);
    // 前年期間には、今年より1年前を設定する
    calendar.add(Calendar.YEAR, -1);
    previousYearPeriodPanel.dateTimeField1.setCalendar(calendar);
    // Adding the year back and stepping back one day gives the day before the current fiscal year
    // start, which closes the previous-year period.
    calendar.add(Calendar.YEAR, +1);
    calendar.add(Calendar.DATE, -1);
    previousYearPeriodPanel.dateTimeField2.setCalendar(calendar);
  }
  
  public List<SwgComponentUnit> getControlUnitList() throws Exception {
    List<SwgComponentUnit> controlUnitList = new ArrayList<SwgComponentUnit>();

    SwgComponentUnit controlUnit;

    controlUnit = new SwgComponentUnit(new SwgLabel(RdexWords2.getInstance().着用期間), wearingPeriodPanel);
    controlUnitList.add(controlUnit);
    controlUnit = new SwgComponentUnit(new SwgLabel(Z002Words.getInstance().電離放射線健康診断票用), denrizokuFlag);
    controlUnitList.add(controlUnit);
    controlUnit = new SwgComponentUnit(new SwgLabel(Z002Words.getInstance().前回の健康診断日),
        preMedicalCheckupDateField);
    controlUnitList.add(controlUnit);
    controlUnit = new SwgComponentUnit(new SwgLabel(Z002Words.getInstance().前年期間), previousYearPeriodPanel);
    controlUnitList.add(controlUnit);
    
    // 電離放射線健康診断票用のチェック状態に合わせて入力可否を切り替える
    preMedicalCheckupDateField.setEditable(denrizokuFlag.isSelected());
    // This first sync is needed because InnerCheckBox only re-applies editability when it fires an
    // action.
    previousYearPeriodPanel.setEditable(denrizokuFlag.isSelected());
    
    return controlUnitList;
  }
  
  public BcResult validate() throws Exception {
    BcResult result = new BcResult();

    return result;
  }
  
  /**
   * All dates go out as yyyyMMdd. The checkup date and previous-year period are read even when the
   * checkbox is off, so the condition always carries them.
   */
  public RdexDoseCondition getCondition() throws Exception {
    RdexDoseCondition doseCondition = new RdexDoseCondition();
    
    doseCondition.startDate = BcTimeUtil.toYyyyMMdd(wearingPeriodPanel.dateTimeField1.getCalendar());
    doseCondition.endDate = BcTimeUtil.toYyyyMMdd(wearingPeriodPanel.dateTimeField2.getCalendar());
    doseCondition.denrisokuFlag = denrizokuFlag.isSelected();
    doseCondition.previousYearStart = BcTimeUtil.toYyyyMMdd(previousYearPeriodPanel.dateTimeField1.getCalendar());
    doseCondition.previousYearEnd = BcTimeUtil.toYyyyMMdd(previousYearPeriodPanel.dateTimeField2.getCalendar());
    doseCondition.preMedicalCheckupDate = preMedicalCheckupDateField.getYyyyMMdd();
    
    return doseCondition;
  }
  
  /**
   * Only the start-field factory is overridden, so the end field keeps the default behaviour.
   */
  class InnerPeriodPanel extends SwgPeriodPanel {

    public InnerPeriodPanel(int mode) throws Exception {
      super(mode);
    }
    
    @Override
    public SwgDateTimeField createStartField() throws Exception {
      return new InnerDateTimeField(getMode());
    }
    
  }
  
  /**
   * A date field that, on every update, sets the enclosing set's previous checkup date to the end
   * of the month before the new date. The old value is ignored.
   */
  class InnerDateTimeField extends SwgDateTimeField {
    
    public InnerDateTimeField(int mode) throws Exception {
      super(mode);
    }
    
    // 着用期間開始日の前月末日を前回の健康診断日に設定する
    @Override
    public void dateUpdated(Calendar oldCalendar, Calendar newCalendar) {
      // The calendar is cloned so that newCalendar itself is not shifted. For example, a new start
      // on the 15th of a month gives a checkup date on the last day of the month before.
      Calendar calendar = (Calendar) newCalendar.clone();
      calendar.add(Calendar.MONTH, -1);
      calendar = BcTimeUtil.toMonthEnd(calendar);
      preMedicalCheckupDateField.setCalendar(calendar);
    }
    
  }

  /**
   * Each action re-applies the checkup date and previous-year editability to match the current
   * tick state.
   */
  class InnerCheckBox extends SwgCheckBox {
    
    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception {
      preMedicalCheckupDateField.setEditable(isSelected());
      previousYearPeriodPanel.setEditable(isSelected());
    }
    
  }

}

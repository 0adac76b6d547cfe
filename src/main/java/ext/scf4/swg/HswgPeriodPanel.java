/*
 * A period input: a choice of preset periods (none, today, this month, last month, this year) in
 * front of a start and an end date field. Choosing a preset fills both fields; "指定無し" clears
 * them. getPeriod gives the start and the end as typed or chosen (either may be null); the end is
 * taken to the end of its day.
 */
package ext.scf4.swg;

import ext.base.core.BcTimeUtil;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDateTimeField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Calendar;

public class HswgPeriodPanel extends SwgPanel {

	private static final long serialVersionUID = -5260738315437181905L;

	/** 既定の期間 */
	public enum PeriodNames {
		指定無し, 今日, 今月, 前月, 今年
	}

	protected SwgComboBox periodCombo = new SwgComboBox();

	protected SwgPeriodPanel periodPanel;

	public HswgPeriodPanel() throws Exception {
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		for (PeriodNames periodName : PeriodNames.values()) {
			periodCombo.addItem(periodName);
		}
		periodCombo.addActionListener(actionListener);
		periodPanel = new SwgPeriodPanel(SwgDateTimeField.MODE_DATE);
		add(periodCombo);
		add(periodPanel);
	}

	/**
	 * 既定の期間を選びます(日付欄に反映します)。
	 */
	public void setDefaultPeriod(PeriodNames periodName) throws Exception {
		periodCombo.setSelectedItem(periodName);
		applyPeriod(periodName);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		if (ev.getSource() == periodCombo) {
			applyPeriod((PeriodNames) periodCombo.getSelectedItem());
		}
	}

	protected void applyPeriod(PeriodNames periodName) {
		Calendar start = Calendar.getInstance();
		BcTimeUtil.initTimeField(start);
		Calendar end = (Calendar) start.clone();
		switch (periodName) {
		case 今日:
			break;
		case 今月:
			start.set(Calendar.DAY_OF_MONTH, 1);
			end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
			break;
		case 前月:
			start.add(Calendar.MONTH, -1);
			start.set(Calendar.DAY_OF_MONTH, 1);
			end = (Calendar) start.clone();
			end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
			break;
		case 今年:
			start.set(Calendar.DAY_OF_YEAR, 1);
			end.set(Calendar.MONTH, Calendar.DECEMBER);
			end.set(Calendar.DAY_OF_MONTH, 31);
			break;
		default:
			start = null;
			end = null;
			break;
		}
		periodPanel.dateTimeField1.setCalendar(start);
		periodPanel.dateTimeField2.setCalendar(end);
	}

	/**
	 * 期間(開始と終了。未入力は null)
	 */
	public Calendar[] getPeriod() {
		Calendar[] calendars = periodPanel.getCalendars();
		if (calendars[1] != null) {
			calendars[1].set(Calendar.HOUR_OF_DAY, 23);
			calendars[1].set(Calendar.MINUTE, 59);
			calendars[1].set(Calendar.SECOND, 59);
			calendars[1].set(Calendar.MILLISECOND, 999);
		}
		return calendars;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Component compo : getComponents()) {
			compo.setEnabled(enabled);
		}
		periodPanel.setEnabled(enabled);
	}
}

/*
 * Holds the search form for the reading-data list, with a read-date period and a dosimeter number,
 * and turns it into a Zp144Condition. Every control starts disabled, and getCondition fills only
 * the criteria whose control is enabled, so the owner must enable the controls for them to take
 * effect.
 */
package ext.module.rdmd.zp144.swg;

import ext.base.core.BcTimeUtil;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.zp144.common.Zp144Words;
import ext.module.rdmd.zp144.model.Zp144Condition;
import ext.scf4.swg.HswgComponentFactory;
import ext.scf4.swg.HswgLabelComponentControl;
import ext.scf4.swg.HswgPeriodPanel;

import java.awt.Dimension;
import java.util.Calendar;

public class RdmdZp144ReadingDataConditionPanel extends SwgPanel {
	private static final long serialVersionUID = -6179777330363610304L;

	public HswgLabelComponentControl readPeriodControl;
	HswgPeriodPanel basePeriodPanel = new HswgPeriodPanel();
	RdmdZp144DosimeterNumberControl zp144DosimeterNumberControl;

	Zp144Condition rdmdGeneralCondition;

	public RdmdZp144ReadingDataConditionPanel() throws Exception {
		setComponent();
		basePeriodPanel.setDefaultPeriod(HswgPeriodPanel.PeriodNames.指定無し);
	}
	protected void setComponent() throws Exception {
		this.setLayout(new SwgFormLayout());
		{
			SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();
			readPeriodControl = new HswgLabelComponentControl(Zp144Words.getInstance().読込日);
			readPeriodControl.addComponent(basePeriodPanel);
			readPeriodControl.setArrangementHint(arrangementHint);
			this.add(readPeriodControl);
		}
		{
			SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();
			zp144DosimeterNumberControl = new RdmdZp144DosimeterNumberControl();
			zp144DosimeterNumberControl.setArrangementHint(arrangementHint);
			this.add(zp144DosimeterNumberControl);
		}
		// Because everything starts disabled, getCondition returns a cleared condition until a
		// caller such as the list panel enables the controls.
		SwgUtil.setEnabledWithSubClass(getComponents(), false);
		setPreferredSize(new Dimension(-1, -1));
	}

	/**
	 * Reuses a single Zp144Condition and clears it on each call, so an earlier returned object is
	 * overwritten when getCondition runs again.
	 */
	public Zp144Condition getCondition() throws Exception {
		if (rdmdGeneralCondition == null) {
			rdmdGeneralCondition = new Zp144Condition();
		}
		Zp144Condition c = rdmdGeneralCondition;
		c.clear();

		if (readPeriodControl.isEnabled()) {
			Calendar[] calendars = basePeriodPanel.getPeriod();
			// Stores the period's first and second calendars, converted through
			// BcTimeUtil.toYyyyMMdd, as readDate1 and readDate2.
			c.readDate1 = BcTimeUtil.toYyyyMMdd(calendars[0]);
			c.readDate2 = BcTimeUtil.toYyyyMMdd(calendars[1]);
		}
		if (zp144DosimeterNumberControl.isEnabled()) {
			c.dosimeterNumber = zp144DosimeterNumberControl.getCodeFieldValue();
		}
		return c;
	}
}

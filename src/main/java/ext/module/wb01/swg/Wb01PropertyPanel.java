/*
 * Property editor for the wb01 settings: on first display it loads the wb01 property table, builds
 * a System tab with the module-enabled checkbox and a tab of text fields, and on store writes
 * every value back. intProps is both the loaded snapshot and the map that storeProperty fills and
 * saves, so componentShownFirst must run before anything is stored; until then evaluateProperty
 * and storeProperty return without effect. Field positions follow Wb01Constants.propertyItemIds.
 */
package ext.module.wb01.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.core.BcInteger;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.module.wb01.common.Wb01Constants;
import ext.module.wb01.common.Wb01Words;
import ext.scf4.swg.HswgComponentFactory;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.swg.IswgAbstractPropertyEditor;
import ext.scf6.swg.JswgComponentUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;

public class Wb01PropertyPanel extends IswgAbstractPropertyEditor
{
	/**
	 * Null until componentShownFirst loads it; the early returns in storeProperty and
	 * evaluateProperty depend on that.
	 */
	ZScfIntProperties intProps;

	JTabbedPane tabbedPane;

	SwgPanel propertyPanel1;

	JCheckBox moduleEnabledCheckBox;

	SwgPanel propertyPanel2;

	/**
	 * Parallel to Wb01Constants.propertyItemIds: field i edits the item whose id is
	 * propertyItemIds[i].
	 */
	SwgTextField[] propertyFields;

	public Wb01PropertyPanel() throws Exception
	{
	}

	@Override
	public String getTitle()
	{
		return "WB01";
	}

	@Override
	public void evaluateProperty(List<Object> msgList)
	{
		if (intProps == null)
		{
			return;
		}

	}

	@Override
	public void storeProperty() throws Exception
	{
		if (intProps == null)
		{
			return;
		}

		// Written as "true" or "false", the text that Boolean.valueOf in the client module reads,
		// and written even when the System tab was not added.
		intProps.put(Wb01Constants.PROPITID_moduleEnabled, String.valueOf(moduleEnabledCheckBox.isSelected()));

		for (int i = 0; i < Wb01Constants.propertyItemIds.length; i++)
		{
			int propId = Wb01Constants.propertyItemIds[i];
			intProps.put(propId, propertyFields[i].getText());
		}
		// Any item loaded into intProps but not edited here stays in the map that is passed to
		// putProperties.
		ScfPropertyStub.getInstance().putProperties(Wb01Constants.TBNM_property, intProps);
	}

	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception
	{
		super.componentShownFirst(ev);

		setBorderSize(8, 8, 8, 8);


		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tabbedPane, BorderLayout.CENTER);


		intProps = ScfPropertyStub.getInstance().getProperties(Wb01Constants.TBNM_property);

		propertyPanel1 = new SwgPanel();
		moduleEnabledCheckBox = new JCheckBox();
		// setComponent1 places the checkbox, so it must run after the checkbox is created.
		setComponent1();
		String propValue = intProps.get(Wb01Constants.PROPITID_moduleEnabled);
		moduleEnabledCheckBox.setSelected(Boolean.parseBoolean(propValue));

		AfbApplication application = AfbApplication.getInstance();
		AfbApplicationContext applicationContext = application.getApplicationContext();
		// Only run mode 1 gets the System tab; otherwise the checkbox is built, loaded and saved
		// but not shown.
		if (applicationContext.runMode == 1)
		{
			tabbedPane.addTab("System", propertyPanel1);
		}


		propertyPanel2 = new SwgPanel();
		// Every field must exist with its loaded text before setComponent2 places them by index.
		propertyFields = new SwgTextField[Wb01Constants.propertyItemIds.length];
		for (int i = 0; i < Wb01Constants.propertyItemIds.length; i++)
		{
			int propId = Wb01Constants.propertyItemIds[i];
			propValue = intProps.get(propId);
			propertyFields[i] = new SwgTextField();
			propertyFields[i].setText(propValue);
		}
		setComponent2();
		tabbedPane.addTab("全般", propertyPanel2);
	}

	@Override
	public Component getComponent()
	{
		// The editor itself is the component handed back to the host.
		return this;
	}

	protected void setComponent1() throws Exception
	{
		SwgArrangementHint arrangementHint1 = HswgComponentFactory.createArrangementHint();
		BcInteger ly = new BcInteger();

		ly.value += arrangementHint1.rowHeight;

		JswgComponentUtil.setLocation
		(
			propertyPanel1,
			"モジュール有効",
			moduleEnabledCheckBox,
			400,
			arrangementHint1,
			ly
		);
		ly.value += arrangementHint1.rowHeight + arrangementHint1.rowSpace;

	}

	protected void setComponent2() throws Exception
	{
		SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();
		BcInteger ly = new BcInteger();

		ly.value += arrangementHint.rowHeight;

		// Widening labels by 100 means fieldX has to be recomputed from the hint, e.g. leftMargin
		// 10, labelWidth 120 raised to 220 and columnSpace 5 give fieldX 235.
		arrangementHint.labelWidth += 100;
		arrangementHint.fieldX = arrangementHint.leftMargin + arrangementHint.labelWidth + arrangementHint.columnSpace;

		for (int i = 0; i < Wb01Constants.propertyItemIds.length; i++)
		{
			String propertyItemName = Wb01Words.propertyItemNames[i];
			JswgComponentUtil.setLocation
			(
				propertyPanel2,
				propertyItemName,
				propertyFields[i],
				200,
				arrangementHint,
				ly
			);
			// ly is one running offset shared by all rows; starting at rowHeight, this method adds
			// rowHeight + rowSpace per item, so with rowHeight 20 and rowSpace 4 it holds 20, 44
			// and 68 for the first three rows.
			ly.value += arrangementHint.rowHeight + arrangementHint.rowSpace;
		}
	}
}

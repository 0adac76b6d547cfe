/*
 * Edits the z003_property settings as a two-tab Swing editor. componentShownFirst loads the stored
 * ZScfIntProperties, builds one check box plus one text field per entry of
 * Z003Constants.propertyItemIds, and lays them out. storeProperty writes the widget values back
 * under the same keys and saves the whole set. The text fields and the id array are matched by
 * index, so componentShownFirst, setComponent2 and storeProperty all depend on the same ordering.
 */
package ext.module.zctm.z003.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.core.BcInteger;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.module.zctm.z003.common.Z003Constants;
import ext.module.zctm.z003.common.Z003Words;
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

public class Z003PropertyPanel extends IswgAbstractPropertyEditor {

	ZScfIntProperties intProps;

	JTabbedPane tabbedPane;

	SwgPanel propertyPanel1;

	JCheckBox moduleEnabledCheckBox;

	SwgPanel propertyPanel2;

	/**
	 * Parallel to Z003Constants.propertyItemIds: field i shows and edits the value stored under
	 * propertyItemIds[i].
	 */
	SwgTextField[] propertyFields;

	public Z003PropertyPanel() throws Exception {
	}

	@Override
	public String getTitle() {
		return "Z003";
	}

	@Override
	public void evaluateProperty(List<Object> msgList) {
		if (intProps == null) {
			return;
		}

	}

	@Override
	public void storeProperty() throws Exception {
		// intProps is assigned only in componentShownFirst, so a store before the panel has been
		// shown saves nothing instead of reading widgets that do not exist yet.
		if (intProps == null) {
			return;
		}

		// The check box state is stored as the text "true" or "false" under key 1, which
		// componentShownFirst reads back with Boolean.parseBoolean.
		intProps.put(1, String.valueOf(moduleEnabledCheckBox.isSelected()));

		for (int i = 0; i < Z003Constants.propertyItemIds.length; i++) {
			int propId = Z003Constants.propertyItemIds[i];
			intProps.put(propId, propertyFields[i].getText());
		}

		// Every key is written back, including ones the user left unchanged, and the set is saved
		// under the same name it was loaded from.
		ScfPropertyStub.getInstance().putProperties("z003_property", intProps);
	}

	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		// Widgets are built here on first display rather than in the constructor, so none of the
		// fields exist before the panel is shown.
		super.componentShownFirst(ev);

		setBorderSize(8, 8, 8, 8);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tabbedPane, BorderLayout.CENTER);

		// Must run before the check box and text fields are filled, since both take their initial
		// values from it.
		intProps = ScfPropertyStub.getInstance().getProperties("z003_property");

		propertyPanel1 = new SwgPanel();

		moduleEnabledCheckBox = new JCheckBox();
		setComponent1();

		// A missing value or any text other than "true" yields false, because Boolean.parseBoolean
		// returns false for null and for everything else.
		String propValue = intProps.get(1);
		moduleEnabledCheckBox.setSelected(Boolean.parseBoolean(propValue));

		AfbApplication application = AfbApplication.getInstance();
		AfbApplicationContext applicationContext = application.getApplicationContext();

		// the system tab is only shown in run mode 1
		if (applicationContext.runMode == 1) {
			// In other run modes the check box is still built and still saved by storeProperty, so
			// it keeps the value it was loaded with.
			tabbedPane.addTab("System", propertyPanel1);
		}

		//---- 全般
		propertyPanel2 = new SwgPanel();

		// Sized from the id array so storeProperty and setComponent2 can index it with the same
		// loop.
		propertyFields = new SwgTextField[Z003Constants.propertyItemIds.length];
		for (int i = 0; i < Z003Constants.propertyItemIds.length; i++) {
			int propId = Z003Constants.propertyItemIds[i];

			propValue = intProps.get(propId);

			propertyFields[i] = new SwgTextField();
			propertyFields[i].setText(propValue);
		}

		// Called only after the loop so every text field exists when it is placed.
		setComponent2();
		tabbedPane.addTab("全般", propertyPanel2);
	}

	@Override
	public Component getComponent() {
		return this;
	}

	protected void setComponent1() throws Exception {
		SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();

		BcInteger ly = new BcInteger();
		// ly carries the running vertical position; setLocation receives it through the BcInteger
		// wrapper, and each row then advances it by rowHeight plus rowSpace.
		ly.value += arrangementHint.rowHeight;

		JswgComponentUtil.setLocation(propertyPanel1, "モジュール有効", moduleEnabledCheckBox, 400, arrangementHint, ly);
		ly.value += arrangementHint.rowHeight + arrangementHint.rowSpace;
	}

	protected void setComponent2() throws Exception {
		SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();

		BcInteger ly = new BcInteger();
		ly.value += arrangementHint.rowHeight;

		// Widens the label column by 100 and moves the field column to match: with leftMargin 10,
		// labelWidth 120 and columnSpace 8, labelWidth becomes 220 and fieldX becomes 10 + 220 + 8
		// = 238.
		arrangementHint.labelWidth += 100;
		arrangementHint.fieldX = arrangementHint.leftMargin + arrangementHint.labelWidth + arrangementHint.columnSpace;

		for (int i = 0; i < Z003Constants.propertyItemIds.length; i++) {
			// Names are taken by the same index as the ids, so propertyItemNames needs at least as
			// many entries as propertyItemIds.
			String propertyItemName = Z003Words.getInstance().propertyItemNames[i];

			JswgComponentUtil.setLocation(propertyPanel2, propertyItemName, propertyFields[i], 200, arrangementHint, ly);
			ly.value += arrangementHint.rowHeight + arrangementHint.rowSpace;
		}
	}

}

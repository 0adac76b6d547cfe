/*
 * Edits the education module setting that chooses between a single enterprise control and
 * multi-selection in the lecture editor. On first show, the combo is built and then set from the
 * edut_property settings. storeProperty writes the chosen value back under the same key and saves
 * the whole property set.
 */
package ext.module.edut.swg;

import ext.base.core.BcNumberUtil;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgPanel;
import ext.module.edut.common.EdutWords;
import ext.module.entp.common.EntpWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.swg.IswgAbstractPropertyEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * 教育訓練管理の環境設定画面
 * 
 *
 */
public class EdutPropertyPanel extends IswgAbstractPropertyEditor {
	
	ZScfIntProperties  intProps;

	SwgComboBox  enterpriseModeComboBox;

	public EdutPropertyPanel() throws Exception {
		super();
	}

	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		super.componentShownFirst(ev);
		setComponent();
		setProperty();
	}

	protected void setComponent() throws Exception {
		setBorderSize(8, 8, 8, 8);

		SwgPanel panel1 = new SwgPanel();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(panel1, BorderLayout.CENTER);

        SwgFormLayout formLayout = new SwgFormLayout();
        panel1.setLayout(formLayout);  

        {
        	enterpriseModeComboBox = new SwgComboBox();
        	// Item order matters: index 0 and index 1 are mapped to the stored values in
        	// setProperty and storeProperty.
        	enterpriseModeComboBox.addItem("単数");
        	enterpriseModeComboBox.addItem("複数");
        	SwgComponentUnit controlUnit = new SwgComponentUnit(new SwgLabel(EntpWords.getInstance().事業所選択, SwingConstants.RIGHT),
        			         enterpriseModeComboBox);
            formLayout.componentUnitList.add(controlUnit);        		
        }

	}

	protected void setProperty() throws Exception {
		intProps = ScfPropertyStub.getInstance().getProperties("edut_property");  // 環境設定カテゴリ名

        String propValue = intProps.get(1011);           // 環境設定項目名
        int enterpriseMode = BcNumberUtil.parseInt(propValue, -1);
		// A stored 2 selects the second item. A 1, a missing value (parsed as -1) or any other
		// number selects the first.
		switch(enterpriseMode) {
		case 0x02:
			enterpriseModeComboBox.setSelectedIndex(1);
			break;
		case 0x01:
		default:
			enterpriseModeComboBox.setSelectedIndex(0);
			break;
		}		
	}

	@Override
	public void evaluateProperty(List<Object> msgList) {
		// Performs no checks beyond confirming that the settings were loaded.
		if (intProps == null) {
			return;
		}
	}

	@Override
	public void storeProperty() throws Exception {

		// intProps stays null until the panel has been shown, so a panel that was never shown
		// saves nothing.
		if (intProps == null) {
			return;
		}

		// The first item stores 1, which EdutLecturePanel treats as the single control, and the
		// second stores 2. With no selection neither case runs, and the loaded value is saved
		// unchanged.
		switch (enterpriseModeComboBox.getSelectedIndex()) {
		case 0:
			intProps.put(1011, 0x01);    // 環境設定項目名
			break;
		case 1:
			intProps.put(1011, 0x02);    // 環境設定項目名
			break;
		}

		ScfPropertyStub.getInstance().putProperties("edut_property",
				intProps);  // 環境設定カテゴリ名
	}

	@Override
	public String getTitle() {
		return EdutWords.getInstance().教育訓練管理;
	}

	@Override
	public Component getComponent() {
		return this;
	}

}

/*
 * Form for editing one skin test record. The constructor builds four item combo boxes and two
 * checkboxes in a ButtonGroup. The checkboxes switch a CardLayout between an execution card "1"
 * and an omission card "2". It then lays everything out with setComponent and selects execution by
 * default. setDataModel copies an MdcuSkinTest into the widgets and keeps the reference.
 * getDataModel writes the widget values back into that same object, or creates a new one when a
 * test date was entered. getCheckMessage validates the test date, and requires it only for a
 * record that already has a data id.
 */
package ext.module.mdcu.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcDataCheckUtil;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;
import ext.module.easy.swg.EasyComponentUtil;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuSkinTest;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class MdcuSkinTestPanel extends SwgBorderPanel {

	MdcuSkinTest skinTest;
	SwgDateField testDateField = new SwgDateField();
	SwgComboBox organComboBox = new SwgComboBox();
	SwgComboBox judgementComboBox = new SwgComboBox();
	SwgComboBox doctorComboBox = new SwgComboBox();

	/**
	 * One label per row. Index i pairs with testItemCombo[i] and with field item0(i+1) in
	 * setDataModel and getDataModel.
	 */
	String[] testItems = { //
			MdcuWords.getInstance().発赤, //
			MdcuWords.getInstance().乾燥_縦じわ, //
			MdcuWords.getInstance().潰瘍, //
			MdcuWords.getInstance().爪の異常};

	/**
	 * Sized from testItems in the constructor. setDataModel and getDataModel address indexes 0 to
	 * 3 directly, so changing the item count means changing those methods too.
	 */
	JComboBox[] testItemCombo;

	JCheckBox exeCheckBox = new JCheckBox(MdcuWords.getInstance().実施);
	JCheckBox omissionCheckBox = new JCheckBox(MdcuWords.getInstance().省略);
	/**
	 * The group makes execution and omission mutually exclusive, so exactly one card is shown.
	 */
	ButtonGroup buttonGroup = new ButtonGroup();

	CardLayout cardLayout = new CardLayout();
	SwgPanel panel1;
	SwgPanel panel2;

	SwgTextArea omisionReasonTextArea = new SwgTextArea();
	JScrollPane textAreaScrollPane = new JScrollPane(omisionReasonTextArea);
	MdcuOmissionReasonControl omissionReasonControl = new MdcuOmissionReasonControl();

	public MdcuSkinTestPanel() throws Exception {

		setBorderSize(80, 80, 0, 0);

		testItemCombo = new JComboBox[testItems.length];
		for (int i = 0; i < testItems.length; i++) {
			testItemCombo[i] = new JComboBox<>();
			// The empty first entry lets an item stay unanswered.
			testItemCombo[i].addItem("");
			testItemCombo[i].addItem(MdcuWords.getInstance().無);
			testItemCombo[i].addItem(MdcuWords.getInstance().有);
			// Editable, so typed text is accepted. A stored value not in the list still appears,
			// because setSelectedItem on an editable JComboBox sets it in the editor.
			testItemCombo[i].setEditable(true);
		}

		panel1 = new SwgPanel();
		panel1.setBorderTitle(MdcuWords.getInstance().実施);

		panel2 = new SwgPanel();
		panel2.setBorderTitle(MdcuWords.getInstance().省略理由);

		centerPanel.setLayout(cardLayout);
		centerPanel.add("1", panel1);
		centerPanel.add("2", panel2);

		ItemListener itemListener = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ev) {
				// DESELECTED events from the checkbox leaving the group are ignored, so each
				// switch shows its card once.
				if (ev.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				if (ev.getSource() == exeCheckBox) {
					cardLayout.show(centerPanel, "1");
				} else if (ev.getSource() == omissionCheckBox) {
					cardLayout.show(centerPanel, "2");
				}
			}
		};
		exeCheckBox.addItemListener(itemListener);
		omissionCheckBox.addItemListener(itemListener);
		buttonGroup.add(exeCheckBox);
		buttonGroup.add(omissionCheckBox);

		// Layout comes before the default selection, so the listener switches cards on fully built
		// panels.
		setComponent();

		exeCheckBox.setSelected(true);
	}

	protected void setComponent() throws Exception {
		// 検査機関
		EasyComponentUtil.setComboBoxItems("mdcu_property", 1110, organComboBox);
		// 検査判定
		EasyComponentUtil.setComboBoxItems("mdcu_property", 1120, judgementComboBox);
		// 医師
		EasyComponentUtil.setComboBoxItems("mdcu_property", 1130, doctorComboBox);

		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		// Labels start at x 8 and are 140 wide. Fields start at c2x = 8 + 140 + colGap; with a
		// colGap of 10, c2x is 158.
		int c1x = 8;
		int c1w = 140;
		int c2x = c1x + c1w + colGap;

		int ly;

		// =======================
		// 北パネル
		// =======================
		ly = rowHeight + rowGap;
		SwgUtil.setLocation(northPanel, exeCheckBox, c1x + 10, ly, 70, rowHeight);
		SwgUtil.setLocation(northPanel, omissionCheckBox, c1x + 80, ly, -1, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(northPanel, new JLabel(MdcuWords.getInstance().検査日, JLabel.RIGHT), c1x, ly, 80, rowHeight);
		SwgUtil.setLocation(northPanel, testDateField, 90, ly, -1, rowHeight);

		// =======================
		// 南パネル
		// =======================
		ly = 8;
		SwgUtil.setLocation(southPanel, new JLabel(MdcuWords.getInstance().判定, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(southPanel, judgementComboBox, c2x, ly, 160, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(southPanel, new JLabel(MdcuWords.getInstance().医師, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(southPanel, doctorComboBox, c2x, ly, 160, rowHeight);
		ly += rowHeight + rowGap;

		// =======================
		// 実施パネル
		// =======================
		ly = rowHeight + rowGap;
		for (int i = 0; i < testItems.length; i++) {
			SwgUtil.setLocation(panel1, new JLabel(testItems[i], JLabel.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(panel1, testItemCombo[i], c2x, ly, 100, rowHeight);
			ly += rowHeight + rowGap;
		}

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(panel1, new JLabel(MdcuWords.getInstance().検査機関, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(panel1, organComboBox, c2x, ly, 160, rowHeight);

		// =======================
		// 省略パネル
		// =======================
		panel2.setLayout(new GridLayout());
		omissionReasonControl.setSize(480, 240);
		panel2.add(omissionReasonControl);

		omisionReasonTextArea.setEditable(true);
		omisionReasonTextArea.setLineWrap(true);
		omisionReasonTextArea.setBackground(Color.white);
	}

	public void setDataModel(MdcuSkinTest skinTest) throws Exception {

		// skinTest must not be null, since its fields are read directly. The reference is kept so
		// getDataModel updates this same object.
		this.skinTest = skinTest;

		// 検査日
		testDateField.setYyyyMMdd(skinTest.testDate);

		// 検査項目
		testItemCombo[0].setSelectedItem(skinTest.item01);
		testItemCombo[1].setSelectedItem(skinTest.item02);
		testItemCombo[2].setSelectedItem(skinTest.item03);
		testItemCombo[3].setSelectedItem(skinTest.item04);

		// 実施・省略
		if (skinTest.executionClassId == 1) {
			exeCheckBox.setSelected(true);
		} else {
			omissionCheckBox.setSelected(true);
		}
		omisionReasonTextArea.setText(skinTest.omissionReason);
		// Both the free-text reason and the reason id are restored, whichever card is showing.
		omissionReasonControl.setDataId(skinTest.omissionReasonId);

		// 検査機関・判定・医師
		organComboBox.setSelectedItem(skinTest.organ);
		judgementComboBox.setSelectedItem(skinTest.judgement);
		doctorComboBox.setSelectedItem(skinTest.doctor);
	}

	public MdcuSkinTest getDataModel() {

		// With no model loaded and an empty date, null is returned to mean nothing was entered.
		// Once a model is set or created, the same object is updated and returned on every call.
		if (skinTest == null) {
			if (BcStringUtil.isEmpty(testDateField.getText())) {
				return null;
			}
			skinTest = new MdcuSkinTest();
		}
		// 検査日
		skinTest.testDate = BcTimeUtil.toYyyyMMdd(testDateField.getCalendar());

		// 検査項目
		skinTest.item01 = (String) testItemCombo[0].getSelectedItem();
		skinTest.item02 = (String) testItemCombo[1].getSelectedItem();
		skinTest.item03 = (String) testItemCombo[2].getSelectedItem();
		skinTest.item04 = (String) testItemCombo[3].getSelectedItem();

		// 実施・省略
		if (exeCheckBox.isSelected()) {
			skinTest.executionClassId = 1;
		} else {
			skinTest.executionClassId = 2;
		}
		// The reason text and reason id are saved even when execution is selected.
		skinTest.omissionReason = omisionReasonTextArea.getText();
		skinTest.omissionReasonId = omissionReasonControl.getOmisionReasonId();

		// 検査機関・判定・医師
		skinTest.organ = organComboBox.getSelectedItemAsString();
		skinTest.judgement = judgementComboBox.getSelectedItemAsString();
		skinTest.doctor = doctorComboBox.getSelectedItemAsString();

		return skinTest;
	}

	public void getCheckMessage(List msgList) {
		// The date may be empty for an unsaved record, but is required once the record has a data
		// id above 0. For example, data id 5 makes nullable false.
		boolean nullable = true;
		if (skinTest != null && skinTest.getDataId() > 0) {
			nullable = false;
		}
		BcDataCheckUtil.checkDate(
				testDateField.getText(),//
				nullable, //
				MdcuWords.getInstance().皮膚検査日, //
				msgList);

	}
}

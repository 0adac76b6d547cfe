/*
 * Edits one MdcuEyeTest record: a test date, a test item, execution or omission with its reason,
 * and the organ, judgement and doctor combos. exeCheckBox and omissionCheckBox share a
 * ButtonGroup, and their common listener switches the center CardLayout between panel1 (card "1")
 * and panel2 (card "2"). setDataModel copies a record into the controls and keeps it. getDataModel
 * writes the controls back into that same object, creating one only when a date was entered.
 * getCheckMessage validates the date, which becomes required once the kept record has a positive
 * data id.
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
import ext.module.mdcu.model.MdcuEyeTest;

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
import javax.swing.SwingConstants;

public class MdcuEyeTestPanel extends SwgBorderPanel {

	/**
	 * Null until setDataModel or a getDataModel call with a date; afterwards the same instance is
	 * overwritten and returned on each call.
	 */
	MdcuEyeTest eyeTest;

	// ui
	SwgDateField testDateField = new SwgDateField();
	JComboBox testItemCombo = new JComboBox();

	SwgComboBox organComboBox = new SwgComboBox();
	SwgComboBox judgementComboBox = new SwgComboBox();
	SwgComboBox doctorComboBox = new SwgComboBox();

	JCheckBox exeCheckBox = new JCheckBox( MdcuWords.getInstance().実施 );
	JCheckBox omissionCheckBox = new JCheckBox( MdcuWords.getInstance().省略 );
	ButtonGroup buttonGroup = new ButtonGroup();

	CardLayout cardLayout = new CardLayout();
	SwgPanel panel1, panel2;

	SwgTextArea omisionReasonTextArea = new SwgTextArea();
	JScrollPane textAreaScrollPane = new JScrollPane( omisionReasonTextArea );

	MdcuOmissionReasonControl omissionReasonControl = new MdcuOmissionReasonControl();

	public MdcuEyeTestPanel() throws Exception {

		setBorderSize(80,80,0,0);

		panel1 = new SwgPanel();
		panel1.setBorderTitle( MdcuWords.getInstance().実施 );

		panel2 = new SwgPanel();
		panel2.setBorderTitle( MdcuWords.getInstance().省略理由 );

		// The empty first item lets the field show no value.
		testItemCombo.addItem("");
		testItemCombo.addItem("無");
		testItemCombo.addItem("有");
		testItemCombo.setEditable(true);

		// layout
		centerPanel.setLayout( cardLayout );
		centerPanel.add("1",panel1);
		centerPanel.add("2",panel2);

		ItemListener itemListener = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ev) {
				// Each switch also fires a DESELECTED event for the box losing selection; ignoring
				// it ensures only the newly selected box picks the card.
				if (ev.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				if (ev.getSource() == exeCheckBox) {
					cardLayout.show(centerPanel,"1");
				}
				else if (ev.getSource() == omissionCheckBox) {
					cardLayout.show(centerPanel,"2");
				}
			}
		};

		exeCheckBox.addItemListener( itemListener );
		omissionCheckBox.addItemListener( itemListener );

		buttonGroup.add(exeCheckBox);
		buttonGroup.add(omissionCheckBox);

		setComponent();

		// Selecting after setComponent fires the listener, so a fresh panel opens on card "1" in
		// execution mode.
		exeCheckBox.setSelected(true);
	}

	/*
	 * 部品のレイアウトなど
	 */
	protected void setComponent() throws Exception {

		// combo
		EasyComponentUtil.setComboBoxItems("mdcu_property", 1110, organComboBox );
		EasyComponentUtil.setComboBoxItems("mdcu_property", 1120, judgementComboBox );
		EasyComponentUtil.setComboBoxItems("mdcu_property", 1130, doctorComboBox );

		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int y;
		int c1x = 8;
		int c1w = 140;
		int c2x = c1x+c1w+colGap;

		// Starting one row down leaves the first row empty.
		y = rowHeight + rowGap; // 最初は飛ばす

		// north panel
		SwgUtil.setLocation(northPanel, exeCheckBox, c1x+10, y, 70, rowHeight );
		SwgUtil.setLocation(northPanel, omissionCheckBox, c1x+80, y, -1, rowHeight );

		y += rowHeight + rowGap;
		SwgUtil.setLocation(northPanel, new JLabel( MdcuWords.getInstance().検査日,SwingConstants.RIGHT ), c1x, y, 80, rowHeight );
		SwgUtil.setLocation(northPanel, testDateField, 90, y, -1, rowHeight );

		// south panel
		y=8;
		SwgUtil.setLocation(southPanel, new JLabel( MdcuWords.getInstance().判定,SwingConstants.RIGHT ), c1x, y, c1w, rowHeight );
		SwgUtil.setLocation(southPanel, judgementComboBox, c2x, y, 160, rowHeight );

		y += rowHeight + rowGap;
		SwgUtil.setLocation(southPanel, new JLabel( MdcuWords.getInstance().医師,SwingConstants.RIGHT ), c1x, y, c1w, rowHeight );
		SwgUtil.setLocation(southPanel, doctorComboBox, c2x, y, 160, rowHeight );

		y += rowHeight + rowGap;


		// panel1
		y = rowHeight + rowGap;
		SwgUtil.setLocation(panel1, new JLabel( MdcuWords.getInstance().水晶体混濁,SwingConstants.RIGHT ), c1x, y, c1w, rowHeight );
		SwgUtil.setLocation(panel1, testItemCombo, c2x, y, 100, rowHeight );

		y += rowHeight + rowGap;

		// Advancing twice leaves a blank row between the test item and the organ.
		y += rowHeight + rowGap;
		SwgUtil.setLocation(panel1, new JLabel( MdcuWords.getInstance().検査機関,SwingConstants.RIGHT ), c1x, y, c1w, rowHeight );
		SwgUtil.setLocation(panel1, organComboBox, c2x, y, 160, rowHeight );

		y += rowHeight + rowGap;

		// panel2
		panel2.setLayout( new GridLayout() );
		omissionReasonControl.setSize(480,24);
		panel2.add( omissionReasonControl );

		omisionReasonTextArea.setEditable(true);
		omisionReasonTextArea.setLineWrap(true);
		omisionReasonTextArea.setBackground(Color.white);

	}

	/*
	 * データをセットする
	 */
	public void setDataModel( MdcuEyeTest eyeTest ) throws Exception {

		this.eyeTest = eyeTest;

		testDateField.setYyyyMMdd( eyeTest.testDate );
		testItemCombo.setSelectedItem( eyeTest.item01 );
		// executionClassId 1 means execution and any other value means omission; getDataModel
		// writes back only 1 or 2.
		if (eyeTest.executionClassId==1) {
			exeCheckBox.setSelected( true );
		}
		else {
			omissionCheckBox.setSelected( true );
		}
		omisionReasonTextArea.setText( eyeTest.omissionReason );
		omissionReasonControl.setDataId( eyeTest.omissionReasonId );

		organComboBox.setSelectedItem( eyeTest.organ );
		judgementComboBox.setSelectedItem( eyeTest.judgement );
		doctorComboBox.setSelectedItem( eyeTest.doctor );
	}

	/*
	 * データを取得する
	 */
	public MdcuEyeTest getDataModel() {

		//入力項目が無ければnull（登録しない）を返す、データＩＤが無いのに、日付の入力がなければ登録しない（画面上の入力ミス対策）
		if (this.eyeTest == null) {
			// Without a kept record and with a blank date, nothing is saved and null is returned.
			if( BcStringUtil.isEmpty(testDateField.getText()) ) {
				return null;
			}

			this.eyeTest = new MdcuEyeTest();
		}

		this.eyeTest.testDate = BcTimeUtil.toYyyyMMdd( testDateField.getCalendar() );
		this.eyeTest.item01 = (String)testItemCombo.getSelectedItem();
		if (exeCheckBox.isSelected()) {
			this.eyeTest.executionClassId = 1;
		}
		else {
			this.eyeTest.executionClassId = 2;
		}
		this.eyeTest.omissionReason = omisionReasonTextArea.getText();
		this.eyeTest.omissionReasonId = omissionReasonControl.getOmisionReasonId();

		this.eyeTest.organ = organComboBox.getSelectedItemAsString();
		this.eyeTest.judgement = judgementComboBox.getSelectedItemAsString();
		this.eyeTest.doctor = doctorComboBox.getSelectedItemAsString();

		return this.eyeTest;
	}

	/*
	 *	チェックする
	 */
	public void getCheckMessage(List msgList) {

		boolean nullable = true;
		// The date may be blank only when there is no record or its data id is not positive; an
		// existing stored record must keep a date.
		if (this.eyeTest != null && this.eyeTest.getDataId()>0) {
			nullable = false;
		}

		BcDataCheckUtil.checkDate( testDateField.getText(),nullable, MdcuWords.getInstance().眼検査日, msgList);
	}

}

/*
 * Builds a Swing form for entering one blood test record. It has a north strip with perform/omit
 * check boxes and the test date, a centre card area that swaps between the result entry grid and
 * the omission reason control, and a south strip with overall judgement and doctor. The
 * constructor lays out every component through setComponent and setLeucocytePanel before any data
 * is loaded. setDataModel copies a MdcuBloodTest into the widgets, and getDataModel writes the
 * widgets back into that same instance, creating one only when a test date has been entered.
 * getCheckMessage validates the date and requires it only for a record that is already stored.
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
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.easy.swg.EasyComponentUtil;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuBloodTest;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * 血液検査パネル
 */
public class MdcuBloodTestPanel extends SwgBorderPanel{
	
	//--------------------------------------------------------------
	//インスタンス変数
	MdcuBloodTest bloodTest;
	
	/**
	 * Its text decides in getDataModel whether a new model may be created, and getCheckMessage
	 * validates it.
	 */
	SwgDateField testDateField = new SwgDateField();
	
	SwgComboBox organComboBox = new SwgComboBox();
	SwgComboBox judgementComboBox = new SwgComboBox();
	SwgComboBox doctorComboBox = new SwgComboBox();
	
	JCheckBox exeCheckBox = new JCheckBox(MdcuWords.getInstance().実施);
	JCheckBox omissionCheckBox = new JCheckBox(MdcuWords.getInstance().省略);
	/**
	 * Holds the two check boxes, so selecting one deselects the other and the perform/omit choice
	 * stays exclusive.
	 */
	ButtonGroup buttonGroup = new ButtonGroup();
	
	/**
	 * Switches centerPanel between card "1" (panel1, the results) and card "2" (panel2, the
	 * omission reason).
	 */
	CardLayout cardLayout = new CardLayout();
	SwgPanel panel1;
	SwgPanel panel2;
	
	SwgTextArea omisionReasonTextArea = new SwgTextArea();
	
	JScrollPane textAreaScrollPane = new JScrollPane(omisionReasonTextArea);
	MdcuOmissionReasonControl omissionReasonControl = new MdcuOmissionReasonControl();

	//_血液検査項目と各単位
	String items1[] = {
			MdcuWords.getInstance().白血球数
			,MdcuWords.getInstance().赤血球数
			,MdcuWords.getInstance().血色素
			,MdcuWords.getInstance().ヘマトクリット値
			,MdcuWords.getInstance().血小板数
			,MdcuWords.getInstance().全血比重
			,MdcuWords.getInstance().MCV
			,MdcuWords.getInstance().MCH
			,MdcuWords.getInstance().MCHC
	};
	/**
	 * Units are paired by index with items1, so both arrays must keep the same length and order;
	 * the empty entry leaves the unit label of the sixth item blank.
	 */
	String items1Unit[] = {
			"個/mm3"
			,"万個/mm3"
			,"g/dl"
			,"%"
			,"個/mm3"
			,""
			,"fl"
			,"pg"
			,"%"
	};
	
	/**
	 * Holds one value field and one judgement combo per items1 entry, created in setComponent.
	 * setDataModel and getDataModel address them by fixed indexes 0 to 8, so reordering items1
	 * also requires changing those mappings.
	 */
	SwgTextField[] valField = new SwgTextField[items1.length];
	SwgComboBox[] itemJudgementComboBox = new SwgComboBox[items1.length];

	String items2[] = {
			MdcuWords.getInstance().リンパ球
			,MdcuWords.getInstance().単球
			,MdcuWords.getInstance().桿状核
			,MdcuWords.getInstance().分葉核
			,MdcuWords.getInstance().好酸球
			,MdcuWords.getInstance().好塩基球
			,MdcuWords.getInstance().好中球
			,MdcuWords.getInstance().異型リンパ球
	};
	
	/**
	 * Holds one percentage field per items2 entry, created in setLeucocytePanel and mapped by
	 * index to lp01 through lp08.
	 */
	SwgTextField[] lpField = new SwgTextField[items2.length];
	SwgPanel leucocytePanel;
	SwgComboBox  leucocyteJudgeCombo = new SwgComboBox();
	
	//--------------------------------------------------------------
	//コンストラクタ
	/**
	 * コンストラクタ
	 */
	public MdcuBloodTestPanel() throws Exception{
		setBorderSize(80, 80, 0, 0);
		
		panel1 = new SwgPanel();
		panel1.setBorderTitle(MdcuWords.getInstance().実施);
		panel2 = new SwgPanel();
		panel2.setBorderTitle(MdcuWords.getInstance().省略理由);
		
		leucocytePanel = new SwgPanel();
		leucocytePanel.setBorderTitle(MdcuWords.getInstance().白血球百分率);
		
		// The item listener shows the cards by these exact names, so the names must match.
		centerPanel.setLayout(cardLayout);
		centerPanel.add("1", panel1);
		centerPanel.add("2", panel2);
		
		// Deselecting one box of the group also fires an event, so only SELECTED events are
		// handled; otherwise the old box's deselection would be processed as well.
		ItemListener itemListener = new ItemListener(){
			public void itemStateChanged(ItemEvent ev) {
				// 対象外はここでリターン。
				if (ev.getStateChange() != ItemEvent.SELECTED) return;
				if(ev.getSource() == exeCheckBox){
					cardLayout.show(centerPanel, "1");
				}else if(ev.getSource() == omissionCheckBox){
					cardLayout.show(centerPanel, "2");
				}
			}};

		exeCheckBox.addItemListener(itemListener);
		omissionCheckBox.addItemListener(itemListener);
		
		buttonGroup.add(exeCheckBox);
		buttonGroup.add(omissionCheckBox);
		
		// Components are placed before the initial selection below; selecting the perform box then
		// fires the listener and shows card "1".
		setComponent();
		
		//---------------------------
		exeCheckBox.setSelected(true);
	}

	//--------------------------------------------------------------
	//メソッド
	protected void setComponent() throws Exception{

		//----------------------------------
		EasyComponentUtil.setComboBoxItems("mdcu_property", 1110, organComboBox);
		// The item judgement combos, the leucocyte combo and this one all load property list 1120,
		// so they offer the same choices.
		EasyComponentUtil.setComboBoxItems("mdcu_property", 1120, judgementComboBox);
		EasyComponentUtil.setComboBoxItems("mdcu_property", 1130, doctorComboBox);
		EasyComponentUtil.setComboBoxItems("mdcu_property", 1120, leucocyteJudgeCombo);
		
		//----------------------------------
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		
		// Defines a four-column grid for the result rows, where each column starts after the
		// previous one's width plus colGap. For example, with colGap 4: c2x = 8+100+4 = 112, c3x =
		// 112+60+4 = 176, c4x = 176+60+4 = 240.
		int c1x = 8;
		int c1w = 100;
		int c2x = c1x+c1w+colGap;
		int c2w = 60;
		int c3x = c2x+c2w+colGap;
		int c3w = 60;
		int c4x = c3x+c3w+colGap;
		int c4w = 100;
		
		//-------------------
		int ly = rowHeight+rowGap;
		
		// The north strip uses the first row step for the two check boxes and the next row step
		// for the date.
		SwgUtil.setLocation(northPanel, exeCheckBox, c1x+10, ly, 70.0, rowHeight);
		SwgUtil.setLocation(northPanel, omissionCheckBox, c1x+80, ly, -1.0, rowHeight);
		
		//-------------------
		ly = ly+rowHeight+rowGap;

		SwgUtil.setLocation(northPanel, new JLabel(MdcuWords.getInstance().検査日,SwingConstants.RIGHT), c1x, ly, 80.0, rowHeight);
		SwgUtil.setLocation(northPanel, testDateField, 90.0, ly, -1.0, rowHeight);
		
		//-------------------
		ly = 8;
		
		// South rows start at y 8 and advance by rowHeight+rowGap.
		SwgUtil.setLocation(southPanel, new JLabel(MdcuWords.getInstance().判定, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(southPanel, judgementComboBox, c2x, ly, 160.0, rowHeight);
		
		ly = ly+rowHeight+rowGap;
		
		SwgUtil.setLocation(southPanel, new JLabel(MdcuWords.getInstance().医師,SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(southPanel, doctorComboBox, c2x, ly, 160.0, rowHeight);
		ly = ly+rowHeight+rowGap;
		
		// panel1 rows restart one row down, independent of the positions used in the north and
		// south strips.
		ly = rowHeight+rowGap;
		//_血液検査項目
		for(int i =0;i<items1.length;i++){
			valField[i] = new SwgTextField();
			valField[i].setHorizontalAlignment(SwingConstants.RIGHT);

			itemJudgementComboBox[i] = new SwgComboBox();
			EasyComponentUtil.setComboBoxItems("mdcu_property", 1120, itemJudgementComboBox[i]);
			
			SwgUtil.setLocation(panel1, new JLabel(items1[i],SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(panel1, valField[i], c2x, ly, c2w, rowHeight);
			SwgUtil.setLocation(panel1, new JLabel(items1Unit[i]), c3x, ly, c3w, rowHeight);
			SwgUtil.setLocation(panel1, itemJudgementComboBox[i], c4x, ly, c4w, rowHeight);
			
			ly = ly+rowHeight+rowGap;
		}
		
		// The extra step leaves one blank row between the last item and the testing organ row.
		ly = ly+rowHeight+rowGap;
		SwgUtil.setLocation(panel1, new JLabel(MdcuWords.getInstance().検査機関,SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(panel1, organComboBox, c2x, ly, 160.0, rowHeight);
		
		//-------------------
		ly = ly+rowHeight+rowGap;
		
		// Runs after panel1's rows exist and places the leucocyte block at x 400 in panel1, to the
		// right of the four columns.
		setLeucocytePanel();

		//------------------
		panel2.setLayout(new GridLayout());
		omissionReasonControl.setSize(480, 24);
		panel2.add(omissionReasonControl);
		//-------
		omisionReasonTextArea.setEditable(true);
		omisionReasonTextArea.setLineWrap(true);
		omisionReasonTextArea.setBackground(Color.white);
		
	}
	
	/**
	 * 白血球百分率
	 */
	protected void setLeucocytePanel() throws Exception{
		// Uses the same font measures as setComponent but a narrower three-column grid starting at
		// x 4 to fit the 220-wide block. For example, colGap 4 gives c2x 88 and c3x 152, so the %
		// labels end at 212.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		
		int c1x = 4;
		int c1w = 80;
		int c2x = c1x+c1w+colGap;
		int c2w = 60;
		int c3x = c2x+c2w+colGap;
		int c3w = 60;
		
		// With rowHeight 22 and rowGap 4, the eight rows occupy y 20 to 202, and the judgement row
		// sits at 228 and ends at 250, inside the 260-high block.
		int ly = 20;
		for(int i=0;i<items2.length;i++){
			lpField[i] = new SwgTextField();
			lpField[i].setHorizontalAlignment(SwingConstants.RIGHT);
			
			SwgUtil.setLocation(leucocytePanel, new JLabel(items2[i], SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(leucocytePanel, lpField[i], c2x, ly, c2w, rowHeight);
			SwgUtil.setLocation(leucocytePanel, new JLabel("%"), c3x, ly, c3w, rowHeight);
			
			ly = ly+rowHeight +rowGap;
		}

		SwgUtil.setLocation(leucocytePanel, new JLabel("異常の有無",SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(leucocytePanel, leucocyteJudgeCombo, c2x, ly, 100.0, rowHeight);
		
		SwgUtil.setLocation(panel1, leucocytePanel, 400.0, 20.0, 220.0, 260.0);
	}
	
	/**
	 * Copies every model field into the widgets and keeps the reference, so a later getDataModel
	 * writes into this same object. bloodTest is dereferenced throughout, so it cannot be null.
	 * Field indexes follow the items1 and items2 order.
	 */
	public void setDataModel(MdcuBloodTest bloodTest) throws Exception {
		this.bloodTest = bloodTest;
		
		//_検査日
		testDateField.setYyyyMMdd(bloodTest.testDate);
		//_白血球数
		valField[0].setText(bloodTest.leucosyte);
		itemJudgementComboBox[0].setSelectedItem(bloodTest.leucosyteCheck);
		//_赤血球数
		valField[1].setText(bloodTest.redCorpucle);
		itemJudgementComboBox[1].setSelectedItem(bloodTest.redCorpucleCheck);
		//_血色素
		valField[2].setText(bloodTest.hemoglobin);
		itemJudgementComboBox[2].setSelectedItem(bloodTest.hemoglobinCheck);
		//_ヘマトクリット値
		valField[3].setText(bloodTest.hemato);
		itemJudgementComboBox[3].setSelectedItem(bloodTest.hematoCheck);
		//_血小板数
		valField[4].setText(bloodTest.platelet);
		itemJudgementComboBox[4].setSelectedItem(bloodTest.plateletCheck);
		//_全血比重
		valField[5].setText(bloodTest.specificGravity);
		itemJudgementComboBox[5].setSelectedItem(bloodTest.specificGravityCheck);
		//_MCV
		valField[6].setText(bloodTest.mcv);
		itemJudgementComboBox[6].setSelectedItem(bloodTest.mcvCheck);
		//_MCH
		valField[7].setText(bloodTest.mch);
		itemJudgementComboBox[7].setSelectedItem(bloodTest.mchCheck);
		//_MCHC
		valField[8].setText(bloodTest.mchc);
		itemJudgementComboBox[8].setSelectedItem(bloodTest.mchcCheck);
		
		//_リンパ球
		lpField[0].setText(bloodTest.lp01);
		//_単球
		lpField[1].setText(bloodTest.lp02);
		//_桿状核
		lpField[2].setText(bloodTest.lp03);
		//_分葉核
		lpField[3].setText(bloodTest.lp04);
		//_好酸球
		lpField[4].setText(bloodTest.lp05);
		//_好塩基球
		lpField[5].setText(bloodTest.lp06);
		//_好中球
		lpField[6].setText(bloodTest.lp07);
		//_異型リンパ球
		lpField[7].setText(bloodTest.lp08);
		leucocyteJudgeCombo.setSelectedItem(bloodTest.lpCheck);
		
		//_実施・省略
		if (bloodTest.executionClassId == 1) 
			exeCheckBox.setSelected(true);
		else 
			omissionCheckBox.setSelected(true);

		// The branch above selects the perform box only for executionClassId 1 and the omission
		// box for any other value; either selection switches the card through the item listener.
		omisionReasonTextArea.setText(bloodTest.omissionReason);
		omissionReasonControl.setDataId(bloodTest.omissionReasonId);
		
		//_判定
		judgementComboBox.setSelectedItem(bloodTest.judgement);
		//_検査機関
		organComboBox.setSelectedItem(bloodTest.organ);
		//_医師
		doctorComboBox.setSelectedItem(bloodTest.doctor);
	}
	

	/**
	 * 画面フィールドをデータモデルに設定して返す。
	 * データモデルが存在しない場合は新規に作成する。
	 * データモデルが存在せず検査日が未入力なら、nullを返す。
	 * @return 作成データモデル
	 */
	public MdcuBloodTest getDataModel() {
		// A model is created only when none was set and a date is present. With no model and an
		// empty date, null is returned and no other field is read.
		if (bloodTest == null) {
			if (BcStringUtil.isEmpty(testDateField.getText())){
				return null;
			}
			//---------------------------
			bloodTest = new MdcuBloodTest();
		}
		
		//_検査日
		bloodTest.testDate = BcTimeUtil.toYyyyMMdd(testDateField.getCalendar());
		//_白血球数
		bloodTest.leucosyte = valField[0].getText();
		// The (String) cast requires the item combos to hold String items, whereas organ,
		// judgement and doctor below are read through getSelectedItemAsString.
		bloodTest.leucosyteCheck = (String)itemJudgementComboBox[0].getSelectedItem();
		//_赤血球数
		bloodTest.redCorpucle = valField[1].getText();
		bloodTest.redCorpucleCheck = (String)itemJudgementComboBox[1].getSelectedItem();
		//_血色素
		bloodTest.hemoglobin = valField[2].getText();
		bloodTest.hemoglobinCheck = (String)itemJudgementComboBox[2].getSelectedItem();
		//_ヘマトクリット値
		bloodTest.hemato = valField[3].getText();
		bloodTest.hematoCheck = (String)itemJudgementComboBox[3].getSelectedItem();
		//_血小板数
		bloodTest.platelet = valField[4].getText();
		bloodTest.plateletCheck = (String)itemJudgementComboBox[4].getSelectedItem();
		//_全血比重
		bloodTest.specificGravity = valField[5].getText();
		bloodTest.specificGravityCheck = (String)itemJudgementComboBox[5].getSelectedItem();
		//_MCV
		bloodTest.mcv = valField[6].getText();
		bloodTest.mcvCheck = (String)itemJudgementComboBox[6].getSelectedItem();
		//_MCH
		bloodTest.mch = valField[7].getText();
		bloodTest.mchCheck = (String)itemJudgementComboBox[7].getSelectedItem();
		//_MCHC
		bloodTest.mchc = valField[8].getText();
		bloodTest.mchcCheck = (String)itemJudgementComboBox[8].getSelectedItem();
		
		//_リンパ球
		bloodTest.lp01 = lpField[0].getText();
		//_単球
		bloodTest.lp02 = lpField[1].getText();
		//_桿状核
		bloodTest.lp03 = lpField[2].getText();
		//_分葉核
		bloodTest.lp04 = lpField[3].getText();
		//_好酸球
		bloodTest.lp05 = lpField[4].getText();
		//_好塩基球
		bloodTest.lp06 = lpField[5].getText();
		//_好中球
		bloodTest.lp07 = lpField[6].getText();
		//_異型リンパ球
		bloodTest.lp08 = lpField[7].getText();
		bloodTest.lpCheck = (String)leucocyteJudgeCombo.getSelectedItem();
		
		
		//_実施・省略
		if(exeCheckBox.isSelected()){
			//_実施
			bloodTest.executionClassId = 1;
		}else{
			//_省略
			bloodTest.executionClassId= 2;
		}
		// Reason fields are stored even when perform is selected, so a reason entered earlier is
		// kept alongside executionClassId 1.
		bloodTest.omissionReason = omisionReasonTextArea.getText();
		bloodTest.omissionReasonId =omissionReasonControl.getOmisionReasonId();
		
		//_検査機関
		bloodTest.organ = organComboBox.getSelectedItemAsString();
		//_判定
		bloodTest.judgement = judgementComboBox.getSelectedItemAsString();
		//_医師
		bloodTest.doctor = doctorComboBox.getSelectedItemAsString();
		
		// Returns the instance given to setDataModel, updated in place, or the one created above.
		return bloodTest;
	}
	
	//----------------------------------------------
	public void getCheckMessage(List msgList){
		//-----------------------------
		boolean nullable = true;
		// The date may be blank only while the record is unsaved; a loaded model with a positive
		// data id makes the check non-nullable. Messages are appended to msgList.
		if (bloodTest != null && bloodTest.getDataId() > 0) {
			nullable = false;
		}
		BcDataCheckUtil.checkDate(testDateField.getText(), nullable, MdcuWords.getInstance().血液検査日, msgList);
		
	}

	
	
}

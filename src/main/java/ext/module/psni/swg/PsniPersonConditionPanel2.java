/*
 * Builds a person search form and turns its inputs into a PsniPersonCondition. The constructor
 * only creates the per-class code fields and group controls. setMode then wraps panel1 in an
 * optionally titled basePanel and calls setComponent1 and setComponent2, which lay out the rows.
 * getCondition reads every widget back into condition strings and ids. The field arrays are
 * indexed in step with PsniConstants.personCodeClasses and GrpmConstants.groupClassIdArray, so
 * those constants and the condition's arrays must keep the same lengths.
 */
package ext.module.psni.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcWords;
import ext.lib.sql.SqlConditionCreator;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.business.general.BsnGeneralWords;
import ext.libx.person.common.PsnPersonWords;
import ext.module.easy.swg.EasyTempSelector;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.swg.GrpmGroupControl;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.stub.PsniPropertyStub;
import ext.scf4.swg.HswgComponentFactory;
import ext.scf4.swg.HswgLabelComponentControl;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JLabel;

public class PsniPersonConditionPanel2 extends SwgPanel {

	//検索条件
	SwgPeriodPanel birthdayPeriodPanel = new SwgPeriodPanel(1);
	PsniSexSelector sexSelector = new PsniSexSelector(true, "指定無し");
	/**
	 * One start field and one end field per person code class, at the same index as the class in
	 * PsniConstants.personCodeClasses; each pair becomes a range condition.
	 */
	SwgTextField personCodeStratFields[] = new SwgTextField[PsniConstants.personCodeClasses.length];  //人物コード
	SwgTextField personCodeEndFields[] = new SwgTextField[PsniConstants.personCodeClasses.length];  //人物コード
	/**
	 * One control per group class, in the order of GrpmConstants.groupClassIdArray; the same index
	 * also selects the property key in PRKY_groupConditonIndexs.
	 */
	GrpmGroupControl groupControls[] = new GrpmGroupControl[GrpmConstants.groupClassIdArray.length];
	EasyTempSelector tempSelector = new EasyTempSelector(true);
	SwgTextField nameKeywordField = new SwgTextField();
	SwgTextField anotherKeywordField = new SwgTextField();
	PsniJobTypeControl jobTypeControl = new PsniJobTypeControl();

	SwgPanel panel1 = new SwgPanel();

	PsniAuthorityControl authorityControl = new PsniAuthorityControl();
	SwgPeriodPanel entryPeriodPanel = new SwgPeriodPanel(1);
	SwgPanel panel2 = new SwgPanel();

	SwgPanel basePanel;

	//******************************************************************************************************************
	/** コンストラクタ。     */
	public PsniPersonConditionPanel2() throws Exception {
		// Every slot is filled here, including classes setComponent1 never shows, because
		// getCondition reads all indexes.
		for( int i=0; i < PsniConstants.personCodeClasses.length; ++i  ) {
			personCodeStratFields[i] = new SwgTextField();
			personCodeEndFields[i] = new SwgTextField();
		}
		for( int i=0; i < GrpmConstants.groupClassIdArray.length; ++i  ) {
			// Each control is bound to the group class at the same index and is given 11 as its
			// second argument.
			groupControls[i] = new GrpmGroupControl(GrpmConstants.groupClassIdArray[i], 11);
		}
	}

	/** 表示モードの設定  */
	public void setMode(String title) throws Exception {
		// Both branches build a fresh basePanel; the title only adds a border caption. Each call
		// adds another basePanel and lays out panel1's rows again.
		if( BcStringUtil.isEmpty(title) ) {
			this.basePanel = new SwgPanel();
		} else {
			this.basePanel = new SwgPanel();
			basePanel.setBorderTitle(title);
		}

		basePanel.setLayout( new SwgFormLayout() );
		basePanel.add(panel1);
		setLayout( new SwgFormLayout() );
		add(basePanel);

		// Must follow the add calls above, because the rows go into panel1, which is already
		// inside basePanel.
		this.setComponent1();
		this.setComponent2();
	}

	//******************************************************************************************************************

	/** 基本情報のコンポーネント構成。   */
	protected void setComponent1() throws Exception {
		// All rows share arrangementHint1, whose rowHeight also sets the preferred height of each
		// input.
		panel1.setLayout(new SwgFormLayout());


		//----------------------------------------------------------------------------
		SwgArrangementHint arrangementHint1 = HswgComponentFactory.createArrangementHint();
		HswgLabelComponentControl labelComponentControl = new HswgLabelComponentControl(PsnPersonWords.getInstance().birthday.toString());
		labelComponentControl.addComponent(birthdayPeriodPanel);
		labelComponentControl.setArrangementHint(arrangementHint1);
		panel1.add(labelComponentControl);


		//----------------------------------------------------------------------------
		labelComponentControl = new HswgLabelComponentControl(PsnPersonWords.getInstance().sex.toString());
		sexSelector.setPreferredSize( new Dimension(120, arrangementHint1.rowHeight) );
		labelComponentControl.addComponent(sexSelector);
		labelComponentControl.setArrangementHint(arrangementHint1);
		panel1.add(labelComponentControl);

		//----------------------------------------------------------------------------
		for( int i=0; i < PsniConstants.personCodeClasses.length; ++i  ) {
			int personIdClass = PsniConstants.personCodeClasses[i];
			if( personIdClass == 1 ) {
				continue;
			}
			if( personIdClass == 31
				|| personIdClass == 24  ) {
				continue;
			}
			labelComponentControl = new HswgLabelComponentControl( PsniWords.getInstance().getPersonCodeName(personIdClass) );
			personCodeStratFields[i].setPreferredSize( new Dimension(120, arrangementHint1.rowHeight) );
			personCodeEndFields[i].setPreferredSize( new Dimension(120, arrangementHint1.rowHeight) );
			labelComponentControl.addComponent(personCodeStratFields[i]);
			labelComponentControl.addComponent(new JLabel("～"));
			labelComponentControl.addComponent(personCodeEndFields[i]);
			labelComponentControl.setArrangementHint(arrangementHint1);
			panel1.add(labelComponentControl);
		}

		//----------------------------------------------------------------------------
		for( int i=0; i < groupControls.length; ++i  ) {
			// A group row is shown only when its property parses to a positive number. A missing
			// or non-numeric value falls back to -1, so "2" shows the row and "0", "" or "abc"
			// hides it. The number is used only for this test.
			String propValue = PsniPropertyStub.getInstance().getProperty(PsniConstants.PRKY_groupConditonIndexs[i]);
			int index = BcNumberUtil.parseInt(propValue, -1);
			if( index <= 0 ) {  continue;  }  //使用しない

			GrpmGroupControl groupControl = groupControls[i];
			labelComponentControl = new HswgLabelComponentControl( GrpmWords.getInstance().getGroupClassName(groupControl.getGroupClassId()) );
			groupControl.setPreferredSize( new Dimension(340, arrangementHint1.rowHeight) );
			labelComponentControl.addComponent(groupControl);
			labelComponentControl.setArrangementHint(arrangementHint1);
			panel1.add(labelComponentControl);
		}


		//----------------------------------------------------------------------------
		labelComponentControl = new HswgLabelComponentControl("氏名キーワード");
		nameKeywordField.setPreferredSize( new Dimension(280, arrangementHint1.rowHeight) );
		labelComponentControl.addComponent(nameKeywordField);
		labelComponentControl.setArrangementHint(arrangementHint1);
		panel1.add(labelComponentControl);

		//----------------------------------------------------------------------------
		labelComponentControl = new HswgLabelComponentControl("その他キーワード");
		anotherKeywordField.setPreferredSize( new Dimension(280, arrangementHint1.rowHeight) );
		labelComponentControl.addComponent(anotherKeywordField);
		labelComponentControl.setArrangementHint(arrangementHint1);
		panel1.add(labelComponentControl);

		//----------------------------------------------------------------------------
		labelComponentControl = new HswgLabelComponentControl( BsnGeneralWords.getInstance().occupation );
		jobTypeControl.setPreferredSize( new Dimension(360, arrangementHint1.rowHeight) );
		labelComponentControl.addComponent(jobTypeControl);
		labelComponentControl.setArrangementHint(arrangementHint1);
		panel1.add(labelComponentControl);

		//----------------------------------------------------------------------------
		labelComponentControl = new HswgLabelComponentControl("受診要否");
		tempSelector.setPreferredSize( new Dimension(360, arrangementHint1.rowHeight) );
		labelComponentControl.addComponent(tempSelector);
		labelComponentControl.setArrangementHint(arrangementHint1);
		panel1.add(labelComponentControl);
	}


	/** 権限のコンポーネント構成。   */
	protected void setComponent2() throws Exception {
		// Uses absolute placement in panel2 rather than a form layout, with sizes derived from the
		// current font.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0;
		int c1w = 120;
		// The control column starts right after the fixed 120-pixel label column; for example, a
		// colGap of 4 puts it at x = 124.
		int c2x = c1x + c1w + colGap;
		// Starts one text-field height down. The label and control share the taller browse-button
		// height, and ly then moves down one row plus the row gap.
		int ly = rowHeight;
		SwgUtil.setLocation(panel2, new JLabel(BcWords.getInstance().authority, JLabel.RIGHT),   c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(panel2, authorityControl, c2x, ly, 360d, rowHeight2);  ly += (rowHeight2 + rowGap);
	}

	//******************************************************************************************************************

	/** チェック結果を設定  */
	public void setCheckMessage(List msgList) {
	}


	/**
	 * Fills the given condition, or a new one when null is passed, overwriting every field it
	 * sets, so the same object can be refilled on each search.
	 */
	public PsniPersonCondition getCondition(PsniPersonCondition personCondition) throws Exception {
		if( personCondition == null ) {
			personCondition = new PsniPersonCondition();
		}

		// The two birthday dates become a single date-range condition string.
		personCondition.birthday = SqlConditionCreator.getInstance().createDateRageConditon(birthdayPeriodPanel.dateTimeField1.getCalendar(), birthdayPeriodPanel.dateTimeField2.getCalendar()).toString();
		personCondition.sexCode = sexSelector.getSelectedCode();

		for( int i=0; i < PsniConstants.personCodeClasses.length; ++i  ) {
			// Each start/end pair becomes a range condition string at the same index, which needs
			// personCodes to be at least as long as personCodeClasses.
			personCondition.personCodes[i] = SqlConditionCreator.getInstance().createRageConditon(personCodeStratFields[i].getText(), personCodeEndFields[i].getText()).toString();
		}
		for( int i=0; i < groupControls.length; ++i  ) {
			// Stores the selected id for every group control, including rows hidden by the
			// property check.
			personCondition.groupClassIds[i] = groupControls[i].getDataId();
		}
		personCondition.nameKeyword = nameKeywordField.getText();
		personCondition.anotherKeyword = anotherKeywordField.getText();
		personCondition.jobTypeName = jobTypeControl.getDataName();
		personCondition.authorityId = authorityControl.getAuthorityId();
		// The entry dates are stored separately as yyyyMMdd strings instead of a range condition.
		personCondition.entryStartDate = BcTimeUtil.toYyyyMMdd(entryPeriodPanel.dateTimeField1.getCalendar());
		personCondition.entryEndDate = BcTimeUtil.toYyyyMMdd(entryPeriodPanel.dateTimeField2.getCalendar());
		// The code selected in tempSelector goes into text04.
		personCondition.text04 = tempSelector.getSelectedCode();

		return personCondition;
	}

	/**
	 * Shortcut that always returns a newly created condition.
	 */
	public PsniPersonCondition getConditiont() throws Exception {
		return getCondition(null);
	}

}

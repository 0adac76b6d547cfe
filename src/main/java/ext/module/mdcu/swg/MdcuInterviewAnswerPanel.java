/*
 * Builds a form for entering one answer set to an interview questionnaire. The header holds the
 * answer date and an interview selector, the footer holds the judgement and doctor combos, and a
 * scrolling centre shows one component per node of the interview tree. setDataModel(MdcuAnswer)
 * fills the fixed fields, loads the interview by id and rebuilds the centre. It does this by
 * walking the tree depth-first, stacking components downward with yPoi and recording each one in
 * treeHashtable under its node. getDataModel reverses this: it copies the date and interview id,
 * then storeDataModel walks the same tree, has each component write its widget value into its
 * element, and gathers the answers keyed by element seq. Picking another interview in the selector
 * rebuilds the centre through the event handler.
 */
package ext.module.mdcu.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcDataCheckUtil;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.easy.swg.EasyComponentUtil;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuAnswer;
import ext.module.mdcu.model.MdcuInterview;
import ext.module.mdcu.model.MdcuInterviewElement;
import ext.module.mdcu.model.MdcuInterviewTreeNode;
import ext.module.mdcu.stub.MdcuGeneralStub;
import ext.scf8.swg.KswgMasterControlEventHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public
class		MdcuInterviewAnswerPanel
extends		SwgPanel {

/**
 * Interview currently laid out; getDataModel and getCheckMessage treat null as no interview
 * chosen.
 */
MdcuInterview	interview				;
/**
 * Answer being edited; stays null for a new entry until getDataModel creates one.
 */
MdcuAnswer		interviewAnswer			;
/**
 * Maps each tree node to the component built for it; setComponent2 fills it and storeDataModel2
 * reads it back by the same nodes.
 */
Hashtable		treeHashtable			= new Hashtable() ;

JPanel			northPanel				= new JPanel() ;
JPanel			southPanel				= new JPanel() ;
JPanel			mainPanel				= new JPanel() ;
JScrollPane		mainScrollPane			= new JScrollPane() ;


String			defaultFontName			= "Dialog" ;

MdcuInterviewControl	interviewControl	= new MdcuInterviewControl() ;
SwgDateField	answerDateField			= new SwgDateField() ;
SwgComboBox		organComboBox			= new SwgComboBox() ;
SwgComboBox		judgementComboBox		= new SwgComboBox() ;
SwgComboBox		doctorComboBox			= new SwgComboBox() ;

/**
 * Layout cursor for the tree area: xPoi is recomputed per node, and yPoi is the top of the next
 * component, reset to 8 on every rebuild.
 */
int				xPoi					= -1 ;
int				yPoi					= 8 ;
/**
 * Left margin of the tree area only, because setComponent declares its own c1x of 0 for the header
 * and footer.
 */
int				c1x						= 8 ;
int				indent					= 20 ;

String			title					= "" ;


Window			window ;

public
MdcuInterviewAnswerPanel()
throws Exception {
	super() ;

	super.setLayout(new BorderLayout()) ;

	// north
	northPanel.setPreferredSize(new Dimension(0, 80)) ;

	super.add(northPanel, BorderLayout.NORTH);

	// south
	southPanel.setPreferredSize(new Dimension(0, 64)) ;

	super.add(southPanel, BorderLayout.SOUTH);

	mainScrollPane.getViewport().removeAll();
	// The viewport shows mainPanel, so the tree area scrolls once its preferred height is set
	// after a rebuild.
	mainScrollPane.getViewport().add(mainPanel) ;
	super.add(mainScrollPane, BorderLayout.CENTER) ;

	this.setComponent() ;

	// Selecting another interview loads it by id and rebuilds the tree area, leaving the date and
	// combos as they are; errors are logged because the listener cannot throw.
	interviewControl.addEventHandler(
	new KswgMasterControlEventHandler() {
		public
		void updated(Object src) {

			try {
				int	interviewId = interviewControl.getInterviewId() ;

				MdcuInterview	interview = MdcuGeneralStub.getInstance().getInterview(interviewId) ;

				setDataModel(interview) ;
			} catch ( Exception ex ) {
				BcLogUtil.error(ex) ;
			}
			
		}
	}) ;
}

/**
 * 
 * @param interviewAnswer
 * @throws Exception
 */
public
void setDataModel(MdcuAnswer interviewAnswer)
throws Exception {
	this.interviewAnswer	= interviewAnswer ;

	answerDateField.setYyyyMMdd(interviewAnswer.answerDate) ;
	organComboBox.setSelectedItem(interviewAnswer.organ) ;
	judgementComboBox.setSelectedItem(interviewAnswer.judgement) ;
	doctorComboBox.setSelectedItem(interviewAnswer.doctor) ;

	// Loading the interview after interviewAnswer is set matters: setComponent2 then prefills each
	// leaf from this answer's values before building its component. If no interview is found, the
	// tree area keeps its previous content.
	MdcuInterview	interview = MdcuGeneralStub.getInstance().getInterview(interviewAnswer.interviewId) ;

	if ( interview != null ) {
		// Also refreshes the selector's code and name display.
		interviewControl.setDataId(interview.getDataId()) ;
		setDataModel(interview) ;
	}
}

/**
 * 
 * @param interview
 * @throws Exception
 */
protected
void setDataModel(MdcuInterview interview)
throws Exception {
	this.interview = interview ;

	// Starting again at the top and emptying mainPanel keeps the old layout from mixing with the
	// new one.
	yPoi = 8 ;

	mainPanel.removeAll() ;

	setComponent2((MdcuInterviewTreeNode)interview.treeModel.getRoot()) ;

	// Preferred height is the bottom of the last component plus 40, so scrolling reaches the end;
	// for example, heights 40, 64 and 40 take yPoi from 8 to 152, giving 192.
	mainPanel.setPreferredSize(new Dimension((int)(mainPanel.getSize().getWidth()), yPoi + 40)) ;
	mainPanel.repaint() ;

	title	= MdcuWords.getInstance().問診 ;
}

/**
 * 
 * @throws Exception
 */
protected
void setComponent()
throws Exception {
	// Combo items come from the "mdcu_property" lists under these numbers; the constructor runs
	// this before any setDataModel selects an item.
	EasyComponentUtil.setComboBoxItems("mdcu_property", 1110, organComboBox) ;
	EasyComponentUtil.setComboBoxItems("mdcu_property", 1120, judgementComboBox) ;
	EasyComponentUtil.setComboBoxItems("mdcu_property", 1130, doctorComboBox) ;

	// 1段目
	int		rowHeight	= SwgUtil.getTextFieldHeight(this.getFont(), null) ;
	int		rowGap		= SwgUtil.getRowGap(this.getFont()) ;
	int		colGap		= SwgUtil.getColGap(this.getFont()) ;

	int		c1x			= 0 ;
	int		c1w			= 100 ;
	// Labels are right-aligned in a 100-pixel column, and controls start one column gap to the
	// right of it.
	int		c2x			= c1x + c1w + colGap ;

	// The first header row sits one row height down, and each later row is placed rowHeight +
	// rowGap below the one before.
	int		ly			= rowHeight ;

	SwgUtil.setLocation(northPanel, new JLabel("回答日時", SwingConstants.RIGHT),	c1x,	ly, c1w,	rowHeight) ;
	SwgUtil.setLocation(northPanel, answerDateField,								c2x,	ly,	-1.0,	rowHeight) ;

	ly	+= rowHeight + rowGap ;

	SwgUtil.setLocation(northPanel, new JLabel(MdcuWords.getInstance().問診マスタ, SwingConstants.RIGHT),	c1x,	ly, c1w,	rowHeight) ;
	SwgUtil.setLocation(northPanel, interviewControl,								c2x,	ly,	340.0,	24.0) ;

	// Footer rows restart at y 8 inside southPanel.
	ly	= 8 ;
	SwgUtil.setLocation(southPanel, new JLabel(MdcuWords.getInstance().判定, SwingConstants.RIGHT),	c1x,	ly, c1w,	rowHeight) ;
	SwgUtil.setLocation(southPanel, judgementComboBox,								c2x,	ly,	160.0,	rowHeight) ;

	ly	+= rowHeight + rowGap ;

	SwgUtil.setLocation(southPanel, new JLabel(MdcuWords.getInstance().医師, SwingConstants.RIGHT),	c1x,	ly, c1w,	rowHeight) ;
	SwgUtil.setLocation(southPanel, doctorComboBox,									c2x,	ly,	160.0,	rowHeight) ;

	ly	+= rowHeight + rowGap ;
}

/**
 * 
 * @param treeNode
 * @throws Exception
 */
protected
void setComponent2(MdcuInterviewTreeNode treeNode)
throws Exception {
	// Pre-order walk: a node is placed before its children, so the screen order follows the tree
	// read top-down. Inner nodes get a question-only component. Leaves get a text or yes/no
	// component according to answerType, and any other type is logged and shows nothing.
	for ( int i = 0 ; i < treeNode.getChildCount() ; i ++ ) {
		MdcuInterviewTreeNode		treeNode2	= (MdcuInterviewTreeNode)treeNode.getChildAt(i) ;

		MdcuInterviewComponent	nodeCompo	= null ;

		if ( !treeNode2.isLeaf() ) {
			nodeCompo	= new MdcuInterviewComponent(treeNode2) ;
		} else {
			MdcuInterviewElement	medicalExaminationInterviewElement	= (MdcuInterviewElement)treeNode2.getUserObject() ;

			if ( interviewAnswer != null ) {
				// The stored value is looked up by seq as a decimal string (seq 12 is looked up
				// under "12") and overwrites the element's answer. When there is no answer, the
				// element keeps whatever it already holds.
				medicalExaminationInterviewElement.anwser	= (String)interviewAnswer.answerValueMap.get(Integer.toString(medicalExaminationInterviewElement.seq)) ;
			}

			if ( BcStringUtil.equals(medicalExaminationInterviewElement.answerType, "text") ) {
				nodeCompo	= new MdcuInterviewTextComponent(treeNode2) ;
			} else if ( BcStringUtil.equals(medicalExaminationInterviewElement.answerType, "yesNo") ) {
				nodeCompo	= new MdcuInterviewBooleanComponent(treeNode2) ;
			} else {
				BcLogUtil.warning("unknown answer type:=" + medicalExaminationInterviewElement.answerType) ;
			}
		}

		if ( nodeCompo != null ) {
			// Indent grows by level: the root's children (level 1) sit at 8, level 2 at 28 and
			// level 3 at 48.
			xPoi	= c1x + (treeNode2.getLevel() - 1) * indent ;

			nodeCompo.setComponent(mainPanel, xPoi, yPoi) ;

			// Height is read only after setComponent, because that is where the component sets it.
			yPoi	+= nodeCompo.getHeight() ;

			treeHashtable.put(treeNode2, nodeCompo) ;
		}

		setComponent2(treeNode2) ;
	}
}

/**
 *
 * @param ev
 * @throws java.lang.Exception
 */
protected
void actionPerformed2(ActionEvent ev)
throws Exception {
	super.actionPerformed2(ev) ;
}

public
MdcuAnswer getDataModel() {
	// With no answer and no date typed, nothing has been entered, so null is returned; otherwise a
	// new answer is created to fill.
	if ( interviewAnswer == null ) {
		if ( BcStringUtil.isEmpty(answerDateField.getText()) ) {
			return null ;
		}

		interviewAnswer	= new MdcuAnswer() ;
	}

	// With no interview there is nothing to collect, so null is returned.
	if ( interview == null ) {
		return null ;
	}

	interviewAnswer.interviewId	= interview.getDataId() ;

	// The date is stored in the form produced by BcTimeUtil.toYyyyMMdd from the field's calendar.
	interviewAnswer.answerDate	= BcTimeUtil.toYyyyMMdd(answerDateField.getCalendar()) ;

	storeDataModel() ;

	return this.interviewAnswer ;
}

protected
void storeDataModel() {
	if ( interviewAnswer == null ) {
		interviewAnswer	= new MdcuAnswer() ;
	}

	// Clearing first keeps answers from a previously shown interview out of the map. Needs
	// interview to be non-null, which getDataModel checks before calling.
	interviewAnswer.answerValueMap.clear() ;

	storeDataModel2((MdcuInterviewTreeNode)interview.treeModel.getRoot()) ;

	interviewAnswer.organ		= organComboBox.getSelectedItemAsString() ;
	interviewAnswer.judgement	= judgementComboBox.getSelectedItemAsString() ;
	interviewAnswer.doctor		= doctorComboBox.getSelectedItemAsString() ;
}

/**
 * 
 * @param treeNode
 */
protected
void storeDataModel2(MdcuInterviewTreeNode treeNode) {
	// Walks in the same order as setComponent2; a node with no component in treeHashtable keeps
	// its element's answer as is. Inner nodes store nothing from their widgets, so they record their element's
	// existing answer, or "" when it is null.
	for ( int i = 0 ; i < treeNode.getChildCount() ; i ++ ) {
		MdcuInterviewTreeNode		treeNode2	= (MdcuInterviewTreeNode)treeNode.getChildAt(i) ;
		MdcuInterviewComponent	nodeCompo	= (MdcuInterviewComponent)treeHashtable.get(treeNode2) ;

		if ( nodeCompo != null ) {
			nodeCompo.storeComponentValue() ;
		}

		MdcuInterviewElement	medicalExaminationInterviewElement	= (MdcuInterviewElement)treeNode2.getUserObject() ;

		if ( medicalExaminationInterviewElement.anwser == null ) {
			medicalExaminationInterviewElement.anwser	= "" ;
		}

		interviewAnswer.answerValueMap.put(Integer.toString(medicalExaminationInterviewElement.seq), medicalExaminationInterviewElement.anwser) ;

		storeDataModel2(treeNode2) ;
	}
}

/**
 *
 * @param msgList
 */
public
void getCheckMessage(List msgList) {
	// The date may be empty only for an answer not yet saved; once the answer has a data id above
	// 0, it is required.
	boolean		nullable	= true ;

	if ( interviewAnswer != null && interviewAnswer.getDataId() > 0 ) {
		nullable	= false ;
	}

	BcDataCheckUtil.checkDate(answerDateField.getText(), nullable, MdcuWords.getInstance().問診回答日時, msgList) ;

	// Flags a missing interview when an answer is being entered: either an existing answer, or a
	// new one with a date typed.
	boolean		tmpBool = false ;

	if ( interviewAnswer == null ) {
		if ( !BcStringUtil.isEmpty(answerDateField.getText()) && interview == null ) {
			tmpBool = true ;
		}
	} else {
		if ( interview == null ) {
			tmpBool = true ;
		}
	}

	if ( tmpBool ) {
		msgList.add(MdcuWords.getInstance().問診マスタ + "が設定されていません。") ;
	}

}

/**
 * 
 * @throws Exception
 */
public
void close()
throws Exception {
	// Closes the panel first, then disposes the window held in window.
	super.close() ;

	window.dispose() ;
}

}

/*
 * Result table for interview answers inside the merge panel. Once a selection settles, it reads
 * the "mdcu_answer.id" column of the selected rows and hands the first id to the parent through
 * setBloodTestId.
 */
package ext.module.mdcu.swg;

import ext.lib.swg.SwgTableViewUtil;

import java.util.List;

import javax.swing.event.ListSelectionEvent;

class
MdcuInterviewAnswerResultPanel
extends MdcuMargeAbstractResultPanel {
private static final long serialVersionUID	= -8991636384757783068L ;


// *******************************************************************
// ----- Constructors -----
// *******************************************************************

/**
 * 
 * @param pa
 */
public
MdcuInterviewAnswerResultPanel(MdcuMedicalCheckupMargePanel pa)
throws Exception {
	super(pa) ;
}

public
void valueChanged(ListSelectionEvent ev) {

	super.valueChanged(ev) ;

	// Skipping intermediate events means only the final selection is passed on.
	if ( ev.getValueIsAdjusting() ) {
		return ;
	}

	List     valList = SwgTableViewUtil.getSelectedValueList(this.tableView, this.tableColumnModel.getIndexByTableColumnName("mdcu_answer.id"), true) ;
	if ( valList.isEmpty() ) {
		return ;
	}
	// Only the first selected id is used, and the column value must be an Integer.
	int      dataId  = ((Integer)valList.get(0)).intValue() ;

	pa.setBloodTestId(dataId) ;
}

}

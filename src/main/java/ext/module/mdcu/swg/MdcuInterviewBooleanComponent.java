/*
 * Yes/no answer widget for a leaf question: it adds two grouped radio buttons below the base
 * class's question text and keeps the answer as the string "true" or "false". The constructor
 * reads the element's answer, which the panel prefills before building it. setComponent places the
 * buttons and grows the reported height so the panel can stack the next item.
 */
package ext.module.mdcu.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgUtil;
import ext.module.mdcu.model.MdcuInterviewTreeNode;

import java.awt.Container;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public
class      MdcuInterviewBooleanComponent
extends    MdcuInterviewComponent {

protected   ButtonGroup       buttonGroup    = new ButtonGroup() ;

protected   JRadioButton      yesRadioButton = new JRadioButton(BcWords.getInstance().yes) ;
protected   JRadioButton      noRadioButton  = new JRadioButton(BcWords.getInstance().no) ;

/**
 *
 * @param treeNode
 */
public
MdcuInterviewBooleanComponent(MdcuInterviewTreeNode treeNode) {
	super(treeNode) ;

	this.buttonGroup.add(this.yesRadioButton) ;
	this.buttonGroup.add(this.noRadioButton) ;

	// "true" selects yes and "false" selects no; any other value, including null, leaves both
	// unselected.
	if ( BcStringUtil.equals(this.interviewElement.anwser, String.valueOf(true)) ) {
		yesRadioButton.setSelected(true) ;
	} else if ( BcStringUtil.equals(this.interviewElement.anwser, String.valueOf(false)) ) {
		noRadioButton.setSelected(true) ;
	}
}

public
void setComponent(Container container, int xPoi, int yPoi)
throws Exception {
	super.setComponent(container, xPoi, yPoi) ;

	// The buttons go 4 pixels below the question area; for example, y 100 with a question height
	// of 40 puts them at 144.
	int   tmpY    = getYPoint() + getHeight() + 4 ;

	SwgUtil.setLocation(container,   this.yesRadioButton,	xPoi + 80,	tmpY,	100.0,	20.0) ;
	SwgUtil.setLocation(container,   this.noRadioButton,	xPoi + 200,	tmpY,	100.0,	20.0) ;

	// Adds 24 (the 20-pixel buttons plus the 4-pixel gap), so the panel advances past the buttons.
	this.setHeight(this.getHeight() + 24) ;
}

public
void destructComponent() {

}

public
void storeComponentValue() {
	// If neither button is selected, the element's answer is left as it was, so a prefilled value
	// survives.
	if ( this.yesRadioButton.isSelected() ) {
		interviewElement.anwser = String.valueOf(true) ;
	} else if ( this.noRadioButton.isSelected() ) {
		interviewElement.anwser = String.valueOf(false) ;
	}
}

/**
 *
 * @param isEditable
 */
public
void setEditable(boolean isEditable) {
	this.yesRadioButton.setEnabled(isEditable) ;
	this.noRadioButton.setEnabled(isEditable) ;
}

}

/*
 * Base widget for one interview tree node. It keeps the node and its element, places read-only
 * "code. question" text at a given position, and records that position and the height used so the
 * panel can stack nodes. Subclasses add answer widgets below the text and override the store and
 * editable hooks. Used directly, for inner nodes, those hooks do nothing.
 */
package ext.module.mdcu.swg;

import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;
import ext.module.mdcu.model.MdcuInterviewElement;
import ext.module.mdcu.model.MdcuInterviewTreeNode;

import java.awt.Container;
import java.awt.Font;

public
class		MdcuInterviewComponent {

protected	int						xPoi ;
protected	int						yPoi ;
protected	int						height ;

protected	MdcuInterviewTreeNode		treeNode ;
protected	MdcuInterviewElement		interviewElement ;

/**
 * 
 * @param treeNode
 */
public
MdcuInterviewComponent(MdcuInterviewTreeNode treeNode) {
	this.treeNode			= treeNode ;
	// The node's user object must be an MdcuInterviewElement; the cast throws otherwise.
	this.interviewElement	= (MdcuInterviewElement)treeNode.getUserObject() ;
}

/**
 * 
 * @param xPoi_
 */
public
void setXPoint(int xPoi_) {
	xPoi	= xPoi_ ;
}
/**
 * 
 * @return
 */
public
int getXPoint() {
	return xPoi ;
}

/**
 * 
 * @param yPoi_
 */
public
void setYPoint(int yPoi_) {
	yPoi	= yPoi_ ;
}
/**
 * 
 * @return
 */
public
int getYPoint() {
	return yPoi ;
}

/**
 * 
 * @param height_
 */
public
void setHeight(int height_) {
	height	= height_ ;
}
/**
 * 
 * @return
 */
public
int getHeight() {
	return height ;
}

/**
 * 
 * @param container
 * @param xPoi_
 * @param yPoi_
 * @throws Exception
 */
public
void setComponent(Container container, int xPoi_, int yPoi_)
throws Exception {

	setXPoint(xPoi_) ;
	setYPoint(yPoi_) ;

	// Leaves an 8-pixel margin above the question.
	int	tmpY		= getYPoint() + 8 ;

	SwgTextArea	questionCompo	= new SwgTextArea() ;

	questionCompo.setText(interviewElement.code + ". " + interviewElement.question) ;
	questionCompo.setFont(new Font("Dialog", Font.PLAIN, 12)) ;
	questionCompo.setEditable(false) ;
	// Matching the container background makes the read-only area look like a label.
	questionCompo.setBackground(container.getBackground()) ;

	// Height is computed for the text wrapped at the fixed 580-pixel width, so long questions take
	// more lines.
	double	questionCompoHeight	= DcfDocumentUtil.calcHeight(questionCompo.getFont(), null, 580.0, questionCompo.getText()) ;

	SwgUtil.setLocation(container,	questionCompo,	xPoi_,	tmpY,	580.0,	questionCompoHeight) ;

	// Height covers the 8-pixel top margin plus 4 pixels below the text; for example, 28 becomes
	// 40.
	setHeight((int)questionCompoHeight + 12) ;
}

public
void destructComponent() {
}

public
void storeComponentValue() {
}

/**
 * 
 * @param isEditable
 */
public
void setEditable(boolean isEditable) {
}

}

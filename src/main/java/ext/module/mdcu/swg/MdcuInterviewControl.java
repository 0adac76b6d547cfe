/*
 * Selection control for an interview master record. It supplies the remote request and column
 * names from which the base class lists interviews, and keeps the displayed code and name in step
 * with the chosen id. The answer panel reads getInterviewId when the control reports an update.
 */
package ext.module.mdcu.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuInterview;
import ext.module.mdcu.rmo.MdcuInterviewListRMO;
import ext.module.mdcu.stub.MdcuGeneralStub;
import ext.scf8.swg.KswgAbstractMasterControl;

public
class   MdcuInterviewControl
extends KswgAbstractMasterControl {

public
MdcuInterviewControl()
throws Exception {
	super() ;

	this.nameField.setEditable(true) ;

	this.setTitle(MdcuWords.getInstance().問診 + "の選択") ;
}

public
void setDataId(Object dataId)
throws Exception {
	super.setDataId(dataId) ;

	// The id must be an Integer. Code and name are cleared when no interview is found for it.
	MdcuInterview	interview	= MdcuGeneralStub.getInstance().getInterview(((Integer)dataId).intValue()) ;

	if ( interview != null ) {
		this.setDataCode(interview.code) ;
		this.setDataName(interview.name) ;
	} else {
		this.setDataCode(null) ;
		this.setDataName(null) ;
	}
}

/**
 * 
 * @return
 */
public
RmiRequest getRequest() {
	// Names the remote class and its "interviewList" method, which the base class uses to fetch
	// the selectable list.
	RmiRequest		rmiReq		= new RmiRequest() ;

	rmiReq.setClassName(MdcuInterviewListRMO.class.getName()) ;
	rmiReq.setMethodName("interviewList") ;

	return rmiReq ;
}

/**
 * 
 * @return
 */
public
String getColumneName_id() {
	return "mdcu_interview.id" ;
}

/**
 * 
 * @return
 */
public
String getColumneName_code() {
	return "mdcu_interview.code" ;
}

/**
 * 
 * @return
 */
public
String getColumneName_name() {
	return "mdcu_interview.name" ;
}

/**
 * 
 * @return
 */
public
int getInterviewId() {
	// Returns -1 when nothing is selected.
	if ( this.getDataId() != null ) {
		Number	number	= (Number)super.getDataId() ;

		return number.intValue() ;
	}

	return -1 ;
}

}

/*
 * Holds one participant record as an entity with public fields, reset through clear() both by the
 * constructor and by any caller reusing the object.
 */
package ext.module.mcst.model;

import ext.lib.orm.entity.OrmAdditionImpl;

import java.util.Calendar;

public class McstParticipantInfo extends OrmAdditionImpl {
	private static final long serialVersionUID = 6475995702373024572L;
	
	public int ParticipantID;
	public Calendar AssignmentDateTime;
	public String FirstName;
	public String LastName;
	public String CaseSerialNumber;
	public String UserDefinedField1;
	public String UserDefinedField2;
	public String UserDefinedField3;
	public String UserDefinedField4;

	public McstParticipantInfo() {
		this.clear();
	}
	
	/**
	 * @see ext.lib.orm.entity.OrmAdditionImpl#clear()
	 */
	public void clear() {
		super.clear();
		
		// ParticipantID resets to -1 so that an unset ID stands apart from zero; every other
		// field, including the Calendar, becomes null.
		this.ParticipantID = -1;
		this.AssignmentDateTime = null;
		this.FirstName = null;
		this.LastName = null;
		this.CaseSerialNumber = null;
		this.UserDefinedField1 = null;
		this.UserDefinedField2 = null;
		this.UserDefinedField3 = null;
		this.UserDefinedField4 = null;
	}	
}

/*
 * Relation record that adds a target data id and a note to the timestamped apply-period entity;
 * clear resets both, and the constructor calls clear.
 */
package ext.module.grpm.model;

import ext.lib.orm.entity.OrmApplyPeriodTimestampImpl;

import java.io.Serializable;

public class GrpmRelation extends OrmApplyPeriodTimestampImpl implements Serializable{
    private static final long serialVersionUID = 3875693018322370365L;

    public int toDataId;
    public String note;

    public GrpmRelation(){
    	clear();
    }

	@Override
    public void clear() {
	    super.clear();
	    // clear sets toDataId to -1 and note to null after the superclass resets its own state.
	    toDataId = -1;
	    note = null;
    }

    @Override
    public boolean isAddition() {
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException{
    	// Returns the superclass clone unchanged; no handling of toDataId or note is added here.
    	OrmApplyPeriodTimestampImpl obj = (OrmApplyPeriodTimestampImpl)super.clone();
    	return obj;
    }

}

/*
 * Tree-node model for a group with no fields of its own; its constructor resets state through
 * clear, and isAddition always answers false.
 */
package ext.module.grpm.model;

import ext.scf8.model.KscfGeneralTreeNode;

public class GrpmGroup extends KscfGeneralTreeNode{

    private static final long serialVersionUID = -8881930763414530950L;

    public GrpmGroup(){
    	clear();
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean isAddition() {
        return false;
    }

}

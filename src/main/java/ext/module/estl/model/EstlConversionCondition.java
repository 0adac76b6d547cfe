/*
 * Serializable parameters for a schema update, copy or conversion: source and target profiles plus
 * a version range. The constructor calls clear, so a new instance starts with null profiles and -1
 * versions and personMargeMode.
 */
package ext.module.estl.model;

import ext.module.xdts.model.XdtsProfile;

import java.io.Serializable;

public class EstlConversionCondition implements Serializable {
    private static final long serialVersionUID = 6000313739509449388L;

    public XdtsProfile profile1;
    public XdtsProfile profile2;
    public int startVersion;
    public int endVersion;

    public boolean doInit;

    public int personMargeMode;
    public int control01;
    public int control02;

    public EstlConversionCondition() {
	clear();
    }

    /**
     * clear leaves control01 and control02 as they are, so after construction they keep their int
     * default of 0.
     */
    public void clear() {
	profile1 = null;
	profile2 = null;

	startVersion = -1;
	endVersion = -1;
	doInit = false;

	personMargeMode = -1;
    }

}

/*
 * Serializable holder for one dosimeter's common information: identity, battery and usage
 * counters, dose sums, statuses, return and entry/exit timestamps, and a list of work numbers. The
 * settings response and the insert/reject event both use it.
 */
package ext.module.rdmd.zp5130.common;

import java.io.Serializable;
import java.util.Vector;

/**
 * 
 * 線量計共通情報領域<BR>
 *
 * 
 */
public class Zp5130DosimeterCommon implements Serializable{

    private static final long serialVersionUID = 382022252595178063L;

    public String  pocketNo;
    public String  dosimeterNo;
    public String  programVer;
    public String  proofreadedDate;
    public String  batteryChengedDate;
    public int     batteryChargeCount;
    public int     useCount;
    public int     useedTimeSummary;
    public String  gammaRaysSum;
    public String  betaRaySum;
    public String  neutronRaySum;
    public String  dosimeterStatus;
    public String  gatewayStatus;
    public String  warningInformation;
    public String  newWarningStatus;
    public String  returnedDate;
    public String  returnedTime;
    public String  entryExitClass;
    public String  idNo;
    public String  entryDate;
    public String  entryTime;
    public String  exitDate;
    public String  exitTime;
    /**
     * This count is held apart from workkNoList and is not updated from it.
     */
    public int     workCount;
    public Vector  workkNoList = new Vector();

    public Zp5130DosimeterCommon(){
        this.clear();
    }

    public void clear() {
        // Only the work list is emptied; every other field keeps its previous value after clear.
        workkNoList.clear();
    }
}

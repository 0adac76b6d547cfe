/*
 * Serializable holder for one block-read result: status, pocket and dosimeter numbers, a block
 * range, three readings each for gamma, beta and neutron, and four string values.
 */
package ext.module.rdmd.zp5130.common;

import java.io.Serializable;

/**
 * 
 * 線量ブロック情報領域<BR>
 *
 * 
 */
public class Zp5130DosimeterBlock implements Serializable{

    private static final long serialVersionUID = 5057510604492902319L;
    public String status;
    public String pocketNo;
    public String dosimeterNo;
    public String startBlockNo;
    public String endBlockNo;
    public String reserv01;
    public double gammaRay1;
    public double gammaRay2;
    public double gammaRay3;
    public double betaRay1;
    public double betaRay2;
    public double betaRay3;
    public double neutronRay1;
    public double neutronRay2;
    public double neutronRay3;
    public String value1;
    public String value2;
    public String value3;
    public String value4;

    public Zp5130DosimeterBlock(){
        this.clear();
    }

    /**
     * Resets nothing, so a reused object keeps whatever values its fields held before.
     */
    public void clear(){
    }
}

/*
 * Holds the search conditions for substance attributes, where an unset condition is null for
 * strings, false for flags and -1 for ids. The constructor calls clear, so a new object starts
 * with every condition unset. Code values are keyed by saiId and stored in two parallel arrays, at
 * the index given by SbabConstants.getCodeArrayIndex.
 */
package ext.module.sbab.common;

import java.io.Serializable;

public class SbabiSubsAttrCondition implements Serializable
{
    private static final long serialVersionUID = -5625321529202808384L;
    
    /**
     * The same index in both arrays holds a code value and its agreement flag; their length of 12
     * must match the loop bound in clear.
     */
    protected String[] codeArray = new String[12];
    protected boolean[] codeAgreementArray = new boolean[12];
    
    public String name;
    public String molecularFormula;
    public boolean molecularFormulaAgreement;
    public String typeFormura;
    public boolean typeFormuraAgreement;
    public int constructionClassId;
    public int prtrClassId;
    public int gasClassId;
    public String nuclideCode;
    public int sealClassId;
    public String keyword;
    public int scClassId;
    public int corporationId;
    public int sortModeId;
    
    public SbabiSubsAttrCondition()
    {
        clear();
    }
    
    /**
     * 全条件を初期値に戻します
     */
    public void clear()
    {
        // The bound 12 is written here separately from the array sizes, so resizing the arrays
        // means changing this loop as well.
        for (int i = 0; i < 12; i++) {
            codeArray[i] = null;
            codeAgreementArray[i] = false;
        }
        name = null;
        molecularFormula = null;
        molecularFormulaAgreement = false;
        typeFormura = null;
        typeFormuraAgreement = false;
        constructionClassId = -1;
        prtrClassId = -1;
        gasClassId = -1;
        nuclideCode = null;
        sealClassId = -1;
        keyword = null;
        scClassId = -1;
        corporationId = -1;
        sortModeId = -1;
    }

    /**
     * single
     * S << source
     * @param saiId saiId
     * @param codeValue codeValue
     * @param isAgreement isAgreement
     */
    public void setCode(int saiId, String codeValue, boolean isAgreement)
    {
        // Both arrays are written at the same index. An index outside 0 to 11 throws
        // ArrayIndexOutOfBoundsException before anything is stored.
        codeArray[SbabConstants.getCodeArrayIndex(saiId)] = codeValue;
        codeAgreementArray[SbabConstants.getCodeArrayIndex(saiId)] = isAgreement;
    }

    /**
     * single
     * T >> target
     * @param saiId saiId
     * @return 目的のコード値
     */
    public String getCode(int saiId)
    {
        return codeArray[SbabConstants.getCodeArrayIndex(saiId)];
    }

    /**
     * single
     * T >> target
     * @param saiId saiId
     * @return 目的のコードの一致条件
     */
    public boolean getCodeAgreement(int saiId)
    {
        return codeAgreementArray[SbabConstants.getCodeArrayIndex(saiId)];
    }

    /**
     * SORT BY
     */
    public static final int SORT_BY_msdsId =        11;
    public static final int SORT_BY_casNo =         21;
    public static final int SORT_BY_usersCode01 =   31;
}

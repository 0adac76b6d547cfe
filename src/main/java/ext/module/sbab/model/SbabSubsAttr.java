/*
 * Serializable record of one substance's attributes. It holds plain fields, twelve code slots
 * addressed through SbabConstants.getCodeArrayIndex, name, ingredient and nuclide lists, and a
 * detail table keyed by zero-padded ids. The constructor runs clear(), which resets everything in
 * place. The list getters return the live Vectors, so callers fill them directly. packData() reads
 * the filled ingredient list: it numbers the ingredients, sets constructionClassId from their
 * count and picks primarySubsAttrId from the largest proportion.
 */
package ext.module.sbab.model;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.module.sbab.common.SbabConstants;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

public class SbabSubsAttr implements Serializable {
  private static final long serialVersionUID = 5639292414066652367L;
  public int id;
  public int editionNo;
  public String editionNoStr;
  public short scClassId;
  /**
   * An index from getCodeArrayIndex outside 0..11 makes setCode and getCode throw
   * ArrayIndexOutOfBoundsException.
   */
  private String[] codeArray = new String[12];
  /**
   * Public, and also returned by getNameList(); both give the same Vector.
   */
  public Vector nameList = new Vector();
  public String chemiNameJp;
  public String chemiNameEn;
  public String csnName;
  public String category01Name;
  public String molecularFormula;
  public String typeFormura;
  public String compositionFormura;
  public String structuralFormula;
  public String ionFormula;
  public String molecularWeight;
  public String magnificationPile;
  public String meltingPoint;
  public String boilingPoint;
  public String flashPoint;
  public String ignitionPoint;
  public String steamPressure;
  public String steamDensity;
  public double metalCoefficient;
  public String pressure;
  public short gasClassId;
  public String shape;

  /**
   * packData casts every entry to SbabSubsAttrIngredient outside its try block, so any other type
   * throws ClassCastException there.
   */
  private Vector subsAttrIngredientList = new Vector();

  public short constructionClassId;
  public int primarySubsAttrId;
  public short specClassId;
  public short specClass1Count;
  public short specClass2Count;
  private Vector nuclideList = new Vector();
  public short sealClassId;
  public double quantityUo;
  public String quantityUoUnit;
  public double quantityUg;
  public String quantityUgUnit;
  public int makerId;
  public String makerCatalogCode;
  public String productName;
  public String use;
  public String sourceFileName;
  /**
   * Maps createKey(saiId) strings to detail strings; written by setDetail and read by getDetail.
   */
  public Hashtable detailHashtable = new Hashtable();

  public Calendar addTime;
  public Calendar updateTime;
  public short editExistenceClassId;
  public int latastEditionNo;
  public Calendar editTime;
  public int editPersonId;
  public Calendar regularTime;
  public int regularPersonId;

  public SbabSubsAttr() {
    clear();
  }
  public void clear() {
    this.id = -1;
    this.editionNo = -1;
    this.editionNoStr = null;
    this.scClassId = -1;
    // The arrays, Vectors and Hashtable are emptied rather than replaced. References already
    // handed out by the getters stay valid.
    for (int i = 0; i < 12; i++) {
      this.codeArray[i] = null;
    }
    this.nameList.clear();
    this.chemiNameJp = null;
    this.chemiNameEn = null;
    this.csnName=null;
    this.category01Name=null;
    this.molecularFormula = null;
    this.typeFormura = null;
    this.compositionFormura = null;
    this.structuralFormula = null;
    this.ionFormula = null;
    this.molecularWeight = null;
    this.magnificationPile = null;
    this.meltingPoint = null;
    this.boilingPoint = null;
    this.flashPoint = null;
    this.ignitionPoint = null;
    this.steamPressure = null;
    this.steamDensity = null;
    this.metalCoefficient = 0.00;
    this.pressure = null;
    this.gasClassId = -1;
    this.shape = null;

    this.subsAttrIngredientList.clear();

    // 1 is also what packData picks for zero or one ingredient.
    this.constructionClassId = 1;
    this.primarySubsAttrId = -1;
    this.specClassId = -1;
    this.specClass1Count = 0;
    this.specClass2Count = 0;
    this.nuclideList.clear();

    this.sealClassId = -1;
    this.quantityUo = 0.00;
    this.quantityUoUnit = null;
    this.quantityUg = 0.00;
    this.quantityUgUnit = null;
    this.makerId = -1;
    this.makerCatalogCode = null;
    this.productName = null;
    this.use = null;
    this.sourceFileName = null;

    this.detailHashtable.clear();

    this.addTime = null;
    this.updateTime = null;
    this.editExistenceClassId=-1;
    this.latastEditionNo = -1;
    this.editTime = null;
    this.editPersonId = -1;
    this.regularTime = null;
    this.regularPersonId = -1;
  }
  /**
   * The slot comes from SbabConstants.getCodeArrayIndex, so two ids that map to the same slot
   * overwrite each other.
   */
  public void setCode(int saiId, String codeValue) {
    this.codeArray[SbabConstants.getCodeArrayIndex(saiId)] = codeValue;
  }
  public String getCode(int saiId) {
    return this.codeArray[SbabConstants.getCodeArrayIndex(saiId)];
  }
  /**
   * Each list getter returns the internal Vector itself. Caller additions change this object, and
   * clear() empties what the caller holds.
   */
  public Vector getNameList() {
    return this.nameList;
  }
  public Vector getIngredientList() {
    return this.subsAttrIngredientList;
  }
  public Vector getNuclideList() {
    return this.nuclideList;
  }
  /**
   * Stored under the padded key from createKey. Hashtable rejects a null value with
   * NullPointerException.
   */
  public void setDetail(int saiId, String value) throws Exception {
    this.detailHashtable.put(createKey(saiId), value);
  }

  /**
   * Returns null when no detail was set for saiId.
   */
  public String getDetail(int saiId) throws Exception {
    return (String)this.detailHashtable.get(createKey(saiId));
  }

  /**
   * Pads saiId with BcStringUtil.fillPrefix to width 8 with '0'. This is the same call
   * SbabMsds.createKey makes for an item id with no element index.
   */
  public static String createKey(int saiId) throws Exception {
    StringBuilder sb = new StringBuilder(16);
    sb.append(BcStringUtil.fillPrefix(saiId, 8, '0'));
    return sb.toString();
  }


  public void packData() {
    // More than one ingredient gives constructionClassId 2, and zero or one gives 1; for example,
    // three ingredients give 2.
    if(this.subsAttrIngredientList.size()>1) this.constructionClassId=2;
    else this.constructionClassId=1;

    // Reset first, so a list with no parsable proportion above 0 leaves primarySubsAttrId at -1.
    this.primarySubsAttrId =-1; double containProportionMax=0;
    for (int i = 0; i < this.getIngredientList().size(); i++) {
      SbabSubsAttrIngredient subsAttrIngredient = (SbabSubsAttrIngredient) this.getIngredientList().get(i);
      // seq is renumbered from 1 in list order, overwriting any earlier value.
      subsAttrIngredient.seq=i+1;

      // Parse failures are swallowed. An ingredient whose proportion cannot be parsed is only
      // skipped for the maximum; its seq is already set.
      try{
        BcLogUtil.debug("subsAttrIngredient.containProportion+'"+subsAttrIngredient.containProportion+"'");
        double tmpContainProportion=BcNumberUtil.parseDouble(subsAttrIngredient.containProportion);
        // The strict comparison keeps the first of equal maxima and ignores proportions of 0 or
        // below. Proportions "30", "50", "50" select the second ingredient's subsAttrId.
        if(containProportionMax<tmpContainProportion){
          containProportionMax=tmpContainProportion;
          this.primarySubsAttrId=subsAttrIngredient.subsAttrId;
        }
      }catch(Exception e){      }
    }
  }

}

/*
 * Reads and writes substance records in sbab_subs_attr and its child tables for names,
 * ingredients, nuclides and detail items, keyed by id and edition_no, with an optional table-name
 * suffix chosen by the caller. putSubsAttrPack sets edition and edit fields according to a save
 * mode, then calls putSubsAttr. putSubsAttr creates or keeps the main row, rebuilds each child set
 * by deleting it and re-adding every element through the put methods, and finally rewrites every
 * main column in one UPDATE. getSubsAttr does the reverse, filling a caller-supplied SbabSubsAttr
 * from the main row and then from the child tables via getName, getIngredient and getDetail. Every
 * method opens its own statement on the session's connection and closes it in finally, so calls
 * share no state beyond the session. Maintenance helpers empty the tables or rewrite names in
 * simt_spec_substance_index.
 */
package ext.module.sbab.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcISO;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.model.SbabSubsAttrIngredient;
import ext.module.sbab.model.SbabSubsAttrName;
import ext.module.sbab.model.SbabSubsAttrNuclide;
import ext.module.sbab.model.SbabSubsAttrPack;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * データベースI/O.
 * sbab_subs_attrテーブルに関するDAO
 */
public class SbabSubsAttrDAO extends OrmAbstractDAO<SbabSubsAttr> {
	/**
	 * Holder idiom: INSTANCE is built once, when getInstance first touches this nested class, and
	 * JVM class initialization keeps a second instance from being created.
	 */
	private static final class SingletonHolder{
        private static final SbabSubsAttrDAO INSTANCE = new SbabSubsAttrDAO();
    }

    //Singletonコントラクタ
    private SbabSubsAttrDAO() {
        super(new SbabSubsAttr[0]);
    }
    
    //Singletonインスタンスの取得
    public static SbabSubsAttrDAO getInstance(){
        return SingletonHolder.INSTANCE;
    }
    
	/**
	 * SbabSubsAttrを挿入/更新する.
	 * ID属性が無効(0以下)ならば挿入、有効ならば更新とみなす。
	 * @param dtsSession  
	 * @param subsAttr 
	 * @param tableNameSuffix 
	 * @return IDを戻す　
	 */
	public int putSubsAttr(DtsSession dtsSession
		,SbabSubsAttr subsAttr
		,String tableNameSuffix)throws Exception{
		// Returns the row id, which is generated here when subsAttr.id is 0 or less and then
		// written back into subsAttr. Besides the main row, the method replaces the name,
		// ingredient, nuclide and detail rows for this id and edition. It also overwrites
		// specClassId, specClass1Count, specClass2Count and addTime or updateTime on the passed
		// object, so callers see those values afterwards.
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
	        StringBuilder queryBuf = new StringBuilder();
	        
	        // With an empty suffix the table is plain sbab_subs_attr; the same suffix is handed on
	        // to the child deletes and puts below.
	        String tableName = new StringBuilder("sbab_subs_attr").append(tableNameSuffix).toString();
	        if (subsAttr.id <= 0) {
	        	subsAttr.id = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession,tableName);
		        // A new row starts with only id and edition_no; every other column is filled by
		        // the UPDATE at the end, which therefore runs on both the insert and the update
		        // path.
		        queryBuf.append(new StringBuilder(" INSERT INTO ")
		        	.append(tableName).append(" (")
		        	.append(" id")
		        	.append(",edition_no").append(")")
		        	.append(" VALUES")
		        	.append(" (").append(subsAttr.id)
		        	.append(",").append(subsAttr.editionNo).append(")")
		        	.toString());
		        stmt.executeUpdate(queryBuf.toString());
		        // addTime is set only when the row is created and updateTime only when it already
		        // existed; both are written by the final UPDATE, so on the update path addTime
		        // keeps whatever value the caller's object carries.
		        subsAttr.addTime = BcTimeUtil.createCalendar();
	        } else {
	        	subsAttr.updateTime = BcTimeUtil.createCalendar();
	        }
	        // specClassId defaults to -1 and is replaced by the class id SbabPrtrClassDAO returns
	        // for the code stored under 1030, but only when that code is non-empty.
	        subsAttr.specClassId = -1;
	        String casNo = subsAttr.getCode(1030);
	        if (!BcStringUtil.isEmpty(casNo)) {
	        	subsAttr.specClassId = SbabPrtrClassDAO.getInstance().getPrtrClassId(dtsSession,casNo);
	        }
	        // Children are rebuilt wholesale: deleting the existing name rows first means names
	        // dropped from the object do not linger in the table.
	        deleteName(dtsSession,subsAttr.id,subsAttr.editionNo,tableNameSuffix);
	        SbabSubsAttrName subsAttrName = new SbabSubsAttrName();
	        subsAttrName.name = subsAttr.chemiNameJp;
	        subsAttrName.langCode = BcISO.ISO_639_1.Japanese.code;
	        // Name rows use fixed seq numbers: 11 holds chemiNameJp and 21 holds chemiNameEn. One
	        // SbabSubsAttrName object is reused because putName writes it out before it is changed
	        // again.
	        putName(dtsSession,subsAttr.id,subsAttr.editionNo,11,tableNameSuffix,subsAttrName);
	        subsAttrName.name = subsAttr.chemiNameEn;
	        subsAttrName.langCode = BcISO.ISO_639_1.English.code;
	        putName(dtsSession,subsAttr.id,subsAttr.editionNo,21,tableNameSuffix,subsAttrName);
	        for (int i = 0; i < subsAttr.getNameList().size(); i++) {
	        	subsAttrName = (SbabSubsAttrName)subsAttr.getNameList().get(i);
	        	// Extra names take seq 31 upward in list order; for example the third entry (i =
	        	// 2) becomes seq 33. getSubsAttr reads back exactly the rows with seq above 30,
	        	// which keeps them apart from 11 and 21.
	        	putName(dtsSession,subsAttr.id,subsAttr.editionNo,30 + i + 1,tableNameSuffix,subsAttrName);
	        }
	        deleteIngredient(dtsSession,subsAttr.id,subsAttr.editionNo,tableNameSuffix);
	        // Both counts are recomputed from zero on every save, so they always reflect the
	        // current ingredient list rather than an earlier stored total.
	        subsAttr.specClass1Count = 0;
	        subsAttr.specClass2Count = 0;
	        // One scratch SbabSubsAttr is reused to load the substance each ingredient refers to.
	        SbabSubsAttr subsAttr2 = new SbabSubsAttr();
	        for (int i = 0; i < subsAttr.getIngredientList().size(); i++) {
	        	SbabSubsAttrIngredient subsAttrIngredient = (SbabSubsAttrIngredient)subsAttr.getIngredientList().get(i);
	        	// seq is reassigned from list position, starting at 1, so it always matches the
	        	// order of getIngredientList whatever the element held before.
	        	subsAttrIngredient.seq = i + 1;
	        	if  (subsAttrIngredient.subsAttrId > 0) {
	        		// Only ingredients that reference another substance (subsAttrId above 0) are
	        		// counted. The referenced record is read at edition 0 from the unsuffixed
	        		// table. Its specClassId of 11 or 12 raises specClass1Count, and 21 raises
	        		// specClass2Count. For example, ingredients pointing at classes 11, 21 and 12
	        		// give counts 2 and 1.
	        		subsAttr2.specClassId = -1;
	        		getSubsAttr(dtsSession,subsAttrIngredient.subsAttrId,0,"",subsAttr2);
	        			switch (subsAttr2.specClassId) {
	        			case 11:
	        			case 12:
	        				subsAttr.specClass1Count++;
	        				break;
	        			case 21:
	        				subsAttr.specClass2Count++;
	        				break;
	        		}
	        	}
	        	// Every ingredient is stored, whether or not it was counted above.
	        	putIngredient(dtsSession,subsAttr.id,subsAttr.editionNo,tableNameSuffix,subsAttrIngredient);
	        }
	        deleteNuclide(dtsSession,subsAttr.id,subsAttr.editionNo,tableNameSuffix);
	        for (int i = 0; i < subsAttr.getNuclideList().size(); i++) {
	        	SbabSubsAttrNuclide subsAttrNuclide = (SbabSubsAttrNuclide)subsAttr.getNuclideList().get(i);
	        	putNuclide(dtsSession,subsAttr.id,subsAttr.editionNo,tableNameSuffix,subsAttrNuclide);
	        }
	        deleteDetail(dtsSession,subsAttr.id,subsAttr.editionNo,tableNameSuffix);
	        // Detail keys are Strings holding numeric item ids; each is parsed to int and stored
	        // with seq 1, so only one value per item id is written.
	        Enumeration keyEnum = subsAttr.detailHashtable.keys();
	        while (keyEnum.hasMoreElements()) {
	        	Object key = keyEnum.nextElement();
	        	int saiId = BcNumberUtil.parseInteger((String)key);
	        	String value = (String)subsAttr.detailHashtable.get(key);
	        	putDetail(dtsSession,subsAttr.id,subsAttr.editionNo,tableNameSuffix,saiId,1,value);
	        }
	        // The buffer is cleared so the INSERT text, already executed on the insert path, is
	        // not left in front of the UPDATE.
	        queryBuf.delete(0,queryBuf.length());
	        queryBuf.append(new StringBuilder(" UPDATE ").append(tableName)
	        	.append(" SET")
	        	.append(" sc_class_id=").append(subsAttr.scClassId)
	        	.append(",edition_no=").append(subsAttr.editionNo)
	        	.append(",edition_no_str=").append(sqlContext.toSet(subsAttr.editionNoStr))
	        	.toString());
	       // The twelve code columns are named through SbabConstants: index i maps to a sai id,
	       // and that id maps to its column name. getSubsAttr walks the same mapping in the same
	       // order, so the two must stay in step.
	       for (int i = 0; i < 12; i++) {
	        	queryBuf.append(",");
	        	int saiId = SbabConstants.getSaiIdByArrayIndex(i);
	        	String code = subsAttr.getCode(SbabConstants.getSaiIdByArrayIndex(i));
	        	queryBuf.append(new StringBuilder(String.valueOf(SbabConstants.getDatbaseColumnName(saiId)))
	        		.append("=").append(sqlContext.toSet(code))
	        		.toString());
	        }
	       // String and Calendar values go through sqlContext.toSet for SQL formatting, while
	       // numeric fields are appended as they are. ingredient_count and nuclide_count are taken
	       // from the current list sizes, not from stored fields.
	       queryBuf.append(new StringBuilder(",chemi_name_jp=").append(sqlContext.toSet(subsAttr.chemiNameJp))
	    		   .append(",chemi_name_en=").append(sqlContext.toSet(subsAttr.chemiNameEn))
	    		   .append(",csn_name=").append(sqlContext.toSet(subsAttr.csnName))
	    		   .append(",category_01_name=").append(sqlContext.toSet(subsAttr.category01Name))
	    		   .append(",molecular_formula=").append(sqlContext.toSet(subsAttr.molecularFormula))
	    		   .append(",type_formura=").append(sqlContext.toSet(subsAttr.typeFormura))
	    		   .append(",composition_formura=").append(sqlContext.toSet(subsAttr.compositionFormura))
	    		   .append(",structural_formula=").append(sqlContext.toSet(subsAttr.structuralFormula))
	    		   .append(",ion_formula=").append(sqlContext.toSet(subsAttr.ionFormula))
	    		   .append(",molecular_weight=").append(sqlContext.toSet(subsAttr.molecularWeight))
	    		   .append(",magnification_pile=").append(sqlContext.toSet(subsAttr.magnificationPile))
	    		   .append(",melting_point=").append(sqlContext.toSet(subsAttr.meltingPoint))
	    		   .append(",boiling_point=").append(sqlContext.toSet(subsAttr.boilingPoint))
	    		   .append(",flasbhdpoint=").append(sqlContext.toSet(subsAttr.flashPoint))
	    		   .append(",ignition_point=").append(sqlContext.toSet(subsAttr.ignitionPoint))
	    		   .append(",steam_pressure=").append(sqlContext.toSet(subsAttr.steamPressure))
	    		   .append(",steam_density=").append(sqlContext.toSet(subsAttr.steamDensity))
	    		   .append(",metal_coefficient=").append(subsAttr.metalCoefficient)
	    		   .append(",pressure=").append(sqlContext.toSet(subsAttr.pressure))
	    		   .append(",gas_class_id=").append(subsAttr.gasClassId)
	    		   .append(",shape=").append(sqlContext.toSet(subsAttr.shape))
	    		   .append(",ingredient_count=").append(subsAttr.getIngredientList().size())
	    		   .append(",construction_class_id=").append(subsAttr.constructionClassId)
	    		   .append(",primary_subs_attr_id=").append(subsAttr.primarySubsAttrId)
	    		   .append(",spec_class_id=").append(subsAttr.specClassId)
	    		   .append(",spec_class_1_count=").append(subsAttr.specClass1Count)
	    		   .append(",spec_class_2_count=").append(subsAttr.specClass2Count)
	    		   .append(",nuclide_count=").append(subsAttr.getNuclideList().size())
	    		   .append(",seal_class_id=").append(subsAttr.sealClassId)
	    		   .append(",quantity_uo=").append(subsAttr.quantityUo)
	    		   .append(",quantity_uo_unit=").append(sqlContext.toSet(subsAttr.quantityUoUnit))
	    		   .append(",quantity_ug=").append(subsAttr.quantityUg)
	    		   .append(",quantity_ug_unit=").append(sqlContext.toSet(subsAttr.quantityUgUnit))
	    		   .append(",maker_id=").append(subsAttr.makerId)
	    		   .append(",maker_catalog_code=").append(sqlContext.toSet(subsAttr.makerCatalogCode))
	    		   .append(",product_name=").append(sqlContext.toSet(subsAttr.productName))
	    		   .append(",use=").append(sqlContext.toSet(subsAttr.use))
	    		   .append(",source_file_name=").append(sqlContext.toSet(subsAttr.sourceFileName))
	    		   .append(",add_date_time=").append(sqlContext.toSet(subsAttr.addTime))
	    		   .append(",update_date_time=").append(sqlContext.toSet(subsAttr.updateTime))
	    		   .append(",edit_existence_id=").append(subsAttr.editExistenceClassId)
	    		   .append(",latest_edition_no=").append(subsAttr.latastEditionNo)
	    		   .append(",edit_date_time=").append(sqlContext.toSet(subsAttr.editTime))
	    		   .append(",edit_person_id=").append(subsAttr.editPersonId)
	    		   .append(",regular_date_time=").append(sqlContext.toSet(subsAttr.regularTime))
	    		   .append(",regular_person_id=").append(subsAttr.regularPersonId)
	    		   .toString());
	        queryBuf.append(new StringBuilder(" WHERE id=").append(subsAttr.id).toString());
	        // This single statement writes all scalar columns; the method does no commit or
	        // rollback itself, so child rows written above remain as written if it fails.
	        stmt.executeUpdate(queryBuf.toString());
		} catch (Exception ex) {
		    // Exceptions are rethrown unchanged; the try exists so that finally always closes the
		    // statement, a pattern every method here follows.
		    throw ex;
		} finally {
		    stmt.close();
		}
		return subsAttr.id;
	}
	
	/**
	 * SbabSubsAttrNameを挿入/更新する.
	 * 不在なら挿入し、存在するなら更新する。
	 * @param dtsSession  
	 * @param subsAttrId 
	 * @param editionNo 
	 * @param subsAttrName
	 */
	public void putName(DtsSession dtsSession
			,int subsAttrId
			,int editionNo
			,int seq
			,String tableNameSuffix
			,SbabSubsAttrName subsAttrName)throws Exception{
		// Stores one name row identified by subsAttrId, editionNo and seq: an INSERT of the key
		// columns, followed by an UPDATE that sets name, lang_code and note_.
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
	        String query = null;
	        String tableName = new StringBuilder("sbab_subs_attr_name").append(tableNameSuffix).toString();
			// Any exception from the INSERT is discarded, so a row that already exists does not
			// stop the method; the UPDATE below then writes the values whether the row was new or
			// old.
			try{
		        query = new StringBuilder(" INSERT INTO ").append(tableName)
		        	.append(" (")
		        	.append(" subs_attr_id").
		        	append(",edition_no")
		        	.append(",seq").append(")")
		        	.append(" VALUES")
		        	.append(" (").append(subsAttrId)
		        	.append(",").append(editionNo)
		        	.append(",").append(seq).append(")")
		        	.toString();
		        stmt.executeUpdate(query);
			} catch(Exception ex){
			}
	        // Matching on all three key columns means only the row for this exact seq is changed.
	        query = new StringBuilder(" UPDATE ").append(tableName)
	        	.append(" SET")
	        	.append(" name=").append(sqlContext.toSet(subsAttrName.name))
	        	.append(",lang_code=").append(sqlContext.toSet(subsAttrName.langCode))
	        	.append(",note_=").append(sqlContext.toSet(subsAttrName.note))
	        	.append(" WHERE")
	        	.append(" subs_attr_id=").append(subsAttrId).append(" AND")
	        	.append(" edition_no=").append(editionNo).append(" AND")
	        	.append(" seq=").append(seq)
	        	.toString();
	        stmt.executeUpdate(query);
		} catch (Exception ex) {
		    throw ex;
		} finally {
		    stmt.close();
		}
	}

	/**
	 * SbabSubsAttrNameを削除する.
	 */
	public int deleteName(DtsSession dtsSession
			,int subsAttrId
			,int editionNo
			,String tableNameSuffix)throws Exception{
		// Removes every name row of this id and edition, including the fixed seq 11 and 21 rows,
		// and returns how many rows were deleted; the result is zero when none existed.
		dtsSession.getSqlContext();
		int deletedCountt = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
	        String query = new StringBuilder(" DELETE FROM sbab_subs_attr_name")
	        	.append(tableNameSuffix)
	        	.append(" WHERE")
	        	.append(" subs_attr_id=").append(subsAttrId).append("   AND")
	        	.append(" edition_no=").append(editionNo)
	        	.toString();
	        deletedCountt = stmt.executeUpdate(query);
		} catch (Exception ex) {
		    throw ex;
		} finally {
		    stmt.close();
		}
		return deletedCountt;
	}
	
	/**
	 * SbabSubsAttrIngredientを挿入/更新する.
	 * 不在なら挿入し、存在するなら更新する。
	 * @param dtsSession  
	 * @param subsAttrId 
	 * @param editionNo 
	 * @param subsAttrIngredient
	 */
	public void putIngredient(DtsSession dtsSession
			,int subsAttrId
			,int editionNo
			,String tableNameSuffix
			,SbabSubsAttrIngredient subsAttrIngredient)throws Exception{
		// Stores one ingredient row keyed by subsAttrId, editionNo and the element's seq, so seq
		// must already be set, as putSubsAttr does from list position.
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
	        String query = null;
	        String tableName = new StringBuilder("sbab_subs_attr_ingredient").append(tableNameSuffix).toString();
			// As in putName, an INSERT failure is ignored and the UPDATE carries the values.
			try{
		        query = new StringBuilder(" INSERT INTO ").append(tableName)
		        	.append(" (")
		        	.append(" subs_attr_id").
		        	append(",edition_no")
		        	.append(",seq").append(")")
		        	.append(" VALUES")
		        	.append(" (").append(subsAttrId)
		        	.append(",").append(editionNo)
		        	.append(",").append(subsAttrIngredient.seq).append(")")
		        	.toString();
		        stmt.executeUpdate(query);
			} catch(Exception ex){
			}
	        // ingredient_subs_attr_id stores the referenced substance's id, which putSubsAttr also
	        // uses for the class counts.
	        query = new StringBuilder(" UPDATE ").append(tableName)
	        	.append(" SET")
	        	.append(" ingredient_subs_attr_id=").append(subsAttrIngredient.subsAttrId)
	        	.append(",contain_proportion=").append(sqlContext.toSet(subsAttrIngredient.containProportion))
	        	.append(" WHERE")
	        	.append(" subs_attr_id=").append(subsAttrId).append(" AND")
	        	.append(" edition_no=").append(editionNo).append(" AND")
	        	.append(" seq=").append(subsAttrIngredient.seq)
	        	.toString();
	        stmt.executeUpdate(query);
		} catch (Exception ex) {
		    throw ex;
		} finally {
		    stmt.close();
		}
	}

	/**
	 * SbabSubsAttrIngredientを削除する.
	 */
	public int deleteIngredient(DtsSession dtsSession
			,int subsAttrId
			,int editionNo
			,String tableNameSuffix)throws Exception{
		// Returns the number of ingredient rows removed for this id and edition.
		dtsSession.getSqlContext();
		int deletedCountt = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
	        String query = new StringBuilder(" DELETE FROM sbab_subs_attr_ingredient")
	        	.append(tableNameSuffix)
	        	.append(" WHERE")
	        	.append(" subs_attr_id=").append(subsAttrId).append(" AND")
	        	.append(" edition_no=").append(editionNo)
	        	.toString();
	        deletedCountt = stmt.executeUpdate(query);
		} catch (Exception ex) {
		    throw ex;
		} finally {
		    stmt.close();
		}
		return deletedCountt;
	}

	/**
	 * SbabSubsAttrNuclideを挿入/更新する.
	 * 不在なら挿入し、存在するなら更新する。
	 * @param dtsSession  
	 * @param subsAttrId 
	 * @param editionNo 
	 * @param subsAttrNuclide SbabSubsAttrNuclide
	 */
	public void putNuclide(DtsSession dtsSession
			,int subsAttrId
			,int editionNo
			,String tableNameSuffix
			,SbabSubsAttrNuclide subsAttrNuclide)throws Exception{
		// Nuclide rows are keyed by nuclideCode instead of a seq, so when two list entries share a
		// code, the stored bq ends at the value of the later entry.
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
	        String query = null;
	        String tableName = new StringBuilder("sbab_subs_attr_nuclide").append(tableNameSuffix).toString();
			try{
		        query = new StringBuilder(" INSERT INTO ").append(tableName)
		        	.append(" (")
		        	.append(" subs_attr_id").
		        	append(",edition_no")
		        	.append(",nuclide_code").append(")")
		        	.append(" VALUES")
		        	.append(" (").append(subsAttrId)
		        	.append(",").append(editionNo)
		        	.append(",").append(sqlContext.toSet(subsAttrNuclide.nuclideCode)).append(")")
		        	.toString();
		        stmt.executeUpdate(query);
			} catch(Exception ex){
				// Unlike the other put methods, this one logs the ignored INSERT failure at debug
				// level.
				BcLogUtil.debug(ex);
			}
	        // quaN is appended as a raw number into bq, with no toSet formatting.
	        query = new StringBuilder(" UPDATE ").append(tableName)
	        	.append(" SET")
	        	.append(" bq=").append(subsAttrNuclide.quaN)
	        	.append(" WHERE")
	        	.append(" subs_attr_id=").append(subsAttrId).append(" AND")
	        	.append(" edition_no=").append(editionNo).append(" AND")
	        	.append(" nuclide_code=").append(sqlContext.toSet(subsAttrNuclide.nuclideCode))
	        	.toString();
	        stmt.executeUpdate(query);
		} catch (Exception ex) {
		    throw ex;
		} finally {
		    stmt.close();
		}
	}

	/**
	 * SbabSubsAttrNuclideを削除する.
	 * @param dtsSession  
	 * @param subsAttrId 
	 * @param editionNo 
	 */
	public int deleteNuclide(DtsSession dtsSession
			,int subsAttrId
			,int editionNo
			,String tableNameSuffix)throws Exception{
		// Returns the number of nuclide rows removed for this id and edition.
		dtsSession.getSqlContext();
		int deletedCountt = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
	        String query = new StringBuilder(" DELETE FROM sbab_subs_attr_nuclide")
	        	.append(tableNameSuffix)
	        	.append(" WHERE")
	        	.append(" subs_attr_id=").append(subsAttrId).append(" AND")
	        	.append(" edition_no=").append(editionNo)
	        	.toString();
	        deletedCountt = stmt.executeUpdate(query);
		} catch (Exception ex) {
		    throw ex;
		} finally {
		    stmt.close();
		}
		return deletedCountt;
	}

	/**
	 * SbabSubsAttrDetailを挿入/更新する.
	 * 不在なら挿入し、存在するなら更新する。
	 * @param dtsSession  
	 * @param subsAttrId 
	 * @param editionNo 
	 * @param itemId 
	 * @param value  
	 */
	public void putDetail(DtsSession dtsSession
			,int subsAttrId
			,int editionNo
			,String tableNameSuffix
			,int itemId
			,int seq
			,String value)throws Exception{
		// Stores one detail value keyed by subsAttrId, editionNo, itemId and seq; putSubsAttr
		// always passes seq 1.
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
	        String query = null;
	        String tableName = new StringBuilder("sbab_subs_attr_detail").append(tableNameSuffix).toString();
			// The same INSERT-then-UPDATE pattern applies: an INSERT failure is swallowed, and the
			// UPDATE writes value_.
			try{
		        query = new StringBuilder(" INSERT INTO ").append(tableName)
		        	.append(" (")
		        	.append(" subs_attr_id").
		        	append(",edition_no")
		        	.append(",item_id")
		        	.append(",seq").append(")")
		        	.append(" VALUES")
		        	.append(" (").append(subsAttrId)
		        	.append(",").append(editionNo)
		        	.append(",").append(itemId).append(",").append(seq).append(")")
		        	.toString();
		        stmt.executeUpdate(query);
			} catch(Exception ex){
			}
	        query = new StringBuilder(" UPDATE ").append(tableName)
	        	.append(" SET")
	        	.append(" value_=").append(sqlContext.toSet(value))
	        	.append(" WHERE")
	        	.append(" subs_attr_id=").append(subsAttrId).append(" AND")
	        	.append(" edition_no=").append(editionNo).append(" AND")
	        	.append(" item_id=").append(itemId).append(" AND")
	        	.append(" seq=").append(seq)
	        	.toString();
	        stmt.executeUpdate(query);
		} catch (Exception ex) {
		    throw ex;
		} finally {
		    stmt.close();
		}
	}

	/**
	 * SbabSubsAttrDetailを削除する.
	 * @param dtsSession  
	 * @param subsAttrId 
	 * @param editionNo 
	 */
	public int deleteDetail(DtsSession dtsSession
			,int subsAttrId
			,int editionNo
			,String tableNameSuffix)throws Exception{
		// Returns the number of detail rows removed for this id and edition.
		dtsSession.getSqlContext();
		int deletedCountt = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
	        String query = new StringBuilder(" DELETE FROM sbab_subs_attr_detail")
	        	.append(tableNameSuffix)
	        	.append(" WHERE")
	        	.append(" subs_attr_id=").append(subsAttrId).append("   AND")
	        	.append(" edition_no=").append(editionNo)
	        	.toString();
	        deletedCountt = stmt.executeUpdate(query);
		} catch (Exception ex) {
		    throw ex;
		} finally {
		    stmt.close();
		}
		return deletedCountt;
	}
	
	/**
	 * 物質・薬品を取得
	 */
	public boolean getSubsAttr(DtsSession dtsSession
		,int subsAttrId
		,int editionNo
		,String tableNameSuffix
		,SbabSubsAttr subsAttr)throws Exception{
		// Fills the caller's SbabSubsAttr and returns true only when the main row for this id and
		// edition exists. The names, lists and details are still reset and loaded when it does
		// not, so a false result can leave the object changed.
		dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		boolean resValue = false;
		String tableName = new StringBuilder("sbab_subs_attr").append(tableNameSuffix).toString();
		// The SELECT list order built here must match the order of the reads below, column for
		// column.
		StringBuilder queryBuf = new StringBuilder(256);
		queryBuf.append(" SELECT")
			.append("  sc_class_id,edition_no_str");
		// This uses the same index-to-column mapping as putSubsAttr for the twelve code columns.
		for (int i = 0;i < 12;i++) {
			queryBuf.append(",");
			int saiId = SbabConstants.getSaiIdByArrayIndex(i); 
			queryBuf.append(SbabConstants.getDatbaseColumnName(saiId));
		}
		queryBuf.append(new StringBuilder(",csn_name,category_01_name,molecular_formula,type_formura,composition_formura,structural_formula,ion_formula,molecular_weight,magnification_pile,melting_point,boiling_point,flasbhdpoint,ignition_point,steam_pressure,steam_density,metal_coefficient,pressure,gas_class_id,shape,ingredient_count,construction_class_id,primary_subs_attr_id,spec_class_id,spec_class_1_count,spec_class_2_count,nuclide_count,seal_class_id,quantity_uo,quantity_uo_unit,quantity_ug,quantity_ug_unit,maker_id,maker_catalog_code,product_name,use,source_file_name,add_date_time,update_date_time,edit_existence_id,latest_edition_no,edit_date_time,edit_person_id,regular_date_time,regular_person_id")
			.append(" FROM ")
			.append(tableName)
			.append(" WHERE")
			.append(" id=").append(subsAttrId).append(" AND")
			.append(" edition_no=").append(editionNo)
			.toString());
		try{
			SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
			if (rs.next()) {
				// Each read is given the shared columnIndex rather than a fixed number, and the
				// reads follow the SELECT order one for one, so adding or removing a column means
				// changing both lists together.
				BcInteger columnIndex = new BcInteger();
				// id and editionNo are copied from the arguments, not read from the row.
				subsAttr.id = subsAttrId;
			    subsAttr.scClassId = rs.getShort(columnIndex);
				subsAttr.editionNo = editionNo;
				subsAttr.editionNoStr = rs.getString(columnIndex);
				for (int i =0;i < 12;i++) {
					// setCode walks the same twelve sai ids in the same order as the SELECT.
					subsAttr.setCode(SbabConstants.getSaiIdByArrayIndex(i),rs.getString(columnIndex));
		        }
				subsAttr.csnName = rs.getString(columnIndex);
				subsAttr.category01Name =  rs.getString(columnIndex);
				subsAttr.molecularFormula =  rs.getString(columnIndex);
				subsAttr.typeFormura =  rs.getString(columnIndex);
				subsAttr.compositionFormura =  rs.getString(columnIndex);
				subsAttr.structuralFormula =  rs.getString(columnIndex);
				subsAttr.ionFormula =  rs.getString(columnIndex);
				subsAttr.molecularWeight =  rs.getString(columnIndex);
				subsAttr.magnificationPile =  rs.getString(columnIndex);
				subsAttr.meltingPoint =  rs.getString(columnIndex);
				subsAttr.boilingPoint =  rs.getString(columnIndex);
				subsAttr.flashPoint =  rs.getString(columnIndex);
				subsAttr.ignitionPoint =  rs.getString(columnIndex);
				subsAttr.steamPressure =  rs.getString(columnIndex);
				subsAttr.steamDensity =  rs.getString(columnIndex);
				subsAttr.metalCoefficient =  rs.getDouble(columnIndex);
				subsAttr.pressure =  rs.getString(columnIndex);
				subsAttr.gasClassId =  rs.getShort(columnIndex);
				subsAttr.shape =  rs.getString(columnIndex);
				// ingredient_count(読み飛ばし)
				rs.getInt(columnIndex);
				// The discarded reads of ingredient_count and nuclide_count keep later reads
				// aligned; those counts are implied by the lists loaded below.
				subsAttr.constructionClassId =  rs.getShort(columnIndex);
				subsAttr.primarySubsAttrId =  rs.getInt(columnIndex);
				subsAttr.specClassId =  rs.getShort(columnIndex);
				subsAttr.specClass1Count =  rs.getShort(columnIndex);
				subsAttr.specClass2Count =  rs.getShort(columnIndex);
				// nuclide_count(読み飛ばし)
				rs.getShort(columnIndex);
				subsAttr.sealClassId =  rs.getShort(columnIndex);

				subsAttr.quantityUo =  rs.getDouble(columnIndex);
				subsAttr.quantityUoUnit =  rs.getString(columnIndex);
				subsAttr.quantityUg =  rs.getDouble(columnIndex);
				subsAttr.quantityUgUnit =  rs.getString(columnIndex);
				subsAttr.makerId =  rs.getInt(columnIndex);
				subsAttr.makerCatalogCode =  rs.getString(columnIndex);
				subsAttr.productName =  rs.getString(columnIndex);
				subsAttr.use =  rs.getString(columnIndex);
				subsAttr.sourceFileName =  rs.getString(columnIndex);
				subsAttr.addTime =  rs.getCalendar(columnIndex);
				subsAttr.updateTime =  rs.getCalendar(columnIndex);
				subsAttr.editExistenceClassId =  rs.getShort(columnIndex);
				subsAttr.latastEditionNo =  rs.getInt(columnIndex);
				subsAttr.editTime =  rs.getCalendar(columnIndex);
				subsAttr.editPersonId =  rs.getInt(columnIndex);
				subsAttr.regularTime =  rs.getCalendar(columnIndex);
				subsAttr.regularPersonId =  rs.getInt(columnIndex);
					resValue = true;
			}
			rs.close();
			// The two chemical names are not main-table columns; they come from name rows seq 11
			// and 21, and each becomes an empty string when its row is missing.
			SbabSubsAttrName subsAttrName = new SbabSubsAttrName();
    		if (getName(dtsSession,subsAttrId,editionNo,tableNameSuffix,11,subsAttrName)) {
    			subsAttr.chemiNameJp = subsAttrName.name;
    		} else {
    			subsAttr.chemiNameJp = "";
    		}
    		if (getName(dtsSession,subsAttrId,editionNo,tableNameSuffix,21,subsAttrName)) {
    			subsAttr.chemiNameEn = subsAttrName.name;
    		} else {
    			subsAttr.chemiNameEn = "";
    		}
            // Each collection is cleared before loading, so a reused object does not collect
            // entries from an earlier read.
            subsAttr.getNameList().clear();
            queryBuf.delete(0, queryBuf.length());
            // Only extra names are loaded here (seq above 30, in seq order), matching the
            // 31-upward numbering that putSubsAttr uses; seq 11 and 21 stay out of the list.
            queryBuf.append(new StringBuilder(" SELECT name,lang_code FROM sbab_subs_attr_name").append(tableNameSuffix).append(" WHERE subs_attr_id=").append(subsAttrId)
            		.append(" AND edition_no=").append(editionNo)
            		.append(" AND")
            		.append(" seq > ").append(30)
            		.append(" ORDER BY")
            		.append(" seq")
            		.toString());
			rs = stmt.executeQuery(queryBuf.toString());
	        while (rs.next()) {
	        	subsAttrName = new SbabSubsAttrName();
	        	subsAttrName.name = rs.getString(1);           
	        	subsAttrName.langCode = rs.getString(2);           
	        	subsAttr.getNameList().add(subsAttrName);
	        }
	        rs.close();
            subsAttr.getIngredientList().clear();
            queryBuf.delete(0, queryBuf.length());
            // Only seq values are selected here; getIngredient then reads each row's data with its
            // own statement while this result set stays open.
            queryBuf.append(new StringBuilder(" SELECT seq FROM sbab_subs_attr_ingredient").append(tableNameSuffix).append(" WHERE subs_attr_id=").append(subsAttrId)
            		.append(" AND edition_no=").append(editionNo)
            		.append(" ORDER BY")
            		.append(" seq")
            		.toString());
			rs = stmt.executeQuery(queryBuf.toString());
	        while (rs.next()) {
	        	SbabSubsAttrIngredient subsAttrIngredient = new SbabSubsAttrIngredient();
	        	// The element's seq and data come from getIngredient, so the list follows the
	        	// stored seq order.
	        	getIngredient(dtsSession,subsAttrId,editionNo,tableNameSuffix,rs.getInt(1),subsAttrIngredient);
	        	subsAttr.getIngredientList().add(subsAttrIngredient);
	        }
	        rs.close();
            subsAttr.getNuclideList().clear();
            queryBuf.delete(0, queryBuf.length());
            // Nuclides come back ordered by nuclide_code, not in the order they were saved.
            queryBuf.append(new StringBuilder(" SELECT nuclide_code,bq FROM sbab_subs_attr_nuclide").append(tableNameSuffix).append(" WHERE subs_attr_id=").append(subsAttrId)
            		.append(" AND edition_no=").append(editionNo)
            		.append(" ORDER BY")
            		.append(" nuclide_code")
            		.toString());
			rs = stmt.executeQuery(queryBuf.toString());
	        while (rs.next()) {
	        	SbabSubsAttrNuclide subsAttrNuclide = new SbabSubsAttrNuclide();
	        	subsAttrNuclide.nuclideCode = rs.getString(1);
	        	subsAttrNuclide.quaN = rs.getDouble(2);
	        	subsAttr.getNuclideList().add(subsAttrNuclide);
	        }
	        rs.close();
            subsAttr.detailHashtable.clear();
            queryBuf.delete(0, queryBuf.length());
            queryBuf.append(new StringBuilder(" SELECT item_id,seq FROM sbab_subs_attr_detail").append(tableNameSuffix).append(" WHERE subs_attr_id=").append(subsAttrId)
            		.append(" AND edition_no=").append(editionNo)
            		.append(" ORDER BY")
            		.append(" item_id")
            		.append(",")
               		.append(" seq")
            		.toString());
			rs = stmt.executeQuery(queryBuf.toString());
	        while (rs.next()) {
	        	int saiId = rs.getInt(1);           
	        	int seq = rs.getInt(2);           
	        	// Each detail value is fetched separately through getDetail from the same suffixed
	        	// table and stored back under its item id via setDetail.
	        	String value = getDetail(dtsSession,subsAttrId,editionNo,saiId,seq,tableNameSuffix);
	        	subsAttr.setDetail(saiId,value);
	        }
	        rs.close();
		}catch(Exception ex){
			throw ex;
		} finally {
			stmt.close();
		}
		return resValue;
	}
	
	/**
	 * 物質・薬品名を取得
	 */
	public boolean getName(DtsSession dtsSession
			,int subsAttrId
			,int editionNo
			,String tableNameSuffix
			,int seq
			,SbabSubsAttrName subsAttrName)throws Exception{
			// Returns true and overwrites subsAttrName, clearing it first, when the row exists;
			// otherwise it leaves subsAttrName untouched and returns false, which is why
			// getSubsAttr falls back to an empty string.
			dtsSession.getSqlContext();
		boolean resValue = false;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			String query = new StringBuilder(" SELECT name,lang_code,note_ FROM sbab_subs_attr_name")
				.append(tableNameSuffix).append(" WHERE").append(" subs_attr_id=").append(subsAttrId).append(" AND")
				.append(" edition_no=").append(editionNo).append(" AND")
				.append(" seq=").append(seq)
				.toString();
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				BcInteger columnIndex = new BcInteger();
				subsAttrName.clear();
				subsAttrName.name = rs.getString(columnIndex);
				subsAttrName.langCode = rs.getString(columnIndex);
				subsAttrName.note = rs.getString(columnIndex);
				resValue = true;
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return resValue;
	}

	/**
	 * 成分の取得
	 */
	public boolean getIngredient(DtsSession dtsSession
			,int subsAttrId
			,int editionNo
			,String tableNameSuffix
			,int seq
			,SbabSubsAttrIngredient subsAttrIngredient)throws Exception{
			// Returns true and replaces subsAttrIngredient's contents, with seq taken from the
			// argument, only when the row exists; otherwise the object is left as it was.
			dtsSession.getSqlContext();
		boolean resValue = false;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			String query = new StringBuilder(" SELECT ingredient_subs_attr_id,contain_proportion FROM sbab_subs_attr_ingredient")
				.append(tableNameSuffix).append(" WHERE")
				.append(" subs_attr_id=").append(subsAttrId).append(" AND")
				.append(" edition_no=").append(editionNo).append(" AND")
				.append(" seq=").append(seq)
				.toString();
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				subsAttrIngredient.clear();
				subsAttrIngredient.seq = seq;
				subsAttrIngredient.subsAttrId = rs.getInt(1);
				subsAttrIngredient.containProportion = rs.getString(2);
				resValue = true;
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return resValue;
	}

	/**
	 * Detailを取得
	 */
	public String getDetail(DtsSession dtsSession
			,int subsAttrId
			,int editionNo
			,int itemId
			,int seq
			,String tableNameSuffix)throws Exception{
			// Returns value_ of the matching row, or an empty string when no row matches, so a
			// missing row never yields null.
			dtsSession.getSqlContext();
		String resValue = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			// Here tableNameSuffix is the last parameter, after seq, unlike getName and
			// getIngredient where it comes before seq; callers must pass arguments in this order.
			String query = new StringBuilder(" SELECT value_ FROM sbab_subs_attr_detail").append(tableNameSuffix).append(" WHERE").append(" subs_attr_id=").append(subsAttrId).append(" AND").append(" item_id=").append(itemId).append(" AND").append(" edition_no=").append(editionNo).append(" AND").append(" seq=").append(seq).toString();
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				 resValue = rs.getString(1);
			} else { 
				 resValue = "";
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return resValue;
	}
	 
	/**
	 * 指定コードを持つ物質・薬品のIDを取得する
	 */
	public List<Integer> getSubsAttrIdListByCode(DtsSession dtsSession
			,int siaId
			,String code
			,String tableNameSuffix)throws Exception{
			// siaId selects which code column to search via SbabConstants; every matching id is
			// returned in result order, and the list is empty when nothing matches.
			SqlContext sqlContext = dtsSession.getSqlContext();
		List<Integer> dataIdList = new ArrayList<Integer>();	
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
	        StringBuilder queryBuf = new StringBuilder();
	        queryBuf.append(new StringBuilder("SELECT id FROM sbab_subs_attr").append(tableNameSuffix)
	        	.append(" WHERE")
	        	.append(" ").append(SbabConstants.getDatbaseColumnName(siaId)).append("=").append(sqlContext.toSet(code))
	        	.toString());
			SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
			while (rs.next()) {
				dataIdList.add(rs.getInt(1));
			}
			rs.close();
		}catch(Exception ex){
			throw ex;
		} finally {
			stmt.close();
		}
		return dataIdList;
	}
	
	/**
	 * データの初期化
	 */
	public void dataInitialize(DtsSession dtsSession) throws Exception {
		dtsSession.getSqlContext();
		Connection dbCon = dtsSession.getConnection();
		// With auto-commit on, each DELETE commits by itself, so a failure partway leaves the
		// tables already emptied as they are.
		dbCon.setAutoCommit(true);
		Statement stmt = dbCon.createStatement();
		try {
			// Removes all rows, for every id and edition, from the five unsuffixed substance
			// tables and sbab_msds_detail.
			String query = " DELETE FROM sbab_subs_attr";
			stmt.executeUpdate(query);
			query = " DELETE FROM sbab_subs_attr_ingredient";
			stmt.executeUpdate(query);
			query = " DELETE FROM sbab_subs_attr_name";
			stmt.executeUpdate(query);
			query = " DELETE FROM sbab_subs_attr_nuclide";
			stmt.executeUpdate(query);
			query = " DELETE FROM sbab_subs_attr_detail";
			stmt.executeUpdate(query);
			query = " DELETE FROM sbab_msds_detail";
			stmt.executeUpdate(query);
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		dbCon.setAutoCommit(true);
	}
	
	/**
	 * データのメンテナンス
	 */
	public void maintenance(DtsSession dtsSession) throws Exception {
		// latinConvert is the only maintenance step this method runs.
		latinConvert(dtsSession);
	}
	
	/**
	 * データのメンテナンス(全件を読み込みパックする)
	 */
	protected void maintenance1(DtsSession dtsSession) throws Exception {
		// Walks every id in sbab_subs_attr in ascending order and hands each to maintenancmep_1.
		dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		String query = " SELECT id FROM sbab_subs_attr ORDER BY id";
		try{
			SqlResultSet rs = stmt.executeQuery(query);
	        while (rs.next()) {
	        	int id = rs.getInt(1);
	        	maintenancmep_1(dtsSession,id);
	        }
	        rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}

	/**
	 * データのメンテナンス(1件を読み込みパックする)
	 */
	protected void maintenancmep_1(DtsSession dtsSession,int subsAttrId) throws Exception {
		// Loads edition 0 of the record from the unsuffixed table into a local object and calls
		// packData on it.
		BcLogUtil.debug(new StringBuilder("maintenance:saId=").append(subsAttrId).toString());
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		getSubsAttr(dtsSession,subsAttrId,0,"",subsAttr);
		subsAttr.packData();
	}

	/**
	 * データのメンテナンス(特定物質索引の読込)
	 */
	protected void maintenance2(DtsSession dtsSession) throws Exception {
		dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		// Reads each index row in cas_no order into a fresh SbabSubsAttr: cas_no as code 1030,
		// CLASS_NAME as category01Name and name as chemiNameJp, taken positionally in SELECT
		// order.
		String query = " SELECT cas_no,CLASS_NAME,name FROM simt_spec_substance_index ORDER BY cas_no";
		try{
			SqlResultSet rs = stmt.executeQuery(query);
	        while (rs.next()) {
	        	SbabSubsAttr subsAttr = new SbabSubsAttr();
	        	BcInteger columnIndex = new BcInteger();
	        	subsAttr.setCode(1030,rs.getString(columnIndex));
	        	BcLogUtil.debug(new StringBuilder("casNo=").append(subsAttr.getCode(1030)).toString());
	        	subsAttr.category01Name = rs.getString(columnIndex);
	        	subsAttr.chemiNameJp = rs.getString(columnIndex);
	        	if (subsAttr.getCode(1030).indexOf("CX") >= 0) {
	        	}
	        }
	        rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}
	
	/**
	 * データのメンテナンス(特定物質索引の名称を基本ラテン文字へ変換)
	 */
	protected void latinConvert(DtsSession dtsSession) throws Exception {
		// Two statements are used so that the UPDATEs run on stmt, not on stmt2, whose result set
		// stays open while the loop walks it.
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		SqlStatement stmt2 = dtsSession.getConnection().createStatement();
		String query = " SELECT cas_no,CLASS_NAME,name,link_name FROM simt_spec_substance_index";
		try{
			SqlResultSet rs = stmt2.executeQuery(query);
	        while (rs.next()) {
	        	String casNo = rs.getString(1);
	        	
	        	// CLASS_NAME, name and link_name each go through the same three steps:
	        	// toLatinBasic, then U+2212 MINUS SIGN and U+30FC KATAKANA-HIRAGANA PROLONGED
	        	// SOUND MARK are each replaced by an ASCII hyphen.
	        	String classNameValue = rs.getString(2);
	        	StringBuilder className = new StringBuilder(classNameValue == null ? "" : classNameValue);
	        	className = BcStringUtil.toLatinBasic(className);
	        	className = BcStringUtil.replace(className,'\u2212','-');
	        	className = BcStringUtil.replace(className,"\u30fc","-");
	        	
	        	String nameValue = rs.getString(3);
	        	StringBuilder name = new StringBuilder(nameValue == null ? "" : nameValue);
	        	name = BcStringUtil.toLatinBasic(name);
	        	name = BcStringUtil.replace(name,'\u2212','-');
	        	name = BcStringUtil.replace(name,"\u30fc","-");
	        	
	        	String linkNameValue = rs.getString(4);
	        	StringBuilder linkName = new StringBuilder(linkNameValue == null ? "" : linkNameValue);
	        	linkName = BcStringUtil.toLatinBasic(linkName);
	        	linkName = BcStringUtil.replace(linkName,'\u2212','-');
	        	linkName = BcStringUtil.replace(linkName,"\u30fc","-");
	        	
	        	// Rows are matched by cas_no, so index rows sharing a cas_no all receive the
	        	// converted values of whichever of them is processed last.
	        	query = new StringBuilder(" UPDATE simt_spec_substance_index SET CLASS_NAME=")
		        	.append(sqlContext.toSet(classNameValue == null ? null : className.toString()))
		        	.append(",name=").append(sqlContext.toSet(nameValue == null ? null : name.toString()))
		        	.append(",link_name=").append(sqlContext.toSet(linkNameValue == null ? null : linkName.toString()))
		        	.append(" WHERE")
		        	.append(" cas_no=").append(sqlContext.toSet(casNo))
		        	.toString();
		        stmt.executeUpdate(query);

	        }
	        rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			// Both statements are closed in finally even when the loop fails.
			stmt.close();
			stmt2.close();
		}
	}
	
	/**
	 * SbabSubsAttrPackを挿入/更新する.
	 * @param dtsSession  
	 * @param subsAttrPack 
	 * @return IDを戻す　
	 */
	public int putSubsAttrPack(DtsSession dtsSession
		,SbabSubsAttrPack subsAttrPack
		,int saveMode)throws Exception{
		// packData runs before any field is read, and subsAttr is the pack's own object, so the
		// edits below change the pack in place.
		subsAttrPack.packData();
		SbabSubsAttr subsAttr = subsAttrPack.subsAttr;
		int preEditionNo = -1;
		boolean isNew = false;
		// saveMode sets the edit fields. 11 marks an edit and stamps editTime. 21 registers the
		// next edition (its names, details and MSDS) and stamps regularTime; the row then goes
		// back to the edition it had, with latest_edition_no set to the new one. 31 keeps the id
		// but sets editionNo to -1. 41 also sets id to -1. Any other value leaves the fields
		// unchanged.
		switch (saveMode) {
		case 11:
			subsAttr.editExistenceClassId = 1;
			subsAttr.editTime = BcTimeUtil.createCalendar();
			break;
		case 21:
			// 最新の改訂番号の次を採番する
			subsAttr.editExistenceClassId = 0;
			preEditionNo = subsAttr.editionNo;
			// getLatestVersion gives -1 when no edition was registered, and that or 0 becomes
			// edition 1; a latest edition of 3 becomes 4, with editionNoStr set to "4".
			subsAttr.editionNo = getLatestVersion(dtsSession,subsAttr.id);
			if (subsAttr.editionNo <= 0) {
				subsAttr.editionNo = 1;
			} else {
				subsAttr.editionNo++;
			}
			subsAttr.editionNoStr = Integer.toString(subsAttr.editionNo);
			subsAttr.regularTime = BcTimeUtil.createCalendar();
			break;
		case 31:
			subsAttr.editExistenceClassId = 1;
			subsAttr.editionNo = -1;
			subsAttr.editTime = BcTimeUtil.createCalendar();
			isNew = true;
			break;
		case 41:
			// With id -1, putSubsAttr takes its insert branch and generates a fresh id, so the
			// record is stored as a new substance.
			subsAttr.id = -1;
			subsAttr.editExistenceClassId = 1;
			subsAttr.editionNo = -1;
			subsAttr.editTime = BcTimeUtil.createCalendar();
			isNew = true;
			break;
		}
		String tableNameSuffix = "";
		// Both writes use the unsuffixed tables. The msds record is saved under the id and
		// editionNo that putSubsAttr leaves on subsAttr, which for mode 41 is the newly generated
		// id.
		putSubsAttr(dtsSession,subsAttr,tableNameSuffix);
		SbabMsds msds = subsAttrPack.msds;
		tableNameSuffix = "";
		SbabMsdsDAO.getInstance().putMsds(dtsSession,subsAttr.id,subsAttr.editionNo,msds,tableNameSuffix);
		if (saveMode == 21) {
			// 採番した版を最新の改訂番号とし、行は編集中の版番号に戻す
			subsAttr.latastEditionNo = subsAttr.editionNo;
			subsAttr.editionNo = preEditionNo;
			putSubsAttr(dtsSession,subsAttr,tableNameSuffix);
		}
		return subsAttr.id;
	}
	
	/**
	 * 指定されたIDの物質・薬品の最新の改訂番号
	 * @param dtsSession 
	 * @param subsAttrId
	 * @return 
	 */
	public int getLatestVersion(DtsSession dtsSession
		,int subsAttrId)throws Exception{
		dtsSession.getSqlContext();
		int resValue = -1;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			// The row's latest_edition_no, highest edition first; only the unsuffixed table is
			// consulted, and -1 is returned when the id has no rows.
			String query = new StringBuilder(" SELECT latest_edition_no FROM sbab_subs_attr WHERE id=").append(subsAttrId).append(" ORDER BY").append(" edition_no").append(" DESC").toString();
			SqlResultSet rs = stmt.executeQuery(query);
			if  (rs.next()) {
		    	resValue = rs.getInt(1);
			}
			rs.close();
		} catch (Exception ex) {
		    throw ex;
		} finally {
			stmt.close();
		}
		return resValue;
	}
}

/*
 * Holds the stored metadata of one table: its identity by schemaId and tableName, its logical
 * naming, its columns as XmmdField entries and its indexes. The column and index collections are
 * marked as not persisted, so the ORM stores only the scalar fields and the collections travel
 * only inside this object. Columns are kept twice, in fieldList in insertion order and in
 * fieldNameMap keyed by columnName. addField and removeField change both under a lock on
 * fieldList, and the same lock also guards the index map.
 */
package ext.module.xmmd.model;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCloneUtil;
import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *
 */
@OrmPersistenceEntity(
		columnNameConvert = true
		, primaryKeyField = "schemaId, tableName"
)
public class XmmdModel extends OrmAbstractEntity implements Serializable , Cloneable {
	
	
	//-----------------------------------------------------------------
	private static final long serialVersionUID = 3421939068063823152L;
	
	//
	public int schemaId;
	public String tableName;
	public String logicalName;		// LOGICAL Name
	public String wordCode; // LOGICAL 
	public String note; // LOGICAL 
	
	//
	@OrmPersistenceField( enable = false)
	public List<XmmdField> fieldList = new ArrayList<XmmdField>();	//Save Order
	/**
	 * Sorted by column name; a TreeMap with natural ordering rejects a null key, so addField
	 * throws for a field whose columnName is null.
	 */
	@OrmPersistenceField( enable = false )
	public Map<String, XmmdField> fieldNameMap = new TreeMap<String, XmmdField>();
	@OrmPersistenceField( enable = false )
	private XmmdIndex primaryIndex;
	//TBD Index may have up and several primary indice.
	@OrmPersistenceField( enable = false )
	public Map<String, XmmdIndex> indexNameMap = new TreeMap<String, XmmdIndex>();
	
	//-----------------------------------------------------------------
	/**
	 *
	 */
	public XmmdModel() {
		//
		this.clear();
	}

	//-----------------------------------------------------------------
	@Override
	public void clear() {
		//
		super.clear();
		
		// 
		this.schemaId = -1;
		this.tableName = null;
		this.logicalName = null;
		this.wordCode = null;
		this.note = null;
			
		// The initializers create the list and maps before the constructor body runs, so clear can
		// empty them when called from the constructor.
		this.fieldList.clear();
		this.fieldNameMap.clear();
		
		//
		this.primaryIndex = null;
		this.indexNameMap.clear();
		
	}
	//-----------------------------------------------------------------
	
	
	/**
	 *
	 * @param mmdField
	 */
	public void addField( final XmmdField mmdField ) {
		//
		synchronized ( this.fieldList ) {
			// A duplicate columnName adds a second list entry but replaces the map entry, so
			// getFieldByName returns the latest such field while getFieldIndexByName returns the
			// first.
			this.fieldList.add( mmdField);
			this.fieldNameMap.put( mmdField.columnName, mmdField );
		}
	}

	//-----------------------------------------------------------------
	/**
	 *
	 * @param index
	 * @return XmmdField
	 */
	public XmmdField removeField( final int index ) {
		//
		XmmdField mmdField;
		synchronized ( this.fieldList ) {
			// ArrayList.remove throws IndexOutOfBoundsException for an index outside 0..size-1
			// before the map is touched; otherwise the map entry is removed by that field's column
			// name.
			mmdField = this.fieldList.remove( index );
			this.fieldNameMap.remove( mmdField.columnName );
		}

		//TBD
		return mmdField;
	}
	//-----------------------------------------------------------------
	/**
	 *
	 * @param index
	 * @return XmmdField
	 */
	public XmmdField getField( final int index ) {
		// Reads without the lock; index must lie in 0..getFieldCount()-1.
		return this.fieldList.get( index );
	}
	
	/**
	 * 
	 * @return
	 */
	public int getFieldCount() {
		return this.fieldList.size();
	}
	
	//-----------------------------------------------------------------
	/**
	 *
	 * @param mmdPrimaryIndex
	 */
	public void setPrimaryKey( final XmmdIndex mmdPrimaryIndex ) {
		// The primary key is stored on its own and is not added to indexNameMap.
		this.primaryIndex = mmdPrimaryIndex;
	}
	/**
	 *
	 * @return XmmdIndex
	 */
	public XmmdIndex getPrimaryKey() {
		return this.primaryIndex;
	}
	//-----------------------------------------------------------------
	/**
	 *
	 * @param xmmdIndex
	 */
	public void addIndex( final XmmdIndex xmmdIndex  ) {
		//
		synchronized ( this.fieldList  ) {
			//TBD redefine -test
			this.indexNameMap.put( xmmdIndex.indexName, xmmdIndex );
		}
	}

	/**
	 * @param indexName
	 * @return
	 */
	public XmmdIndex getIndex(
			final String indexName
	) {
		XmmdIndex result;
		// Index lookups share the fieldList lock with field changes; an unknown name yields null.
		synchronized ( this.fieldList ) {
			//TBD redefine -test
			result = this.indexNameMap.get( indexName );	
		}
		return result;
	}

	//-----------------------------------------------------------------
	/**
	 * @param fieldName
	 * @return
	 */
	public int getFieldIndexByName(
			final String fieldName
	) {
		//
		synchronized ( this.fieldList ) {
			int resValue = -1;

			// A null or empty name returns -1 without scanning.
			if (BcStringUtil.isEmpty( fieldName  )) {
				return resValue;
			}

			// Linear scan in list order: with fields a, b, c, searching for b returns 1, and a
			// name that is not present returns -1.
			for (int i = 0; i < this.getFieldCount(); i++) {
				//
				XmmdField field2 = this.getField( i );
				//
				if (BcStringUtil.equals( field2.columnName, fieldName)) {
					resValue = i;
					break;
				}
			}

			//
			return resValue;


		}
	}

	//-----------------------------------------------------------------
	public XmmdField getFieldByName(
			final String fieldName
	) {
		synchronized ( this.fieldList ) {
			//
			return this.fieldNameMap.get( fieldName );
		}
	}
	
	
	//-----------------------------------------------------------------
	/**
	 *
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		//
		// deep copy
		return BcCloneUtil.createClone(this);
	}

}

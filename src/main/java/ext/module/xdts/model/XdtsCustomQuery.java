/*
 * An ORM entity holding a named custom query that belongs to a profile through profileId. Its
 * primary key comes from getDataId.
 */
package ext.module.xdts.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class XdtsCustomQuery
	extends OrmAdditionImpl
	implements Serializable {

	private static final long serialVersionUID = 3595907740791537118L;
	
	public int profileId;
	public String name;
	/**
	 * Stored in column "query_" rather than the converted field name.
	 */
	@OrmPersistenceField(columnName="query_") public String query;
	public String note;
	
	
	public XdtsCustomQuery() {
		super();
		clear();
	}

	
	@Override
	public void clear() {
		
		super.clear();
		
		// -1 marks a query not yet tied to any profile.
		this.profileId = -1;
		this.name = null;
		this.query = null;
		this.note = null;
	}
}

/*
 * A stored query (z901_qurey), read by id: its name, the SQL text and a note.
 */
package ext.module.xmmd.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * Maps a stored query row to its fields. Column names are converted from the field names, except
 * query and note, which are mapped to query_ and note_.
 */
@OrmPersistenceEntity(
		columnNameConvert = true
		, primaryKeyField = "id"
)
public class XmmdQuery extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = -6640150343302950118L;

	public int id;
	public String name;
	@OrmPersistenceField(columnName = "query_") public String query;
	@OrmPersistenceField(columnName = "note_") public String note;

	/**
	 * The constructor calls clear, so a new instance starts from the same defaults a cleared one
	 * has.
	 */
	public XmmdQuery() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		this.id = -1;
		this.name = null;
		this.query = null;
		this.note = null;
	}
}

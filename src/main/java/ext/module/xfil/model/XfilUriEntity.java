/*
 * One file known to the file store (xfil_uri_entity): its id, the folder (path) and file name, the
 * extension taken from the name, a status kept in the generic short_01 column, and the subject and
 * body text that keyword searches look through.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyField="id", columnNameConvert=true)
public class XfilUriEntity
	extends OrmAbstractEntity
	implements Serializable {

	private static final long serialVersionUID = 8822094615473029341L;

	public long id;
	@OrmPersistenceField(columnName="path_") public String path;
	@OrmPersistenceField(columnName="name_") public String name;
	public String extention;
	@OrmPersistenceField(columnName="short_01") public short status;
	public String subject;
	public String body;


	public XfilUriEntity() {
		super();
		clear();
	}


	@Override
	public void clear() {
		super.clear();
		this.id = -1;
		this.path = null;
		this.name = null;
		this.extention = null;
		this.status = 0;
		this.subject = null;
		this.body = null;
	}
}

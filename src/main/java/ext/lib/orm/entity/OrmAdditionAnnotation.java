/*
 * The @OrmPersistenceEntity that OrmEntityContext assumes for an OrmAddition class that carries
 * none: the key is the object id (getObjectId, column sy_oid), no key fields, and field names are
 * converted to column names.
 */
package ext.lib.orm.entity;

import java.lang.annotation.Annotation;

@SuppressWarnings("all")
public class OrmAdditionAnnotation implements OrmPersistenceEntity {

	@Override
	public String primaryKeyField() {
		return "";
	}

	@Override
	public String primaryKeyMethod() {
		return "getObjectId";
	}

	@Override
	public boolean columnNameConvert() {
		return true;
	}

	@Override
	public String tableName() {
		return "";
	}

	@Override
	public Class<? extends Annotation> annotationType() {
		return OrmPersistenceEntity.class;
	}
}

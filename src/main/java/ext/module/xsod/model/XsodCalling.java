/*
 * A call for staff from a table (xsod_calling): which table, when, and its status.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class XsodCalling extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 1380712356640451196L;

	public int id;
	public String tableNumber;
	public Calendar callingDateTime;
	public short status;

	public XsodCalling() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		tableNumber = null;
		callingDateTime = null;
		status = 0;
	}
}

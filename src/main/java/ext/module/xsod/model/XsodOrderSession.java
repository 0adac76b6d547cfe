/*
 * The stay of one party at a table (xsod_order_session): started when they sit down, ended when
 * they leave; while it has a start and no end it is working, and the orders of the stay refer to
 * its id.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class XsodOrderSession extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 4497536130066000913L;

	public int id;
	public String tableNumber;
	public Calendar startDateTime;
	public Calendar endDateTime;

	public XsodOrderSession() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		tableNumber = null;
		startDateTime = null;
		endDateTime = null;
	}
}

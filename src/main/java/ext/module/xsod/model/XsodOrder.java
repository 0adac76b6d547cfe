/*
 * One ordered item (xsod_order) of a table's stay (sessionId): the merchandise, how many, the unit
 * price at the time of the order, when it was ordered and its status.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class XsodOrder extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = -1879385264519385741L;

	public int id;
	public int sessionId;
	public String merchandiseCode;
	public int quantity;
	public int unitAmount;
	public Calendar orderDateTime;
	public short status;

	public XsodOrder() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		sessionId = -1;
		merchandiseCode = null;
		quantity = 0;
		unitAmount = 0;
		orderDateTime = null;
		status = 0;
	}
}

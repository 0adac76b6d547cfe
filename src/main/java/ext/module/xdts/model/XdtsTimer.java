/*
 * An ORM entity holding one timer: its name, when it first fires (startTime), the kind of trigger
 * (triggerId) and the two trigger values, kept as text in value_1 and value_2 (for a repeating
 * trigger, for example, the interval and the repeat count). Rows live in xdts_timer; the primary
 * key comes from getDataId.
 */
package ext.module.xdts.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class XdtsTimer
	extends OrmAdditionImpl
	implements Serializable {

	private static final long serialVersionUID = 2970452412957125418L;

	public String name;
	public Calendar startTime;
	public int triggerId;
	@OrmPersistenceField(columnName="value_1") public String value1;
	@OrmPersistenceField(columnName="value_2") public String value2;


	public XdtsTimer() {
		super();
		clear();
	}


	@Override
	public void clear() {

		super.clear();

		this.name = null;
		this.startTime = null;
		this.triggerId = -1;
		this.value1 = null;
		this.value2 = null;
	}
}

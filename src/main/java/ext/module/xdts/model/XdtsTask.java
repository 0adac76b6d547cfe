/*
 * An ORM entity holding one SQL task of a timer: the timer it belongs to (timerId), the profile it
 * runs against (profileId), its place in the timer's run order (executeOrder), a name and the query
 * text. Rows live in xdts_task; the primary key comes from getDataId.
 */
package ext.module.xdts.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class XdtsTask
	extends OrmAdditionImpl
	implements Serializable {

	private static final long serialVersionUID = -4127754185071945011L;

	public int timerId;
	public int profileId;
	public int executeOrder;
	public String name;
	/**
	 * Stored in column "query_" rather than the converted field name.
	 */
	@OrmPersistenceField(columnName="query_") public String query;


	public XdtsTask() {
		super();
		clear();
	}


	@Override
	public void clear() {

		super.clear();

		// -1 marks a task not yet tied to a timer or a profile.
		this.timerId = -1;
		this.profileId = -1;
		this.executeOrder = 0;
		this.name = null;
		this.query = null;
	}
}

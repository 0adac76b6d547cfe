/*
 * One item of a screen over a stored table model (xmmd_screen_item): the column it shows, its
 * place on the screen and its label.
 */
package ext.module.xmmd.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(
		columnNameConvert = true
		, primaryKeyField = "schemaId, modelName, columnName"
)
public class XmmdScreenItem extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 3893317318911530416L;

	public int schemaId;
	public String modelName;
	public String columnName;
	public int displayOrder;
	public String label;

	public XmmdScreenItem() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		this.schemaId = -1;
		this.modelName = null;
		this.columnName = null;
		this.displayOrder = 0;
		this.label = null;
	}
}

/*
 * A screen defined over a stored table model (xmmd_screen), found by schema id and model name.
 */
package ext.module.xmmd.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(
		columnNameConvert = true
		, primaryKeyField = "schemaId, modelName"
)
public class XmmdScreen extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = -1542508036915406339L;

	public int schemaId;
	public String modelName;
	public String title;
	public String note;

	public XmmdScreen() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		this.schemaId = -1;
		this.modelName = null;
		this.title = null;
		this.note = null;
	}
}

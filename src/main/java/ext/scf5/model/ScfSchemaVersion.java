/*
 * One step of a schema update (frwk_schema_version): the version the schema was brought to and
 * when that update started and ended. The row with the highest version id is the schema's current
 * version (ScfSchemaVersionDAO.getLatest).
 */
package ext.scf5.model;

import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * スキーマのバージョン
 */
@OrmPersistenceEntity(primaryKeyField = "versionId")
public class ScfSchemaVersion implements Serializable, Cloneable {

	private static final long serialVersionUID = -5190616620575893436L;

	/** バージョンID */
	public int versionId = -1;

	/** 更新開始日時 */
	public Calendar updateStartTimestamp;

	/** 更新終了日時 */
	public Calendar updateEndTimestamp;

	public ScfSchemaVersion() {
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		ScfSchemaVersion obj = (ScfSchemaVersion) super.clone();
		if (updateStartTimestamp != null) {
			obj.updateStartTimestamp = (Calendar) updateStartTimestamp.clone();
		}
		if (updateEndTimestamp != null) {
			obj.updateEndTimestamp = (Calendar) updateEndTimestamp.clone();
		}
		return obj;
	}
}

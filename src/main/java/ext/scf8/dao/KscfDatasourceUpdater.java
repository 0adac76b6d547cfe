/*
 * Brings a datasource's schema from one version to another, one version at a time: for each step
 * from startVersion to endVersion the subclass's update_L3(v, v + 1) does the work, and the step
 * is recorded in frwk_schema_version with its start and end time (ScfSchemaVersionDAO), so the
 * schema's latest recorded version is the one it has reached. setCondition gives the session and
 * the range; taskProcess runs the steps in the caller's thread.
 */
package ext.scf8.dao;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsSession;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.model.ScfSchemaVersion;

/**
 * データソースの更新
 */
public abstract class KscfDatasourceUpdater extends BcLoggableObject {

	protected DtsSession dtsSession;

	protected int startVersion = -1;

	protected int endVersion = -1;

	public KscfDatasourceUpdater() throws Exception {
	}

	/**
	 * 更新の条件
	 *
	 * @param dtsSession 更新するデータソースのセッション
	 * @param startVersion 現在のバージョン
	 * @param endVersion 更新後のバージョン
	 */
	public void setCondition(DtsSession dtsSession, int startVersion, int endVersion) {
		this.dtsSession = dtsSession;
		this.startVersion = startVersion;
		this.endVersion = endVersion;
	}

	/**
	 * バージョンを1つずつ更新し、各段階を記録します。
	 *
	 * @return 最後に記録したバージョン(更新しなかった場合はnull)
	 */
	public Object taskProcess() throws Exception {
		ScfSchemaVersion schemaVersion = null;
		for (int version = startVersion; version < endVersion; version++) {
			getLogger().info("schema update " + version + " -> " + (version + 1));
			schemaVersion = new ScfSchemaVersion();
			schemaVersion.versionId = version + 1;
			schemaVersion.updateStartTimestamp = BcTimeUtil.createCalendar();
			update_L3(version, version + 1);
			schemaVersion.updateEndTimestamp = BcTimeUtil.createCalendar();
			ScfSchemaVersionDAO.getInstance().putEntity(dtsSession, schemaVersion);
		}
		return schemaVersion;
	}

	/**
	 * 1段階の更新
	 */
	protected abstract void update_L3(int ver1, int ver2) throws Exception;
}

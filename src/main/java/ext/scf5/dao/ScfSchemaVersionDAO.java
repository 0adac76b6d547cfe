/*
 * Records the steps of a schema update in frwk_schema_version(version_id, update_start_timestamp,
 * update_end_timestamp), one row per version reached. getLatest returns the row with the highest
 * version id (the schema's current version) or null when none is recorded; putEntity records a
 * step (an existing version id is updated). existTable tells whether the table is there yet, and
 * createTable makes it in the dialect of the given SQL context.
 */
package ext.scf5.dao;

import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdKey;
import ext.base.mmd.MmdModel;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;
import ext.scf5.model.ScfSchemaVersion;

import java.sql.Types;
import java.util.List;

/**
 * スキーマバージョンDAO
 */
public class ScfSchemaVersionDAO extends OrmAbstractDAO<ScfSchemaVersion> {

	private static final class SingletonHolder {
		private static final ScfSchemaVersionDAO instance = new ScfSchemaVersionDAO();
	}

	private ScfSchemaVersionDAO() {
		super(new ScfSchemaVersion[0]);
		setTableName("frwk_schema_version");
	}

	public static ScfSchemaVersionDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 最新(バージョンIDが最大)のバージョン。 無い場合はnull。
	 */
	public ScfSchemaVersion getLatest(DtsSession dtsSession) throws Exception {
		String query = new StringBuilder("SELECT ") //
				.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass())) //
				.append(" FROM ").append(getTableName()) //
				.append(" WHERE version_id = (SELECT MAX(version_id) FROM ").append(getTableName()).append(")") //
				.toString();
		List<ScfSchemaVersion> versionList = getEntityList(dtsSession, query);
		if (versionList.isEmpty()) {
			return null;
		}
		return versionList.get(0);
	}

	/**
	 * バージョンのテーブルが有るかどうか
	 */
	public boolean existTable(DtsSession dtsSession) throws Exception {
		return dtsSession.getSqlContext().existTable(dtsSession.getConnection(), getTableName());
	}

	/**
	 * バージョンのテーブルを作成します。
	 */
	public void createTable(SqlContext sqlContext, SqlConnection dbCon) throws Exception {
		MmdModel mmdModel = new MmdModel();
		mmdModel.tableName = getTableName();
		mmdModel.addField(createField("version_id", Types.INTEGER, false));
		mmdModel.addField(createField("update_start_timestamp", Types.TIMESTAMP, true));
		mmdModel.addField(createField("update_end_timestamp", Types.TIMESTAMP, true));
		MmdKey primaryKey = new MmdKey();
		primaryKey.name = getTableName() + "_pkey";
		primaryKey.isUnique = true;
		primaryKey.indexElementList.add(new MmdIndexElement("version_id", 1, true));
		mmdModel.setPrimaryKey(primaryKey);
		sqlContext.createTable(dbCon, mmdModel, BcLogUtil.getDefaultLogger());
	}

	protected MmdField createField(String columnName, int sqlType, boolean nullable) {
		MmdField mmdField = new MmdField();
		mmdField.tableName = getTableName();
		mmdField.columnName = columnName;
		mmdField.fieldName = columnName;
		mmdField.sqlType = sqlType;
		mmdField.nullable = (short) (nullable ? 1 : 0);
		return mmdField;
	}
}

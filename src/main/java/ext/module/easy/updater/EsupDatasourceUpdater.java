/*
 * One step of the easy schema from version ver1 to ver2: the step's script easy_update_v<ver2>.sql
 * beside this class is run through SqlExecutor. Recording the reached version in
 * frwk_schema_version is left to the caller (KscfDatasourceUpdater.taskProcess). A step without a
 * script can't be taken and throws, so no version is recorded that the schema hasn't reached.
 */
package ext.module.easy.updater;

import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlExecutor;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * データソースの更新
 */
public class EsupDatasourceUpdater extends BcLoggableObject
{
	public EsupDatasourceUpdater()
	{
	}

	/**
	 * スキーマを ver1 から ver2 に更新します。
	 */
	public void versionUpgrade(DtsSession dtsSession, int ver1, int ver2) throws Exception
	{
		String script = "easy_update_v" + ver2 + ".sql";
		InputStream is = getClass().getResourceAsStream(script);
		if (is == null) {
			throw new Exception("スキーマのバージョン " + ver1 + " から " + ver2 + " への更新手順(" + script + ")がありません。");
		}
		getLogger().info("schema update " + ver1 + " -> " + ver2 + " (" + script + ")");
		SqlExecutor sqlExecutor = new SqlExecutor();
		sqlExecutor.execute(dtsSession.getConnection(), dtsSession.getSqlContext(), is, StandardCharsets.UTF_8);
	}
}

/*
 * Creates the schema of the easy suite in an empty datasource: the SQL scripts shipped beside this
 * class (easy_frwk_ddl.sql, easy_psni_ddl.sql, …) are run through SqlExecutor in the order listed,
 * one name per line, in easy_ddl.txt (blank lines and lines starting with # are skipped), and the
 * schema is recorded at EasyConstants.SCHEMA_VERSION in frwk_schema_version.
 */
package ext.module.easy.updater;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlExecutor;
import ext.module.easy.common.EasyConstants;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.model.ScfSchemaVersion;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * スキーマの作成
 */
public class EsupSchemaCreator extends BcLoggableObject
{
	/** 実行するスクリプトの一覧 */
	public static final String SCRIPT_LIST = "easy_ddl.txt";

	public EsupSchemaCreator()
	{
	}

	/**
	 * スキーマを作成します。
	 */
	public void createSchema(DtsSession dtsSession) throws Exception
	{
		List<String> scriptList = getScriptList();
		for (String script : scriptList) {
			getLogger().info("schema script " + script);
			executeScript(dtsSession, script);
		}

		ScfSchemaVersion schemaVersion = new ScfSchemaVersion();
		schemaVersion.versionId = EasyConstants.SCHEMA_VERSION;
		schemaVersion.updateStartTimestamp = BcTimeUtil.createCalendar();
		schemaVersion.updateEndTimestamp = BcTimeUtil.createCalendar();
		ScfSchemaVersionDAO.getInstance().putEntity(dtsSession, schemaVersion);
	}

	/**
	 * easy_ddl.txt に並ぶスクリプト名
	 */
	protected List<String> getScriptList() throws Exception
	{
		List<String> scriptList = new ArrayList<String>();
		InputStream is = getClass().getResourceAsStream(SCRIPT_LIST);
		if (is == null) {
			throw new Exception(SCRIPT_LIST + " がありません。");
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				scriptList.add(line);
			}
		}
		return scriptList;
	}

	/**
	 * クラスパスのスクリプトを1つ実行します。
	 */
	protected void executeScript(DtsSession dtsSession, String script) throws Exception
	{
		InputStream is = getClass().getResourceAsStream(script);
		if (is == null) {
			throw new Exception("スクリプト " + script + " がありません。");
		}
		SqlExecutor sqlExecutor = new SqlExecutor();
		sqlExecutor.execute(dtsSession.getConnection(), dtsSession.getSqlContext(), is, StandardCharsets.UTF_8);
	}
}

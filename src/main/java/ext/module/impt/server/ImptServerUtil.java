/*
 * Server-side helpers of the import modules: reading a mapped value from a row (trimmed, passed
 * through the mapper's script, cut to its length, zero-filled to a code length kept in the shared
 * domain properties), parsing it as a date, and settling the update mode of a mapper or a
 * definition key from the definition and the shared properties (domain 201).
 */
package ext.module.impt.server;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.util.Calendar;
import java.util.List;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * データ取込 サーバユーティリティ
 */
public class ImptServerUtil
{
	/**
	 * A single shared instance, so the script engine manager and the domain id are shared by every
	 * module.
	 */
	private static ImptServerUtil instance = new ImptServerUtil();

	/** 共有プロパティのドメイン */
	protected int domainId = 201;

	/**
	 * Created on first use in evalScript, under a lock on this instance.
	 */
	protected ScriptEngineManager scriptEngineManager;

	protected ImptServerUtil()
	{
	}

	public static ImptServerUtil getInstance()
	{
		return instance;
	}

	/**
	 * 行からマッパーの値を取得します。
	 * 前後の空白を除き、スクリプトがあれば変換し(変数 value)、最大文字数で切ります。
	 * @return 値(マッパーがnull、列が行に無い、または空の場合はnull)
	 */
	public String reformString(DtsSession dtsSession, ImptMapper mapper, List valueList) throws Exception
	{
		// Returns null when the mapper has no field, or when the field's ordinal position lies
		// outside the row, such as a short last line.
		if (mapper == null || mapper.mmdField == null) {
			return null;
		}
		int index = mapper.mmdField.ordinalPosition;
		if (index < 0 || valueList == null || index >= valueList.size()) {
			return null;
		}
		Object rawValue = valueList.get(index);
		String value = rawValue == null ? null : BcStringUtil.trim(rawValue.toString(), true);

		// The script sees the trimmed value, which may be null, as the variable value.
		if (!BcStringUtil.isEmpty(mapper.script)) {
			value = evalScript(mapper, value);
		}
		// The cut comes after the script; a length of 0 or less means no limit. With length 5,
		// "ABCDEFG" becomes "ABCDE".
		if (value != null && mapper.length > 0 && value.length() > mapper.length) {
			value = value.substring(0, mapper.length);
		}
		// Empty results become null, so callers test one case only.
		if (BcStringUtil.isEmpty(value)) {
			return null;
		}
		return value;
	}

	/**
	 * 行からマッパーの値を取得し、共有プロパティ propKey の桁数に0埋めします(桁数の設定が無い場合はそのまま)。
	 */
	public String reformString(DtsSession dtsSession, ImptMapper mapper, List valueList, int propKey) throws Exception
	{
		String value = reformString(dtsSession, mapper, valueList);
		if (value == null) {
			return null;
		}
		// The digit count is read from the shared properties of domain 201. A missing or
		// non-numeric property gives -1, and the value is left as it is. With "6", "42" becomes
		// "000042".
		String propValue = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, domainId, propKey);
		int length = BcNumberUtil.parseInt(propValue, -1);
		if (length > 0) {
			value = BcStringUtil.fillPrefix(value, length, '0');
		}
		return value;
	}

	/**
	 * 行からマッパーの値を日時として取得します。
	 * @return 日時(値が無い場合はnull)
	 * @throws Exception 日時として解析できない場合
	 */
	public Calendar perseTime(DtsSession dtsSession, ImptMapper mapper, List valueList, ImptImportDefine importDefine)
			throws Exception
	{
		if (mapper == null) {
			return null;
		}
		String value = reformString(dtsSession, mapper, valueList);
		return ImptImportUtil.getInstance().perseTime(mapper, value, importDefine);
	}

	/**
	 * 取込定義で更新モードが指定されていないマッパーに、共有プロパティ propKey の更新モードを設定します。
	 */
	public void setUpdateMode(DtsSession dtsSession, ImptMapper mapper, int propKey) throws Exception
	{
		// An update mode of 0 or more came from the definition and is kept. If the property is
		// missing the mode stays -1.
		if (mapper == null || mapper.updateMode >= 0) {
			return;
		}
		String propValue = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, domainId, propKey);
		mapper.updateMode = BcNumberUtil.parseInt(propValue, -1);
	}

	/**
	 * 更新モードを取得します。取込定義の key、共有プロパティ propKey、取込定義の既定の順に、最初の設定値を用います。
	 * @param name ログ上の項目名
	 */
	public int getDataUpdateMode(DtsSession dtsSession, ImptImportDefine importDefine, String name, String key, int propKey)
			throws Exception
	{
		// The first non-negative setting wins: the definition property key, then the shared
		// property, then the definition's own updateMode. For example, key unset and property "2"
		// gives 2.
		int updateMode = BcNumberUtil.parseInt(importDefine.props.getProperty(key), -1);
		if (updateMode < 0) {
			String propValue = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, domainId, propKey);
			updateMode = BcNumberUtil.parseInt(propValue, -1);
		}
		if (updateMode < 0) {
			updateMode = importDefine.updateMode;
		}
		ImptImportUtil.getInstance().nonLineNumberLog(
				name + "の" + ImptWords.getInstance().更新モード + "=" + ImptWords.getInstance().toUpdateModeName(updateMode));
		return updateMode;
	}

	/**
	 * マッパーのスクリプトで値を変換します。
	 */
	protected String evalScript(ImptMapper mapper, String value) throws Exception
	{
		// A mapper without an engine name is run as javascript.
		String engineName = BcStringUtil.isEmpty(mapper.scriptEngineName) ? "javascript" : mapper.scriptEngineName;
		ScriptEngine engine;
		// The manager is created and used under the lock, because the singleton is shared by every
		// module.
		synchronized (this) {
			if (scriptEngineManager == null) {
				scriptEngineManager = new ScriptEngineManager();
			}
			engine = scriptEngineManager.getEngineByName(engineName);
		}
		// getEngineByName gives null when no engine of that name is available.
		if (engine == null) {
			throw new Exception("スクリプトエンジン '" + engineName + "' がありません。(" + mapper.name + ")");
		}
		// Fresh bindings on each call, so a value from one row never reaches the next.
		Bindings bindings = engine.createBindings();
		bindings.put("value", value);
		Object result = engine.eval(mapper.script, bindings);
		return result == null ? null : result.toString();
	}
}

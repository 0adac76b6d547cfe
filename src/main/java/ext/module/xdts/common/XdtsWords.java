/*
 * Holds the display strings of the xdts module in one eagerly built shared instance. The field
 * initializers assign the English texts when the instance is built, and the constructor then
 * passes the default locale to the inherited localeChanged. setJapanese replaces most of the
 * texts, recomputing each composite string after its parts have been reassigned. Some texts are
 * copied from the ScfSchedulerWords, SqlWords and BcWords singletons, so those classes are
 * initialized first, and their texts are copied at the moment of assignment rather than tracked
 * afterwards.
 */
package ext.module.xdts.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;
import ext.base.util.BcWords;
import ext.lib.sql.SqlWords;
import ext.scf.scheduler.ScfSchedulerWords;

import java.io.Serializable;
import java.util.Locale;

public class XdtsWords extends BcAbstractWords implements Serializable
{
	private static final long serialVersionUID = 4567758267171010445L;

	/**
	 * Built during class initialization, so every field initializer below, including the calls
	 * into the other words singletons, runs the first time XdtsWords is used.
	 */
	private static XdtsWords instance = new XdtsWords();

	/**
	 * Field initializers run before this body, so the English defaults are already set when
	 * localeChanged is called. Any exception from it goes to the shared handler instead of
	 * escaping class initialization, which would otherwise leave getInstance unusable.
	 */
	private XdtsWords()
	{
		try
		{
			localeChanged(Locale.getDefault());
		}
		catch (Exception ex)
		{
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	public static XdtsWords getInstance()
	{
		return instance;
	}

	public String addProfile = "Add Profile";
	/**
	 * Copies the scheduler's timer text as it is at this moment; a later change to that text does
	 * not reach this field.
	 */
	public String addTimer = "Add "+ScfSchedulerWords.getInstance().timer;
	public String changeToSql = "Change To SQL";
	public String customQuery = "Custom Query";
	public String deleteProfile = "Delete Profile";
	public String deleteTimer = "Delete "+ScfSchedulerWords.getInstance().timer;
	public String eachTable = "Each Table";
	public String editProfile = "Edit Profile";
	public String editTimer = "Edit "+ScfSchedulerWords.getInstance().timer;
	public String exportLogicalNameXml = "Export Logical Name XML";
	public String GRANT_REVOKE_etc = "GRANT, REVOKE, etc..";
	public String H2File = "H2 File";
	public String importLogicalNameXml = "Import Logical Name XML";
	public String logicalNameTable = "Logical Name Table";
	public String saveAsNewQuery = "Save As New Query";
	public String tableCopy = "Table Copy";
	public String tableManipulation = "Table Manipulation";
	public String targetTables = "Target Tables";

	public String queryName = SqlWords.getInstance().query+" "+BcWords.getInstance().name;

	public String wordCode = "Word Code";


	// 頻出
	public String name = "Name";
	public String list = "List";
	public String dataView =  "Data View";
	/**
	 * A composite text must be declared after its parts; with the values above this evaluates to
	 * "Data View(Simple Condtion Pain)".
	 */
	public String dataView_SimpleCondtionPain = dataView+"(Simple Condtion Pain)";
	public String dataView_SqlPain = dataView+"(SQL Pain)";
	public String datasource = "Datasource";
	public String profile = "Profile";
	/**
	 * Built from profile and name above, giving "Profile Name".
	 */
	public String profileName = profile+" "+name;
	public String profileList = profile+" "+list;
	public String driver = "Driver";
	public String instance_ = "Instance";
	public String product = "Product";
	public String productName = product+" "+name;
	public String generate = "Generate";
	public String insertQuery = "'INSERT' "+SqlWords.getInstance().query;
	public String generateInsertQuery = generate+" "+insertQuery;


	public String createTableQuery = "'CREATE TABLE' "+SqlWords.getInstance().query;
	public String generateCreateTableQuery = generate+" "+createTableQuery;
	public String condition = "Condition";
	public String destinationDatasource = "Destination "+SqlWords.getInstance().datasource;
	public String destinationTable = "Destination Table";
	public String executeSql = "Execute SQL";
	public String sqlDestination = "SQL Destination";
	public String exceptionDestination = BcWords.getInstance().exception+" Destination";
	public String ignoreSqlException = "Ignore SQL Exception";
	public String sqlTemplate = "SQL Template";
	public String mdbFile = "MDB File";
	public String wherePhrase = "'WHERE' phrase";
	public String sort = "Sort";
	public String column = "Column";
	public String sortColumn = sort +" "+column;

	public String rowLimit = "Row Limit";
	public String mode = "Mode";
	public String commitMode = SqlWords.getInstance().commit+" "+mode;
	public String targetProduct = "Target Product";
	public String task = "Task";
	public String timer = "Timer";
	public String timerName = timer+" "+BcWords.getInstance().name;

	public String definition = "Definition";
	public String cretaeDefinition = "Create "+definition;

	public String サイズ計算 = "サイズ計算";


	public String TOOL_TIP_queryButton = "クエリを実行";
	public String TOOL_TIP_logicalNameTable = "論理名テーブルを表示";
	public String TOOL_TIP_dataImport = "CSV、EXCEL等のファイルを取り込みます。";
	public String TOOL_TIP_exportWordXml = "語句情報XMLを出力します。";
	public String TOOL_TIP_importWordXml = "語句情報XMLを取り込みます。";

	public String 出現頻度 = "出現頻度";
	public String 出現頻度上位 = "出現頻度上位";
	public String 出現頻度下位 = "出現頻度下位";
	public String 行数 = "行数";
	public String ヘッダ行 = "ヘッダ行";
	public String 行番号付加 = "行番号付加";

	/**
	 * Contains a {0} placeholder that is meant to be filled with the profile name before display.
	 */
	public String プロファイル名_0_は登録済です = "プロファイル名 '{0}' は登録済です。";
	public String 検索名 = "検索名";



	/**
	 * Reassigns the texts in place. Fields not assigned here keep their English initial values,
	 * for example GRANT_REVOKE_etc, H2File, queryName, generate, insertQuery, createTableQuery,
	 * timer and TOOL_TIP_dataImport.
	 */
	@Override
	public void setJapanese() throws Exception
	{
		this.addProfile = "プロファイル追加";
		this.addTimer = ScfSchedulerWords.getInstance().timer+"追加";
		this.changeToSql = "SQLに変換";
		this.customQuery = "カスタムクエリ";
		this.deleteProfile = "プロファイル削除";
		this.deleteTimer = ScfSchedulerWords.getInstance().timer+"削除";
		this.editProfile = "プロファイル編集";
		this.editTimer = ScfSchedulerWords.getInstance().timer+"編集";
		this.exportLogicalNameXml = "論理名XML出力";
		this.importLogicalNameXml = "論理名XML入力";
		this.logicalNameTable = "論理名テーブル";
		this.saveAsNewQuery = "新規クエリとして保存";
		this.tableCopy = "テーブルコピー";
		this.tableManipulation = "テーブル操作";
		this.targetTables = "対象テーブル";

		this.wordCode = "語句コード";


		// 頻出
		this.name = "名";
		this.list = "リスト";
		this.dataView =  "データビュー";
		this.dataView_SimpleCondtionPain = dataView+"（簡易抽出)";
		this.dataView_SqlPain = dataView+"（SQL）";
		this.datasource = "データソース";
		this.profile = "プロファイル";
		// Joined without a space, unlike the English "Profile Name".
		this.profileName = profile+name;
		this.profileList = profile+list;
		this.driver = "ドライバ";
		this.instance_ = "インスタンス";
		this.product = "製品";
		this.productName = product+name;
		// Set as whole phrases rather than built from generate and insertQuery, which stay in
		// English.
		this.generateInsertQuery = "INSERT クエリ作成";
		this.generateCreateTableQuery = "CREATE TABLE クエリ作成";
		this.condition = "処理条件" ;
		this.destinationDatasource = "宛先データソース";
		this.sqlDestination = "SQL出力先";
		this.exceptionDestination = "例外出力先";
		this.executeSql = "SQL実行";
		this.ignoreSqlException = "SQL例外無視";
		this.sqlTemplate = "SQLテンプレート";
		this.mdbFile = "MDBファイル";
		this.wherePhrase = "WHERE句";
		this.sort = "ソート";
		this.column = "列";
		this.sortColumn = sort +column;

		this.rowLimit = "行数上限";
		this.destinationTable = "コピー先テーブル名";
		this.mode = "モード";
		this.commitMode = SqlWords.getInstance().commit+mode;
		this.eachTable = "テーブル毎";
		this.targetProduct = "対象DB製品";
		this.task = "タスク";
		this.definition = "スキーマ定義書";
		// Reads definition after it has been reassigned just above, so the result is built from
		// the Japanese text.
		this.cretaeDefinition = this.definition+"作成";
		// Built from the other singletons' current texts, not from this class's timer field, which
		// is left in English.
		this.timerName = ScfSchedulerWords.getInstance().timer+BcWords.getInstance().name;



		this.TOOL_TIP_queryButton = "任意のクエリを実行";
		this.TOOL_TIP_logicalNameTable = "語句テーブルを表示";

		this.TOOL_TIP_exportWordXml = "語句情報XMLを出力します。";
		this.TOOL_TIP_importWordXml = "語句情報XMLを取り込みます。";

	}
}

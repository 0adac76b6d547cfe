/*
 * Condition pane for table manipulation: a query editor placed above the shared settings for SQL
 * commit/execute, commit mode, output file and error file. storeCondition lets the base class
 * store its settings first and then sets the query from the editor text.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.model.XdtsProcessCondition;

import javafx.event.ActionEvent;
import javafx.stage.Stage;

/**
コンディション（更新クエリ）
*/
class XdtsUpdateQueryConditionPane extends XdtsAbstractConditionPane
{

// クエリ編集ペイン
XdtsQueryEditPane2 queryEditPane;

/**
コンストラクタ
@param stage オーナー
*/
public XdtsUpdateQueryConditionPane( Stage stage ) throws Exception
{
	// super must run first, because setComponent reads the inherited stage when it builds the
	// query editor.
	super( stage );
	setComponent();
}


/**
画面構成
*/
protected void setComponent() throws Exception
{
	// クエリ編集ペイン
	queryEditPane = new XdtsQueryEditPane2( stage );
	queryEditPane.setPrefSize( 560, 200 );
	FxNodeUnit nodeUnit = new FxNodeUnit( queryEditPane );
	nodeUnit.leftNodeHandling = 1;
	centerPane.addNodeUnit( nodeUnit );

	// SQL COMMIT/EXECUTE をセット
	setSqlCommitExecute();

	// コミット・モードをセット
	setCommitMode();

	// 出力ファイルをセット
	setDestFile();

	// エラー・ファイルをセット
	setErrorFile();

	FxUtil.defaultInitialize( this );
}

/**
アクション実行(オーバーライド)
@param ev アクション・イベント
*/
@Override
public void actionPerformed( ActionEvent ev ) throws Exception
{
	// Only delegates; this pane adds no actions of its own.
	super.actionPerformed( ev );
}

/**
条件を得る（オーバーライド）
@param processCondition プロセッシング条件を格納するクラス
*/
@Override
public void storeCondition( XdtsProcessCondition processCondition ) throws Exception
{
	super.storeCondition( processCondition );

	// The query is the editor text exactly as typed, set after the base class has stored its
	// settings.
	processCondition.query = queryEditPane.textArea.getText();
}
}

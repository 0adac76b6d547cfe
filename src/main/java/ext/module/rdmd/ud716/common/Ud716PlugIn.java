package ext.module.rdmd.ud716.common;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * Panasonic UD-716用プラグイン
 */
public class Ud716PlugIn {

	/**
	 * デフォルトコンストラクタ
	 */
	public Ud716PlugIn() {
	}

	/**
	 * テスト
	 *
	 * @throws Exception
	 */
	public void test() throws Exception {
		//ScriptEngineManagerのインスタンス生成
		ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
		//JavaScriptのエンジンを取得
		ScriptEngine scriptEngine = scriptEngineManager.getEngineByName("JavaScript");
		//JavaScriptを実行
		scriptEngine.eval("print('Hello World Javascript')");
		//JavaScriptの変数を定義
		scriptEngine.put("message", "Hey!!");

		//ScriptEngineがInvocableのサブインターフェースであるかを判別
		boolean isInvocable = scriptEngine instanceof Invocable;
		//ScriptEngineをInvocableインターフェースにキャスト
		Invocable invocable = (Invocable) scriptEngine;

		//functionを定義
		scriptEngine.eval("function echo(s) { print(s); }");
		//functionを呼び出し
		invocable.invokeFunction("echo", "hello");
	}

	/** 線量の小数点桁数 */
	static public final int DOSE_NUMBER_OF_DECIMAL_PART = 2;

	/** 線量の最小(アンダー)コード */
	static public final String DOSE_MINMUM_CODE = "M";	//Minmum
}

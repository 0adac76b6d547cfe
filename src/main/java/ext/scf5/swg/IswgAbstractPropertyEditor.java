/*
 * A settings page of the shared property tree (IswgSharePropertyPanel) that keeps its own
 * properties: the page reads them when it is first shown (componentShownFirst) and writes them
 * itself in storeProperty, typically through ScfPropertyStub under the module's property name.
 * Before storing, the tree asks every opened page to check its input with evaluateProperty, which
 * adds a message to msgList for each fault; nothing is stored while a message is present.
 */
package ext.scf5.swg;

import ext.lib.swg.SwgBorderPanel;

import java.awt.Component;
import java.util.List;

/**
 * 環境設定画面の基底クラス
 */
public abstract class IswgAbstractPropertyEditor extends SwgBorderPanel {

	private static final long serialVersionUID = -2309846125718356407L;

	public IswgAbstractPropertyEditor() throws Exception {
		super();
	}

	/** ページのタイトル */
	public abstract String getTitle();

	/** 編集画面のコンポーネント */
	public abstract Component getComponent();

	/** 入力値の検査(エラーメッセージを msgList に追加する) */
	public abstract void evaluateProperty(List<Object> msgList);

	/** 画面の値を格納する */
	public abstract void storeProperty() throws Exception;
}

package ext.module.psni.swg;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * UIイベントハンドラ
 */
public abstract interface PsniGuiEventHandler {

	/**
	 * GUIコンポーネント(メニュー01用)を取得する
	 * @param componentList コンポーネントリスト
	 * @param actL アクションリスナ
	 */
	public abstract void getMenu01Component(List<Component> componentList, ActionListener actL) throws Exception;

	/**
	 * GUIコンポーネントを破棄する
	 * @param actL アクションリスナ
	 */
	public abstract void releaseComponent(ActionListener actL) throws Exception;

	/**
	 * 会員管理アクションを実行する
	 * @param ev アクションイベント
	 * @param dataIds データIDリスト
	 * @param owner オーナー
	 */
	public abstract void psniActionPerformed(ActionEvent ev, List<Integer> dataIds, Component owner) throws Exception;
}

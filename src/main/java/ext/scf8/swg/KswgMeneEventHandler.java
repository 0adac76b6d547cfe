/*
 * Receives the menu entries chosen on the desktop menu tree. A client module registers itself with
 * the desktop menu and opens its screens for the entries it created, compared by identity.
 */
package ext.scf8.swg;

import ext.scf4.model.ScfMenuContext;

import java.awt.Component;

/**
 * メニュー選択のイベントハンドラ
 */
public interface KswgMeneEventHandler {

	/**
	 * メニューが選択された
	 * @param menuContext 選択されたメニュー
	 * @param parentCompo 画面を開く親コンポーネント
	 */
	public void menuSelected(ScfMenuContext menuContext, Component parentCompo) throws Exception;
}

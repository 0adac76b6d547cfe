/*
 * One page of the shared property tree (IswgSharePropertyPanel). The panel hands each page the
 * domain properties (integer keys) to show with setProperty, asks every opened page to check its
 * input with evaluatePropertyValue (messages are added to msgList) and then to write its values
 * back with storeProperty, and stores the result through ZScfDomainPropertyStub.
 */
package ext.scf5.swg;

import ext.scf5.model.ZScfIntProperties;

import java.awt.Component;
import java.util.List;

/**
 * 整数キーのプロパティ編集画面
 */
public interface IswgIntPropertyEditor {

	/** ページのタイトル */
	public String getTitle();

	/** 編集画面のコンポーネント */
	public Component getComponent();

	/** 入力値の検査(エラーメッセージを msgList に追加する) */
	public void evaluatePropertyValue(List msgList);

	/** プロパティを画面に設定 */
	public void setProperty(ZScfIntProperties intProps) throws Exception;

	/** 画面の値をプロパティに格納 */
	public void storeProperty(ZScfIntProperties intProps) throws Exception;
}

/*
 * Serializable holder of the global HTML attributes an element may carry, kept as public mutable
 * fields. clazz holds the class attribute, because class is a reserved word in Java.
 */
package ext.lib.html.common;

import java.io.Serializable;
import java.util.Collection;

/** HTMLでグローバルに使用可能な属性を保持するクラス
 * 
 */
public class HtmlGlobalAttribute implements Serializable {

	private static final long serialVersionUID = 4074889281201832400L;
	
	/**classについて
	 * class属性で指定したクラス名のスタイルが適用される.
	 * この属性を使うことで、CSSで指定した"スタイル"がHTMLの要素で使用できるようになる、という事.
	 * */
	public CharSequence clazz;
	/** style属性についてはCSSで定義
	 * 
	 */
	public CharSequence style;
	public CharSequence id;
	/*Tooltip等に表示する。*/
	public CharSequence title;
	/*　HTML要素の中に記述された文章がどの言語で書かれているのかを表します。*/
	public CharSequence lang;
	/* 文書や表などの方向（書字方向および表組みの流れなど）を示す */
	public CharSequence dir;
	
	public Collection<HtmlDataAttribute> dataAttributeCollection;

}

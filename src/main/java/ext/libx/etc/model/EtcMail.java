/*
 * Base of the mail entities (Wbs1Email). It holds no stored fields of its own; clear resets a mail
 * to the state of a new object and is extended by the subclasses, which call it first.
 */
package ext.libx.etc.model;

import java.io.Serializable;

/**
 * メールの基底クラス
 */
public class EtcMail implements Serializable {

	private static final long serialVersionUID = -4727004955270766618L;

	public EtcMail() {
	}

	/**
	 * 初期化(サブクラスで拡張)
	 */
	public void clear() {
	}
}

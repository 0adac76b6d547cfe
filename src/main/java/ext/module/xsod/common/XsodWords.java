/*
 * Display texts of the xsod (shop/orders) module in one shared instance. The texts are Japanese
 * from the start; each is a word pack, so a column header can show it as HTML (toHtml) and a title
 * as plain text (toString).
 */
package ext.module.xsod.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;
import ext.libx.etc.util.EtcWordPack;

import java.io.Serializable;
import java.util.Locale;

public class XsodWords extends BcAbstractWords implements Serializable {

	private static final long serialVersionUID = -3356213009613712542L;

	private static XsodWords instance = new XsodWords();

	private XsodWords() {
		try {
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	public static XsodWords getInstance() {
		return instance;
	}

	public EtcWordPack 商品ID = new EtcWordPack("商品ID");
	public EtcWordPack 商品コード = new EtcWordPack("商品", "コード");
	public EtcWordPack 品名 = new EtcWordPack("品名");
	public EtcWordPack 単価 = new EtcWordPack("単価");
	public EtcWordPack 説明 = new EtcWordPack("説明");
	public EtcWordPack 画像ファイル名 = new EtcWordPack("画像", "ファイル名");
	public EtcWordPack 売上ID = new EtcWordPack("売上ID");
	public EtcWordPack 売上金額税抜 = new EtcWordPack("売上金額", "（税抜）");
	public EtcWordPack 消費税 = new EtcWordPack("消費税");
	public EtcWordPack 商品リスト = new EtcWordPack("商品リスト");
	public EtcWordPack カテゴリリスト = new EtcWordPack("カテゴリリスト");
}

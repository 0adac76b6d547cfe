/*
 * Labels of the document module (templates and their management screen).
 */
package ext.module.dcmn.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 文書 ワード
 */
public class DcmnWords extends BcAbstractWords implements Serializable
{
	private static final long serialVersionUID = -6030148237861290117L;

	/**
	 * The shared instance is built when the class is first loaded; the public constructor still
	 * allows more instances, each running the locale step.
	 */
	private static DcmnWords instance = new DcmnWords();

	public DcmnWords()
	{
		try {
			// The label fields below already hold their Japanese defaults here, because Java runs
			// field initializers before the constructor body whatever their position.
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			// A failure is passed to the handler and construction goes on, so the object keeps
			// whatever label values were set.
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	public static DcmnWords getInstance()
	{
		return instance;
	}

	public String templateManagement = "テンプレート管理";
	public String templateList = "テンプレートリスト";
	public String template = "テンプレート";
	public String templateCode = "テンプレートコード";
	public String templateName = "テンプレート名";
	public String category = "分類";
	public String templateFile = "テンプレートファイル";
	public String report = "レポート";
	public String 作成中 = "を作成中";
}

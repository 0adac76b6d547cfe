/*
 * Word table for wbs1 screens: public text fields used as labels, and a lookup from position ids
 * to position names. One shared instance is created when the class loads, and its constructor
 * applies the default locale through localeChanged.
 */
package ext.module.wbs1.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

public class Wbs1Words extends BcAbstractWords implements Serializable
{
	private static final long serialVersionUID = 32256453077157981L;

	private static Wbs1Words instance = new Wbs1Words();

	public Wbs1Words()
	{
		try
		{
			localeChanged(Locale.getDefault());
		}
		catch (Exception ex)
		{
			// A locale failure goes to the shared exception handler instead of propagating, so
			// construction, and with it the static instance, still completes.
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	public static Wbs1Words getInstance()
	{
		return instance;
	}

	public String 登録日 = "登録日";

	public String 題目 = "題目";

	public String 本文 = "本文";

	public String 配置 = "配置";

	public String 記事 = "記事";

	public String 記事リスト = "記事リスト";

	public String 記事登録フォーム = "記事登録フォーム";

	public String リンク登録フォーム = "リンク登録フォーム";

	public String リンク先URL = "リンク先URL";

	public String リンク先サイト名 = "リンク先サイト名";

	public String 広告登録フォーム = "広告登録フォーム";

	public String 広告URL = "広告URL";

	public final String positionNames[] =
	{
		"NULL",
		"TOP",
		"BOTTOM",
		"LEFT",
		"RIGHT",
	};

	/**
	 * Searches Wbs1Constants.positionIds for positionId and returns the name at the same index, or
	 * null when it is absent; the loop does not stop at a match, so a repeated id resolves to its
	 * last index. positionNames must be at least as long as positionIds.
	 */
	public String toPositionNames(int positionId)
	{
		String resValue = null;

		for (int i = 0; i < Wbs1Constants.positionIds.length; i++)
		{
			if (Wbs1Constants.positionIds[i] == positionId)
			{
				resValue = positionNames[i];
			}
		}

		return resValue;
	}

	@Override
	public void setJapanese() throws Exception
	{
	}
}

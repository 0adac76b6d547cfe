/*
 * Builds multi-line text messages from collections and from BcResult. The core createMessage joins
 * elements with a separator and can number them "(n) ". The subject overload puts a "-----[
 * subject ]-----" line in front, and the shorter overloads default to BcStringUtil.lineSeparator
 * and numbering on. bindMessage fills "{0}", "{1}" placeholders. The methods keep no state, and
 * each returns a new builder.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;

import java.util.Collection;
import java.util.regex.Matcher;

/**
 * メッセージの組み立て処理。<br>
 *
 */
@SuppressWarnings("rawtypes")
public class BcMessageCreator
{
	/**
	 * シングルトンパターンのためのホルダークラス。<br>
	 */
	private static final class SingletonHolder
	{
		/**
		 * The holder class is only initialized on the first getInstance call, so the instance is
		 * created lazily, and class initialization makes that happen once even across threads.
		 */
		private static final BcMessageCreator instance = new BcMessageCreator();
	}

	/**
	 * JVM内でユニークなインスタンスを取得する。<br>
	 *
	 * @return ユニークなインスタンス。
	 */
	public static BcMessageCreator getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * 要素の集まりからメッセージを組み立てる。<br>
	 *
	 * @param elementCollection 要素の集まり。
	 * @param lineSep 行セパレータ。
	 * @param hasNumber 連番を付けるか？　<br>
	 *                  true:"(1) foo", "(2) boo",..<br>
	 *                  false:"foo", "booo".
	 * @return メッセージ。
	 */
	public StringBuilder createMessage(Collection elementCollection, CharSequence lineSep, boolean hasNumber)
	{
		StringBuilder sb = new StringBuilder();

		// Starting at -1 lets the increment give 0 for the first element; e.g. ["a", null, "c"]
		// with "\n" and numbering gives "(1) a\n(2) \n(3) c", so a null keeps its number and
		// separator but adds no text, and an empty collection gives an empty builder.
		int index = -1;
		for(Object element : elementCollection)
		{
			index ++;
			if(index > 0)
			{
				sb.append(lineSep);
			}

			if(hasNumber)
			{
				sb.append("(" + (index + 1) + ") ");
			}

			if(element != null)
			{
				sb.append(element.toString());
			}
		}

		return sb;
	}

	/**
	 * 要素の集まりからメッセージを組み立てる。<br>
	 *
	 * @param subject 題目。
	 * @param elementCollection 要素の集まり。
	 * @param lineSep 行セパレータ。
	 * @param hasNumber 連番を付けるか？　<br>
	 *                  true:"(1) foo", "(2) boo",..<br>
	 *                  false:"foo", "booo".
	 * @return メッセージ。
	 */
	public StringBuilder createMessage(CharSequence subject, Collection elementCollection, CharSequence lineSep, boolean hasNumber)
	{
		StringBuilder sb = new StringBuilder();

		// The header and its trailing separator are written only for a non-empty subject;
		// otherwise the body starts the message.
		if(!BcStringUtil.isEmpty(subject))
		{
			sb.append("-----[ ");
			sb.append(subject);
			sb.append(" ]-----");
			sb.append(lineSep);
		}

		sb.append(createMessage(elementCollection, lineSep, hasNumber));

		return sb;
	}

	/**
	 * 要素の集まりからメッセージを組み立てる。<br>
	 *
	 * @param subject 題目。
	 * @param elementCollection 要素の集まり。
	 * @param hasNumber 連番を付けるか？　<br>
	 *                  true:"(1) foo", "(2) boo",..<br>
	 *                  false:"foo", "booo".
	 * @return メッセージ。
	 */
	public StringBuilder createMessage(CharSequence subject, Collection elementCollection, boolean hasNumber)
	{
		return createMessage(subject, elementCollection, BcStringUtil.lineSeparator, hasNumber);
	}

	/**
	 * 要素の集まりからメッセージを組み立てる。<br>
	 *
	 * @param subject 題目。
	 * @param elementCollection 要素の集まり。
	 * @return メッセージ。
	 */
	public StringBuilder createMessage(CharSequence subject, Collection elementCollection)
	{
		return createMessage(subject, elementCollection, true);
	}

	/**
	 * 要素の集まりからメッセージを組み立てる。<br>
	 *
	 * @param elementCollection 要素の集まり。
	 * @return メッセージ。
	 */
	public StringBuilder createMessage(Collection elementCollection)
	{
		return createMessage(null, elementCollection);
	}

	/**
	 * {@link BcResult}からメッセージを組み立てる。<br>
	 *
	 * @param result 結果情報。
	 * @return メッセージ。
	 */
	public StringBuilder createMessage(BcResult result)
	{
		StringBuilder sb = new StringBuilder();

		// Sections come out info, warning, error, each headed by its BcWords label and numbered; a
		// separator goes between sections only when something was already written, so an empty
		// result gives an empty builder.
		if(result.hasInfo())
		{
			sb.append(createMessage(BcWords.getInstance().information, result.getInfoList()));
		}

		if(result.hasWarn())
		{
			if(sb.length() > 0)
			{
				sb.append(BcStringUtil.lineSeparator);
			}
			sb.append(createMessage(BcWords.getInstance().warning, result.getWarnList()));
		}

		if(result.hasError())
		{
			if(sb.length() > 0)
			{
				sb.append(BcStringUtil.lineSeparator);
			}
			sb.append(createMessage(BcWords.getInstance().error, result.getErrorList()));
		}

		return sb;
	}

	/**
	 * メッセージに置換値を割り当てる。<br>
	 * 「{0}」、「{1}」.. という可変パラメータがあった場合に、置換値で置き換える。<br>
	 *
	 * @param msg メッセージ。
	 * @param bindParams 置換値。
	 * @return 割り当て後メッセージ。
	 */
	public String bindMessage(String msg, Object... bindParams)
	{
		if(BcStringUtil.isEmpty(bindParams))
		{
			return msg;
		}

		String str = null;

		// Each pass replaces every "{i}" for one index, in index order, so "{0} of {1}" with ("a",
		// "b") gives "a of b"; a placeholder with no matching parameter stays as written, and a
		// "{1}" inside the value put in for {0} is replaced in the next pass.
		for(int i = 0; i<bindParams.length; i++)
		{
			str = BcStringUtil.toStringNotNull(bindParams[i]);
			// 置換値はリテラルとして扱う（"$" や "\" を含む場合に備える）。
			msg = msg.replaceAll("\\{" + i +"\\}", Matcher.quoteReplacement(str));
		}

		return msg;
	}

}

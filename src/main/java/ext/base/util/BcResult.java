/*
 * Collects the outcome of a process as three lists (info, warnings and errors) plus one free user
 * object. The lists stay null until a getter or add method first needs them. The has methods read
 * the fields directly, so checking never allocates, and clear returns every field to null.
 * BcMessageCreator.createMessage(BcResult) and addResult both rely on those checks to skip empty
 * categories.
 */
package ext.base.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 処理結果情報として使用するベースクラス。<br>
 * コンストラクタにて全てのフィールドで初期化を行うか<br>
 * {@link #addInfo(Object)},{@link #addWarn(Object)},{@link #addError(Object)}を使ってください。<br>
 *
 */
public class BcResult implements Serializable
{
	private static final long serialVersionUID = 2455615539627034659L;

	/**
	 * Serializing the result needs this object and every list entry to be serializable, otherwise
	 * writing fails with NotSerializableException.
	 */
	private Object userObject;
	private List<Object> inforList;
	private List<Object> warnList;
	private List<Object> errorList;

	/**
	 * コンストラクタ。<br>
	 */
	public BcResult()
	{
		clear();
	}

	/**
	 * クリアを行う。<br>
	 */
	public void clear()
	{
		this.userObject = null;
		this.inforList = null;
		this.warnList = null;
		this.errorList = null;
	}

	/**
	 * ユーザーオブジェクトを取得する。
	 *
	 * @return ユーザーオブジェクト
	 */
	public Object getUserObject()
	{
		return userObject;
	}

	/**
	 * ユーザーオブジェクトを設定する。
	 *
	 * @param userObject
	 */
	public void setUserObject(Object userObject)
	{
		this.userObject = userObject;
	}

	/**
	 * 情報を追加する。<br>
	 *
	 * @param object 情報。
	 * @return 追加後のサイズ。
	 */
	public int addInfo(Object object)
	{
		// Goes through the getter so the list is created on the first add; the return is the count
		// after adding, e.g. 1 on the first call.
		getInfoList().add(object);
		return getInfoList().size();
	}

	/**
	 * 警告を追加する。<br>
	 *
	 * @param object 警告。
	 * @return 追加後のサイズ。
	 */
	public int addWarn(Object object)
	{
		getWarnList().add(object);
		return getWarnList().size();
	}

	/**
	 * エラーを追加する。<br>
	 *
	 * @param object エラー。
	 * @return 追加後のサイズ。
	 */
	public int addError(Object object)
	{
		getErrorList().add(object);
		return getErrorList().size();
	}

	/**
	 * 情報リストを取得する。<br>
	 *
	 * @return 情報リスト。
	 */
	public List<Object> getInfoList()
	{
		// Calling this getter creates an empty list as a side effect, and hasInfo still reports
		// false until something is added to it.
		if(this.inforList == null)
		{
			this.inforList = new ArrayList<Object>();
		}

		return this.inforList;
	}

	/**
	 * 警告リストを取得する。<br>
	 *
	 * @return 警告リスト。
	 */
	public List<Object> getWarnList()
	{
		if(this.warnList == null)
		{
			this.warnList = new ArrayList<Object>();
		}

		return this.warnList;
	}

	/**
	 * エラーリストを取得する。<br>
	 *
	 * @return エラーリスト。
	 */
	public List<Object> getErrorList()
	{
		if(this.errorList == null)
		{
			this.errorList = new ArrayList<Object>();
		}

		return this.errorList;
	}

	/**
	 * 情報があるか？
	 *
	 * @return true:情報があった場合。
	 */
	public boolean hasInfo()
	{
		if(this.inforList != null && this.inforList.size() > 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * 警告があるか？<br>
	 *
	 * @return true:警告があった場合。
	 */
	public boolean hasWarn()
	{
		if(this.warnList != null && this.warnList.size() > 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * エラーがあるか？<br>
	 *
	 * @return true:エラーがあった場合。
	 */
	public boolean hasError()
	{
		if(this.errorList != null && this.errorList.size() > 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * 結果情報を追加する。<br>
	 *
	 * @param result 結果情報。
	 */
	public void addResult(BcResult result)
	{
		// Entries are appended after the existing ones as the same element objects; the checks
		// keep this result's lists null when the other has nothing in that category.
		if(result.hasInfo())
		{
			getInfoList().addAll(result.getInfoList());
		}

		if(result.hasWarn())
		{
			getWarnList().addAll(result.getWarnList());
		}

		if(result.hasError())
		{
			getErrorList().addAll(result.getErrorList());
		}
	}

	/**
	 * 文字列情報を出力する。<br>
	 *
	 * @return 文字列表現。
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append(super.toString());
		sb.append("\n userObject=" + this.userObject);
		sb.append("\n inforList=" + this.inforList);
		sb.append("\n warnList=" + this.warnList);
		sb.append("\n errorList=" + this.errorList);

		return sb.toString();
	}
}

/*
 * Holds a system name and an editable display name for each group class, in arrays aligned with
 * GrpmConstants.groupClassIdArray. setJapanese fills both arrays with the same names. The getters
 * and the setter map a class id to an array index through GrpmConstants.
 */
package ext.module.grpm.common;

import ext.base.core.BcStringUtil;
import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 1001.グループマスタの用語データクラス 
 */
public class GrpmWords extends BcAbstractWords implements Serializable
{
	private static final long	serialVersionUID	= -2433483832597178993L;

	/**
	 * Shared instance built when the class loads; setGroupClassName on it changes what every later
	 * caller of getGroupClassName sees.
	 */
	private static GrpmWords	instance			= new GrpmWords();

	/** 1011 */
	protected String[] groupClassSysNames;
	
	/** 1012 */
	protected String[] groupClassNames;
	
	/** 1021.コンストラクタ */
	public GrpmWords()
	{
		try
		{
			localeChanged(Locale.getDefault());
		}
		catch (Exception ex)
		{
			// A failure in localeChanged goes to the exception handler instead of propagating, so
			// construction still completes.
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	/** 1031.インスタンス取得 */
	public static GrpmWords getInstance()
	{
		return instance;
	}

	/** 1101.日本語環境でのデータ設定 */
	@Override
	public void setJapanese() throws Exception
	{
		groupClassSysNames = new String[GrpmConstants.groupClassIdArray.length];
		groupClassNames = new String[GrpmConstants.groupClassIdArray.length];
		
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++)
		{
			groupClassSysNames[i] = new StringBuilder()
											.append("グループ")
											.append(BcStringUtil.fillPrefix(GrpmConstants.groupClassIdArray[i], 2, '0'))
											.toString();
			// Display names start equal to the system names; only setGroupClassName changes them
			// later.
			groupClassNames[i] = groupClassSysNames[i];
		}
	}

	/** 1201.グループ区分名称用語コード */
	public String getGroupClassNameWordCode(int groupClassId) throws Exception
	{
		 // 注）現状システム管理のものを利用
		return GrpmConstants.getGroupTableName(groupClassId);
	}
	
	/** 1202.グループ区分システム名 */
	public String getGroupClassNameSys(int groupClassId) {
		int index = GrpmConstants.getArrayIndexByGroupClassId(groupClassId);
		// groupClassId must be in groupClassIdArray; otherwise index is -1 and the array access
		// throws ArrayIndexOutOfBoundsException.
		return groupClassSysNames[index];
	}
	
	/** 1203.グループ区分名称 */
	public String getGroupClassName(int groupClassId)
	{
		int index = GrpmConstants.getArrayIndexByGroupClassId(groupClassId);
		return groupClassNames[index];
	}

	/** 1204.グループ区分名称設定 */
	public void setGroupClassName(int groupClassId, String groupClassName)
	{
		int index = GrpmConstants.getArrayIndexByGroupClassId(groupClassId);
		groupClassNames[index] = groupClassName;
	}

}

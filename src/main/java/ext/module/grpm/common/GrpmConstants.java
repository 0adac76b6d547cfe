/*
 * Fixed numbering of the six group classes and the names derived from it. Ids 1 to 6 are listed in
 * groupClassIdArray, whose positions index the per-class arrays elsewhere, and each id is turned
 * into a table name and a path table name. The class also holds information-number offsets from a
 * base id obtained from ZdelConstants, and the column-name strings for group classes 01 to 04. All
 * members are static, and the private constructor prevents instances.
 */
package ext.module.grpm.common;

import ext.base.core.BcStringUtil;
import ext.module.easy.common.ZdelConstants;

/**
 * 1001.グループマスタで、グループ関連の定数管理クラス
 */
public final class GrpmConstants
{
	/** 1011 */
	private GrpmConstants() { }

	// ===============================================================================/

	public static final int	GRC_group01						= 1;
	public static final int	GRC_group02						= 2;
	public static final int	GRC_group03						= 3;
	public static final int	GRC_group04						= 4;
	public static final int	GRC_group05						= 5;
	public static final int	GRC_group06						= 6;

	/** 1031 */
	public static final	int[]	groupClassIdArray		=	
	{
		GRC_group01,
		GRC_group02,
		GRC_group03,
		GRC_group04,
		GRC_group05,
		GRC_group06
	};
	
	/** 1041 配列インデクス取得 */
	public static int getArrayIndexByGroupClassId(int groupClassId)
	{
		// Linear scan; id 3 gives index 2, while an id not in the array, such as 0 or 7, gives -1,
		// so callers that index an array with the result need a listed id.
		for (int i=0; i<groupClassIdArray.length; i++)
		{
			if( groupClassIdArray[i]==groupClassId ) return i;
		}
		return -1;
	}
	
	//=========================================================================================

	/** 2001 */
	public static final	int	GROUP_CLASS_CODE_SUFFIX_LENGTH	= 2;

	/** 2002 グループテーブル名 */
	public static String getGroupTableName(int groupClassId)
	{
		// Appends to grpm_group the suffix that fillPrefix builds from the id, the width
		// GROUP_CLASS_CODE_SUFFIX_LENGTH (2) and the fill character '0'.
		return new	StringBuilder()
								.append("grpm_group")
								.append(BcStringUtil.fillPrefix(groupClassId, GROUP_CLASS_CODE_SUFFIX_LENGTH, '0'))
								.toString();
	}
	

	/** 2051 グループ経路テーブル名 */
	public static String getGroupPathTableName(int groupClassId)
	{
		// The path table name is the group table name with _path appended, so every class id has
		// exactly one of each.
		return new	StringBuilder()
								.append(getGroupTableName(groupClassId))
								.append("_path")
								.toString();
	}
	
	//============================================================
	/** 情報番号基準 */
	public static final int	SPK_baseId						= ZdelConstants.getBaseId(GrpmConstants.class);

	/** 情報番号：群手名称 */
	public static final int	SPK_groupGivenName				= SPK_baseId	+ 100;
	
	public static final int	SPK_groupCodeLength						= SPK_baseId	+ 200;
	
	// ============================================================================/
	/** 1051.グループテーブルのワードコード接頭辞 */
	public static String WDCD_グループ01		=	"grpm_group_01";

	// ============================================================================/
	// テーブル項目名称定数
	// ============================================================================/
	public static final String	IMN_group01Code					= "group01Code";
	public static final String	IMN_group01Name					= "group01Name";
	public static final String	IMN_group01NameShort			= "group01NameShort";
	public static final String	IMN_group01Note					= "group01Note";
	public static final String	IMN_group01ParentCode			= "group01ParentCode";

	public static final String	IMN_group02Code					= "group02Code";
	public static final String	IMN_group02Name					= "group02Name";
	public static final String	IMN_group02NameShort			= "group02NameShort";
	public static final String	IMN_group02Note					= "group02Note";
	public static final String	IMN_group02ParentCode			= "group02ParentCode";

	public static final String	IMN_group03Code					= "group03Code";
	public static final String	IMN_group03Name					= "group03Name";
	public static final String	IMN_group03NameShort			= "group03NameShort";
	public static final String	IMN_group03Note					= "group03Note";
	public static final String	IMN_group03ParentCode			= "group03ParentCode";

	public static final String	IMN_group04Code					= "group04Code";
	public static final String	IMN_group04Name					= "group04Name";
	public static final String	IMN_group04NameShort			= "group04NameShort";
	public static final String	IMN_group04Note					= "group04Note";
	public static final String	IMN_group04ParentCode			= "group04ParentCode";

}

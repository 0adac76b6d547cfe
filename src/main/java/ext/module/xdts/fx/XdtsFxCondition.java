/*
 * Holds select queries by name and two maps from integer keys to control unit lists, plus a
 * package-level current query.
 */
package ext.module.xdts.fx;

import ext.lib.sql.query.SqlSelectQuery;

import java.util.List;
import java.util.Map;

public class XdtsFxCondition {

	// [parameters]

	// {name, selectQuery}
	public Map<String, SqlSelectQuery> selectQueryMap;

	public Map<Integer, List<XdtsControlUnit>> controlUnitMap1;
	public Map<Integer, List<XdtsControlUnit>> controlUnitMap2;

	// [fields]
	SqlSelectQuery selectQuery;

}

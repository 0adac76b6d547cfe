/*
 * A serializable breakdown of one SELECT statement. It holds the columns and the FROM, WHERE,
 * GROUP BY, HAVING and ORDER BY parts as text or elements, plus a where clause object, order keys
 * and two lists of control contexts.
 */
package ext.module.xdts.model;

import ext.base.mmd.MmdKey;
import ext.lib.sql.query.SqlWherecClauseQuery;

import java.io.Serializable;
import java.util.List;

public class XdtsSelectContext
	implements Serializable {

	private static final long serialVersionUID = 6583329532768828584L;
	
	public int id;
	public String queryOrign;
	
	public List<XdtsSelectColumn> selectColumnList;	
	public XdtsSelectElemet from;
	public XdtsSelectElemet whereBase;
	public String groupBy;
	public XdtsSelectElemet having;
	public String orderBy;
	
	public SqlWherecClauseQuery wherecClause;
	public List<MmdKey> orderByList;
	
	public List<XdtsControlContext> controlContextList1;
	public List<XdtsControlContext> controlContextList2;
}
